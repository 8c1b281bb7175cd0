/*
 * Checks that syncConfig without a reply keeps the sdk disabled but still makes ServiceManager the
 * default uncaught-exception handler. The handler appears off the calling thread, so the test
 * polls for up to about two seconds (100 × 20 ms). The earlier default handler is restored
 * afterwards.
 */
package cn.jiguang.config3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import cn.jiguang.device.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Test
    public void theDailyCheckWithoutAReplyKeepsTheSdkOffAndInstallsTheCrashHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.getContext(context);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            RemoteConfig.syncConfig(context);
            for (int i = 0; i < 100 && Thread.getDefaultUncaughtExceptionHandler() != ServiceManager.getInstance(); i++) {
                Thread.sleep(20L);
            }
            assertSame(ServiceManager.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
            assertFalse(RemoteConfig.isEnabled());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
