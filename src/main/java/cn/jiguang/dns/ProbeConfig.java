/*
 * Parses a JSON configuration into five ordered sets of endpoints, plus a flag, an optional nested
 * object and an integer interval. Each set is read from a JSON array of strings, and only entries
 * that Endpoint.parse turns into a valid endpoint are kept, in array order.
 */
package cn.jiguang.dns;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProbeConfig {
    LinkedHashSet primaryTargets;
    LinkedHashSet secondaryTargets;
    LinkedHashSet tertiaryTargets;
    LinkedHashSet fallbackTargets;
    LinkedHashSet excludedTargets;
    boolean enabled;
    JSONObject extra;
    int interval;
    /**
     * The parser never sets this field, and transient keeps it out of Java serialization.
     */
    transient Endpoint target;

    /**
     * A missing key or a non-array value gives an empty set rather than null; a failure part way
     * keeps the endpoints added so far.
     */
    private LinkedHashSet parseTargets(JSONObject json, String key) {
        LinkedHashSet targets = new LinkedHashSet();

        try {
            JSONArray array = json.optJSONArray(key);
            if(array != null) {
                for(int i = 0; i < array.length(); ++i) {
                    Endpoint endpoint = Endpoint.parse(array.optString(i, (String)null));
                    if(endpoint != null && endpoint.isValid()) {
                        targets.add(endpoint);
                    }
                }
            }
        } catch (Throwable e) {
            ;
        }

        return targets;
    }

    /**
     * An empty or unparsable string leaves every field at its default, so the sets stay null; once
     * the JSON parses, each set is assigned, possibly empty.
     */
    ProbeConfig(String jsonStr) {
        try {
            if(!TextUtils.isEmpty(jsonStr)) {
                JSONObject json = new JSONObject(jsonStr);
                this.primaryTargets = this.parseTargets(json, H54dd08ac._se_v1("").intern());
                this.secondaryTargets = this.parseTargets(json, H54dd08ac._se_v1("").intern());
                this.tertiaryTargets = this.parseTargets(json, H54dd08ac._se_v1("").intern());
                this.fallbackTargets = this.parseTargets(json, H54dd08ac._se_v1("").intern());
                this.excludedTargets = this.parseTargets(json, H54dd08ac._se_v1("").intern());
                this.enabled = json.optBoolean(H54dd08ac._se_v1("").intern());
                this.extra = json.optJSONObject(H54dd08ac._se_v1("").intern());
                // interval is 0 when the key is absent.
                this.interval = json.optInt(H54dd08ac._se_v1("").intern(), 0);
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + json.toString(2));
            }
        } catch (Throwable e) {
            ;
        }
    }

    /**
     * Looks only at the primary and secondary sets and treats null like empty; e.g. a config with
     * only fallback targets counts as empty.
     */
    public boolean isEmpty() {
        return (this.primaryTargets == null || this.primaryTargets.isEmpty()) && (this.secondaryTargets == null || this.secondaryTargets.isEmpty());
    }
}
