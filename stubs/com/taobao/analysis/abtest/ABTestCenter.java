// Stand-in for com.taobao.analysis.abtest.ABTestCenter of the Taobao network-analysis library
// (not on Maven Central): no experiments, so no bucket.
package com.taobao.analysis.abtest;

public class ABTestCenter {
    public static String getUTABTestBucketId(String module) {
        return null;
    }
}
