/*
 * Checks that HttpDnsTracker turns its track calls into hits on the AlicloudTracker, which the
 * tests read through getHits. Each test notes the hit count first. It then waits in awaitHits for
 * exactly one more hit, so hits left by earlier tests in the run don't upset the count.
 */
package com.alibaba.sdk.android.httpdns.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.sdk.android.utils.AlicloudTracker;
import com.alibaba.sdk.android.utils.AlicloudTrackerManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The hit counts compared below come from this tracker, so the tests rely on HttpDnsTracker
     * sending through the same one.
     */
    private final AlicloudTracker tracker = AlicloudTrackerManager.getInstance(app).getTracker("", "");

    // Waits until the tracker has n hits (the worker thread sends them) and returns the last one
    private Map<String, String> awaitHits(int n) throws InterruptedException {
        // Polls every 10 ms for at most 200 rounds, about two seconds, then lets the size
        // assertion decide; more hits than n also fail it.
        for (int i = 0; i < 200 && tracker.getHits().size() < n; i++) Thread.sleep(10);
        List<Map<String, String>> hits = tracker.getHits();
        assertEquals(n, hits.size());
        return hits.get(n - 1);
    }

    @Test
    public void trackMessageSendsAHit() throws Exception {
        int before = tracker.getHits().size();
        HttpDnsTracker.getInstance(app).trackMessage("resolve failed");
        assertEquals("resolve failed", awaitHits(before + 1).get(""));
    }

    @Test
    public void invalidArgumentsAndDisabledTrackingSendNothing() throws Exception {
        HttpDnsTracker t = HttpDnsTracker.getInstance(app);
        int before = tracker.getHits().size();
        // Each call up to trackSwitch is expected to be dropped, whether for an empty message, the
        // argument sets given or tracking switched off. If any of them sent a hit, the size check
        // in awaitHits(before + 1) would fail.
        t.trackMessage("");
        t.trackFlags("p", 2, 0, 0);
        t.trackTiming("p", 0, 1);
        t.trackDurations("a", "b", "c", 1, 1, 0);
        // Tracking is turned back on at once, so trackSwitch below and later tests still send.
        t.setEnabled(false);
        t.trackStatus(1);
        t.setEnabled(true);
        t.trackSwitch(1);
        assertEquals("1", awaitHits(before + 1).get(""));
    }

    @Test
    public void flushCarriesTheAccountId() throws Exception {
        HttpDnsTracker t = HttpDnsTracker.getInstance(app);
        int before = tracker.getHits().size();
        // The account id set here is expected in the single hit that flush sends.
        t.setAccountId("account-1");
        t.flush();
        assertEquals("account-1", awaitHits(before + 1).get(""));
    }
}
