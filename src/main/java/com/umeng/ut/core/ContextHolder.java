package com.umeng.ut.core;

import android.content.Context;

// Holds the application context of the device-id code and the clock it signs requests with,
// moved to the server's time once a reply shows the two differ.
public class ContextHolder {
    private static final ContextHolder instance = new ContextHolder();
    private Context context;
    private long serverTimeOffset = 0;

    private ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return instance;
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    public String getTimestamp() {
        return String.valueOf(getCurrentTimeMillis());
    }

    public void setServerTime(long serverTime) {
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }
}
