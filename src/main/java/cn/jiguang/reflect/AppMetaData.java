/*
 * Reads the app key and the channel for the running package and caches each in a static field
 * after the first successful lookup. Both ask ReflectProxy first. Only when that gives nothing do
 * they fall back to the application's manifest meta-data, read through getMetaString. The channel
 * is then cleaned with StringUtils2.stripMatches, and the key is lowercased.
 */
package cn.jiguang.reflect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

import java.util.Locale;

public class AppMetaData {
    private static String appKey = "";

    public static String getAppKey(Context context) {
        // Only an empty cached key triggers the ReflectProxy lookup, so a non-empty value found
        // once is returned on every later call.
        if (TextUtils.isEmpty(appKey)) {
            appKey = ReflectProxy.getStringField();
        }
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle metaData = appInfo.metaData;
                    if (metaData != null) {
                        appKey = getMetaString(metaData, H54dd08ac._se_v1("").intern());
                        if (!TextUtils.isEmpty(appKey)) {
                            // Lowercasing uses the default locale, so the stored key follows the
                            // device's locale settings.
                            appKey = appKey.toLowerCase(Locale.getDefault());
                            return appKey;
                        }
                    }
                }
            }
            else {
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } catch (Throwable exception) {
        }
        // Errors are swallowed. The result is whatever appKey holds, which can be null if neither
        // source produced a value.
        return appKey;
    }

    public static String getMetaString(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        // Bundle.get accepts any value type, so non-string meta-data goes through toString: an
        // integer entry 123 comes back as "123".
        Object value = bundle.get(key);
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    private static String channel;

    public static String getChannel(Context context) {
        // A null context returns the current value without caching it. A channel left null by a
        // failed lookup is tried again on the next call.
        if (channel != null || context == null) {
            return channel;
        }
        try {
            channel = ReflectProxy.getCachedString(context);
            String logTag = H54dd08ac._se_v1("").intern();
            if (channel != null) {
                LogHelper.info(logTag, H54dd08ac._se_v1("").intern() + channel);
            }
            else {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle metaData = appInfo.metaData;
                    if (metaData != null) {
                        channel = getMetaString(metaData, H54dd08ac._se_v1("").intern());
                        if (!TextUtils.isEmpty(channel)) {
                            channel = StringUtils2.stripMatches(channel);
                        }
                    }
                }
                LogHelper.info(logTag, H54dd08ac._se_v1("").intern() + channel);
            }
        } catch (Throwable exception) {
        }
        return channel;
    }
}
