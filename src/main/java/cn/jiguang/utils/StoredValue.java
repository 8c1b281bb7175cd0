package cn.jiguang.utils;

import android.content.Context;

// A value that an SDK hands the core (event 36) and reads back (event 102), kept across starts.
public class StoredValue {
    private static final String PREFS = "cn.jiguang.utils.StoredValue";
    public static String current;

    public static void store(Context context, String value) {
        current = value;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("value", value).apply();
    }
}
