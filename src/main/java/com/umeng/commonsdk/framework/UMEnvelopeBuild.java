package com.umeng.commonsdk.framework;

import android.content.Context;

// Reads the imprint: the key-value pairs the family's server hands back and the app keeps.
public class UMEnvelopeBuild {
    private static final String IMPRINT_PREFS = "umeng_imprint";

    public static String imprintProperty(Context context, String key, String defaultValue) {
        try {
            return context.getSharedPreferences(IMPRINT_PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
