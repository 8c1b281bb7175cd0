package cn.jiguang.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.facade.TrafficStats;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.model.ComponentInfo2;
import cn.jiguang.model.ExtraInfo;
import cn.jiguang.model.SyncConfig;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUtils {
    private static final Object lock = new Object();
    private static HashMap cachedPackages;

    public ServiceUtils() {
    }

    public static Bundle toBundle(HashMap map) {
        if (map != null && !map.isEmpty()) {
            Bundle bundle = new Bundle();
            Iterator iterator = map.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                bundle.putString(key, (String) map.get(key));
            }

            return bundle;
        } else {
            return null;
        }
    }

    public static ComponentInfo2 buildPackageInfo(Context context, String packageName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            return new ComponentInfo2(packageName, "", appInfo.targetSdkVersion);
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern()), StringDecryptor._se_v1("").intern());
            return null;
        }
    }

    public static String joinPackageEntries(List entries) {
        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < entries.size(); ++index) {
            String name = ((ComponentInfo2) entries.get(index)).name;
            String className = ((ComponentInfo2) entries.get(index)).className;
            builder.append(name);
            builder.append(StringDecryptor._se_v1("").intern());
            builder.append(className);
            builder.append(StringDecryptor._se_v1("").intern());
        }

        return builder.toString();
    }

    public static HashMap findExportedServices(Context context) {
        String tag = StringDecryptor._se_v1("").intern();

        try {
            HashMap services = new HashMap();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setAction(StringDecryptor._se_v1("").intern());
            List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, 0);
            if (resolveInfos != null && resolveInfos.size() != 0) {
                for (int index = 0; index < resolveInfos.size(); ++index) {
                    ServiceInfo serviceInfo = resolveInfos.get(index).serviceInfo;
                    String serviceName = serviceInfo.name;
                    String packageName = serviceInfo.packageName;
                    if (serviceName != null && packageName != null && !TextUtils.isEmpty(serviceName) && !TextUtils.isEmpty(packageName) && serviceInfo.exported && serviceInfo.enabled && !context.getPackageName().equals(packageName)) {
                        ComponentInfo2 entry = ComponentUtil.createServiceEntry(context, packageManager, packageName, serviceName);
                        if (entry != null) {
                            LogHelper.debug(tag, StringDecryptor._se_v1("").intern() + entry.toString());
                            services.put(entry.name, entry);
                        }
                    }
                }

                return services;
            } else {
                return null;
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern()), tag);
            return null;
        }
    }

    public static HashMap findUnregisteredServices(Context context, HashMap excluded) {
        String tag = StringDecryptor._se_v1("").intern();

        try {
            HashMap cached = cachedPackages;
            if (cached != null && !cached.isEmpty()) {
                return cachedPackages;
            } else {
                HashMap services = new HashMap();
                PackageManager packageManager = context.getPackageManager();
                Intent intent = new Intent();
                intent.setAction(StringDecryptor._se_v1("").intern());
                List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, 0);
                if (resolveInfos != null && resolveInfos.size() != 0) {
                    for (int index = 0; index < resolveInfos.size(); ++index) {
                        ServiceInfo serviceInfo = resolveInfos.get(index).serviceInfo;
                        String serviceName = serviceInfo.name;
                        String packageName = serviceInfo.packageName;
                        if (serviceName != null && packageName != null && !TextUtils.isEmpty(serviceName) && !TextUtils.isEmpty(packageName) && (excluded == null || !excluded.containsKey(packageName)) && !context.getPackageName().equals(packageName)) {
                            int permission = packageManager.checkPermission(packageName + StringDecryptor._se_v1("").intern(), packageName);
                            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 128);
                            if (appInfo != null && appInfo.metaData != null) {
                                String appKey = AppInfoHelper.getMetaDataString(appInfo.metaData, StringDecryptor._se_v1("").intern());
                                if (permission == 0 && !TextUtils.isEmpty(appKey) && appKey.length() == 24 && !context.getPackageName().equals(appInfo.packageName)) {
                                    ComponentInfo2 entry = new ComponentInfo2(packageName, "", appInfo.targetSdkVersion);
                                    entry.packageName = packageName + StringDecryptor._se_v1("").intern();
                                    services.put(entry.name, entry);
                                }
                            }
                        }
                    }

                    cachedPackages = services;
                    LogHelper.debug(tag, StringDecryptor._se_v1("").intern() + services.toString());
                    return services;
                } else {
                    return null;
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern()), tag);
            return null;
        }
    }

    public static List fillTargetSdk(Context context, List entries) {
        if (entries != null && !entries.isEmpty()) {
            for (int index = 0; index < entries.size(); ++index) {
                try {
                    String name = ((ComponentInfo2) entries.get(index)).name;
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(name, 128);
                    ((ComponentInfo2) entries.get(index)).type = appInfo.targetSdkVersion;
                } catch (Throwable e) {
                    // Package not available; the entry is left unchanged.
                }
            }

            return entries;
        } else {
            return null;
        }
    }

    public static List applyPolicy(SyncConfig config, List packages) {
        return config == null ? packages : collectPackages(config, selectByPolicy(config, packages));
    }

    public static List parseEntries(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            String[] items = text.split(StringDecryptor._se_v1("").intern());
            ArrayList entries = new ArrayList();

            for (String item : items) {
                String[] parts = item.split(StringDecryptor._se_v1("").intern());
                if (parts.length < 2) {
                    String message = StringDecryptor._se_v1("").intern() + item;
                    LogHelper.debug(StringDecryptor._se_v1("").intern(), message);
                } else {
                    String name = parts[0];
                    String className = parts[1];
                    ComponentInfo2 entry = new ComponentInfo2();
                    entry.name = name;
                    entry.className = className;
                    entry.priority = 1;
                    entry.flags = 4;
                    entries.add(entry);
                }
            }

            return entries;
        }
    }

    private static List filterMissing(List names, List packages) {
        return filterByMembership(names, packages, false);
    }

    private static List filterByMembership(List names, List packages, boolean keepMatches) {
        if (names != null && names.size() != 0) {
            ArrayList result = new ArrayList();

            for (String packageName : (List<String>) packages) {
                boolean contains = names.contains(packageName);
                String tag = StringDecryptor._se_v1("").intern();
                if (contains) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(packageName);
                    if (!keepMatches) {
                        LogHelper.debug(tag, builder.append(StringDecryptor._se_v1("").intern()).toString());
                        continue;
                    }
                    LogHelper.debug(tag, builder.append(StringDecryptor._se_v1("").intern()).toString());
                    result.add(packageName);
                }
                if (!keepMatches) {
                    LogHelper.debug(tag, packageName + StringDecryptor._se_v1("").intern());
                    result.add(packageName);
                }
            }

            return result;
        }
        return packages;
    }

    private static JSONArray aggregateUsage(Context context, JSONArray usage) {
        String tag = StringDecryptor._se_v1("").intern();
        String separator = StringDecryptor._se_v1("").intern();
        if (usage != null) {
            try {
                if (usage.length() <= 0) {
                    return usage;
                }

                // time -> name -> code -> state -> count
                HashMap dayStats = new HashMap();
                int index = 0;

                while (true) {
                    int length = usage.length();
                    String timeKey = StringDecryptor._se_v1("").intern();
                    String expectedType = StringDecryptor._se_v1("").intern();
                    String typeKey = StringDecryptor._se_v1("").intern();
                    if (index < length) {
                        JSONObject record = usage.getJSONObject(index);
                        String type = record.optString(typeKey);
                        if (!expectedType.equals(type)) {
                            LogHelper.warn(tag, StringDecryptor._se_v1("").intern() + type);
                            ++index;
                            continue;
                        }

                        JSONArray items = record.optJSONArray(StringDecryptor._se_v1("").intern());
                        if (items != null && items.length() > 0) {
                            long time = record.optLong(timeKey);
                            Iterator iterator = dayStats.entrySet().iterator();
                            long day;
                            Map groups;

                            // Reuse the bucket of an already collected record from the same day.
                            while (true) {
                                if (!iterator.hasNext()) {
                                    day = time;
                                    groups = null;
                                    break;
                                }

                                Map.Entry dayEntry = (Map.Entry) iterator.next();
                                day = (Long) dayEntry.getKey();
                                if (IoUtils.isSameDay(time * 1000L, 1000L * day)) {
                                    groups = (Map) dayEntry.getValue();
                                    break;
                                }
                            }

                            if (groups == null) {
                                groups = new HashMap();
                            }

                            for (int itemIndex = 0; itemIndex < items.length(); ++itemIndex) {
                                JSONObject item = items.optJSONObject(itemIndex);
                                JSONArray events = item.getJSONArray(StringDecryptor._se_v1("").intern());
                                if (events != null && events.length() > 0) {
                                    String name = item.optString(StringDecryptor._se_v1("").intern());

                                    for (int eventIndex = 0; eventIndex < events.length(); ++eventIndex) {
                                        JSONObject event = events.getJSONObject(eventIndex);
                                        if (event != null) {
                                            int code = event.getInt(StringDecryptor._se_v1("").intern());
                                            int state = event.getInt(StringDecryptor._se_v1("").intern());
                                            if (groups.containsKey(name)) {
                                                Map codes = (Map) groups.get(name);
                                                Map counts;
                                                if (codes.containsKey(code)) {
                                                    counts = (Map) codes.get(code);
                                                    if (counts.containsKey(state)) {
                                                        counts.put(state, ((Integer) counts.get(state)).intValue() + 1);
                                                    } else {
                                                        counts.put(state, 1);
                                                    }
                                                } else {
                                                    counts = new HashMap();
                                                    counts.put(state, 1);
                                                }

                                                codes.put(code, counts);
                                                groups.put(name, codes);
                                            } else {
                                                HashMap counts = new HashMap();
                                                counts.put(state, 1);
                                                HashMap codes = new HashMap();
                                                codes.put(code, counts);
                                                groups.put(name, codes);
                                            }
                                        }
                                    }
                                }
                            }

                            dayStats.put(day, groups);
                        }
                        ++index;
                        continue;
                    }

                    JSONArray result = new JSONArray();

                    for (Map.Entry dayEntry : (Set<Map.Entry>) dayStats.entrySet()) {
                        JSONArray groupArray = new JSONArray();

                        for (Map.Entry groupEntry : (Set<Map.Entry>) ((Map) dayEntry.getValue()).entrySet()) {
                            JSONObject group = new JSONObject();
                            group.put(StringDecryptor._se_v1("").intern(), groupEntry.getKey());
                            JSONArray lines = new JSONArray();

                            for (Map.Entry codeEntry : (Set<Map.Entry>) ((Map) groupEntry.getValue()).entrySet()) {
                                Integer code = (Integer) codeEntry.getKey();
                                Map counts = (Map) codeEntry.getValue();
                                int count1;
                                if (counts.containsKey(1)) {
                                    count1 = (Integer) counts.get(1);
                                } else {
                                    count1 = 0;
                                }

                                int count101;
                                if (counts.containsKey(101)) {
                                    count101 = (Integer) counts.get(101);
                                } else {
                                    count101 = 0;
                                }

                                int count102;
                                if (counts.containsKey(102)) {
                                    count102 = (Integer) counts.get(102);
                                } else {
                                    count102 = 0;
                                }

                                int count103;
                                if (counts.containsKey(103)) {
                                    count103 = (Integer) counts.get(103);
                                } else {
                                    count103 = 0;
                                }

                                lines.put(code + separator + (count1 + count101 + count102 + count103) + separator + count1
                                        + separator + count101 + separator + count102 + separator + count103);
                            }

                            group.put(StringDecryptor._se_v1("").intern(), lines);
                            groupArray.put(group);
                        }

                        if (groupArray.length() > 0) {
                            JSONObject dayObject = new JSONObject();
                            dayObject.put(StringDecryptor._se_v1("").intern(), groupArray);
                            dayObject.put(timeKey, ((Long) dayEntry.getKey()).longValue());
                            dayObject.put(typeKey, expectedType);
                            result.put(dayObject);
                        }
                    }

                    if (result.length() > 0) {
                        return result;
                    }

                    return usage;
                }
            } catch (Throwable e) {
                LogHelper.warnQuiet(tag, ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern()).append(e.getMessage()).toString());
                return null;
            }
        }

        return usage;
    }

    public static void reportUsage(Context context, SyncConfig config, List infos) {
        boolean debugMode = config.debugMode;
        String tag = StringDecryptor._se_v1("").intern();
        if (debugMode) {
            JSONObject report = buildUsageReport(infos);
            LogHelper.debug(tag, StringDecryptor._se_v1("").intern() + report);
            saveUsageReport(context, report);
        } else {
            LogHelper.warn(tag, StringDecryptor._se_v1("").intern());
        }

    }

    private static void saveUsageReport(Context context, JSONObject report) {
        if (report != null) {
            try {
                report.put(StringDecryptor._se_v1("").intern(), TrafficStats.getElapsedNow(context));
                report.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                synchronized (lock) {
                    JSONObject stored = SafeFileStore.readJsonObject(StringDecryptor._se_v1("").intern());
                    if (stored == null) {
                        stored = new JSONObject();
                    }

                    JSONArray reports = stored.optJSONArray(StringDecryptor._se_v1("").intern());
                    if (reports == null) {
                        reports = new JSONArray();
                    }

                    reports.put(report);
                    stored.put(StringDecryptor._se_v1("").intern(), reports);
                    SafeFileStore.writeCacheObject(StringDecryptor._se_v1("").intern(), stored);
                    LogHelper.debug("", StringDecryptor._se_v1("").intern() + stored.toString());
                }
            } catch (Throwable e) {
                ErrorLogger.logError(e, ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern()), "");
            }

        }
    }

    public static String toQueryString(HashMap map) {
        if (map != null && !map.isEmpty()) {
            Uri.Builder builder = new Uri.Builder();
            Iterator iterator = map.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                builder.appendQueryParameter(key, (String) map.get(key));
            }

            return builder.toString();
        } else {
            return null;
        }
    }

    private static List selectByPolicy(SyncConfig config, List packages) {
        if (!TextUtils.isEmpty(config.serverUrl) && !config.serverUrl.equals(StringDecryptor._se_v1("").intern())) {
            List names = config.whiteList;
            String mode = config.serverUrl;
            if (!mode.equals(StringDecryptor._se_v1("").intern())) {
                if (!mode.equals(StringDecryptor._se_v1("").intern())) {
                    return packages;
                } else {
                    return filterPresent(names, packages);
                }
            } else {
                return filterMissing(names, packages);
            }
        } else {
            return packages;
        }
    }

    private static List filterPresent(List names, List packages) {
        return filterByMembership(names, packages, true);
    }

    public static JSONArray loadUsage(Context context) {
        JSONObject stored;
        synchronized (lock) {
            stored = SafeFileStore.readJsonObject(StringDecryptor._se_v1("").intern());
        }

        JSONArray usage = (stored == null ? new JSONObject() : stored).optJSONArray(StringDecryptor._se_v1("").intern());
        if (usage != null && usage.length() != 0) {
            return aggregateUsage(context, usage);
        } else {
            LogHelper.debug(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            return null;
        }
    }

    private static JSONObject buildUsageReport(List infos) {
        String tag = StringDecryptor._se_v1("").intern();
        if (infos != null && infos.size() != 0) {
            JSONArray items = new JSONArray();

            for (ExtraInfo info : (List<ExtraInfo>) infos) {
                try {
                    HashMap params = info.params;
                    if (params != null && !params.isEmpty()) {
                        JSONObject item = new JSONObject();
                        item.put(StringDecryptor._se_v1("").intern(), info.text);
                        JSONArray values = new JSONArray();
                        HashMap paramMap = info.params;

                        for (Integer key : (Set<Integer>) paramMap.keySet()) {
                            JSONObject value = new JSONObject();
                            value.put(StringDecryptor._se_v1("").intern(), key);
                            value.put(StringDecryptor._se_v1("").intern(), paramMap.get(key));
                            values.put(value);
                        }

                        item.put(StringDecryptor._se_v1("").intern(), values);
                        items.put(item);
                    }
                } catch (Throwable e) {
                    ErrorLogger.logFailure(StringDecryptor._se_v1("").intern(), e, tag);
                }
            }

            JSONObject report = new JSONObject();

            try {
                report.put(StringDecryptor._se_v1("").intern(), items);
            } catch (JSONException e) {
            }

            return report;
        } else {
            LogHelper.debug(tag, StringDecryptor._se_v1("").intern());
            return null;
        }
    }

    private static List collectPackages(SyncConfig config, List packages) {
        return filterMissing(config.blackList, packages);
    }

    public static void clearCache(Context context) {
        SafeFileStore.deleteCacheFile(StringDecryptor._se_v1("").intern());
    }
}
