/*
 * Runs on the scheduler's looper and looks up the MessageTask stored under message.what in the
 * scheduler's shared tasks map. It runs the task and then uses the task's mode to requeue it, keep
 * it or remove it. Every Throwable is logged and not rethrown, so one failing task cannot end the
 * looper.
 */
package cn.jiguang.taskqueue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action2.HeartbeatController;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

class TaskHandler extends Handler {

    final TaskScheduler scheduler;

    public TaskHandler(TaskScheduler scheduler, Looper looper) {
        super(looper);
        this.scheduler = scheduler;
    }

    @Override
    public void handleMessage(Message message) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            MessageTask task = (MessageTask) this.scheduler.tasks.get(message.what);
            if (task != null) {
                task.handle(message);
                int mode = task.mode;
                // mode 1 repeats, mode 3 stays registered, any other mode runs once
                if (mode == 1) {
                    // addTask sets mode 1. The next run uses the heartbeat backoff in seconds, not
                    // the task's own delay; for example, a backoff of 30 requeues after 30000 ms.
                    sendEmptyMessageDelayed(message.what, 1000 * HeartbeatController.getInstance().getBackoffInterval());
                } else if (mode != 3) {
                    // schedule sets mode 2, so those tasks are dropped here after one run.
                    this.scheduler.tasks.remove(Integer.valueOf(message.what));
                }
            } else {
                // The id has no registered task, so nothing runs and only a warning is logged.
                LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + message.what);
            }
        } catch (Throwable e) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), e, tag);
        }
    }
}
