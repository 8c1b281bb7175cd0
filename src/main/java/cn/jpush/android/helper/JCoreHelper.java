package cn.jpush.android.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import cn.jiguang.action2.EventSender;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.internal.JConstants;

// The push layer's bridge to the core: its ids, switches, executors, and the requests it sends over the
// long connection. What the core handles as a numbered event goes through JCoreManager.onEvent
// (the numbers are those of helper.ActionHelper.onEvent).
public class JCoreHelper {
    private static final String SDK_NAME = "push";

    public static String getAppKey(Context context) {
        return AppInfoHelper.getAppKey(context);
    }

    public static String getRegistrationID(Context context) {
        return cn.jiguang.facade.DeviceInfo.getRegId(context);
    }

    public static long getUid(Context context) {
        return cn.jiguang.facade.DeviceInfo.getUid(context);
    }

    public static int getJCoreSDKVersionInt() {
        return JConstants.SDK_VERSION_INT;
    }

    public static boolean isAuth(Context context) {
        return DeviceInfo.getInstance().isPrivacyAllowed(context);
    }

    // event 82 answers TRUE when the core's remote switch holds the SDKs back
    public static boolean isContinueBusiness(Context context) {
        return !Boolean.TRUE.equals(JCoreManager.onEvent(context, SDK_NAME, 82, null, null));
    }

    // event 125: the user stopped the SDK
    public static boolean checkSdkBanned(Context context) {
        return Boolean.TRUE.equals(JCoreManager.onEvent(context, SDK_NAME, 125, null, null));
    }

    // event 126: no switch stops the location features
    public static boolean geoEnable(Context context) {
        return Boolean.TRUE.equals(JCoreManager.onEvent(context, SDK_NAME, 126, null, null));
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        return (PackageInfo) JCoreManager.onEvent(context, SDK_NAME, 99, null, null, packageName, flags);
    }

    public static Object getDyInfo(Context context, int type) {
        return JCoreManager.onEvent(context, SDK_NAME, 64, null, null, type);
    }

    public static void updateDy(Context context, int type) {
        JCoreManager.onEvent(context, SDK_NAME, 65, null, null, type);
    }

    public static void triggerSceneCheck(Context context) {
        JCoreManager.onEvent(context, SDK_NAME, 48, null, null);
    }

    public static void reportSdkType(Context context, String name, int major, int minor, int versionCode) {
        JCoreManager.onEvent(context, SDK_NAME, 72, null, null, name, major, minor, versionCode);
    }

    // an action for the core service's side (ActionTask there)
    public static void runActionWithService(Context context, String sdkName, String action, Bundle bundle) {
        JCoreManager.onEvent(context, sdkName, 2, action, bundle);
    }

    public static void majorExecutor(Context context, String tag, Runnable task) {
        JCoreManager.onEvent(context, SDK_NAME, 11, tag, null, task);
    }

    public static void normalExecutor(Context context, String tag, Runnable task) {
        JCoreManager.onEvent(context, SDK_NAME, 12, tag, null, task);
    }

    public static void futureExecutor(Context context, Runnable task) {
        futureExecutor(context, null, task);
    }

    public static void futureExecutor(Context context, String tag, Runnable task) {
        JCoreManager.onEvent(context, SDK_NAME, 77, tag, null, task);
    }

    // bytes that the push layer's HTTP sent and received, counted with the core's traffic
    public static void netMonitor(Context context, String url, String sdkType, long sent, long received) {
        ReportCache2.getInstance().recordEntryOut(url, sdkType, sent);
        ReportCache2.getInstance().recordEntryIn(url, sdkType, received);
    }

    public static void sendData(Context context, String sdkName, int cmd, int version, long rid, byte[] body) {
        EventSender.getInstance().addEvent(context, rid, cmd, version, body, sdkName);
    }

    public static void sendRequest(Context context, String sdkName, int cmd, int version, long rid, long timeout, byte[] body) {
        EventSender.getInstance().addEventWithTimeout(context, rid, cmd, version, body, sdkName, timeout);
    }
}
