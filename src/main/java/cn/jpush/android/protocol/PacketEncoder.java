/*
 * Builds request bodies by writing fields in a fixed order into a PacketWriter and returning its
 * bytes. Strings get their bytes from b. All builders except buildStringPacket pass those bytes
 * through writeBytes, so a two-byte length precedes them; buildStringPacket uses the writer's own
 * writeString instead.
 */
package cn.jpush.android.protocol;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.packet.PacketWriter;
import cn.jpush.android.helper.Logger;

public class PacketEncoder {

    public static byte[] buildIntPacket(int value) {
        PacketWriter bw = new PacketWriter(128);
        bw.writeU8(value);
        return bw.toByteArray();
    }

    public static byte[] buildFullPacket(int value, byte flag, long id, String message) {
        PacketWriter bw = new PacketWriter(128);
        bw.writeU16(value);
        bw.writeU8(flag);
        bw.writeU64(id);
        byte[] payload = null;
        // A null or empty message adds nothing, not even a zero length, so the packet ends right
        // after the id.
        if (!TextUtils.isEmpty(message)) {
            payload = b(message);
            writeBytes(bw, payload);
        }

        return bw.toByteArray();
    }

    public static byte[] buildStringPacket(int value, String text) {
        PacketWriter bw = new PacketWriter(8192);
        bw.writeU8(value);
        bw.writeString(text);
        return bw.toByteArray();
    }

    public static byte[] a(String packageName) {
        PacketWriter bw = new PacketWriter(128);

        // Fixed leading values 7 and 1, then the name; a null name still writes a zero length, so
        // the layout keeps its shape.
        bw.writeU8(7);
        bw.writeU8(1);

        if (packageName != null) {
            writeBytes(bw, b(packageName));
        } else {
            writeBytes(bw, new byte[0]);
        }

        return bw.toByteArray();
    }

    public static byte[] buildFlagPacket(String text, byte flag, boolean enabled) {
        PacketWriter bw = new PacketWriter(8192);

        // Unlike buildFullPacket, an empty text is written as a zero length: buildFlagPacket("",
        // 3, true) writes length 0, then 3, then 0.
        writeBytes(bw, TextUtils.isEmpty(text) ? new byte[0] : b(text));

        bw.writeU8(flag);
        // true is written as 0 and false as 1.
        bw.writeU8(enabled ? 0 : 1);
        return bw.toByteArray();
    }

    public static byte[] buildConditionalPacket(String first, int type, String second) {
        PacketWriter bw = new PacketWriter(8192);

        // first is read only for type 10; for any other type it is skipped and may be null.
        if (type == 10) {
            writeBytes(bw, b(first));
        }

        writeBytes(bw, b(second));
        return bw.toByteArray();
    }

    // bytes with their length in front (2 bytes)
    private static void writeBytes(PacketWriter bw, byte[] data) {
        bw.writeU16(data.length);
        bw.writeBytes(data);
    }

    public static byte[] b(String text) {
        try {
            // The charset name is decoded at run time. If encoding fails, the error is logged and
            // the platform default charset is used; a null text throws from that fallback call,
            // outside the try.
            return text.getBytes(StringDecoder._se_v1("").intern());
        } catch (Throwable t) {
            Logger.ee(StringDecoder._se_v1("").intern(), ErrorLogger.builder(StringDecoder._se_v1("").intern()).append(t.getMessage()).toString());
            return text.getBytes();
        }
    }

    public static byte[] c(String data) {
        PacketWriter bw = new PacketWriter(8192);
        writeBytes(bw, b(data));
        return bw.toByteArray();
    }
}
