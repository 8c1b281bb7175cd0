/*
 * Reports the device's current network state from Android's ConnectivityManager: whether any,
 * Wi-Fi or mobile network is connected, a network-type label and numeric code, a lower-cased type
 * and subtype name, the transport kind, and whether the active link has an IPv6 address. Every
 * query first gets the manager through getConnectivityManager, which can yield null, and callers
 * then return a neutral fallback. The two label queries are also gated by a policy code and by
 * CacheTimer throttling, and return the values held in the static fields lastNetworkType and
 * lastNetworkName while throttled. Connectivity checks prefer NetworkCapabilities on API 23+ and
 * fall back to legacy NetworkInfo.
 */
package cn.jiguang.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.report2.LogHelper;

import java.net.Inet6Address;
import java.util.Iterator;

public class NetworkUtils {
    /**
     * Name computed by getNetworkTypeName; it is replaced only after a successful read of the
     * active network info, so null info or an exception leaves the previous value for later
     * throttled calls.
     */
    private static String lastNetworkName = "";
    /**
     * Written by each getNetworkType call that passes the gate and the throttle, including results
     * from the NetworkInfoUtils fallback; the early returns for a disabled policy or a missing
     * manager leave it untouched.
     */
    public static String lastNetworkType = "";

    /**
     * Maps a label to 1..5 by comparing it in order against five constant strings, so the first
     * match wins; null or empty input, or no match, gives 0. Only the first comparison ignores
     * case.
     */
    private static int parseTypeCode(String networkType) {
        if (!TextUtils.isEmpty(networkType)) {
            if (StringDecryptor._se_v1("").intern().equalsIgnoreCase(networkType)) {
                return 1;
            }
            if (StringDecryptor._se_v1("").intern().equals(networkType)) {
                return 2;
            }
            if (StringDecryptor._se_v1("").intern().equals(networkType)) {
                return 3;
            }
            if (StringDecryptor._se_v1("").intern().equals(networkType)) {
                return 4;
            }
            if (StringDecryptor._se_v1("").intern().equals(networkType)) {
                return 5;
            }
        }
        return 0;
    }

    /**
     * Builds the label in stages: legacy type 1 (Wi-Fi) yields a fixed label and type 0 (mobile)
     * yields a generation label from the subtype. Any other type, no active network, or an
     * exception leaves the unknown label, which then triggers the NetworkInfoUtils fallback.
     */
    public static String getNetworkType(Context context) {
        String serialTag = StringDecryptor._se_v1("").intern();
        boolean enabled = isNetworkInfoEnabled();
        String unknownType = StringDecryptor._se_v1("").intern();
        if (!enabled) {
            return unknownType;
        }
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return unknownType;
        }
        // While throttled, the previous label is returned without querying the system; before any
        // full run this is the initial empty string.
        if (CacheTimer.isThrottled(StringDecryptor._se_v1("").intern())) {
            return lastNetworkType;
        }
        String str = unknownType;
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == 1) {
                    str = StringDecryptor._se_v1("").intern();
                } else if (networkInfo.getType() == 0) {
                    str = getSubtypeGeneration(networkInfo.getSubtype());
                }
            }
            LogHelper.debug(serialTag, StringDecryptor._se_v1("").intern() + str);
        } catch (Throwable t) {
            // Exceptions are logged and swallowed, and str keeps its current value, so the
            // fallback below still runs when that value is the unknown label.
            ErrorLogger.logError(t, ErrorLogger.builder(StringDecryptor._se_v1("").intern()), serialTag);
        }
        // Catches both an empty result from the subtype mapping and the unknown label; for
        // example, an active Ethernet network (type 9) reaches here unchanged and defers to
        // NetworkInfoUtils.
        if (TextUtils.isEmpty(str) || TextUtils.equals(str, unknownType)) {
            str = NetworkInfoUtils.getDataConnectionState(context);
        }
        lastNetworkType = str;
        return str;
    }

    public static boolean isWifiConnected() {
        return checkNetworkState(1);
    }

    /**
     * networkType uses legacy codes: 0 for mobile, 1 for Wi-Fi, and 10000 for any network.
     */
    private static boolean checkNetworkState(int networkType) {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return false;
        }
        // On API 23+ the active network's capabilities are tried first; each missing piece falls
        // through to the legacy NetworkInfo check instead of returning false.
        if (Build.VERSION.SDK_INT >= 23) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return checkActiveNetwork(connectivityManager, networkType);
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities == null) {
                return checkActiveNetwork(connectivityManager, networkType);
            }
            // Capabilities 12 and 16 are INTERNET and VALIDATED; if either is missing, the legacy
            // check decides instead.
            if (!(networkCapabilities.hasCapability(12) && networkCapabilities.hasCapability(16))) {
                return checkActiveNetwork(connectivityManager, networkType);
            }
            switch (networkType) {
                case 0:
                case 1:
                    int hasTransport;
                    // Legacy type 1 (Wi-Fi) matches TRANSPORT_WIFI 1 and type 0 (mobile) matches
                    // TRANSPORT_CELLULAR 0, so the requested code doubles as the transport id.
                    if (networkType == 1) {
                        hasTransport = 1;
                    } else {
                        hasTransport = 0;
                    }
                    if (networkCapabilities.hasTransport(hasTransport)) {
                        return true;
                    }
                    // A transport mismatch is not final: asking for mobile while on validated
                    // Wi-Fi still consults the legacy type, which reports Wi-Fi and returns false.
                    return checkActiveNetwork(connectivityManager, networkType);
                // Any other code, such as 10000, is satisfied by a validated internet network
                // regardless of transport.
                default:
                    return true;
            }
        }
        return checkActiveNetwork(connectivityManager, networkType);
    }

    private static boolean checkActiveNetwork(ConnectivityManager connectivityManager, int networkType) {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        // 10000 stands for any connected network
        if (10000 == networkType) {
            return true;
        }
        int type = networkInfo.getType();
        // Mobile requests accept the whole mobile family via isMobileType, not only type 0.
        if (networkType == 0) {
            return isMobileType(type);
        }
        if (type == networkType) {
            return true;
        }
        return false;
    }

    /**
     * Passes the label lookup into parseTypeCode, so throttled and fallback labels map the same
     * way and anything unmatched becomes 0.
     */
    public static int getNetworkTypeCode(Context context) {
        return parseTypeCode(getNetworkType(context));
    }

    public static boolean isMobileConnected() {
        return checkNetworkState(0);
    }

    /**
     * Legacy types 0, 2, 3, 4 and 5 are TYPE_MOBILE and its MMS, SUPL, DUN and HIPRI variants; 6
     * is TYPE_WIMAX, which is also counted as mobile here.
     */
    private static boolean isMobileType(int networkType) {
        return networkType == 0 || networkType == 4 || networkType == 5 || networkType == 2 || networkType == 6 || networkType == 3;
    }

    /**
     * Groups TelephonyManager subtype codes into three generation labels; the nested switch under
     * default handles codes 16 to 20 and every unlisted code. For example, subtype 13 (LTE)
     * returns mobileType4G, 15 (HSPA+) returns mobileType3G, and 20 (NR) and unlisted codes each
     * get their own constant.
     */
    private static String getSubtypeGeneration(int networkType) {
        String subtypeName = StringDecryptor._se_v1("").intern() + networkType;
        LogHelper.verbose(StringDecryptor._se_v1("").intern(), subtypeName);
        String mobileType4G = StringDecryptor._se_v1("").intern();
        String mobileType3G = StringDecryptor._se_v1("").intern();
        String mobileType2G = StringDecryptor._se_v1("").intern();
        switch (networkType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return mobileType2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return mobileType3G;
            case 13:
                return mobileType4G;
            default:
                switch (networkType) {
                    case 16:
                        return mobileType2G;
                    case 17:
                        return mobileType3G;
                    case 18:
                    case 19:
                        return mobileType4G;
                    case 20:
                        return StringDecryptor._se_v1("").intern();
                    default:
                        return StringDecryptor._se_v1("").intern();
                }
        }
    }

    /**
     * Returns the active network's type name joined to its subtype name by a separator constant,
     * then lower-cased. A disabled policy or a missing manager gives an empty string, while no
     * active network or an exception gives the serialTag constant, which also serves as the log
     * tag.
     */
    public static String getNetworkTypeName(Context context) {
        String serialTag = StringDecryptor._se_v1("").intern();
        if (!isNetworkInfoEnabled()) {
            return "";
        }
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return "";
        }
        // cached name stays valid for ten minutes
        if (CacheTimer.isThrottled(StringDecryptor._se_v1("").intern(), 600000L)) {
            return lastNetworkName;
        }
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                // No active network returns the constant without updating the cached name.
                return serialTag;
            }
            String name = networkInfo.getTypeName();
            String subName = networkInfo.getSubtypeName();
            // A null type name falls back to the constant, and the subtype is then ignored.
            if (name == null) {
                name = serialTag;
            } else if (!CommonUtils.isBlank(subName)) {
                name = name + StringDecryptor._se_v1("").intern() + subName;
            }
            lastNetworkName = name.toLowerCase();
        } catch (Throwable t) {
            ErrorLogger.logError(t, ErrorLogger.builder(StringDecryptor._se_v1("").intern()), "");
            return serialTag;
        }
        // Reached only on success; it logs the freshly cached name.
        LogHelper.debug("", ErrorLogger.builder(StringDecryptor._se_v1("").intern()).append(lastNetworkName).toString());
        return lastNetworkName;
    }

    public static boolean isNetworkConnected() {
        return checkNetworkState(10000);
    }

    /**
     * Returns null when ContextHolder has no context or the permission check fails; every caller
     * here treats null as no connectivity information.
     */
    public static ConnectivityManager getConnectivityManager() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return null;
        }
        if (!PermissionHelper.isPermissionGranted(context, StringDecryptor._se_v1("").intern())) {
            return null;
        }
        return (ConnectivityManager) context.getSystemService(StringDecryptor._se_v1("").intern());
    }

    public static boolean hasIpv6Address() {
        boolean hasIpv6 = false;
        try {
            ConnectivityManager connectivityManager = getConnectivityManager();
            if (connectivityManager == null) {
                return false;
            }
            // Below API 23 nothing is queried and the method reports false.
            if (Build.VERSION.SDK_INT >= 23) {
                LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
                if (linkProperties != null) {
                    // The scan stops at the first IPv6 address, so an IPv4-only link leaves the
                    // flag false.
                    Iterator it = linkProperties.getLinkAddresses().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (((LinkAddress) it.next()).getAddress() instanceof Inet6Address) {
                                hasIpv6 = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    return false;
                }
            }
            return hasIpv6;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Returns one of three label constants in fixed priority: Ethernet, then Wi-Fi, then mobile.
     * It returns null when the manager, the active network or its capabilities are missing, or
     * when no listed transport applies. For example, capabilities that report both Wi-Fi and
     * cellular yield the Wi-Fi label.
     */
    public static String getTransportType() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return null;
        }
        boolean isEthernet = false;
        boolean isWifi = false;
        boolean isMobile = false;
        if (Build.VERSION.SDK_INT >= 23) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return null;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities == null) {
                return null;
            }
            // Transports 3, 1 and 0 are Ethernet, Wi-Fi and cellular; several can be true at once,
            // and the priority below resolves that.
            isEthernet = networkCapabilities.hasTransport(3);
            isWifi = networkCapabilities.hasTransport(1);
            isMobile = networkCapabilities.hasTransport(0);
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return null;
            }
            // Legacy types 0, 1 and 9 are mobile, Wi-Fi and Ethernet; mobile variants such as type
            // 5 set no flag and end in null.
            switch (networkInfo.getType()) {
                case 0:
                    isMobile = true;
                    break;
                case 1:
                    isWifi = true;
                    break;
                case 9:
                    isEthernet = true;
                    break;
            }
        }
        if (isEthernet) {
            return StringDecryptor._se_v1("").intern();
        }
        if (isWifi) {
            return StringDecryptor._se_v1("").intern();
        }
        if (isMobile) {
            return StringDecryptor._se_v1("").intern();
        }
        return null;
    }

    /**
     * Gates getNetworkType and getNetworkTypeName on policy code 1504; when it is disabled, they
     * return their fallbacks without touching ConnectivityManager.
     */
    private static boolean isNetworkInfoEnabled() {
        return CodePolicy.getInstance().isEnabledForCode(1504);
    }
}
