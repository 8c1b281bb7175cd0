/*
 * Keeps one in-memory ReportStats per distinct key and folds each new report into it. report is
 * synchronized, so two concurrent reports cannot both append the same key.
 */
package cn.jiguang.statistics;

import android.content.Context;

import cn.jiguang.report.ReportStats;
import cn.jiguang.report.ReportType;

import java.util.LinkedList;
import java.util.List;

// Counts the steps of a resource fetch in ReportStats, one per report type, resource type and version.
// status: 0 started, 1 succeeded, 2 failed (message says why).
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private final List<ReportStats> stats = new LinkedList<>();
    /**
     * silent and autoCancel are only stored here; report does not read them.
     */
    private boolean silent;
    private boolean autoCancel;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void report(Context context, int type, int version, ReportType reportType, int status, String message) {
        ReportStats item = new ReportStats(context, reportType, type, version);
        // Status 0, or any other value, counts neither success nor failure, yet it still creates
        // or matches an entry and counts the message.
        if (status == 1) {
            item.incSuccess();
        } else if (status == 2) {
            item.incFailure();
        }
        if (message != null) {
            item.countKey(message);
        }
        // An equal entry absorbs the new counts through merge; otherwise the item is appended, so
        // the list grows by one per distinct key and is never trimmed.
        for (ReportStats saved : stats) {
            if (saved.equals(item)) {
                saved.merge(item);
                return;
            }
        }
        stats.add(item);
    }

    public void setSilent(Context context, boolean silent) {
        this.silent = silent;
    }

    public void setAutoCancel(Context context, boolean autoCancel) {
        this.autoCancel = autoCancel;
    }
}
