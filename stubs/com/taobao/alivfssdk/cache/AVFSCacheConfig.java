// Stand-in for com.taobao.alivfssdk.cache.AVFSCacheConfig of the AliVFS storage library (not on Maven Central).
package com.taobao.alivfssdk.cache;

public class AVFSCacheConfig {
    public long limitSize = -1;
    public long fileMemMaxSize = -1;
}
