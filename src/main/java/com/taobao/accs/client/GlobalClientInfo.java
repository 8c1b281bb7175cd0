/*
 * Process-wide holder of the app's context, built once by getInstance, that reads the app's own
 * PackageInfo on request.
 */
package com.taobao.accs.client;

import android.content.Context;
import android.content.pm.PackageInfo;

// What ACCS knows of the app it runs in.
public class GlobalClientInfo {
    private static volatile GlobalClientInfo instance;
    private final Context context;

    private GlobalClientInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Double-checked locking on the volatile field: only the first caller's context is kept, and
     * later calls return that instance whatever context they pass.
     */
    public static GlobalClientInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalClientInfo.class) {
                if (instance == null) {
                    instance = new GlobalClientInfo(context);
                }
            }
        }
        return instance;
    }

    /**
     * Flags 0 asks for no extra data; any lookup failure returns null, so callers must check the
     * result.
     */
    public PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
