/*
 * Holds one result passed to a pending callback: an int code, a payload string and an extra
 * string. ReceiverHandler uses code 0 and puts the event name in extra.
 */
package cn.jpush.android.message;

import apkmanager.stringen.v1.H54dd08ac;

public class PushEvent {
    public int actionId;
    public String payload;
    public String extra;

    public PushEvent(int actionId, String payload, String extra) {
        this.actionId = actionId;
        this.payload = payload;
        this.extra = extra;
    }

    public int getActionId() {
        return actionId;
    }

    public String getPayload() {
        return this.payload;
    }

    @Override
    public String toString() {
        // Builds a single brace-closed line with payload and extra in single quotes. A null field
        // prints as null.
        StringBuilder sb = new StringBuilder(H54dd08ac._se_v1("").intern());
        sb.append(this.actionId);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.payload);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.extra);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
