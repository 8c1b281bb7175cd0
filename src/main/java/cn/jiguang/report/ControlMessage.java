/*
 * Holds one control message read from JSON. fromJsonString parses the text and passes the
 * JSONObject to fromJson, which copies each known key into a public field and keeps the object's
 * string form in rawJson. A missing key does not fail; the field gets the org.json default of 0,
 * false or an empty string. toString renders the fields in a fixed order for logging.
 */
package cn.jiguang.report;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.report2.LogHelper;
import cn.jiguang.device.ByteUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlMessage {

    public int    type;
    public String title    = "";
    public String content  = "";
    public String link     = "";
    public String subtitle = "";
    public String extraText    = "";
    public String icon         = "";
    public String extra        = "";
    /**
     * Set by fromJson to jsonObject.toString(), so it holds the re-serialized object, which need
     * not match the caller's input text character for character.
     */
    public String rawJson      = "";
    public int    messageId;
    public int    retryCount;
    public boolean silent          = false;
    public boolean autoCancel      = false;
    public int     priority;

    /**
     * Lookup keys used by fromJson, each decoded once when the class loads; fromJson reads exactly
     * one field per key.
     */
    public static final String KEY_TYPE        = ByteUtils.decode(new byte[] {});
    public static final String KEY_TITLE       = ByteUtils.decode(new byte[] {});
    public static final String KEY_PRIORITY    = ByteUtils.decode(new byte[] {});
    public static final String KEY_CONTENT     = ByteUtils.decode(new byte[] {});
    public static final String KEY_SUBTITLE    = ByteUtils.decode(new byte[] {});
    public static final String KEY_LINK        = ByteUtils.decode(new byte[] {});
    public static final String KEY_ICON        = ByteUtils.decode(new byte[] {});
    public static final String KEY_RETRY_COUNT = ByteUtils.decode(new byte[] {});
    public static final String KEY_EXTRA_TEXT  = ByteUtils.decode(new byte[] {});
    public static final String KEY_MESSAGE_ID  = ByteUtils.decode(new byte[] {});
    public static final String KEY_SILENT      = ByteUtils.decode(new byte[] {});
    public static final String KEY_AUTO_CANCEL = ByteUtils.decode(new byte[] {});

    /**
     * Stores only the text; every other field keeps its declared default until fromJson assigns
     * it.
     */
    public ControlMessage(String rawJson) {
        this.rawJson = rawJson;
    }

    /**
     * Returns null in two cases: null or empty input, which is logged first, and text org.json
     * cannot parse, whose JSONException is dropped without logging. Otherwise it returns what
     * fromJson builds.
     */
    public static ControlMessage fromJsonString(String jsonString) {
        ControlMessage controlMessage = null;
        if (TextUtils.isEmpty(jsonString)) {
            LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return controlMessage;
        }

        try {
            JSONObject jObj = new JSONObject(jsonString);
            controlMessage = fromJson(jObj);
        } catch (JSONException e) {
        }

        return controlMessage;
    }

    /**
     * A null object is logged as a warning and yields null; any other object always yields a
     * message. The opt calls never throw on a missing key: optInt gives 0, optBoolean false and
     * optString an empty string, so {} gives type 0, priority 0, silent false and an empty title.
     */
    public static ControlMessage fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return null;
        }

        ControlMessage controlMessage = new ControlMessage(jsonObject.toString());
        controlMessage.type = jsonObject.optInt(KEY_TYPE);
        controlMessage.title = jsonObject.optString(KEY_TITLE);
        controlMessage.icon = jsonObject.optString(KEY_ICON);
        controlMessage.subtitle = jsonObject.optString(KEY_SUBTITLE);
        controlMessage.priority = jsonObject.optInt(KEY_PRIORITY, 0);
        controlMessage.content = jsonObject.optString(KEY_CONTENT, "");
        controlMessage.messageId = jsonObject.optInt(KEY_MESSAGE_ID);
        controlMessage.link = jsonObject.optString(KEY_LINK);
        controlMessage.extraText = jsonObject.optString(KEY_EXTRA_TEXT);
        controlMessage.retryCount = jsonObject.optInt(KEY_RETRY_COUNT);
        controlMessage.silent = jsonObject.optBoolean(KEY_SILENT);
        controlMessage.autoCancel = jsonObject.optBoolean(KEY_AUTO_CANCEL);
        return controlMessage;
    }

    @Override
    public String toString() {
        // The builder starts with a label. Each value is then appended followed by the next label,
        // with a single quote after the string and boolean values. The final '}' ends the text.
        final StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
        sb.append(type).append(StringDecoder._se_v1("").intern());
        sb.append(title).append('\'').append(StringDecoder._se_v1("").intern());
        sb.append(priority).append(StringDecoder._se_v1("").intern());
        sb.append(content).append('\'').append(StringDecoder._se_v1("").intern());
        sb.append(messageId).append(StringDecoder._se_v1("").intern());
        sb.append(link).append('\'').append(StringDecoder._se_v1("").intern());
        sb.append(subtitle).append('\'').append(StringDecoder._se_v1("").intern());
        sb.append(extraText).append('\'').append(StringDecoder._se_v1("").intern());
        sb.append(icon).append('\'').append(StringDecoder._se_v1("").intern());
        sb.append(retryCount).append(StringDecoder._se_v1("").intern());
        sb.append(extra).append('\'').append(StringDecoder._se_v1("").intern());
        sb.append(silent).append('\'').append(StringDecoder._se_v1("").intern());
        sb.append(autoCancel).append('\'').append('}');
        return sb.toString();
    }
}
