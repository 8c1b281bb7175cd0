/*
 * Holds one probe result (its type, target endpoint, start and end times, count, network type,
 * network id and optional location) and converts it to and from JSON. toJson writes optional
 * fields only when they are set: the app key when non-empty, the network id when non-zero, and
 * location only inside the valid coordinate ranges. listFromJson rebuilds the list that
 * NetProbeManager persists.
 */
package cn.jiguang.dns;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProbeRecord {
    public int count;
    public long endTime;
    public String appKey;
    public long startTime;
    public int type;
    public Endpoint target;
    public int netType;
    public long networkId;
    public double latitude;
    public double longitude;
    public long locationTime;

    /**
     * Type, target, times, network type and count use the throwing getters, so if any is missing
     * the whole record is null; app key, network id and location use opt getters and fall back to
     * an empty string, 0 or NaN.
     */
    public static ProbeRecord fromJson(JSONObject json) {
        if (json != null && json.length() != 0) {
            try {
                ProbeRecord record = new ProbeRecord();
                record.appKey = json.optString(H54dd08ac._se_v1("").intern());
                record.type = json.getInt(H54dd08ac._se_v1("").intern());
                record.target = Endpoint.parse(json.getString(H54dd08ac._se_v1("").intern()));
                record.startTime = json.getLong(H54dd08ac._se_v1("").intern());
                record.endTime = json.getLong(H54dd08ac._se_v1("").intern());
                record.netType = json.getInt(H54dd08ac._se_v1("").intern());
                record.count = json.getInt(H54dd08ac._se_v1("").intern());
                record.networkId = json.optLong(H54dd08ac._se_v1("").intern());
                record.latitude = json.optDouble(H54dd08ac._se_v1("").intern());
                record.longitude = json.optDouble(H54dd08ac._se_v1("").intern());
                record.locationTime = json.optLong(H54dd08ac._se_v1("").intern());
                return record;
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Empty input returns an empty list; a malformed array stops parsing and keeps the entries
     * read before the error.
     */
    public static LinkedList listFromJson(String jsonStr) {
        LinkedList records = new LinkedList();

        if (TextUtils.isEmpty(jsonStr)) {
            return records;
        } else {
            try {
                JSONArray array = new JSONArray(jsonStr);

                for (int i = 0; i < array.length(); i++) {
                    records.add(fromJson(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ;
            }

            return records;
        }
    }

    /**
     * Bounds are exclusive, so 90 or -180 count as invalid, as do the 200.0 defaults and NaN.
     */
    private static boolean isValidLocation(double latitude, double longitude) {
        return latitude > -90.0D && latitude < 90.0D && longitude > -180.0D && longitude < 180.0D;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            if (!TextUtils.isEmpty(this.appKey)) {
                json.put(H54dd08ac._se_v1("").intern(), this.appKey);
            }

            json.put(H54dd08ac._se_v1("").intern(), this.type);
            // Requires a non-null target, because a NullPointerException here is not caught by the
            // JSONException handler.
            json.put(H54dd08ac._se_v1("").intern(), this.target.toString());
            json.put(H54dd08ac._se_v1("").intern(), this.startTime);
            json.put(H54dd08ac._se_v1("").intern(), this.endTime);
            json.put(H54dd08ac._se_v1("").intern(), this.netType);
            json.put(H54dd08ac._se_v1("").intern(), this.count);
            if (this.networkId != 0L) {
                json.put(H54dd08ac._se_v1("").intern(), this.networkId);
            }

            // The three location fields are written together or not at all, so NaN from a record
            // read without a location stays out.
            if (isValidLocation(this.latitude, this.longitude)) {
                json.put(H54dd08ac._se_v1("").intern(), this.latitude);
                json.put(H54dd08ac._se_v1("").intern(), this.longitude);
                json.put(H54dd08ac._se_v1("").intern(), this.locationTime);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
