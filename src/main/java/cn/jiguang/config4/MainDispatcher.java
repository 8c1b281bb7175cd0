/*
 * Queues Runnables and runs them in batches on a worker thread. A main-looper Handler is used only
 * as a wake-up signal. post appends a task under lock and sends message 1 to MainHandler, which
 * hands flush to ExecutorManager. flush takes the whole queue at once and cancels any message 1
 * still waiting, so several posts made before a flush are served by one batch.
 */
package cn.jiguang.config4;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import java.util.Iterator;
import java.util.LinkedList;

class MainDispatcher {

    /**
     * Created lazily by getHandler with double-checked locking; volatile so the unsynchronized
     * first check sees a fully built handler.
     */
    private static volatile Handler handler;
    private static final Object lock = new Object();
    private static final LinkedList pendingTasks = new LinkedList();
    private static boolean delayFirst = true;
    private static final Object flushLock = new Object();


    public static void post(final Runnable task, boolean delay) {
        try {
            Handler innerHandler = getHandler();
            if (innerHandler != null) {
                synchronized (lock) {
                    pendingTasks.add(task);
                    // The message is sent at once unless the caller asks for delay and delayFirst
                    // is set; for example, post(task, true) with delayFirst true wakes the handler
                    // after 100 ms.
                    if (!delay || !delayFirst) {
                        innerHandler.sendEmptyMessage(1);
                    } else {
                        innerHandler.sendEmptyMessageDelayed(1, 100);
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.report(th, ErrorLogger.tag(H54dd08ac._se_v1("").intern()), "");
        }
    }

    private static Handler getHandler() {
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    handler = new MainHandler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    static void flush() {
        try {
            System.currentTimeMillis();
            LinkedList linkedList;
            // flushLock keeps batches from overlapping when flush runs on two workers. lock is
            // held only while the queue is copied and cleared, so post is not blocked while tasks
            // run.
            synchronized (flushLock) {
                synchronized (lock) {
                    linkedList = (LinkedList) pendingTasks.clone();
                    pendingTasks.clear();
                    Handler innerHandler = getHandler();
                    if (innerHandler != null) {
                        innerHandler.removeMessages(1);
                    }
                }
                if (linkedList.size() > 0) {
                    Iterator it = linkedList.iterator();
                    // A task that throws ends this loop. The rest of its batch has already been
                    // taken off the queue, and the error is reported below.
                    while (it.hasNext()) {
                        ((Runnable) it.next()).run();
                    }
                }
            }
        } catch (Throwable th) {
            String s = H54dd08ac._se_v1("").intern();
            ErrorLogger.report(th, ErrorLogger.tag(H54dd08ac._se_v1("").intern()), s);
        }
    }
}
