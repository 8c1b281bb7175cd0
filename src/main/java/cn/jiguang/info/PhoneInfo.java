package cn.jiguang.info;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.filter.CodePolicy;

import common.util.log.helper.ErrorLogger;

import org.json.JSONObject;

public class PhoneInfo {

    public String imei;

    public String imsi;

    public String deviceId;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (CodePolicy.getInstance().isEnabledForCode(1024)) {
                json.put(StringDecoder._se_v1("").intern(), TextUtils.isEmpty(deviceId) ? "" : deviceId);
            }
            // The IMSI code is queried, but the IMSI is not put into the JSON.
            CodePolicy.getInstance().isEnabledForCode(1023);
            if (CodePolicy.getInstance().isEnabledForCode(1025)) {
                json.put(StringDecoder._se_v1("").intern(), TextUtils.isEmpty(imei) ? "" : imei);
            }
            return json;
        } catch (Throwable unused) {
            return null;
        }
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(imei);
    }

    @Override
    public String toString() {
        StringBuilder builder = ErrorLogger.pairBuilder(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        ErrorLogger.appendQuoted(builder, deviceId, '\'', StringDecoder._se_v1("").intern());
        builder.append(imei);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
