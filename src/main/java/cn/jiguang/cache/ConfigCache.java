/*
 * Tracks report entries in an in-memory map keyed by each entry's id, and writes finished entries
 * to an app-private file on a background executor. A create or add method builds a report, records
 * its first data, stores it under its id and returns that id. A matching complete method, or
 * onResponse for HTTP reports, then removes the id, records a final int or the response, and
 * persists the entry. All of this runs only while the enabled flag is set: init loads the flag
 * from preferences once, picks a per-process file name, and either creates the map or deletes the
 * file. setEnabled toggles the flag, stores it, and replaces or drops the map.
 */
package cn.jiguang.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;
import common.util.log.helper.ErrorLogger;

import cn.jiguang.report2.LogHelper;
import cn.jiguang.entry.ReportEntry;
import cn.jiguang.metrics.CodeReport;
import cn.jiguang.metrics.CountReport;
import cn.jiguang.metrics.DetailReport;
import cn.jiguang.metrics.ErrorReport;
import cn.jiguang.metrics.EventReport;
import cn.jiguang.metrics.HttpReport;
import cn.jiguang.metrics.StatusReport;
import cn.jiguang.metrics.WarningReport;
import cn.jiguang.reflect.ProcessHelper;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigCache {

    /**
     * Set in init to the application context. Entries are built with it and saved against it, and
     * the file is deleted through it.
     */
    Context appContext;
    /**
     * Pending entries keyed by entry id. The map exists only while enabled: it is null before init
     * and after setEnabled(false). Entries leave it through the complete methods or onResponse;
     * flush saves them without removing them.
     */
    private ConcurrentHashMap cache;
    /**
     * Stays false until init reads the stored switch, so the methods that check only this flag do
     * nothing before init.
     */
    private AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Set at the end of init so later init calls return at once. It is a plain boolean, not
     * guarded by a lock.
     */
    private boolean initialized;

    /**
     * Base name of the persistence file. init may replace it with a name ending in the process
     * suffix, giving each non-main process its own file.
     */
    String fileName = H54dd08ac._se_v1("").intern();

    ConfigCache() {
    }

    // Lazily created singleton instance.
    private static class Holder {
        /**
         * The JVM initializes the holder class once, on the first getInstance call, and does so
         * thread-safely.
         */
        static final ConfigCache INSTANCE = new ConfigCache();
    }

    public static ConfigCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Saving runs on the executor so the caller does not wait on file I/O.
     */
    private void persistEntry(final ReportEntry entry) {
        ExecutorManager.execute(H54dd08ac._se_v1("").intern(), new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                entry.save(ConfigCache.this.appContext, ConfigCache.this.fileName);
            }
        });
    }

    /**
     * Runs init before reading the flag, so a Context-taking call can be the first use of the
     * cache.
     */
    private boolean checkEnabled(Context context) {
        init(context);
        return enabled.get();
    }

    /**
     * Returns the id to pass to onResponse later. It returns an empty string when disabled or when
     * building the entry throws.
     */
    public String addHttpRequest(Context context, HttpRequest httpRequest, boolean flag) {
        String id = "";
        try {
            if (checkEnabled(context)) {
                HttpReport entry = new HttpReport(appContext);
                entry.recordRequest(httpRequest, flag);
                id = entry.getEntryId();
                cache.put(id, entry);
            }
        } catch (Throwable th) {
            ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
        return id;
    }

    /**
     * Does not call init, so it returns an empty string until init has run. The returned id is
     * closed by complete.
     */
    public String addRequest(String str) {
        String id = "";
        if (enabled.get()) {
            try {
                CountReport entry = new CountReport(appContext);
                entry.record(str);
                id = entry.getEntryId();
                cache.put(id, entry);
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
        }
        return id;
    }

    /**
     * Opens a DetailReport that completeD closes. number is recorded as decimal text, so 42
     * becomes "42".
     */
    public String createD(String str, int i, int number) {
        String id = "";
        if (enabled.get()) {
            try {
                DetailReport entry = new DetailReport(appContext);
                entry.record(str, i, number + "");
                id = entry.getEntryId();
                cache.put(id, entry);
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
        }
        return id;
    }

    /**
     * Records and persists at once and never enters the map, so there is nothing to complete. It
     * returns an empty string in every case.
     */
    public String addSimple(String str, int i, int number, int extra) {
        if (enabled.get()) {
            try {
                EventReport entry = new EventReport(appContext);
                entry.record(str, i, number + "", extra);
                persistEntry(entry);
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
            return "";
        }
        return "";
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        // Keeps the application context rather than the caller's, such as an Activity, because the
        // singleton outlives it.
        appContext = context.getApplicationContext();
        enabled.set(((Boolean) cn.jiguang.config4.PrefsStore.getValue(context, cn.jiguang.config4.ConfigEntry.cacheSwitch())).booleanValue());
        try {
            // Strip the package name so only the process suffix remains.
            String suffix = ProcessHelper.getProcessName(appContext).replace(appContext.getPackageName(), "");
            // For the main process the name equals the package name, so the suffix is empty and
            // the base name stays. For package "a.b" and process "a.b:x", the suffix is ":x".
            if (!TextUtils.isEmpty(suffix)) {
                // substring(1) drops exactly one leading character when the suffix begins with the
                // checked prefix.
                if (suffix.startsWith(H54dd08ac._se_v1("").intern())) {
                    suffix = suffix.substring(1);
                }
                // Skips renaming when the current name already includes the suffix.
                if (!fileName.contains(suffix)) {
                    fileName = H54dd08ac._se_v1("").intern() + suffix;
                }
            }
        } catch (Throwable th) {
        }
        StringBuilder message = ErrorLogger.s(H54dd08ac._se_v1("").intern());
        message.append(fileName);
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, message.toString());
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + enabled.get());
        if (enabled.get()) {
            cache = new ConcurrentHashMap();
        } else {
            // When disabled, the file written earlier for this process is removed.
            appContext.deleteFile(fileName);
        }
        initialized = true;
    }

    /**
     * Handles the response for an id from addHttpRequest. An empty id, as returned when disabled,
     * is ignored.
     */
    public void onResponse(Context context, String str, HttpResponse httpResponse) {
        try {
            if (checkEnabled(context) && !TextUtils.isEmpty(str)) {
                // remove makes each id usable once; a second call with the same id finds nothing.
                ReportEntry reportEntry = (ReportEntry) cache.remove(str);
                // An id belonging to another report type is still removed from the map, but that
                // entry is neither updated nor saved.
                if (reportEntry != null && (reportEntry instanceof HttpReport)) {
                    ((HttpReport) reportEntry).recordResponse(httpResponse);
                    persistEntry(reportEntry);
                }
            }
        } catch (Throwable th) {
            ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * The class lock serializes toggles. Work is done only when the value changes, so setting the
     * same value again keeps the pending map.
     */
    public void setEnabled(Context context, boolean enable) {
        init(context);
        synchronized (ConfigCache.class) {
            if (enabled.get() != enable) {
                enabled.set(enable);
                // Stores the new switch so the next init, for example after a restart, starts in
                // the same state.
                cn.jiguang.config4.PrefsStore.putValues(appContext, new cn.jiguang.config4.ConfigEntry[]{cn.jiguang.config4.ConfigEntry.cacheSwitch().setValue(Boolean.valueOf(enable))});
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + enabled.get());
                if (enabled.get()) {
                    // Switching on starts with an empty map.
                    cache = new ConcurrentHashMap();
                } else {
                    // Switching off drops pending entries without saving them.
                    cache = null;
                }
            }
        }
    }

    /**
     * Closes a CountReport opened by addRequest: records i and persists the entry.
     */
    public void complete(String str, int i) {
        if (enabled.get()) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    ReportEntry reportEntry = (ReportEntry) cache.remove(str);
                    if (reportEntry != null && (reportEntry instanceof CountReport)) {
                        ((CountReport) reportEntry).record(i);
                        persistEntry(reportEntry);
                    }
                }
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
        }
    }

    /**
     * Opens a CodeReport that completeC closes.
     */
    public String createC(String str, int i) {
        String id = "";
        if (enabled.get()) {
            try {
                CodeReport entry = new CodeReport(appContext);
                entry.record(str, i);
                id = entry.getEntryId();
                cache.put(id, entry);
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
        }
        return id;
    }

    /**
     * Opens a StatusReport that completeE closes; number is recorded as decimal text.
     */
    public String createG(String str, int i, int number) {
        String id = "";
        if (enabled.get()) {
            try {
                StatusReport entry = new StatusReport(appContext);
                entry.record(str, i, number + "");
                id = entry.getEntryId();
                cache.put(id, entry);
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
        }
        return id;
    }

    /**
     * Saves every pending entry without removing it, so an entry may be written again when it is
     * later completed.
     */
    public void flush() {
        if (!enabled.get()) {
            return;
        }
        ExecutorManager.execute(H54dd08ac._se_v1("").intern(), new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Reads the cache field when the task runs, not when flush was called. Iteration
                // over a ConcurrentHashMap does not throw if entries are added or removed during
                // the loop.
                Iterator<ReportEntry> it = cache.values().iterator();
                while (it.hasNext()) {
                    it.next().save(ConfigCache.this.appContext, ConfigCache.this.fileName);
                }
            }
        });
    }

    /**
     * Opens an ErrorReport that completeF closes.
     */
    public String createF(String str, int i, int number) {
        String id = "";
        if (enabled.get()) {
            try {
                ErrorReport entry = new ErrorReport(appContext);
                entry.record(str, i, number + "");
                id = entry.getEntryId();
                cache.put(id, entry);
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
        }
        return id;
    }

    /**
     * Closes an entry from createC only when it is a CodeReport.
     */
    public void completeC(String str, int i) {
        if (enabled.get()) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    ReportEntry reportEntry = (ReportEntry) cache.remove(str);
                    if (reportEntry != null && (reportEntry instanceof CodeReport)) {
                        ((CodeReport) reportEntry).record(i);
                        persistEntry(reportEntry);
                    }
                }
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
        }
    }

    /**
     * Opens a WarningReport that completeG closes.
     */
    public String createH(String str, int i, int number) {
        String id = "";
        if (enabled.get()) {
            try {
                WarningReport entry = new WarningReport(appContext);
                entry.record(str, i, number + "");
                id = entry.getEntryId();
                cache.put(id, entry);
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
        }
        return id;
    }

    /**
     * Closes an entry from createD only when it is a DetailReport.
     */
    public void completeD(String str, int i) {
        if (enabled.get()) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    ReportEntry reportEntry = (ReportEntry) cache.remove(str);
                    if (reportEntry != null && (reportEntry instanceof DetailReport)) {
                        ((DetailReport) reportEntry).record(i);
                        persistEntry(reportEntry);
                    }
                }
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
        }
    }

    /**
     * Closes an entry from createG only when it is a StatusReport.
     */
    public void completeE(String str, int i) {
        if (enabled.get()) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    ReportEntry reportEntry = (ReportEntry) cache.remove(str);
                    if (reportEntry != null && (reportEntry instanceof StatusReport)) {
                        ((StatusReport) reportEntry).record(i);
                        persistEntry(reportEntry);
                    }
                }
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
        }
    }

    /**
     * Closes an entry from createF only when it is an ErrorReport.
     */
    public void completeF(String str, int i) {
        if (enabled.get()) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    ReportEntry reportEntry = (ReportEntry) cache.remove(str);
                    if (reportEntry != null && (reportEntry instanceof ErrorReport)) {
                        ((ErrorReport) reportEntry).record(i);
                        persistEntry(reportEntry);
                    }
                }
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
        }
    }

    /**
     * Closes an entry from createH only when it is a WarningReport; the final int is recorded
     * before saving.
     */
    public void completeG(String str, int i) {
        if (enabled.get()) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    ReportEntry reportEntry = (ReportEntry) cache.remove(str);
                    if (reportEntry != null && (reportEntry instanceof WarningReport)) {
                        ((WarningReport) reportEntry).record(i);
                        persistEntry(reportEntry);
                    }
                }
            } catch (Throwable th) {
                ErrorLogger.j(th, ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            }
        }
    }
}
