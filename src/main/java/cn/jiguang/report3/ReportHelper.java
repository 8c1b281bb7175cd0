package cn.jiguang.report3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.device.NetworkInfoUtils;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.internal.JConstants;
import cn.jiguang.pushcmd.ActionDispatcher;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.ExecutorManager;

import common.util.log.helper.ErrorLogger;

import java.util.LinkedHashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    private static final LinkedHashSet defaultHosts = new LinkedHashSet();
    private static final String primaryHost;
    private static final String secondaryHost;

    private static final Object lock = new Object();
    private static volatile FutureTask future;
    private static ReportTask task;

    private static final LinkedHashSet testHosts = new LinkedHashSet();

    static {
        byte[] buf1 = new byte[]{};
        primaryHost = ByteUtils.decode(buf1);

        byte[] buf2 = new byte[]{};
        secondaryHost = ByteUtils.decode(buf2);

        defaultHosts.add(primaryHost);
        defaultHosts.add(secondaryHost);
    }

    public static LinkedHashSet getHosts() {
        if (JConstants.isTestEnv()) {
            LinkedHashSet set = testHosts;
            if (!set.isEmpty()) {
                return set;
            }
        }
        return defaultHosts;
    }

    public static void triggerReport(Context context, boolean flag) {
        if (task == null) {
            task = new ReportTask(context);
        }

        if (future == null || future.isCancelled() || future.isDone()) {
            synchronized (lock) {
                if (future == null || future.isCancelled() || future.isDone()) {
                    try {
                        future = new FutureTask(task, null);
                        String pool = H54dd08ac._se_v1("");
                        if (!ExecutorManager.execute(pool.intern(), future)) future.cancel(false);
                    } catch (Throwable t) {
                        String tag = H54dd08ac._se_v1("");
                        LogHelper.warn(tag.intern(), H54dd08ac._se_v1("").intern() + t);
                    }
                }
            }
        }

        if (!flag) return;

        try {
            future.get(10, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + ex);
        } catch (ExecutionException ex2) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + ex2);
        } catch (TimeoutException ex3) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + ex3);
        } catch (Throwable ex4) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + ex4);
        }
    }

    static boolean reportToHost(Context context, String host, String body) {
        SendResult result = HttpSender.sendCompressed(host, body, context, true, 3, 2);

        StringBuilder sb = new StringBuilder();
        sb.append(H54dd08ac._se_v1("").intern());

        int code = result.getCode();
        sb.append(code).append(H54dd08ac._se_v1("").intern());
        sb.append(host).append(H54dd08ac._se_v1("").intern());
        String responseBody = result.getBody();
        sb.append(responseBody);

        String tag = H54dd08ac._se_v1("").intern();

        LogHelper.debug(tag, sb.toString());

        if (result.getCode() != 0) return false;
        String respStr = result.getBody();
        if (TextUtils.isEmpty(respStr)) return false;

        try {
            JSONObject jsonObject = new JSONObject(respStr);

            String configKey = H54dd08ac._se_v1("").intern();
            JSONObject configObj = jsonObject.getJSONObject(configKey);

            ConfigCache.getInstance().update(context, configObj);
            return true;
        } catch (Throwable ex) {
            String errTag = H54dd08ac._se_v1("").intern();
            ErrorLogger.logError(errTag, ex, tag);
            return false;
        }
    }

    static String buildReportJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            String appKey = DeviceInfo.getAppKeyValue(context);

            long timestamp = ((Long) PrefsStore.getValue(context, ConfigEntry.serverTime())).longValue();
            int netType = NetworkUtils.getNetworkTypeCode(context);

            String operator = NetworkInfoUtils.getNetworkOperator2(context, false);

            String sdkVer = CoreInitializer.sdkVersion;

            json.put(H54dd08ac._se_v1("").intern(), netType);

            json.put(H54dd08ac._se_v1("").intern(), appKey);

            json.put(H54dd08ac._se_v1("").intern(), sdkVer);

            json.put(H54dd08ac._se_v1("").intern(), 0);

            if (timestamp != 0L) {
                json.put(H54dd08ac._se_v1("").intern(), timestamp);
            }

            if (operator != null) {
                json.put(H54dd08ac._se_v1("").intern(), operator);
            }

            Object result = ActionDispatcher.handleAction(context, H54dd08ac._se_v1("").intern(), null);

            String timeKey = H54dd08ac._se_v1("").intern();
            String latKey = H54dd08ac._se_v1("").intern();
            double latitude = 200.0;
            double longitude = 200.0;
            long locationTime = 0L;

            if (result instanceof Bundle) {
                try {
                    Bundle bundle = (Bundle) result;
                    latitude = bundle.getDouble(latKey);
                    longitude = bundle.getDouble(H54dd08ac._se_v1("").intern());

                    locationTime = bundle.getLong(timeKey);
                } catch (Throwable locErr) {
                    // Location retrieval failed — use defaults
                }
            }

            // Validate coordinate ranges: lat ∈ (-90, 90), lon ∈ (-180, 180)
            if (latitude > -90.0 && latitude < 90.0 && longitude > -180.0 && longitude < 180.0) {
                try {
                    json.put(latKey, latitude);

                    json.put(H54dd08ac._se_v1("").intern(), longitude);

                    json.put(timeKey, locationTime);
                } catch (Throwable t) {}
            }
        } catch (Throwable t) {
            // Top-level failure — return whatever we have
        }

        return json.toString();
    }

    static LinkedHashSet loadCachedHosts(Context context) {
        LinkedHashSet hosts = new LinkedHashSet();

        String cached = (String) PrefsStore.getValue(context, ConfigEntry.cachedHosts());
        if (TextUtils.isEmpty(cached)) return hosts;

        try {
            JSONArray arr = new JSONArray(cached);
            for (int i = 0; i < arr.length(); i++) {
                String host = arr.optString(i);
                hosts.add(host);
            }
        } catch (JSONException ex) {
            // JSON parse error — keep the hosts read so far
        }

        return hosts;
    }
}
