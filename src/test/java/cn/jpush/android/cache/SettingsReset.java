package cn.jpush.android.cache;

import java.lang.reflect.Field;

// SettingsCache keeps the SharedPreferences of the first application it saw; each Robolectric test has its own.
public class SettingsReset {
    public static void forget() throws Exception {
        Field prefs = SettingsCache.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }
}
