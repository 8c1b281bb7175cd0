/*
 * Runs a gated collect-and-report cycle for one tag, which a subclass supplies through getTag.
 * Each public entry point checks policy conditions and PrefStore timing for that tag and sends
 * numeric event codes to EventReporter. When the checks pass, it posts work through ActionHelper2
 * to checkAndReport, reportBundle or reportJson. Those workers call the overridable collect and
 * report hooks and then stamp times back into PrefStore. The next cycle's store checks read those
 * stamps.
 */
package cn.jiguang.prefs;

import android.content.Context;
import android.os.Bundle;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.facade.TrafficStats;
import cn.jiguang.event.EventReporter;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import org.json.JSONObject;

public abstract class BaseReporter {
    protected abstract String getTag(Context paramContext);

    /**
     * Runs on the posted worker and re-reads both store checks instead of trusting the caller's
     * values, because time can pass before the task runs. Collection depends on isStoreAllowed and
     * reporting on isStoreExpired, so one run can do either, both or neither.
     */
    void checkAndReport(Context paramContext, String u) {
        boolean allowed = isStoreAllowed(paramContext, u);

        String msg = u + H54dd08ac._se_v1("").intern() + allowed;
        String tag = H54dd08ac._se_v1("").intern();

        LogHelper.debug(tag, msg);

        if (allowed) {
            collect(paramContext, u);
            // Only tags that were actually collected are marked in CodePolicy.
            CodePolicy.getInstance().markCode(u);
            recordTimeFor(paramContext, u);
        }

        boolean expired = isStoreExpired(paramContext, u);

        LogHelper.debug(tag, u + H54dd08ac._se_v1("").intern() + expired);

        if (expired) {
            report(paramContext, u);
            storeTimestamp(paramContext, u);
        }
    }

    /**
     * A uid of zero or below fails checkAllowed, which then emits event 2021 for the tag.
     */
    protected boolean hasTraffic(Context paramContext) {
        return DeviceInfo.getUid(paramContext) > 0L;
    }

    protected boolean isEnabledFlag() {
        return true;
    }

    // Compares the current time against the last recorded time using the interval configured for this tag.
    protected boolean isIntervalElapsed(Context paramContext, String u) {
        // The TrafficStats value is scaled by 1000 so it can be compared with the interval in
        // milliseconds. Example: a reading of 120 gives 120000. With a stored value of 60000 the
        // gap is 60000, which is under an interval of 90000, so the method returns false. Math.abs
        // keeps the gap positive even if the stored value is later than now.
        long trafficMillis = TrafficStats.getElapsedNow(paramContext) * 1000L;
        long intervalMillis = CodePolicy.getInstance().getIntervalMillis(u);
        long delta = Math.abs(trafficMillis - DeviceInfo.getStoredLong(paramContext));

        String tag = H54dd08ac._se_v1("").intern();
        // The test is strict, so a gap exactly equal to the interval counts as elapsed.
        if (delta < intervalMillis) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
            return false;
        }

        LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        return true;
    }

    protected boolean isCategoryEnabled() {
        return true;
    }

    /**
     * All four conditions are evaluated before they are combined, so every hook runs and each
     * failing one can emit its own event. A failed interval has no event of its own and shows up
     * only as 2055. The code can be null when the tag is not in codeByName, and it is passed on
     * unchanged.
     */
    private boolean checkAllowed(Context paramContext, String u) {
        Integer code = CodePolicy.codeByName.get(u);
        boolean i = isCategoryEnabled();
        boolean j = isEnabledFlag();
        boolean k = hasTraffic(paramContext);
        boolean allowed = isIntervalElapsed(paramContext, u);
        boolean result = (i && j && k && allowed) ? true : false;

        if (!i) EventReporter.getInstance().reportBoxedCodeValue(code, 2019);
        if (!j) EventReporter.getInstance().reportBoxedCodeValue(code, 2020);
        if (!k) EventReporter.getInstance().reportBoxedCodeValue(code, 2021);

        // Exactly one of 2023 or 2055 is emitted per call, depending on the combined result.
        EventReporter.getInstance().reportBoxedCodeValue(code, result ? 2023 : 2055);

        String msg = u + H54dd08ac._se_v1("").intern() + result + H54dd08ac._se_v1("").intern() + i +
                H54dd08ac._se_v1("").intern() + j + H54dd08ac._se_v1("").intern() + k + H54dd08ac._se_v1("").intern() + allowed;

        LogHelper.debug(H54dd08ac._se_v1("").intern(), msg);
        return result;
    }

    /**
     * Default does nothing. Subclasses override it to gather data before report runs.
     */
    protected void collect(Context paramContext, String u) {
    }

    /**
     * Default does nothing. It is called after collect and before storeTimestamp wherever both
     * run.
     */
    protected void report(Context paramContext, String u) {
    }

    protected boolean isStoreAllowed(Context paramContext, String u) {
        return PrefStore.isExpiredByInterval(paramContext, u);
    }

    protected boolean isStoreExpired(Context paramContext, String u) {
        return PrefStore.isExpiredByCodeInterval(paramContext, u);
    }

    /**
     * Returns true by default, so reportBundle goes ahead unless a subclass overrides this.
     */
    protected boolean parseBundle() {
        return true;
    }

    /**
     * Stamps both times without collecting or reporting, which pushes back both store checks for
     * the tag. It is final, so subclasses cannot skip either stamp.
     */
    final void resetRecord(Context paramContext, String u) {
        recordTimeFor(paramContext, u);
        storeTimestamp(paramContext, u);
    }


    /**
     * Schedules only when both checkAllowed and isStoreAllowed pass. Unless isStoreAllowed is
     * overridden to vary between calls, the posted run always collects, and it reports only if the
     * store has expired by then.
     */
    public void reportIfValid(Context paramContext) {
        String u = getTag(paramContext);

        String msg = H54dd08ac._se_v1("").intern() + u + H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, msg);

        boolean i = checkAllowed(paramContext, u);
        boolean j = isStoreAllowed(paramContext, u);

        LogHelper.debug(tag, u + H54dd08ac._se_v1("").intern() + i + H54dd08ac._se_v1("").intern() + j);
        if (i && j) {
            ActionHelper2.postWork(() -> checkAndReport(paramContext, u));
        }
    }

    /**
     * Gates only on checkAllowed and leaves both store checks to checkAndReport. It emits 2028
     * when it schedules work.
     */
    public void reportIfAllowed(Context paramContext) {
        String u = getTag(paramContext);

        String msg = H54dd08ac._se_v1("").intern() + u + H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, msg);

        boolean i = checkAllowed(paramContext, u);
        LogHelper.debug(tag, u + H54dd08ac._se_v1("").intern() + i);

        Integer code = CodePolicy.codeByName.get(u);
        if (i) {
            EventReporter.getInstance().reportBoxedCodeValue(code, 2028);
            ActionHelper2.postWork(() -> checkAndReport(paramContext, u));
        }
    }

    /**
     * Schedules when the policy passes and either store check passes. Example: if k is true,
     * storeAllowed is false and storeExpired is true, it emits 2026 and then 2028 and posts the
     * task. If j is zero or below, the task is posted at once without a delay.
     */
    public void reportWithDelay(Context paramContext, int j) {
        String u = getTag(paramContext);

        String m1 = H54dd08ac._se_v1("").intern() + u + H54dd08ac._se_v1("").intern() + j + H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, m1);

        boolean k = checkAllowed(paramContext, u);
        boolean storeAllowed = isStoreAllowed(paramContext, u);
        boolean storeExpired = isStoreExpired(paramContext, u);

        String m2 = u + H54dd08ac._se_v1("").intern() + k + H54dd08ac._se_v1("").intern() + storeAllowed + H54dd08ac._se_v1("").intern() + storeExpired;
        LogHelper.debug(tag, m2);

        Integer code = CodePolicy.codeByName.get(u);

        if (!storeAllowed) EventReporter.getInstance().reportBoxedCodeValue(code, 2026);
        if (!storeExpired) EventReporter.getInstance().reportBoxedCodeValue(code, 2027);

        if (k && (storeAllowed || storeExpired)) {
            EventReporter.getInstance().reportBoxedCodeValue(code, 2028);
            if (j > 0) {
                ActionHelper2.postDelayed(() -> checkAndReport(paramContext, u), j);
            } else {
                ActionHelper2.postWork(() -> checkAndReport(paramContext, u));
            }
        }
    }

    /**
     * Gates on isCategoryEnabled alone and skips the uid, interval and store checks. The bundle
     * travels with the task to reportBundle.
     */
    public void reportBundleTask(Context paramContext, Bundle extra) {
        String u = getTag(paramContext);

        String m1 = H54dd08ac._se_v1("").intern() + u + H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, m1);

        boolean j = isCategoryEnabled();

        String m2 = u + H54dd08ac._se_v1("").intern() + j;
        LogHelper.debug(tag, m2);

        Integer code = CodePolicy.codeByName.get(u);

        if (!j) EventReporter.getInstance().reportBoxedCodeValue(code, 2019);

        if (j) {
            EventReporter.getInstance().reportBoxedCodeValue(code, 2028);
            ActionHelper2.postWork(() -> reportBundle(paramContext, u, extra));
        }
    }

    protected void recordTimeFor(Context paramContext, String u) {
        PrefStore.recordTime(paramContext, u);
    }

    protected void storeTimestamp(Context paramContext, String u) {
        PrefStore.recordTimestamp(paramContext, u);
    }

    /**
     * Same gating as reportBundleTask, but it passes a JSON object to reportJson and emits 2028
     * when scheduled.
     */
    public void reportJsonTask(Context paramContext, JSONObject json) {
        String u = getTag(paramContext);

        String m1 = H54dd08ac._se_v1("").intern() + u + H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, m1);

        boolean j = isCategoryEnabled();

        String m2 = u + H54dd08ac._se_v1("").intern() + j;
        LogHelper.debug(tag, m2);

        Integer code = CodePolicy.codeByName.get(u);

        if (!j) EventReporter.getInstance().reportBoxedCodeValue(code, 2019);

        if (j) {
            EventReporter.getInstance().reportBoxedCodeValue(code, 2028);
            ActionHelper2.postWork(() -> reportJson(paramContext, u, json));
        }
    }

    /**
     * Same as reportJsonTask except that it emits 2025 instead of 2028 when work is scheduled.
     */
    public void reportJsonDirect(Context paramContext, JSONObject json) {
        String u = getTag(paramContext);

        String m1 = H54dd08ac._se_v1("").intern() + u + H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, m1);

        boolean j = isCategoryEnabled();

        String m2 = u + H54dd08ac._se_v1("").intern() + j;
        LogHelper.debug(tag, m2);

        Integer code = CodePolicy.codeByName.get(u);

        if (j) {
            EventReporter.getInstance().reportBoxedCodeValue(code, 2025);
            ActionHelper2.postWork(() -> reportJson(paramContext, u, json));
        } else {
            EventReporter.getInstance().reportBoxedCodeValue(code, 2019);
        }
    }

    /**
     * Makes the same decisions as reportWithDelay with no delay. Any Throwable from getTag, the
     * checks or the event calls is logged here instead of propagating. The posted task itself runs
     * outside this try.
     */
    public void reportSafely(Context paramContext) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            String u = getTag(paramContext);

            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + u + H54dd08ac._se_v1("").intern());

            boolean i = checkAllowed(paramContext, u);
            boolean j = isStoreAllowed(paramContext, u);
            boolean k = isStoreExpired(paramContext, u);

            LogHelper.debug(tag, u + H54dd08ac._se_v1("").intern() + i + H54dd08ac._se_v1("").intern() + j + H54dd08ac._se_v1("").intern() + k);
            Integer code = CodePolicy.codeByName.get(u);

            if (!j) EventReporter.getInstance().reportBoxedCodeValue(code, 2026);
            if (!k) EventReporter.getInstance().reportBoxedCodeValue(code, 2027);

            if (i && (j || k)) {
                EventReporter.getInstance().reportBoxedCodeValue(code, 2028);
                ActionHelper2.postWork(() -> checkAndReport(paramContext, u));
            }
        } catch (Throwable t) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), t, tag);
        }
    }


    /**
     * Only logs the bundle's text for the tag, and does nothing when the bundle is null.
     */
    protected void setBundle(String tag, Bundle target) {
        if (target != null) {
            StringBuilder sb = ErrorLogger.joinedBuilder(tag, H54dd08ac._se_v1("").intern());
            sb.append(target.toString());
            LogHelper.debug(H54dd08ac._se_v1("").intern(), sb.toString());
        }
    }

    private void reportBundle(Context paramContext, String u, Bundle paramBundle) {
        setBundle(u, paramBundle);
        boolean allowed = parseBundle();

        String msg = u + H54dd08ac._se_v1("").intern() + allowed;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), msg);

        // Unlike checkAndReport, this runs collect and report together with no store checks and
        // sets both stamps.
        if (allowed) {
            collect(paramContext, u);
            recordTimeFor(paramContext, u);
            report(paramContext, u);
            storeTimestamp(paramContext, u);
        }
    }


    protected void logJson(String u, JSONObject json) {
    }

    private void reportJson(Context paramContext, String u, JSONObject json) {
        logJson(u, json);

        // A JSON object whose integer field equals 45 is skipped entirely. optInt yields 0 when
        // the field is absent, so such objects go ahead.
        if (json.optInt(H54dd08ac._se_v1("").intern()) != 45) {
            boolean allowed = isEnabledFlag();

            String msg = u + H54dd08ac._se_v1("").intern() + allowed;
            LogHelper.debug(H54dd08ac._se_v1("").intern(), msg);

            // Gated only by isEnabledFlag, which is true by default.
            if (allowed) {
                collect(paramContext, u);
                recordTimeFor(paramContext, u);
                report(paramContext, u);
                storeTimestamp(paramContext, u);
            }
        }
    }

    /**
     * Returns null by default, meaning there is no extra data unless a subclass overrides this.
     */
    public Object getExtra(Context paramContext) {
        return null;
    }
}
