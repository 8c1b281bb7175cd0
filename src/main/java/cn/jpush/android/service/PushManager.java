/*
 * Static entry point that forwards report events to the remote push service. report() runs a lazy,
 * one-time initialize() and then queues a ReportTask on a single-thread executor, so reports go
 * out one at a time in submission order. sendReport() reconnects the bridge if needed, stamps the
 * JSON attributes with the package name and a sequence number, and sends the result. initialize()
 * caches its outcome in enabled, so a failed setup disables reporting for the rest of the process.
 * context, packageName and servicePackage are set here and read by the bridge classes.
 */
package cn.jpush.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.push.asus.PushMessageReceiver;
import cn.jpush.android.bridge.BindingBridge;
import cn.jpush.android.bridge.BindingState;
import cn.jpush.android.bridge.ServiceChecker;
import cn.jpush.android.component.ComponentUtil;
import cn.jpush.android.init.PrefsBase;
import cn.jpush.android.log.LogDispatcher;
import cn.jpush.android.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public final class PushManager {
    public static String appName;
    public static Context context;
    /**
     * Stays null when initialize() finds no suitable service, and every later send step then does
     * nothing.
     */
    static BindingState bridge;
    private static ExecutorService executor;
    /**
     * null means initialization has not finished yet. Once set to true or false, the value is
     * returned unchanged.
     */
    private static Boolean enabled;
    private static AtomicLong sequence;
    private static String receiverClass;
    public static String packageName;
    public static boolean initialized;
    public static String servicePackage;

    static {
        PushManager.sequence = new AtomicLong(0);
        PushManager.packageName = null;
        PushManager.initialized = false;
        PushManager.servicePackage = H54dd08ac._se_v1("").intern();
        // A single worker thread keeps bind()'s blocking wait and the sends off the caller's
        // thread and runs them strictly one after another.
        PushManager.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Counts up from 1. When the counter reaches Long.MAX_VALUE, that value is still returned but
     * the counter resets, so the next call gives 1. Results are therefore always positive.
     */
    public static long nextSequence() {
        long v0 = PushManager.sequence.incrementAndGet();
        if (v0 == Long.MAX_VALUE) {
            PushManager.sequence.set(0);
        }

        return v0;
    }

    public static void report(Context context, String action, long sequenceId, JSONObject attrs) {
        // If initialization fails, the report is dropped silently.
        if (!PushManager.initialize(context)) {
            return;
        }

        PushManager.executor.execute(new ReportTask(action, sequenceId, attrs));
    }

    // Runs on the executor: binds to the push service if needed, then forwards the event.
    static void sendReport(String action, long sequenceId, JSONObject attrs) {
        BindingState current = PushManager.bridge;
        boolean connected = current != null ? current.isConnected() : false;
        String logTag = H54dd08ac._se_v1("").intern();
        if (!connected) {
            Logger.debugStrict(logTag, H54dd08ac._se_v1("").intern());
            BindingState pending = PushManager.bridge;
            if (pending != null) {
                // bind() may block this executor thread until the service connects. It returns
                // false at once if the binding flag is already set.
                pending.bind();
            }
        }

        if (attrs == null) {
            // When attrs is not null, the caller's own JSONObject receives the new entries.
            attrs = new JSONObject();
        }

        try {
            attrs.put(H54dd08ac._se_v1("").intern(), PushManager.packageName);
            // A caller value of 0 or below means "assign one": 0 becomes the next counter value,
            // such as 1, while 42 is kept as 42.
            long seq = sequenceId <= 0L ? nextSequence() : sequenceId;
            attrs.put(H54dd08ac._se_v1("").intern(), seq);
            String payload = attrs.toString();
            Logger.info(logTag,
                    H54dd08ac._se_v1("").intern() + action + H54dd08ac._se_v1("").intern() + payload);
            BindingState target = PushManager.bridge;
            if (target != null) {
                // The event is sent even if the bind just failed. In that case send() logs and
                // discards it.
                target.send(action, payload);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same declaration check as initialize() but creates no bridge and caches nothing.
     */
    public static boolean hasService(Context context) {
        return ServiceChecker.isServiceDeclared(context, PushManager.servicePackage);
    }

    public static String getReceiverName(Context context) {
        String logTag = H54dd08ac._se_v1("").intern();
        // A cached name is returned directly. A failed lookup leaves the field null, so the lookup
        // runs again on the next call.
        if (!TextUtils.isEmpty(PushManager.receiverClass)) {
            return PushManager.receiverClass;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(H54dd08ac._se_v1("").intern());
            intent.setPackage(context.getPackageName());

            // Looks in the app's own package for a component related to PushMessageReceiver and
            // caches its class name.
            ComponentInfo componentInfo = ComponentUtil.findComponent(context, context.getPackageName(),
                    PushMessageReceiver.class);
            if (componentInfo != null) {
                PushManager.receiverClass = componentInfo.name;
                String message = H54dd08ac._se_v1("").intern() + PushManager.receiverClass
                        + H54dd08ac._se_v1("").intern();
                LogDispatcher.log(H54dd08ac._se_v1("").intern(), logTag, false, 4, message);
            }
        } catch (Throwable e) {
            Logger.warn(logTag, H54dd08ac._se_v1("").intern() + e.getMessage());
        }

        return PushManager.receiverClass;
    }

    private static boolean initialize(Context context) {
        String channelId = H54dd08ac._se_v1("").intern();
        Boolean enabledFlag = PushManager.enabled;
        // After the first complete attempt, the cached answer is returned without examining the
        // new context.
        if (enabledFlag != null) {
            return enabledFlag.booleanValue();
        }

        String logTag = H54dd08ac._se_v1("").intern();
        // A null context returns false without caching, so a later call with a real context can
        // still succeed.
        if (context == null) {
            Logger.error(logTag, H54dd08ac._se_v1("").intern());
            return false;
        }

        boolean allowed = ComponentUtil.isAllowedManufacturer(context);
        BindingBridge bridgeCandidate = null;
        String checkTag = H54dd08ac._se_v1("").intern();
        // A bridge is created only when the manufacturer check passes and the service is declared.
        if (allowed) {
            if (ServiceChecker.isServiceDeclared(context, PushManager.servicePackage)) {
                bridgeCandidate = new BindingBridge();
            } else {
                Logger.errorStrict(checkTag, H54dd08ac._se_v1("").intern());
            }
        } else {
            Logger.errorStrict(checkTag, H54dd08ac._se_v1("").intern());
        }

        PushManager.bridge = bridgeCandidate;
        if (bridgeCandidate == null) {
            Logger.error(logTag, H54dd08ac._se_v1("").intern());
            // Caching false here disables reporting for the lifetime of the process.
            PushManager.enabled = Boolean.valueOf(false);
            return false;
        }

        // Keeping the application context stops this static field from holding a shorter-lived
        // context.
        PushManager.context = context.getApplicationContext();
        PushManager.packageName = PushManager.context.getPackageName();

        PrefsBase.init(context);

        try {
            NotificationManager notifManager = (NotificationManager) context.getSystemService(
                    H54dd08ac._se_v1("").intern());
            // Notification channels exist only from API 26. The channel is created only if
            // missing, with importance 3, which is IMPORTANCE_DEFAULT.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = notifManager.getNotificationChannel(channelId);
                if (channel == null) {
                    Logger.debug(logTag, H54dd08ac._se_v1("").intern());
                    channel = new NotificationChannel(channelId, H54dd08ac._se_v1("").intern(), 3);
                    notifManager.createNotificationChannel(channel);
                }
            }
        } catch (Throwable e) {
            // A channel failure is only logged, and initialization still succeeds.
            Logger.warn(logTag, H54dd08ac._se_v1("").intern() + e.getMessage());
        }

        PushManager.enabled = Boolean.valueOf(true);
        return true;
    }
}
