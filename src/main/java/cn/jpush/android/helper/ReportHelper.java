/*
 * Builds one JSON object per report with msg_id and result, adds data, platform and type only when
 * they are set, and hands it to JCoreManager.onEvent; every public overload funnels into send. For
 * example, report("123", 1000, context) sends {"msg_id":"123","result":1000}.
 */
package cn.jpush.android.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;

import org.json.JSONObject;

// Reports what became of a push message (shown, opened, dropped... as a result code) to the core, which sends it
// on with its other reports (core event 14, report data).
public class ReportHelper {
    private static final String TAG = "ReportHelper";

    public static void report(String msgId, long code, Context context) {
        reportWithPlatform(msgId, null, (byte) 0, code, context);
    }

    public static void report(String msgId, long code, String data, Context context) {
        reportWithPlatform(msgId, data, (byte) 0, code, context);
    }

    public static void report(Context context, String msgId, long code, int type) {
        send(context, msgId, code, null, (byte) 0, type);
    }

    /**
     * Zero for platform or type means the key is left out, so a value of 0 is never sent.
     */
    public static void reportWithPlatform(String msgId, String data, byte platform, long code, Context context) {
        send(context, msgId, code, data, platform, 0);
    }

    private static void send(Context context, String msgId, long code, String data, byte platform, int type) {
        try {
            JSONObject json = new JSONObject();
            json.put("msg_id", msgId);
            json.put("result", code);
            // Null and empty data are both left out.
            if (!TextUtils.isEmpty(data)) json.put("data", data);
            if (platform != 0) json.put("platform", platform);
            if (type != 0) json.put("type", type);
            Logger.d(TAG, "report " + json);
            JCoreManager.onEvent(context, "push", 14, null, null, json);
        } catch (Throwable e) {
            Logger.ww(TAG, "report failed", e);
        }
    }
}
