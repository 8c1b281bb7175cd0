/*
 * Reads the current locale and display size from the context's resources, and returns each as a
 * two-element array in a fixed order.
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DeviceConfig {
    // {language, country}
    public static String[] getLocaleInfo(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return new String[]{locale.getLanguage(), locale.getCountry()};
    }

    // {width, height} in pixels
    public static int[] getResolutionArray(Context context) {
        // DisplayMetrics gives the size for the current orientation, so width and height swap when
        // the screen rotates.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
