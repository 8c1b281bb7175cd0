package cn.jpush.android.report;

import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.helper.Logger;

import org.json.JSONObject;

import java.util.Map;

// Counts one use of a push API under its report name; with no name, reports the day's counters to the core
// (as a report, core event 14) and starts counting afresh.
class ReportTask implements Runnable {
    private static final String TAG = "ReportTask";
    private final ReportManager manager;
    private final String name;

    ReportTask(ReportManager manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(name)) {
                manager.store.increment(name);
                return;
            }
            Map counts = manager.store.getAll();
            Sp.set(manager.appContext, Key.LastReportApiStatisticTime().set(System.currentTimeMillis()));
            if (counts.isEmpty()) return;
            JSONObject report = new JSONObject().put("type", "api_statistic").put("counts", new JSONObject(counts));
            JCoreManager.onEvent(manager.appContext, "push", 14, null, null, report);
            manager.store.clear();
        } catch (Throwable e) {
            Logger.ww(TAG, "api statistics failed", e);
        }
    }
}
