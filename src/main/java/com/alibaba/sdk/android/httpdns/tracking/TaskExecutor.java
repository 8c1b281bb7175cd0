package com.alibaba.sdk.android.httpdns.tracking;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// One worker thread that sends the tracker's hits in order.
class TaskExecutor {
    private final ExecutorService executorService = Executors.newSingleThreadExecutor(new TaskExecutorThreadFactory(this));

    ExecutorService getExecutorService() {
        return executorService;
    }
}
