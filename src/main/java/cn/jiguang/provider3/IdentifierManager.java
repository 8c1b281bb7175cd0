/*
 * Looks up device identifiers from a content provider on a dedicated worker thread and caches them
 * in static fields, letting a caller block up to two seconds for each answer. getInstance must run
 * first: it keeps the context, starts the worker, builds the query client and sets the enabled
 * flag from a one-off provider check. A request posts a message with the selection argument for
 * one identifier type. The worker runs the query, stores the answer in pendingValue and notifies
 * the shared lock, and the waiting caller copies that value into the slot for its type.
 */
package cn.jiguang.provider3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.report2.LogHelper;

public class IdentifierManager {
    private static IdentifierManager instance;
    private static Context context;
    private static boolean enabled;
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    static ProviderQuery queryClient;
    private static String primaryId;
    private static String secondaryId;
    private static String tertiaryId;
    /**
     * Written by the worker just before it notifies lock, then read and cleared by requestAndWait
     * after it wakes.
     */
    static String pendingValue;
    static Object lock = new Object();

    private IdentifierManager() {
    }

    /**
     * Not synchronized; the first call fixes the context and later calls ignore their argument.
     * The worker is started before anything can post a request.
     */
    public static IdentifierManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new IdentifierManager();
            context = ctx;
            startWorker();
            queryClient = new ProviderQuery(context);
            checkProviderAvailable(context);
        }
        return instance;
    }

    /**
     * Posts code 11, the only code the worker handles, with a single bundle entry holding the
     * decrypted selection argument. A type outside 0 to 2 sends an empty bundle, so the worker
     * reads null, queryProvider returns "" and pendingValue becomes "".
     */
    private void sendRequest(int type) {
        Message msg = workerHandler.obtainMessage();
        msg.what = 11;
        Bundle data = new Bundle();
        String key = StringDecoder._se_v1("").intern();
        if (type == 0) {
            String value = StringDecoder._se_v1("").intern();
            data.putString(key, DeviceInfo.decryptValue(value));
        } else if (type == 1) {
            String value = StringDecoder._se_v1("").intern();
            data.putString(key, DeviceInfo.decryptValue(value));
        } else if (type == 2) {
            String value = StringDecoder._se_v1("").intern();
            data.putString(key, DeviceInfo.decryptValue(value));
        }
        msg.setData(data);
        workerHandler.sendMessage(msg);
    }

    /**
     * Enabled becomes true only when the provider resolves and its first row has the expected
     * column whose value equals a fixed decoded string. A missing provider, a null context or a
     * thrown query leaves it false.
     */
    public static void checkProviderAvailable(Context ctx) {
        String tag = StringDecoder._se_v1("").intern();
        // Set once the provider was queried without an error; a null cursor leaves the flag unchanged
        boolean queried = false;
        if (ctx != null) {
            PackageManager pm = ctx.getPackageManager();
            String spc = DeviceInfo.decryptValue(StringDecoder._se_v1("").intern());
            if (pm != null && pm.resolveContentProvider(spc, 0) != null) {
                Uri uri = Uri.parse(DeviceInfo.decryptValue(StringDecoder._se_v1("").intern()));
                try {
                    Cursor cursor = ctx.getContentResolver().query(uri, null, null, new String[]{StringDecoder._se_v1("").intern()}, null);

                    if (cursor != null) {
                        // The result is ignored; on an empty cursor getString throws, queried
                        // stays false and enabled ends false.
                        cursor.moveToFirst();
                        int idx = cursor.getColumnIndex(StringDecoder._se_v1("").intern());
                        if (idx >= 0) {
                            String result = cursor.getString(idx);
                            enabled = StringDecoder._se_v1("").intern().equals(result);
                        } else {
                            enabled = false;
                        }
                        cursor.close();
                    }
                    queried = true;
                } catch (Throwable e) {
                    LogHelper.debug(tag, StringDecoder._se_v1("").intern());
                }
            }
        }
        if (!queried) {
            enabled = false;
        }

        LogHelper.debug(tag, ErrorLogger.builderOf(StringDecoder._se_v1("").intern()).append(enabled).toString());
    }

    private static void startWorker() {
        workerThread = new HandlerThread(StringDecoder._se_v1("").intern());
        workerThread.start();
        // Bound to the worker's looper, so provider queries run off the caller's thread while
        // requestAndWait blocks.
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Returns without notifying, so a waiting caller runs into its two-second timeout.
                if (msg.what != 11) {
                    LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    return;
                }

                String spc = StringDecoder._se_v1("").intern();
                try {
                    pendingValue = queryClient.queryProvider(msg.getData().getString(spc));
                } catch (Throwable e) {
                    // A failed query yields "" rather than null, which requestAndWait then stores
                    // like any real answer.
                    pendingValue = "";
                    String tag = StringDecoder._se_v1("").intern();
                    ErrorLogger.logThrowable(e, ErrorLogger.builderOf(StringDecoder._se_v1("").intern()), tag);
                }

                synchronized (lock) {
                    lock.notify();
                }
            }
        };
    }

    /**
     * First request provider, then wait for callback.
     *
     * @param type kind of identifier to request (0, 1 or 2)
     */
    public void requestAndWait(int type) {
        // Holding lock across sendRequest and wait means the worker cannot enter its synchronized
        // notify until wait releases the lock, so the signal is never lost.
        synchronized (lock) {
            sendRequest(type);

            long start = SystemClock.uptimeMillis();

            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                LogHelper.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            }

            long timeSpent = SystemClock.uptimeMillis() - start;
            // Elapsed time separates a notify from a timeout: a reply after 300 ms gives 300,
            // under the limit, while a timeout gives at least 2000 and stores nothing.
            if (timeSpent < 2000) {
                // response arrived before the timeout
                String tag;
                String msg;
                if (type == 0) {
                    // Type 0 copies pendingValue even when it is null, while types 1 and 2 keep
                    // their previous value in that case.
                    primaryId = pendingValue;
                    pendingValue = null;
                    tag = StringDecoder._se_v1("").intern();
                    msg = StringDecoder._se_v1("").intern() + primaryId;
                    LogHelper.debug(tag, msg);
                } else if (type == 1) {
                    if (pendingValue == null) {
                        tag = StringDecoder._se_v1("").intern();
                        msg = StringDecoder._se_v1("").intern();
                    } else {
                        secondaryId = pendingValue;
                        pendingValue = null;
                        tag = StringDecoder._se_v1("").intern();
                        msg = StringDecoder._se_v1("").intern() + secondaryId;
                    }
                    LogHelper.debug(tag, msg);
                } else if (type == 2) {
                    if (pendingValue == null) {
                        tag = StringDecoder._se_v1("").intern();
                        msg = StringDecoder._se_v1("").intern();
                    } else {
                        tertiaryId = pendingValue;
                        pendingValue = null;
                        tag = StringDecoder._se_v1("").intern();
                        msg = StringDecoder._se_v1("").intern() + tertiaryId;
                    }
                    LogHelper.debug(tag, msg);
                }
            } else {
                String tag = StringDecoder._se_v1("").intern();
                String msg = StringDecoder._se_v1("").intern();
                LogHelper.debug(tag, msg);
            }
        }
    }

    /**
     * Flag to check whether is disabled or not, depends on whether provider is exists.
     *
     * @return whether is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Get Primary Id value.
     *
     * @return Primary Id
     */
    public String getPrimaryId() {
        // Returns null when the provider check failed. A cached non-null value, including "" from
        // a failed query, is returned without asking again.
        if (!isEnabled()) {
            return null;
        }
        if (primaryId != null) {
            return primaryId;
        }
        // Blocks for up to two seconds and still returns null if the answer timed out.
        requestAndWait(0);
        return primaryId;
    }
}
