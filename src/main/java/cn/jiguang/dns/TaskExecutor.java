/*
 * Runs callables on a fixed-size pool, starting them at least delay milliseconds apart, and keeps
 * the first non-null result. submit asks reserveSlot for a start time: due tasks go straight to
 * the pool, and later ones go as message 233 to a SubmitHandler that submits them on time.
 * setResult stores the first result, releases waiters, calls the listener and shuts the pool down
 * at once.
 */
package cn.jiguang.dns;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.NamedThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskExecutor {
    private final int delay;
    private Object result;
    private final ResultListener listener;
    final Handler handler;
    private final ThreadPoolExecutor poolExecutor;
    CountDownLatch ready = new CountDownLatch(1);
    /**
     * True until the first submit; while true, waitForResult returns null without waiting.
     */
    final AtomicBoolean active = new AtomicBoolean(true);
    private volatile long nextExecuteTime;

    public TaskExecutor(int poolSize, int delayMillis, ResultListener onResultListener, String str) {
        this.result = null;
        this.nextExecuteTime = 0;
        this.delay = delayMillis;
        this.listener = onResultListener;
        this.poolExecutor = new ThreadPoolExecutor2(this, poolSize, poolSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory(str));
        this.handler = new SubmitHandler(this.poolExecutor);
    }

    static Looper createLooper() {
        HandlerThread handlerThread = new LooperThread(H54dd08ac._se_v1("").intern());
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        // getLooper returns null when the thread is not alive, so the main looper is used instead.
        return looper == null ? Looper.getMainLooper() : looper;
    }

    // Returns -1 when the task may run at once, else the uptime at which it is due.
    private synchronized long reserveSlot(long delayMillis) {
        long scheduledTime;
        long uptimeMillis;
        // With delay 200 and a mark of 1000, a call at uptime 1100 reserves 1200 and a call at
        // 1150 reserves 1400; a call at 5000 runs at once and moves the mark to 5000.
        scheduledTime = this.nextExecuteTime + delayMillis;
        uptimeMillis = SystemClock.uptimeMillis();
        if (scheduledTime < uptimeMillis) {
            this.nextExecuteTime = uptimeMillis;
            scheduledTime = -1;
        } else {
            this.nextExecuteTime = scheduledTime;
        }
        return scheduledTime;
    }

    public void clearQueue() {
        try {
            ThreadPoolExecutor executor = this.poolExecutor;
            if (executor != null) {
                // Running tasks continue, and the reserved mark is kept.
                executor.getQueue().clear();
                this.handler.removeMessages(233);
            }
        } catch (Throwable e) {
            String message = H54dd08ac._se_v1("").intern() + e;
            Log.w(H54dd08ac._se_v1("").intern(), message);
        }
    }

    public void close(boolean now) {
        // Removing message 233 keeps delayed tasks from reaching the pool; shutdownNow also
        // interrupts running tasks.
        this.handler.removeMessages(233);
        if (!this.poolExecutor.isShutdown()) {
            if (now) {
                this.poolExecutor.shutdownNow();
            } else {
                this.poolExecutor.shutdown();
            }
        }
        try {
            // If the main looper was the fallback, quitting it throws, and the exception is
            // ignored.
            this.handler.getLooper().quit();
        } catch (Throwable ignored) {
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
    }

    public boolean hasResult() {
        return this.result != null;
    }

    public synchronized Object waitForResult(long timeoutMillis) {
        Object obj;
        obj = null;
        if (hasResult()) {
            obj = this.result;
        } else if (!this.active.get()) {
            try {
                // -1 waits without limit. A timeout or interrupt returns whatever is set, possibly
                // null; a released latch is replaced so later waits block again.
                if (timeoutMillis != -1) {
                    this.ready.await(timeoutMillis, TimeUnit.MILLISECONDS);
                } else {
                    this.ready.await();
                }
            } catch (InterruptedException e) {
            }
            if (this.ready.getCount() == 0) {
                this.ready = new CountDownLatch(1);
            }
            obj = this.result;
        }
        return obj;
    }

    public void setResult(Object obj) {
        // Null and later results are ignored; the latch is released before the listener runs.
        if (!hasResult() && obj != null) {
            this.result = obj;
            this.ready.countDown();
            if (this.listener != null) {
                this.listener.onResult(obj);
            }
            close(true);
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    public void submit(Callable callable) {
        try {
            long delayMillis = (long) this.delay;
            long reserveSlot = reserveSlot(delayMillis);
            if (reserveSlot < 0) {
                this.poolExecutor.submit(callable);
            } else {
                Message message = Message.obtain();
                message.what = 233;
                message.obj = callable;
                this.handler.sendMessageAtTime(message, reserveSlot);
            }
            // Any Throwable while scheduling is swallowed, leaving active unchanged.
            this.active.set(false);
        } catch (Throwable e) {
        }
    }
}
