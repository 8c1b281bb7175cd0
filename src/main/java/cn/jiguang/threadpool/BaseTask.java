package cn.jiguang.threadpool;

import common.util.log.helper.ErrorLogger;

// The base of the core's background jobs: a subclass puts its work in runTask() and is handed to
// ExecutorManager.execute/executeDelayed, whose pool thread calls run().
public abstract class BaseTask implements Runnable {
    protected String taskName;

    public BaseTask() {
    }

    public BaseTask(String taskName) {
        this.taskName = taskName;
    }

    public abstract void runTask();

    @Override
    public final void run() {
        try {
            runTask();
        } catch (Throwable th) {
            ErrorLogger.logError("task " + taskName + " failed: ", th, "BaseTask");
        }
    }
}
