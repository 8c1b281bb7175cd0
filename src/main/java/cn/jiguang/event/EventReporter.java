/*
 * Collects small event records as Bundles, batches them in a concurrent queue, merges them into a
 * JSON cache file and then hands off to an upload step. The report and log methods wrap a payload
 * and an event name in a Bundle and pass it to enqueue. enqueue posts one shared flush task to the
 * main handler, either at once when the pending count reaches the threshold or after a delay. The
 * flush drains the queue and merges each bundle into the cached sequence array, counting repeated
 * values per event. It then writes the file back and runs upload on an executor, which starts a
 * cache upload task only while reporting is enabled.
 */
package cn.jiguang.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.MainHandler;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.ExecutorManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventReporter {

    /**
     * Maps integer codes to event names and is filled in the static block; reportCodeValue and
     * reportBoxedCodeValue look codes up here and silently drop any code not present.
     */
    private static HashMap eventCodes = new HashMap();
    private static List ignoredKeys = new ArrayList();

    /**
     * Duplicate-detection state shared by isDuplicate and rememberBundle; being static, it is
     * shared by every instance, and it is only touched from flushBundles.
     */
    private static Bundle lastBundle;
    private static long lastTime;

    // Throttle: flush when this many events accumulate or this delay elapses
    private static final int FLUSH_THRESHOLD = 50;
    private static final long FLUSH_DELAY_MS = 500L;

    /**
     * Starts from the stored preference in the constructor and gates both enqueue and upload;
     * events offered while it is off are dropped, not held back.
     */
    private AtomicBoolean enabled = new AtomicBoolean(true);
    Context context;
    AtomicBoolean sending = new AtomicBoolean(false);

    // Accumulation queue for batch flushing
    final ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue();
    final AtomicInteger pendingCount = new AtomicInteger(0);

    /**
     * One Runnable instance is reused for every post, so the immediate and delayed posts in
     * enqueue always refer to the same task object.
     */
    private final Runnable flushTask = new FlushRunnable(this);

    /**
     * The cast and unboxing assume the preference store returns a non-null Boolean for this entry.
     */
    EventReporter() {
        this.context = ContextHolder.getContext();
        this.enabled.set(((Boolean) PrefsStore.getValue(this.context, ConfigEntry.reportEnabled())).booleanValue());
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + this.enabled.get());
    }

    public static EventReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Wrapping upload in a ScheduleTask moves its enabled check and task submission onto the
     * executor, off the thread that ran the flush.
     */
    final void scheduleUpload() {
        Runnable task = new ScheduleTask(this);
        ExecutorManager.execute(H54dd08ac._se_v1("").intern(), task);
    }

    /**
     * The payload field holds rows of the form name, separator, count, joined by the entry
     * separator; a value already present has its count raised by one, otherwise it is appended
     * with the suffix. For example, rows a:2 and b:1 with new value b become a:2 and b:2. A null
     * record starts a new object, and any exception returns the record as it stood at that point.
     */
    private JSONObject mergeRecord(JSONObject record, Bundle bundle) {
        String k_jsonField = H54dd08ac._se_v1("").intern();
        String k_separator = H54dd08ac._se_v1("").intern();
        String k_textField = H54dd08ac._se_v1("").intern();
        String k_name = H54dd08ac._se_v1("").intern();
        String k_entrySep = H54dd08ac._se_v1("").intern();
        String k_payload = H54dd08ac._se_v1("").intern();
        JSONObject result = record == null ? new JSONObject() : record;
        try {
            String newName = bundle.getString(k_name);
            // A bundle without this key contributes nothing and leaves the record unchanged.
            if (TextUtils.isEmpty(newName)) {
                return result;
            }
            String newValue = bundle.getString(k_name);
            String newEntrySuffix = H54dd08ac._se_v1("").intern();
            if (result.has(k_payload)) {
                String payload = result.optString(k_payload);
                String[] rows = payload.split(k_entrySep);
                StringBuilder sb = new StringBuilder();
                boolean found = false;
                for (int i = 0; i < rows.length; i++) {
                    String[] parts = rows[i].split(k_separator);
                    String rowName = parts[0];
                    // A row without a separator or with a non-numeric count throws here; the catch
                    // then returns the record with its payload not yet rewritten.
                    int rowCount = Integer.valueOf(parts[1]).intValue();
                    sb.append(rowName).append(k_separator);
                    if (newValue.equals(rowName)) {
                        sb.append(rowCount + 1);
                        found = true;
                    } else {
                        sb.append(rowCount);
                    }
                    // The entry separator goes only between rows, never after the last one.
                    if (i != rows.length - 1) {
                        sb.append(k_entrySep);
                    }
                }
                if (!found) {
                    sb.append(k_entrySep).append(newValue).append(newEntrySuffix);
                }
                result.put(k_payload, sb.toString());
            } else {
                result.put(k_payload, newValue + newEntrySuffix);
            }
            result.put(k_textField, bundle.getString(k_textField));
            // If the stored JSON string cannot be parsed, the catch returns the record with
            // payload and text field already updated.
            result.put(k_jsonField, new JSONObject(bundle.getString(k_jsonField)));
            return result;
        } catch (Throwable t) {
            return result;
        }
    }

    /**
     * Deep comparison: both bundles need the same size and every key of a must hold an equal value
     * in b, with nested Bundles compared recursively.
     */
    private boolean bundlesEqual(Bundle a, Bundle b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        if (a.size() != b.size()) return false;
        for (String key : a.keySet()) {
            Object va = a.get(key);
            Object vb = b.get(key);
            if (va == null) {
                if (vb != null) return false;
            } else if (va instanceof Bundle) {
                if (!(vb instanceof Bundle) || !bundlesEqual((Bundle) va, (Bundle) vb)) return false;
            } else if (!va.equals(vb)) {
                return false;
            }
        }
        return true;
    }

    // An event equal to the previous one within 300 ms counts as a duplicate
    private boolean isDuplicate(Bundle record) {
        // The very first record is only remembered and never counted as a duplicate.
        if (lastBundle == null) {
            rememberBundle(record);
            return false;
        }

        // Only the three extracted keys take part in the comparison. A record matching the last
        // accepted one 200 ms later is dropped, while one arriving after 300 ms is accepted.
        // Dropped duplicates do not refresh lastTime, so the window runs from the last accepted
        // record.
        Bundle stripped = extractKeys(record);
        long now = System.currentTimeMillis();
        if (bundlesEqual(lastBundle, stripped) && now - lastTime < 300) {
            return true;
        }

        rememberBundle(record);
        return false;
    }

    private void rememberBundle(Bundle latest) {
        lastBundle = extractKeys(latest);
        lastTime = System.currentTimeMillis();
    }

    /**
     * Keys missing from the source are stored as null, so two bundles that both lack a key still
     * compare equal on it.
     */
    private Bundle extractKeys(Bundle source) {
        Bundle output = new Bundle();
        String key0 = H54dd08ac._se_v1("").intern();
        output.putString(key0, source.getString(key0));
        String key1 = H54dd08ac._se_v1("").intern();
        output.putString(key1, source.getString(key1));
        String key2 = H54dd08ac._se_v1("").intern();
        output.putString(key2, source.getString(key2));
        return output;
    }

    /**
     * True when the stored last report time is an hour or more away in either direction; because
     * of abs, a clock moved backward past the stored time also counts as stale.
     */
    final boolean isStale() {
        long lastCache = ((Long) PrefsStore.getValue(this.context, ConfigEntry.lastReportTime())).longValue();
        return Math.abs(System.currentTimeMillis() - lastCache) >= 3600000;
    }

    // Splits the records into chunks of at most 102400 bytes each
    public static ArrayList splitIntoChunks(JSONArray arr) {
        // Greedy packing by UTF byte size from the given charset. Entry sizes 60000, 50000 and
        // 30000 give a chunk holding only the first, since 110000 exceeds 102400, then a chunk
        // holding the other two, totalling 80000. Null and empty entries are skipped. Null input,
        // empty input or any error returns null.
        String tag = H54dd08ac._se_v1("").intern();
        try {
            if (arr == null || arr.length() == 0) {
                return null;
            }
            JSONArray chunk = new JSONArray();
            ArrayList chunks = new ArrayList();
            int cumulativeSize = 0;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject entry = arr.optJSONObject(i);
                if (entry != null && entry.length() != 0) {
                    int entrySize = entry.toString().getBytes(H54dd08ac._se_v1("").intern()).length;
                    cumulativeSize += entrySize;
                    if (cumulativeSize > 102400) {
                        // Prevents an empty chunk when the very first entry already exceeds the
                        // limit; such an oversized entry ends up alone in its own chunk.
                        if (chunk.length() > 0) {
                            chunks.add(chunk);
                        }
                        chunk = new JSONArray();
                        chunk.put(entry);
                        cumulativeSize = entrySize;
                    } else {
                        chunk.put(entry);
                    }
                }
            }
            if (chunk.length() > 0) {
                chunks.add(chunk);
            }
            return chunks;
        } catch (UnsupportedEncodingException e) {
            LogHelper.warn(tag, ErrorLogger.startBuilder(H54dd08ac._se_v1("").intern()) + e.getMessage());
            return null;
        } catch (Throwable t) {
            LogHelper.warn(tag, ErrorLogger.startBuilder(H54dd08ac._se_v1("").intern()) + t.getMessage());
            return null;
        }
    }

    /**
     * Merge accumulated bundles into the cache file.
     */
    private void flushBundles(List bundles) {
        // Reads the cache once, merges every bundle into the sequence array and writes the file
        // once at the end. Any exception skips the write, so the whole drained batch is discarded.
        String specialEvent = H54dd08ac._se_v1("").intern();
        String k_eventName = H54dd08ac._se_v1("").intern();
        String k_sequence = H54dd08ac._se_v1("").intern();
        String cacheName = H54dd08ac._se_v1("").intern();
        String k_key = H54dd08ac._se_v1("").intern();
        if (this.context == null || bundles == null || bundles.isEmpty()) {
            return;
        }

        try {
            // Read existing cache
            JSONObject cache = SafeFileStore.readJsonObject(cacheName);
            if (cache == null) {
                cache = new JSONObject();
            }

            Iterator bundleIter = bundles.iterator();
            while (bundleIter.hasNext()) {
                Bundle msg = (Bundle) bundleIter.next();
                if (msg == null) continue;

                // After the first put this returns the same array already stored in the cache, so
                // later bundles see earlier merges.
                JSONArray sequence = cache.optJSONArray(k_sequence);
                if (sequence == null) {
                    sequence = new JSONArray();
                }

                String eventName = msg.getString(k_eventName);
                if (TextUtils.isEmpty(eventName)) {
                    continue;
                }

                // Duplicate filtering applies only to the special event name.
                if (specialEvent.equals(eventName) && isDuplicate(msg)) {
                    continue;
                }

                boolean matched = false;
                for (int i = 0; i < sequence.length(); i++) {
                    JSONObject cached = (JSONObject) sequence.get(i);
                    if (cached == null) continue;
                    String existingName = cached.optString(k_eventName);
                    if (TextUtils.isEmpty(existingName) || !existingName.equals(eventName)) {
                        continue;
                    }

                    // Ordinary events, and special records cached without the key field, merge by
                    // event name alone.
                    if (!specialEvent.equals(existingName) || !cached.has(k_key)) {
                        JSONObject merged = mergeRecord(cached, msg);
                        // Removing and re-appending moves the updated record to the end, so the
                        // sequence runs from least to most recently updated.
                        sequence.remove(i);
                        sequence.put(merged);
                        matched = true;
                        break;
                    }

                    String newK = msg.getString(k_key);
                    String cachedK = cached.getString(k_key);
                    // A special event whose key differs from this cached record keeps scanning and
                    // may end up as a new record.
                    if (TextUtils.isEmpty(newK) || TextUtils.isEmpty(cachedK) || !cachedK.equals(newK)) {
                        continue;
                    }
                    JSONObject merged = mergeRecord(cached, msg);
                    sequence.remove(i);
                    sequence.put(merged);
                    matched = true;
                    break;
                }

                if (!matched) {
                    JSONObject merged = mergeRecord(null, msg);
                    sequence.put(merged);
                }

                // Replace sequence in cache
                cache.put(k_sequence, sequence);
            }

            SafeFileStore.writeCacheObject(cacheName, cache);
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + cache);
        } catch (Throwable t) {
            // Batch merge failed
        }
    }

    /**
     * Every accepted event posts the flush task; the fiftieth pending event posts it immediately,
     * and earlier ones post a delayed run of the same task after 500 ms.
     */
    public void enqueue(Bundle event) {
        if (this.enabled.get() && event != null) {
            if (this.pendingQueue.offer(event)) {
                if (this.pendingCount.incrementAndGet() >= FLUSH_THRESHOLD) {
                    MainHandler.getInstance().post(this.flushTask);
                } else {
                    MainHandler handler = MainHandler.getInstance();
                    Runnable task = this.flushTask;
                    handler.postDelayed(H54dd08ac._se_v1("").intern(), task, FLUSH_DELAY_MS);
                }
            }
        }
    }

    /**
     * String concatenation turns the value into text, so a null value is reported as the string
     * null under this method's fixed event name.
     */
    public void logInt(int value) {
        report(value + "", H54dd08ac._se_v1("").intern());
    }

    public void logValue(Object value) {
        report(value + "", H54dd08ac._se_v1("").intern());
    }

    public void logWarning(Object value) {
        report(value + "", H54dd08ac._se_v1("").intern());
    }

    public void logEvent(Object value) {
        report(value + "", H54dd08ac._se_v1("").intern());
    }

    public void logStart(Object value) {
        report(value + "", H54dd08ac._se_v1("").intern());
    }

    public void logStop(Object value) {
        report(value + "", H54dd08ac._se_v1("").intern());
    }

    public void logResult(Object value) {
        report(value + "", H54dd08ac._se_v1("").intern());
    }

    public void reportInt(int value) {
        report(value + "", H54dd08ac._se_v1("").intern());
    }

    /**
     * The int code is autoboxed to Integer, matching the Integer keys put in the static block.
     */
    public void reportCodeValue(int code, int value) {
        if (eventCodes.containsKey(code)) {
            report(value + "", (String) eventCodes.get(code));
        }
    }

    /**
     * A null code returns at once instead of being looked up.
     */
    public void reportBoxedCodeValue(Integer code, int value) {
        if (code == null) {
            return;
        }
        if (eventCodes.containsKey(code)) {
            report(value + "", (String) eventCodes.get(code));
        }
    }

    public void reportObject(Object value) {
        report(value + "", H54dd08ac._se_v1("").intern());
    }

    /**
     * Exceptions while building or enqueuing the bundle are swallowed, so callers never see a
     * failure.
     */
    public void report(String payload, String eventName) {
        try {
            Bundle msg = new Bundle();
            msg.putString(H54dd08ac._se_v1("").intern(), payload);
            msg.putString(H54dd08ac._se_v1("").intern(), eventName);
            enqueue(msg);
        } catch (Throwable t) {
            // Enqueue failed
        }
    }

    /**
     * Changes only the in-memory flag; nothing in this method writes it to the preference store.
     */
    public void setEnabled(boolean flag) {
        this.enabled.set(flag);
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + this.enabled.get() + H54dd08ac._se_v1("").intern() + flag);
    }

    public void upload() {
        boolean isOn = this.enabled.get();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + isOn);
        if (!isOn) {
            return;
        }
        // The enabled check happens on the calling thread, while the cache upload itself runs on
        // the executor.
        Runnable task = new CacheUploadTask(this);
        ExecutorManager.execute(H54dd08ac._se_v1("").intern(), task);
    }

    static {
        // Populate ignored keys and event code mapping table
        ignoredKeys.add(H54dd08ac._se_v1("").intern());
        ignoredKeys.add(H54dd08ac._se_v1("").intern());

        // Unlisted codes such as 1503 have no entry and are ignored by the code-based report
        // methods.
        eventCodes.put(1100, H54dd08ac._se_v1("").intern());
        eventCodes.put(1500, H54dd08ac._se_v1("").intern());
        eventCodes.put(1502, H54dd08ac._se_v1("").intern());
        eventCodes.put(1505, H54dd08ac._se_v1("").intern());
        eventCodes.put(1501, H54dd08ac._se_v1("").intern());
    }

    /**
     * The JVM initialises this holder on the first getInstance call, so the single instance is
     * created lazily and once.
     */
    static class InstanceHolder {
        static final EventReporter instance = new EventReporter();
    }

    // Moves the queued events into the cache file, then schedules the upload.
    static class FlushRunnable implements Runnable {
        final EventReporter owner;

        FlushRunnable(EventReporter owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            List bundles = new ArrayList();
            Object event;
            // Drains until the queue is empty, so events offered while draining may join this
            // batch.
            while ((event = owner.pendingQueue.poll()) != null) {
                bundles.add(event);
            }
            // Resetting after the drain lets the next fifty events trigger an immediate flush
            // again.
            owner.pendingCount.set(0);
            owner.flushBundles(bundles);
            // Runs after every flush, even when no bundles were drained and flushBundles returned
            // early.
            owner.scheduleUpload();
        }
    }

    /**
     * Runs upload on the executor thread on behalf of scheduleUpload.
     */
    static class ScheduleTask implements Runnable {
        final EventReporter owner;

        ScheduleTask(EventReporter owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.upload();
        }
    }
}
