package cn.jiguang.usagestats;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.event.EventReporter;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.prefs.BaseReporter;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsageUploader extends BaseReporter {
    private Context context;

    @Override
    protected void report(Context context, String reportId) {
        String TAG = StringDecoder._se_v1("").intern();

        if (CodePolicy.getInstance().shouldSkip(2600)) {
            return;
        }

        try {
            JSONArray usageData = UsageReporter.loadCachedRecords(context);
            if (usageData == null || usageData.length() == 0) {
                LogHelper.debug(TAG, StringDecoder._se_v1("").intern());
                return;
            }

            ArrayList<JSONArray> batches = EventReporter.splitIntoChunks(usageData);
            if (batches == null || batches.isEmpty()) {
                LogHelper.warn(TAG, StringDecoder._se_v1("").intern());
                return;
            }

            int total = batches.size();
            int batchNum = 0;
            for (JSONArray batch : batches) {
                JSONObject payload = new JSONObject();
                payload.put(StringDecoder._se_v1("").intern(), ++batchNum);
                payload.put(StringDecoder._se_v1("").intern(), total);
                payload.put(StringDecoder._se_v1("").intern(), batch);
                payload.put(StringDecoder._se_v1("").intern(), UUID.randomUUID().toString());

                ActionHelper2.sendJson(context, payload, StringDecoder._se_v1("").intern());
            }

            UsageReporter.clearCache(context);
            super.report(context, reportId);
        } catch (Throwable t) {
            ErrorLogger.logThrowable(t, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()), TAG);
        }
    }

    @Override
    protected String getTag(Context context) {
        this.context = context;
        return StringDecoder._se_v1("").intern();
    }

    @Override
    protected boolean isStoreAllowed(Context context, String reportId) {
        return true;
    }

    @Override
    protected boolean isStoreExpired(Context context, String reportId) {
        return super.isStoreExpired(context, reportId);
    }

    @Override
    protected void collect(Context context, String reportId) {
        super.collect(context, reportId);
    }

}
