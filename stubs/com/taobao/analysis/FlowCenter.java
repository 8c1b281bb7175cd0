// Stand-in for com.taobao.analysis.FlowCenter of the Taobao network-analysis library (not on Maven Central):
// adds up the bytes committed per refer.
package com.taobao.analysis;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlowCenter {
    private static final FlowCenter instance = new FlowCenter();
    private final Map<String, long[]> flows = new ConcurrentHashMap<>();

    public static FlowCenter getInstance() {
        return instance;
    }

    public void commitFlow(Context context, String refer, String protocolType, String reqIdentifier, long upstream, long downstream) {
        long[] total = flows.computeIfAbsent(String.valueOf(refer), k -> new long[2]);
        synchronized (total) {
            total[0] += upstream;
            total[1] += downstream;
        }
    }
}
