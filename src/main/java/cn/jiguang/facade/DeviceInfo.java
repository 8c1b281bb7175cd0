/*
 * Static facade over the SDK's stored settings, activity-lifecycle tracking and reporting helpers.
 * One shared ActivityLifecycle collects callbacks added through registerLifecycle, and
 * initLifecycleHook attaches it to the Application, but only while
 * JConstants.isInstrumentationHookFailed is set and only in the process whose name equals the
 * package name. applyConfig reads a nested JSON object, persists its values through PrefsStore,
 * and then schedules an upload or retry or clears the log directory, depending on the sleep mode
 * flag. Several getters read PrefsStore entries directly, and buildReportObject stamps report JSON
 * with the current time adjusted by the offset kept in TrafficStats.
 */
package cn.jiguang.facade;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.analytics.page.ActivityLifecycle;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.config4.ProcessPrefs;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.deviceid.DeviceIdentifier;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.DateUtil;
import cn.jiguang.device.PermissionHelper;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.prefs.DebugConfig;
import cn.jiguang.report2.LogFileWriter;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report2.PendingCounter;
import cn.jiguang.report2.ReportUploader;
import cn.jiguang.threadpool.BaseTask;
import cn.jiguang.threadpool.ExecutorManager;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Single shared dispatcher: callbacks added or removed below go through this object, which
     * initLifecycleHook registers with the Application.
     */
    private static ActivityLifecycle lifecycle = new ActivityLifecycle();

    public static ActivityLifecycle getActivityLifecycle() {
        return lifecycle;
    }

    /**
     * Uses the same DebugConfig.cryptKey as decryptValue, so the two methods are paired.
     */
    public static String encryptValue(String value) {
        return CryptoUtil.encrypt(value, DebugConfig.cryptKey);
    }

    /**
     * Fills body in place, or a new object when body is null, and returns that same instance. Both
     * branches store the adjusted current time in seconds, under a key chosen by whether eventType
     * matches a fixed value. eventType itself is always stored, and the plain prefs value is added
     * only when it is non-empty. A JSONException is logged and the partly filled object is still
     * returned.
     */
    public static JSONObject buildReportObject(Context context, JSONObject body, String eventType) {
        JSONObject result = (body == null) ? new JSONObject() : body;
        try {
            long offset;
            if (TextUtils.equals(eventType, H54dd08ac._se_v1("").intern())) {
                // getElapsedNow yields (stored offset + now in ms) / 1000; for example, offset
                // 2000 and now 10,000 give 12.
                offset = cn.jiguang.facade.TrafficStats.getElapsedNow(context);
                result.put(H54dd08ac._se_v1("").intern(), offset);
            } else {
                offset = cn.jiguang.facade.TrafficStats.getElapsedNow(context);
                result.put(H54dd08ac._se_v1("").intern(), offset);
            }
            result.put(H54dd08ac._se_v1("").intern(), eventType);
            String optionalValue = (String) PrefsStore.getValue(context, ConfigEntry.plainValue());
            if (!TextUtils.isEmpty(optionalValue)) {
                result.put("", optionalValue);
            }
        } catch (JSONException t) {
            String msg = H54dd08ac._se_v1("").intern() + t;
            LogHelper.warn("", msg);
        }
        return result;
    }

    public static void registerLifecycle(Application.ActivityLifecycleCallbacks callback) {
        lifecycle.addActivityLifecycleCallbacks(callback);
    }

    public static synchronized void initLifecycle(Context context) {
        initLifecycleHook(context, true);
    }

    /**
     * Wraps the event in a one-element array and passes it to JCoreManager.onEvent with the fixed
     * code 14 and two null arguments.
     */
    public static void sendEventObject(Context context, Object event) {
        JCoreManager.onEvent(context, H54dd08ac._se_v1("").intern(), 14, null, null, new Object[]{event});
    }

    /**
     * Non-init variant: it skips the count update and the init-only path that reaches
     * scheduleRetry in sleep mode.
     */
    public static void applyConfig(Context context, JSONObject config) {
        applyConfig(context, config, false);
    }

    /**
     * Returns early with nothing written when the nested config object is absent. Fields missing
     * from it read as 0 through optInt.
     */
    public static void applyConfig(Context context, JSONObject config, boolean isInit) {
        String TAG = H54dd08ac._se_v1("").intern();
        try {
            JSONObject sdkConfig = config.optJSONObject(H54dd08ac._se_v1("").intern());
            if (sdkConfig == null) {
                return;
            }

            int sleepMode = sdkConfig.optInt(H54dd08ac._se_v1("").intern());
            int logLevel = sdkConfig.optInt(H54dd08ac._se_v1("").intern());
            int doImmediately = sdkConfig.optInt(H54dd08ac._se_v1("").intern());

            if (isInit) {
                // Written only on init; the count defaults to 1 when the field is absent.
                int countValue = sdkConfig.optInt(H54dd08ac._se_v1("").intern(), 1);
                ProcessPrefs.setCountValue(context, countValue);
                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + countValue + H54dd08ac._se_v1("").intern() + ProcessPrefs.getModeValue(context));
            }

            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newZeroIntEnabled().setValue(Integer.valueOf(sleepMode))});
            // The print-all flag is true only when logLevel is exactly 1; the raw level is
            // persisted on the next line.
            JConstants.CMD_TO_PRINT_ALL_LOG = (logLevel == 1);
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newZeroIntEnabledB().setValue(Integer.valueOf(logLevel))});
            int expiryDays = sdkConfig.optInt(H54dd08ac._se_v1("").intern());
            // A missing, zero or negative value falls back to 7 days before DateUtil.rollDays
            // turns it into the stored long.
            if (expiryDays <= 0) expiryDays = 7;
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newZeroLongEnabledB().setValue(Long.valueOf(DateUtil.rollDays(expiryDays)))});
            LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + sdkConfig + H54dd08ac._se_v1("").intern() + isInit);

            if (sleepMode == 1) {
                LogFileWriter.isTimeExpired = true;
                // Floors the count at 10: a configured 3 or a missing field gives 10, while 25
                // stays 25.
                int retryCount = Math.max(sdkConfig.optInt(H54dd08ac._se_v1("").intern()), 10);
                PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newZeroIntEnabledC().setValue(Integer.valueOf(retryCount))});
                if (doImmediately == 1) {
                    ReportUploader.scheduleUpload(context);
                }
                // In sleep mode the scheduleRetry call at the end is reached only during init with
                // process mode value 1; every other case returns here.
                if (!isInit || ProcessPrefs.getModeValue(context) != 1) {
                    return;
                }
                LogHelper.debug(TAG, "");
            } else {
                LogFileWriter.isTimeExpired = false;
                // Outside sleep mode, returns at once when hasNoPending is false. Otherwise, if
                // the enabled flag is off, the log directory is cleared on a background task and
                // no retry is scheduled.
                if (!PendingCounter.hasNoPending(context)) return;
                if (!ProcessPrefs.getEnabledValue(context)) {
                    ExecutorManager.execute("", new BaseTask() {
                        @Override
                        public void runTask() {
                            LogFileWriter.clearLogDir();
                        }
                    });
                    return;
                }
            }
            // Reached in sleep mode on init with mode 1, or outside sleep mode when hasNoPending
            // is true and the enabled flag is on.
            ReportUploader.scheduleRetry(context);
        } catch (Throwable t) {
            LogHelper.error(TAG, "" + t.getMessage());
        }
    }

    /**
     * When searchProcess is false, the package name stands in for the process name, so the name
     * check always passes. Registration happens only in the process named like the package. A
     * throw anywhere outside the inner try sets the flag back to true so a later call can try
     * again.
     */
    public static synchronized void initLifecycleHook(Context context, boolean searchProcess) {
        try {
            if (JConstants.isInstrumentationHookFailed) {
                Context appContext = context.getApplicationContext();
                String pkg = appContext.getPackageName();
                String pname = pkg;
                if (searchProcess)
                    pname = cn.jiguang.device.DeviceInfo.getProcessName(appContext);
                if (!TextUtils.isEmpty(pname) && TextUtils.equals(pkg, pname))
                    try {
                        // The flag is cleared before registering, so a later call takes the else
                        // branch and does not add the same callbacks twice.
                        JConstants.isInstrumentationHookFailed = false;
                        ((Application) appContext).registerActivityLifecycleCallbacks(lifecycle);
                        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + pkg + H54dd08ac._se_v1("").intern() + pname);
                    } catch (Throwable t) {
                        LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + t);
                    }
                else {
                    LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + pname);
                }
            } else {
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } catch (Throwable t) {
            LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + t);
            JConstants.isInstrumentationHookFailed = true;
        }
    }

    public static void registerAction(String key, String actionName) {
        ActionManager.addAction(key, actionName);
    }

    public static Object getActionMap() {
        return ActionManager.getActionMap();
    }

    public static String getRegId(Context context) {
        return (String) PrefsStore.getValue(context, ConfigEntry.regId());
    }

    public static String decryptValue(String value) {
        return CryptoUtil.decrypt(value, DebugConfig.cryptKey);
    }

    public static void unregisterLifecycle(Application.ActivityLifecycleCallbacks callback) {
        lifecycle.removeActivityLifecycleCallbacks(callback);
    }

    /**
     * Takes the Bundle stored under key 2 and parses one of its string values as an int. A missing
     * entry gives 0. A null or empty string, a non-digit string, a number too large for int, or
     * any other exception also yields 0, through the checks or the catch.
     */
    public static int getPInfoCount() {
        try {
            ActionDispatcher dispatcher = ActionDispatcher.getInstance();
            Map map = dispatcher.getPInfoMap();
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + map.toString());
            if (map.containsKey(Integer.valueOf(2))) {
                Bundle b = (Bundle) map.get(Integer.valueOf(2));
                String numStr = b.getString(H54dd08ac._se_v1("").intern());
                if (TextUtils.isDigitsOnly(numStr)) {
                    return Integer.parseInt(numStr);
                }
            }
            return 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Reads the same entry as getPlainValue, but through PrefsStore.loadValue instead of getValue.
     */
    public static String getOptionalValue(Context context) {
        return (String) PrefsStore.loadValue(context, ConfigEntry.plainValue());
    }

    public static String getPlainValue(Context context) {
        return (String) PrefsStore.getValue(context, ConfigEntry.plainValue());
    }

    public static String getAppKeyValue(Context context) {
        return AppInfoHelper.getAppKey(context);
    }

    public static long getUid(Context context) {
        return ((Long) PrefsStore.getValue(context, ConfigEntry.uid())).longValue();
    }

    public static long getStoredLong(Context context) {
        return ((Long) PrefsStore.getValue(context, ConfigEntry.storedLong())).longValue();
    }

    public static String getChannelValue(Context context) {
        return AppInfoHelper.getChannel(context);
    }

    public static String getConstantValue(Context context) {
        return DeviceIdentifier.getDeviceId(context);
    }

    /**
     * Uses the primary secret entry and falls back to the second entry when the first is null or
     * empty.
     */
    public static String getFallbackValue(Context context) {
        String gt = (String) PrefsStore.getValue(context, ConfigEntry.secret());
        if (TextUtils.isEmpty(gt)) {
            gt = (String) PrefsStore.getValue(context, ConfigEntry.fallbackSecret());
        }
        return gt;
    }

    public static int getIntValue(Context context) {
        return ((Integer) PrefsStore.getValue(context, ConfigEntry.storedInt())).intValue();
    }

    /**
     * Returns false when the check flag is stored as false, or while the window from the stored
     * start time has not yet passed. On the first call, when the stored start is 0 or negative, it
     * records the current time as the start and returns true only if maxDuration is not positive.
     * Example: start 1000 and max 500 give true once currentTimeMillis exceeds 1500.
     */
    public static boolean checkTimeExpired(Context context) {
        String TAG = H54dd08ac._se_v1("").intern();
        LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());

        Boolean enabled = (Boolean) PrefsStore.getValue(context, ConfigEntry.timeCheckEnabled());
        // A null flag counts as enabled; only an explicit false skips the check.
        if (enabled != null && !enabled.booleanValue()) {
            LogHelper.debugQuiet(TAG, "");
            return false;
        }

        long maxDuration = ((Long) PrefsStore.getValue(context, ConfigEntry.maxDuration())).longValue();

        long confStartTime = ((Long) PrefsStore.getValue(context, ConfigEntry.confStartTime())).longValue();
        LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + confStartTime + H54dd08ac._se_v1("").intern() + maxDuration);

        if (confStartTime > 0L) {
            if (maxDuration > 0L) {
                return (System.currentTimeMillis() > confStartTime + maxDuration);
            }
            // A recorded start with a zero or negative duration counts as expired at once.
            return true;
        }
        // first check: remember the start time
        PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.confStartTime().setValue(Long.valueOf(System.currentTimeMillis()))});
        if (maxDuration <= 0L) return true;
        return false;
    }

    public static String getActionDataString(Context context) {
        Object data = ActionDispatcher.getInstance().getActionData(context, H54dd08ac._se_v1("").intern(), 30000);
        // Any non-String result, including null, becomes null.
        if (data instanceof String) {
            return (String) data;
        }
        return null;
    }

    /**
     * Appends two fixed path segments under the files directory. Returns an empty string, not
     * null, when that directory path is empty.
     */
    public static String getDataDirPath(Context context) {
        String dataDirPath = cn.jiguang.device.DeviceInfo.getFilesDirPath(context);
        if (!TextUtils.isEmpty(dataDirPath)) {
            StringBuilder builder = new StringBuilder(dataDirPath);
            String separator = File.separator;
            builder.append(separator).append(H54dd08ac._se_v1("").intern())
                    .append(separator).append(H54dd08ac._se_v1("").intern());
            dataDirPath = builder.toString();
        } else {
            dataDirPath = "";
        }
        return dataDirPath;
    }

    public static boolean checkQPermission(Context context) {
        // Returns false only when all three hold: isAndroidQ reports true for this check,
        // ActionHelper2.enabled is false, and the named permission is not granted. Otherwise it
        // returns true.
        if (JConstants.isAndroidQ(context, true, H54dd08ac._se_v1("").intern())
                && !ActionHelper2.enabled.get()
                && !PermissionHelper.isPermissionGranted(context, H54dd08ac._se_v1("").intern())) {
            LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return false;
        }
        return true;
    }
}
