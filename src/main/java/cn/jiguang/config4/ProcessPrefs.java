/*
 * Keeps small per-process settings in a SharedPreferences file chosen by the current process name:
 * two booleans, a long, and int values for count and mode. getPrefs picks the file on its first
 * call and keeps it in the static prefs for every later call. Each setter writes one key with
 * apply. Each getter returns a fixed default when the key is absent: false, 0, or 2 for the mode.
 */
package cn.jiguang.config4;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.reflect.ProcessHelper;
import cn.jiguang.report2.LogHelper;

public class ProcessPrefs {

    /**
     * Assigned only while null and only under the class lock, so once set it is never replaced.
     */
    private static SharedPreferences prefs = null;

    public static void setIntValue(Context context, int countValue) {
        getPrefs(context).edit().putInt(H54dd08ac._se_v1("").intern(), countValue).apply();
    }

    public static void setLongValue(Context context, long longValue) {
        getPrefs(context).edit().putLong(H54dd08ac._se_v1("").intern(), longValue).apply();
    }

    public static void setFlagValue(Context context, boolean flagValue) {
        getPrefs(context).edit().putBoolean(H54dd08ac._se_v1("").intern(), flagValue).apply();
    }

    public static boolean getFlagValue(Context context) {
        return getPrefs(context).getBoolean(H54dd08ac._se_v1("").intern(), false);
    }

    public static long getLongValue(Context context) {
        return getPrefs(context).getLong(H54dd08ac._se_v1("").intern(), 0L);
    }

    public static void setCountValue(Context context, int countValue) {
        getPrefs(context).edit().putInt(H54dd08ac._se_v1("").intern(), countValue).apply();
    }

    public static void setEnabledValue(Context context, boolean enabledValue) {
        getPrefs(context).edit().putBoolean(H54dd08ac._se_v1("").intern(), enabledValue).apply();
    }

    public static int getCountValue(Context context) {
        return getPrefs(context).getInt(H54dd08ac._se_v1("").intern(), 0);
    }

    public static boolean getEnabledValue(Context context) {
        return getPrefs(context).getBoolean(H54dd08ac._se_v1("").intern(), false);
    }

    public static int getModeValue(Context context) {
        return getPrefs(context).getInt(H54dd08ac._se_v1("").intern(), 2);
    }

    // Secondary processes get their own preferences file, suffixed with the process name part.
    private static synchronized SharedPreferences getPrefs(Context context) {
        try {
            String processName = ProcessHelper.getProcessName(context);
            // An unknown process name, or one equal to the package name, selects the main file.
            if (TextUtils.isEmpty(processName) || TextUtils.equals(processName, context.getPackageName())) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(H54dd08ac._se_v1("").intern(), 0);
                }
            } else {
                // Only the second piece of the split name is used as the suffix. A name without
                // the separator has no piece at index 1, so it throws and the catch below opens
                // the main file.
                String suffix = processName.split(H54dd08ac._se_v1("").intern())[1];
                if (prefs == null) {
                    prefs = context.getSharedPreferences(H54dd08ac._se_v1("").intern() + suffix, 0);
                }
            }
        } catch (Throwable th) {
            // The warning carries only the exception message. The fallback opens the main file,
            // unless an earlier call has already set prefs.
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + th.getMessage());
            if (prefs == null) {
                prefs = context.getSharedPreferences(H54dd08ac._se_v1("").intern(), 0);
            }
        }
        return prefs;
    }
}
