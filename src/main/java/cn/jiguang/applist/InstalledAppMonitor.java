package cn.jiguang.applist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.common.app.entity.AppInfo;
import cn.jiguang.common.app.helper.JsonEventHelper;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.prefs.BaseReporter;
import cn.jiguang.prefs.DebugConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import common.util.log.helper.ErrorLogger;

public class InstalledAppMonitor
        extends BaseReporter {
    private final AtomicBoolean firstRun;
    private List changedApps;
    private Set installedApps;
    private Set retainedApps;
    private Set blockedApps;
    private Context appContext;

    InstalledAppMonitor() {
        firstRun = new AtomicBoolean(true);
    }

    public static InstalledAppMonitor getInstance() {
        return InstalledAppMonitorHolder.INSTANCE;
    }

    public static void reportAppEvent(Context context, String packageName, int packageIndex, String action, int installedFlag, AppInfo appEntity) {
        try {
            Map appMap = JsonEventHelper.getAppMap(context);
            String appName = "";
            if (appMap != null) {
                AppInfo cachedApp = (AppInfo) appMap.get(packageName);
                if (cachedApp == null || TextUtils.isEmpty(cachedApp.appName)) {
                    cachedApp = JsonEventHelper.queryAppInfo(context, packageName);
                }
                if (cachedApp != null) {
                    appName = cachedApp.appName;
                }
            }
            JSONObject udpReportJson = new JSONObject();
            udpReportJson.put(H54dd08ac._se_v1("").intern(), action);
            udpReportJson.put(H54dd08ac._se_v1("").intern(), appName);
            udpReportJson.put(H54dd08ac._se_v1("").intern(), packageName);
            udpReportJson.put(H54dd08ac._se_v1("").intern(), installedFlag);
            if (appEntity.updateTime >= 0L) {
                udpReportJson.put(H54dd08ac._se_v1("").intern(), appEntity.updateTime);
            }
            if (appEntity.installTime >= 0L) {
                udpReportJson.put(H54dd08ac._se_v1("").intern(), appEntity.installTime);
            }
            if (packageIndex != -1000) {
                udpReportJson.put(H54dd08ac._se_v1("").intern(), packageIndex);
            }
            ActionHelper2.sendJson(context, udpReportJson, H54dd08ac._se_v1("").intern());
        } catch (JSONException e) {
            String warnMsg = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
            LogHelper.warn(H54dd08ac._se_v1("").intern(), warnMsg);
        }
    }

    private void handleIntent(Context context, Intent intent) {
        if (CodePolicy.getInstance().shouldSkip(1101)) {
            return;
        }
        String action = intent.getAction();
        String logTag = H54dd08ac._se_v1("").intern();
        if (action == null || TextUtils.isEmpty(action)) {
            LogHelper.warn(logTag, H54dd08ac._se_v1("").intern() + action + H54dd08ac._se_v1("").intern());
            return;
        }
        boolean isOnlyCaringApp = action.equals(DebugConfig.PACKAGE_ADDED_ACTION);
        if (isOnlyCaringApp || action.equals(DebugConfig.PACKAGE_REMOVED_ACTION)) {
            String dataString = intent.getDataString();
            if (dataString != null && !TextUtils.isEmpty(dataString) && dataString.length() > 8 && dataString.startsWith(H54dd08ac._se_v1("").intern())) {
                String packageName = dataString.substring(8);
                LogHelper.debug(logTag, H54dd08ac._se_v1("").intern() + action + H54dd08ac._se_v1("").intern() + packageName);
                String storeKey = isOnlyCaringApp ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern();
                String cacheContent = SafeFileStore.readCacheText(storeKey);
                Set packageSet = new HashSet();
                if (!TextUtils.isEmpty(cacheContent)) {
                    packageSet = JsonEventHelper.parseAppSet(cacheContent);
                }
                AppInfo appInfo = getAppInfo(context, packageName);
                if (appInfo == null) {
                    appInfo = new AppInfo();
                }
                if (TextUtils.isEmpty(appInfo.packageName) || !TextUtils.equals(appInfo.packageName, packageName)) {
                    appInfo.packageName = packageName;
                }
                packageSet.add(appInfo);
                SafeFileStore.writeCacheFile(storeKey, JsonEventHelper.toJson(packageSet));
            }
        }
    }

    private static AppInfo getAppInfo(Context context, String packageName) {
        Map appMap = JsonEventHelper.getAppMap(context);
        AppInfo appInfo;
        if (appMap != null && (appInfo = (AppInfo) appMap.get(packageName)) != null) {
            return appInfo;
        }
        appInfo = JsonEventHelper.queryAppInfo(context, packageName);
        return appInfo;
    }

    @Override
    protected String getTag(Context context) {
        appContext = context;
        return H54dd08ac._se_v1("").intern();
    }

    public void dispatchIntent(Context context, Intent intent) {
        String logTag = getTag(context);
        String dispatchLog = H54dd08ac._se_v1("").intern() + logTag + H54dd08ac._se_v1("").intern();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), dispatchLog);
        if (isCategoryEnabled()) {
            ActionHelper2.postTask(new ReportTask(this, context, intent));
        }
    }

    @Override
    protected boolean isStoreAllowed(Context context, String userId) {
        if (firstRun.get()) {
            return true;
        }
        return super.isStoreAllowed(context, userId);
    }

    @Override
    protected boolean isStoreExpired(Context context, String userId) {
        if (changedApps != null && !changedApps.isEmpty()) {
            return true;
        }
        if (installedApps != null && !installedApps.isEmpty()) {
            return true;
        }
        if (blockedApps != null && !blockedApps.isEmpty()) {
            return true;
        }
        if (retainedApps != null && !retainedApps.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    protected void collect(Context context, String userId) {
        if (CodePolicy.getInstance().shouldSkip(1101)) {
            return;
        }
        super.collect(context, userId);
        firstRun.set(false);
        String savedRetainedApps = SafeFileStore.readCacheText(H54dd08ac._se_v1("").intern());
        if (!TextUtils.isEmpty(savedRetainedApps)) {
            retainedApps = JsonEventHelper.parseAppSet(savedRetainedApps);
        }
        String savedBlockedApps = SafeFileStore.readCacheText(H54dd08ac._se_v1("").intern());
        if (!TextUtils.isEmpty(savedBlockedApps)) {
            blockedApps = JsonEventHelper.parseAppSet(savedBlockedApps);
        }
        Set storedInstalledApps = JsonEventHelper.getStoredApps(context);
        String logTag = H54dd08ac._se_v1("").intern();
        if (storedInstalledApps != null && !storedInstalledApps.isEmpty()) {
            LogHelper.debug(logTag, H54dd08ac._se_v1("").intern());
            List currentInstalledApps = JsonEventHelper.getInstalledApps(context, true, false);
            if (currentInstalledApps != null && !currentInstalledApps.isEmpty()) {
                LogHelper.debug(logTag, H54dd08ac._se_v1("").intern());
                if (currentInstalledApps.size() == 1) {
                    AppInfo singleApp = (AppInfo) currentInstalledApps.get(0);
                    if (singleApp.packageName.equals(context.getPackageName())) {
                        LogHelper.warn(logTag, H54dd08ac._se_v1("").intern());
                        return;
                    }
                }
                // Drop the apps present in both the stored and the current list, keeping only the differences.
                try {
                    installedApps = new HashSet(storedInstalledApps);
                    changedApps = new ArrayList(currentInstalledApps);
                    ArrayList sameCurrentApps = new ArrayList();
                    ArrayList sameStoredApps = new ArrayList();
                    for (AppInfo currentApp : (List<AppInfo>) changedApps) {
                        for (AppInfo storedApp : (Set<AppInfo>) installedApps) {
                            if (!storedApp.packageName.equals(currentApp.packageName)) continue;
                            sameStoredApps.add(storedApp);
                            sameCurrentApps.add(currentApp);
                        }
                    }
                    changedApps.removeAll(sameCurrentApps);
                    installedApps.removeAll(sameStoredApps);
                    LogHelper.debug(logTag, H54dd08ac._se_v1("").intern() + changedApps.size() + H54dd08ac._se_v1("").intern() + installedApps.size());
                } catch (Throwable diffThrowable) {
                    changedApps.clear();
                    installedApps.clear();
                    LogHelper.warn(logTag, H54dd08ac._se_v1("").intern() + diffThrowable);
                }
                try {
                    if (retainedApps != null && !retainedApps.isEmpty()) {
                        Iterator iterator = retainedApps.iterator();
                        while (iterator.hasNext()) {
                            AppInfo retainedApp = (AppInfo) iterator.next();
                            for (AppInfo changedApp : (List<AppInfo>) changedApps) {
                                if (!changedApp.packageName.equals(retainedApp.packageName)) continue;
                                iterator.remove();
                            }
                        }
                    }
                } catch (Throwable retainedThrowable) {
                    ErrorLogger.logThrowable(H54dd08ac._se_v1("").intern(), retainedThrowable, logTag);
                }
                try {
                    if (blockedApps != null && blockedApps.size() > 0) {
                        installedApps.removeAll(blockedApps);
                    }
                } catch (Throwable blockedThrowable) {
                    ErrorLogger.logThrowable(H54dd08ac._se_v1("").intern(), blockedThrowable, logTag);
                }
                if (installedApps.isEmpty() && changedApps.isEmpty()) {
                    LogHelper.debug(logTag, H54dd08ac._se_v1("").intern());
                } else {
                    String currentInstalledAppJson = JsonEventHelper.toJson(currentInstalledApps);
                    if (!TextUtils.isEmpty(currentInstalledAppJson)) {
                        LogHelper.debug(logTag, H54dd08ac._se_v1("").intern() + currentInstalledApps);
                        SafeFileStore.writeCacheFile(H54dd08ac._se_v1("").intern(), currentInstalledAppJson);
                    }
                }
                if ((blockedApps == null || blockedApps.isEmpty()) && (retainedApps == null || retainedApps.isEmpty())) {
                    LogHelper.debug(logTag, H54dd08ac._se_v1("").intern());
                }
            } else {
                LogHelper.warn(logTag, H54dd08ac._se_v1("").intern());
            }
        } else {
            LogHelper.warn(logTag, H54dd08ac._se_v1("").intern());
            AppListTask.getInstance().requestReport(context);
        }
    }

    @Override
    protected boolean isCategoryEnabled() {
        String logTag = H54dd08ac._se_v1("").intern();
        String message = H54dd08ac._se_v1("").intern();
        LogHelper.debug(logTag, message);
        return CodePolicy.getInstance().isEnabledForCode(1101);
    }

    @Override
    protected void report(Context context, String userId) {
        block23:
        {
            if (CodePolicy.getInstance().shouldSkip(1101)) {
                return;
            }
            String packageName = context.getPackageName();
            try {
                if (changedApps != null && !changedApps.isEmpty()) {
                    for (AppInfo appInfo : (List<AppInfo>) changedApps) {
                        if (TextUtils.equals(packageName, appInfo.packageName)) continue;
                        int appType = appInfo.appType;
                        String packageListKey = H54dd08ac._se_v1("").intern();
                        if (!JsonEventHelper.isExcluded(appType, packageListKey)) {
                            reportAppEvent(context, appInfo.packageName, appInfo.appType, H54dd08ac._se_v1("").intern(), 1, appInfo);
                            super.report(context, userId);
                            continue;
                        }
                        AppListTask.getInstance().requestReport(context);
                    }
                }
            } catch (Throwable changedThrowable) {
                break block23;
            }
            try {
                if (installedApps != null && !installedApps.isEmpty()) {
                    for (AppInfo installedApp : (Set<AppInfo>) installedApps) {
                        if (TextUtils.equals(packageName, installedApp.packageName)) continue;
                        int packageHashCode = JsonEventHelper.getAppType(JsonEventHelper.getPackageInfo(context, installedApp.packageName));
                        String blockPackageListKey = H54dd08ac._se_v1("").intern();
                        if (!JsonEventHelper.isExcluded(packageHashCode, blockPackageListKey)) {
                            reportAppEvent(context, installedApp.packageName, -1000, H54dd08ac._se_v1("").intern(), 1, installedApp);
                            super.report(context, userId);
                            continue;
                        }
                        AppListTask.getInstance().requestReport(context);
                    }
                }
            } catch (Throwable installedThrowable) {
                break block23;
            }
            try {
                if (retainedApps != null && !retainedApps.isEmpty()) {
                    for (AppInfo retainedApp : (Set<AppInfo>) retainedApps) {
                        String retainedPackageName = retainedApp.packageName;
                        if (TextUtils.equals(packageName, retainedPackageName)) continue;
                        int packageHashCode = JsonEventHelper.getAppType(JsonEventHelper.getPackageInfo(context, retainedPackageName));
                        String retainPackageListKey = H54dd08ac._se_v1("").intern();
                        if (!JsonEventHelper.isExcluded(packageHashCode, retainPackageListKey)) {
                            reportAppEvent(context, retainedPackageName, packageHashCode, H54dd08ac._se_v1("").intern(), 0, retainedApp);
                            super.report(context, userId);
                            continue;
                        }
                        AppListTask.getInstance().requestReport(context);
                    }
                    LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                    SafeFileStore.deleteCacheFile(H54dd08ac._se_v1("").intern());
                }
                if (blockedApps != null && !blockedApps.isEmpty()) {
                    for (AppInfo blockedApp : (Set<AppInfo>) blockedApps) {
                        if (TextUtils.equals(packageName, blockedApp.packageName)) continue;
                        int packageHashCode = JsonEventHelper.getAppType(JsonEventHelper.getPackageInfo(context, blockedApp.packageName));
                        String blockedPackageListKey = H54dd08ac._se_v1("").intern();
                        if (!JsonEventHelper.isExcluded(packageHashCode, blockedPackageListKey)) {
                            reportAppEvent(context, blockedApp.packageName, -1000, H54dd08ac._se_v1("").intern(), 0, blockedApp);
                            super.report(context, userId);
                            continue;
                        }
                        AppListTask.getInstance().requestReport(context);
                    }
                    LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                    SafeFileStore.deleteCacheFile(H54dd08ac._se_v1("").intern());
                }
                if ((changedApps == null || changedApps.isEmpty()) && (retainedApps == null || retainedApps.isEmpty())) {
                    LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                }
                if ((installedApps == null || installedApps.isEmpty()) && (blockedApps == null || blockedApps.isEmpty())) {
                    LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                }
            } catch (Throwable statsThrowable) {
                // Failures here are ignored; the cached lists are cleared below either way.
            }
        }
        changedApps = null;
        installedApps = null;
        retainedApps = null;
        blockedApps = null;
    }

    static final class InstalledAppMonitorHolder {
        static final InstalledAppMonitor INSTANCE = new InstalledAppMonitor();
    }

    static final class ReportTask implements Runnable {
        private final InstalledAppMonitor monitor;
        private final Context context;
        private final Intent intent;

        ReportTask(InstalledAppMonitor monitor, Context context, Intent intent) {
            this.monitor = monitor;
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            monitor.handleIntent(context, intent);
        }
    }
}
