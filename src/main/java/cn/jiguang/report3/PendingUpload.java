package cn.jiguang.report3;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;

import org.json.JSONObject;

// Saves a report that is being sent directly to the cache, in case the send does not finish.
class PendingUpload implements Runnable {
    final Context context;
    final String tag;
    final String path;
    final JSONObject data;
    final long createdTime = SystemClock.elapsedRealtime();
    File cacheFile;

    PendingUpload(Context context, String tag, String path, JSONObject data) {
        this.context = context;
        this.tag = tag;
        this.path = path;
        this.data = data;
    }

    @Override
    public void run() {
        cacheFile = CacheManager.saveCache(context, path, data, false);
    }
}
