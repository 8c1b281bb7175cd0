/*
 * Checks that TrafficStats, once given a server time an hour ahead of the device clock, reports
 * the current time in seconds shifted by that same hour.
 */
package cn.jiguang.facade;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatsTest {

    @Test
    public void keepsTheServerTimeOffset() {
        Context context = RuntimeEnvironment.getApplication();
        // One hour ahead (3600000 ms), so a result that ignored the offset would be off by 3600 s,
        // far past the 2 s tolerance.
        long serverTime = System.currentTimeMillis() + 3600000L;
        TrafficStats.saveTimestamps(context, serverTime);
        try {
            long now = TrafficStats.getElapsedNow(context);
            // getElapsedNow answers in seconds, so the millisecond stamp is divided by 1000, and 2
            // s absorbs the time the calls take.
            assertTrue(Math.abs(now - serverTime / 1000L) <= 2L);
        } finally {
            // Saving the device's own time brings the stored offset back near zero for later
            // tests.
            TrafficStats.saveTimestamps(context, System.currentTimeMillis());
        }
    }
}
