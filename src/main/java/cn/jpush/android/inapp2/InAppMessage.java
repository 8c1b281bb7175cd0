/*
 * Holds an in-app message's title, content and timestamp. It is built directly by create or from
 * JSON by fromJson, and written back to a new JSONObject by toJson.
 */
package cn.jpush.android.inapp2;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import org.json.JSONObject;

public class InAppMessage {
    public long timestamp;
    public String title;
    public String content;

    public static InAppMessage create(String title, String content, long timestamp) {
        InAppMessage message = new InAppMessage();
        message.title = title;
        message.content = content;
        message.timestamp = timestamp;
        return message;
    }

    /**
     * A null input yields null. Missing keys do not throw; they fall back to the optString and
     * optLong defaults.
     */
    public static InAppMessage fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        InAppMessage message = new InAppMessage();
        message.title = json.optString(H54dd08ac._se_v1("").intern());
        message.content = json.optString(H54dd08ac._se_v1("").intern());
        message.timestamp = json.optLong(H54dd08ac._se_v1("").intern());
        return message;
    }

    public JSONObject toJson() {
        // Failures are reported through ErrorLogger and signalled by a null return, so callers
        // must check for null.
        try {
            JSONObject json = new JSONObject();
            json.put(H54dd08ac._se_v1("").intern(), this.title);
            json.put(H54dd08ac._se_v1("").intern(), this.content);
            json.put(H54dd08ac._se_v1("").intern(), this.timestamp);
            return json;
        } catch (Throwable throwable) {
            ErrorLogger.reportError(throwable, ErrorLogger.buildMessage(H54dd08ac._se_v1("").intern()),
                    H54dd08ac._se_v1("").intern());
            return null;
        }
    }

}
