/*
 * Uncaught-exception handler tied to one BaseTask. It first passes the failing thread and
 * throwable to ServiceManager's onException, then logs an error line made of fixed text, the
 * task's taskName, the thread's name and id, and the throwable.
 */
package cn.jiguang.threadpool;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.config3.ServiceManager;
import cn.jiguang.report2.LogHelper;

class BaseTask$1 implements Thread.UncaughtExceptionHandler {
    final BaseTask task;

    BaseTask$1(BaseTask paramBaseTask) {
        task = paramBaseTask;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        ServiceManager.getInstance().onException(t, e);
        // A null thread is tolerated: its name and id become empty strings, so the line still
        // carries taskName and the throwable.
        LogHelper.error(
                "",
                new StringBuilder()
                        .append(H54dd08ac._se_v1("").intern())
                        .append(this.task.taskName)
                        .append(H54dd08ac._se_v1("").intern())
                        .append(t != null ? t.getName() : "")
                        .append(H54dd08ac._se_v1("").intern())
                        .append(t != null ? (Object) Long.valueOf(t.getId()) : "")
                        .append("")
                        .append(e)
                        .toString());
    }
}
