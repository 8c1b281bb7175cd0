/*
 * Background thread that detects a stalled main thread. Each cycle that begins with elapsed at
 * zero posts tickTask through the MainThreadRunner and then sleeps for the interval. If elapsed is
 * still nonzero after the sleep and nothing was reported yet, the listener receives an AnrError
 * naming the runner's thread. The loop only ever adds to elapsed, so a healthy cycle depends on
 * elapsed being zeroed from outside. The loop stops on interruption or once RemoteConfig is
 * disabled.
 */
package cn.jiguang.config3;

import android.content.Context;
import android.os.Debug;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jiguang.model2.AnrError;
import cn.jiguang.report2.LogHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

final class WatchdogThread
        extends Thread {
    private final WatchdogThread$AnrListener listener;
    private final boolean reportWhenDebugging;
    private final long interval;
    private final MainThreadRunner mainThreadRunner;
    /**
     * Sum of the sleep durations in the current cycle; a zero value marks the start of a new
     * cycle.
     */
    final AtomicLong elapsed = new AtomicLong(0L);
    /**
     * Once true, the check after each sleep skips reporting, so at most one stall is reported
     * unless this flag is cleared from outside.
     */
    final AtomicBoolean reported = new AtomicBoolean(false);
    private final Runnable tickTask;

    private final Context context;

    WatchdogThread(long interval, boolean reportWhenDebugging, WatchdogThread$AnrListener listener, Context context) {
        this(interval, reportWhenDebugging, listener, new DefaultMainThreadRunner(), context);
    }

    WatchdogThread(long interval, boolean reportWhenDebugging, WatchdogThread$AnrListener listener, MainThreadRunner runner, Context context) {
        this.tickTask = new WatchdogThread$1(this);
        this.reportWhenDebugging = reportWhenDebugging;
        this.listener = listener;
        this.interval = interval;
        this.mainThreadRunner = runner;
        this.context = context;
    }

    @Override
    public void run() {
        this.setName(StringDecryptor._se_v1("").intern());
        long sleepMs = this.interval;
        do {
            if (this.isInterrupted()) {
                return;
            }
            if (!RemoteConfig.isEnabled()) {
                LogHelper.debug(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                return;
            }
            // the tick task is posted only when a new cycle starts from zero
            boolean firstTick = this.elapsed.get() == 0L;
            // Example: with an interval of 10000 and elapsed at 0, tickTask is posted, elapsed
            // becomes 10000 and the thread sleeps; if elapsed is still 10000 on waking, a stall is
            // reported.
            this.elapsed.addAndGet(sleepMs);
            if (firstTick) {
                this.mainThreadRunner.post(this.tickTask);
            }
            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException interruptedException) {
                // The interrupt flag is restored, and the thread ends after logging.
                Thread.currentThread().interrupt();
                LogHelper.warn(StringDecryptor._se_v1("").intern(), String.format(StringDecryptor._se_v1("").intern(), interruptedException.getMessage()));
                return;
            }
            if (this.elapsed.get() == 0L || this.reported.get()) continue;
            // When reportWhenDebugging is false, an attached or awaited debugger suppresses the
            // report but reported is still set, so the same stall is not reported afterwards
            // either.
            if (!this.reportWhenDebugging && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                LogHelper.warn(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            } else if (RemoteConfig.isEnabled()) {
                LogHelper.warn(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                String message = StringDecryptor._se_v1("").intern() + this.interval + StringDecryptor._se_v1("").intern();
                AnrError anrError = new AnrError(message, this.mainThreadRunner.getThread());
                this.listener.onAnr(anrError);
                sleepMs = this.interval;
            } else {
                LogHelper.debug(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                return;
            }
            this.reported.set(true);
        } while (true);
    }
}
