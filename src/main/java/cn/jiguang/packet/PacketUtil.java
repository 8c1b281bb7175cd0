/*
 * Builds outgoing frames and supplies helpers shared with the readers. Each builder that writes a
 * header writes 24 bytes into a PacketWriter: a 16-bit length placeholder, two single-byte fields,
 * a 64-bit value, a 32-bit value and another 64-bit value. It then appends its body and writes the
 * final size into the placeholder at offset 0. buildSessionPacket sends its frame through
 * encryptPacket, which encrypts everything after the header with the key from getKey. The same
 * getKey serves PacketParser on the receiving side, and readString decodes the length-prefixed
 * strings the response classes read.
 */
package cn.jiguang.packet;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.TcpCipher;
import cn.jiguang.internal.JConstants;
import cn.jiguang.report2.LogHelper;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

public class PacketUtil {

    /**
     * Held in a static field, set on first use and kept for the life of the process.
     */
    private static Integer randomId = null;

    // 随机数（SecureRandom）
    public static int nextRandomId() {
        // After the first call the same value comes back every time, so keys and serials built
        // from it stay stable within the process.
        if (randomId != null) {
            return randomId;
        }
        randomId = Math.abs(new SecureRandom().nextInt());
        return randomId;
    }

    /**
     * A positive device uid wins; otherwise the cached random id is encoded. Encryption and
     * decryption in one process therefore share the same fallback key.
     */
    public static String getKey(Context context) {
        long l = DeviceInfo.getUid(context);
        if (l > 0) {
            return CryptoUtil.encodeLong(l);
        }
        return CryptoUtil.encodeLong(nextRandomId());
    }

    public static String readString(ByteBuffer byteBuffer) {
        // The length prefix is a signed 16-bit value. A negative or too-large length throws, which
        // the response parsers turn into code 10000, while a failure to decode the bytes returns
        // null.
        int a = byteBuffer.getShort();
        byte[] b = new byte[a];
        byteBuffer.get(b);
        try {
            return new String(b, H54dd08ac._se_v1("").intern());
        } catch (Throwable e) {
            return null;
        }
    }

    // 简单数据包
    public static byte[] buildSimplePacket(long extra, int business, long mapExt, short packageCount, int flag, int id) {
        PacketWriter psw = new PacketWriter(20480);
        psw.writeU16(0);
        psw.writeU8(7);
        psw.writeU8(2);
        psw.writeU64(extra);
        psw.writeU32(business);
        psw.writeU64(mapExt);
        psw.writeU32(packageCount);
        psw.writeU8(flag);
        psw.writeU16(id);
        // Replaces the placeholder from the first write with the finished frame's byte count,
        // header included.
        psw.writeU16At(psw.size(), 0);
        return psw.toByteArray();
    }

    // 登录请求
    public static byte[] buildLoginPacket(long extra, long mapExt, String appKey, String os, String databasePath,
                                           long packagePath, byte cipher, int serial, String sdk, String ractDescription, String nodeName,
                                           String reason, int hostPath, int expiredTime, String token) {
        PacketWriter psw = new PacketWriter(20480);
        psw.writeU16(0);
        psw.writeU8(26);
        psw.writeU8(1);
        psw.writeU64(extra);
        psw.writeU32(0L);
        psw.writeU64(mapExt);
        // The body starts here, after the 24 header bytes written above.
        psw.writeU8(97);
        psw.writeU8(0);
        psw.writeU16(0);
        psw.writeString(appKey);
        psw.writeString(databasePath);
        psw.writeString(os);
        psw.writeU8(0);
        psw.writeU32(packagePath);
        psw.writeU8(cipher);
        psw.writeU8(serial);
        psw.writeString(sdk);
        psw.writeString(ractDescription);
        psw.writeString(nodeName);
        psw.writeString(reason);
        psw.writeU8(hostPath);
        psw.writeU8(expiredTime);
        psw.writeString(token);
        psw.writeU16At(psw.size(), 0);

        return psw.toByteArray();
    }

    // 注册包
    public static byte[] buildRegisterPacket(long extra, String info, String androidId, String imei, String nodeSet, long flag, String ifmt) {
        // The cached random id fills the 32-bit header slot, so repeated register packets in one
        // process carry the same value.
        int serial = nextRandomId();
        PacketWriter psw = new PacketWriter(20480);
        psw.writeU16(0);
        psw.writeU8(29);
        psw.writeU8(0);
        psw.writeU64(extra);
        psw.writeU32(serial);
        psw.writeU64(0L);
        psw.writeString(info);
        psw.writeString(androidId);
        psw.writeString(imei);
        psw.writeU8(0);
        psw.writeString(nodeSet);
        psw.writeU32(flag);
        psw.writeString(ifmt);
        psw.writeU16At(psw.size(), 0);
        return psw.toByteArray();
    }

    public static byte[] buildSessionPacket(Context context, int id, int type, long so, byte[] rand, long password) {
        PacketWriter psw = new PacketWriter(20480);
        psw.writeU16(0);
        psw.writeU8(type);
        psw.writeU8(id);
        psw.writeU64(so);
        psw.writeU32(JConstants.tcpSessionId);
        // A password of 0 is replaced by the device uid.
        psw.writeU64(password == 0 ? DeviceInfo.getUid(context) : password);
        psw.writeBytes(rand);
        psw.writeU16At(psw.size(), 0);

        return encryptPacket(context, psw.toByteArray());
    }

    /**
     * Returns null or empty input unchanged, and returns null when encryption throws, so callers
     * must handle null.
     */
    public static byte[] encryptPacket(Context context, byte[] buffer) {
        if (buffer == null || buffer.length == 0) {
            return buffer;
        }
        // Expects at least 24 bytes. The first 24 stay unencrypted and only the rest is encrypted.
        int bodyLength = buffer.length - 24;
        byte[] headerByte = new byte[24];
        byte[] dataBody = new byte[bodyLength];

        System.arraycopy(buffer, 0, headerByte, 0, 24);
        System.arraycopy(buffer, 24, dataBody, 0, bodyLength);
        String key = getKey(context);
        try {
            byte[] out;
            int headerLen = 24;
			// Tcp加密
            byte algorithm = JConstants.tcpAlgorithm;
            // Algorithm 2 uses TcpCipher; other values use CryptoUtil with the key's first 16
            // characters, passing true where PacketParser passes false.
            if (algorithm == 2) {
                out = new TcpCipher().encrypt(dataBody, key);
            } else {
                out = CryptoUtil.crypt(dataBody, key, key.substring(0, 16), true);
            }
            byte[] sendData = new byte[headerLen + out.length];
            System.arraycopy(headerByte, 0, sendData, 0, headerLen);
            System.arraycopy(out, 0, sendData, headerLen, out.length);

            // The length is rewritten because encryption changes the body size. For example, a
            // 56-byte result is stored as 0x80 0x38, with the top bit set, which ConfigManager
            // masks off with 0x7FFF.
            int len = sendData.length;
            sendData[0] = (byte) ((len >>> 8) & 0xFF);
            sendData[1] = (byte) (len & 0xFF);
            sendData[0] |= 0x80;
            // Byte 4 is the offset ConfigManager reads as cipher, so the receiver can pick the
            // matching algorithm.
            sendData[4] = algorithm; // cipher
            return sendData;
        } catch (Exception e) {
            String message = H54dd08ac._se_v1("").intern() + e;
            String tag = H54dd08ac._se_v1("").intern();
            LogHelper.warn(tag, message);
            LogHelper.warnQuiet(tag, H54dd08ac._se_v1("").intern());
        }
        return null;
    }

    /**
     * Writes no length header and is not encrypted; id and result go through writeU8 and the
     * description follows as a string.
     */
    public static byte[] buildShortPacket(short id, short result, String description) {
        PacketWriter psw = new PacketWriter(20480);
        psw.writeU8(id);
        psw.writeU8(result);
        psw.writeString(description);

        return psw.toByteArray();
    }


}
