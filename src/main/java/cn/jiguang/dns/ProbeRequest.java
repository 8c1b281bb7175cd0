/*
 * Carries the fields of one probe request and serialises them, together with a set of target
 * names, to the JSON that NetProbeManager.buildPayload encrypts. Optional fields appear only when
 * set: the network id when non-zero, the extra string when non-null, location within the valid
 * ranges, targets when the set is non-empty, and each sent counter when non-zero.
 */
package cn.jiguang.dns;

import apkmanager.stringen.v1.H54dd08ac;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProbeRequest {
    public int type;
    public String appKey;
    public String sdkVersion;
    public long networkId;
    public String extraInfo;
    public double latitude;
    public double longitude;
    public long locationTime;
    private int sentCountA = 0;
    private int sentCountB = 0;
    /**
     * Written by setSampleCount; toJson writes 1 in place of 0 and leaves out negative values.
     */
    private int sampleCount = 0;

    public ProbeRequest(int type, String appKey, String sdkVersion, long networkId, String extraInfo, double latitude, double longitude, long locationTime) {
        this.type = type;
        this.appKey = appKey;
        this.sdkVersion = sdkVersion;
        this.networkId = networkId;
        this.extraInfo = extraInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationTime = locationTime;
    }

    private static boolean isValidLocation(double latitude, double longitude) {
        return latitude > -90.0D && latitude < 90.0D && longitude > -180.0D && longitude < 180.0D;
    }

    /**
     * Returns this so the call can be chained after the constructor, as buildRequest does.
     */
    public ProbeRequest setSampleCount(int count) {
        this.sampleCount = count;
        return this;
    }

    /**
     * A JSONException stops writing and returns whatever was put so far.
     */
    public JSONObject toJson(Set set) {
        JSONObject json = new JSONObject();

        try {
            json.put(H54dd08ac._se_v1("").intern(), this.type);
            json.put(H54dd08ac._se_v1("").intern(), this.appKey);
            json.put(H54dd08ac._se_v1("").intern(), this.sdkVersion);
            // This key is always written with the constant 0.
            json.put(H54dd08ac._se_v1("").intern(), 0);
            if (this.networkId != 0L) {
                json.put(H54dd08ac._se_v1("").intern(), this.networkId);
            }

            if (this.extraInfo != null) {
                json.put(H54dd08ac._se_v1("").intern(), this.extraInfo);
            }

            if (isValidLocation(this.latitude, this.longitude)) {
                json.put(H54dd08ac._se_v1("").intern(), this.latitude);
                json.put(H54dd08ac._se_v1("").intern(), this.longitude);
                json.put(H54dd08ac._se_v1("").intern(), this.locationTime);
            }

            if (set != null && !set.isEmpty()) {
                JSONArray array = new JSONArray();

                // The set must hold only strings; any other element fails the cast, which the
                // JSONException handler does not catch.
                for (String item : (Set<String>) set) {
                    array.put(item);
                }

                json.put("", array);
            }

            if (this.sentCountA != 0) {
                json.put(H54dd08ac._se_v1("").intern(), this.sentCountA);
            }

            if (this.sentCountB != 0) {
                json.put(H54dd08ac._se_v1("").intern(), this.sentCountB);
            }

            // e.g. 0 is written as 1, 5 stays 5, and -1 leaves the key out.
            if (this.sampleCount >= 0) {
                json.put(H54dd08ac._se_v1("").intern(), this.sampleCount == 0?1:this.sampleCount);
            }
        } catch (JSONException e) {
            ;
        }

        return json;
    }
}
