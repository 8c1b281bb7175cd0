/*
 * Decodes an action reply body from a ByteBuffer according to its leading 16-bit result code. Code
 * 1012 carries a configuration string, which is handed to ServerConfig. Parsing runs once from the
 * constructor and moves the buffer's position.
 */
package cn.jiguang.packet;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.config2.ServerConfig;
import cn.jiguang.report2.LogHelper;

import java.nio.ByteBuffer;

/**
 * Action应答。
 */

public class ActionResponse {
	public int code;
	public int id;
	private int count;
	private String name;
	public int time;
	public int type;
	private String config;

	private final ConfigManager header;
	private ByteBuffer buffer;

	/**
	 * A null buffer only logs a warning, and every field keeps its default, so code reads as 0
	 * while name and config stay null.
	 */
	public ActionResponse(ConfigManager h, ByteBuffer bb) {
		this.header = h;
		if (bb != null) {
			this.buffer = bb;
			parse();
		} else {
			LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
		}
	}

	/**
	 * A failed read turns code into 10000 instead of throwing. A negative 16-bit code is kept but
	 * is not logged as an error.
	 */
	private void parse() {
		try {
			code = buffer.getShort();
		} catch (Throwable e) {
			code = 10000;
		}

		String tag = H54dd08ac._se_v1("").intern();
		if (code > 0) {
			LogHelper.error(tag, H54dd08ac._se_v1("").intern() + code);
		}

		ByteBuffer bb = buffer;
		// type stays -1 unless the code-0 branch reads its trailing byte. A failure there is only
		// logged and leaves code unchanged.
		type = -1;
		switch (code) {
		case 0:
			try {
				id = bb.getInt();
				count = bb.getShort();
				name = PacketUtil.readString(bb);
				time = bb.getInt();
			} catch (Throwable e) {
				code = 10000;
			}
			try {
				type = bb.get();
				LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + type);
			} catch (Throwable e) {
				ErrorLogger.logError(H54dd08ac._se_v1("").intern(), e, tag);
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
		return H54dd08ac._se_v1("").intern() + code + H54dd08ac._se_v1("").intern() + id
				+ H54dd08ac._se_v1("").intern() + count + H54dd08ac._se_v1("").intern() + name
				+ H54dd08ac._se_v1("").intern() + time + H54dd08ac._se_v1("").intern()
				+ type + H54dd08ac._se_v1("").intern() + config;
	}

}
