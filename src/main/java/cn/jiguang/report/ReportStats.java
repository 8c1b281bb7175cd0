package cn.jiguang.report;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.reflect.ProcessHelper;
import cn.jiguang.resource.ResourceCache;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportStats {

    private int    typeCode;
    private String typeName;

    private int level;
    private int sequence;
    private int subSequence;

    private int successCount;
    private int failCount;

    private int totalCount;

    private Map  keyCounts;
    private String packageName;
    private Context context;

    public ReportStats() {
    }

    public ReportStats(Context context, ReportType type, int sequence, int subSequence) {
        if (null != type) {
            this.typeCode = type.code;
            this.typeName = type.name;
        }
        this.context = context;
        setValues(sequence, subSequence);
        keyCounts = new HashMap<>();
        packageName = ProcessHelper.getProcessName(context);
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setValues(final int sequence, int subSequence) {
        this.sequence = sequence;
        this.subSequence = subSequence;
        String level = ResourceCache.getConfigValue(sequence, 4);
        if (!TextUtils.isEmpty(level)) {
            try {
                this.level = Integer.parseInt(level);
            } catch (Throwable e) {
            }
        }
    }

    public void merge(ReportStats stats) {

        if (equals(stats)) {
            successCount += stats.successCount;
            failCount += stats.failCount;
            totalCount += stats.totalCount;

            for (String key : (Set<String>) stats.keyCounts.keySet()) {
                if (keyCounts.containsKey(key)) {
                    Integer count1 = (Integer) keyCounts.get(key);
                    Integer count2 = (Integer) stats.keyCounts.get(key);
                    if (null != count1 && null != count2) {
                        keyCounts.put(key, count1 + count2);
                    }
                } else {
                    Integer count = (Integer) stats.keyCounts.get(key);
                    if (null != count) {
                        keyCounts.put(key, count);
                    }
                }
            }
        }
    }

    public void countKey(String key) {
        totalCount++;
        Integer count = (Integer) keyCounts.get(key);
        if (null == count) {
            keyCounts.put(key, 1);

        } else {
            count++;
            keyCounts.put(key, count);
        }
    }

    public void fromJson(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        this.typeCode = jsonObject.optInt(StringDecoder._se_v1("").intern());
        this.typeName = jsonObject.optString(StringDecoder._se_v1("").intern());
        this.subSequence = jsonObject.optInt(StringDecoder._se_v1("").intern());
        this.sequence = jsonObject.optInt(StringDecoder._se_v1("").intern());
        this.level = jsonObject.optInt(StringDecoder._se_v1("").intern());
        this.successCount = jsonObject.optInt(StringDecoder._se_v1("").intern());
        this.failCount = jsonObject.optInt(StringDecoder._se_v1("").intern());
        this.totalCount = jsonObject.optInt(StringDecoder._se_v1("").intern());
        this.packageName = jsonObject.optString(StringDecoder._se_v1("").intern());

        JSONArray keyCountsArray = jsonObject.optJSONArray(StringDecoder._se_v1("").intern());
        keyCounts = new HashMap();

        for (int i = 0; keyCountsArray != null && i < keyCountsArray.length(); i++) {
            JSONObject obj = keyCountsArray.optJSONObject(i);
            if (null != obj) {
                String key = obj.optString(StringDecoder._se_v1("").intern());
                int count = obj.optInt(StringDecoder._se_v1("").intern());
                keyCounts.put(key, count);
            }

        }

    }

    public boolean isForeignPackage() {
        if (!TextUtils.isEmpty(packageName) && null != context) {
            return !packageName.equals(context.getPackageName());
        }
        return false;
    }

    public void incSuccess() {
        successCount++;
    }

    public void incFailure() {
        failCount++;
    }

    public String toJson() {
        JSONObject rst = new JSONObject();
        try {
            rst.put(StringDecoder._se_v1("").intern(), this.typeName);
            rst.put(StringDecoder._se_v1("").intern(), this.typeCode);
            rst.put(StringDecoder._se_v1("").intern(), subSequence);
            rst.put(StringDecoder._se_v1("").intern(), sequence);
            rst.put(StringDecoder._se_v1("").intern(), level);
            rst.put(StringDecoder._se_v1("").intern(), successCount);
            rst.put(StringDecoder._se_v1("").intern(), failCount);
            rst.put(StringDecoder._se_v1("").intern(), totalCount);
            rst.put(StringDecoder._se_v1("").intern(), packageName);

            Set keyCountSet = keyCounts.entrySet();

            JSONArray keyCountsArray = new JSONArray();
            for (Object o : keyCountSet) {
                Map.Entry entry = (Map.Entry) o;
                JSONObject obj = new JSONObject();
                obj.put(StringDecoder._se_v1("").intern(), entry.getKey());
                obj.put(StringDecoder._se_v1("").intern(), entry.getValue());
                keyCountsArray.put(obj);
            }

            rst.put(StringDecoder._se_v1("").intern(), keyCountsArray);
        } catch (Throwable e) {
            // ignore
        }
        return rst.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ReportStats stats = (ReportStats) o;

        if (getTypeCode() != stats.getTypeCode()) return false;
        if (subSequence != stats.subSequence) return false;
        if (sequence != stats.sequence) return false;
        if (level != stats.level) return false;

        if (typeName != null) {
            if (!typeName.equals(stats.typeName)) return false;
        } else {
            if (stats.typeName != null) return false;
        }

        return packageName != null ? packageName.equals(stats.packageName) : stats.packageName == null;

    }

    public String getPackageName() {
        return packageName;
    }
}
