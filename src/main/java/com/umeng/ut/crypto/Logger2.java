/*
 * Writes Android log lines behind two flags, both false unless set. logError, logDebug and
 * logEmpty need logEnabled, while traceError and trace need traceEnabled. Each line gets a tag
 * from buildTag, built from the calling frame plus process and thread ids. Its body comes from
 * format, which renders the message and then the varargs as key/value pairs, with patterns and
 * separators taken from StringDecryptor.
 */
package com.umeng.ut.crypto;

import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

public class Logger2 {
    /**
     * Gates logError, logDebug and logEmpty; isLogEnabled exposes it.
     */
    private static boolean logEnabled;
    /**
     * Gates traceError and trace only.
     */
    private static boolean traceEnabled;

    // first stack frame outside Thread and this logger
    private static StackTraceElement findCallerElement() {
        try {
            // The trace begins with native and Thread frames from getStackTrace itself, followed
            // by Logger2's own frames. Skipping those leaves the logger's caller, and any failure
            // gives null, which buildTag treats as unknown.
            for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
                if (!stackTraceElement.isNativeMethod() && !stackTraceElement.getClassName().equals(Thread.class.getName()) && !stackTraceElement.getClassName().equals(Logger2.class.getName())) {
                    return stackTraceElement;
                }
            }
        } catch (Throwable th) {
        }
        return null;
    }

    private static String formatPair(Object param, Object value) {
        // Nulls print as empty strings instead of "null".
        if (param == null) {
            param = "";
        }
        if (value == null) {
            value = "";
        }
        Object[] args = new Object[]{param, value};
        String pattern = StringDecryptor._se_v1("");
        pattern = pattern.intern();
        return String.format(pattern, args);
    }

    private static String format(String message, Object... params) {
        if (message == null && params == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        Object[] args = new Object[1];
        // A null message uses a default message from StringDecryptor. logEmpty relies on this,
        // since format(null) passes a null message with an empty params array.
        if (message == null) {
            String defaultMessage = StringDecryptor._se_v1("");
            defaultMessage = defaultMessage.intern();
            message = defaultMessage;
        }
        args[0] = message;
        String messagePattern = StringDecryptor._se_v1("");
        messagePattern = messagePattern.intern();
        stringBuilder.append(String.format(messagePattern, args));
        // params are written as pairs; an odd last one is appended alone
        if (params != null && params.length > 0) {
            int i = 0;
            int length = params.length;
            while (true) {
                int next = i + 1;
                // Trace for [a, b, c]: it writes pair (a, b), then a separator because 1 < 2.
                // Next, i = 2 is the last index, so c is appended alone. For [a, b], no separator
                // is added and the loop ends.
                if (next >= params.length) {
                    if (i != params.length - 1) {
                        break;
                    }
                    stringBuilder.append(params[i]);
                    break;
                }
                stringBuilder.append(formatPair(params[i], params[next]));
                if (next < length - 1) {
                    stringBuilder.append(StringDecryptor._se_v1("").intern());
                }
                i = next + 1;
            }
        }
        return stringBuilder.toString();
    }

    public static void logError(String message, Throwable t, Object... params) {
        if (logEnabled) {
            Log.e(buildTag(), format(message, params), t);
        }
    }

    public static void logDebug(String message, Object... params) {
        if (logEnabled) {
            Log.d(buildTag(), format(message, params));
        }
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void traceError(String message, Throwable t, Object... params) {
        if (traceEnabled) {
            Log.e(buildTag(), format(message, params), t);
        }
    }

    public static void trace(String message, Object... params) {
        if (traceEnabled) {
            Log.d(Logger2.buildTag(), Logger2.format(message, params));
        }
    }

    public static void logEmpty() {
        if (logEnabled) {
            Log.d(buildTag(), format(null));
        }
    }

    private static String buildTag() {
        StackTraceElement callerElement = findCallerElement();
        String methodName = "";
        String simpleName = "";
        String className;
        if (callerElement != null) {
            className = callerElement.getClassName();
            if (!TextUtils.isEmpty(className)) {
                // 46 is '.', so "a.b.Foo" yields "Foo"; a name without dots stays whole, since
                // lastIndexOf returns -1.
                simpleName = className.substring(className.lastIndexOf(46) + 1);
            }
            methodName = callerElement.getMethodName();
            className = simpleName;
        } else {
            className = "";
        }
        String pid = String.valueOf(android.os.Process.myPid());
        String threadId = "" + Thread.currentThread().getId();
        String prefix = StringDecryptor._se_v1("");
        prefix = prefix.intern();
        String separator = StringDecryptor._se_v1("");
        separator = separator.intern();
        // The tag is the prefix, simple class name, method, pid and thread id, joined by the same
        // separator. With no caller frame, the class and method parts are empty.
        return prefix + className + separator + methodName + separator + pid + separator + threadId;
    }
}
