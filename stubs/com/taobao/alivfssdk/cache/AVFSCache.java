// Stand-in for com.taobao.alivfssdk.cache.AVFSCache of the AliVFS storage library (not on Maven Central):
// a module's file cache, one serialized object a file in its own directory, kept under the size limit.
package com.taobao.alivfssdk.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AVFSCache {
    private final File dir;
    private volatile long limitSize = 10 * 1024 * 1024;
    private final IAVFSCache fileCache = new IAVFSCache() {
        @Override
        public Object objectForKey(String key) {
            File file = new File(dir, key);
            if (!file.isFile()) return null;
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return in.readObject();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void setObjectForKey(String key, Object value, OnObjectSetCallback callback) {
            boolean ok = false;
            if (value instanceof Serializable && (dir.isDirectory() || dir.mkdirs())) {
                File file = new File(dir, key);
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                    out.writeObject(value);
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                if (ok && size() > limitSize) ok = !file.delete();
            }
            if (callback != null) callback.onObjectSetCallback(key, ok);
        }

        @Override
        public void removeObjectForKey(String key, OnObjectRemoveCallback callback) {
            boolean ok = new File(dir, key).delete();
            if (callback != null) callback.onObjectRemoveCallback(key, ok);
        }

        @Override
        public void removeAllObject(OnAllObjectRemoveCallback callback) {
            boolean ok = true;
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) ok &= files[i].delete();
            if (callback != null) callback.onAllObjectRemoveCallback(ok);
        }
    };

    AVFSCache(File dir) {
        this.dir = dir;
    }

    private long size() {
        long total = 0;
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) total += files[i].length();
        return total;
    }

    public IAVFSCache getFileCache() {
        return fileCache;
    }

    public void moduleConfig(AVFSCacheConfig config) {
        if (config != null && config.limitSize > 0) limitSize = config.limitSize;
    }
}
