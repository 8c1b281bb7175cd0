// Stand-in for com.taobao.analysis.fulltrace.FullTraceAnalysis of the Taobao network-analysis library
// (not on Maven Central): hands out trace ids and keeps the requests committed under them.
package com.taobao.analysis.fulltrace;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FullTraceAnalysis {
    private static final FullTraceAnalysis instance = new FullTraceAnalysis();
    private final Map<String, RequestInfo> requests = new ConcurrentHashMap<>();

    public static FullTraceAnalysis getInstance() {
        return instance;
    }

    public String createRequest(String bizCode) {
        return UUID.randomUUID().toString();
    }

    public void commitRequest(String traceId, String bizCode, RequestInfo info) {
        if (traceId != null && info != null) requests.put(traceId, info);
    }
}
