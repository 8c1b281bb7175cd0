/*
 * Keeps a process-wide DNS policy number limited to 0..3, plus a map of per-network policies.
 * resolvePolicy lets a global policy of 1 or 2 override the caller's channel policy. Otherwise it
 * takes the channel policy when that is 1 or 2, and falls back to the global value. The shared
 * instance comes from DnsPolicyHolder.
 */
package cn.jiguang.dns2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;

import common.util.log.helper.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

public class DnsPolicy {
     /**
      * Keys are the network type concatenated with the MEID, which is empty off the matched
      * network type; values are Integer policies.
      */
     private final Map cache = new HashMap();
     private static int policy = 0;

    DnsPolicy() {
    }

    public static DnsPolicy getInstance() {
        return DnsPolicyHolder.instance;
    }

    /**
     * Values outside 0..3 are silently ignored and the previous policy stays.
     */
    public static void setPolicy(int p) {
        if (p <= 3 && p >= 0) {
            policy = p;
        }
    }

    /**
     * The MEID is read only when the network type equals the compared constant. On that type an
     * empty MEID means nothing is stored at all. Otherwise the policy is cached in memory, and it
     * is written to preferences only when an MEID was found.
     */
    public void store(Context context, int policy) {
         String ret1 = "";
        String type = NetworkUtils.getNetworkType(context);
        boolean isMobile = H54dd08ac._se_v1("").intern().equals(type);
        if (isMobile) {
            ret1 = DeviceInfo.getInstance().getMeid(context,false);
        }
        boolean isMeid = !TextUtils.isEmpty(ret1);
        if (!isMobile || isMeid) {
            this.cache.put(ErrorLogger.concat(type, ret1), Integer.valueOf(policy));
        }
        if (isMeid) {
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newZeroIntLabel(ret1).setValue(Integer.valueOf(policy))});
        }
    }

    /**
     * Examples: global 0 with channel 2 gives 2; global 1 with channel 2 gives 1; global 3 with
     * channel 0 gives 3.
     */
    public int resolvePolicy(int channelPolicy) {
        int ret = policy;
        if (ret != 2 && ret != 1) {
            if (channelPolicy == 1) {
                return 1;
            }
            if (channelPolicy == 2) {
                return 2;
            }
        }
        return ret;
    }

}
