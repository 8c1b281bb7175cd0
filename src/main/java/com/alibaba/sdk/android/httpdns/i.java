package com.alibaba.sdk.android.httpdns;

import android.util.Log;

// Log of the HTTP-DNS service.
public class i {
    public static void e(String msg) {
        Log.d("httpdns", msg);
    }
}
