/*
 * Converts between epoch-second strings, as kept in HostRecord.timestamp, and the formatted
 * strings stored in the database, using one shared SimpleDateFormat.
 */
package com.alibaba.sdk.android.httpdns.storage;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import java.text.SimpleDateFormat;

public class TimeUtils {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(H54dd08ac._se_v1("").intern());

    /**
     * Returns 0 for null, empty or non-numeric input; for example "12x" makes Long.valueOf throw,
     * giving 0.
     */
    public static long toLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        try {
            return Long.valueOf(str);
        } catch (Exception ignored) {
        }
        return 0;
    }

    static String formatTime(String timeStamp) {
        try {
            // Seconds to milliseconds: "1500" becomes 1500000 ms; bad input formats as time 0,
            // because toLong returns 0.
            return dateFormat.format(toLong(timeStamp) * 1000);
        } catch (Exception e) {
            return dateFormat.format(System.currentTimeMillis());
        }
    }

    static String parseTime(String formattedTime) {
        try {
            // Inverse of formatTime, dividing milliseconds back to seconds; a null or unparsable
            // string yields the current time in seconds instead.
            return String.valueOf(dateFormat.parse(formattedTime).getTime() / 1000);
        } catch (Exception e) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
    }
}
