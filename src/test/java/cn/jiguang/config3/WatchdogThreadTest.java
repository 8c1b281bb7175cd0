/*
 * Checks that WatchdogThread reports an ANR when the main looper does not run its posted tick
 * within the 50 ms timeout. The record handed to the callback must name the main looper's thread
 * and carry a stack trace. The watchdog is interrupted and the sdk flag reset once a record
 * arrives or about two seconds pass.
 */
package cn.jiguang.config3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.jiguang.model2.AnrError;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchdogThreadTest {
    @Test
    public void aMainLooperThatDoesNotAnswerGivesAnAnrRecord() throws Exception {
        RemoteConfig.sdkEnabled.set(true);
        AtomicReference<AnrError> anr = new AtomicReference<>();
        // the test holds the main looper, so the watchdog's tick posted there never runs
        WatchdogThread watchdog = new WatchdogThread(50L, true, anr::set, RuntimeEnvironment.getApplication());
        watchdog.start();
        for (int i = 0; i < 100 && anr.get() == null; i++) {
            Thread.sleep(20L);
        }
        watchdog.interrupt();
        RemoteConfig.sdkEnabled.set(false);
        assertNotNull(anr.get());
        assertSame(Looper.getMainLooper().getThread(), anr.get().getThread());
        assertTrue(anr.get().getStackTrace().length > 0);
    }
}
