/*
 * Gives a blocking, cached read of values from a content provider through a dedicated worker
 * thread. The first getInstance call starts a HandlerThread and creates the ProviderQuery. After
 * that, fetch posts a request message and waits on lock for up to two seconds while the handler
 * runs the query. The handler writes the shared static result and then notifies. Results are
 * stored per request type, and getFirstValue only queries when the feature flag is set and no
 * value is cached yet.
 */
package cn.jiguang.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.report2.LogHelper;

public class ProviderCache {
    private static Context appContext = null;
    private static String firstValue = null;
    private static ProviderCache instance = null;
    static Object lock = new Object();
    private static Handler handler;
    static ProviderQuery providerQuery;
    /**
     * Hand-off slot between the worker thread and fetch. fetch clears it only after storing a
     * value, so a timed-out or skipped answer stays here until the next store.
     */
    static String result;
    private static String secondValue;
    private static String thirdValue;
    private static boolean enabled;
    private static HandlerThread workThread;

    private ProviderCache() {
    }

    /**
     * Only the first call's context is kept. Later calls return the same instance and ignore their
     * argument.
     */
    public static ProviderCache getInstance(Context paramContext) {
        if (instance == null) {
            instance = new ProviderCache();
            appContext = paramContext;
            startWorkerThread();
            providerQuery = new ProviderQuery(appContext);
            refreshEnabled();
        }
        return instance;
    }

    /**
     * Enabled only when the reflective call's result equals one fixed string. Any other result,
     * including null, disables the feature.
     */
    public static void refreshEnabled() {
        String callReflective = CommonUtils.callReflective(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        boolean z = true;
        if (!(H54dd08ac._se_v1("").intern().equals(callReflective))) {
            z = false;
        }
        enabled = z;
    }

    private void sendRequest(int type, String param) {
        Message obtainMessage = handler.obtainMessage();
        obtainMessage.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(H54dd08ac._se_v1("").intern(), type);
        // Type 0 needs no parameter. Types 1 and 2 append param to their URI in ProviderQuery.
        if (type == 1 || type == 2) {
            bundle.putString(H54dd08ac._se_v1("").intern(), param);
        }
        obtainMessage.setData(bundle);
        handler.sendMessage(obtainMessage);
    }

    private static void startWorkerThread() {
        workThread = new HandlerThread(H54dd08ac._se_v1("").intern());
        workThread.start();
        handler = new Handler(workThread.getLooper()) {
            public void handleMessage(Message message) {
                if (message.what == 11) {
                    try {
                        ProviderCache.result = ProviderCache.providerQuery.queryValue(message.getData().getInt(H54dd08ac._se_v1("").intern()), message.getData().getString(H54dd08ac._se_v1("").intern()));
                    } catch (Throwable th) {
                        ProviderCache.result = "";
                        ErrorLogger.logError(th, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
                    }
                    // The handler can only take lock after fetch has entered wait, which releases
                    // it, so this notify cannot fire before the waiter is ready.
                    synchronized (ProviderCache.lock) {
                        ProviderCache.lock.notify();
                    }
                } else {
                    LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                }
            }
        };
    }

    public void fetch(int type, String param) {
        synchronized (lock) {
            // Sending while holding lock prevents the reply from being posted before this thread
            // waits.
            sendRequest(type, param);
            long uptimeMillis = SystemClock.uptimeMillis();
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e.getMessage());
            }
            // Elapsed time is checked instead of the return value of wait, because wait does not
            // report a timeout. A reply that arrives after two seconds is not stored.
            if (SystemClock.uptimeMillis() - uptimeMillis >= 2000) {
                LogHelper.debug(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern());
            } else if (type == 0) {
                // Unlike types 1 and 2, type 0 stores the result even when it is null.
                // getFirstValue then returns null and queries again next time.
                firstValue = result;
                result = null;
            } else if (type == 1) {
                if (result == null) {
                    LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                } else {
                    secondValue = result;
                    result = null;
                }
            } else {
                // Any type other than 0, 1 or 2 just returns and leaves result untouched.
                if (type != 2) {
                    return;
                }
                if (result == null) {
                    LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                } else {
                    thirdValue = result;
                    result = null;
                }
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * While disabled this returns null without querying. When enabled, a cached non-null value
     * skips the two-second wait.
     */
    public String getFirstValue() {
        String value;
        if (!isEnabled()) {
            value = null;
        } else if (firstValue != null) {
            value = firstValue;
        } else {
            fetch(0, null);
            value = firstValue;
        }
        return value;
    }
}
