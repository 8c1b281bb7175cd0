/*
 * Routes a named action string, with an optional Bundle, to the SDK's handlers: sending a report
 * object, recording a JSON cache entry, heartbeat control, a forced config check, a generic action
 * runner and ActionHelper2's enable/mode handling. initSdk reports the SDK type, network state and
 * retry count through a ReportTask, then initializes ActionRegistrar, and logs any failure.
 * dispatchAction first runs a one-time registration step guarded by a static flag. It then tests
 * the action against each expected value in a fixed order and stops at the first match. Heartbeat
 * and config actions are dropped unless JConstants.isCallInit is set.
 */
package cn.jiguang.action;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.action2.ActionRegistrar;
import cn.jiguang.action2.ConfigManager;
import cn.jiguang.action2.HeartbeatController;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.internal.JConstants;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.sdkinfo.ReportTask;

public class ActionHandler {

    /**
     * Set true at the start of the first initOnce call, before logging and registration run, so a
     * throw from registration is not retried by later calls.
     */
    private static boolean initialized;

    /**
     * Logs the SDK version string and version int, then registers actions using the context held
     * by ContextHolder rather than one supplied by a caller.
     */
    private static void initOnce() {
        if (initialized) return;
        initialized = true;

        StringBuilder sb = new StringBuilder();
        sb.append(H54dd08ac._se_v1("").intern()).append(CoreInitializer.sdkVersion);
        sb.append(H54dd08ac._se_v1("").intern()).append(JConstants.SDK_VERSION_INT);

        LogHelper.debug(H54dd08ac._se_v1("").intern(), sb.toString());

        ActionRegistrar.register(ContextHolder.getContext());
    }

    /**
     * Synchronized on the class, and every Throwable is caught and only logged, so callers never
     * see initialization fail.
     */
    public static synchronized void initSdk(Context context) {
        try {
            int sdkType = ReportTask.getSdkType();
            int netState = ReportTask.getNetworkState();

            LogHelper.debug(H54dd08ac._se_v1("").intern(),
                    H54dd08ac._se_v1("").intern() + sdkType + H54dd08ac._se_v1("").intern() + netState);

            String prefsTag = H54dd08ac._se_v1("");
            Bundle stats = new Bundle();
            stats.putString(H54dd08ac._se_v1("").intern(), prefsTag.intern());
            stats.putInt(H54dd08ac._se_v1("").intern(), sdkType);
            stats.putInt(H54dd08ac._se_v1("").intern(), netState);
            stats.putInt(H54dd08ac._se_v1("").intern(), CoreInitializer.maxRetryCount);
            // The bundle carries four values: a fixed tag string, the SDK type, the network state
            // and CoreInitializer.maxRetryCount.
            new ReportTask().reportBundleTask(context, stats);

            // Shares the try block with the report, so if building or submitting the report
            // throws, registrar init is skipped.
            ActionRegistrar.init(ContextHolder.getContext());
        } catch (Throwable ex) {
            LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + ex.getMessage());
        }
    }

    public static void dispatchAction(Context context, String action, Bundle bundle) {
        // Runs before the empty-action check, so even a null or empty action triggers the one-time
        // registration.
        initOnce();

        String tag = H54dd08ac._se_v1("").intern();
        if (TextUtils.isEmpty(action)) {
            LogHelper.warnQuiet(tag, H54dd08ac._se_v1("").intern());
            return;
        }

        // Read once here so the heartbeat and config branches below act on the same snapshot of
        // the init flag.
        boolean initStatus = JConstants.isCallInit.get();
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + initStatus);
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + action);

        // Stays "" when there is no bundle, but becomes null when the bundle lacks the key; only
        // the generic action runner uses it.
        String extra = "";
        if (bundle != null) {
            extra = bundle.getString(H54dd08ac._se_v1("").intern());
        }

        if (action.equals(H54dd08ac._se_v1("").intern())) {
            try {
                String val = null;
                if (bundle != null) {
                    val = bundle.getString(H54dd08ac._se_v1("").intern());
                }
                // With a null bundle, null is passed as the report object; any failure is logged
                // at warn level and the method returns.
                ActionHelper2.sendObject(context, val);
            } catch (Throwable ex) {
                LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + ex.getMessage());
            }
            return;
        }

        if (action.equals(H54dd08ac._se_v1("").intern())) {
            try {
                String val = null;
                if (bundle != null) {
                    val = bundle.getString(H54dd08ac._se_v1("").intern());
                }
                ReportCache2.getInstance().recordEntryJson(val);
            } catch (Throwable ex) {
                LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + ex.getMessage());
            }
            return;
        }

        // This is a prefix match, unlike the exact matches elsewhere, so a family of actions
        // shares the heartbeat handler, which receives the full action name. The two exact matches
        // above are tested first and win.
        if (action.startsWith(H54dd08ac._se_v1("").intern())) {
            if (!initStatus) return;
            HeartbeatController.getInstance().handleAction(context, action, bundle);
            return;
        }

        if (action.equals(H54dd08ac._se_v1("").intern())) {
            // Before init the config check is skipped without any log.
            if (!initStatus) return;
            ConfigManager.getInstance().check(context, true);
            return;
        }

        if (action.equals(H54dd08ac._se_v1("").intern())) {
            ActionDispatcher.getInstance().runAction(context, extra, bundle);
            return;
        }

        if (action.equals(H54dd08ac._se_v1("").intern())) {
            // Last branch; an action matching none of the values falls through and is ignored.
            ActionHelper2.handleBundle(context, bundle);
        }
    }
}
