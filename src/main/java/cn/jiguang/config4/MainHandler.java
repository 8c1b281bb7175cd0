/*
 * Main-looper Handler that reacts only to message 1, handing MainDispatcher.flush to
 * ExecutorManager so queued tasks run off the main thread; other message codes are ignored.
 */
package cn.jiguang.config4;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.threadpool.BaseTask;
import cn.jiguang.threadpool.ExecutorManager;

class MainHandler extends Handler {

    MainHandler(Looper mainLooper) {
        super(mainLooper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            ExecutorManager.execute(H54dd08ac._se_v1("").intern(), new BaseTask() {
                @Override
                public void runTask() {
                    MainDispatcher.flush();
                }
            });
        }
    }
}
