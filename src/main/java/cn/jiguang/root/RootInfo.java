package cn.jiguang.root;

import android.content.Context;
import android.util.Pair;

import cn.jiguang.appinfo2.AppInfoHelper;

/**
 * App and system facts of a crash envelope (config3/ReportBuilder).
 */
public class RootInfo {

    // The app's version name, "" when unknown
    public static String getAppVersion(Context context) {
        Pair versionInfo = AppInfoHelper.getVersionInfo(context);
        return versionInfo == null || versionInfo.first == null ? "" : String.valueOf(versionInfo.first);
    }

    public static String getOsName() {
        return "Android";
    }
}
