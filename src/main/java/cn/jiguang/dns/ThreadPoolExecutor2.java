package cn.jiguang.dns;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// The pool of a TaskExecutor's race: the first task that ends with a result gives it to its TaskExecutor.
class ThreadPoolExecutor2 extends ThreadPoolExecutor {
    private final TaskExecutor owner;

    ThreadPoolExecutor2(TaskExecutor owner, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.owner = owner;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (t == null && r instanceof Future && ((Future) r).isDone() && !((Future) r).isCancelled()) {
            try {
                owner.setResult(((Future) r).get());
            } catch (Throwable ignored) {
                // the task failed: no result from it
            }
        }
    }
}
