/*
 * Task whose runTask passes the Context captured at construction to CacheManager.processAllCaches;
 * the name goes to BaseTask.
 */
package cn.jiguang.report3;

import android.content.Context;

import cn.jiguang.threadpool.BaseTask;

class CacheManager$2 extends BaseTask {
    final Context context;
    CacheManager$2(String name, Context context) {
        super(name);
        this.context = context;
    }
    @Override
    public void runTask() {
        CacheManager.processAllCaches(this.context);
    }
}
