/*
 * One scheduled action for AlarmScheduler: either a message to show at time, optionally marked
 * deferred, or a notification id to cancel at time. It converts to and from JSON for storage.
 */
package cn.jpush.android.channel;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jpush.android.cache2.PushMessage;

import org.json.JSONObject;

public class ScheduleEntry {

    /**
     * Epoch milliseconds, compared with System.currentTimeMillis by AlarmScheduler.
     */
    long time;
    boolean isMessage;
    PushMessage message;
    /**
     * Never written by toJson, so entries read back from storage always have deferred false.
     */
    boolean deferred;
    int notifyId;

    public ScheduleEntry(long time, PushMessage message, boolean deferred) {
        this.time = time;
        isMessage = true;
        this.message = message;
        this.deferred = deferred;
    }

    public ScheduleEntry(long time, int notifyId) {
        this.time = time;
        isMessage = false;
        this.notifyId = notifyId;
    }

    /**
     * getLong throws on a missing or non-numeric time, so the catch leaves every field at its
     * default; time is then 0, which processEntry treats as already due.
     */
    public ScheduleEntry(JSONObject json) {
        try {
            time = json.getLong(H54dd08ac._se_v1("").intern());
            isMessage = json.optBoolean(H54dd08ac._se_v1("").intern());

            String rawMessage = json.optString(H54dd08ac._se_v1("").intern());
            if (!TextUtils.isEmpty(rawMessage)) {
                message = PushMessage.fromJsonString(rawMessage);
            }

            notifyId = json.optInt(H54dd08ac._se_v1("").intern());
        } catch (Throwable ignore) {
        }
    }

    /**
     * Writes only the field for the entry's kind, message JSON or notifyId, and returns null if
     * building fails.
     */
    public JSONObject toJson(){
        try {
            JSONObject json = new JSONObject();
            json.put(H54dd08ac._se_v1("").intern(), time);
            json.put(H54dd08ac._se_v1("").intern(), isMessage);

            if (isMessage) {
                PushMessage message = this.message;
                String rawMessage = null;
                if (message != null) {
                    rawMessage = message.toJsonString();
                }

                json.put(H54dd08ac._se_v1("").intern(), rawMessage);
            } else {
                json.put(H54dd08ac._se_v1("").intern(), notifyId);
            }

            return json;
        } catch (Throwable t) {}

        return null;
    }

    @Override
    public String toString() {
        return ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(time).append(H54dd08ac._se_v1("").intern()).append(isMessage).
                append(H54dd08ac._se_v1("").intern()).append(message).append(H54dd08ac._se_v1("").intern()).append(notifyId).append(H54dd08ac._se_v1("").intern()).
                append(deferred).append('}').toString();
    }
}
