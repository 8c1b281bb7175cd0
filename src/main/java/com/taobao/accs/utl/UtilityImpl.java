package com.taobao.accs.utl;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilityImpl {
    static final String SP_FILE_NAME = "ACCS_SDK";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};

    // An error code as the text the reports carry
    public static String a(int code) {
        return String.valueOf(code);
    }

    // The day of a time, as yyyyMMdd
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    // The device token the push service gave this device, or null
    public static String j(Context context) {
        return prefs(context).getString(KEY_DEVICE_ID, null);
    }

    public static void a(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // Whether an su binary is on the device
    public static boolean j() {
        return k() != null;
    }

    // The su binaries found, comma separated, or null
    public static String k() {
        StringBuilder found = new StringBuilder();
        for (String path : SU_PATHS) {
            if (new File(path).exists()) found.append(found.length() == 0 ? "" : ",").append(path);
        }
        return found.length() == 0 ? null : found.toString();
    }
}
