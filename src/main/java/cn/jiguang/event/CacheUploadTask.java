/*
 * Moves a cached event file aside and uploads its events in numbered segments. runTask first needs
 * a non-null context and a true owner.isStale(). It then copies the source cache file to a
 * destination file, deletes the source, reads the destination as JSON and splits its event array
 * with EventReporter.splitIntoChunks. Each segment is sent through ActionHelper2.sendJson, after
 * which the last report time is stored and the destination file removed. Any Throwable ends the
 * task silently and leaves the destination file in place.
 */
package cn.jiguang.event;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background task that uploads cached event data in segments.
 */
class CacheUploadTask extends BaseTask {

    /** Reference to the enclosing EventReporter instance. */
    private final EventReporter owner;

    CacheUploadTask(EventReporter owner) {
        this.owner = owner;
    }

    @Override
    public void runTask() {
        String eventsKey = StringDecoder._se_v1("").intern();
        String srcFile = StringDecoder._se_v1("").intern();
        String destFile = StringDecoder._se_v1("").intern();

        Context ctx;
        try {
            ctx = owner.context;
        } catch (Throwable e) {
            return;
        }

        String logTag = StringDecoder._se_v1("").intern();
        try {
            if (ctx == null) {
                LogHelper.debug(logTag, StringDecoder._se_v1("").intern());
                return;
            }

            // Only runs when the owner reports stale data; otherwise nothing is copied, deleted or
            // sent.
            if (!owner.isStale()) {
                LogHelper.debug(logTag, StringDecoder._se_v1("").intern());
                return;
            }

            // Copy the cache file, then delete the source
            SafeFileStore.copyCacheFile(srcFile, destFile);
            // The copy comes before the delete so the events survive in destFile; from here on
            // only destFile is read.
            SafeFileStore.deleteCacheFile(srcFile);

            LogHelper.debug(logTag, StringDecoder._se_v1("").intern());

            JSONObject cacheJson = SafeFileStore.readJsonObject(destFile);
            LogHelper.debug(logTag, StringDecoder._se_v1("").intern() + cacheJson);

            // A null read result becomes an empty object, so optJSONArray below returns null
            // instead of throwing.
            JSONObject payload = cacheJson != null ? cacheJson : new JSONObject();
            JSONArray eventsArr = payload.optJSONArray(eventsKey);
            if (eventsArr == null) {
                eventsArr = new JSONArray();
            }

            // An empty array returns early, which leaves destFile on disk and the report time
            // unchanged.
            if (eventsArr.length() == 0) {
                LogHelper.debug(logTag, StringDecoder._se_v1("").intern());
                return;
            }

            // Split into segments
            ArrayList<JSONArray> segments = EventReporter.splitIntoChunks(eventsArr);
            // A null or empty chunk list skips both the report-time update and the removal of
            // destFile.
            if (segments != null && !segments.isEmpty()) {
                int segCount = segments.size();
                // Example: three chunks are sent with indices 1, 2 and 3, each with total 3 and
                // its own random UUID.
                for (int idx = 0; idx < segCount; idx++) {
                    JSONObject segPayload = new JSONObject();
                    JSONArray segData = segments.get(idx);

                    // Segment index (1-based)
                    segPayload.put(StringDecoder._se_v1("").intern(), idx + 1);
                    // Total segments
                    segPayload.put(StringDecoder._se_v1("").intern(), segCount);
                    // Event array
                    segPayload.put(eventsKey, segData);
                    // Segment UUID
                    segPayload.put(StringDecoder._se_v1("").intern(),
                            UUID.randomUUID().toString());

                    ActionHelper2.sendJson(owner.context, segPayload,
                            StringDecoder._se_v1("").intern());

                }

                // Record upload time
                PrefsStore.putValues(owner.context, new ConfigEntry[]{
                        ConfigEntry.lastReportTime().setValue(Long.valueOf(System.currentTimeMillis()))
                });

                // Remove cache file after upload
                owner.context.deleteFile(destFile);
            }
        } catch (Throwable ignored) {
            // upload failures are ignored
        }
    }
}
