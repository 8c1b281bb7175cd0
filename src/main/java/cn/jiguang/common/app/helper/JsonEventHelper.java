/*
 * Reads installed apps from the package manager into AppInfo entries and converts them to and from
 * JSON arrays with the keys pkg, name, type, install and update. getInstalledApps can skip system
 * apps and load labels; getAppMap keys its result by package. getStoredApps parses the list kept
 * in the cache file. Because AppInfo equality is by package, a parsed set keeps at most one entry
 * per package.
 */
package cn.jiguang.common.app.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jiguang.common.app.entity.AppInfo;
import cn.jiguang.device.SafeFileStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

// The installed-app lists of the app-list reports: read from the package manager, kept as a JSON array.
public class JsonEventHelper {
    // the last full list of installed apps (applist.AppListTask writes it, InstalledAppMonitor diffs against it)
    public static final String STORED_APPS_FILE = "applist";

    /**
     * Names are loaded and system apps skipped; if two entries shared a package, the later one
     * would replace the earlier.
     */
    public static Map<String, AppInfo> getAppMap(Context context) {
        Map<String, AppInfo> apps = new HashMap<>();
        for (AppInfo app : getInstalledApps(context, true, false)) {
            apps.put(app.packageName, app);
        }
        return apps;
    }

    public static AppInfo queryAppInfo(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // Passes withName true, so the label is loaded for the single app.
        return info == null ? null : toAppInfo(context.getPackageManager(), info, true);
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Any failure, including an unknown package, yields null instead of an exception.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            return null;
        }
    }

    // 1 a system app, 0 an app the user installed, -1 unknown
    public static int getAppType(PackageInfo info) {
        if (info == null || info.applicationInfo == null) {
            return -1;
        }
        // Example: an app whose flags include FLAG_SYSTEM gives 1; any other app with
        // applicationInfo gives 0.
        return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
    }

    // typeList: the excluded app types, comma-separated
    public static boolean isExcluded(int appType, String typeList) {
        // Items are compared whole. isExcluded(1, "0,1") is true and isExcluded(1, "10") is false;
        // an item with spaces, such as " 1", never matches. A null or empty list excludes nothing.
        return !TextUtils.isEmpty(typeList) && Arrays.asList(typeList.split(",")).contains(String.valueOf(appType));
    }

    public static List<AppInfo> getInstalledApps(Context context, boolean withName, boolean withSystem) {
        List<AppInfo> apps = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            for (PackageInfo info : pm.getInstalledPackages(0)) {
                // Only type 1 is filtered out, so apps of unknown type (-1) are kept even when
                // withSystem is false.
                if (withSystem || getAppType(info) != 1) {
                    apps.add(toAppInfo(pm, info, withName));
                }
            }
        } catch (Throwable ignored) {
        }
        return apps;
    }

    public static Set<AppInfo> getStoredApps(Context context) {
        String stored = SafeFileStore.readCacheText(STORED_APPS_FILE);
        // A missing or empty file gives null, not an empty set, so callers must handle null
        // separately.
        return TextUtils.isEmpty(stored) ? null : parseAppSet(stored);
    }

    public static Set<AppInfo> parseAppSet(String json) {
        Set<AppInfo> apps = new HashSet<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // A parse failure partway returns the apps read so far. Missing fields take the
                // defaults given here, and a missing name becomes "".
                JSONObject item = array.getJSONObject(i);
                AppInfo app = new AppInfo();
                app.packageName = item.optString("pkg");
                app.appName = item.optString("name");
                app.appType = item.optInt("type", -1);
                app.installTime = item.optLong("install", -1L);
                app.updateTime = item.optLong("update", -1L);
                // If the array repeats a package, the HashSet keeps the first entry and ignores
                // later ones.
                apps.add(app);
            }
        } catch (Throwable ignored) {
        }
        return apps;
    }

    public static String toJson(Collection<AppInfo> apps) {
        JSONArray array = new JSONArray();
        try {
            for (AppInfo app : apps) {
                // A null appName makes JSONObject drop the name key, so a later parseAppSet reads
                // that name back as "".
                array.put(new JSONObject().put("pkg", app.packageName).put("name", app.appName).put("type", app.appType)
                        .put("install", app.installTime).put("update", app.updateTime));
            }
        } catch (Throwable ignored) {
        }
        return array.toString();
    }

    private static AppInfo toAppInfo(PackageManager pm, PackageInfo info, boolean withName) {
        AppInfo app = new AppInfo();
        app.packageName = info.packageName;
        app.appType = getAppType(info);
        app.installTime = info.firstInstallTime;
        app.updateTime = info.lastUpdateTime;
        if (withName && info.applicationInfo != null) {
            // loadLabel returns a CharSequence; String.valueOf turns it into a plain String.
            app.appName = String.valueOf(info.applicationInfo.loadLabel(pm));
        }
        return app;
    }

    // The event setting of the remote config (RemoteConfigClient.applyCommonConfig) and its default.
    public static int defaultCode;
    public static int value;
}
