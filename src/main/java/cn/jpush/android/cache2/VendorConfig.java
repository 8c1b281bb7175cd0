/*
 * Caps a notification setting read from a JSON config by a per-manufacturer override. A static map
 * translates the device's lowercased Build.MANUFACTURER into the key to look up inside a nested
 * JSON object. getVendorValue converts any value found through
 * NotificationChannelHelper.importanceToConfig and returns the smaller of the two values.
 */
package cn.jpush.android.cache2;

import android.os.Build;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.channel.NotificationChannelHelper;
import cn.jpush.android.helper.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class VendorConfig {
    /**
     * Looked up by lowercased manufacturer name; several names share one value, as the reused
     * local strings below show.
     */
    private static final Map<String, String> vendorKeys;

    static {
        vendorKeys = new HashMap<>();
        vendorKeys.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        vendorKeys.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

        vendorKeys.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        vendorKeys.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        vendorKeys.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

        String push = H54dd08ac._se_v1("").intern();
        String size = H54dd08ac._se_v1("").intern();
        vendorKeys.put(push, size);
        vendorKeys.put(H54dd08ac._se_v1("").intern(), size);
        vendorKeys.put(H54dd08ac._se_v1("").intern(), size);

        push = H54dd08ac._se_v1("").intern();
        size = H54dd08ac._se_v1("").intern();
        vendorKeys.put(push, size);
        vendorKeys.put(H54dd08ac._se_v1("").intern(), size);
    }

    // 取配置值与当前厂商配置换算值中较小者
    public static int getVendorValue(final JSONObject json) {
        // A missing field reads as 0, and that 0 is returned unchanged when no vendor value
        // applies.
        int highest = json.optInt(H54dd08ac._se_v1("").intern(), 0);
        int vendorUserVisibility = findVendorValue(json);
        if (-1 == vendorUserVisibility) {
            return highest;
        }
        int vendorValue = NotificationChannelHelper.importanceToConfig(vendorUserVisibility);
        // Returns the minimum: a configured 3 against a converted vendor value of 2 yields 2.
        return highest > vendorValue ? vendorValue : highest;
    }

    /**
     * Yields -1 when the nested object is absent, the manufacturer is null or unmapped, or the
     * mapped key is missing from the object.
     */
    static int findVendorValue(final JSONObject json) {
        JSONObject vendorValues = json.optJSONObject(H54dd08ac._se_v1("").intern());
        if (null != vendorValues) {
            String manufacturer = Build.MANUFACTURER;
            if (null == manufacturer) {
                return -1;
            }
            // toLowerCase without arguments uses the default locale.
            manufacturer = manufacturer.toLowerCase();
            final String key = vendorKeys.get(manufacturer);
            if (null != key) {
                int vendorUserVisibility = vendorValues.optInt(key, -1);
                Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + vendorUserVisibility);
                return vendorUserVisibility;
            }
        }
        return -1;
    }
}
