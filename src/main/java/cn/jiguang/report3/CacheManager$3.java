/*
 * Task identical in behaviour to the other processAllCaches task: runTask hands the stored Context
 * to CacheManager.processAllCaches.
 */
package cn.jiguang.report3;

import android.content.Context;

import cn.jiguang.threadpool.BaseTask;

class CacheManager$3 extends BaseTask {
    final Context context;
    CacheManager$3(String name, Context context) {
        super(name);
        this.context = context;
    }
    @Override
    public void runTask() {
        CacheManager.processAllCaches(this.context);
    }
}
