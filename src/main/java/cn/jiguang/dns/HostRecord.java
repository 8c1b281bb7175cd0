/*
 * Connection history for one endpoint: its last status, the time spent, a preference flag and a
 * timestamp, kept as JSON in preferences and read back by HostSelector. fromJson and toJson
 * round-trip the same six fields. Equality and hashing cover all of them, so two records for the
 * same endpoint are unequal once any stat differs.
 */
package cn.jiguang.dns;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import org.json.JSONException;
import org.json.JSONObject;

public class HostRecord {

    final Endpoint address;

    /**
     * As written by HostSelector.recordResult: the milliseconds spent on the last failed connect,
     * or 0 after a success.
     */
    long duration;

    /**
     * 1 for the first valid host of the list HostSelector is ordering; a larger value sorts
     * earlier.
     */
    int priority;

    /**
     * 1 after a successful connect, -1 after a failed one, and 0 when nothing has been recorded.
     */
    int status;

    long timestamp;

    public HostRecord(Endpoint address) {
        this.address = address;
    }

    /**
     * Returns null for empty text, for invalid JSON, or when host or port is missing, because
     * getString and getInt throw; the other four fields default to 0 when absent.
     */
    public static HostRecord fromJson(String json) {
        if(TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String host = object.getString(H54dd08ac._se_v1("").intern());
            int port = object.getInt(H54dd08ac._se_v1("").intern());
            Endpoint endpoint = new Endpoint(host, port);
            HostRecord record = new HostRecord(endpoint);
            record.status = object.optInt(H54dd08ac._se_v1("").intern());
            record.timestamp = object.optLong(H54dd08ac._se_v1("").intern());
            record.duration = object.optLong(H54dd08ac._se_v1("").intern());
            record.priority = object.optInt(H54dd08ac._se_v1("").intern());
            return record;
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJson() {
        String result;
        try {
            JSONObject object = new JSONObject();
            object.put(H54dd08ac._se_v1("").intern(), this.address.host);
            object.put(H54dd08ac._se_v1("").intern(), this.address.port);
            object.put(H54dd08ac._se_v1("").intern(), this.status);
            object.put(H54dd08ac._se_v1("").intern(), this.timestamp);
            object.put(H54dd08ac._se_v1("").intern(), this.duration);
            object.put(H54dd08ac._se_v1("").intern(), this.priority);
            result = object.toString();
        } catch (JSONException e) {
            result = null;
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if(this == o) {
            return true;
        }

        if(!(o instanceof HostRecord)) {
            return false;
        }

        HostRecord other = (HostRecord)o;
        if(this.status != other.status) {
            return false;
        }

        if(this.timestamp != other.timestamp) {
            return false;
        }

        if(this.duration != other.duration) {
            return false;
        }

        if(this.priority != other.priority) {
            return false;
        }

        Endpoint mine = this.address;
        Endpoint theirs = other.address;
        // Two null addresses count as equal, and a null address never equals a non-null one.
        if(mine != null) {
            result = mine.equals(theirs);
        } else if(theirs != null) {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        Endpoint endpoint = this.address;
        int hash;
        if(endpoint != null) {
            hash = endpoint.hashCode();
        } else {
            hash = 0;
        }

        hash = (hash * 31 + this.status) * 31;
        long value = this.timestamp;
        // Folds each 64-bit long into an int by XORing its high and low halves, as Long.hashCode
        // does.
        int timestampHash = (int)(value ^ value >>> 32);
        value = this.duration;
        return ((hash + timestampHash) * 31 + (int)(value ^ value >>> 32)) * 31 + this.priority;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(H54dd08ac._se_v1("").intern());
        builder.append(this.address);
        builder.append(H54dd08ac._se_v1("").intern());
        builder.append(this.status);
        builder.append(H54dd08ac._se_v1("").intern());
        builder.append(this.timestamp);
        builder.append(H54dd08ac._se_v1("").intern());
        builder.append(this.duration);
        builder.append(H54dd08ac._se_v1("").intern());
        builder.append(this.priority);
        builder.append('}');
        return builder.toString();
    }
}
