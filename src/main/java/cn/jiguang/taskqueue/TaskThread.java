/*
 * HandlerThread that hosts the scheduler's looper. run wraps the looper loop, so a
 * RuntimeException that escapes it is logged with the exception and the thread's name and id
 * instead of reaching the thread's uncaught-exception handler. When that happens the thread still
 * ends, and its looper stops serving messages.
 */
package cn.jiguang.taskqueue;

import android.os.HandlerThread;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

class TaskThread extends HandlerThread {

    final TaskScheduler scheduler;

    TaskThread(TaskScheduler scheduler, String name) {
        super(name);
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (RuntimeException exception) {
            String str = H54dd08ac._se_v1("").intern() + exception + H54dd08ac._se_v1("").intern() + Thread.currentThread().getName() + H54dd08ac._se_v1("").intern() + Thread.currentThread().getId();
            LogHelper.error(H54dd08ac._se_v1("").intern(), str);
        }
    }
}
