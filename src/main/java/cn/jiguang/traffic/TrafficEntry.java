/*
 * Builds the JSON body of one traffic record: the setters fill five fields, and buildBody writes
 * them under hidden keys, or answers null if a put fails.
 */
package cn.jiguang.traffic;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.entry.ReportEntry;

import org.json.JSONException;
import org.json.JSONObject;

// One traffic record of a host: bytes out and in and a request count (ReportCache2 counts them per host);
// its keys are the hidden ones EntryReportTask reads back.
public class TrafficEntry extends ReportEntry {
    private String url;
    private String type;
    private long requestBytes;
    private long responseBytes;
    private long count;

    public TrafficEntry(Context context) {
        // The entry type name passed to ReportEntry is a hidden string, like the body keys.
        super(context, H54dd08ac._se_v1("").intern());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRequestBytes(long requestBytes) {
        this.requestBytes = requestBytes;
    }

    public void setResponseBytes(long responseBytes) {
        this.responseBytes = responseBytes;
    }

    public void setCount(long count) {
        this.count = count;
    }

    @Override
    public JSONObject buildBody() {
        // A url or type never set is null, which JSONObject.put treats as removing the key, so it
        // is left out; unset numbers go out as 0.
        JSONObject body = new JSONObject();
        try {
            body.put(H54dd08ac._se_v1("").intern(), url);
            body.put(H54dd08ac._se_v1("").intern(), type);
            body.put(H54dd08ac._se_v1("").intern(), requestBytes);
            body.put(H54dd08ac._se_v1("").intern(), responseBytes);
            body.put(H54dd08ac._se_v1("").intern(), count);
        } catch (JSONException e) {
            // Any JSONException discards the partial body and answers null.
            return null;
        }
        return body;
    }
}
