package cn.jpush.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

// Reads and writes the push settings (Key) in the push SDK's SharedPreferences file, typed by each key's default.
public class Sp {
    private static final String FILE = "cn.jpush.android.preferences";

    public static Object get(Context context, Key key) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        Object def = key.defaultValue;
        if (def instanceof Boolean) return prefs.getBoolean(key.name, (Boolean) def);
        if (def instanceof Integer) return prefs.getInt(key.name, (Integer) def);
        if (def instanceof Long) return prefs.getLong(key.name, (Long) def);
        return prefs.getString(key.name, (String) def);
    }

    // Stores the value set on the key; null removes the setting, so that it reads as its default again.
    public static void set(Context context, Key key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        Object def = key.defaultValue;
        Object v = key.value;
        if (v == null) editor.remove(key.name);
        else if (def instanceof Boolean) editor.putBoolean(key.name, (Boolean) v);
        else if (def instanceof Integer) editor.putInt(key.name, ((Number) v).intValue());
        else if (def instanceof Long) editor.putLong(key.name, ((Number) v).longValue());
        else editor.putString(key.name, String.valueOf(v));
        editor.apply();
    }

    // The named preferences file read afresh from disk (other processes may have written it); null if unavailable.
    public static SharedPreferences reload(Context context, String name) {
        try {
            return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
        } catch (Throwable e) {
            return null;
        }
    }
}
