/*
 * parse starts from the field defaults and applies updateFrom. updateFrom overwrites only fields
 * whose key is present, so it can also merge a partial update into an existing entry. toJson
 * writes the same keys back, so a stored entry can be read again through parse. When an entry is
 * replaced, copyFrom carries its running fields over to the new one.
 */
package cn.jpush.android.report2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

// A geofence: its centre and radius (sendTime, metres), trigger kind (category), expiry (seconds), rate limits
// (interval seconds, per day endTime, per hour startTime), its running state and the message it shows (action).
public class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    public String messageId;
    /**
     * -1 marks a radius that was never set; sendType starts at 1 and category at an empty string.
     */
    public long sendTime = -1L;
    public String category = "";
    public boolean enabled;
    public long expireTime;
    public double longitude;
    public double latitude;
    public String extra;
    public int sendType = 1;
    public long pushId;
    public String pushExtra;
    public String pushContent;
    public int pushFlag;
    public int pushMode;
    public long interval;
    public int startTime;
    public int endTime;
    public cn.jpush.android.cache2.PushMessage action;

    public static PushMessage parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PushMessage message = new PushMessage();
        message.updateFrom(json);
        return message;
    }

    /**
     * The context is not used; the call is the same as parse.
     */
    public static PushMessage parseWithContext(Context context, JSONObject json) {
        return parse(json);
    }

    public void updateFrom(JSONObject json) {
        messageId = json.optString("id", messageId);
        sendTime = json.optLong("radius", sendTime);
        category = json.optString("category", category);
        enabled = json.optBoolean("repeat", enabled);
        expireTime = json.optLong("expire", expireTime);
        longitude = json.optDouble("lon", longitude);
        latitude = json.optDouble("lat", latitude);
        extra = json.optString("state", extra);
        sendType = json.optInt("type", sendType);
        pushId = json.optLong("last", pushId);
        pushExtra = json.optString("day", pushExtra);
        pushContent = json.optString("hour", pushContent);
        pushFlag = json.optInt("day_count", pushFlag);
        pushMode = json.optInt("hour_count", pushMode);
        interval = json.optLong("interval", interval);
        startTime = json.optInt("hour_limit", startTime);
        endTime = json.optInt("day_limit", endTime);
        // The nested message is replaced only when the key is present; an absent key keeps the
        // current action.
        String message = json.optString("message", null);
        if (message != null) {
            action = cn.jpush.android.cache2.PushMessage.fromJsonString(message);
        }
    }

    // The running state of the entry this one replaces.
    public void copyFrom(PushMessage old) {
        // Only the fields stored under state, last, day, hour, day_count and hour_count are taken;
        // centre, radius, limits and message stay those of the new entry.
        extra = old.extra;
        pushId = old.pushId;
        pushExtra = old.pushExtra;
        pushContent = old.pushContent;
        pushFlag = old.pushFlag;
        pushMode = old.pushMode;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null action makes put remove the message key, so reading this JSON back keeps
            // whatever action the target already has.
            json.put("id", messageId).put("radius", sendTime).put("category", category).put("repeat", enabled)
                    .put("expire", expireTime).put("lon", longitude).put("lat", latitude).put("state", extra)
                    .put("type", sendType).put("last", pushId).put("day", pushExtra).put("hour", pushContent)
                    .put("day_count", pushFlag).put("hour_count", pushMode).put("interval", interval)
                    .put("hour_limit", startTime).put("day_limit", endTime)
                    .put("message", action == null ? null : action.toJsonString());
        } catch (JSONException e) {
        }
        // If a put throws, for example on a NaN longitude or latitude, only the fields added
        // before it are returned.
        return json;
    }
}
