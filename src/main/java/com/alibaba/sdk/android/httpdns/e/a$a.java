package com.alibaba.sdk.android.httpdns.e;

// Holds the one session of the process.
final class a$a {
    static final a_2 a = new a_2();
}
