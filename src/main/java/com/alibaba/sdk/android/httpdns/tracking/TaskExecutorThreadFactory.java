/*
 * Creates threads for a TaskExecutor, and every thread gets the same fixed name.
 */
package com.alibaba.sdk.android.httpdns.tracking;

import apkmanager.stringen.v1.H54dd08ac;

import java.util.concurrent.ThreadFactory;

class TaskExecutorThreadFactory implements ThreadFactory{

    final TaskExecutor executor;
    TaskExecutorThreadFactory(TaskExecutor executor) {
        this.executor = executor;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread t = new Thread(runnable, H54dd08ac._se_v1("").intern());
        // Non-daemon threads keep the JVM running until their task ends.
        t.setDaemon(false);
        return t;
    }
}
