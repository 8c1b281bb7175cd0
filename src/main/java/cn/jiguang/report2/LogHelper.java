/*
 * Provides static logging entry points that all forward to LogPrinter.printLog, passing a fixed
 * first argument, the tag, a boolean flag, an android.util.Log priority, the message and an
 * optional Throwable. The variants differ only in the flag, in whether prefix is prepended through
 * ErrorLogger.concat, and in whether a Throwable is passed. logOnce adds in-memory deduplication
 * in front of debug.
 */
package cn.jiguang.report2;

import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LogHelper {

	/**
	 * Maps each boxed int key to the set of messages already logged under it.
	 */
	private static Map dedupeMap = new HashMap();
	/**
	 * Approximate memory held by dedupeMap, counted in characters of messages and keys.
	 */
	private static long dedupeBytes = 0;
	private static String prefix = H54dd08ac._se_v1("").intern();

	public static void logOnce(int key, String tag, String message) {

		try {
			// Once the count passes 100 * 1024 = 102,400, all state is forgotten, so messages seen
			// earlier will be logged again.
			if (dedupeBytes > 100 * 1024) {
				Log.d(H54dd08ac._se_v1("").intern(),
						H54dd08ac._se_v1("").intern());
				dedupeMap.clear();
				dedupeBytes = 0;
			}
			if (!dedupeMap.containsKey(key)) {
				dedupeMap.put(key, new HashSet());
			}
			Set set = (Set) dedupeMap.get(key);
			// For example, logOnce(1, t, "hello") logs and adds 5 + 1 = 6 to the count. A repeat
			// call with the same key and message does nothing, while logOnce(2, t, "hello") logs
			// again because each key has its own set.
			if (!set.contains(message)) {
				debug(tag, message);
				dedupeBytes += message.length();
				dedupeBytes += String.valueOf(key).length();
				set.add(message);
			}

		} catch (Throwable e) {

		}

	}

	public static void verbose(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, true, Log.VERBOSE, message, null);
	}

	public static void debug(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, true, Log.DEBUG, message, null);
	}

	public static void info(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, true, Log.INFO, message, null);
	}

	public static void warn(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, true, Log.WARN, message, null);
	}

	public static void error(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, true, Log.ERROR, message, null);
	}

	public static void verboseQuiet(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, false, Log.VERBOSE, message, null);
	}

	public static void debugQuiet(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, false, Log.DEBUG, message, null);
	}

	public static void infoQuiet(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, false, Log.INFO, message, null);
	}

	public static void warnQuiet(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, false, Log.WARN, message, null);
	}

	public static void errorQuiet(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, false, Log.ERROR, message, null);
	}

	/**
	 * The Prefixed variants pass false as the flag and put prefix in front of the message text.
	 */
	public static void debugPrefixed(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, false, Log.DEBUG,
				ErrorLogger.concat(new StringBuilder(), prefix, message), null);
	}

	public static void infoPrefixed(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, false, Log.INFO,
				ErrorLogger.concat(new StringBuilder(), prefix, message), null);
	}

	public static void warnPrefixed(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, false, Log.WARN,
				ErrorLogger.concat(new StringBuilder(), prefix, message), null);
	}

	public static void errorPrefixed(String tag, String message) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, false, Log.ERROR,
				ErrorLogger.concat(new StringBuilder(), prefix, message), null);
	}

	/**
	 * Unlike infoThrowable, warnThrowable and errorThrowable, this passes false as the flag.
	 */
	public static void debugThrowable(String tag, String message, Throwable t) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, false, Log.DEBUG, message, t);
	}

	public static void infoThrowable(String tag, String message, Throwable t) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, true, Log.INFO, message, t);
	}

	public static void warnThrowable(String tag, String message, Throwable t) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, true, Log.WARN, message, t);
	}

	public static void errorThrowable(String tag, String message, Throwable t) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, true, Log.ERROR, message, t);
	}

	public static void warnQuietThrowable(String tag, String message,
			Throwable t) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, false, Log.WARN, message, t);
	}

	public static void errorQuietThrowable(String tag, String message,
			Throwable t) {
		LogPrinter.printLog(H54dd08ac._se_v1("").intern(), tag, false, Log.ERROR, message, t);
	}

	/**
	 * Only delegates, so it behaves exactly like errorQuietThrowable.
	 */
	public static void errorQuietThrowableAlias(String tag, String message,
			Throwable t) {
		errorQuietThrowable(tag, message, t);
	}

}
