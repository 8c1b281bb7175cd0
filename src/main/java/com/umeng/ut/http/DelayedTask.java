package com.umeng.ut.http;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.ut.codec.PayloadBuilder;
import com.umeng.ut.codec.PayloadDecoder;
import com.umeng.ut.crypto.DeviceUtil;
import com.umeng.ut.crypto.Logger2;
import com.umeng.ut.utdid.ResponseValidator;
import com.umeng.ut.utdid.UtdidManager;
import com.umeng.ut.utdid.UtdidStore;

public class DelayedTask implements Runnable {
    private Context context;
    private static volatile boolean running = false;

    public DelayedTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // wait before running the checks
            try {
                Thread.sleep(UtdidManager.getTimeout());
            } catch (Exception e1) {
            }

            runChecks();
        } catch (Throwable e) {
            Logger2.logError("", e);
        }
    }

    private void runChecks() {
        Logger2.logEmpty();

        if (!DeviceUtil.isAvailable(context)) {
            return;
        }

        if (!running) {
            running = true;
            UtdidStore store = UtdidStore.getInstance(context);
            if (!store.shouldRefresh()) {
                // stop the thread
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
        SignedResponse resp = HttpClient.request(H54dd08ac._se_v1("").intern(), token, true);
        if (resp == null) {
            return false;
        }

        return ResponseValidator.isValidResponse(resp);
    }

    private String loadToken() {
        String value = UtdidManager.getInstance().getCachedUtdid();
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        String payload = PayloadBuilder.buildPayload(value);
        if (Logger2.isLogEnabled()) {
            Logger2.trace("", payload);
        }
        return PayloadDecoder.decode(payload);
    }

    private void reportResult() {
        Logger2.logEmpty();

        String token = loadToken();
        if (TextUtils.isEmpty(token)) {
            Logger2.logDebug(H54dd08ac._se_v1("").intern());
            return;
        }

        if (isValid(token)) {
            Logger2.logDebug("", H54dd08ac._se_v1("").intern());
        } else {
            Logger2.logDebug("", H54dd08ac._se_v1("").intern());
        }
    }
}
