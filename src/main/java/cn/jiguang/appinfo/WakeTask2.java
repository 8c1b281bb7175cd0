/*
 * Runs the upload of two locally stored record sets as a BaseReporter task held as a single
 * instance. collect loads a SyncConfig first, and report then uses its debugMode and testMode
 * flags to decide which stored arrays to send through ReportSender, clearing each store after it
 * is submitted.
 */
package cn.jiguang.appinfo;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.config.ConfigLoader;
import cn.jiguang.config.ServiceUtils;
import cn.jiguang.config.WakeRecordManager;
import cn.jiguang.model.SyncConfig;
import cn.jiguang.prefs.BaseReporter;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report3.ReportSender;

import org.json.JSONArray;

public class WakeTask2 extends BaseReporter {

    /**
     * Set by getTag.
     */
    private Context appContext;


    /**
     * Loaded in collect and read in report; it is null until collect has run on this instance.
     */
    private SyncConfig config;

    WakeTask2() {
    }

    /**
     * InstanceHolder is initialised on first access, so the instance is created lazily and once by
     * class loading.
     */
    public static WakeTask2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static final class InstanceHolder {
        static final WakeTask2 INSTANCE = new WakeTask2();
    }

    @Override
    protected String getTag(Context context) {
        // Besides naming the task, getTag keeps the context and sets the shared
        // WakeRecordManager.reported flag as a side effect.
        this.appContext = context;
        WakeRecordManager.reported = true;
        return H54dd08ac._se_v1("").intern();
    }


    @Override
    protected boolean isStoreAllowed(Context context, String label) {
        return true;
    }

    /**
     * The stored boolean under key is returned as the expired answer unchanged.
     */
    @Override
    protected boolean isStoreExpired(Context context, String key) {
        return PrefStore.getBooleanForKey(context, key);
    }

    @Override
    protected void collect(Context context, String key) {
        // Loading the config here, before the parent collect, makes it available to report.
        this.config = ConfigLoader.getConfig(context);
        super.collect(context, key);
    }

    @Override
    protected void report(Context context, String key) {
        String TAG = H54dd08ac._se_v1("").intern();
        // The debug and test branches run independently, so a single call can submit two arrays
        // and call super.report twice.
        if (config.debugMode) {
            JSONArray report = ServiceUtils.loadUsage(context);
            if (report != null && report.length() != 0) {
                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + report);
                ReportSender.submitReport(context, report);
                ServiceUtils.clearCache(context);
                // The cache is cleared and super.report called only once submitReport has
                // returned, and only for a non-empty array.
                super.report(context, key);
            } else {
                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
            }
        }else {
            LogHelper.warn(TAG, H54dd08ac._se_v1("").intern());
        }

        // Record storage is cleared after submission, mirroring the usage cache in the debug
        // branch.
        if (config.testMode){
            JSONArray test = WakeRecordManager.loadRecords(context);
            if (test != null && test.length() != 0) {
                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + test);
                ReportSender.submitReport(context, test);
                WakeRecordManager.clearRecords(context);
                super.report(context, key);
            } else {
                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
            }
        }else {
            LogHelper.warn(TAG, H54dd08ac._se_v1("").intern());
        }

    }
}
