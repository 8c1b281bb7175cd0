package cn.jiguang.metrics;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.entry.ReportEntry;
import cn.jiguang.device.NetworkInfoUtils;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.report2.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TimedReport extends ReportEntry {
    private long startTime;
    private long endTime;
    private long duration;
    private int responseCode;
    private int statusCode;
    private String networkType;
    private String networkName = networkType = H54dd08ac._se_v1("").intern();
    private int resultCode;

    public TimedReport(Context context, String name) {
        super(context, name);
        this.networkType = NetworkUtils.getNetworkType(context);
        String nn = NetworkInfoUtils.getNetworkOperator2(context, false);
        if (!TextUtils.isEmpty(nn)) {
            this.networkName = nn;
        }
    }

    @Override
    public JSONObject buildBody() {
        String statusKey = H54dd08ac._se_v1("").intern();
        JSONObject jsonBody = null;
        JSONObject fields;
        try {
            duration = endTime - startTime;
            fields = buildFields();
            fields.put(H54dd08ac._se_v1("").intern(), networkType);
            fields.put(H54dd08ac._se_v1("").intern(), networkName);
            fields.put(H54dd08ac._se_v1("").intern(), resultCode);
            fields.put(H54dd08ac._se_v1("").intern(), duration);
            fields.put(H54dd08ac._se_v1("").intern(), responseCode);
            fields.put(statusKey, statusCode);
            fields.put(statusKey, statusCode);
            jsonBody = fields;
        } catch (JSONException e) {
            String errMsg = ErrorLogger.messageBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
            LogHelper.debug(H54dd08ac._se_v1("").intern(), errMsg);
            jsonBody = null;
        }
        return jsonBody;
    }

    abstract JSONObject buildFields() throws JSONException;

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void markStart() {
        this.startTime = System.currentTimeMillis();
    }

    public void markEnd() {
        this.endTime = System.currentTimeMillis();
    }


}
