package net.torranor;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.strategy.dispatch.HttpDispatcher;
import anet.channel.strategy.utils.d_2;
import anet.channel.util.ALog;

import apkmanager.stringen.v1.H54dd08ac;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.dralafen.CacheManager;
import net.defaults.DefaultValues;

/**
 * 策略服务的配置类
 */
public class StrategyConfig {
    private static volatile int timeout = 10 * 1000;
    private static volatile boolean dispatchEnabled = false;
    private static volatile boolean enabled = true;
    private static volatile ConfigListener listener = null;
    private static volatile long version = 0L;
    private static final List emptyList = new ArrayList<>();
    private static volatile Map<String, List<String>> domainMap = new ConcurrentHashMap<>();
    private static volatile List<String> domainList = new CopyOnWriteArrayList<>();
    private static volatile List<String> hosts = new CopyOnWriteArrayList<>();
    private static volatile Map<String, List<String>> hostGroups = new ConcurrentHashMap<>();

    public static boolean isDispatchEnabled() {
        return dispatchEnabled;
    }

    public static int getTimeout() {
        return timeout;
    }

    public static void setLimit(int time) {
    }

    public static void setPersistent(boolean flag) {

    }

    public static void logEnabled(boolean flag) {
        ALog.i(H54dd08ac._se_v1("")
                        .intern(),
                H54dd08ac._se_v1("")
                        .intern(), null, H54dd08ac._se_v1("").intern(), flag);
    }

    public static void setDebug(boolean flag) {

    }

    public static void setVerbose(boolean flag) {

    }

    public static void setTracing(boolean flag) {

    }

    public static void setTimeout(int time) {
        timeout = time;
    }

    public static void setDispatchEnabled(boolean enable) {
        dispatchEnabled = enable;
        int defalutValue = DefaultValues.value;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GlobalAppRuntimeInfo.getContext()).edit();
        editor.putBoolean(H54dd08ac._se_v1("")
                .intern(), dispatchEnabled);
        editor.apply();
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
        int defalutValue = DefaultValues.value;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GlobalAppRuntimeInfo.getContext()).edit();
        editor.putBoolean(H54dd08ac._se_v1("")
                .intern(), enabled);
        editor.apply();

    }

    /**
     * 添加需要做dispatch请求的host，格式为json数组
     */
    public static void addDispatchHosts(String json) {

        if (!GlobalAppRuntimeInfo.isTargetProcess()) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            int len = jsonArray.length();
            List<String> arrayList = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                String host = jsonArray.getString(i);
                if (d_2.c(host)) {
                    arrayList.add(host);
                }
            }
            HttpDispatcher.getInstance().addHosts(arrayList);
        } catch (JSONException e) {
            ALog.e(H54dd08ac._se_v1("")
                            .intern(),
                    H54dd08ac._se_v1("")
                            .intern(), null, e);
        }
    }

    public static void setVersion(long ver) {
        if (ver != version) {
            ALog.i(H54dd08ac._se_v1("")
                            .intern(),
                    H54dd08ac._se_v1("")
                            .intern(), null, H54dd08ac._se_v1("")
                    .intern(), version, H54dd08ac._se_v1("")
                    .intern(), ver);
            version = ver;

            int defalutValue = DefaultValues.value;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GlobalAppRuntimeInfo.getContext()).edit();
            editor.putLong("", version);
            editor.apply();

            CacheManager.clearAll();
        }
    }

    /**
     * 解析被解析域名的配置
     *
     */
    public static void parseDomainMap(String domains) {
        if (ALog.isPrintLog(2)) {
            ALog.i(H54dd08ac._se_v1("")
                            .intern(),
                    H54dd08ac._se_v1("")
                            .intern(), null, H54dd08ac._se_v1("")
                            .intern(), domains);
        }
        if (TextUtils.isEmpty(domains)) {
            return;
        }
        final Map<String, List<String>> originDomains = new ConcurrentHashMap<>();

        try {
            JSONObject hostJson = new JSONObject(domains);
            Iterator<String> iterator = hostJson.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = hostJson.get(key);
                try {
                    if (H54dd08ac._se_v1("")
                            .intern().equals(value)) {
                        originDomains.put(key, emptyList);
                    } else if (value instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) value;
                        int len = jsonArray.length();
                        List<String> list = new ArrayList<>(len);
                        for (int i = 0; i < len; i++) {
                            Object obj = jsonArray.get(i);
                            if (obj instanceof String) {
                                list.add((String) obj);
                            }
                        }
                        if (!list.isEmpty()) {
                            originDomains.put(key, list);
                        }
                    }
                } catch (JSONException ijose) {

                }
            }
            domainMap = originDomains;
        } catch (JSONException jsonErr) {
            ALog.e(H54dd08ac._se_v1("")
                            .intern(),
                    H54dd08ac._se_v1("")
                            .intern(), null, jsonErr);
        }
    }

    /**
     * 解析被解析域名的配置--List形式
     *
     */
    public static void parseStringList(String domains) {
        if (ALog.isPrintLog(2)) {
            ALog.i(H54dd08ac._se_v1("")
                            .intern(),
                    H54dd08ac._se_v1("").intern(), null, H54dd08ac._se_v1("").intern(), domains);
        }
        if (TextUtils.isEmpty(domains)) {
            return;
        }
        JSONArray diskDomains = null;
        try {
            diskDomains = new JSONArray(domains);
            int len = diskDomains.length();
            List<String> domainsList = new CopyOnWriteArrayList<>();

            for (int i = 0; i < len; i++) {
                String domain = diskDomains.getString(i);
                if (!domain.isEmpty()) {
                    domainsList.add(domain);
                }
            }
            domainList = domainsList;
        } catch (JSONException e) {
            ALog.e(H54dd08ac._se_v1("")
                            .intern(),
                    H54dd08ac._se_v1("")
                            .intern(), null, e);
        }
    }

    public static void parseHosts(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                JSONArray hostsJsonArray = jsonObj.getJSONArray(H54dd08ac._se_v1("")
                        .intern());
                int len = hostsJsonArray.length();
                CopyOnWriteArrayList<String> hosts = new CopyOnWriteArrayList<>();

                for (int i = 0; i < len; i++) {
                    String host = hostsJsonArray.getString(i);
                    if (d_2.c(host)) {
                        hosts.add(host);
                    }
                }
                StrategyConfig.hosts = hosts;
            } catch (JSONException e) {
                ALog.e(H54dd08ac._se_v1("")
                                .intern(),
                        H54dd08ac._se_v1("")
                                .intern(), null, e);
            }
        }
    }

    // 解析host分组配置，json object
    public static void parseHostGroups(String groups) {
        if (ALog.isPrintLog(2)) {
            ALog.i(H54dd08ac._se_v1("")
                            .intern(),
                    H54dd08ac._se_v1("").intern(), null, H54dd08ac._se_v1("").intern(), groups);
        }
        if (TextUtils.isEmpty(groups)) {
            return;
        }
        final Map<String, List<String>> hostGroupsMap = new ConcurrentHashMap<>();

        try {
            JSONObject hostGroups = new JSONObject(groups);
            Iterator<String> iterator = hostGroups.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = hostGroups.get(key);
                try {
                    if (H54dd08ac._se_v1("")
                            .intern().equals(value)) {
                        hostGroupsMap.put(key, emptyList);
                    } else if (value instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) value;
                        int len = jsonArray.length();
                        List<String> list = new ArrayList<>(len);
                        for (int i = 0; i < len; i++) {
                            Object obj = jsonArray.get(i);
                            if (obj instanceof String) {
                                list.add((String) obj);
                            }
                        }
                        if (!list.isEmpty()) {
                            hostGroupsMap.put(key, list);
                        }
                    }
                } catch (JSONException ijose) {

                }
            }
            StrategyConfig.hostGroups = hostGroupsMap;
        } catch (JSONException jsonErr) {
            ALog.e(H54dd08ac._se_v1("")
                            .intern(),
                    H54dd08ac._se_v1("")
                            .intern(), null, jsonErr);
        }
    }

    public static Map<String, List<String>> getDomainMap() {
        return domainMap;
    }

    public static List<String> getDomainList() {
        return domainList;
    }

    public static List<String> getHosts() {
        return hosts;
    }

    public static Map<String, List<String>> getHostGroups() {
        return hostGroups;
    }

    /**
     * 替换当前监听器：注销旧的，注册新的
     */
    public static void setListener(ConfigListener cl) {
        if (listener != null) {
            listener.unRegister();
        }
        cl.register();
        listener = cl;
    }
}
