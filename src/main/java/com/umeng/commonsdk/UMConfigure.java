package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.utils.UMUtils;

// The family's set-up: the app key and channel it sends, and whether it logs.
public class UMConfigure {
    private static boolean debugLog = false;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMUtils.setAppkey(context, appkey);
        UMUtils.setChannel(context, channel);
    }

    public static void setLogEnabled(boolean enabled) {
        debugLog = enabled;
    }

    public static boolean isDebugLog() {
        return debugLog;
    }
}
