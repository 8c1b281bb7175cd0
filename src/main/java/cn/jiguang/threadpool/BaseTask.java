package cn.jiguang.threadpool;

// The base of the core's background jobs: a subclass puts its work in runTask() and is handed to
// ExecutorManager.execute/executeDelayed, whose pool thread calls run(). An exception that escapes
// runTask() ends that pool thread and goes to the crash report (BaseTask$1).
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
        Thread.currentThread().setUncaughtExceptionHandler(new BaseTask$1(this));
        runTask();
    }
}
