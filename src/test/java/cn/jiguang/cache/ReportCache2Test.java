/*
 * Checks the per-host request limit of the shared report cache. Its state is loaded with small
 * counters, and then two requests to one host are recorded. After that, the count limit must trip
 * while sending as a whole stays allowed. The four static limits are saved and restored because
 * the cache is a singleton shared by every test in the run.
 */
package cn.jiguang.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jiguang.device.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportCache2Test {
    @Test
    public void eachRequestToAHostIsCountedAndOverTheLimitNoMoreIsAllowed() throws Exception {
        Context context = ContextHolder.getContext(RuntimeEnvironment.getApplication());
        ReportCache2 cache = ReportCache2.getInstance();
        long[] saved = {ReportCache2.maxCountLimit, ReportCache2.maxBytesLimit, ReportCache2.maxWrapCount,
                ReportCache2.maxFileBytes};
        try {
            // the saved state has one hidden key, so every counter and limit comes back as 5
            cache.loadFromJson("{\"\":5}");
            ReportCache2.maxWrapCount = 6;
            // The byte limits of 1000 stay above the 2 × 40 = 80 bytes recorded below, so the
            // bytes do not trip them.
            ReportCache2.maxFileBytes = 1000;
            ReportCache2.maxBytesLimit = 1000;
            assertTrue(cache.checkCountLimit(context));

            // a named host is counted in the host counters (the hidden host mark is "", found in every name)
            cache.recordEntryOut("https://127.0.0.1/report", "POST", 40);
            cache.recordEntryOut("https://127.0.0.1/report", "POST", 40);
            // The recorded requests may be counted off this thread, so the check is polled for up
            // to about two seconds (100 × 20 ms) until it turns false.
            for (int i = 0; i < 100 && cache.checkCountLimit(context); i++) {
                Thread.sleep(20);
            }
            assertFalse(cache.checkCountLimit(context));
            assertTrue(cache.checkSendAllowed(context));
        } finally {
            ReportCache2.maxCountLimit = saved[0];
            ReportCache2.maxBytesLimit = saved[1];
            ReportCache2.maxWrapCount = saved[2];
            ReportCache2.maxFileBytes = saved[3];
        }
    }
}
