/*
 * Receives integer-coded events from other modules and turns each into a value lookup, a bundle
 * sent onward, or a task run on a named executor queue. onEvent first drops bundles that
 * DuplicateFilter has seen and codes that checkActionAllowed rejects, records the rest in
 * EventCache, and then switches on the code. Most outgoing commands end in
 * CoreInitializer.dispatchServiceCommand, usually through sendWithName, sendCommand or
 * sendBundleTo, or in ActionDispatcher.handleAction. Broadcast intents arriving as code 31 are
 * handled later on an executor by BroadcastTask, which calls handleBroadcast to route
 * connectivity, power-save, toast and cache or config updates. applyConfigBundle and several cases
 * write static fields of JConstants, ReportSender and CoreInitializer, so their effects are shared
 * by every caller in the process.
 */
package cn.jiguang.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.pushcmd.ActionDispatcher;
import cn.jiguang.analytics.page.PushSA;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.api.ReportCallBack;
import cn.jiguang.appinfo2.AppInfoCache;
import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.appinfo2.AppStateManager;
import cn.jiguang.appinfo2.ConfigPrefs;
import cn.jiguang.appinfo2.DuplicateFilter;
import cn.jiguang.appinfo2.MessageRouter;
import cn.jiguang.appinfo2.SdkSwitch;
import cn.jiguang.appinfo2.SettingCache;
import cn.jiguang.appinfo2.SwitchManager;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.event.EventCache;
import cn.jiguang.event.EventReporter;
import cn.jiguang.action2.HeartbeatController;
import cn.jiguang.config3.ServiceManager;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.facade.TrafficStats;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.deviceid2.DeviceIdProvider;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.internal.JCoreHelperAction;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report2.LogPrinter;
import cn.jiguang.report3.ReportSender;
import cn.jiguang.taskqueue.TaskScheduler;
import cn.jiguang.action.ActionHelper2;
import cn.jiguang.action.StatCache;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.config4.ProcessPrefs;
import cn.jiguang.device.NetworkInfoUtils;
import cn.jiguang.device.PackageHelper;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.report2.ReportUploader;
import cn.jiguang.utils.AppStateReader;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.utils.JsonStore;
import cn.jiguang.utils.LocalConfig;
import cn.jiguang.utils.ModuleSettings;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.utils.StoredValue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import common.util.log.helper.ErrorLogger;

/**
 * Concrete JCoreHelperAction whose three overrides are entry points: directHandle goes to
 * MessageRouter, onCommonMethod to ActionDispatcher, and onEvent to the large switch below.
 */
public class ActionHelper extends JCoreHelperAction {
    /**
     * Public and not final, so any runtime change to this list changes which codes
     * checkActionAllowed lets through; contains() gives the same answer whether a code is listed
     * once or twice.
     */
    public static List actionCodes;
    /**
     * Six strings fixed at class load; case 11 sends a Runnable to keywordQueue when its param
     * equals one of them.
     */
    private static final String[] keywords;
    private boolean enabled = false;

    static {
        // action codes that are always handed on to onEvent, whatever the switches say
        actionCodes = new ArrayList<>();
        actionCodes.add(18);
        actionCodes.add(13);
        actionCodes.add(52);
        actionCodes.add(98);
        actionCodes.add(7);
        actionCodes.add(111);
        actionCodes.add(99);
        actionCodes.add(104);
        actionCodes.add(119);
        actionCodes.add(120);
        actionCodes.add(121);
        actionCodes.add(123);
        actionCodes.add(100);
        actionCodes.add(76);
        actionCodes.add(42);
        actionCodes.add(89);
        actionCodes.add(90);
        actionCodes.add(92);
        actionCodes.add(95);
        actionCodes.add(102);
        actionCodes.add(108);
        actionCodes.add(109);
        actionCodes.add(111);
        actionCodes.add(116);
        actionCodes.add(122);
        actionCodes.add(73);
        actionCodes.add(128);
        actionCodes.add(64);
        actionCodes.add(25);
        actionCodes.add(66);
        actionCodes.add(75);
        actionCodes.add(76);
        actionCodes.add(77);
        actionCodes.add(78);
        actionCodes.add(83);
        actionCodes.add(105);
        actionCodes.add(130);
        actionCodes.add(131);
        // Each entry is interned, but it is only ever compared through
        // Arrays.asList(...).contains, which uses equals.
        keywords = new String[]{H54dd08ac._se_v1("").intern(),
                H54dd08ac._se_v1("").intern(),
                H54dd08ac._se_v1("").intern(),
                H54dd08ac._se_v1("").intern(),
                H54dd08ac._se_v1("").intern(),
                H54dd08ac._se_v1("").intern()};
    }

    /**
     * Returns null when the action is not to be handled, TRUE or FALSE otherwise;
     * only FALSE lets onEvent go on.
     */
    private Boolean checkActionAllowed(int actionCode) {
        // Trace: a listed code such as 18 returns FALSE at once. For an unlisted code, an active
        // SwitchManager gives TRUE for 82 and null for anything else; otherwise an enabled
        // SdkSwitch gives null; with neither switch on, the code also gets FALSE.
        if (!actionCodes.contains(actionCode)) {
            if (SwitchManager.isActive()) {
                // A TRUE here is returned by onEvent as it stands, so while SwitchManager is
                // active code 82 answers TRUE and never reaches its own case, which answers FALSE.
                return actionCode == 82 ? Boolean.TRUE : null;
            }
            if (SdkSwitch.isEnabled()) {
                return null;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Accepted argument shapes: [String] is a named package with flags 0, [Integer] is the current
     * package with those flags, and [String, Integer, ...] is a named package with flags. Any
     * other shape leaves pkg empty and flags 0. Example: ("some.pkg", 64) calls
     * getPackageInfo2(context, "some.pkg", 64), while (64) calls getCurrentPackageInfo(context,
     * 64).
     */
    private static PackageInfo queryPackageInfo(Context context, Object... args) {
        if (context == null || args == null) {
            return null;
        }
        String pkg = "";
        int flags = 0;
        if (args.length == 1) {
            if (args[0] instanceof String) {
                pkg = (String) args[0];
            } else if (args[0] instanceof Integer) {
                flags = (Integer) args[0];
            }
        } else if (args.length > 1 && args[0] instanceof String && args[1] instanceof Integer) {
            pkg = (String) args[0];
            flags = (Integer) args[1];
        }
        // An empty package name, including the default when no String was given, falls through to
        // the current package instead of a lookup by name.
        if (!TextUtils.isEmpty(pkg)) {
            return PackageHelper.getPackageInfo2(context, pkg, flags);
        }
        return PackageHelper.getCurrentPackageInfo(context, flags);
    }

    /**
     * Called from case 30. Only 0x1000 and 0x1002 return a non-null (empty) Bundle; 0x9000,
     * 0x9001, any other command and any thrown exception all end in the null at the bottom, so the
     * caller can tell only those two apart.
     */
    private static Bundle handleSystemCommand(Context context, int command, Bundle extra) {
        try {
            Bundle bundle = new Bundle();
            switch (command) {
                case 0x1000:
                    if (extra != null) {
                        // A null extra skips the channel update, but the empty bundle is still
                        // returned.
                        setChannel(context, AppInfoHelper.getMetaDataString(extra, H54dd08ac._se_v1("").intern()));
                    }
                    return bundle;
                case 0x1002:
                    JCoreManager.init(context);
                    return bundle;
                case 0x9000:
                    applyFlags(extra);
                    break;
                case 0x9001:
                    // The Android Q test runs only when JCoreManager reports an internal build;
                    // otherwise this command has no effect.
                    if (JCoreManager.isInternal()) {
                        JConstants.testAndroidQ();
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable throwable) {
            // Failures are logged and swallowed, so the caller only sees null.
            ErrorLogger.logException(H54dd08ac._se_v1("").intern(), throwable,
                    H54dd08ac._se_v1("").intern());
        }
        return null;
    }

    /**
     * Takes the first element of AppInfoHelper's version pair as the channel; a null pair or a
     * blank value gives an empty string, never null.
     */
    public static String getChannel(Context context) {
        Pair pair = AppInfoHelper.getVersionInfo(context);
        if (pair != null && !CommonUtils.isBlank((String) pair.first)) {
            return (String) pair.first;
        }
        return "";
    }

    /**
     * Runs on an executor thread through BroadcastTask, not on the thread that called onEvent. The
     * intent reaches ActionDispatcher first; after that, exactly one branch is picked by action
     * string: connectivity, either of two power-save actions, a toast request, or the cache and
     * config actions in the final else.
     */
    private void handleBroadcast(Context context, Intent intent) {
        String intentData = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern())
                .append(intent.getAction()).toString();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, intentData);
        // This dispatch comes before the null-action check, so every intent, even one without an
        // action, reaches ActionDispatcher.
        ActionDispatcher.handleAction(context, H54dd08ac._se_v1("").intern(), intent);
        String action = intent.getAction();
        if (action == null) {
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
            return;
        }
        String firstPowerAction = H54dd08ac._se_v1("").intern();
        String secondPowerAction = H54dd08ac._se_v1("").intern();
        // When the action equals this first string, none of the branches below run; the method
        // ends after the dispatch and logging above.
        if (!action.equals(H54dd08ac._se_v1("").intern())) {
            // This is the only comparison that ignores case; every other action match uses equals.
            if (action.equalsIgnoreCase(H54dd08ac._se_v1("").intern())) {
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(H54dd08ac._se_v1("").intern());
                // Without a NetworkInfo extra nothing is dispatched for this broadcast.
                if (info == null) {
                    LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
                    return;
                }
                LogHelper.debug(tag, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern())
                        .append(info.toString()).toString());
                // network types 2 and 3 are ignored
                if (2 == info.getType() || 3 == info.getType()) {
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                    return;
                }

                // When the extra is missing this defaults to false, so the state of info decides
                // the result.
                boolean noConnectivity = intent.getBooleanExtra(H54dd08ac._se_v1("").intern(), false);
                // The intent's own extras are reused, so the forwarded bundle carries every
                // original extra plus the connectivity flag; a fresh bundle is used only when the
                // intent has none.
                Bundle data = intent.getExtras();
                if (data == null) {
                    data = new Bundle();
                }
                String key = H54dd08ac._se_v1("").intern();

                // Outcomes: noConnectivity true puts false; otherwise CONNECTED puts true,
                // DISCONNECTED puts false, and any other state, such as CONNECTING, leaves the key
                // absent but still dispatches. If reading the state throws, NetworkUtils decides
                // the value.
                if (noConnectivity) {
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                    data.putBoolean(key, false);
                } else {
                    try {
                        if (NetworkInfo.State.CONNECTED == info.getState()) {
                            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                            data.putBoolean(key, true);
                        } else if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                            data.putBoolean(key, false);
                        } else {
                            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + info.getState()
                                    + H54dd08ac._se_v1("").intern());
                        }
                    } catch (Throwable e) {
                        data.putBoolean(key, NetworkUtils.isNetworkConnected());
                    }
                }
                // Reached on every path through this branch except the early returns for a missing
                // NetworkInfo and for the two ignored types.
                CoreInitializer.dispatchServiceCommand(context, H54dd08ac._se_v1("").intern(), data);
            } else if (action.equals(firstPowerAction) || action.equals(secondPowerAction)) {
                // A null PowerManager skips the check entirely and no alarm is scheduled.
                PowerManager pm = (PowerManager) context.getSystemService(H54dd08ac._se_v1("").intern());
                if (pm != null) {
                    try {
                        // The class and a no-argument method are both found by name, and the
                        // method name depends on which of the two actions arrived. A missing class
                        // or method makes forName or getDeclaredMethod throw, and the catch below
                        // logs it.
                        Class<?> pmClazz = Class.forName(H54dd08ac._se_v1("").intern());
                        Method isPowerSaveMethod = null;
                        boolean isOpened = true;
                        if (action.equals(firstPowerAction)) {
                            isPowerSaveMethod = pmClazz.getDeclaredMethod(H54dd08ac._se_v1("").intern());
                            if (isPowerSaveMethod == null) {
                                isOpened = true;
                            } else {
                                // invoke returns Object; a null result would throw on unboxing and
                                // land in the catch, so only a real Boolean decides isOpened.
                                isOpened = (Boolean) isPowerSaveMethod.invoke(pm);
                            }
                        } else if (action.equals(secondPowerAction)) {
                            isPowerSaveMethod = pmClazz.getDeclaredMethod(H54dd08ac._se_v1("").intern());
                            if (isPowerSaveMethod == null) {
                                isOpened = true;
                            } else {
                                isOpened = (Boolean) isPowerSaveMethod.invoke(pm);
                            }
                        }
                        // isOpened starts true, so only an explicit false from the invoked method
                        // schedules the alarm with a zero delay.
                        if (!isOpened) {
                            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                            CoreInitializer.scheduleAlarm(context, true, 0L);
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logException(H54dd08ac._se_v1("").intern(), e, tag);
                    }
                }
            } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                // A toast is shown only when this boolean extra is true and the message string is
                // non-empty.
                if (intent.getBooleanExtra(H54dd08ac._se_v1("").intern(), false)) {
                    String msg = intent.getStringExtra(H54dd08ac._se_v1("").intern());
                    if (!TextUtils.isEmpty(msg)) {
                        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        // Restyles the default toast view: if it is a LinearLayout whose first
                        // child is a TextView, the text is set again and its size set to 13
                        // (setTextSize(float) uses sp). A view that is null or of another type is
                        // left as it is, and any exception here is ignored, so show() still runs.
                        try {
                            View view = toast.getView();
                            if (view instanceof LinearLayout) {
                                LinearLayout layout = (LinearLayout) view;
                                View item = layout.getChildAt(0);
                                if (item instanceof TextView) {
                                    TextView content = (TextView) item;
                                    if (!CommonUtils.isBlank(msg)) {
                                        content.setText(msg);
                                    }
                                    content.setTextSize(13.0f);
                                }
                            }
                        } catch (Exception e) {
                        }
                        toast.show();
                    }
                }
            } else {
                // The last two actions are matched against keys held in ReportCache2 and
                // ConfigPrefs, and both read their JSON payload from the same extra key. Intents
                // without extras, or with any other action, are ignored.
                boolean isCacheAction = ReportCache2.cacheKey.equals(action);
                String extraKey = H54dd08ac._se_v1("").intern();
                if (isCacheAction) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        String hash = bundle.getString(extraKey);
                        ReportCache2.getInstance().loadFromJson(hash);
                    }
                } else if (ConfigPrefs.storageKey.equals(action)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        ConfigPrefs.applyJson(context, bundle.getString(extraKey));
                    }
                }
            }
        }
    }

    /**
     * Applied from case 55. Each setting is guarded separately: a bad heartbeat or alarm value is
     * skipped on its own, while an exception in the rest of the first block returns before the
     * SharedPreferences writes and the cmd handling. A null or empty bundle changes nothing.
     */
    private static void applyConfigBundle(Context context, Bundle config) {
        String rptCfg = H54dd08ac._se_v1("").intern();
        String cfgKey = H54dd08ac._se_v1("").intern();
        String cKey = H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        if (config == null || config.isEmpty()) {
            return;
        }
        boolean hasCKey;
        try {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
            try {
                // The default is the current interval, so a missing key re-applies the present
                // value. A value outside minHeartbeatInterval..defaultHeartbeatInterval is only
                // logged and the interval stays as it was.
                int hb = config.getInt(H54dd08ac._se_v1("").intern(), JConstants.DEFAULT_HEARTBEAT_INTERVAL);
                if (hb >= HeartbeatController.minHeartbeatInterval && hb <= HeartbeatController.defaultHeartbeatInterval) {
                    JConstants.DEFAULT_HEARTBEAT_INTERVAL = hb;
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + hb);
                } else {
                    LogHelper.info(tag, H54dd08ac._se_v1("").intern() + hb
                            + H54dd08ac._se_v1("").intern() + HeartbeatController.minHeartbeatInterval
                            + H54dd08ac._se_v1("").intern() + HeartbeatController.defaultHeartbeatInterval
                            + H54dd08ac._se_v1("").intern());
                }
            } catch (Throwable e) {
            }
            try {
                // This runs after the heartbeat update, so the lower bound uses the new interval.
                // Example with interval 100: 50 becomes 105, and 100000 becomes 86400. If
                // interval+5 were above 86400 the lower bound would win, because it is applied
                // second.
                int adT = config.getInt(H54dd08ac._se_v1("").intern(), JConstants.DEFAULT_ALARM_DELAY);
                if (adT > 86400) {
                    adT = 86400;
                }
                int interval = JConstants.DEFAULT_HEARTBEAT_INTERVAL;
                if (adT < interval + 5) {
                    adT = interval + 5;
                }
                JConstants.DEFAULT_ALARM_DELAY = adT;
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + adT);
            } catch (Throwable e) {
            }
            // The int is narrowed to a byte, keeping only its low 8 bits: 2 stays 2, but 200
            // becomes -56 and is ignored like the -1 default for a missing key.
            byte b = (byte) config.getInt(H54dd08ac._se_v1("").intern(), -1);
            if (b >= 0) {
                JConstants.tcpAlgorithm = b;
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + (int) b);
            }
            // The containsKey guard matters because getBoolean returns false for a missing key,
            // which would otherwise switch ReportSender off.
            if (config.containsKey(rptCfg)) {
                ReportSender.enabled = config.getBoolean(rptCfg);
            }
            hasCKey = config.containsKey(cKey);
        } catch (Throwable e) {
            return;
        }
        // Both flags go to the same private preferences file under their own keys; apply() writes
        // to disk asynchronously, so a read straight after sees the in-memory value.
        String prefsName = H54dd08ac._se_v1("").intern();
        try {
            if (hasCKey) {
                boolean isWork = config.getBoolean(cKey);
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                        .edit().putBoolean(cKey, isWork).apply();
            }
            if (config.containsKey(cfgKey)) {
                boolean isWork = config.getBoolean(cfgKey);
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                        .edit().putBoolean(cfgKey, isWork).apply();
            }
            // The value is stored through ProcessPrefs even when it is the -1 default. Then 2 or 3
            // turns ReportSender filtering off, 0 or 1 turns it on, and any other value, including
            // -1, leaves it unchanged.
            int cmd = config.getInt(H54dd08ac._se_v1("").intern(), -1);
            ProcessPrefs.setCountValue(context, cmd);

            if (cmd == 2 || cmd == 3) {
                ReportSender.filterEnabled = false;
            } else if (cmd == 0 || cmd == 1) {
                ReportSender.filterEnabled = true;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Public setter used by case 9 and by command 0x1000; storage is handled by AppInfoHelper.
     */
    public static void setChannel(Context ctx, String ch) {
        AppInfoHelper.setChannel(ctx, ch);
    }

    /**
     * Packs a name and three ints under four keys and hands the bundle to ActionDispatcher under a
     * fixed action; case 72 calls this, and case 54 builds the same shape with only two ints.
     */
    public static void sendCodes(Context ctx, String name, int first, int second, int third) {
        Bundle bundle = new Bundle();
        bundle.putString(H54dd08ac._se_v1("").intern(), name);
        bundle.putInt(H54dd08ac._se_v1("").intern(), first);
        bundle.putInt(H54dd08ac._se_v1("").intern(), second);
        bundle.putInt(H54dd08ac._se_v1("").intern(), third);
        ActionDispatcher.handleAction(ctx, H54dd08ac._se_v1("").intern(), bundle);
    }

    /**
     * pkgName is the target handed to dispatchServiceCommand; cases 10, 108, 117, 129 and 130 pass
     * a fixed target, while case 10 passes param.
     */
    public static void sendCommand(Context ctx, String pkgName, Bundle param) {
        CoreInitializer.dispatchServiceCommand(ctx, pkgName, param);
    }

    /**
     * Writes the sender into the caller's own bundle before dispatching it to receiver; with a
     * null bundle nothing is sent at all.
     */
    public static void sendBundleTo(Context ctx, String sender, Bundle bundle, String receiver) {
        if (bundle != null) {
            bundle.putString(H54dd08ac._se_v1("").intern(), sender);
            CoreInitializer.dispatchServiceCommand(ctx, receiver, bundle);
        }
    }

    /**
     * Shared path for most settings sent from onEvent: the bundle (new if null) gets sender and
     * type under two fixed keys and always goes to one fixed target. The caller's bundle is
     * changed in place.
     */
    public static void sendWithName(Context ctx, String sender, String type, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        String msg = H54dd08ac._se_v1("").intern() + type;
        LogHelper.info(H54dd08ac._se_v1("").intern(), msg);
        bundle.putString(H54dd08ac._se_v1("").intern(), sender);
        bundle.putString(H54dd08ac._se_v1("").intern(), type);
        CoreInitializer.dispatchServiceCommand(ctx, H54dd08ac._se_v1("").intern(), bundle);
    }

    /**
     * The boolean travels through sendCommand to a fixed target; any failure is logged as an error
     * and not rethrown, so case 96 still returns normally.
     */
    public static void sendSwitch(Context ctx, boolean status) {
        try {
            Bundle bd = new Bundle();
            bd.putBoolean(H54dd08ac._se_v1("").intern(), status);
            sendCommand(ctx, H54dd08ac._se_v1("").intern(), bd);
        } catch (Throwable t) {
            String msg = H54dd08ac._se_v1("").intern() + t;
            LogHelper.error(H54dd08ac._se_v1("").intern(), msg);
        }
    }

    public static void applyFlags(Bundle extra) {
    }

    /**
     * Static entry that BroadcastTask uses to run handleBroadcast on the helper it holds.
     */
    static void runBroadcast(ActionHelper helper, Context context, Intent intent) {
        helper.handleBroadcast(context, intent);
    }

    /**
     * Forwards to LogPrinter unchanged; case 18 maps its obj array onto these parameters.
     */
    private static void printLog(String tag, String log, boolean dbg, int flags, String extra, Throwable tr) {
        LogPrinter.printLog(tag, log, dbg, flags, extra, tr);
    }

    /**
     * Used by case 128: msg and a fixed second value go out under two keys, and the bundle is
     * logged before dispatch. Any exception is swallowed, so callers get no signal of failure.
     */
    private void reportSimple(Context ctx, String msg) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(H54dd08ac._se_v1("").intern(), msg);
            bundle.putString(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + msg
                    + H54dd08ac._se_v1("").intern() + bundle);
            CoreInitializer.dispatchServiceCommand(ctx, H54dd08ac._se_v1("").intern(), bundle);
        } catch (Throwable e) {
        }
    }

    /**
     * param travels under a fixed key to a fixed target; used by case 0 and by handleSwitchBundle
     * when the switch is on.
     */
    private static void sendToCore(Context ctx, String param) {
        Bundle bundle = new Bundle();
        bundle.putString(H54dd08ac._se_v1("").intern(), param);
        CoreInitializer.dispatchServiceCommand(ctx, H54dd08ac._se_v1("").intern(), bundle);
    }

    /**
     * Builds a JSON object holding the bundle converted by CommonUtils.bundleToJson and the param
     * under two keys, then reports it with type "2010"; a JSON or conversion failure is swallowed
     * and nothing is reported. Cases 89 and 90 use it.
     */
    private void sendJsonBundle(Context ctx, String param, Bundle bundle) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(H54dd08ac._se_v1("").intern(), CommonUtils.bundleToJson(bundle));
            obj.put(H54dd08ac._se_v1("").intern(), param);
            EventReporter.getInstance().report(obj.toString(), "2010");
        } catch (Throwable e) {
        }
    }

    /**
     * Same shape as sendToCore, but with its own key and target strings; used by case 1 and by
     * handleSwitchBundle when the switch is off.
     */
    private static void sendToCoreAlt(Context ctx, String param) {
        Bundle bundle = new Bundle();
        bundle.putString(H54dd08ac._se_v1("").intern(), param);
        CoreInitializer.dispatchServiceCommand(ctx, H54dd08ac._se_v1("").intern(), bundle);
    }

    /**
     * Case 81. A missing flag reads as false through getBoolean, so the bundle then takes the
     * sendToCoreAlt path; a null bundle does nothing.
     */
    private static void handleSwitchBundle(Context ctx, String type, Bundle bundle) {
        String tag = H54dd08ac._se_v1("").intern();
        if (bundle != null) {
            try {
                boolean switchStatus = bundle.getBoolean(H54dd08ac._se_v1("").intern());
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + switchStatus);
                if (switchStatus) {
                    sendToCore(ctx, type);
                    // On the on-path the TaskScheduler entry registered under 8000 is cancelled
                    // after the send.
                    TaskScheduler.getInstance().cancel(8000);
                } else {
                    sendToCoreAlt(ctx, type);
                }
            } catch (Throwable e) {
                ErrorLogger.logError(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), tag);
            }
        }
    }

    /**
     * Case 80. The network cache is reset first so any later read queries again. A synthetic
     * intent, carrying the active NetworkInfo when there is one, goes to ActionManager whether or
     * not init was called; only after init is the config forwarded to ActionDispatcher and the
     * service.
     */
    private static void handleStartup(Context ctx, String type, Bundle config) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            if (config != null) {
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern()
                        + config.getBoolean(H54dd08ac._se_v1("").intern()));
            }
            NetworkInfoUtils.resetCache();
            Intent intent = new Intent();
            intent.setAction(H54dd08ac._se_v1("").intern());
            // With a null ctx, or no ConnectivityManager or active network, the intent is still
            // handled, just without the NetworkInfo extra.
            if (ctx != null) {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(H54dd08ac._se_v1("").intern());
                if (cm != null) {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null) {
                        intent.putExtra(H54dd08ac._se_v1("").intern(), info);
                        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + info.isAvailable()
                                + H54dd08ac._se_v1("").intern() + info.getType());
                    }
                }
            }
            ActionManager.getInstance().handleMessage(ctx, type, intent);
            boolean ifCallInit = JConstants.isCallInit.get();
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + ifCallInit);
            // isCallInit is read through get(), so a flag set on another thread is seen here;
            // before init nothing beyond the ActionManager step happens.
            if (!ifCallInit) {
                return;
            }
            // config may be null here, since only the debug log above checked it; it is passed on
            // to both receivers as it is.
            ActionDispatcher.handleAction(ctx, H54dd08ac._se_v1("").intern(), config);
            CoreInitializer.dispatchServiceCommand(ctx, H54dd08ac._se_v1("").intern(), config);
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), tag);
        }
    }

    /**
     * Sets the shared ActionHelper2.enabled flag before dispatching, so readers of that flag see
     * the new value even if the dispatch fails. Case 66 passes -1 as errorCode on the Boolean path
     * and the raw state on the Integer path.
     */
    public void updateState(Context ctx, boolean enabled, int errorCode) {
        String msg = H54dd08ac._se_v1("").intern() + enabled + H54dd08ac._se_v1("").intern() + errorCode;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), msg);
        ActionHelper2.enabled.set(enabled);
        Bundle bundle = new Bundle();
        bundle.putBoolean(H54dd08ac._se_v1("").intern(), enabled);
        bundle.putInt(H54dd08ac._se_v1("").intern(), errorCode);
        CoreInitializer.dispatchServiceCommand(ctx, H54dd08ac._se_v1("").intern(), bundle);
    }

    /**
     * Case 2: goes through dispatchToService rather than the dispatchServiceCommand used
     * elsewhere, with param as the command.
     */
    public void dispatchBundle(Context ctx, String cmd, Bundle bundle) {
        CoreInitializer.dispatchToService(ctx, cmd, bundle);
    }

    /**
     * The result of MessageRouter.invokeComponent is returned unchanged.
     */
    @Override
    public Bundle directHandle(Context ctx, String component, String action, Bundle extra) {
        return MessageRouter.getInstance().invokeComponent(ctx, component, action, extra);
    }

    /**
     * Returns whatever ActionDispatcher answers for the component, so the return type depends on
     * the handler.
     */
    @Override
    public Object onCommonMethod(Context ctx, String component, Object data) {
        return ActionDispatcher.handleAction(ctx, component, data);
    }

    /**
     * Order matters: duplicate check, context normalisation, allow check, EventCache record, then
     * the switch. Query codes return a value; command codes return null. Codes with no case, such
     * as 13, 100 and 104, which pass the allow check, reach default and return null. Any
     * Throwable, including ClassCastException from the unchecked casts of obj, ends in the logging
     * catch and null.
     */
    @Override
    public Object onEvent(Context ctx, String action, int what, String param, Bundle bundle, Object... obj) {
        String countryKey = H54dd08ac._se_v1("").intern();
        String flagKey = H54dd08ac._se_v1("").intern();
        String msgDataBundle = H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        try {
            // Runs before checkActionAllowed, so a duplicate bundle yields null even for a code
            // listed in actionCodes.
            if (DuplicateFilter.getInstance().isDuplicate(bundle)) {
                return null;
            }
            // Every case below uses the context from ContextHolder, not the one the caller passed.
            ctx = ContextHolder.getContext(ctx);
            Boolean flag = checkActionAllowed(what);
            // null means drop and TRUE means answer TRUE at once; only FALSE goes on to EventCache
            // and the switch.
            if (flag == null || flag) {
                return flag;
            }
            // Every allowed event is recorded, including codes that reach default and return null.
            EventCache.getInstance().onEvent(action, what, param, bundle, obj);
            String warnMessage = H54dd08ac._se_v1("").intern();
            String stateKey = H54dd08ac._se_v1("").intern();
            String specialAction = H54dd08ac._se_v1("").intern();
            String keywordQueue = H54dd08ac._se_v1("").intern();
            String defaultQueue = H54dd08ac._se_v1("").intern();
            String specialQueue = H54dd08ac._se_v1("").intern();
            String statKey = H54dd08ac._se_v1("").intern();
            String workQueue = H54dd08ac._se_v1("").intern();
            String senderName = H54dd08ac._se_v1("").intern();
            // Starts false on each call; only case 66 changes it, and cases 60 and 116 read it as
            // their default, so there it is always false.
            boolean switchOn = false;
            switch (what) {
                case 0:
                    sendToCore(ctx, action);
                    return null;
                case 1:
                    sendToCoreAlt(ctx, action);
                    return null;
                case 2:
                    dispatchBundle(ctx, param, bundle);
                    return null;
                case 3:
                    sendWithName(ctx, action, param, bundle);
                    return null;
                case 4:
                    return DeviceInfo.getDensity(ctx);
                case 5:
                    return DeviceInfo.getWidth(ctx);
                case 6:
                    return cn.jiguang.collect.DeviceInfo.getScreenSize(ctx);
                case 7:
                    return DeviceInfo.getInstance().getImei(ctx, false);
                case 8:
                    return DeviceInfo.getDeviceType(ctx);
                case 9:
                    setChannel(ctx, param);
                    return null;
                case 10:
                    sendCommand(ctx, param, bundle);
                    return null;
                case 11:
                    // Queue choice for case 11: an action equal, in lower case, to specialAction
                    // goes to specialQueue; otherwise a param equal to one of keywords goes to
                    // keywordQueue; otherwise param itself names the queue. Without a Runnable in
                    // obj[0] nothing runs.
                    if (obj != null && obj.length > 0 && obj[0] instanceof Runnable) {
                        String queue = param;
                        if (!TextUtils.isEmpty(action) && action.toLowerCase().equals(specialAction)) {
                            queue = specialQueue;
                        } else if (Arrays.asList(keywords).contains(param)) {
                            queue = keywordQueue;
                        }
                        ExecutorManager.execute(queue, (Runnable) obj[0]);
                    }
                    return null;
                case 12:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Runnable) {
                        // Unlike case 11, param is ignored here: the choice is only specialQueue
                        // or defaultQueue.
                        String queue = TextUtils.isEmpty(action) || !action.toLowerCase().equals(specialAction)
                                ? defaultQueue : specialQueue;
                        ExecutorManager.execute(queue, (Runnable) obj[0]);
                    }
                    return null;
                case 14: {
                    // A null or empty obj passes null as the data.
                    Object data = obj != null && obj.length > 0 ? obj[0] : null;
                    ReportSender.reportToAction(ctx, action, data);
                    return null;
                }
                case 15:
                    // Only obj[1] is type-checked; a first element that is not a JSONObject throws
                    // here and the outer catch returns null.
                    if (obj != null && obj.length > 1 && obj[1] instanceof ReportCallBack) {
                        ReportSender.report(ctx, (JSONObject) obj[0], (ReportCallBack) obj[1]);
                    }
                    return null;
                case 16:
                    sendBundleTo(ctx, action, bundle, H54dd08ac._se_v1("").intern());
                    return null;
                case 17:
                    sendBundleTo(ctx, action, bundle, H54dd08ac._se_v1("").intern());
                    return null;
                case 18:
                    // obj layout: [Integer flags, Boolean dbg, String extra, optional Throwable];
                    // printLog takes dbg before flags, so elements 0 and 1 change places. A
                    // Throwable at index 3 is passed on only when present.
                    if (obj != null && obj.length > 2) {
                        Throwable t = obj.length > 3 && obj[3] instanceof Throwable ? (Throwable) obj[3] : null;
                        printLog(action, param, (Boolean) obj[1], (Integer) obj[0], (String) obj[2], t);
                    }
                    return null;
                case 19:
                    // With a Long the elapsed time is measured from that value; otherwise
                    // TrafficStats supplies the current elapsed value.
                    if (obj != null && obj.length > 0 && obj[0] instanceof Long) {
                        return TrafficStats.elapsedSeconds(ctx, (Long) obj[0]);
                    }
                    return TrafficStats.getElapsedNow(ctx);
                case 20:
                    return DeviceInfo.getInstance().getMacAddress(ctx, "");
                case 21:
                    return TrafficStats.loadOffset(ctx);
                case 22:
                    // param becomes the value of the entry returned by ConfigEntry.K() and is
                    // stored through PrefsStore.putValues.
                    PrefsStore.putValues(ctx, new ConfigEntry[]{ConfigEntry.K().setValue((Object) param)});
                    return null;
                case 23:
                    // testCountry is set before the send, so it stays set even if the send fails;
                    // countryKey is both the bundle key and the type.
                    JConstants.testCountry = param;
                    try {
                        Bundle countryBundle = new Bundle();
                        countryBundle.putString(countryKey, param);
                        sendWithName(ctx, senderName, countryKey, countryBundle);
                    } catch (Throwable e) {
                    }
                    return null;
                case 24:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Integer) {
                        Bundle valueBundle = new Bundle();
                        // Only an Integer in obj[0] sends; the type string is fixed.
                        valueBundle.putInt(H54dd08ac._se_v1("").intern(), (Integer) obj[0]);
                        sendWithName(ctx, senderName, H54dd08ac._se_v1("").intern(), valueBundle);
                    }
                    return null;
                case 25:
                    // Returns the current static value, not a copy held by this class.
                    return CoreInitializer.maxRetryCount;
                case 26:
                    // When the shape check fails, control drops into case 27: obj = [true] with
                    // code 26 fails the length check and then sends the stat bundle as case 27
                    // would, while a JSONObject first element returns null there.
                    if (obj != null && obj.length > 1 && obj[0] instanceof JSONObject
                            && (obj[1] == null || obj[1] instanceof String)) {
                        return cn.jiguang.facade.DeviceInfo.buildReportObject(ctx, (JSONObject) obj[0], (String) obj[1]);
                    }
                    // fall through
                case 27: {
                    // The Boolean goes under statKey, the same key case 73 and case 130 use.
                    if (obj == null || obj.length <= 0 || !(obj[0] instanceof Boolean)) {
                        return null;
                    }
                    Bundle statBundle = new Bundle();
                    statBundle.putBoolean(statKey, (Boolean) obj[0]);
                    sendWithName(ctx, senderName, H54dd08ac._se_v1("").intern(), statBundle);
                    return null;
                }
                case 28:
                    // Only a Long in obj[0] sends; otherwise nothing happens and null is returned.
                    if (obj != null && obj.length > 0 && obj[0] instanceof Long) {
                        Bundle timeBundle = new Bundle();
                        timeBundle.putLong(H54dd08ac._se_v1("").intern(), (Long) obj[0]);
                        sendWithName(ctx, senderName, H54dd08ac._se_v1("").intern(), timeBundle);
                    }
                    return null;
                case 29:
                    // The Integer is stored under stateKey, which case 66 also uses when it
                    // reports state 1.
                    if (obj != null && obj.length > 0 && obj[0] instanceof Integer) {
                        Bundle stateBundle = new Bundle();
                        stateBundle.putInt(stateKey, (Integer) obj[0]);
                        sendWithName(ctx, senderName, H54dd08ac._se_v1("").intern(), stateBundle);
                    }
                    return null;
                case 30:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Integer) {
                        // The caller gets an empty Bundle for commands 0x1000 and 0x1002 and null
                        // for every other command.
                        return handleSystemCommand(ctx, (Integer) obj[0], bundle);
                    }
                    return null;
                case 31:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Intent) {
                        // Returns null at once; the intent is handled later on specialQueue, so
                        // callers cannot wait for its result.
                        ExecutorManager.execute(specialQueue, new BroadcastTask(this, ctx, (Intent) obj[0], action));
                    }
                    return null;
                case 34:
                    return DeviceInfo.getBuildKey(ctx);
                case 35:
                    // All three types must match, in the order Long, String, String.
                    if (obj != null && obj.length > 2 && obj[0] instanceof Long
                            && obj[1] instanceof String && obj[2] instanceof String) {
                        ActionHelper2.reportEvent(ctx, (Long) obj[0], (String) obj[1], (String) obj[2]);
                    }
                    return null;
                case 36:
                    if (obj != null && obj.length > 0 && obj[0] instanceof String) {
                        // Only a String in obj[0] is stored; case 102 reads StoredValue.current.
                        StoredValue.store(ctx, (String) obj[0]);
                    }
                    return null;
                case 37:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Long) {
                        // Only a Long in obj[0] is saved; any other input is ignored.
                        TrafficStats.saveTimestamps(ctx, (Long) obj[0]);
                    }
                    return null;
                case 38:
                    // Clears one preferences file, named by a fixed string, through PrefsStore.
                    PrefsStore.clearPrefs(ctx, H54dd08ac._se_v1("").intern());
                    return null;
                case 39:
                    // A null obj passes null, but an empty non-null array throws on obj[0] and
                    // ends in the outer catch.
                    ReportSender.submitReport(ctx, obj != null ? obj[0] : null);
                    return null;
                case 40:
                    // Needs at least four elements typed Boolean, Long, Long, Integer; the final
                    // true is always passed to scheduleWakeup.
                    if (obj != null && obj.length > 3 && obj[0] instanceof Boolean && obj[1] instanceof Long
                            && obj[2] instanceof Long && obj[3] instanceof Integer) {
                        CoreInitializer.scheduleWakeup(ctx, (Boolean) obj[0], (Long) obj[1], (Long) obj[2],
                                (Integer) obj[3], true);
                    }
                    return null;
                case 41:
                    // Returns JsonStore's answer for storing the object under the key; wrong types
                    // give null without storing.
                    if (obj != null && obj.length > 1 && obj[0] instanceof String && obj[1] instanceof JSONObject) {
                        return JsonStore.put((String) obj[0], (JSONObject) obj[1]);
                    }
                    return null;
                case 42:
                    if (obj != null && obj.length > 0 && obj[0] instanceof String) {
                        // Reads back what case 41 stored under the same key.
                        return JsonStore.get((String) obj[0]);
                    }
                    return null;
                case 43:
                    return cn.jiguang.root.ConfigManager.buildSampleInfo();
                case 46:
                    return DeviceInfo.getTotalMemory(ctx);
                case 48:
                    ReportUploader.scheduleUpload(ctx);
                    return null;
                case 49:
                    // Answers TRUE with no side effect once past the filters.
                    return Boolean.TRUE;
                case 50:
                    sendBundleTo(ctx, action, bundle, H54dd08ac._se_v1("").intern());
                    return null;
                case 51:
                    // Needs exactly one element, unlike most cases that accept extra elements.
                    if (obj != null && obj.length == 1 && obj[0] instanceof Integer) {
                        ActionHelper2.sendInt(ctx, (Integer) obj[0]);
                    }
                    return null;
                case 52:
                    applyFlags(bundle);
                    return null;
                case 53:
                    return AppStateManager.getInstance().collect(ctx);
                case 54:
                    // Only the length is checked; the three casts are unchecked, so wrong types
                    // end in the outer catch.
                    if (obj != null && obj.length > 2) {
                        String name = (String) obj[0];
                        int first = (Integer) obj[1];
                        int second = (Integer) obj[2];
                        Bundle codeBundle = new Bundle();
                        codeBundle.putString(H54dd08ac._se_v1("").intern(), name);
                        codeBundle.putInt(H54dd08ac._se_v1("").intern(), first);
                        codeBundle.putInt(H54dd08ac._se_v1("").intern(), second);
                        ActionDispatcher.handleAction(ctx, H54dd08ac._se_v1("").intern(), codeBundle);
                    }
                    return null;
                case 55:
                    // Delegates to applyConfigBundle, which ignores a null or empty bundle.
                    applyConfigBundle(ctx, bundle);
                    return null;
                case 56:
                    // param is matched against fixed strings in order. The first two forward
                    // resume and pause to PushSA only while JConstants.isInstrumentationHookFailed
                    // is set; otherwise they return null with no effect. The others always act
                    // when the types of obj fit, and an unmatched param returns null.
                    if (H54dd08ac._se_v1("").intern().equals(param)) {
                        if (JConstants.isInstrumentationHookFailed) {
                            PushSA.getInstance().onResume(ctx);
                        }
                        return null;
                    }
                    if (H54dd08ac._se_v1("").intern().equals(param)) {
                        if (JConstants.isInstrumentationHookFailed) {
                            PushSA.getInstance().onPause(ctx);
                        }
                        return null;
                    }
                    if (H54dd08ac._se_v1("").intern().equals(param)) {
                        PushSA.getInstance().onKillProcess(ctx);
                        return null;
                    }
                    // statKey, the bundle key used in cases 27, 73 and 130, doubles here as the
                    // param that selects setStatEnable.
                    if (statKey.equals(param)) {
                        if (obj != null && obj.length > 0 && obj[0] instanceof Boolean) {
                            PushSA.getInstance().setStatEnable((Boolean) obj[0]);
                        }
                        return null;
                    }
                    if (H54dd08ac._se_v1("").intern().equals(param)) {
                        if (obj != null && obj.length > 0 && obj[0] instanceof Long) {
                            // Only a Long in obj[0] reaches setInterval; any other value is
                            // ignored.
                            PushSA.getInstance().setInterval((Long) obj[0]);
                        }
                        return null;
                    }
                    if (H54dd08ac._se_v1("").intern().equals(param)) {
                        if (obj != null && obj.length > 0 && obj[0] instanceof String) {
                            // This and the next check need a String in obj[0] for the fragment
                            // name.
                            PushSA.getInstance().onFragmentResume(ctx, (String) obj[0]);
                        }
                        return null;
                    }
                    if (H54dd08ac._se_v1("").intern().equals(param)
                            && obj != null && obj.length > 0 && obj[0] instanceof String) {
                        PushSA.getInstance().onFragmentPause(ctx, (String) obj[0]);
                    }
                    return null;
                case 58:
                    return DeviceInfo.getStorageInfo(ctx);
                case 59:
                    sendBundleTo(ctx, action, bundle, H54dd08ac._se_v1("").intern());
                    return null;
                case 60: {
                    // Missing or mistyped arguments fall back to switchOn, which is false in this
                    // case, and to a fixed default string.
                    String defaultValue = H54dd08ac._se_v1("").intern();
                    return JConstants.isAndroidQ(ctx,
                            obj != null && obj.length > 0 && obj[0] instanceof Boolean
                                    ? ((Boolean) obj[0]).booleanValue() : switchOn,
                            obj != null && obj.length > 1 && obj[1] instanceof String
                                    ? (String) obj[1] : defaultValue);
                }
                case 61:
                    // Needs eight elements, all cast without checks in the order Integer,
                    // JSONObject, byte[], Integer, File, Set, ReportCallBack, String.
                    if (obj != null && obj.length > 7) {
                        ReportSender.onSendResult(ctx, (Integer) obj[0], (JSONObject) obj[1], (byte[]) obj[2],
                                (Integer) obj[3], (File) obj[4], (Set) obj[5], (ReportCallBack) obj[6],
                                (String) obj[7]);
                    }
                    return null;
                case 62:
                    if (obj != null && obj.length > 0) {
                        // obj[0] is cast to String without a check and used as the signature, with
                        // param naming what MessageRouter starts.
                        String signature = (String) obj[0];
                        MessageRouter.getInstance().startComponentByName(ctx, signature, param, bundle);
                    }
                    return null;
                case 63:
                    // Returns MessageRouter's result; both elements are cast to String without
                    // checks.
                    if (obj != null && obj.length > 1) {
                        String component = (String) obj[0];
                        String messageBundle = (String) obj[1];
                        return MessageRouter.getInstance().dispatchData(ctx, component, param, bundle, messageBundle);
                    }
                    return null;
                case 64:
                    // Blocks the calling thread while ModuleQueryTask runs on workQueue. A timeout
                    // returns null, but FutureTask.get with a timeout does not cancel the task, so
                    // it may still finish later. An ExecutionException or an interrupt goes to the
                    // outer catch.
                    if (obj != null && obj.length == 1 && obj[0] instanceof Integer) {
                        if (!ModuleSettings.canRun(ctx)) {
                            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                            return null;
                        }
                        try {
                            FutureTask task = new FutureTask<>(new ModuleQueryTask(ctx, (Integer) obj[0]));
                            ExecutorManager.execute(workQueue, task);
                            // wait at most two seconds for the result
                            return task.get(2L, TimeUnit.SECONDS);
                        } catch (TimeoutException e) {
                            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                            return null;
                        }
                    }
                    return null;
                case 65:
                    if (obj != null && obj.length == 1 && obj[0] instanceof Integer) {
                        if (!ModuleSettings.canRun(ctx)) {
                            LogHelper.warn(tag, warnMessage);
                            return null;
                        }
                        // Returns null at once; the dispatch happens later on workQueue.
                        ExecutorManager.execute(workQueue, new ModeSwitchTask(this, obj));
                    }
                    return null;
                case 66:
                    // Trace: with SDK_VERSION_INT below 250 and a Boolean, that Boolean is the
                    // switch and errorCode is -1. At 250 or above with an Integer, any non-zero
                    // state turns the switch on, e.g. 300 and 2 gives updateState(ctx, true, 2).
                    // Any other mix, such as version 200 with an Integer, only logs and returns
                    // null.
                    if (obj != null && obj.length > 0) {
                        int sdkVersion = JConstants.SDK_VERSION_INT;
                        if (sdkVersion < 250 && obj[0] instanceof Boolean) {
                            switchOn = (Boolean) obj[0];
                            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + switchOn);
                            updateState(ctx, switchOn, -1);
                        } else {
                            if (sdkVersion < 250 || !(obj[0] instanceof Integer)) {
                                LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                                return null;
                            }
                            int state = (Integer) obj[0];
                            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + state);
                            if (state != 0) {
                                switchOn = true;
                            }
                            updateState(ctx, switchOn, state);
                        }
                        // Before init only the state update above happens. After init, switching
                        // on schedules the alarm and, if the heartbeat runs, reports state 1;
                        // switching off, with the heartbeat running, submits a null report and
                        // reports to the action.
                        boolean ifCallInit = JConstants.isCallInit.get();
                        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + ifCallInit);
                        if (ifCallInit) {
                            if (switchOn) {
                                CoreInitializer.scheduleAlarm(ctx, true, 0L);
                                if (HeartbeatController.getInstance().isRunning()) {
                                    Bundle stateBundle = new Bundle();
                                    stateBundle.putInt(stateKey, 1);
                                    sendWithName(ctx, senderName, H54dd08ac._se_v1("").intern(), stateBundle);
                                }
                                return null;
                            }
                            if (HeartbeatController.getInstance().isRunning()) {
                                ReportSender.submitReport(ctx, (Object) null);
                                ReportSender.reportToAction(ctx, action, null);
                            }
                            return null;
                        }
                    }
                    return null;
                case 67:
                case 68:
                case 91:
                case 94:
                    // These four codes share one lookup, with the code itself passed as the value
                    // type.
                    return SettingCache.getInstance().getValueByType(what);
                case 69:
                    if (obj != null && obj.length == 1 && obj[0] instanceof Integer) {
                        if (!ModuleSettings.canRun(ctx)) {
                            LogHelper.warn(tag, warnMessage);
                            return null;
                        }
                        // ModeResetTask inherits run from ModeSwitchTask, so code 69 dispatches
                        // exactly like code 65.
                        ExecutorManager.execute(workQueue, new ModeResetTask(this, obj));
                    }
                    return null;
                case 70:
                    // Starts the core service with a null second argument; code 71 stops it.
                    CoreInitializer.startCoreService(ctx, null);
                    return null;
                case 71:
                    CoreInitializer.stopCoreService(ctx);
                    return null;
                case 72:
                    // Requires exactly four elements; obj[3] is cast to Integer without a check.
                    if (obj != null && obj.length == 4 && obj[0] instanceof String
                            && obj[1] instanceof Integer && obj[2] instanceof Integer) {
                        sendCodes(ctx, (String) obj[0], (Integer) obj[1], (Integer) obj[2], (Integer) obj[3]);
                    }
                    return null;
                case 73:
                    // The stat send happens only for a Boolean, but control then drops into case
                    // 74 regardless, so a non-null bundle is dispatched under both codes.
                    if (obj != null && obj.length > 0 && obj[0] instanceof Boolean) {
                        Bundle statBundle = new Bundle();
                        statBundle.putBoolean(statKey, (Boolean) obj[0]);
                        sendWithName(ctx, senderName, H54dd08ac._se_v1("").intern(), statBundle);
                    }
                    // fall through
                case 74:
                    if (bundle != null) {
                        ActionDispatcher.handleAction(ctx, H54dd08ac._se_v1("").intern(), bundle);
                    }
                    return null;
                case 75:
                    // Codes 75 to 78 each bind one fixed queue: 75 specialQueue, 76 workQueue, 77
                    // defaultQueue, 78 keywordQueue.
                    if (obj != null && obj.length > 0 && obj[0] instanceof Runnable) {
                        ExecutorManager.execute(specialQueue, (Runnable) obj[0]);
                    }
                    return null;
                case 76:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Runnable) {
                        ExecutorManager.execute(workQueue, (Runnable) obj[0]);
                    }
                    return null;
                case 77:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Runnable) {
                        ExecutorManager.execute(defaultQueue, (Runnable) obj[0]);
                    }
                    return null;
                case 78:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Runnable) {
                        ExecutorManager.execute(keywordQueue, (Runnable) obj[0]);
                    }
                    return null;
                case 79:
                    if (obj != null && obj.length > 1 && obj[0] instanceof String && obj[1] instanceof String) {
                        // Both arguments must be Strings; JsonStore's answer is returned as is.
                        return JsonStore.query((String) obj[0], (String) obj[1]);
                    }
                    return null;
                case 80:
                    // Cases 80 and 81 pass action as the type, not param.
                    handleStartup(ctx, action, bundle);
                    return null;
                case 81:
                    handleSwitchBundle(ctx, action, bundle);
                    return null;
                case 82:
                    // Reached only when neither switch is active; while SwitchManager is active
                    // code 82 has already returned TRUE, and with SdkSwitch enabled it returned
                    // null.
                    return Boolean.FALSE;
                case 83:
                    if (obj != null && obj.length > 1 && obj[0] instanceof Runnable && obj[1] instanceof Integer) {
                        // obj[1] is the delay handed to executeDelayed on a fixed queue; its unit
                        // is whatever ExecutorManager expects.
                        ExecutorManager.executeDelayed(H54dd08ac._se_v1("").intern(), (Runnable) obj[0], (Integer) obj[1]);
                    }
                    return null;
                case 84:
                case 85:
                    // Both codes answer an empty string and have no side effect.
                    return "";
                case 86:
                    return AppInfoCache.buildInfo(ctx);
                case 88:
                    // Sent only when SDK_VERSION_INT exceeds 284; obj[0] is cast to String without
                    // a check and reported with type "20002".
                    if (obj != null && obj.length > 0 && JConstants.SDK_VERSION_INT > 284) {
                        EventReporter.getInstance().report((String) obj[0], "20002");
                    }
                    return null;
                case 89:
                case 90:
                    // Both codes take the same path and report asynchronously through
                    // EventReporter.
                    sendJsonBundle(ctx, param, bundle);
                    return null;
                case 92:
                    // Returns the current static flag of CoreInitializer.
                    return CoreInitializer.initSucceeded;
                case 93:
                    // Needs a Thread then a Throwable; extra elements are ignored.
                    if (obj != null && obj.length >= 2 && obj[0] instanceof Thread && obj[1] instanceof Throwable) {
                        Thread thread = (Thread) obj[0];
                        Throwable t = (Throwable) obj[1];
                        ServiceManager.getInstance().onException(thread, t);
                    }
                    return null;
                case 95:
                    return LocalConfig.getInstance().readProperty(ctx);
                case 96:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Boolean) {
                        // The local setting changes first, with true as its second argument, then
                        // the switch is sent; a failed send leaves the local setting in place.
                        boolean enable = (Boolean) obj[0];
                        LogHelper.info(tag, H54dd08ac._se_v1("").intern() + enable);
                        ModuleSettings.setUserEnabled(enable, true);
                        sendSwitch(ctx, enable);
                    }
                    return null;
                case 97: {
                    // A new empty list is handed to ActionDispatcher and returned after the call,
                    // holding whatever the handler left in it.
                    ArrayList list = new ArrayList<>();
                    ActionDispatcher.handleAction(ctx, H54dd08ac._se_v1("").intern(), list);
                    return list;
                }
                case 98:
                    return ModuleSettings.getDefaultState();
                case 99:
                    // The whole obj array is handed on, so queryPackageInfo decides the accepted
                    // shapes.
                    return queryPackageInfo(ctx, obj);
                case 101:
                    return AppStateReader.read(ctx);
                case 102:
                    return StoredValue.current;
                case 103:
                    if (obj != null && obj.length > 0) {
                        Object first = obj[0];
                    }
                    return "";
                case 105:
                    // A null bundle is fine here because sendWithName creates one.
                    sendWithName(ctx, senderName, H54dd08ac._se_v1("").intern(), bundle);
                    return null;
                case 106:
                    // A null bundle is dropped; otherwise param is added under msgDataBundle,
                    // which is also the type, and any failure is ignored.
                    if (bundle == null) {
                        return null;
                    }
                    try {
                        bundle.putString(msgDataBundle, param);
                        sendWithName(ctx, senderName, msgDataBundle, bundle);
                    } catch (Throwable e) {
                    }
                    return null;
                case 107:
                    return DeviceIdProvider.getDeviceInfo(ctx);
                case 108:
                    if (bundle != null) {
                        sendCommand(ctx, H54dd08ac._se_v1("").intern(), bundle);
                    }
                    return null;
                case 109:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Boolean) {
                        ModuleSettings.setAppSwitch(ctx, (Boolean) obj[0]);
                    }
                    return null;
                case 110:
                    // init runs only when the module is not stopped; control then drops into case
                    // 115, so a Boolean in obj[0] also sets the run state for code 110.
                    if (!ModuleSettings.isStopped(ctx)) {
                        CoreInitializer.init(ctx);
                    }
                    // fall through
                case 115:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Boolean) {
                        ModuleSettings.setRunState(ctx, (Boolean) obj[0]);
                    }
                    return null;
                case 111:
                    try {
                        // Failures are logged as warnings and the call still returns null.
                        StatCache.getInstance().recordIds(ctx, action, bundle);
                    } catch (Throwable e) {
                        warnMessage = H54dd08ac._se_v1("").intern() + e;
                        LogHelper.warn(tag, warnMessage);
                    }
                    return null;
                case 112:
                    // Reports a fixed string with type "35"; no input is read.
                    EventReporter.getInstance().report(H54dd08ac._se_v1("").intern(), "35");
                    return null;
                case 116: {
                    // bundle must be non-null, or getInt throws and the outer catch returns null.
                    // Without flagKey, checkFlag is switchOn, which is false here.
                    int code = bundle.getInt(H54dd08ac._se_v1("").intern());
                    boolean checkFlag = bundle.containsKey(flagKey) ? bundle.getBoolean(flagKey) : switchOn;
                    return CodePolicy.getInstance().checkAllowed(code, checkFlag);
                }
                case 117:
                    sendCommand(ctx, H54dd08ac._se_v1("").intern(), bundle);
                    return null;
                case 118:
                    // Returns at once; RefreshTask runs later on workQueue.
                    ExecutorManager.execute(workQueue, new RefreshTask(this));
                    return null;
                case 119:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Boolean) {
                        // Only a Boolean in obj[0] changes the sync switch.
                        ModuleSettings.setSyncSwitch(ctx, (Boolean) obj[0]);
                    }
                    return null;
                case 120:
                    if (obj != null && obj.length > 0 && obj[0] instanceof Boolean) {
                        // Case 125 reads back this value, and case 110 checks it before init.
                        ModuleSettings.setStopped(ctx, (Boolean) obj[0]);
                    }
                    return null;
                case 121:
                    // Case 115, and 110 through it, set this value.
                    return ModuleSettings.getRunState(ctx);
                case 122:
                    // The bundle is passed on as is, null included.
                    ReportCache2.getInstance().recordBundle(bundle);
                    return null;
                case 123:
                    // ReportCache2 answers for the given context.
                    return ReportCache2.getInstance().checkSendAllowed(ctx);
                case 124:
                    // The instance is fetched first and discarded; the value comes from the static
                    // getLastResult, and case 127 follows the same order with getLastStatus.
                    AppStateManager.getInstance();
                    return AppStateManager.getLastResult();
                case 125:
                    return ModuleSettings.isStopped(ctx);
                case 126:
                    // Answers TRUE with no side effect, like case 49.
                    return Boolean.TRUE;
                case 127:
                    AppStateManager.getInstance();
                    return AppStateManager.getLastStatus();
                case 128:
                    // param is the message; reportSimple swallows its own errors.
                    reportSimple(ctx, param);
                    return null;
                case 129:
                    sendCommand(ctx, H54dd08ac._se_v1("").intern(), bundle);
                    return null;
                case 130:
                    if (bundle != null) {
                        // The stat flag defaults to false when missing, and the whole bundle is
                        // then forwarded unchanged to a fixed target.
                        boolean statEnabled = bundle.getBoolean(statKey, false);
                        bundle.getBoolean(H54dd08ac._se_v1("").intern(), false);
                        PushSA.getInstance().setStatEnable(statEnabled);
                        sendCommand(ctx, H54dd08ac._se_v1("").intern(), bundle);
                    }
                    return null;
                case 131:
                    // Reads the mode value from ProcessPrefs for the given context.
                    return ProcessPrefs.getModeValue(ctx);
                default:
                    return null;
            }
        } catch (Throwable e) {
            // Every failure in the switch, including bad casts of obj elements, ends here: logged
            // once and answered with null.
            ErrorLogger.logFailure(H54dd08ac._se_v1("").intern(), e, tag);
            return null;
        }
    }

    // event 31: a broadcast handled on the core's executor
    static class BroadcastTask implements Runnable {
        private final ActionHelper helper;
        private final Context context;
        private final Intent intent;

        /**
         * Keeps the helper, context and intent for run; the handling happens on whichever executor
         * thread runs the task.
         */
        BroadcastTask(ActionHelper helper, Context context, Intent intent, String action) {
            this.helper = helper;
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            // Goes through the static bridge because handleBroadcast is a private instance method.
            runBroadcast(helper, context, intent);
        }
    }

    // event 64: a module's data of the given type, as the registered SDKs answer it
    static class ModuleQueryTask implements java.util.concurrent.Callable<Object> {
        private final Context context;
        private final int type;

        /**
         * type is an int and is boxed to Integer when passed to ActionDispatcher as data.
         */
        ModuleQueryTask(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public Object call() {
            // The dispatcher's answer becomes the FutureTask result that case 64 waits up to two
            // seconds for.
            return ActionDispatcher.handleAction(context, H54dd08ac._se_v1("").intern(), type);
        }
    }

    // events 65 and 69: a module's mode switched or reset, handed to the registered SDKs
    static class ModeSwitchTask implements Runnable {
        private final Object[] args;

        ModeSwitchTask(ActionHelper helper, Object[] args) {
            // Only the args array is kept, and run reads its first element; the helper is not
            // stored.
            this.args = args;
        }

        @Override
        public void run() {
            // No context is stored, so the process-wide one from ContextHolder is used when the
            // task runs.
            ActionDispatcher.handleAction(ContextHolder.getContext(), H54dd08ac._se_v1("").intern(), args[0]);
        }
    }

    /**
     * Adds nothing to ModeSwitchTask, so a reset runs the same dispatch with the same action
     * string as a switch.
     */
    static class ModeResetTask extends ModeSwitchTask {
        ModeResetTask(ActionHelper helper, Object[] args) {
            super(helper, args);
        }
    }

    // event 118: the SDKs' actions registered again and their versions sent
    static class RefreshTask implements Runnable {
        RefreshTask(ActionHelper helper) {
        }

        @Override
        public void run() {
            // Uses the process-wide context from ContextHolder, since the task stores none.
            cn.jiguang.action2.ActionRegistrar.init(ContextHolder.getContext());
        }
    }
}
