/*
 * Stores CacheState objects in a file cache that AVFSCacheManager provides for one module, keyed
 * by the MD5 hex of each URL. A static initializer tries to load a class once per class load; if
 * that fails, enabled turns false and every public method returns at once, with get returning
 * null. configure sets the module's size limits. clear, get, put and remove each look up the file
 * cache anew through getFileCache, do nothing if there is none, and log any exception instead of
 * throwing it.
 */
package anet.channel.cache;

import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import net.dralafen.CacheState;
import net.dralafen.Clearable;

public class AvfsCache implements Clearable {

    /**
     * Typed as Object and cast at each use; they are built only after the class load succeeds and
     * stay null otherwise, but then enabled is false and no method reaches the casts.
     */
    private static Object setCallback;
    private static Object removeCallback;
    private static Object removeAllCallback;

    /**
     * Starts true and is cleared only by the static initializer, so the cache is either on or off
     * for the life of the class.
     */
    private static boolean enabled = true;

    static {
        try {
            // Only ClassNotFoundException is caught here, and it switches off the whole cache.
            Class.forName(H54dd08ac._se_v1("").intern());
            setCallback = new SetCallback();
            removeCallback = new RemoveCallback();
            removeAllCallback = new RemoveAllCallback();
        } catch (ClassNotFoundException e) {
            enabled = false;
            ALog.w(
                    H54dd08ac._se_v1("").intern(),
                    H54dd08ac._se_v1("").intern(),
                    null);
        }
    }

    /**
     * Looks the module up on every call rather than keeping a reference; a null module cache
     * yields null, which each caller treats as a silent miss.
     */
    private IAVFSCache getFileCache() {
        IAVFSCache fileCache = null;
        AVFSCache cache = AVFSCacheManager.getInstance()
                .cacheForModule(H54dd08ac._se_v1("").intern());
        if (cache != null) {
            fileCache = cache.getFileCache();
        }
        return fileCache;
    }

    public void configure() {
        if (!enabled) {
            return;
        }

        AVFSCache cache = AVFSCacheManager.getInstance()
                .cacheForModule(H54dd08ac._se_v1("").intern());
        if (cache != null) {
            AVFSCacheConfig config = new AVFSCacheConfig();
            // The limits work out to 5 * 1024 * 1024 = 5,242,880 and 1 * 1024 * 1024 = 1,048,576.
            config.limitSize = 5 * 1024 * 1024;
            config.fileMemMaxSize = 1 * 1024 * 1024;
            cache.moduleConfig(config);
        }

    }

    @Override
    public void clear() {
        if (!enabled) {
            return;
        }
        try {
            IAVFSCache fileCache = getFileCache();
            if (fileCache != null) {
                // Removal completion goes to the shared callback object; a thrown exception is
                // logged and dropped, so callers never see a failure.
                fileCache.removeAllObject((IAVFSCache.OnAllObjectRemoveCallback) removeAllCallback);
            }
        } catch (Exception e) {
            ALog.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), null, e);
        }
    }

    public CacheState get(String url) {
        if (!enabled) {
            return null;
        }
        try {
            IAVFSCache fileCache = getFileCache();
            if (fileCache != null) {
                // The same URL hashes to the same key in get, put and remove, so entries written
                // by put are found by the other two.
                String key = StringUtils.md5ToHex(url);
                // A stored object of another type fails this cast with ClassCastException, which
                // the catch below turns into a null result.
                return (CacheState) fileCache.objectForKey(key);
            }
        } catch (Exception e) {
            ALog.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), null, e);
        }
        // Reached when the file cache is absent or an exception was caught, so null does not tell
        // callers which case happened.
        return null;
    }

    public void put(String url, CacheState cacheState) {
        if (!enabled) {
            return;
        }
        try {
            IAVFSCache fileCache = getFileCache();
            if (fileCache != null) {
                String key = StringUtils.md5ToHex(url);
                // Completion is reported to the shared SetCallback instance; errors thrown while
                // starting the write are logged and dropped.
                fileCache.setObjectForKey(key, cacheState, (IAVFSCache.OnObjectSetCallback) setCallback);
            }
        } catch (Exception e) {
            ALog.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), null, e);
        }
    }

    public void remove(String url) {
        if (!enabled) {
            return;
        }
        try {
            IAVFSCache fileCache = getFileCache();
            if (fileCache != null) {
                String key = StringUtils.md5ToHex(url);
                fileCache.removeObjectForKey(key, (IAVFSCache.OnObjectRemoveCallback) removeCallback);
            }
        } catch (Exception e) {
            ALog.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), null, e);
        }
    }
}
