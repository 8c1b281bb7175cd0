package com.umeng.commonsdk.debug;

import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

// Integration messages for the developer, shown while UMConfigure's log is on. Level: 0 debug, 1 info, 2 warn,
// 3 error.
public class UMLog {
    private static final String TAG = "UMLog";

    public static void mutlInfo(int level, String[] lines) {
        for (String line : lines) {
            mutlInfo(line, level, "");
        }
    }

    public static void mutlInfo(String msg, int level, String extra) {
        if (UMConfigure.isDebugLog()) {
            Log.println(new int[]{Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR}[Math.max(0, Math.min(3, level))], TAG, msg + extra);
        }
    }
}
