/*
 * Implements MainThreadRunner with a Handler bound to the main looper. post queues work to run
 * later on the main thread, and getThread returns that looper's thread.
 */
package cn.jiguang.config3;

import android.os.Handler;
import android.os.Looper;

final class DefaultMainThreadRunner implements MainThreadRunner {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public Thread getThread() {
        return Looper.getMainLooper().getThread();
    }
}
