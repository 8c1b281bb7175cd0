/*
 * Each method reads a system property and compares it with a fixed value, ignoring case. An unset
 * or empty property makes both methods return false.
 */
package cn.jiguang.oaid;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

public class PropertyChecker {

    public static boolean isPropertyEnabled() {
        String property = System.getProperty(H54dd08ac._se_v1("").intern());
        return !TextUtils.isEmpty(property)
                && property.equalsIgnoreCase(H54dd08ac._se_v1("").intern());
    }

    public static boolean isPropertyDisabled() {
        String property = System.getProperty(H54dd08ac._se_v1("").intern());
        return !TextUtils.isEmpty(property)
                && !property.equalsIgnoreCase(H54dd08ac._se_v1("").intern());
    }
}
