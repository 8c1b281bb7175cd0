/*
 * Exercises ThrottledReporter, BasicReporter, ReportSender and LoggingReportSender by counting
 * hits on the default UTTracker around their commits. It checks throttling by lastSendTime, that a
 * repeated commit sends only once, and how reportResultCode maps a code onto the extra field.
 */
package com.taobao.accs.ut.commit;

import static org.junit.Assert.assertEquals;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportersTest {
    private final UTTracker ut = UTAnalytics.getInstance().getDefaultTracker();

    @Test
    public void throttledReportIsSentAtMostOncePerPeriod() {
        ThrottledReporter reporter = new ThrottledReporter();
        reporter.retryCount = 3;
        reporter.extra = "x";
        int before = ut.getHits().size();
        // A fresh reporter sends on the first call. The second call, made right after, falls
        // within the period and must add no hit.
        reporter.commitIfDue();
        reporter.commitIfDue();
        assertEquals(before + 1, ut.getHits().size());
        Map<String, String> hit = ut.getHits().get(before);
        // The hit carries event id 66001, and ARG1 holds retryCount, here 3.
        assertEquals("66001", hit.get("EVENTID"));
        assertEquals("3", hit.get("ARG1"));

        ThrottledReporter justSent = new ThrottledReporter();
        // A send marked as just done blocks even the first commitIfDue of this instance.
        justSent.lastSendTime = System.currentTimeMillis();
        justSent.commitIfDue();
        assertEquals(before + 1, ut.getHits().size());
    }

    @Test
    public void eachReportIsCommittedOnce() {
        int before = ut.getHits().size();
        BasicReporter basic = new BasicReporter();
        basic.pageName = "page";
        basic.commit();
        basic.commit();
        ReportSender sender = new ReportSender();
        sender.commit();
        sender.commit();
        // Two commits on each of two objects give two hits in total, one per object; the first hit
        // is BasicReporter's and carries pageName.
        assertEquals(before + 2, ut.getHits().size());
        assertEquals("page", ut.getHits().get(before).get("ARG1"));
    }

    @Test
    public void resultCodeSetsTheExtra() {
        LoggingReportSender sender = new LoggingReportSender();
        // 200 leaves extra null, 404 turns into its decimal text "404", and -1 leaves an empty
        // extra.
        sender.reportResultCode(200);
        assertEquals(null, sender.extra);
        sender.reportResultCode(404);
        assertEquals("404", sender.extra);
        sender.reportResultCode(-1);
        assertEquals("", sender.extra);
    }
}
