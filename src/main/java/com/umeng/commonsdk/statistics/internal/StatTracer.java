/*
 * One lazily built instance per process, keeping the application context of whichever caller first
 * reaches getInstance; later contexts are ignored.
 */
package com.umeng.commonsdk.statistics.internal;

import android.content.Context;

// The family's request statistics; one per app.
public class StatTracer {
    private static StatTracer instance;
    private final Context context;

    private StatTracer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance.
     */
    public static synchronized StatTracer getInstance(Context context) {
        if (instance == null) {
            instance = new StatTracer(context);
        }
        return instance;
    }
}
