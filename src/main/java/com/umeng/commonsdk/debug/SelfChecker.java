/*
 * When debug logging is on, tries to load each listed name in FILELIST as a class, logging each
 * one that loads. On the first failure it reports that name to UMLog and UMRTLog and stops. Then
 * it logs one of two summary strings and returns whether every entry it tried loaded. When debug
 * logging is off, it does nothing and reports success.
 */
package com.umeng.commonsdk.debug;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.internal.StatTracer;

public class SelfChecker {
    /**
     * The names doCheck reads as class names, each taken from H54dd08ac._se_v1 and interned. The
     * array is static and not final, so any code in the package can replace or edit it before a
     * check runs.
     */
    static String[] FILELIST = new String[]{H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()};

    /**
     * Returns true when the check is skipped or every tried entry loads, and false at the first
     * failure. The context is used only to obtain the StatTracer instance.
     */
    public static boolean doCheck(Context context) {
        boolean DEBUG = UMConfigure.isDebugLog();
        // Skipping the check counts as success, so callers cannot tell a disabled check from a
        // passing one.
        if (!DEBUG) {
            return true;
        }
        boolean isSuccess = true;
        // The returned instance is not kept, but the call runs before any class is loaded.
        StatTracer.getInstance(context);
        String tag = H54dd08ac._se_v1("").intern();
        int i = 0;
        // The index moves forward only inside the try block. A failure breaks out before reaching
        // that step, so the loop never retries the failing entry.
        while (i < FILELIST.length) {
            try {
                // Empty entries, and entries containing the marker string, are skipped without
                // loading, but the index still moves on past them.
                if (!(TextUtils.isEmpty(FILELIST[i]) || FILELIST[i].contains(H54dd08ac._se_v1("").intern()))) {
                    // This form of Class.forName also runs static initializers. A missing class or
                    // a failing initializer is thrown as an Error rather than an Exception, which
                    // is why the catch takes Throwable.
                    Class.forName(FILELIST[i]);
                    UMRTLog.i(tag, H54dd08ac._se_v1("").intern() + FILELIST[i]);
                }
                i++;
            } catch (Throwable th) {
                String[] strArr = new String[1];
                String message = H54dd08ac._se_v1("").intern();
                // The same message is built twice, once as a one-element array for UMLog and once
                // for UMRTLog.
                strArr[0] = ErrorLogger.start(message).append(FILELIST[i]).toString();
                UMLog.mutlInfo(2, strArr);
                UMRTLog.i(tag, ErrorLogger.start(message).append(FILELIST[i]).toString());
                isSuccess = false;
                // stop at the first class that cannot be loaded
                break;
            }
        }
        // Both branches make the same two calls and differ only in which summary string they log.
        if (isSuccess) {
            String result = H54dd08ac._se_v1("").intern();
            UMRTLog.i(tag, result);
            UMLog.mutlInfo(result, 2, "");
        } else {
            String result = H54dd08ac._se_v1("").intern();
            UMRTLog.i(tag, result);
            UMLog.mutlInfo(result, 2, "");
        }
        // Example: with three entries where the second fails, the first is logged as loaded, the
        // second is reported, the third is never tried, and false is returned.
        return isSuccess;
    }
}
