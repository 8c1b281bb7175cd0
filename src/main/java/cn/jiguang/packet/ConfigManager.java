/*
 * Parses a 20-byte packet header in ByteBuffer's default big-endian order: a 15-bit length,
 * version, flags, cipher, one skipped byte, a skipped int, a 16-bit session id and a 64-bit
 * serial, with a 4-byte extra before the serial when hasExtra is set. Any read failure is
 * swallowed, leaving the remaining fields at 0.
 */
package cn.jiguang.packet;

import apkmanager.stringen.v1.H54dd08ac;

import java.nio.ByteBuffer;

/**
 * 数据包头类。
 */

public class ConfigManager {

	/**
	 * 包长度。
	 */
	public int length;
	/**
	 * 协议版本号。
	 */
	public int version;
	/**
	 * flag。
	 */
	public int flags;
	/**
	 * 加密算法。
	 */
	public byte cipher;
	/**
	 * session id。
	 */
	public long sessionId;
	/**
	 * 扩展字段。
	 */
	public int extra;
	/**
	 * 包序号。
	 */
	public long serial;

	private boolean hasExtra = false;

	public ConfigManager(boolean b, byte[] is) {
		try {
			hasExtra = b;
			ByteBuffer bb = ByteBuffer.wrap(is);

			int len = bb.getShort();
			// Clears the top bit, which encryptPacket sets on outgoing frames. For example, bytes
			// 0x80 0x38 give 0x38 = 56.
			len &= 0x7FFF;
			this.length = len;
			this.version = bb.get();

			this.flags = bb.get();

			this.cipher = bb.get();

			bb.get();

			bb.getInt();

			this.sessionId = bb.getShort();
			if (hasExtra) {
				this.extra = bb.getInt();
			}
			this.serial = bb.getLong();
		} catch (Throwable e) {
		}
	}

	@Override
	public String toString() {
		return H54dd08ac._se_v1("").intern() + this.length + H54dd08ac._se_v1("").intern() + this.version
				+ H54dd08ac._se_v1("").intern() + this.flags
				+ H54dd08ac._se_v1("").intern() + this.sessionId
				+ (hasExtra ? H54dd08ac._se_v1("").intern() + this.extra : "") + H54dd08ac._se_v1("").intern()
				+ this.serial;
	}
}
