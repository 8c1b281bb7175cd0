/*
 * Reads the mobile network type, operator code and operator name from TelephonyManager, gated by
 * CodePolicy codes and, for operator data, a permission check. Each reader keeps its last result
 * in a static field, and while CacheTimer.isThrottled reports true for its key it returns that
 * stored value instead of querying again. resetCache clears the operator fields together with
 * NetworkUtils.lastNetworkType. getDataConnectionState passes the result of getNetworkType2 to a
 * static TelephonyManager method called through ReflectHelper.
 */
package cn.jiguang.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.filter.CodePolicy;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

/**
 * NetworkInfoUtils.java
 * <p>
 * 网络信息工具类
 */
public class NetworkInfoUtils {

    /**
     * Last value read by getNetworkType2 and returned while throttled; starts at 0 and resetCache
     * does not clear it.
     */
    private static int networkType;
    private static String networkOperator = "";
    private static String networkOperatorName = "";

    /**
     * Returns 0 when policy code 1504 is disabled or when an exception is caught and logged with
     * Log.e; a throttled call returns the stored value without touching TelephonyManager.
     */
    public static int getNetworkType2(Context context) {
        String intern = H54dd08ac._se_v1("").intern();
        try {
            if (!CodePolicy.getInstance().isEnabledForCode(1504)) {
                return 0;
            }
            if (CacheTimer.isThrottled(H54dd08ac._se_v1("").intern())) {
                return networkType;
            }
            networkType = ((TelephonyManager) context.getSystemService(H54dd08ac._se_v1("").intern())).getNetworkType();
            LogHelper.debug(intern, H54dd08ac._se_v1("").intern());
            return networkType;
        } catch (Throwable th) {
            Log.e(intern, ErrorLogger.newMessage(H54dd08ac._se_v1("").intern()).append(th.getMessage()).toString());
        }
        return 0;
    }

    public static String describeNetworkType(int i) {
        String networkType = H54dd08ac._se_v1("").intern() + i;
        String intern = H54dd08ac._se_v1("").intern();
        LogHelper.verbose(intern, networkType);
        // Three labels: codes 4, 5, 6, 7, 12 and 14 share one, 13 has its own, and every other
        // value, 0 included, gets the third.
        networkType = i == 4 || i == 7 || i == 5 || i == 6 || i == 12 || i == 14 ? H54dd08ac._se_v1("").intern() : i == 13 ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern();
        LogHelper.verbose(intern, H54dd08ac._se_v1("").intern() + networkType);
        return networkType;
    }

    public static String getNetworkOperator2(Context context, boolean z) {
        String intern = H54dd08ac._se_v1("").intern();
        // A true z bypasses policy code 1506 but not the permission check; if either gate fails
        // the method returns "" and leaves the stored operator untouched.
        if (z || CodePolicy.getInstance().isEnabledForCode(1506)) {
            if (PermissionHelper.isPermissionGranted(context, H54dd08ac._se_v1("").intern())) {
                return CacheTimer.isThrottled(H54dd08ac._se_v1("").intern()) ? networkOperator : getNetworkOperator2Inner(context, intern);
            } else {
                return "";
            }
        }
        return "";
    }

    private static String getNetworkOperator2Inner(Context context, String str) {
        String str3 = "";
        try {
            // Stores the fresh value before returning it so later throttled calls see it; on
            // failure it logs and returns the previously stored value.
            networkOperator = ((TelephonyManager) context.getSystemService(H54dd08ac._se_v1(str3).intern())).getNetworkOperator();
            LogHelper.debug(str, H54dd08ac._se_v1(str3).intern());
        } catch (Throwable th) {
            ErrorLogger.logError(th, ErrorLogger.newMessage(H54dd08ac._se_v1(str3).intern()), str);
        }
        return networkOperator;
    }

    /**
     * Clears all three string caches so the next unthrottled calls query again; networkType keeps
     * its value.
     */
    public static void resetCache() {
        String str = "";
        networkOperator = str;
        NetworkUtils.lastNetworkType = str;
        networkOperatorName = str;
    }

    /**
     * Maps results 0, 1, 2 and 3 to labels, with 0 reusing the default label held in intern. Any
     * other result, or a caught exception such as unboxing a null return, leaves state empty, so
     * the default label is returned.
     */
    public static String getDataConnectionState(Context context) {
        String str = "";
        String intern = H54dd08ac._se_v1(str).intern();
        String intern2 = H54dd08ac._se_v1(str).intern();
        String state = "";
        try {
            int networkType = getNetworkType2(context);
            LogHelper.debug(intern2, H54dd08ac._se_v1(str).intern() + networkType);
            Class cls = TelephonyManager.class;
            Class[] clsArr = new Class[]{Integer.TYPE};
            Object[] objArr = new Object[]{Integer.valueOf(networkType)};
            // networkType is reused here to hold the reflective call's result, which is no longer
            // the network type.
            networkType = ((Integer) ReflectHelper.invokeStatic(cls, H54dd08ac._se_v1(str).intern(), objArr, clsArr)).intValue();
            if (networkType == 0) {
                state = intern;
            } else if (networkType == 1) {
                state = H54dd08ac._se_v1(str).intern();
            } else if (networkType == 2) {
                state = H54dd08ac._se_v1(str).intern();
            } else if (networkType == 3) {
                state = H54dd08ac._se_v1(str).intern();
            }
            LogHelper.debug(intern2, H54dd08ac._se_v1(str).intern() + state);
        } catch (Exception e) {
        }
        return !TextUtils.isEmpty(state) ? state : intern;
    }

    public static String getNetworkOperatorName2(Context context, boolean z) {
        String intern = H54dd08ac._se_v1("").intern();
        // Follows getNetworkOperator2, but checks policy code 1507 and fills the
        // networkOperatorName cache.
        if (z || CodePolicy.getInstance().isEnabledForCode(1507)) {
            if (PermissionHelper.isPermissionGranted(context, H54dd08ac._se_v1("").intern())) {
                return CacheTimer.isThrottled(H54dd08ac._se_v1("").intern()) ? networkOperatorName : getNetworkOperatorName2Inner(context, intern);
            } else {
                return "";
            }
        }
        return "";
    }

    private static String getNetworkOperatorName2Inner(Context context, String str) {
        String str3 = "";
        try {
            // On failure it logs and returns the last stored name, which is "" after resetCache.
            networkOperatorName = ((TelephonyManager) context.getSystemService(H54dd08ac._se_v1(str3).intern())).getNetworkOperatorName();
            LogHelper.debug(str, H54dd08ac._se_v1(str3).intern());
        } catch (Throwable th) {
            ErrorLogger.logError(th, ErrorLogger.newMessage(H54dd08ac._se_v1(str3).intern()), str);
        }
        return networkOperatorName;
    }
}
