/*
 * Runnable that waits a delay from UtdidManager, then, if the device is online and UtdidStore
 * reports a refresh is due, reads the cached utdid, passes it through two helper calls to get a
 * token, and checks that token with ResponseValidator, logging the outcome. run sleeps and calls
 * runChecks, which uses the static running flag to skip the work while another run has it set, and
 * then calls reportResult, which chains loadToken and isValid. Errors are swallowed or logged, so
 * nothing is thrown back to the thread running the task.
 */
package com.umeng.ut.http;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.ut.core.util.NetworkUtils;
import com.umeng.ut.crypto.Logger2;
import com.umeng.ut.utdid.ResponseValidator;
import com.umeng.ut.utdid.UtdidManager;
import com.umeng.ut.utdid.UtdidStore;

public class DelayedTask implements Runnable {
    private Context context;
    /**
     * Shared by all instances; set before the refresh check and cleared when no refresh is due or
     * after reportResult returns or throws, so a run that finds it true does nothing.
     */
    private static volatile boolean running = false;

    public DelayedTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // wait before running the checks
            try {
                // An interrupted or failed sleep is ignored and the checks still run right away.
                Thread.sleep(UtdidManager.getTimeout());
            } catch (Exception e1) {
            }

            runChecks();
        } catch (Throwable e) {
            // Catching Throwable keeps any error, not just exceptions, inside this task.
            Logger2.logError("", e);
        }
    }

    private void runChecks() {
        Logger2.logEmpty();

        // Offline means no work at all, and the running flag is not touched.
        if (!NetworkUtils.isConnected(context)) {
            return;
        }

        if (!running) {
            running = true;
            UtdidStore store = UtdidStore.getInstance(context);
            if (!store.shouldRefresh()) {
                // stop the thread
                running = false;
                return;
            }

            try {
                reportResult();
            } catch (Throwable ignore) {
            } finally {
                running = false;
            }
        }
    }

    private boolean isValid(String token) {
        com.umeng.ut.a.b.a_2 resp = com.umeng.ut.a.b.b_2.a(H54dd08ac._se_v1("").intern(), token, true);
        // A null response counts as invalid; otherwise ResponseValidator decides.
        if (resp == null) {
            return false;
        }

        return ResponseValidator.isValidResponse(resp);
    }

    private String loadToken() {
        String value = UtdidManager.getInstance().getCachedUtdid();
        // A null or empty cached utdid yields null, which reportResult treats as nothing to check.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        String payload = com.umeng.ut.a.a.a_2.a(value);
        if (Logger2.isLogEnabled()) {
            Logger2.trace("", payload);
        }
        return com.umeng.ut.a.a.b_2.b(payload);
    }

    private void reportResult() {
        Logger2.logEmpty();

        String token = loadToken();
        if (TextUtils.isEmpty(token)) {
            Logger2.logDebug(H54dd08ac._se_v1("").intern());
            return;
        }

        // Both outcomes only log; no state is changed here.
        if (isValid(token)) {
            Logger2.logDebug("", H54dd08ac._se_v1("").intern());
        } else {
            Logger2.logDebug("", H54dd08ac._se_v1("").intern());
        }
    }
}
