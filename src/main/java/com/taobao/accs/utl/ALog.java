/*
 * Checks each call against a fixed threshold of I, then formats the message with its key/value
 * pairs and writes it through android.util.Log under the caller's tag.
 */
package com.taobao.accs.utl;

import android.util.Log;

// Logger of ACCS and Agoo: tag, message, then key/value pairs. Declares no checked exceptions.
public class ALog {
    public enum Level { V, D, I, W, E }

    private static final Level level = Level.I;

    /**
     * Level D sits below the threshold I, so this returns false and d writes nothing, while i, w
     * and e are written.
     */
    public static boolean isPrintLog() {
        return isPrintLog(Level.D);
    }

    public static boolean isPrintLog(Level lvl) {
        return lvl.ordinal() >= level.ordinal();
    }

    public static void d(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.D)) Log.d(tag, format(msg, kv));
    }

    public static void i(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.I)) Log.i(tag, format(msg, kv));
    }

    public static void w(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.W)) Log.w(tag, format(msg, kv));
    }

    public static void e(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.E)) Log.e(tag, format(msg, kv));
    }

    public static void e(String tag, String msg, Throwable t, Object... kv) {
        if (isPrintLog(Level.E)) Log.e(tag, format(msg, kv), t);
    }

    /**
     * Adds each pair as " key:value"; an odd last key is dropped and a null message starts as
     * empty. For example, format("sent", "id", 5, "len") gives "sent id:5".
     */
    private static String format(String msg, Object... kv) {
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        for (int i = 0; kv != null && i + 1 < kv.length; i += 2) {
            sb.append(' ').append(kv[i]).append(':').append(kv[i + 1]);
        }
        return sb.toString();
    }
}
