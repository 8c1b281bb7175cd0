/*
 * Covers the crash-report path: ServiceManager acting as the default uncaught-exception handler,
 * and ExceptionParser turning a throwable into report entries. The first test makes its own lambda
 * ServiceManager's remembered previous handler and lets a thread die with an exception. It then
 * expects that exception to be passed on to the lambda. The second test parses a two-level cause
 * chain. The sdk flag, the default handler and the singleton's field are static or shared, so each
 * is put back in finally.
 */
package cn.jiguang.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.jiguang.device.ContextHolder;
import cn.jiguang.model2.ErrorMechanism;
import cn.jiguang.model2.ExceptionEntry;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Test
    public void anUncaughtExceptionStillReachesThePreviousHandler() throws Exception {
        ContextHolder.getContext(RuntimeEnvironment.getApplication());
        // Switches the shared sdk flag on for this test; finally sets it back to false.
        RemoteConfig.sdkEnabled.set(true);
        AtomicReference<Throwable> seen = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // the singleton may have been registered by an earlier test of the run: hand it this test's handler as
        // the previous one, and give the earlier one back afterwards
        Field kept = ServiceManager.class.getDeclaredField("defaultHandler");
        kept.setAccessible(true);
        Object earlier = kept.get(ServiceManager.getInstance());
        // Sets the singleton's private previous-handler field by reflection, so this test's
        // recording lambda is what ServiceManager forwards to.
        kept.set(ServiceManager.getInstance(), (Thread.UncaughtExceptionHandler) (t, e) -> seen.set(e));
        try {
            ServiceManager.getInstance().register();
            RuntimeException boom = new RuntimeException("boom");
            Thread thread = new Thread(() -> {
                throw boom;
            });
            thread.start();
            // The uncaught-exception handler runs on the dying thread before it terminates, so
            // once join returns, seen already holds the throwable.
            thread.join();
            assertSame(boom, seen.get());
        } finally {
            kept.set(ServiceManager.getInstance(), earlier);
            Thread.setDefaultUncaughtExceptionHandler(previous);
            RemoteConfig.sdkEnabled.set(false);
        }
    }

    @Test
    public void theCauseChainBecomesEntriesWithFrames() {
        ErrorMechanism mechanism = new ErrorMechanism();
        RuntimeException outer = new RuntimeException("outer", new IllegalStateException("inner"));
        List<ExceptionEntry> entries = new ExceptionParser(new StackTraceParser())
                .parse(new ThrowableWrapper(mechanism, outer, Thread.currentThread()));
        // Entries come innermost cause first: the IllegalStateException is at index 0, and the
        // outer RuntimeException is at index 1 with the mechanism and a non-empty list of frames.
        assertEquals(2, entries.size());
        assertTrue(entries.get(0).getType().endsWith("IllegalStateException"));
        assertEquals("outer", entries.get(1).getValue());
        assertSame(mechanism, entries.get(1).getExceptionCause());
        assertTrue(entries.get(1).getStackTrace().getFrames().size() > 0);
    }
}
