/*
 * Registers ScreenStateReporter's receiver, sends it a screen-on intent while CodePolicy has no
 * remote config, and waits for the receiver to take itself off. The static registered flag going
 * from true to false is the only sign checked.
 */
package cn.jiguang.report4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import cn.jiguang.device.ContextHolder;
import cn.jiguang.filter.CodePolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenStateReporterTest {
    @Test
    public void onScreenOnWithoutARemoteConfigTheScreenReceiverTakesItselfOff() throws Exception {
        Context context = ContextHolder.getContext(RuntimeEnvironment.getApplication());
        ScreenStateReporter reporter = ScreenStateReporter.getInstance();
        // Resetting the shared policy drops any config left by an earlier test, so code 2900 has
        // nothing that allows it.
        CodePolicy.getInstance().reset();

        // registerReceiver sets the static flag, which the first assert checks before the event is
        // sent.
        reporter.registerReceiver(context);
        assertTrue(ScreenStateReporter.registered);
        // code 2900 is allowed only by a remote config: the screen event ends the reporting
        reporter.receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        // The flag may clear after onReceive returns, so the loop waits at most 100 × 20 ms, about
        // 2 s, before the final check.
        for (int i = 0; i < 100 && ScreenStateReporter.registered; i++) {
            Thread.sleep(20);
        }
        assertFalse(ScreenStateReporter.registered);
    }
}
