package cn.jiguang.bd;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.device.u;
import cn.jiguang.device.v;
import cn.jiguang.device.x;
import cn.jiguang.internal.JConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class c_2 {
    private static AtomicBoolean b;   // enable switch, loaded lazily by d(Context)
    private static String a_3;        // device id last read by e(Context)

    public static int b(Context context, cn.jiguang.bi.a_2 connection) {
        String deviceId = e(context);
        String deviceSummary = cn.jiguang.bk.a_2.a(context).a;
        String devInfo = f(context);
        String mobileInfo = g(context);
        long sdkInfo = cn.jiguang.bf.b_2.a().b();
        String sn = cn.jiguang.d.a_2.d(context);

        String format = StringDecoder._se_v1("").intern() + deviceId
                + StringDecoder._se_v1("").intern() + deviceSummary
                + StringDecoder._se_v1("").intern() + devInfo + StringDecoder._se_v1("").intern() + mobileInfo
                + StringDecoder._se_v1("").intern() + sdkInfo
                + StringDecoder._se_v1("").intern() + sn;
        String tag = StringDecoder._se_v1("").intern();
        cn.jiguang.ay.f.c(tag, format);

        byte[] request = cn.jiguang.bh.b_2.a(context, cn.jiguang.bh.b_2.a(c(context), deviceId, deviceSummary, devInfo, mobileInfo, sdkInfo, sn));
        cn.jiguang.bn.b_2 reportCache = cn.jiguang.bn.b_2.a();
        String host = connection.h;
        String sep = StringDecoder._se_v1("").intern();
        String address = host + sep + connection.i;
        long requestLength = request.length;
        String type = StringDecoder._se_v1("").intern();
        reportCache.b(address, type, requestLength);
        int ret = connection.a(request);
        if (ret != 0) {
            String reason = StringDecoder._se_v1("").intern();
            cn.jiguang.ay.f.k(tag, reason);
            c$a.a(context, 1001, reason);
            return -2;
        }

        ByteBuffer in;
        try {
            in = connection.a(20000);
        } catch (cn.jiguang.bf.e e) {
            String reason = StringDecoder._se_v1("").intern();
            cn.jiguang.ay.f.k(tag, reason + e);
            c$a.a(context, 1002, reason + e);
            return -3;
        }
        if (in == null) {
            String reason = StringDecoder._se_v1("").intern();
            cn.jiguang.ay.f.k(tag, reason);
            c$a.a(context, 1005, reason);
            return -6;
        }
        Pair pair = cn.jiguang.bh.a_2.a(context, in.array(), "");
        if (pair == null || pair.first == null || pair.second == null
                || ((cn.jiguang.bh.c_2) pair.first).c_3 != 0) {
            String reason = StringDecoder._se_v1("").intern();
            cn.jiguang.ay.f.j(tag, reason);
            c$a.a(context, 1003, reason);
            cn.jiguang.bn.b_2.a().c(connection.h + sep + connection.i, StringDecoder._se_v1("").intern(), in.array().length);
            return -4;
        }

        cn.jiguang.bn.b_2.a().c(connection.h + sep + connection.i, type, in.array().length);
        cn.jiguang.bh.e response = new cn.jiguang.bh.e((cn.jiguang.bh.c_2) pair.first, (ByteBuffer) pair.second);
        cn.jiguang.ay.f.c(tag, StringDecoder._se_v1("").intern() + response);

        int rc = response.a;
        cn.jiguang.e.b_2.a(context, new cn.jiguang.e.a_2[]{cn.jiguang.e.a_2.ag().a(Integer.valueOf(rc))});
        if (rc == 0) {
            long sessionId = response.b;
            String key = response.c_3;
            String iv = response.d;
            String data = response.e;
            cn.jiguang.ay.f.h(tag, StringDecoder._se_v1("").intern() + sessionId
                    + StringDecoder._se_v1("").intern() + iv
                    + StringDecoder._se_v1("").intern() + data);
            if (v.a(iv) || 0L == sessionId) {
                cn.jiguang.ay.f.n(tag, StringDecoder._se_v1("").intern());
                return -5;
            }
            cn.jiguang.bb.b_2.a(context, data);
            cn.jiguang.bb.b_2.a(context, sessionId, key, iv);
            cn.jiguang.ax.k.a(context, data, sessionId, key, iv);
            new cn.jiguang.bk.c_2().e(a_3).b(context);
        } else if (10000 == rc) {
            c$a.a(context, 1004, StringDecoder._se_v1("").intern());
        }
        return rc;
    }

    public static int a(Context context, cn.jiguang.bi.a_2 connection) {
        String longKey = StringDecoder._se_v1("").intern();
        String doubleKey = StringDecoder._se_v1("").intern();
        long uid = cn.jiguang.d.a_2.f(context);
        String password = v.k(cn.jiguang.d.a_2.j(context));
        if (password == null) {
            password = "";
        }
        String appKey = cn.jiguang.d.a_2.e(context);
        cn.jiguang.bf.b_2 dispatcher = cn.jiguang.bf.b_2.a();
        byte flag = dispatcher.b(context);
        String extra = dispatcher.f();

        String logs = StringDecoder._se_v1("").intern() + uid
                + StringDecoder._se_v1("").intern() + appKey
                + StringDecoder._se_v1("").intern() + extra
                + StringDecoder._se_v1("").intern() + (int) flag;
        String tag = StringDecoder._se_v1("").intern();
        cn.jiguang.ay.f.h(tag, logs);

        short statusFlag = dispatcher.c();
        int netType = cn.jiguang.bv.n.b(context);
        String operatorStr = cn.jiguang.bv.g.a(context);
        Object reportEx = cn.jiguang.s.a_2.a(context, StringDecoder._se_v1("").intern(), null);
        JSONObject json = new JSONObject();
        if (reportEx instanceof Bundle) {
            try {
                Bundle bundle = (Bundle) reportEx;
                json.put(doubleKey, bundle.getDouble(doubleKey, 200.0));
                json.put(StringDecoder._se_v1("").intern(),
                        bundle.getDouble(StringDecoder._se_v1("").intern(), 200.0));
                json.put(longKey, bundle.getLong(longKey));
            } catch (Throwable e) {
                // keep the values collected so far
            }
        }
        String reportString = json.length() > 0 ? json.toString() : "";
        String countryCode = h(context);
        countryCode = v.b(String.format(Locale.ENGLISH, countryCode));
        if (countryCode == null) {
            countryCode = "";
        } else {
            countryCode = countryCode.toUpperCase();
        }
        String androidid = cn.jiguang.d.a_2.d(context);
        int cmd = cn.jiguang.bb.b_2.a;

        cn.jiguang.ay.f.c(tag,
                StringDecoder._se_v1("").intern() + uid
                        + StringDecoder._se_v1("").intern() + (int) statusFlag
                        + StringDecoder._se_v1("").intern() + netType
                        + StringDecoder._se_v1("").intern() + operatorStr
                        + StringDecoder._se_v1("").intern() + reportString
                        + StringDecoder._se_v1("").intern() + countryCode
                        + StringDecoder._se_v1("").intern() + androidid
                        + StringDecoder._se_v1("").intern() + extra
                        + StringDecoder._se_v1("").intern() + cmd);
        cn.jiguang.ay.f.e(tag, StringDecoder._se_v1("").intern() + countryCode);

        String pluginVersion = a(dispatcher.a(context));
        cn.jiguang.ay.f.c(tag, StringDecoder._se_v1("").intern() + pluginVersion);

        byte[] request = cn.jiguang.bh.b_2.a(c(context), uid, password, appKey, extra, statusFlag, flag, netType, operatorStr, reportString, countryCode, androidid, cmd, 1, pluginVersion);
        cn.jiguang.ay.f.f(tag, StringDecoder._se_v1("").intern() + Integer.toBinaryString(flag & 0xff));
        request = cn.jiguang.bh.b_2.a(context, request);

        if (request == null || request.length < 1) {
            String reason = StringDecoder._se_v1("").intern();
            c$a.a(context, 1100, reason);
            return -1;
        }
        int ret = connection.a(request);
        if (ret != 0) {
            c$a.a(context, 1101, StringDecoder._se_v1("").intern());
            return -2;
        }
        cn.jiguang.bn.b_2 reportCache = cn.jiguang.bn.b_2.a();
        String host = connection.h;
        String sep = StringDecoder._se_v1("").intern();
        String address = host + sep + connection.i;
        long requestLength = request.length;
        String type = StringDecoder._se_v1("").intern();
        reportCache.b(address, type, requestLength);

        int timeout = 20000;
        ByteBuffer in;
        try {
            in = connection.a(timeout);
        } catch (cn.jiguang.bf.e e) {
            cn.jiguang.ay.f.k(tag, StringDecoder._se_v1("").intern() + e);
            c$a.a(context, 1102, StringDecoder._se_v1("").intern());
            return -3;
        }
        if (in == null) {
            String reason = StringDecoder._se_v1("").intern();
            cn.jiguang.ay.f.k(tag, reason);
            c$a.a(context, 1105, reason);
            return -6;
        }
        Pair pair = cn.jiguang.bh.a_2.a(context, in.array(), "");
        if (pair == null || pair.first == null || pair.second == null
                || ((cn.jiguang.bh.c_2) pair.first).c_3 != 1) {
            String reason = StringDecoder._se_v1("").intern();
            cn.jiguang.ay.f.k(tag, reason);
            c$a.a(context, 1103, reason);
            cn.jiguang.bn.b_2.a().c(connection.h + sep + connection.i, StringDecoder._se_v1("").intern(), in.array().length);
            return -4;
        }

        cn.jiguang.bn.b_2.a().c(connection.h + sep + connection.i, type, in.array().length);
        cn.jiguang.bh.d_2 response = new cn.jiguang.bh.d_2((cn.jiguang.bh.c_2) pair.first, (ByteBuffer) pair.second);
        cn.jiguang.ay.f.c(tag, response.toString());

        int rc = response.a;
        cn.jiguang.e.b_2.a(context, new cn.jiguang.e.a_2[]{cn.jiguang.e.a_2.G().a(Integer.valueOf(response.d))});
        if (rc == 0) {
            JConstants.tcpSessionId = response.b;
            long interval = response.c_3 * 1000L;
            cn.jiguang.bb.b_2.a(context, interval);
            cn.jiguang.bb.b_2.a(context, response.d);
            cn.jiguang.ay.f.g(tag, StringDecoder._se_v1("").intern() + JConstants.tcpSessionId
                    + StringDecoder._se_v1("").intern() + interval);
            cn.jiguang.ay.f.e(tag, StringDecoder._se_v1("").intern() + cn.jiguang.d.a_2.b(context));
            a(context, uid);
        } else {
            cn.jiguang.ay.f.j(tag, StringDecoder._se_v1("").intern() + cn.jiguang.bk.d_2.a(rc));
            if (10000 == rc) {
                c$a.a(context, 1104, StringDecoder._se_v1("").intern());
            }
        }
        return rc;
    }

    private static String a(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < jsonArray.length(); i++) {
            if (i > 0) {
                builder.append(StringDecoder._se_v1("").intern());
            }
            builder.append(jsonArray.optInt(i));
        }
        return builder.toString();
    }

    public static void a(Context context) {
        cn.jiguang.e.b_2.a(context,
                cn.jiguang.e.a_2.aq().a((Object) null), cn.jiguang.e.a_2.ar().a((Object) null),
                cn.jiguang.e.a_2.d(false).a((Object) null), cn.jiguang.e.a_2.d(true).a((Object) null),
                cn.jiguang.e.a_2.av().a((Object) null),
                cn.jiguang.e.a_2.as().a((Object) null), cn.jiguang.e.a_2.at().a((Object) null),
                cn.jiguang.e.a_2.b(true).a((Object) null), cn.jiguang.e.a_2.b(false).a((Object) null),
                cn.jiguang.e.a_2.c(true).a((Object) null), cn.jiguang.e.a_2.c(false).a((Object) null)
                );
        cn.jiguang.e.b_2.a(context,
                cn.jiguang.e.a_2.B().a((Object) null),
                cn.jiguang.e.a_2.C().a((Object) null),
                cn.jiguang.e.a_2.E().a((Object) null)
        );
    }

    public static void a(Context context, int code) {
        a(context, code, true);
    }

    public static void a(Context context, int code, boolean logging) {
        String tag = StringDecoder._se_v1("").intern();
        if (logging) {
            String msg = cn.jiguang.bk.d_2.a(code);
            cn.jiguang.ay.f.n(tag, StringDecoder._se_v1("").intern() + code);
            if (!TextUtils.isEmpty(msg)) {
                cn.jiguang.ay.f.k(tag, StringDecoder._se_v1("").intern() + msg);
            }
            cn.jiguang.bf.b_2.a().a(context, 0, code, msg);
        }

        String appKey = cn.jiguang.d.a_2.e(context);
        if (code == 11) {
            return;
        }
        if (code == 1012) {
            a(context);
            return;
        }
        String message;
        if (code == 10001) {
            message = StringDecoder._se_v1("").intern();
        } else {
            String keyPrefix = StringDecoder._se_v1("").intern();
            String packagePrefix = StringDecoder._se_v1("").intern();
            StringBuilder builder;
            String suffix;
            switch (code) {
                case 1005:
                    builder = new StringBuilder(packagePrefix);
                    builder.append(context.getPackageName());
                    builder.append(StringDecoder._se_v1("").intern());
                    builder.append(appKey);
                    suffix = StringDecoder._se_v1("").intern();
                    break;

                case 1006:
                    builder = new StringBuilder(packagePrefix);
                    builder.append(context.getPackageName());
                    suffix = StringDecoder._se_v1("").intern();
                    break;

                case 1007:
                    cn.jiguang.ay.f.f(tag, StringDecoder._se_v1("").intern());
                    return;

                case 1008:
                    builder = new StringBuilder(keyPrefix).append(appKey);
                    suffix = StringDecoder._se_v1("").intern();
                    break;

                case 1009:
                    builder = new StringBuilder(keyPrefix).append(appKey);
                    suffix = StringDecoder._se_v1("").intern();
                    break;

                default:
                    cn.jiguang.ay.f.h(tag, StringDecoder._se_v1("").intern() + code);
                    return;
            }
            message = builder.append(suffix).toString();
        }
        cn.jiguang.bv.a_2.a(context, message, -1);
    }

    private static void a(Context context, long uid) {
        if (uid > 0L) {
            String textId = "" + uid;
            String encrypted = u.a(textId, cn.jiguang.a.a_2.i_2);
            if (!TextUtils.isEmpty(encrypted)) {
                encrypted = new String(Base64.encode(encrypted.getBytes(), Base64.NO_WRAP));
                encrypted = StringDecoder._se_v1("").intern() + encrypted;
                Log.i(StringDecoder._se_v1("").intern(), encrypted);
            }
        }
    }

    public static void a(Context context, boolean flag) {
        String message = StringDecoder._se_v1("").intern() + flag;
        cn.jiguang.ay.f.c(StringDecoder._se_v1("").intern(), message);
        cn.jiguang.e.b_2.a(context, new cn.jiguang.e.a_2[]{cn.jiguang.e.a_2.j().a(Boolean.valueOf(flag))});
    }

    public static void a(boolean flag) {
        String message = StringDecoder._se_v1("").intern() + flag;
        cn.jiguang.ay.f.c(StringDecoder._se_v1("").intern(), message);
        if (null == b) {
            b = new AtomicBoolean(flag);
        } else {
            b.set(flag);
        }
    }

    private static synchronized byte[] a(String authentication, int version, byte[] dataBytes, boolean isCompress, int dataLen) {
        if (TextUtils.isEmpty(authentication) || authentication.length() != 2 || dataBytes == null || dataBytes.length == 0) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        cn.jiguang.bk.b_2 packetWriter = new cn.jiguang.bk.b_2(300);
        packetWriter.b(0);
        packetWriter.a(authentication.getBytes());
        packetWriter.a((long) version);
        packetWriter.b(dataLen);
        packetWriter.a(dataBytes);
        packetWriter.b(packetWriter.a(), 0);
        // the compression bit shares byte 4 with the 0x10 marker
        packetWriter.a((byte) (0x10 | (isCompress ? (byte) 0x01 : (byte) 0x00)), 4);
        return packetWriter.b();
    }

    public static byte[] a(String appKey, String payload) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] payloadBytes = v.j(payload);
        boolean isCompress = false;
        try {
            byte[] gzipBuffer = x.a(payloadBytes);
            if (gzipBuffer.length < payloadBytes.length) {
                payloadBytes = gzipBuffer;
                isCompress = true;
            }
        } catch (IOException e) {
            // send the payload uncompressed
        }
        int dataLen = payloadBytes.length;
        int saltKey = u.a();
        String payloadKey = u.a(saltKey);
        int AES_SIZE = 128 / 8;
        byte[] cipher = u.a(payloadBytes, payloadKey, payloadKey.substring(0, AES_SIZE), true);
        return a(appKey, saltKey, cipher, isCompress, dataLen);
    }

    public static byte[] a(DatagramSocket udpSocket, DatagramPacket packet) throws IOException {
        final int MAX_SIZE = 1024;
        udpSocket.setSoTimeout(6000);
        udpSocket.send(packet);

        byte[] buffer = new byte[MAX_SIZE];
        DatagramPacket inPacket = new DatagramPacket(buffer, buffer.length);
        cn.jiguang.ay.f.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        udpSocket.receive(inPacket);

        int recvSize = inPacket.getLength();
        byte[] inBuffer = new byte[recvSize];
        System.arraycopy(inPacket.getData(), 0, inBuffer, 0, recvSize);
        return inBuffer;
    }

    public static byte[] a(byte[] buffer) throws cn.jiguang.bf.e {
        String msg = StringDecoder._se_v1("").intern();
        if (null == buffer || buffer.length == 0) {
            throw new cn.jiguang.bf.e(4, StringDecoder._se_v1("").intern());
        }
        int flag;
        long salt;
        byte[] data;
        try {
            ByteBuffer in = ByteBuffer.wrap(buffer);
            in.getShort();
            in.getShort();
            // high byte holds the flags, the low 24 bits the key salt
            int config = in.getInt();
            flag = config >>> 24;
            salt = config & 0xFFFFFF;
            in.getShort();

            data = new byte[in.remaining()];
            in.get(data, 0, data.length);
        } catch (Throwable e) {
            throw new cn.jiguang.bf.e(4, StringDecoder._se_v1("").intern() + e.getMessage());
        }
        if (salt != 0) {
            String key = u.a(salt);
            int size = 128 / 8;
            try {
                data = u.a(data, key, key.substring(0, size), false);
                if (null == data) {
                    throw new cn.jiguang.bf.e(5, msg);
                }
            } catch (Exception e) {
                throw new cn.jiguang.bf.e(5, msg);
            }
        }
        if ((flag & 0x01) == 1) {
            try {
                data = x.b(data);
            } catch (IOException e) {
                // leave the data as received
            }
        }
        return data;
    }

    private static String b(String value, String defaultValue) {
        if (v.a(value)) {
            return defaultValue;
        }
        return value;
    }

    public static void b(Context context) {
        cn.jiguang.e.b_2.a(context, cn.jiguang.e.a_2.c(true).a((Object) null),
                cn.jiguang.e.a_2.c(false).a((Object) null));
    }

    // next odd sequence number, kept below 10000
    public synchronized static long c(Context context) {
        long lastSessionId = (long) cn.jiguang.e.b_2.a(context, cn.jiguang.e.a_2.ao());
        if (-1 == lastSessionId) {
            lastSessionId = Math.abs(new SecureRandom().nextInt(1000 * 10));
        }
        lastSessionId += lastSessionId % 2 == 0 ? 1 : 2;
        lastSessionId %= 1000 * 10;
        cn.jiguang.e.b_2.a(context, new cn.jiguang.e.a_2[]{cn.jiguang.e.a_2.ao().a(Long.valueOf(lastSessionId))});
        return lastSessionId;
    }

    public synchronized static boolean d(Context context) {
        try {
            if (null == b) {
                Context validContext = context == null ? cn.jiguang.bv.c_2.a(null) : context;
                boolean ret = (boolean) cn.jiguang.e.b_2.a(validContext, cn.jiguang.e.a_2.j());
                if (ret && TextUtils.isEmpty(cn.jiguang.ax.j.a())) {
                    ret = false;
                }
                b = new AtomicBoolean(ret);
                cn.jiguang.ay.f.c(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + b.get());
            }
        } catch (Throwable t) {
            b = new AtomicBoolean(false);
            cn.jiguang.ay.f.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return b.get();
    }

    private static String e(Context context) {
        String devId = cn.jiguang.bk.e.a(context);
        a_3 = devId;
        String timezone = cn.jiguang.bk.a_2.a(context).o_2;
        String defaultValue = StringDecoder._se_v1("").intern();
        String first = b(devId, defaultValue);
        String sep = StringDecoder._se_v1("").intern();
        return first + sep + b(timezone, defaultValue) + sep + context.getPackageName() + sep + cn.jiguang.d.a_2.e(context);
    }

    private static String f(Context context) {
        String sdk_versions = cn.jiguang.bf.b_2.a().e();
        String versionsLog = StringDecoder._se_v1("").intern() + sdk_versions;
        cn.jiguang.ay.f.c(StringDecoder._se_v1("").intern(), versionsLog);
        cn.jiguang.bk.a_2 info = cn.jiguang.bk.a_2.a(context);

        String packageId = info.b;
        String defaultValue = StringDecoder._se_v1("").intern();
        String first = b(packageId, defaultValue);
        String sep = StringDecoder._se_v1("").intern();
        return first
                + sep + b(info.c, defaultValue)
                + sep + b(info.d, defaultValue)
                + sep + b(info.e, defaultValue)
                + sep + b(cn.jiguang.d.a_2.h(context), defaultValue)
                + sep + sdk_versions
                + sep + info.g
                + sep + info.h
                + sep + info.l
                + sep + info.q + StringDecoder._se_v1("").intern() + info.r
                + sep + cn.jiguang.ax.k.a(context);
    }

    // returns an empty string when the device info cannot be read
    private static String g(Context context) {
        String sep = StringDecoder._se_v1("").intern();
        String result = "";
        String t;
        boolean isPlaceholder;
        try {
            t = cn.jiguang.bk.a_2.a(context).j;
            isPlaceholder = StringDecoder._se_v1("").intern().equalsIgnoreCase(t);
        } catch (Exception e) {
            return result;
        }
        String defaultValue = StringDecoder._se_v1("").intern();
        try {
            if (isPlaceholder) {
                t = defaultValue;
            }
            String c = cn.jiguang.bv.g.a(context);
            int mcc = cn.jiguang.bv.g.a;
            String lang = cn.jiguang.bk.a_2.a(context).p;
            String mSim1 = cn.jiguang.bk.a_2.a(context).i;
            String mac = cn.jiguang.bv.a_2.a().b(context, "", false);

            JSONObject vendorInfo = cn.jiguang.u.a_2.a(context);
            String jiguang;
            String wechat;
            String google;
            String huawei;
            String html5_ua;
            if (vendorInfo != null) {
                cn.jiguang.ay.f.c(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern() + vendorInfo.toString());
                jiguang = vendorInfo.optString(StringDecoder._se_v1("").intern(), "");
                wechat = vendorInfo.optString(StringDecoder._se_v1("").intern(), "");
                google = vendorInfo.optString(StringDecoder._se_v1("").intern(), "");
                huawei = vendorInfo.optString(StringDecoder._se_v1("").intern(), "");
                html5_ua = vendorInfo.optString(StringDecoder._se_v1("").intern(), "");
            } else {
                html5_ua = "";
                jiguang = "";
                wechat = "";
                google = "";
                huawei = "";
            }

            String registerid;
            try {
                JSONObject registerInfo = cn.jiguang.r.a_2.f(context);
                if (registerInfo != null) {
                    registerid = registerInfo.optString(StringDecoder._se_v1("").intern());
                } else {
                    registerid = "";
                }
            } catch (Throwable e) {
                registerid = "";
            }

            result = mcc + sep + b(c, defaultValue)
                    + sep + b(lang, defaultValue)
                    + sep + b(mSim1, defaultValue)
                    + sep + b(mac, defaultValue)
                    + sep + b(t, defaultValue)
                    + sep + b(jiguang, defaultValue)
                    + sep + b(wechat, defaultValue)
                    + sep + b(google, defaultValue)
                    + sep + b(huawei, defaultValue)
                    + sep + b(html5_ua, defaultValue)
                    + sep + b(registerid, defaultValue)
                    ;
        } catch (Exception e) {
            // fall back to the empty result
        }
        return result;
    }

    private static String h(Context context) {
        String countryCode = JConstants.testCountry;
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        countryCode = (String) cn.jiguang.e.b_2.a(context, cn.jiguang.e.a_2.K());
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        return cn.jiguang.bv.a_2.i(context);
    }
}
