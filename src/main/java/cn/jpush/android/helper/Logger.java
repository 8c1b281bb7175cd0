/*
 * Each method forwards to LogDispatcher with the "JPush" tag, the caller's tag, a flag that is
 * true only for v, d, i, w and e, and a level numbered like android.util.Log's constants: 2
 * verbose, 3 debug, 4 info, 5 warn, 6 error. The overloads that take a Throwable append a newline
 * and Log.getStackTraceString's text to the message before forwarding.
 */
package cn.jpush.android.helper;

import android.util.Log;

import cn.jpush.android.log.LogDispatcher;

// The push SDK's logger. The single-letter methods are restricted (only errors get through), the doubled ones and
// the k* ones print in debug mode (warnings and errors always); all go through LogDispatcher to android.util.Log.
public class Logger {
    /**
     * Passed first on every call, with the caller's tag second.
     */
    private static final String TAG = "JPush";

    public static void v(String tag, String msg) { LogDispatcher.log(TAG, tag, true, 2, msg); }

    public static void d(String tag, String msg) { LogDispatcher.log(TAG, tag, true, 3, msg); }

    /**
     * dd and kd pass the same arguments, as do ii and ki, and ee and ke, so each pair logs alike.
     */
    public static void dd(String tag, String msg) { LogDispatcher.log(TAG, tag, false, 3, msg); }

    public static void kd(String tag, String msg) { LogDispatcher.log(TAG, tag, false, 3, msg); }

    public static void i(String tag, String msg) { LogDispatcher.log(TAG, tag, true, 4, msg); }

    public static void ii(String tag, String msg) { LogDispatcher.log(TAG, tag, false, 4, msg); }

    public static void ki(String tag, String msg) { LogDispatcher.log(TAG, tag, false, 4, msg); }

    public static void w(String tag, String msg) { LogDispatcher.log(TAG, tag, true, 5, msg); }

    public static void ww(String tag, String msg) { LogDispatcher.log(TAG, tag, false, 5, msg); }

    public static void ww(String tag, String msg, Throwable t) { ww(tag, msg + "\n" + Log.getStackTraceString(t)); }

    public static void e(String tag, String msg) { LogDispatcher.log(TAG, tag, true, 6, msg); }

    public static void e(String tag, String msg, Throwable t) { e(tag, msg + "\n" + Log.getStackTraceString(t)); }

    public static void ee(String tag, String msg) { LogDispatcher.log(TAG, tag, false, 6, msg); }

    public static void ee(String tag, String msg, Throwable t) { ee(tag, msg + "\n" + Log.getStackTraceString(t)); }

    public static void ke(String tag, String msg) { LogDispatcher.log(TAG, tag, false, 6, msg); }
}
