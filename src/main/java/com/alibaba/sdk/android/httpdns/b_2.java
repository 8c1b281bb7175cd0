package com.alibaba.sdk.android.httpdns;

// Switch the remote config sets for the HTTP-DNS service.
public class b_2 {
    private static volatile boolean a = false;

    public static void a(boolean enabled) {
        a = enabled;
    }

    public static boolean a() {
        return a;
    }
}
