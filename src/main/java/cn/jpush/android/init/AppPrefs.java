/*
 * Static accessors for one string and one boolean preference. The read paths and resetFlag call
 * PrefsBase.init first so that the preferences are open.
 */
package cn.jpush.android.init;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

public final class AppPrefs extends PrefsBase {


    /**
     * Does not call init, so it stores nothing unless a getter or resetFlag has already
     * initialised PrefsBase in this process.
     */
    public static void saveValue(String str) {
        PrefsBase.putString(H54dd08ac._se_v1("").intern(), str);
    }


    public static String getStoredValue(Context context) {
        PrefsBase.init(context);
        return PrefsBase.getString(H54dd08ac._se_v1("").intern(), "");
    }


    public static boolean getFlag(Context context) {
        PrefsBase.init(context);
        return PrefsBase.getBoolean(H54dd08ac._se_v1("").intern(), true);
    }


    public static void resetFlag(Context context) {
        PrefsBase.init(context);
        PrefsBase.putFalse(H54dd08ac._se_v1("").intern(), false);
    }

}
