/*
 * Decodes a session reply body according to its leading 16-bit code. Code 0 carries a 64-bit
 * session id followed by token and region strings, 1007 carries an alias string, and 1012 carries
 * a configuration string applied through ServerConfig. Parsing happens once in the constructor and
 * advances the buffer.
 */
package cn.jiguang.packet;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.config2.ServerConfig;
import cn.jiguang.report2.LogHelper;

import java.nio.ByteBuffer;

/**
 * Session应答。
 */

public class SessionResponse {
	public int code;
	private String alias;
	public long sessionId;
	public String token;
	public String region;
	public String extra;
	private String config;

	@SuppressWarnings("unused")
	private final ConfigManager header;
	private ByteBuffer buffer;

	/**
	 * A null buffer only logs a warning, leaving code at 0 and sessionId, token and region unset.
	 */
	public SessionResponse(ConfigManager header, ByteBuffer bb) {
		this.header = header;
		if (bb != null) {
			this.buffer = bb;
			parse();
		} else {
			LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
		}
	}

	/**
	 * Any failed read sets code to 10000, and fields read before the failure keep their values.
	 */
	private void parse() {
		try {
			code = buffer.getShort();
		} catch (Throwable e) {
			code = 10000;
		}

		if (code > 0) {
			String message = H54dd08ac._se_v1("").intern() + code;
			LogHelper.error(H54dd08ac._se_v1("").intern(), message);
		}

		ByteBuffer bb = buffer;
		switch (code) {
		case 0:
			try {
				sessionId = bb.getLong();
				token = PacketUtil.readString(bb);
				region = PacketUtil.readString(bb);
			} catch (Throwable e) {
				code = 10000;
			}
			break;
		case 1007:
			try {
				alias = PacketUtil.readString(bb);
			} catch (Throwable e) {
				code = 10000;
			}
			break;
		case 1012:
			try {
				config = PacketUtil.readString(bb);
			} catch (Throwable e) {
				code = 10000;
			}
			// 更新配置
			ServerConfig.applyConfig(JCoreManager.getAppContext(null), config);
			break;
		}
	}

	@Override
	public String toString() {
		return H54dd08ac._se_v1("").intern() + code + H54dd08ac._se_v1("").intern() + sessionId
				+ H54dd08ac._se_v1("").intern() + token + H54dd08ac._se_v1("").intern()
				+ region + H54dd08ac._se_v1("").intern() + extra + H54dd08ac._se_v1("").intern() + config;
	}

}
