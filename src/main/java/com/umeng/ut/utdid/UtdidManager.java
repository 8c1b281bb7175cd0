/*
 * A single process-wide instance hands out the device id, caching it in memory after the first
 * successful read from UtdidStore. The first time an id is loaded from the store, a DelayedTask is
 * started on a new thread if the device is online. Both id getters are synchronized on the same
 * instance, so they see the cached field consistently.
 */
package com.umeng.ut.utdid;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.ut.core.ContextHolder;
import com.umeng.ut.http.DelayedTask;
import com.umeng.ut.crypto.Logger2;
import com.umeng.ut.core.util.NetworkUtils;

public class UtdidManager {
    private static final UtdidManager instance = new UtdidManager();
    /**
     * Only read through getTimeout; nothing in this class changes it.
     */
    private static long timeout = 3000; // 3s
    private String utdid = "";

    private UtdidManager() {}

    public static UtdidManager getInstance() {
        return instance;
    }

    public static long getTimeout() {
        return timeout;
    }

    /**
     * Only getUtdid calls this, right after setting utdid, so the empty check normally passes; the
     * started thread is never joined, and failures are only logged.
     */
    private void startUtdidSync() {
        Logger2.logEmpty();
        if (TextUtils.isEmpty(utdid)) {
            return;
        }

        try {
            Context context = ContextHolder.getInstance().getContext();
            if (!NetworkUtils.isConnected(context)) {
                return;
            }

            DelayedTask delayedTask = new DelayedTask(context);
            new Thread(delayedTask).start();
        } catch (Throwable e) {
            Logger2.logDebug("", e);
        }
    }

    /**
     * Once a non-empty id is cached it is never cleared, so later calls return it without touching
     * storage and the sync is started at most once per instance.
     */
    public synchronized String getUtdid(Context context) {
        if (!TextUtils.isEmpty(utdid)) {
            return utdid;
        }

        try {
            UtdidStore store = UtdidStore.getInstance(context);
            String value = store.getValue();
            if (!TextUtils.isEmpty(value)) {
                utdid = value;
                startUtdidSync();
                return utdid;
            }

            // A fallback string from H54dd08ac is returned but not cached, so the next call asks
            // the store again.
            return H54dd08ac._se_v1("").intern();
        } catch (Throwable e) {
            Logger2.logError(H54dd08ac._se_v1("").intern(), e);
            return H54dd08ac._se_v1("").intern();
        }
    }

    /**
     * Never loads from storage; it returns the initial empty value until getUtdid has cached an
     * id.
     */
    public synchronized String getCachedUtdid() {
        return utdid;
    }
}
