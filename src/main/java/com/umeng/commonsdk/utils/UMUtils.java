/*
 * Keeps the app key and channel in a private SharedPreferences file reached through the
 * application context. The umid and the version name are read from elsewhere on request.
 */
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.framework.UMEnvelopeBuild;

// The values the family's requests carry: app key and channel (set by UMConfigure.init), the umid from the
// server's imprint, and the app's version name.
public class UMUtils {
    private static final String PREFS = "umeng_common_config";
    private static final String KEY_APPKEY = "appkey";
    private static final String KEY_CHANNEL = "channel";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * apply makes the value readable at once and writes it to disk in the background. Unlike the
     * getters there is no null-context check, so a null context throws NullPointerException.
     */
    public static void setAppkey(Context context, String appkey) {
        prefs(context).edit().putString(KEY_APPKEY, appkey).apply();
    }

    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString(KEY_CHANNEL, channel).apply();
    }

    /**
     * A null context and a key that was never set both give null.
     */
    public static String getAppkey(Context context) {
        return context == null ? null : prefs(context).getString(KEY_APPKEY, null);
    }

    public static String getChannel(Context context) {
        return context == null ? null : prefs(context).getString(KEY_CHANNEL, null);
    }

    public static String getUMId(Context context) {
        return context == null ? null : UMEnvelopeBuild.imprintProperty(context, "umid", null);
    }

    /**
     * Any failure gives an empty string rather than null; versionName itself may be null when the
     * manifest sets none.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
