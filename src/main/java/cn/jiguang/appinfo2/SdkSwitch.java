/*
 * Keeps a process-wide on/off flag with an expiry time, saved in shared preferences and refreshed
 * from a remote endpoint. isEnabled checks the context, the global switch and the report cache,
 * then may call refresh. refresh loads the saved state and, once the expiry has passed, queues
 * SwitchRequestTask. That task posts to the entries of pendingActions and hands a successful reply
 * to handleResponse, which clamps the validity period and calls applyState to save and publish the
 * new flag. While requesting is non-null, refresh schedules nothing; refreshIfExpired and a 3006
 * reply clear it.
 */
package cn.jiguang.appinfo2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.SwitchConfig;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.ExecutorManager;

import common.util.log.helper.ErrorLogger;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SdkSwitch {
    private static final String primaryTag = ByteUtils.decode(new byte[]{});
    private static final String secondaryTag = ByteUtils.decode(new byte[]{});
    /**
     * Current flag; each update puts a new AtomicBoolean in the field rather than setting the old
     * one, so readers see whichever instance the field holds at that moment.
     */
    private static AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Wall-clock time in milliseconds after which the cached flag is stale; 0 makes the next
     * refresh fetch.
     */
    private static long expireTime = 0L;
    /**
     * Null means no refresh has started since the last reset; TRUE means one was started or
     * skipped, and refresh then only returns the cached flag.
     */
    static Boolean requesting = null;
    /**
     * Endpoint strings that SwitchRequestTask tries in order; shared with that task, which
     * reorders them.
     */
    static LinkedList pendingActions;

    static {
        // Filled once with the two tags, so a task run tries at most two endpoints.
        pendingActions = new LinkedList();
        pendingActions.clear();
        pendingActions.add(primaryTag);
        pendingActions.add(secondaryTag);
    }

    /**
     * Saves first, then updates the expiry, and fires event 81 with the flag in a Bundle only when
     * the flag changes; an unchanged flag is still saved and gets the new expiry.
     */
    private static void applyState(Context context, boolean z, long l) {
        saveToPrefs(context, z, l);
        expireTime = l;
        String z1 = H54dd08ac._se_v1("").intern();
        if (enabled.get() != z) {
            LogHelper.debug(z1, H54dd08ac._se_v1("").intern() + z);
            // A change to false is stored before the event is sent, while a change to true is
            // stored only at the end, after the enabled-only logging.
            if (!z) {
                enabled = new AtomicBoolean(z);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(H54dd08ac._se_v1("").intern(), z);
            JCoreManager.onEvent(context, "", 81, null, bundle);
        }
        if (z) {
            LogHelper.debugQuiet(z1,
                    ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(getSdkFlag()).toString());
            LogHelper.error(z1, H54dd08ac._se_v1("").intern());
        }
        enabled = new AtomicBoolean(z);
        LogHelper.info(z1, H54dd08ac._se_v1("").intern() + z + H54dd08ac._se_v1("").intern() + expireTime);
    }

    /**
     * Returns false at once when there is no context, the global switch is off or the report cache
     * refuses sending; otherwise it answers from the cached flag and at most starts a refresh
     * whose result arrives later.
     */
    public static boolean isEnabled() {
        try {
            Context context = ContextHolder.getContext(null);
            if (context == null || !SwitchConfig.isEnabled() || !ReportCache2.getInstance().checkSendAllowed(context)) {
                return false;
            }
            // Without an app key no request body can be built, so the cached flag is returned
            // unchanged.
            if (TextUtils.isEmpty(AppInfoHelper.getAppKey(context))) {
                return enabled.get();
            } else {
                if (CoreInitializer.maxRetryCount == JConstants.SDK_VERSION_INT) {
                    if (requesting == null) {
                        // If version info cannot be wrapped, requesting becomes TRUE, so later
                        // calls skip this branch instead of retrying.
                        if (ActionManager.getInstance().wrapSdkVersionInfo(new JSONObject()))
                            return refresh(context);
                        requesting = Boolean.TRUE;
                    }
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.logException(H54dd08ac._se_v1("").intern(), throwable, H54dd08ac._se_v1("").intern());
        }
        return enabled.get();
    }

    /**
     * Codes 1, 3, 4 and 5 count as active; 0, 2 and any other value do not.
     */
    public static boolean isActiveCode(int i) {
        return i == 1 || i == 4 || i == 5 || i == 3;
    }

    public static Integer getLastCode() {
        return null;
    }

    /**
     * The null check and the assignment below run under the class lock, so concurrent callers
     * start a single refresh. It returns the flag as loaded from preferences, not the network
     * result, which comes later through handleResponse.
     */
    public static synchronized boolean refresh(Context context) {
        if (requesting != null)
            return enabled.get();
        requesting = Boolean.TRUE;
        loadFromPrefs(context);
        // Example: after a reset left expireTime at 0, any current time is greater, so the request
        // task is queued with no delay.
        if (System.currentTimeMillis() > expireTime)
            ExecutorManager.executeDelayed(H54dd08ac._se_v1("").intern(), new SwitchRequestTask(context), 0, false);
        else {
            if (enabled.get()) {
                LogHelper.debugQuiet("", H54dd08ac._se_v1("").intern() + getSdkFlag());
                LogHelper.error("", H54dd08ac._se_v1("").intern());
            }
            LogHelper.debug("", H54dd08ac._se_v1("").intern());
        }

        return enabled.get();
    }

    /**
     * 1 when packageTag is non-empty, else 0; used here only in log output.
     */
    public static int getSdkFlag() {
        return !TextUtils.isEmpty(CoreInitializer.packageTag) ? 1 : 0;
    }

    public static void refreshIfExpired(Context context) {
        String log_tag = H54dd08ac._se_v1("").intern();
        if (context == null) {
            LogHelper.warn(log_tag, "");
            return;
        }
        // True when a refresh has already run or the cached value has not yet expired; in either
        // case the state is reset so that the isEnabled call below can fetch again.
        boolean isExpired = (requesting != null || System.currentTimeMillis() <= expireTime);
        LogHelper.debug(log_tag, H54dd08ac._se_v1("").intern() + isExpired + H54dd08ac._se_v1("").intern() + requesting + H54dd08ac._se_v1("").intern() + expireTime);
        if (isExpired) {
            LogHelper.debug(log_tag, H54dd08ac._se_v1("").intern());
            // Writing expiry 0 to preferences matters because refresh reloads expireTime from
            // preferences; without the save it would read the old future time and skip the fetch.
            requesting = null;
            expireTime = 0L;
            applyState(context, enabled.get(), expireTime);
        }
        isEnabled();
    }

    /**
     * A reply field equal to 1 enables the flag; any other or missing value disables it. The
     * period is read in seconds, defaults to 43200 and is clamped to 0..86400.
     */
    static void handleResponse(Context context, JSONObject jSONObject) {
        String log_tag = H54dd08ac._se_v1("").intern();
        if (jSONObject == null) {
            return;
        }
        try {
            int i = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            boolean z = i == 1;
            long l = jSONObject.optLong(H54dd08ac._se_v1("").intern(), 43200L);
            LogHelper.debug(log_tag, H54dd08ac._se_v1("").intern() + z + H54dd08ac._se_v1("").intern() + l);
            if (l <= 0) {
                l = 0L;
            }
            // Example: a period of 90000 becomes 86400, so the expiry is now plus 86,400,000 ms; a
            // negative period becomes 0, which makes the state stale at once.
            if (l >= 86400L) {
                l = 86400L;
            }
            applyState(context, z, System.currentTimeMillis() + (l * 1000L));
        } catch (Throwable t) {
            ErrorLogger.logWithBuilder(t, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), log_tag);
        }
    }

    /**
     * Stores flag and expiry as one string with a separator between them; apply() writes
     * asynchronously, and failures are only logged.
     */
    private static void saveToPrefs(Context context, boolean z, long l) {
        String log_tag = H54dd08ac._se_v1("").intern();
        try {
            String content = z + H54dd08ac._se_v1("").intern() + l;
            LogHelper.debug(log_tag, "" + content);
            context.getSharedPreferences(H54dd08ac._se_v1("").intern(), 0).edit().putString(H54dd08ac._se_v1("").intern(), content).apply();
        } catch (Throwable t) {
            ErrorLogger.logWithBuilder(t, ErrorLogger.newBuilder(""), log_tag);
        }
    }

    /**
     * Returns false and leaves the fields untouched when nothing is stored; a malformed entry,
     * such as a missing second part or a non-numeric expiry, throws inside the try and is logged.
     */
    private static boolean loadFromPrefs(Context context) {
        String log_tag = H54dd08ac._se_v1("").intern();
        try {
            String string = H54dd08ac._se_v1("").intern();
            String string2 = context.getSharedPreferences(string, 0).getString(H54dd08ac._se_v1("").intern(), "");
            LogHelper.info(log_tag, H54dd08ac._se_v1("").intern() + string2);
            if (!TextUtils.isEmpty(string2)) {
                String[] split = string2.split(H54dd08ac._se_v1("").intern());
                // parseBoolean gives false for any text other than true, ignoring case.
                boolean parseBoolean = Boolean.parseBoolean(split[0]);
                long parseLong = Long.parseLong(split[1]);
                LogHelper.debug(log_tag, H54dd08ac._se_v1("").intern() + parseBoolean + H54dd08ac._se_v1("").intern() + parseLong);
                expireTime = parseLong;
                enabled = new AtomicBoolean(parseBoolean);
                return true;
            }
        } catch (Throwable t) {
            ErrorLogger.logThrowable(H54dd08ac._se_v1("").intern(), t, log_tag);
        }
        return false;
    }
}
