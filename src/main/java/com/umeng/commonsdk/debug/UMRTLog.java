package com.umeng.commonsdk.debug;

import android.util.Log;

// The family's run-time log.
public class UMRTLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
