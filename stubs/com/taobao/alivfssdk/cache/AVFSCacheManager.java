// Stand-in for com.taobao.alivfssdk.cache.AVFSCacheManager of the AliVFS storage library (not on Maven Central):
// one AVFSCache a module, in a directory of its own under the temp directory.
package com.taobao.alivfssdk.cache;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AVFSCacheManager {
    private static final AVFSCacheManager instance = new AVFSCacheManager();
    private final Map<String, AVFSCache> caches = new ConcurrentHashMap<>();

    public static AVFSCacheManager getInstance() {
        return instance;
    }

    public AVFSCache cacheForModule(String module) {
        return caches.computeIfAbsent(module, m -> new AVFSCache(new File(new File(System.getProperty("java.io.tmpdir"), "avfs"), m.isEmpty() ? "default" : m)));
    }
}
