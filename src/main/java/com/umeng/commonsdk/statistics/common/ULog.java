package com.umeng.commonsdk.statistics.common;

import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

// The family's debug log: writes only while UMConfigure's log is on.
public class ULog {
    public static void i(String tag, String msg) {
        if (UMConfigure.isDebugLog()) {
            Log.i(tag, msg);
        }
    }
}
