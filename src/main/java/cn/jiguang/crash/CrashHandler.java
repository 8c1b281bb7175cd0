/*
 * Installs itself as the process-wide default uncaught-exception handler and, while enabled,
 * records each crash into a cached JSON array before passing the crash on to the handler it
 * replaced. A crash goes from uncaughtException to reportCrash, which reads the cached text in
 * collectCrashLogs, merges the new stack trace in saveCrashRecord and writes the array back
 * through SafeFileStore. A CrashReportTask is then queued and the crashing thread waits up to 2000
 * ms. The enabled flag is read from SharedPreferences when the singleton is built, and
 * enable/disable write it back.
 */
package cn.jiguang.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.device.PackageHelper;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.device.SwitchConfig;
import cn.jiguang.facade.TrafficStats;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.ExecutorManager;

import common.util.log.helper.ErrorLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Compared against character counts of JSON text (1048576 = 1024 * 1024), not encoded bytes.
	 */
	private static int maxCacheBytes = 1048576;
	/**
	 * Captured once by install and called after each crash so the prior behaviour still runs.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler = null;
	/**
	 * Checked by uncaughtException and reportCrash; changed only through enable/disable, which
	 * persist it.
	 */
	public boolean enabled = true;
	/**
	 * Monitor that waitForReports waits on.
	 */
	private final Object lock = new Object();

	CrashHandler() {
		// A null context makes readEnabledState throw inside its try and return false, so the
		// handler starts disabled.
		enabled = readEnabledState(ContextHolder.getContext(null));
	}

	public static CrashHandler getInstance() {
		// Holder idiom: the instance is created when getInstance is first called, and class
		// initialization guarantees a single instance.
		return SingletonHolder.instance;
	}

	/**
	 * Empty or unparseable cache text leaves the array null and the size count 0, so
	 * saveCrashRecord starts a fresh array; otherwise the raw text length seeds the size count.
	 */
	private JSONArray collectCrashLogs(Context paramContext, Throwable throwable) {
		int logss = 0;
		String appLogs = SafeFileStore.readCacheText(H54dd08ac._se_v1("")
				.intern());
		JSONArray jsonAppLogs = null;
		if (!TextUtils.isEmpty(appLogs)) {
			try {
				jsonAppLogs = new JSONArray(appLogs);
			} catch (JSONException localJSONException1) {
				// On a parse failure the old cache content is dropped, since the fresh array is
				// what gets written back.
				return saveCrashRecord(paramContext, jsonAppLogs, logss,
						throwable);
			}
			logss = appLogs.length();
		}
		return saveCrashRecord(paramContext, jsonAppLogs, logss, throwable);
	}

	private JSONArray saveCrashRecord(Context paramContext,
			JSONArray paramJSONArray, int paramInt, Throwable paramThrowable) {
		long l1 = System.currentTimeMillis();

		// The stored time is the wall clock shifted by the offset from TrafficStats.loadOffset.
		long l2 = l1 + TrafficStats.loadOffset(paramContext);

		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		paramThrowable.printStackTrace(printWriter);
		String stack = stringWriter.toString();
		if (paramJSONArray == null) {
			paramJSONArray = new JSONArray();
		}
		try {
			JSONObject localJSONObject = null;
			String stackTagStr = H54dd08ac._se_v1("").intern();
			String exceptionTagStr = H54dd08ac._se_v1("")
					.intern();
			String occurTagStr = H54dd08ac._se_v1("").intern();
			// Look for an existing record with the same stack trace
			for (int j = 0;; j++) {
				// Reaching the end clears localJSONObject, which tells the code below to add a new
				// record.
				if (j >= paramJSONArray.length()) {
					localJSONObject = null;
					break;
				}

				localJSONObject = paramJSONArray.optJSONObject(j);

				if ((localJSONObject == null)
						|| (!stack.equals(localJSONObject
								.getString(stackTagStr))))
					continue;
				// A repeated stack trace only bumps its count and refreshes its time, so
				// duplicates do not grow the size count.
				localJSONObject.put(exceptionTagStr,
						1 + localJSONObject.getInt(exceptionTagStr));
				localJSONObject.put(occurTagStr, l2);
				break;
			}
			if (localJSONObject == null) {
				JSONObject localJSONObject2 = new JSONObject();
				localJSONObject2.put(occurTagStr, l2);
				localJSONObject2.put(stackTagStr, stack);
				localJSONObject2.put(H54dd08ac._se_v1("")
						.intern(), getExceptionName(paramThrowable));
				localJSONObject2.put(exceptionTagStr, 1);

				String networkTypeStr = NetworkUtils
						.getNetworkTypeName(paramContext);

				localJSONObject2.put("", networkTypeStr);

				PackageInfo packageInfo = PackageHelper.getCurrentPackageInfo(paramContext, 1);
				if (packageInfo != null) {
					String versionName = packageInfo.versionName;
					if (versionName == null) {
						versionName = "";
					}
					String versionCode = "" + packageInfo.versionCode;
					localJSONObject2.put(
							H54dd08ac._se_v1("")
									.intern(),
							versionName);
					localJSONObject2.put("", versionCode);
				}
				// Example: 1,048,000 cached characters plus a 700-character record gives
				// 1,048,700, which is not below 1,048,576, so the oldest record is replaced.
				paramInt += localJSONObject2.toString().length();
				if (paramInt < maxCacheBytes) {
					paramJSONArray.put(localJSONObject2);
				} else {
					// Cache is full: replace the oldest record
					int k = 0;
					long l3 = -1L;
					long l4 = 0L;
					for (int ii = 0; ii < paramJSONArray.length(); ii++) {
						JSONObject localJSONObject3 = null;
						localJSONObject3 = paramJSONArray
								.optJSONObject(ii);
						if (localJSONObject3 != null) {
							l4 = localJSONObject3.optLong(occurTagStr);
							// l3 = -1 marks "nothing seen yet"; afterwards only a strictly smaller
							// time moves k, so ties keep the earliest index. Times [500, 300, 300]
							// give k = 1, and a record without a time reads as 0 and is picked
							// first.
							if ((l3 != -1L) && (l4 >= l3))
								continue;
							k = ii;
							l3 = l4;
						}
					}

					// If no entry is a JSONObject, k stays 0 and slot 0 is overwritten.
					paramJSONArray.put(k, localJSONObject2);
				}
			}
		} catch (Throwable localThrowable) {

		}
		return paramJSONArray;
	}

	private static void persistEnabled(Context paramContext,
			boolean crashHandlerFlag) {
		// apply() writes asynchronously; failures are ignored and the in-memory flag keeps its
		// value.
		try {
			String str1 = H54dd08ac
					._se_v1("")
					.intern();
			paramContext.getSharedPreferences(str1, 0).edit()
					.putBoolean(H54dd08ac._se_v1("").intern(), crashHandlerFlag)
					.apply();
		} catch (Throwable ignoredException) {
		}
	}

	private void reportCrash(Throwable throwable) {
		if (!this.enabled) {
			return;
		} else {
			Context context = ContextHolder.getContext(null);
			if (context != null) {
				// Recording happens only with a context, because the cache and timestamp offset
				// both need one.
				JSONArray crashLogs = collectCrashLogs(context, throwable);
				String crashCacheFileName = H54dd08ac
						._se_v1("")
						.intern();

				SafeFileStore.writeCacheArray(crashCacheFileName, crashLogs);
				return;
			} else {
				LogHelper
						.error(H54dd08ac._se_v1("")
								.intern(),
								H54dd08ac._se_v1(
										"")
										.intern());
				return;
			}
		}
	}

	/**
	 * Splits toString() with a regex from H54dd08ac._se_v1 and, scanning pieces from last to
	 * first, returns the first piece ending in either of two suffixes. With one piece or no match,
	 * the full toString() is returned.
	 */
	private String getExceptionName(Throwable throwable) {
		String errorClassSimId = throwable.toString();
		try {
			String serviceSimId = H54dd08ac._se_v1("").intern();
			String[] testtt = errorClassSimId.split(serviceSimId);
			if (testtt.length > 1) {
				for (int i = (-1 + testtt.length); i >= 0; i--) {

					String locationClassStr = H54dd08ac
							._se_v1("")
							.intern();
					String locationClassSimId = H54dd08ac._se_v1("").intern();
					if (testtt[i].endsWith(locationClassStr)) {
						int locationPos = i;
						errorClassSimId = testtt[locationPos];
						break;
					}
					if (testtt[i].endsWith(locationClassSimId)) {
						int locationPos = i;
						errorClassSimId = testtt[locationPos];
						break;
					}
				}
			}
		} catch (NullPointerException expception) {
		} catch (PatternSyntaxException exception) {
		}
		return errorClassSimId;
	}

	// Waits while the report thread is running, up to timeOut ms (0 waits without limit)
	public final void waitForReports(long timeOut)
			throws InterruptedException {
		synchronized (this.lock) {
			long timeStart = System.currentTimeMillis();
			if (timeOut < 0L)
				throw new IllegalArgumentException("");
			if (timeOut != 0L) {
				long crashSendThreadName = 0L;
				// crashSendThreadName holds the elapsed time, and each wait covers only what
				// remains. Example: timeOut 2000 with 1500 ms used waits at most 500 more. Early
				// wakeups simply recheck the loop.
				while (ExecutorManager.isRunning(H54dd08ac
						._se_v1("").intern())
						&& ((timeOut - crashSendThreadName) > 0L)) {
					this.lock.wait(timeOut - crashSendThreadName);
					crashSendThreadName = System.currentTimeMillis()
							- timeStart;
				}
				return;
			}
			// A zero timeout loops until ExecutorManager.isRunning reports false.
			while (ExecutorManager.isRunning(""))
				this.lock.wait(0L);
		}
	}

	public void enable(Context paramContext) {
		// Acts only on a change, so repeated calls neither log nor rewrite preferences.
		if (!this.enabled) {
			this.enabled = true;
			LogHelper
					.debug(H54dd08ac._se_v1("")
							.intern(),
							H54dd08ac._se_v1(
									"")
									.intern());
			persistEnabled(ContextHolder.getContext(paramContext), this.enabled);
		}
	}

	public void install() {
		// The null check keeps the first captured handler; a second install would otherwise
		// capture this handler itself.
		if (this.defaultHandler == null)
			this.defaultHandler = Thread
					.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void disable(Context paramContext) {
		// Acts only on a change, so repeated calls neither log nor rewrite preferences.
		if (this.enabled) {
			LogHelper
					.debug(H54dd08ac._se_v1("")
							.intern(),
							H54dd08ac._se_v1(
									"")
									.intern());
			this.enabled = false;
			persistEnabled(ContextHolder.getContext(paramContext), this.enabled);
		}
	}

	/**
	 * Queues an upload of the crash cache; it does nothing without a context or when SwitchConfig
	 * is off.
	 */
	public void sendCachedReports(Context paramContext) {
		String crashTagStr = H54dd08ac
				._se_v1("").intern();
		if (paramContext == null) {
			LogHelper
					.warn(crashTagStr,
							H54dd08ac._se_v1(
									"")
									.intern());
			return;
		}
		if (!SwitchConfig.isEnabled())
			return;
		try {

			CrashReportTask crashReportTask = new CrashReportTask();

			ExecutorManager
					.execute(H54dd08ac._se_v1("").intern(),
							crashReportTask);
		} catch (Throwable localThrowable) {
			ErrorLogger
					.logError(H54dd08ac._se_v1("").intern(),
							localThrowable, crashTagStr);
		}
	}

	@Override
	public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
		String str1;
		if (this.enabled) {
			str1 = H54dd08ac._se_v1("")
					.intern();
			LogHelper.verbose(
					str1,
					H54dd08ac._se_v1("").intern());
			// The crash is saved before the upload is queued, so it stays cached if the upload
			// does not finish in time.
			reportCrash(paramThrowable);

			CrashReportTask cry2;
			try {
				cry2 = new CrashReportTask();

				ExecutorManager
						.execute(
								H54dd08ac._se_v1("").intern(), cry2);
				// Blocks the crashing thread for at most 2000 ms before the crash is handed on.
				waitForReports(2000L);
			} catch (Throwable localThrowable) {
				ErrorLogger
						.logError(H54dd08ac
								._se_v1("")
								.intern(),
								localThrowable, str1);
			}
		} else {
			str1 = H54dd08ac._se_v1("").intern();
			LogHelper.verbose(
					str1,
					H54dd08ac._se_v1("").intern());
		}
		// Runs whether or not reporting is enabled; the self-check prevents infinite recursion.
		if ((this.defaultHandler != this) && (this.defaultHandler != null))
			this.defaultHandler.uncaughtException(paramThread, paramThrowable);
	}


	public static JSONArray getCachedCrashes(Context paramContext) {
		String crashCacheFileName = H54dd08ac
				._se_v1("")
				.intern();

		return SafeFileStore.readJsonArray(crashCacheFileName);
	}

	public static void clearCachedCrashes(Context paramContext) {
		String crashCacheFileName =
				H54dd08ac
						._se_v1("")
						.intern();
		SafeFileStore.deleteCacheFile(crashCacheFileName);
	}

	private static boolean readEnabledState(Context paramContext) {
		try {
			String str = H54dd08ac
					._se_v1("").intern();
			// Defaults to true when nothing is stored; any failure, including a null context,
			// yields false.
			return paramContext.getSharedPreferences(str, 0).getBoolean(
					H54dd08ac._se_v1("").intern(), true);
		} catch (Throwable localThrowable) {
			return false;
		}
	}

	static class SingletonHolder {
		static final CrashHandler instance = new CrashHandler();
	}
}
