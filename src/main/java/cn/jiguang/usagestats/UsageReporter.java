package cn.jiguang.usagestats;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.store.DataInfo;

import common.util.log.helper.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsageReporter {

    public static void reportEvent(Context context, String eventType, int subCode) {
        recordEvent(context, eventType, eventType, subCode);
    }

    public static void recordEvent(Context context, String eventType, String eventDetail, int subCode) {
        if (!CodePolicy.getInstance().checkAllowedStatus(2600)) {
            return;
        }

        saveRecord(context == null ? ContextHolder.getContext(context) : context,
                new DataInfo()
                        .setName(eventType)
                        .setValue(eventDetail)
                        .setType(subCode)
                        .setTimestamp(System.currentTimeMillis()));
    }

    private static void saveRecord(Context context, DataInfo info) {
        JSONObject json = recordToJson(info);
        String message = StringDecoder._se_v1("").intern() + json;
        LogHelper.debug(StringDecoder._se_v1("").intern(), message);
        if (json != null) {
            appendToCache(context, json);
        }
    }

    private static JSONObject recordToJson(DataInfo info) {
        final String methodTag = StringDecoder._se_v1("").intern();
        if (info == null) {
            LogHelper.debug(methodTag, "");
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder._se_v1("").intern(), info.getName());
            json.put(StringDecoder._se_v1("").intern(), info.getValue());
            json.put(StringDecoder._se_v1("").intern(), info.getType());
            json.put(StringDecoder._se_v1("").intern(), info.getTimestamp());
            return json;
        } catch (Throwable e) {
            ErrorLogger.logError(StringDecoder._se_v1("").intern(), e, methodTag);
            return null;
        }
    }

    private static void appendToCache(Context ctx, JSONObject json) {
        final String TAG = StringDecoder._se_v1("").intern();
        if (json == null) {
            LogHelper.debug(TAG, StringDecoder._se_v1("").intern());
            return;
        }

        LogHelper.debug(TAG, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()).append(json.toString()).toString());
        try {
            synchronized (StringDecoder._se_v1("").intern()) {
                JSONObject cacheData = SafeFileStore.readJsonObject(StringDecoder._se_v1("").intern());
                if (cacheData == null) {
                    cacheData = new JSONObject();
                }
                JSONArray sessions = cacheData.optJSONArray(StringDecoder._se_v1("").intern());
                if (sessions == null) {
                    sessions = new JSONArray();
                }
                sessions.put(json);
                cacheData.put(StringDecoder._se_v1("").intern(), sessions);
                SafeFileStore.writeCacheObject(StringDecoder._se_v1("").intern(), cacheData);
            }
        } catch (Throwable e) {
            final String TAG1 = StringDecoder._se_v1("").intern();
            ErrorLogger.logThrowable(e, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()), TAG1);
        }
    }

    public static void clearCache(Context ctx) {
        synchronized (StringDecoder._se_v1("").intern()) {
            SafeFileStore.deleteCacheFile(StringDecoder._se_v1("").intern());
        }
    }

    public static JSONArray loadCachedRecords(Context context) {
        if (CodePolicy.getInstance().shouldSkip(2600)) {
            return new JSONArray();
        }
        JSONObject data = null;
        synchronized (StringDecoder._se_v1("").intern()) {
            data = SafeFileStore.readJsonObject(StringDecoder._se_v1("").intern());
        }
        if (data == null) {
            data = new JSONObject();
        }
        JSONArray sessions = data.optJSONArray(StringDecoder._se_v1("").intern());

        boolean hasSessions = sessions != null && sessions.length() != 0;

        if (!hasSessions) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("")
                    .intern());
            return new JSONArray();
        }

        return buildReport(context, sessions);
    }

    private static JSONArray buildReport(Context ctx, JSONArray allRecords) {
        final String TAG = StringDecoder._se_v1("").intern();

        try {
            if (allRecords == null || allRecords.length() <= 0) {
                return new JSONArray();
            }

            LogHelper.debug(TAG, StringDecoder._se_v1("").intern() + allRecords.toString());

            // category -> action -> status -> count
            Map<String, Map<String, Map<Integer, Integer>>> statsMap = new HashMap<>();
            // category -> timestamp
            Map<String, Long> earliestTime = new HashMap<>();
            Map<String, Long> latestTime = new HashMap<>();

            String prefix = StringDecoder._se_v1("").intern();
            String errCodeField = StringDecoder._se_v1("").intern();
            String valueField = StringDecoder._se_v1("").intern();
            String secondField = StringDecoder._se_v1("").intern();

            for (int i = 0; i < allRecords.length(); i++) {
                String lastField = StringDecoder._se_v1("").intern();

                JSONObject record = allRecords.getJSONObject(i);
                String category = record.optString(secondField);
                String action = record.optString(valueField);
                // a category equal to its action is kept apart by a prefix
                if (TextUtils.equals(category, action)) {
                    category = prefix + category;
                }
                int status = record.optInt(errCodeField);
                long ts = record.optLong(lastField);

                Map<String, Map<Integer, Integer>> actionMap;
                Map<Integer, Integer> statusCount;
                if (statsMap.containsKey(category)) {
                    long earliest = earliestTime.get(category) == null ? ts : earliestTime.get(category);
                    long latest = latestTime.get(category) == null ? ts : latestTime.get(category);
                    if (ts <= earliest) {
                        earliestTime.put(category, ts);
                    }
                    if (ts >= latest) {
                        latestTime.put(category, ts);
                    }

                    actionMap = statsMap.get(category);
                    if (actionMap.containsKey(action)) {
                        statusCount = actionMap.get(action);
                        if (statusCount.containsKey(status)) {
                            statusCount.put(status, statusCount.get(status) + 1);
                        } else {
                            statusCount.put(status, 1);
                        }
                    } else {
                        statusCount = new HashMap<>();
                        statusCount.put(status, 1);
                    }
                    actionMap.put(action, statusCount);
                } else {
                    actionMap = new HashMap<>();
                    statusCount = new HashMap<>();
                    statusCount.put(status, 1);
                    actionMap.put(action, statusCount);
                    earliestTime.put(category, ts);
                    latestTime.put(category, ts);
                }
                statsMap.put(category, actionMap);
            }
            JSONArray jsonArr = new JSONArray();

            for (Map.Entry<String, Map<String, Map<Integer, Integer>>> catEntry : statsMap.entrySet()) {
                JSONObject jsonCat = new JSONObject();
                long ets = earliestTime.get(catEntry.getKey());
                long lts = latestTime.get(catEntry.getKey());
                String catName = catEntry.getKey();

                JSONArray timeArr = new JSONArray();
                timeArr.put(ets / 1000L);       // convert to sec
                timeArr.put(lts / 1000L);
                jsonCat.put(StringDecoder._se_v1("").intern(), timeArr);

                catName = catName.startsWith(prefix) ? catName.substring(1) : catName;

                JSONArray jsonArr1 = new JSONArray();

                for (Map.Entry<String, Map<Integer, Integer>> actEntry : catEntry.getValue().entrySet()) {
                    JSONObject jsonAct = new JSONObject();
                    String actName = actEntry.getKey();
                    Map<Integer, Integer> statusMap = actEntry.getValue();
                    int total;
                    int succ = 0;
                    if (statusMap.containsKey(0)) {
                        succ = statusMap.get(0);
                    }
                    int timeout = 0;
                    if (statusMap.containsKey(-1)) {
                        timeout = statusMap.get(-1);
                    }
                    int dup = 0;
                    if (statusMap.containsKey(-2)) {
                        dup = statusMap.get(-2);
                    }
                    int filtered = 0;
                    if (statusMap.containsKey(-3)) {
                        filtered = statusMap.get(-3);
                    }
                    int netErr = 0;
                    if (statusMap.containsKey(-4)) {
                        netErr = statusMap.get(-4);
                    }
                    int missing = 0;
                    if (statusMap.containsKey(-5)) {
                        missing = statusMap.get(-5);
                    }
                    int disabled = 0;
                    if (statusMap.containsKey(-6)) {
                        disabled = statusMap.get(-6);
                    }
                    total = succ + timeout + dup + filtered + netErr + missing + disabled;

                    String separator = StringDecoder._se_v1(""
                            ).intern();
                    String countStr;

                    if (catName.equals(StringDecoder._se_v1("").intern())) {
                        int suspicious = 0;
                        int onQueue = 0;
                        if (statusMap.containsKey(1)) {
                            suspicious = statusMap.get(1);
                        }
                        if (statusMap.containsKey(2)) {
                            onQueue = statusMap.get(2);
                        }
                        total = total+suspicious+onQueue;
                        countStr = separator + suspicious + separator + onQueue;
                    }else if(catName.equals(StringDecoder._se_v1("").intern())){
                        int pre = 0;
                        if (statusMap.containsKey(1)) {
                            pre = statusMap.get(1);
                        }
                        int rvk = 0;
                        if (statusMap.containsKey(2)) {
                            rvk = statusMap.get(2);
                        }
                        int fnih = 0;
                        if (statusMap.containsKey(3)) {
                            fnih = statusMap.get(3);
                        }
                        int entOut = 0;
                        if (statusMap.containsKey(4)) {
                            entOut = statusMap.get(4);
                        }
                        int enFg = 0;
                        if (statusMap.containsKey(5)) {
                            enFg = statusMap.get(5);
                        }
                        total = total+pre+rvk+fnih+entOut+enFg;
                        countStr = separator + pre + separator + rvk + separator + fnih + separator + entOut + separator + enFg;
                    } else {
                        countStr = "";
                    }
                    String stat = total + separator + succ + separator + timeout + separator + dup + separator + filtered
                            + separator + netErr + separator + missing + separator + disabled + countStr;
                    jsonAct.put(errCodeField, stat);
                    jsonAct.put(valueField, actName);
                    jsonArr1.put(jsonAct);
                }

                jsonCat.put(secondField, catName);
                jsonCat.put(StringDecoder._se_v1("").intern(), jsonArr1);
                LogHelper.info(TAG, StringDecoder._se_v1("").intern() + jsonCat.toString());
                jsonArr.put(jsonCat);
            }

            if (jsonArr.length() > 0) {
                return jsonArr;
            }
            return new JSONArray();
        } catch (Throwable e) {
            LogHelper.warnQuiet(TAG, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
            return null;
        }
    }
}
