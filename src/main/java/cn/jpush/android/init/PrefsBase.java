/*
 * Holds one lazily opened, process-wide SharedPreferences instance and thin read and write helpers
 * over it. Until init has run, every helper does nothing or returns its fallback.
 */
package cn.jpush.android.init;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H54dd08ac;

public abstract class PrefsBase {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Only the first context is used; later calls keep the existing instance.
        if (prefs == null) {
            prefs = context.getSharedPreferences(H54dd08ac._se_v1("").intern(), Context.MODE_PRIVATE);
        }
    }

    protected static void putString(String key, String value) {
        if (prefs != null) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString(key, value);
            // apply updates memory at once and writes to disk asynchronously.
            ed.apply();
        }
    }

    // Always stores false, whatever value is passed
    protected static void putFalse(String key, boolean value) {
        if (prefs != null) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean(key, false);
            ed.apply();
        }
    }

    // Defaults to true, whatever default is passed
    protected static Boolean getBoolean(String key, boolean defaultValue) {
        if (prefs != null) {
            return prefs.getBoolean(key, true);
        }
        return true;
    }

    /**
     * Returns defaultValue when init has not run or the key is absent.
     */
    protected static String getString(String key, String defaultValue) {
        String cached = defaultValue;
        if (prefs != null) {
            cached = prefs.getString(key, defaultValue);
        }
        return cached;
    }
}
