/*
 * Buffers report entries in a per-process JSON cache file and uploads the cached files no more
 * than once a day. report checks its arguments and a stored enable switch, picks an entry type and
 * passes the entry to scheduleReport, which merges it into the file on a background task.
 * reportDaily compares a stored last-upload time with the clock and, once a day has passed, sends
 * and deletes the cache files. Both background tasks lock ReportCache.class, so merging and
 * uploading never overlap. init must run first, because reportDaily uses the context it stores.
 */
package cn.jiguang.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.action.ActionHelper2;
import cn.jiguang.entry.ReportEntry;
import cn.jiguang.message.DirectReport;
import cn.jiguang.message.IndirectReport;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;
import cn.jiguang.threadpool.ExecutorManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportCache {
    /**
     * Extended once in init by the process name with the package name removed, so each process
     * writes its own file. For example, process "com.app:push" with package "com.app" appends
     * ":push", while the main process appends nothing.
     */
    static String cachePath = "";
    /**
     * Uploaded and deleted by reportDaily right after cachePath.
     */
    static String cacheFileName = "";
    Context context;

    ReportCache() {
    }

    public static ReportCache getInstance() {
        return ReportCache.InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        // Only the first call takes effect, so the process suffix is never appended twice.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            cachePath = cachePath + DeviceInfo.getProcessName(this.context).replace(this.context.getPackageName(), "");
        }
    }

    /**
     * When the stored switch is off, the call returns silently. A null context or an empty value
     * or package name is only logged. A value that exactly matches the decoded constant gives a
     * DirectReport, and any other value gives an IndirectReport.
     */
    public void report(Context context, String packageName, String value) {
        if (context != null && !TextUtils.isEmpty(value) && !TextUtils.isEmpty(packageName)) {
            Boolean enable = (Boolean) PrefsStore.getValue(context, ConfigEntry.newBoolTrueF());
            if (!enable) {
                return;
            }

            ReportEntry entry;
            if (TextUtils.equals(value, StringDecoder._se_v1("").intern())) {
                entry = new DirectReport(context, packageName);
            } else {
                entry = new IndirectReport(context, packageName);
            }

            this.scheduleReport(entry);
        } else {
            LogHelper.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + value);
        }
    }

    /**
     * Returns at once; the entry reaches the file later, on an executor task.
     */
    private void scheduleReport(final ReportEntry entry) {
        ExecutorManager.execute(StringDecoder._se_v1("").intern(), new BaseTask() {
            @Override
            public void runTask() {
                try {
                    // Uses the same lock as the upload in reportDaily, so a file cannot be sent
                    // and deleted between this read and the write below.
                    synchronized (ReportCache.class) {
                        JSONObject record = entry.toJson();
                        String recordKey = record.optString(StringDecoder._se_v1("").intern());
                        long recordTime = record.optLong(StringDecoder._se_v1("").intern());
                        JSONObject recordDetails = record.optJSONObject(StringDecoder._se_v1("").intern());
                        String detailKey = recordDetails.optString(StringDecoder._se_v1("").intern());
                        LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + record);
                        JSONObject cache = SafeFileStore.readJsonObject(cachePath);
                        JSONArray records;
                        // If the file is missing or lacks the records array, a fresh cache object
                        // is started with its header field and an empty array.
                        if (cache != null && cache.has(StringDecoder._se_v1("").intern())) {
                            records = cache.optJSONArray(StringDecoder._se_v1("").intern());
                        } else {
                            cache = new JSONObject();
                            cache.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                            records = new JSONArray();
                        }

                        boolean merged = false;

                        // A matching cached record within the same period only has its count raised.
                        for (int i = 0; i < records.length(); ++i) {
                            JSONObject existing = records.optJSONObject(i);
                            if (existing != null && TextUtils.equals(recordKey, existing.optString(StringDecoder._se_v1("").intern()))) {
                                long existingTime = existing.optLong(StringDecoder._se_v1("").intern());
                                JSONObject existingDetails = existing.optJSONObject(StringDecoder._se_v1("").intern());
                                if (existingDetails != null && TextUtils.equals(detailKey, existingDetails.optString(StringDecoder._se_v1("").intern()))) {
                                    // Only the cached entry's count is raised; the new record's
                                    // own count is not read. Example: a same-day match holding 2
                                    // becomes 3 and the new record is dropped. A match from an
                                    // earlier day is left alone, and the new record is appended as
                                    // its own entry.
                                    int count = existingDetails.optInt(StringDecoder._se_v1("").intern());
                                    if (IoUtils.isSameDay(recordTime, existingTime)) {
                                        existingDetails.put(StringDecoder._se_v1("").intern(), count + 1);
                                        merged = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (!merged) {
                            records.put(record);
                        }

                        // The whole object, including a newly created array, replaces the file
                        // contents.
                        cache.put(StringDecoder._se_v1("").intern(), records);
                        SafeFileStore.writeCacheObject(cachePath, cache);
                    }
                } catch (Throwable e) {
                    String tag = StringDecoder._se_v1("").intern();
                    ErrorLogger.logError(e, ErrorLogger.createMessage(StringDecoder._se_v1("").intern()), tag);
                }

            }
        });
    }

    public void reportDaily() {
        long lastReportTime = (Long) PrefsStore.getValue(this.context, ConfigEntry.newZeroLongPlainG());
        // A stored 0 means no time was ever saved. The first call only stamps the current time, so
        // the first upload comes at least a day later.
        if (0L == lastReportTime) {
            lastReportTime = System.currentTimeMillis();
            PrefsStore.putValues(this.context, new ConfigEntry[]{ConfigEntry.newZeroLongPlainG().setValue(Long.valueOf(lastReportTime))});
        }

        // Cached reports are sent at most once a day.
        if (System.currentTimeMillis() - lastReportTime < 86400000L) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } else {
            ExecutorManager.execute(StringDecoder._se_v1("").intern(), new BaseTask() {
                @Override
                public void runTask() {
                    try {
                        synchronized (ReportCache.class) {
                            // If the first file throws, the second file and the restamp are
                            // skipped, so the next call passes the time check and retries both.
                            reportCacheFile(cachePath);
                            reportCacheFile(cacheFileName);
                            // The time is restamped even when neither file held data, which
                            // restarts the 24-hour wait.
                            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newZeroLongPlainG().setValue(System.currentTimeMillis())});
                        }
                    } catch (Throwable e) {
                        String tag = StringDecoder._se_v1("").intern();
                        ErrorLogger.logError(e, ErrorLogger.createMessage(StringDecoder._se_v1("").intern()), tag);
                    }

                }

                // The file is deleted only after sendJson returns. A file without the records key
                // stays on disk and is only logged.
                private void reportCacheFile(String file) {
                    JSONObject cache = SafeFileStore.readJsonObject(file);
                    String tag = StringDecoder._se_v1("").intern();
                    if (cache != null && cache.has(StringDecoder._se_v1("").intern())) {
                        LogHelper.debug(tag, StringDecoder._se_v1("").intern() + file);
                        ActionHelper2.sendJson(context, cache, StringDecoder._se_v1("").intern());
                        SafeFileStore.deleteCacheFile(file);
                    } else {
                        LogHelper.debug(tag, StringDecoder._se_v1("").intern() + file);
                    }
                }
            });
        }
    }

    /**
     * The instance is built when this holder class is first initialized, on the first getInstance
     * call; JVM class initialization makes that single creation thread-safe.
     */
    static class InstanceHolder {
        static final ReportCache INSTANCE = new ReportCache();
    }
}
