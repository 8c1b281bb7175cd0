/*
 * Supplies host names and ports, lets a test environment override each value, and lets a JSON
 * reply replace the stored main and backup hosts. Two insertion-ordered tables map their hosts to
 * port 19000. getPrimaryHosts and getAltHosts return a test table instead only when
 * JCoreManager.isTestEnv() is true and that table is non-empty. getHost and getBackupHost check a
 * test value first, then a value saved through PrefsStore, then a built-in default. applyConfig
 * writes the PrefsStore values that those two getters read back later.
 */
package cn.jiguang.config2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.report2.LogHelper;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ServerConfig {
    /**
     * This is the host-to-port table returned outside test mode. The LinkedHashMap keeps the put
     * order for callers that iterate it.
     */
    private static final LinkedHashMap primaryHosts;
    public static final String hostOne = ByteUtils.decode(new byte[]{});
    public static final String hostTwo = ByteUtils.decode(new byte[]{});
    public static final String hostThree = ByteUtils.decode(new byte[]{});
    public static final String hostFour = ByteUtils.decode(new byte[]{});
    public static final String altHostOne = ByteUtils.decode(new byte[]{});
    public static final String altHostTwo = ByteUtils.decode(new byte[]{});
    public static final String altHostThree = ByteUtils.decode(new byte[]{});
    public static final String altHostFour = ByteUtils.decode(new byte[]{});
    private static final LinkedHashMap altHosts = new LinkedHashMap();
    public static final String defaultHost = ByteUtils.decode(new byte[]{});
    public static final String defaultBackupHost = ByteUtils.decode(new byte[]{});
    public static final String secondaryHost = ByteUtils.decode(new byte[]{});
    private static final LinkedHashMap testPrimaryHosts = new LinkedHashMap();
    private static final LinkedHashMap testAltHosts = new LinkedHashMap();
    public static String host;
    public static int port;
    public static String backupHost;
    public static int backupPort;
    private static String testHost = "";
    private static String testBackupHost = "";
    private static String testSecondaryHost = "";
    private static String testEnvTag = "";

    static {
        primaryHosts = new LinkedHashMap();
        // All eight hosts share one boxed port value, 19000.
        Integer num = 19000;
        primaryHosts.put(hostOne, num);
        primaryHosts.put(hostTwo, num);
        primaryHosts.put(hostThree, num);
        primaryHosts.put(hostFour, num);
        // Any Throwable while filling altHosts is dropped, so class initialization still
        // completes.
        try {
            altHosts.put(altHostOne, num);
            altHosts.put(altHostTwo, num);
            altHosts.put(altHostThree, num);
            altHosts.put(altHostFour, num);
        } catch (Throwable unused) {
        }
    }

    public static LinkedHashMap getPrimaryHosts() {
        // An empty test table falls through to the normal one, so test mode without overrides
        // returns the same hosts as normal mode.
        if (JCoreManager.isTestEnv()) {
            LinkedHashMap linkedHashMap = testPrimaryHosts;
            if (!linkedHashMap.isEmpty()) {
                return linkedHashMap;
            }
        }
        return primaryHosts;
    }

    public static LinkedHashMap getAltHosts() {
        if (JCoreManager.isTestEnv()) {
            LinkedHashMap linkedHashMap = testAltHosts;
            if (!linkedHashMap.isEmpty()) {
                return linkedHashMap;
            }
        }
        return altHosts;
    }

    public static String getHost(Context context) {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testHost)) {
            return testHost;
        }
        // Reads the value that applyConfig stores from its second JSON field. A missing or empty
        // stored value gives defaultHost.
        String str = (String) PrefsStore.loadValue(context, ConfigEntry.newEmptyActiveH());
        return !TextUtils.isEmpty(str) ? str : defaultHost;
    }

    public static String getBackupHost(Context context) {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testBackupHost)) {
            return testBackupHost;
        }
        // Reads the value that applyConfig stores from its first JSON field, and falls back to
        // defaultBackupHost when that is empty.
        String str = (String) PrefsStore.loadValue(context, ConfigEntry.newEmptyActiveI());
        return !TextUtils.isEmpty(str) ? str : defaultBackupHost;
    }

    public static String getSecondaryHost() {
        // Unlike the two getters above, there is no stored value here, only the test value or the
        // constant.
        return (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testSecondaryHost)) ? testSecondaryHost : secondaryHost;
    }

    public static String getEnvTag() {
        return (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testEnvTag)) ? testEnvTag : "";
    }

    public static void applyConfig(Context context, String str) {
        // A null or empty reply is only logged, and the stored hosts stay unchanged.
        if (TextUtils.isEmpty(str)) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("")
                    .intern());
            return;
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("")
                .intern() + str);
        try {
            // Malformed JSON throws here and the catch drops it, so nothing is stored. A failure
            // in the first putValues likewise skips the second field.
            JSONObject jSONObject = new JSONObject(str);
            // optString returns an empty string for a missing field, so a missing key is treated
            // like an empty value and skipped.
            String optString = jSONObject.optString(H54dd08ac._se_v1("").intern());
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("")
                    .intern() + optString);
            if (!TextUtils.isEmpty(optString)) {
                // This is written before the second field is checked, so it persists even when
                // that field is empty.
                PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyActiveI().setValue(optString)});
            }
            String optString2 = jSONObject.optString(H54dd08ac._se_v1("").intern());
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("")
                    .intern() + optString2);
            if (TextUtils.isEmpty(optString2)) {
                return;
            }
            // Example: a reply that carries only the first field changes what getBackupHost
            // returns. getHost keeps its previous stored value, or defaultHost.
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyActiveH().setValue(optString2)});
        } catch (Throwable unused) {
        }
    }
}
