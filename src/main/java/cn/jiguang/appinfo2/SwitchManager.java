/*
 * Keeps a process-wide on/off switch with an expiry time, backed by SharedPreferences, and starts
 * SwitchFetchTask to renew it from the endpoints in serviceList. refresh is the main entry point.
 * It returns the in-memory state early when SwitchConfig is off, the app key is empty or a request
 * is already marked through requesting. Otherwise it marks the request, reloads the persisted
 * state with loadState and queues a fetch once expireTime has passed. parseConfig applies a
 * fetched reply through applyState, which persists the state and expiry and fires event 81 on a
 * change. A separate int-valued setting is cached in cachedEnabled and read lazily by isEnabled.
 */
package cn.jiguang.appinfo2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.SwitchConfig;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;
import cn.jiguang.threadpool.ExecutorManager;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SwitchManager {

    private static final String primaryService = ByteUtils.decode(new byte[]{});
    private static final String secondaryService = ByteUtils.decode(new byte[]{});

    /**
     * Endpoints tried in order by SwitchFetchTask; the static block fills it after the two service
     * fields above are initialized.
     */
    static LinkedList serviceList = new LinkedList();

    /**
     * Writers replace the AtomicBoolean object instead of calling set, so readers see whichever
     * instance was assigned last.
     */
    private static AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Absolute expiry in epoch milliseconds; 0 counts as already expired, so the next refresh that
     * gets past its checks queues a fetch.
     */
    private static long expireTime = 0;
    /**
     * Null means no fetch is marked. refresh sets it to true, and only initialize or a 3006 reply
     * in SwitchFetchTask sets it back to null.
     */
    static Boolean requesting = null;


    private static void updateCachedState(Context context, int value) {
        // With enabledValue 1, a stored 1 gives true and any other value, including the default 2,
        // gives false.
        cachedEnabled = value == enabledValue;
    }

    /**
     * The state is persisted before memory is updated. The event carrying the new state in a
     * Bundle fires only when the new state differs from the previous in-memory value.
     */
    private static void applyState(Context context, boolean newState, long validUntil) {
        persistState(context, newState, validUntil);
        expireTime = validUntil;
        boolean previous = enabled.get();
        if (previous != newState) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + newState);
            if (!newState) {
                enabled = new AtomicBoolean(newState);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(StringDecoder._se_v1("").intern(), newState);
            JCoreManager.onEvent(context, "", 81, null, bundle);
        }
        if (newState) {
            LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        enabled = new AtomicBoolean(newState);

        LogHelper.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + newState + StringDecoder._se_v1("").intern() + expireTime);
    }

    static {

        serviceList.clear();
        serviceList.add(primaryService);
        serviceList.add(secondaryService);
    }

    /**
     * Null until isEnabled first reads preferences or parseConfig stores a value.
     */
    private static Boolean cachedEnabled = null;
    private static int enabledValue = 1;
    private static int defaultValue = 2;

    public static boolean isEnabled() {
        if (cachedEnabled == null) {
            Context context = ContextHolder.getContext(null);
            // With no context yet the result is false and the cache stays null, so a later call
            // retries the read.
            if (context == null) {
                return false;
            }
            SharedPreferences sp = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
            int value = sp.getInt(StringDecoder._se_v1("").intern(), defaultValue);
            updateCachedState(context, value);
        }
        if (cachedEnabled == null) {
            return false;
        } else {
            return cachedEnabled;
        }
    }

    public static synchronized boolean refresh(Context context) {
        if (!SwitchConfig.isEnabled()) {
            return enabled.get();
        }
        if (TextUtils.isEmpty(AppInfoHelper.getAppKey(context))) {
            return enabled.get();
        }
        // Only the first caller after a reset gets past this point. A successful fetch does not
        // clear requesting, so later calls just return the current state.
        if (requesting != null) {
            return enabled.get();
        }
        requesting = true;
        LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Loading first lets a persisted, unexpired state suppress the fetch; for example, a
        // stored expiry ten seconds ahead skips the task.
        loadState(context);

        if (System.currentTimeMillis() > expireTime) {
            BaseTask task = new SwitchFetchTask(context);
            ExecutorManager.executeDelayed(StringDecoder._se_v1("").intern(), task, 0, false);
        } else {
            if (enabled.get()) {
                LogHelper.error("", StringDecoder._se_v1("").intern());
            }
            LogHelper.debug("", StringDecoder._se_v1("").intern());
        }
        return enabled.get();
    }

    public static void initialize(Context context) {
        String tag = StringDecoder._se_v1("").intern();
        LogHelper.debug(tag, StringDecoder._se_v1("").intern());
        if (context == null) {
            LogHelper.warn(tag, "");
            return;
        }
        try {
            // True when a request is marked or the expiry has not passed. In either case both are
            // reset and the current state is re-persisted with expiry 0, so neither blocks the
            // refresh below.
            boolean failed = requesting != null || System.currentTimeMillis() <= expireTime;
            LogHelper.debug(tag, StringDecoder._se_v1("").intern() + failed + StringDecoder._se_v1("").intern() + requesting + StringDecoder._se_v1("").intern() + expireTime);

            if (failed) {
                LogHelper.debug(tag, StringDecoder._se_v1("").intern());
                requesting = null;
                expireTime = 0;
                applyState(context, enabled.get(), expireTime);
            }
            refresh(context);
        } catch (Throwable t) {
            LogHelper.error(tag, StringDecoder._se_v1("").intern() + t.getMessage());
        }
    }

    private static void persistValue(Context context, int value) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            LogHelper.debug(tag, StringDecoder._se_v1("").intern() + value);
            SharedPreferences.Editor editor = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE).edit();
            editor.putInt(StringDecoder._se_v1("").intern(), value);
            editor.apply();
        } catch (Throwable t) {
            ErrorLogger.logError(StringDecoder._se_v1("").intern(), t, tag);
        }
    }

    public static Integer getVersion() {
        return 2;
    }

    static void parseConfig(Context context, JSONObject config) {
        String tag = StringDecoder._se_v1("").intern();
        if (config == null) return;
        try {
            JSONObject nested = config.optJSONObject(StringDecoder._se_v1("").intern());
            if (nested != null) {
                String state = nested.optString(StringDecoder._se_v1("").intern());
                boolean enable = StringDecoder._se_v1("").intern().equals(state);
                // The TTL is in seconds, defaults to 43200 when absent and is clamped to 0..86400.
                // For example, 100000 becomes 86400, which gives an expiry of now plus 86,400,000
                // ms.
                long ttl = nested.optLong(StringDecoder._se_v1("").intern(), 43200);

                LogHelper.debug(tag, StringDecoder._se_v1("").intern() + enable + StringDecoder._se_v1("").intern() + ttl);
                ttl = ttl < 0 ? 0 : ttl;
                ttl = ttl >= (24 * 3600) ? (24 * 3600) : ttl;
                applyState(context, enable, ttl * 1000 + System.currentTimeMillis());
            }

            // The int setting is read from the top level and persisted even when the nested object
            // is missing. When absent it falls back to defaultValue 2, which caches false.
            int value = config.optInt(StringDecoder._se_v1("").intern(), defaultValue);
            persistValue(context, value);
            updateCachedState(context, value);
        } catch (Throwable t) {
            ErrorLogger.logException(t, ErrorLogger.buildMessage(StringDecoder._se_v1("").intern()), tag);
        }

    }

    private static void persistState(Context context, boolean enable, long ttl) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            // The value is stored as the boolean text, a separator and the absolute expiry.
            // loadState splits it back into a boolean and a long, so the two separators must
            // match.
            String persistValue = enable + StringDecoder._se_v1("").intern() + ttl;
            LogHelper.debug(tag, "" + persistValue);
            SharedPreferences.Editor editor = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE).edit();
            editor.putString(StringDecoder._se_v1("").intern(), persistValue);
            editor.apply();
        } catch (Throwable t) {
            ErrorLogger.logException(t, ErrorLogger.buildMessage(""), tag);
        }
    }

    public static boolean isActive() {
        Context context = ContextHolder.getContext(null);
        if (context == null) {
            return false;
        }
        // Requires both the config switch and the cache count-limit check. When no request is
        // marked, the call goes through refresh, which may queue a fetch.
        if (SwitchConfig.isEnabled()
                && ReportCache2.getInstance().checkCountLimit(context)) {
            if (requesting == null) {
                return refresh(context);
            }
            return enabled.get();
        }
        return false;
    }

    private static boolean loadState(Context context) {
        String tag = StringDecoder._se_v1("").intern();
        boolean success = false;
        try {
            SharedPreferences sp = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
            String persistedValue = sp.getString(StringDecoder._se_v1("").intern(), "");
            LogHelper.info(tag, StringDecoder._se_v1("").intern() + persistedValue);
            // An empty or absent value leaves the in-memory state unchanged and returns false. A
            // malformed value throws before any assignment, is logged and also returns false.
            if (!TextUtils.isEmpty(persistedValue)) {
                String[] values = persistedValue.split(StringDecoder._se_v1("").intern());
                // Boolean.parseBoolean gives false for any text other than "true", ignoring case.
                boolean state = Boolean.parseBoolean(values[0]);
                long ttl = Long.parseLong(values[1]);
                LogHelper.debug(tag, StringDecoder._se_v1("").intern() + state + StringDecoder._se_v1("").intern() + ttl);
                expireTime = ttl;
                enabled = new AtomicBoolean(state);
                success = true;
            }
        } catch (Throwable t) {
            ErrorLogger.logError(StringDecoder._se_v1("").intern(), t, tag);
        }
        return success;
    }
}
