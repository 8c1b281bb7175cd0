// Stand-in for com.alibaba.sdk.android.utils.crashdefend.SDKMessageCallback of the Alibaba Cloud utils library
// (not on Maven Central): the callback a crash-defend registration names.
package com.alibaba.sdk.android.utils.crashdefend;

public interface SDKMessageCallback {
}
