// Stand-in for com.alibaba.sdk.android.utils.AlicloudTracker of the Alibaba Cloud utils library (not on Maven Central):
// a usage tracker that keeps the hits it is sent, each with the global properties set so far.
package com.alibaba.sdk.android.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlicloudTracker {
    private final Map<String, String> globalProperties = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    public synchronized void sendCustomHit(String eventName, Map<String, String> properties) {
        Map<String, String> hit = new HashMap<>(globalProperties);
        if (properties != null) hit.putAll(properties);
        hit.put("eventName", eventName);
        hits.add(hit);
    }

    public synchronized void setGlobalProperty(String key, String value) {
        globalProperties.put(key, value);
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
