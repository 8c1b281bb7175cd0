/*
 * Runs one action as a background task, after copying any switch flags found in its extras into
 * process-wide state. When isStart is false, it asks CoreInitializer to start the core service; on
 * success it stamps the current flags and ids into the extras and routes the action to the service
 * through ComponentRouter. When isStart is true, it handles a chain of recognised actions in place
 * (app key checks, flag saves, channel, push command and report updates), and the app key action
 * can swap in a different action. After that chain, unless a branch returned early, it calls
 * CoreInitializer.init and either routes the action locally or reports the failure code as an
 * event. Any Throwable is caught and logged, so a failing action never escapes runTask.
 */
package cn.jiguang.datashare;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.action.ActionHelper2;
import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.appinfo2.IdGenerator;
import cn.jiguang.appinfo2.NotificationQueue;
import cn.jiguang.appinfo2.ComponentRouter;
import cn.jiguang.appinfo2.SwitchManager;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.deviceid.ErrorCodes;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.SwitchConfig;
import cn.jiguang.filter.ChannelRouter;
import cn.jiguang.internal.JConstants;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report2.ReportSwitch;
import cn.jiguang.threadpool.BaseTask;

class ActionTask extends BaseTask {
    /**
     * action and extras are reassigned inside runTask, so after a run they may differ from the
     * values given to the constructor.
     */
    String action;
    boolean isStart;
    Bundle extras;
    Context context;

    ActionTask(Context context, boolean isStart, String action, Bundle extras) {
        this.context = context;
        this.isStart = isStart;
        this.action = action;
        this.extras = extras;
        // Sets the taskName field inherited from BaseTask.
        String name = StringDecoder._se_v1("").intern();
        this.taskName = name;
    }

    /**
     * Copies flags from the bundle into global state. Each group is applied only when its key is
     * present, so a bundle without a key leaves that piece of state as it was; a null bundle
     * returns at once and changes nothing.
     */
    private void applyFlags(Bundle data) {
        if (data == null) return;
        String enabledKey = StringDecoder._se_v1("").intern();
        boolean hasEnabledKey = data.containsKey(enabledKey);
        String tag = StringDecoder._se_v1("").intern();
        if (hasEnabledKey) {
            // The enabled and initialized values are applied together through setFlags; if the
            // initialized key is absent, its default of true is what gets stored.
            boolean enabled = data.getBoolean(enabledKey, true);
            String initializedKey = StringDecoder._se_v1("").intern();
            boolean initialized = data.getBoolean(initializedKey, true);
            String enabledPrefix = StringDecoder._se_v1("").intern();
            String initializedPrefix = StringDecoder._se_v1("").intern();
            StringBuilder sbFlags = new StringBuilder()
                    .append(enabledPrefix).append(enabled)
                    .append(initializedPrefix).append(initialized);
            LogHelper.debug(tag, sbFlags.toString());
            SwitchConfig.setFlags(enabled, initialized);
        }
        String callInitKey = StringDecoder._se_v1("").intern();
        if (data.containsKey(callInitKey)) {
            // The key is known to exist here, so getBoolean without a default only yields false
            // for a false or non-boolean value.
            boolean callInit = data.getBoolean(callInitKey);
            String callInitPrefix = StringDecoder._se_v1("").intern();
            LogHelper.debug(tag, new StringBuilder().append(callInitPrefix).append(callInit).toString());
            JConstants.isCallInit.set(callInit);
        }
        String actionEnabledKey = StringDecoder._se_v1("").intern();
        if (data.containsKey(actionEnabledKey)) {
            boolean actionEnabled = data.getBoolean(actionEnabledKey);
            String actionEnabledPrefix = StringDecoder._se_v1("").intern();
            LogHelper.debug(tag, new StringBuilder().append(actionEnabledPrefix).append(actionEnabled).toString());
            ActionHelper2.enabled.set(actionEnabled);
        }
    }

    /**
     * Writes the current enabled, initialized, callInit and actionEnabled values into the bundle,
     * creating one when null, and returns it. Bundle.putBoolean changes the passed bundle in place
     * rather than a copy.
     */
    private Bundle buildFlags(Bundle data) {
        Bundle mExtra = data;
        if (mExtra == null) mExtra = new Bundle();
        boolean enabled = SwitchConfig.isEnabled();
        String enabledKey = StringDecoder._se_v1("").intern();
        mExtra.putBoolean(enabledKey, enabled);
        boolean initialized = SwitchConfig.isInitialized();
        String initializedKey = StringDecoder._se_v1("").intern();
        mExtra.putBoolean(initializedKey, initialized);
        boolean callInit = JConstants.isCallInit.get();
        String callInitKey = StringDecoder._se_v1("").intern();
        mExtra.putBoolean(callInitKey, callInit);
        boolean actionEnabled = ActionHelper2.enabled.get();
        String actionEnabledKey = StringDecoder._se_v1("").intern();
        mExtra.putBoolean(actionEnabledKey, actionEnabled);
        String initializedPrefix = StringDecoder._se_v1("").intern();
        String enabledPrefix = StringDecoder._se_v1("").intern();
        String callInitPrefix = StringDecoder._se_v1("").intern();
        String actionEnabledPrefix = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // The log line reads every flag again rather than reusing the locals written above.
        StringBuilder sbDbg = new StringBuilder()
                .append(initializedPrefix).append(SwitchConfig.isInitialized())
                .append(enabledPrefix).append(SwitchConfig.isEnabled())
                .append(callInitPrefix).append(JConstants.isCallInit.get())
                .append(actionEnabledPrefix).append(ActionHelper2.enabled.get());
        LogHelper.debug(tag, sbDbg.toString());
        return mExtra;
    }

    @Override
    public void runTask() {
        // Dispatches on isStart: false sends the action to the core service, true handles it in
        // this process. The whole body runs inside one try, so any failure ends in the log lines
        // of the catch block.
        String tag = StringDecoder._se_v1("").intern();
        try {
            // Flags are applied before the enabled check below, so a bundle that turns the switch
            // on lets its own action through.
            applyFlags(this.extras);
            // While disabled, only actions listed in CoreInitializer.stringList continue; anything
            // else is logged and dropped.
            if (!SwitchConfig.isEnabled() && !CoreInitializer.stringList.contains(action)) {
                String disabledMessage = StringDecoder._se_v1("").intern();
                LogHelper.error(tag, disabledMessage);
                return;
            }
            String bundleSeparator = StringDecoder._se_v1("").intern();
            String idSeparator = StringDecoder._se_v1("").intern();
            if (!this.isStart) {
                // If the core service cannot be started, the action is dropped without any event.
                if (CoreInitializer.startCoreService(this.context, this.extras)) {
                    // Flags are written before ids, and both calls reassign extras, so the routed
                    // bundle carries both sets of values.
                    this.extras = buildFlags(this.extras);
                    this.extras = IdGenerator.getInstance(this.context).fillIds(this.extras);
                    String sendPrefix = StringDecoder._se_v1("").intern();
                    // The primary id is read only for the debug line.
                    String title = String.valueOf(NotificationQueue.readPrimaryId(this.extras));
                    String bundle = String.valueOf(this.extras);
                    LogHelper.debug(tag, new StringBuilder().append(sendPrefix).append(action).append(idSeparator).append(title).append(bundleSeparator).append(bundle).toString());
                    ComponentRouter.getInstance().routeToService(this.context, this.action, this.extras);
                }
            } else {
                String handlePrefix = StringDecoder._se_v1("").intern();
                String title = String.valueOf(NotificationQueue.readPrimaryId(this.extras));
                String bundle = String.valueOf(this.extras);
                LogHelper.debug(tag, new StringBuilder().append(handlePrefix).append(action).append(idSeparator).append(title).append(bundleSeparator).append(bundle).toString());
                String appKeyAction = StringDecoder._se_v1("").intern();
                // App key action: a key carried in the extras is checked against the manifest
                // meta-data before it is stored as the process app key.
                if (action.equals(appKeyAction)) {
                    // Event 2001 with code 1 and the connection setting are issued before the key
                    // is checked, so they happen even when the checks below return.
                    ActionDispatcher.getInstance().notifyEvent(this.context, 2001, 1,"");
                    PrefsStore.putValues(this.context, ConfigEntry.connectionEnabled().setValue(true));
                    String arg = this.extras.getString(StringDecoder._se_v1("").intern());
                    // A missing or empty key reports 10003 and returns, so init and routing are
                    // skipped.
                    if (TextUtils.isEmpty(arg)) {
                        ActionDispatcher.getInstance().notifyEvent(this.context, 0, 10003, ErrorCodes.getErrorMessage(10003));
                        return;
                    }
                    String value = AppInfoHelper.loadAppKeyFromMetaData(this.context);
                    // A mismatch is rejected only when the meta-data key is non-empty. For
                    // example, meta-data "" with arg "abc" passes, while meta-data "x" with arg
                    // "abc" reports 10002 and returns.
                    if (!(TextUtils.isEmpty(value) || value.equals(arg))) {
                        ActionDispatcher.getInstance().notifyEvent(this.context, 0, 10002, ErrorCodes.getErrorMessage(10002));
                        return;
                    }
                    DeviceInfo.cancelNotification(this.context);
                    // The accepted key becomes the global APP_KEY used by the rest of the process.
                    JConstants.APP_KEY = arg;
                    // The action is replaced depending on whether the gate is ready.
                    if (cn.jiguang.facade.DeviceInfo.getUid(this.context) > 0) {
                        String readyAction = StringDecoder._se_v1("").intern();
                        action = readyAction;
                    } else {
                        // Without a positive uid, a non-empty device id is reported as event 2001
                        // with code 0 before the pending action is chosen.
                        String deviceId = cn.jiguang.deviceid.DeviceIdentifier.getDeviceId(this.context);
                        if (!TextUtils.isEmpty(deviceId)) {
                            ActionDispatcher.getInstance().notifyEvent(this.context, 2001, 0, deviceId);
                        }
                        String pendingAction = StringDecoder._se_v1("").intern();
                        action = pendingAction;
                    }
                } else {
                    String notifyAction = StringDecoder._se_v1("").intern();
                    if (action.equals(notifyAction)) {
                        String notifyMessage = StringDecoder._se_v1("").intern();
                        // This action only emits event 2000; it then falls through to init and
                        // routing like the others.
                        ActionDispatcher.getInstance().notifyEvent(this.context, 2000, 0,notifyMessage);
                    } else {
                        String refreshAction = StringDecoder._se_v1("").intern();
                        if (action.equals(refreshAction)) {
                            SwitchManager.refresh(this.context);
                        } else {
                            String flagFAction = StringDecoder._se_v1("").intern();
                            if (TextUtils.equals(action, flagFAction)) {
                                // The three flag-save actions share one shape: nothing is saved
                                // when extras is null, and a missing key saves false because
                                // getBoolean defaults to false.
                                if (this.extras != null) {
                                    String flagKey = StringDecoder._se_v1("").intern();
                                    boolean flag = this.extras.getBoolean(flagKey);
                                    SwitchConfig.saveFlagF(this.context,flag);
                                }
                            } else {
                                String cachedFlagAction = StringDecoder._se_v1("").intern();
                                if (TextUtils.equals(action, cachedFlagAction)) {
                                    if (this.extras != null) {
                                        String flagKey = StringDecoder._se_v1("").intern();
                                        boolean flag = this.extras.getBoolean(flagKey);
                                        SwitchConfig.saveCachedFlag(this.context, flag);
                                    }
                                }else {
                                    String flagHAction = StringDecoder._se_v1("").intern();
                                    if (TextUtils.equals(action, flagHAction)) {
                                        if (this.extras != null) {
                                            String flagKey = StringDecoder._se_v1("").intern();
                                            boolean flag = this.extras.getBoolean(flagKey);
                                            SwitchConfig.saveFlagH(this.context,flag);
                                        }
                                    }else {

                                        String channelAction = StringDecoder._se_v1("").intern();
                                        if (action.equals(channelAction)) {
                                            // Channel updates are applied straight from the extras
                                            // bundle.
                                            ChannelRouter.getInstance().applyBundle(this.extras);
                                        } else {
                                            String pushCommandAction = StringDecoder._se_v1("").intern();
                                            if (action.equals(pushCommandAction)) {
                                                cn.jiguang.pushcmd.ActionDispatcher.handleAction(this.context, StringDecoder._se_v1("").intern(), this.extras);
                                            } else {
                                                String reportDataAction = StringDecoder._se_v1("").intern();
                                                if (action.equals(reportDataAction)) {
                                                    // Report data is passed on with the extras as they
                                                    // are.
                                                    CoreInitializer.sendReportData(this.context, this.extras);
                                                } else {
                                                    String reportSwitchAction = StringDecoder._se_v1("").intern();
                                                    if (TextUtils.equals(action, reportSwitchAction)) {
                                                        if (this.extras != null) {
                                                            // The report switch is handled only when extras is
                                                            // non-null.
                                                            ReportSwitch.handleSwitch(this.context, this.extras);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    }
                }

                // Every local path that did not return reaches this point, including unrecognised
                // actions, which are routed unchanged. Code 0 routes the possibly replaced action,
                // a positive code is reported as event 2002 with its message, and a negative code
                // does neither.
                int initcode = CoreInitializer.init(this.context);
                if (initcode == 0) {
                    ComponentRouter.getInstance().routeLocally(this.context, action, this.extras);
                } else if (initcode > 0) {
                    ActionDispatcher.getInstance().notifyEvent(this.context, 2002, initcode, ErrorCodes.getErrorMessage(initcode));
                }
            }
        } catch (Throwable error) {
            // Logs the action and extras first, then the error message, so a failed action can be
            // matched with its inputs.
            LogHelper.error(tag, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()).append(action).append(StringDecoder._se_v1("").intern()).append(this.extras).toString());
            String errorPrefix = StringDecoder._se_v1("").intern();
            LogHelper.error(tag, new StringBuilder().append(errorPrefix).append(error.getMessage()).toString());
        }
    }
}
