package com.alibaba.sdk.android.httpdns.network;

// Holds the one NetworkStatus of the process.
final class InstanceHolder {
    static final NetworkStatus INSTANCE = new NetworkStatus();
}
