/*
 * Reads and caches app identity data for the running Android package: the app key, the
 * distribution channel and the version name and code, taken mostly from the manifest's application
 * meta-data and package info. Each value is held in a static field once resolved, so later calls
 * return the cached value without touching the PackageManager again. checkAppKey and
 * checkPermissions turn that data into numeric status codes, where 0 means success, logging and
 * sometimes showing a notification on failure. The static initializer fills four fixed permission
 * lists that checkPermissions walks in order: required names must be declared, while service,
 * receiver and optional names only produce warnings when not granted.
 */
package cn.jiguang.appinfo2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.reflect.ReflectProxy;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.PackageHelper;
import cn.jiguang.device.PermissionHelper;
import cn.jiguang.internal.JConstants;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.report2.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class AppInfoHelper {
    /**
     * Cached app key; empty means not yet found, and it stays empty after a failed lookup so the
     * next call tries again.
     */
    private static String appKey = "";
    /**
     * Cached channel; null means unresolved, and getChannel only does lookup work while it is
     * null.
     */
    private static String channel = null;

    /**
     * Stays null unless reading the constant key throws; once set to false, getAppKey skips the
     * constant and always goes to the manifest meta-data.
     */
    private static Boolean appKeyChecked = null;
    /**
     * Cached (versionName, versionCode) pair; stays null after a failed lookup so the next call
     * retries.
     */
    private static Pair versionInfo = null;

    /**
     * Raw lists of permission names, filled by the static initializer; checkPermissions treats
     * each list with a different severity.
     */
    private static final ArrayList optionalPermissions = new ArrayList();
    private static final ArrayList requiredPermissions = new ArrayList();
    private static final ArrayList servicePermissions = new ArrayList();
    private static final ArrayList receiverPermissions = new ArrayList();

    public static long getVersionCode(PackageInfo packageInfo) {
        // API 28 and later use the long version code; older releases widen the int field, so the
        // result is comparable across releases.
        return Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : getLegacyVersionCode(packageInfo);
    }

    public static String getAppKey(Context context) {
        try {
            // A non-empty compile-time key wins over the manifest value, but only while no earlier
            // read of it has failed.
            if (appKeyChecked == null && !TextUtils.isEmpty(JConstants.APP_KEY)) {
                return JConstants.APP_KEY;
            }
        } catch (Throwable error) {
            appKeyChecked = Boolean.FALSE;
        }

        // Reached when the constant is empty or unusable, so the manifest meta-data is the
        // fallback.
        return loadAppKeyFromMetaData(context);
    }

    public static String getMetaDataString(Bundle meta, String key) {
        if (meta == null) {
            return null;
        }
        // Bundle.get returns any stored type, so a numeric meta-data value comes back as its
        // toString form instead of null.
        Object r = meta.get(key);
        if (r == null) {
            return null;
        }

        return r.toString();
    }

    public static void setChannel(Context context, String channel) {
        AppInfoHelper.channel = channel;

        // Persists the new channel through the preferences store in addition to the in-memory
        // field.
        PrefsStore.putValues(context, new ConfigEntry[] { ConfigEntry.newEmptyPlainB()
                .setValue((Object) channel) });

        // With a non-null channel this returns at once because the field is already set; passing
        // null clears the cache, so this call resolves the channel again from the other sources.
        getChannel(context);
    }

    static {
        // Two names go into the required list; checkPermissions fails with 1002 on the first one
        // not declared.
        String[] requiredNames = new String[] { H54dd08ac._se_v1("")
                .intern(),
                H54dd08ac._se_v1("")
                        .intern() };
        int count = requiredNames.length;

        int index;
        for (index = 0; index < count; ++index) {
            String name = requiredNames[index];
            requiredPermissions.add(name);
        }

        // Three names go into the receiver list; a missing grant here only logs a prefixed
        // warning.
        String[] receiverNames = new String[] { H54dd08ac._se_v1("")
                .intern(),
                H54dd08ac._se_v1("")
                        .intern(),
                H54dd08ac._se_v1("")
                        .intern() };
        count = receiverNames.length;

        for (index = 0; index < count; ++index) {
            String name = receiverNames[index];
            receiverPermissions.add(name);
        }

        // Four names go into the service list; a missing grant here only logs a warning.
        String[] serviceNames = new String[] { H54dd08ac._se_v1("")
                .intern(),
                H54dd08ac._se_v1("")
                        .intern(),
                H54dd08ac._se_v1("")
                        .intern(),
                H54dd08ac._se_v1("")
                        .intern() };
        count = serviceNames.length;

        for (index = 0; index < count; ++index) {
            String name = serviceNames[index];
            servicePermissions.add(name);
        }

        // Four names go into the optional list, checked last and also only warned about.
        String[] optionalNames = new String[] { H54dd08ac._se_v1("")
                .intern(),
                H54dd08ac._se_v1("")
                        .intern(),
                H54dd08ac._se_v1("")
                        .intern(),
                H54dd08ac._se_v1("")
                        .intern() };
        count = optionalNames.length;

        for (index = 0; index < count; ++index) {
            String name = optionalNames[index];
            optionalPermissions.add(name);
        }

    }

    @SuppressWarnings("deprecation")
    private static long getLegacyVersionCode(PackageInfo info) {
        return info.versionCode;
    }

    /**
     * Returns the cached key when one is already set; otherwise it reads the manifest meta-data,
     * lowercases the value with the default locale and caches it. With a null context, or if any
     * step throws, appKey is left as it was and the current (possibly empty) value is returned.
     */
    public static String loadAppKeyFromMetaData(Context context) {
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        } else {
            if (TextUtils.isEmpty(appKey)) {
                String TAG = H54dd08ac._se_v1("")
                        .intern();

                try {
                    String appKeyFromManifest;
                    if (context != null) {
                        ApplicationInfo appInfo = context.getPackageManager()
                                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        // An app without meta-data gets an empty key, which checkAppKey later
                        // reports as code 10001.
                        if (appInfo != null && appInfo.metaData != null) {

                            String key = H54dd08ac._se_v1("")
                                    .intern();
                            appKeyFromManifest = getMetaDataString(appInfo.metaData, key);
                            if (!TextUtils.isEmpty(appKeyFromManifest)) {
                                appKeyFromManifest = appKeyFromManifest.toLowerCase(Locale.getDefault());
                            }
                        } else {
                            appKeyFromManifest = "";
                        }

                        if (!TextUtils.isEmpty("") && !TextUtils.isEmpty(appKeyFromManifest)) {
                            String appKeyForPush = "".toLowerCase(Locale.getDefault());
                            if (!appKeyForPush.contains(appKeyFromManifest)) {
                                LogHelper.debugQuiet(
                                        TAG, H54dd08ac._se_v1("")
                                                .intern() + appKeyFromManifest
                                                + H54dd08ac._se_v1("")
                                                        .intern()
                                                + appKeyForPush);
                                LogHelper.error(TAG,
                                        H54dd08ac._se_v1("")
                                                .intern());
                            } else {
                                appKey = appKeyFromManifest;
                            }
                        } else {
                            appKey = appKeyFromManifest;
                        }
                    } else{ // 没有Context对象，无法读取;
                        LogHelper.debug(
                                TAG, H54dd08ac._se_v1("")
                                        .intern());
                    }
                } catch (Throwable ignored) {
                }
            }

            return appKey;
        }
    }

    public static String getChannel(Context context) {
        // A null context skips resolution and just returns whatever is cached.
        if (channel == null && context != null) {
            try {
                // The value from ReflectProxy takes priority, and the manifest meta-data is read
                // only when it returns null.
                channel = ReflectProxy.getCachedString(context);
                String TAG = H54dd08ac._se_v1("")
                        .intern();

                if (channel != null) {
                    LogHelper.debugQuiet(TAG,
                            H54dd08ac._se_v1("")
                                    .intern() + channel);
                } else {
                    ApplicationInfo appInfo = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo != null && appInfo.metaData != null) {
                        String key = H54dd08ac._se_v1("")
                                .intern();
                        channel = getMetaDataString(appInfo.metaData, key);
                        // Only a non-empty manifest value is passed through stripMatches; null or
                        // empty is stored as it is, so a null result is looked up again on the
                        // next call.
                        if (!TextUtils.isEmpty(channel)) {
                            channel = CommonUtils.stripMatches(channel);
                        }
                    }

                    LogHelper.debugQuiet(TAG,
                            H54dd08ac._se_v1("")
                                    .intern() + channel);
                }
            } catch (Throwable ignored) {
            }
        }

        return channel;
    }

    public static Pair getVersionInfo(Context context) {
        String error = H54dd08ac._se_v1("")
                .intern();
        String TAG = H54dd08ac._se_v1("")
                .intern();
        if (versionInfo == null) {
            try {
                // Flag 0 asks for basic package info with no extra sections.
                PackageInfo packageInfo = PackageHelper.getCurrentPackageInfo(context, 0);
                if (packageInfo != null) {
                    String versionName = packageInfo.versionName;
                    // A null versionName throws here; the catch logs the error and leaves
                    // versionInfo null, so the next call retries.
                    byte[] VersionNameBytes = versionName.getBytes(H54dd08ac._se_v1("")
                            .intern());
                    // Version names longer than 30 bytes are cut
                    if (VersionNameBytes.length > 30) {
                        // The cut is by byte count, and the bytes are decoded with the platform
                        // default charset, so a 40-byte name keeps only its first 30 bytes.
                        versionName = new String(VersionNameBytes, 0, 30);
                    }

                    long versionCode = getVersionCode(packageInfo);
                    versionInfo = new Pair(versionName, versionCode);
                } else {
                    LogHelper.debugQuiet(TAG, error);
                }
            } catch (Throwable ignored) {
                LogHelper.debugQuiet(TAG, error);
            }
        }

        return versionInfo;
    }

    /**
     * Resolves the key through getAppKey and validates only its presence and length, not its
     * content.
     */
    public static int checkAppKey(Context context) {
        String key = getAppKey(context);
        String TAG = H54dd08ac._se_v1("")
                .intern();
        if (TextUtils.isEmpty(key)) {
            LogHelper.errorPrefixed(TAG,
                    H54dd08ac._se_v1("")
                            .intern());
            cn.jiguang.device.DeviceInfo.showNotification(context,
                    H54dd08ac._se_v1("")
                            .intern(),
                    -1);
            // An empty key gives 10001 after logging and showing a notification.
            return 10001;
        } else if (key.length() != 24) {
            LogHelper.errorPrefixed(
                    TAG, H54dd08ac._se_v1("")
                            .intern() + key
                            + H54dd08ac._se_v1("")
                                    .intern());
            cn.jiguang.device.DeviceInfo.showNotification(context,
                    H54dd08ac._se_v1("").intern() + key
                            + H54dd08ac._se_v1("")
                                    .intern(),
                    -1);
            return 1008;
        } else {
            return 0;
        }
    }

    /**
     * Resolves the channel first so that it is cached, then checks permissions in a fixed order
     * and stops at the first hard failure.
     */
    public static int checkPermissions(Context context) {
        getChannel(context);
        String TAG = H54dd08ac._se_v1("")
                .intern();
        // The package-specific permission is needed only when either probe flag is set.
        if (ModuleProbe.getInstance()
                .getFlagBit1() || ModuleProbe.getInstance()
                .getFlagBit2()) {
            String permissionName = context.getPackageName() + CoreInitializer.actionSuffix;
            // That permission must actually be granted, not just declared; otherwise the method
            // returns 1001 before checking any other list.
            if (!PermissionHelper.isPermissionGranted(context, permissionName)) {
                LogHelper.errorQuiet(
                        TAG, H54dd08ac._se_v1("")
                                .intern() + permissionName);
                return 1001;
            }

            // The list is static, so each call that gets this far appends the name again and the
            // loop below checks it once per copy.
            requiredPermissions.add(permissionName);
        }

        Iterator iterator = requiredPermissions.iterator();

        String permissionNamex;
        while (iterator.hasNext()) {
            permissionNamex = (String) iterator.next();
            // Required names only need to be requested in the manifest; the first missing one
            // returns 1002 and the remaining lists are not checked.
            if (!PermissionHelper.isPermissionRequested(context, permissionNamex)) {
                LogHelper.errorQuiet(
                        TAG, H54dd08ac._se_v1("")
                                .intern() + permissionNamex);
                return 1002;
            }
        }

        iterator = servicePermissions.iterator();

        while (iterator.hasNext()) {
            permissionNamex = (String) iterator.next();
            // A missing service grant is logged and does not change the result.
            if (!PermissionHelper.isPermissionGranted(context, permissionNamex)) {
                LogHelper.warn(
                        TAG, H54dd08ac._se_v1("")
                                .intern() + permissionNamex);
            }
        }

        iterator = receiverPermissions.iterator();

        while (iterator.hasNext()) {
            permissionNamex = (String) iterator.next();
            // Receiver grants use the prefixed warning log and are likewise not fatal.
            if (!PermissionHelper.isPermissionGranted(context, permissionNamex)) {
                LogHelper.warnPrefixed(
                        TAG, H54dd08ac._se_v1("")
                                .intern() + permissionNamex
                                + H54dd08ac._se_v1("")
                                        .intern());
            }
        }

        iterator = optionalPermissions.iterator();

        while (iterator.hasNext()) {
            permissionNamex = (String) iterator.next();
            if (!PermissionHelper.isPermissionGranted(context, permissionNamex)) {
                LogHelper.warn(
                        TAG, H54dd08ac._se_v1("")
                                .intern() + permissionNamex
                                + H54dd08ac._se_v1("")
                                        .intern());
            }
        }

        // Reaching the end means all the hard checks passed, whatever warnings were logged.
        return 0;
    }
}
