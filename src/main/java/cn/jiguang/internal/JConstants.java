package cn.jiguang.internal;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

// The core's shared settings: SDK version, app key, debug and log switches, and the connection values
// that the server's configuration changes at run time.
public class JConstants {
    // the core's version as a number: the value of CoreInitializer.maxRetryCount, which the code compares with it
    public static int SDK_VERSION_INT = 511;
    public static String SDK_NAME = "";
    public static String APP_KEY;
    public static final AtomicBoolean isCallInit = new AtomicBoolean(false);
    public static boolean DEBUG_MODE = false;
    public static boolean CMD_TO_PRINT_ALL_LOG = false;
    // no instrumentation hook here: true until facade.DeviceInfo.initLifecycleHook registers the activity callbacks
    public static boolean isInstrumentationHookFailed = true;
    // seconds; HeartbeatController.defaultHeartbeatInterval is the same default
    public static int DEFAULT_HEARTBEAT_INTERVAL = 290;
    // seconds; at least the heartbeat interval plus 5 (ActionHelper keeps it so)
    public static int DEFAULT_ALARM_DELAY = 295;
    public static int tcpSessionId;
    public static byte tcpAlgorithm;
    public static String testCountry;
    private static boolean testQ = false;

    // no test environment in this build: the test hosts of ServerConfig and ReportHelper are not used
    public static boolean isTestEnv() {
        return false;
    }

    public static void testAndroidQ() {
        testQ = true;
    }

    // Whether Android Q's limits apply (API 29 and up; with checkTarget, only for an app that targets 29 and up).
    // When they do, the caller skips what it wanted to read; what is logged.
    public static boolean isAndroidQ(Context context, boolean checkTarget, String what) {
        boolean q = testQ || (Build.VERSION.SDK_INT >= 29
                && (!checkTarget || context == null || context.getApplicationInfo().targetSdkVersion >= 29));
        if (q) {
            Log.d("JConstants", "Android Q, skipped: " + what);
        }
        return q;
    }
}
