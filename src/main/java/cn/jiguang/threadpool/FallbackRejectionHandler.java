/*
 * Handles tasks a ThreadPoolExecutor rejects by running them on a second pool instead of dropping
 * them or throwing. That pool is built on the first rejection, with poolSize fixed threads, an
 * unbounded queue and core threads that exit after 3 seconds idle. Its threads are named from the
 * owning pool's name plus a fixed suffix.
 */
package cn.jiguang.threadpool;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FallbackRejectionHandler implements RejectedExecutionHandler {
    private ThreadPoolExecutor executor;
    private int poolSize;
    private String name;
    private LinkedBlockingQueue queue;

    FallbackRejectionHandler(String name, int poolSize) {
        this.name = name;
        // A size of zero or less falls back to 3 threads.
        if (poolSize <= 0) {
            this.poolSize = 3;
        } else {
            this.poolSize = poolSize;
        }
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        LogHelper.debug(
                "",
                ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(this.name).append(H54dd08ac._se_v1("").intern()).toString());
        // Double-checked creation under this handler's lock, so concurrent rejections build only
        // one fallback pool.
        if (this.executor == null) {
            synchronized (this) {
                if (this.executor == null) {
                    this.queue = new LinkedBlockingQueue();
                    this.executor = new ThreadPoolExecutor(this.poolSize, this.poolSize, 3L, TimeUnit.SECONDS, this.queue,
                            new NamedThreadFactory(new StringBuilder().append(this.name).append(H54dd08ac._se_v1("").intern()).toString()));
                    this.executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        // The fallback queue has no bound, so the task is queued rather than rejected again while
        // that pool is running.
        this.executor.execute(r);
    }
}
