/*
 * Checks that installing CrashHandler keeps the handler that was the default before it. A thread
 * that dies with an exception must still reach that earlier handler. The recording lambda is set
 * first so that it is the earlier handler, and the original default is restored afterwards.
 */
package cn.jiguang.crash;

import static org.junit.Assert.assertSame;

import cn.jiguang.device.ContextHolder;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void aCrashIsRecordedAndStillReachesThePreviousHandler() throws Exception {
        ContextHolder.getContext(RuntimeEnvironment.getApplication());
        AtomicReference<Throwable> seen = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // This must happen before install, because the crash is expected to reach whichever
        // default handler was in place at install time.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.set(e));
        try {
            CrashHandler.getInstance().install();
            IllegalStateException crash = new IllegalStateException("crash");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            thread.join();
            assertSame(crash, seen.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
