package cn.jpush.android.z;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.helper.Logger;

public class b_2 {

    public static byte[] a(int value) {
        d_2 bw = new d_2(128);
        bw.a(value);
        return bw.a();
    }

    public static byte[] a(int value, byte flag, long id, String message) {
        d_2 bw = new d_2(128);
        bw.b(value);
        bw.a(flag);
        bw.a(id);
        byte[] payload = null;
        if (!TextUtils.isEmpty(message)) {
            payload = b(message);
            bw.a(payload);
        }

        return bw.a();
    }

    public static byte[] a(int value, String text) {
        d_2 bw = new d_2(8192);
        bw.a(value);
        bw.a(text);
        return bw.a();
    }

    public static byte[] a(String packageName) {
        d_2 bw = new d_2(128);

        bw.a(7);
        bw.a(1);

        if (packageName != null) {
            bw.a(b(packageName));
        } else {
            bw.a(new byte[0]);
        }

        return bw.a();
    }

    public static byte[] a(String text, byte flag, boolean enabled) {
        d_2 bw = new d_2(8192);

        bw.a(TextUtils.isEmpty(text) ? new byte[0] : b(text));

        bw.a(flag);
        bw.a(enabled ? 0 : 1);
        return bw.a();
    }

    public static byte[] a(String first, int type, String second) {
        d_2 bw = new d_2(8192);

        if (type == 10) {
            bw.a(b(first));
        }

        bw.a(b(second));
        return bw.a();
    }

    public static byte[] b(String text) {
        try {
            return text.getBytes(StringDecoder._se_v1("").intern());
        } catch (Throwable t) {
            Logger.ee(StringDecoder._se_v1("").intern(), ErrorLogger.builder(StringDecoder._se_v1("").intern()).append(t.getMessage()).toString());
            return text.getBytes();
        }
    }

    public static byte[] c(String data) {
        d_2 bw = new d_2(8192);
        bw.a(b(data));
        return bw.a();
    }
}
