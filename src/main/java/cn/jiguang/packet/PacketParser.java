/*
 * Turns a raw received frame into a header and a body and forwards them for dispatch. parsePacket
 * splits off the first 20 bytes as a ConfigManager header, checks the declared length, and
 * decrypts the body using the header's cipher byte. handlePacket calls it with an empty key so the
 * key comes from PacketUtil.getKey, records the frame size per host and port, and passes the pair
 * to ActionDispatcher. Each failure path reports its own numeric code through ReportUtil and
 * yields null or false rather than throwing.
 */
package cn.jiguang.packet;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.dns.ReportUtil;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.TcpCipher;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.socket.BaseConnection;

import java.nio.ByteBuffer;

/**
 * 数据包解析类。
 */

public class PacketParser {
    /**
     * Returns a Pair of header and body buffer. It returns null when the frame is shorter than 20
     * bytes (report 1300), the declared length is below 20 (1301), or decryption throws (1302).
     */
    public static Pair parsePacket(Context context, byte[] ip, String pKey) {
        String tag = H54dd08ac._se_v1("").intern();
        if (ip.length < 20) {
            String message = H54dd08ac._se_v1("").intern();
            LogHelper.warnQuiet(tag, message);
            ReportUtil.report(context, 1300, message);
            return null;
        }

        byte[] is = new byte[20];
        System.arraycopy(ip, 0, is, 0, 20);

        ConfigManager sessionHeader = new ConfigManager(false, is);
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + sessionHeader.toString());

        // The declared length includes the header, so a declared 56 gives a 36-byte body. Bytes of
        // ip past that are ignored, and a declared length larger than ip makes the copy below
        // throw.
        int bodyLength = sessionHeader.length - 20;
        if (bodyLength < 0) {
            String message = H54dd08ac._se_v1("").intern();
            LogHelper.warnQuiet(tag, message);
            ReportUtil.report(context, 1301, message);
            return null;
        }
        LogHelper.verbose(tag, H54dd08ac._se_v1("").intern() + bodyLength);

        // An empty key falls back to one derived from the device uid, or from the process-wide
        // random id when the uid is not positive.
        if (TextUtils.isEmpty(pKey)) {
            pKey = PacketUtil.getKey(context);
        }

        ByteBuffer bb = null;
        byte[] bis = new byte[bodyLength];
        System.arraycopy(ip, 20, bis, 0, bodyLength);
        if (!TextUtils.isEmpty(pKey)) {
            try {
                byte[] out;
                // Cipher 2 selects TcpCipher, and any other value uses CryptoUtil with the key's
                // first 16 characters as the third argument. A key shorter than 16 characters
                // throws here and ends as report 1302.
                if (sessionHeader.cipher == 2) {
                    out = new TcpCipher().decrypt(bis, pKey);
                } else {
                    out = CryptoUtil.crypt(bis, pKey, pKey.substring(0, 16), false);
                }
                bb = ByteBuffer.wrap(out);
            } catch (Exception e) {
                String message = H54dd08ac._se_v1("").intern();
                LogHelper.debug(tag, message + e.getMessage());
                ReportUtil.report(context, 1302, message + e.getMessage());
                return null;
            }

        } else {
            // Without a key the body is passed on exactly as received, not decrypted.
            System.arraycopy(ip, 20, bis, 0, bodyLength);
            bb = ByteBuffer.wrap(bis);
        }
        return new Pair(sessionHeader, bb);
    }

    /**
     * 处理响应包。
     */
    public static boolean handlePacket(BaseConnection connection, Context context, byte[] buffer) {
        // Returns true only when parsing produced a pair and dispatch did not throw. A thrown
        // parse error is logged and returns false, and a null result is reported as 1201.
        String tag = H54dd08ac._se_v1("").intern();
        Pair p;

        try {
            p = parsePacket(context, buffer, "");
        } catch (Throwable e) {
            LogHelper.warnQuiet(tag, "" + e.getMessage());
            return false;
        }
        String sep = H54dd08ac._se_v1("").intern();
        try {

            if (p != null) {
                // Records the whole frame length, header included, under the connection's host and
                // port. The failure branch below records the same length.
                ReportCache2.getInstance().recordEntry(connection.host + sep + connection.port, H54dd08ac._se_v1("").intern(), buffer.length);
                DeviceInfo.getUid(context);
                long serial = ((ConfigManager) p.first).serial;
                LogHelper.debug(tag, "" + ((ConfigManager) p.first));

                ActionDispatcher.getInstance().dispatchMessage(context, (ConfigManager) p.first, (ByteBuffer) p.second);

                return true;
            } else {
                ReportUtil.report(context, 1201, H54dd08ac._se_v1("").intern());
                ReportCache2.getInstance().recordEntry(connection.host + sep + connection.port, H54dd08ac._se_v1("").intern(), buffer.length);
            }
        } catch (Throwable e) {
            LogHelper.warnQuiet(tag, "" + e.getMessage());
        }
        return false;
    }
}
