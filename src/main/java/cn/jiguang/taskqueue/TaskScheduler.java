/*
 * Process-wide scheduler that runs MessageTasks on a background HandlerThread. It posts an empty
 * message whose what is the task id, and the same id keys the tasks map that TaskHandler reads.
 * init must run first: until a handler exists, addTask and schedule do nothing, cancel returns,
 * and isScheduled returns false. Scheduling an id that is already pending replaces its task and
 * removes the pending message, so each id has at most one pending message from these methods.
 */
package cn.jiguang.taskqueue;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

import java.util.concurrent.ConcurrentHashMap;

public class TaskScheduler {

    private Handler handler;
    private boolean initialized = false;
    private HandlerThread thread;
    /**
     * Caller threads write this map while the looper thread reads and removes from it, so a
     * concurrent map is used. Keys are boxed Integer task ids.
     */
    ConcurrentHashMap tasks = new ConcurrentHashMap();

    TaskScheduler() {
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static final TaskScheduler INSTANCE = new TaskScheduler();
    }

    public static TaskScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void scheduleTask(int mode, int taskId, long delay, MessageTask task) {
        Handler localHandler = this.handler;
        if (localHandler == null) {
            return;
        }
        task.delay = delay;
        task.mode = mode;
        this.tasks.put(Integer.valueOf(taskId), task);
        // Removing the old message stops the same id from running twice.
        if (localHandler.hasMessages(taskId)) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + taskId);
            localHandler.removeMessages(taskId);
        }
        localHandler.sendEmptyMessageDelayed(taskId, delay);
    }

    /**
     * First run comes after delay; TaskHandler then repeats it at the heartbeat backoff interval
     * until it is cancelled.
     */
    public void addTask(int taskId, long delay, MessageTask task) {
        scheduleTask(1, taskId, delay, task);
    }

    public void cancel(int taskId) {
        if (handler == null)
            return;
        // The int autoboxes to Integer, so it matches the keys put by the scheduling methods.
        tasks.remove(taskId);
        handler.removeMessages(taskId);
    }

    /**
     * This only checks for a pending message, so it is false while a task is running.
     */
    public boolean isScheduled(int taskId) {
        if (handler == null)
            return false;
        return handler.hasMessages(taskId);
    }

    /**
     * Synchronized so two concurrent first calls cannot start two threads.
     */
    public synchronized void init(Context context) {
        if (initialized)
            return;
        if (context == null) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        try {
            // A live thread from an earlier attempt is reused; a dead or absent one is replaced.
            boolean needsThread = thread != null && thread.isAlive() ? false : true;
            if (needsThread) {
                this.thread = new TaskThread(this, H54dd08ac._se_v1("").intern());
                this.thread.start();
            }

            Looper looper;
            // On a started HandlerThread, getLooper waits until the looper is ready, and it
            // returns null if the thread has already ended.
            if (this.thread.getLooper() != null) {
                looper = this.thread.getLooper();
            } else {
                looper = Looper.getMainLooper();
            }

            this.handler = new TaskHandler(this, looper);
        } catch (Exception e) {
            // Any failure sends tasks to the main looper, so they then run on the UI thread.
            this.handler = new TaskHandler(this, Looper.getMainLooper());
        }

        // Not reached on a null context, so init can be called again later with a real one.
        this.initialized = true;
    }

    /**
     * Unlike addTask, this sets mode 2 so the task runs once, and it does not record delay on the
     * task.
     */
    public void schedule(int taskId, long delay, MessageTask task) {
        Handler localHandler = this.handler;
        if (localHandler != null) {
            task.mode = 2;
            this.tasks.put(Integer.valueOf(taskId), task);
            String tag = H54dd08ac._se_v1("").intern();
            if (localHandler.hasMessages(taskId)) {
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + taskId);
                localHandler.removeMessages(taskId);
            } else {
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + taskId);
            }
            localHandler.sendEmptyMessageDelayed(taskId, delay);
        }
    }
}
