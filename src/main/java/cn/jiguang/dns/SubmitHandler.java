/*
 * Handler on its own looper thread that moves delayed work to the executor: each message's obj
 * must be a Callable, and it is submitted when the message is handled.
 */
package cn.jiguang.dns;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;
import common.util.log.helper.ErrorLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

class SubmitHandler extends Handler {
    private final ExecutorService executor;

    SubmitHandler(ExecutorService executorService) {
        super(TaskExecutor.createLooper());
        this.executor = executorService;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            // After shutdown the task is dropped with a warning; a non-Callable obj or a rejection
            // is caught and logged.
            if (!this.executor.isShutdown()) {
                this.executor.submit((Callable) message.obj);
                return;
            }
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
        } catch (Throwable e) {
            ErrorLogger.logFailure(H54dd08ac._se_v1("").intern(), e, tag);
        }
    }
}
