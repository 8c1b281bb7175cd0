/*
 * Sends a small JSON report made of a numeric code and a message through ActionHelper2, but only
 * when a stored boolean switch is on. report falls back to the context from ContextHolder when
 * none is passed, logs a warning if there is still none, and logs any send failure instead of
 * throwing it.
 */
package cn.jiguang.dns;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.report2.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtil {

    private static JSONObject buildJson(int code, String message) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(H54dd08ac._se_v1("").intern(), code);
        // A null message is sent as an empty string so that the field is always present.
        if(message == null) {
            message = "";
        }

        json.put(H54dd08ac._se_v1("").intern(), message);
        return json;
    }

    public static void report(Context context, int code, String message) {
        Context target = context;
        if(context == null) {
            target = ContextHolder.getContext();
        }

        String tag = H54dd08ac._se_v1("").intern();
        if(target == null) {
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
        } else {
            // The switch is checked before the payload is built, so nothing is built or sent while
            // it is off.
            boolean enabled = ((Boolean)PrefsStore.getValue(target, ConfigEntry.newBoolFalseH())).booleanValue();
            if(!enabled) {
                return;
            }

            try {
                ActionHelper2.sendJson(target, buildJson(code, message), H54dd08ac._se_v1("").intern());
            } catch (Throwable e) {
                LogHelper.errorThrowable(tag, H54dd08ac._se_v1("").intern(), e);
            }
        }
    }
}
