/*
 * Base for report records: a subclass supplies the body, and toJson wraps it with the entry name,
 * a per-process id, a per-entry id and a time value. save then appends that record to a JSON array
 * kept in a cache file. Subclasses must fill their fields before toJson or save is called, because
 * the body is built at that moment.
 */
package cn.jiguang.entry;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.device.SafeFileStore;
import cn.jiguang.facade.TrafficStats;
import cn.jiguang.report2.LogHelper;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportEntry {
    private long traffic;
    private String entryId;
    private String name;
    /**
     * Generated once when the class is initialised, so every entry created in this process carries
     * the same value.
     */
    private static String processId = UUID.randomUUID().toString();

    public ReportEntry(Context context, String name) {
        this.name = name;
        this.entryId = UUID.randomUUID().toString();
        // Without a context this falls back to wall-clock seconds since the epoch; otherwise it
        // comes from TrafficStats.getElapsedNow.
        traffic = context == null ? System.currentTimeMillis()/1000 : TrafficStats.getElapsedNow(context);
    }

    public JSONObject toJson()
    {
        JSONObject jsonObject = null;
        JSONObject body = buildBody();
        // A null body from the subclass yields no record at all, so callers such as save must
        // handle a null return.
        if(body != null) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put(H54dd08ac._se_v1("").intern(), name);
                jsonObject.put(H54dd08ac._se_v1("").intern(), processId);
                jsonObject.put(H54dd08ac._se_v1("").intern(), entryId);
                jsonObject.put(H54dd08ac._se_v1("").intern(), traffic);
                jsonObject.put(H54dd08ac._se_v1("").intern(), body);
            } catch (JSONException e) {
                String errMsg = ErrorLogger.messageBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
                LogHelper.debug(H54dd08ac._se_v1("").intern(), errMsg);
                // If any put fails, the partial object is discarded rather than returned with keys
                // missing.
                jsonObject = null;
            }
        }
        return jsonObject;
    }

    public abstract JSONObject buildBody();

    public String getEntryId() {
        return entryId;
    }

    // Adds this entry to the records of a cache file (the form ReportCache reads and sends daily).
    public void save(Context context, String fileName) {
        JSONObject record = toJson();
        if (record == null) {
            return;
        }
        // The read, append and write of the file sit under the class lock, so two saves in this
        // JVM cannot overwrite each other's appended record.
        synchronized (ReportEntry.class) {
            JSONObject cache = SafeFileStore.readJsonObject(fileName);
            // A null read starts a new, empty cache object.
            if (cache == null) {
                cache = new JSONObject();
            }
            JSONArray records = cache.optJSONArray(H54dd08ac._se_v1("").intern());
            if (records == null) {
                records = new JSONArray();
            }
            records.put(record);
            try {
                cache.put(H54dd08ac._se_v1("").intern(), records);
            } catch (JSONException e) {
                // If the array cannot be stored, nothing is written and the file keeps its earlier
                // contents.
                return;
            }
            SafeFileStore.writeCacheObject(fileName, cache);
        }
    }

}
