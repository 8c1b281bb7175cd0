// Stand-in for com.taobao.orange.OrangeConfig of the Orange remote-config library (not on Maven Central):
// a registry of listeners by namespace; with no config server it holds no values, so getConfig gives the default.
package com.taobao.orange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrangeConfig {
    private static final OrangeConfig instance = new OrangeConfig();
    private final Map<String, OConfigListener> listeners = new ConcurrentHashMap<>();

    public static OrangeConfig getInstance() {
        return instance;
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        return defaultValue;
    }

    public void registerListener(String[] namespaces, OConfigListener listener) {
        for (String namespace : namespaces) listeners.put(namespace, listener);
    }

    public void unregisterListener(String[] namespaces) {
        for (String namespace : namespaces) listeners.remove(namespace);
    }
}
