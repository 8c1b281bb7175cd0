/*
 * Checks that ReportSender.sendReport, when a report cannot be sent, returns a negative code and
 * passes that same code exactly once to the result callback.
 */
package cn.jiguang.report3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jiguang.device.ContextHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {
    @Test
    public void aReportThatCannotBeSentEndsWithAFailureCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.getContext(context);
        // The callback results::add collects every code the sender reports, so both the number of
        // calls and the value can be checked.
        List<Integer> results = new ArrayList<>();
        // the report keys are hidden here, so the report cannot be encoded: the sender gives up
        int code = ReportSender.sendReport(context, new HashSet(), new JSONObject().put("event", 1), null, results::add);

        assertTrue(code < 0);
        // A single entry shows the failure is reported once, not once per attempt.
        assertEquals(1, results.size());
        // The cast to int avoids comparing an int with an Integer through the Object overload of
        // assertEquals.
        assertEquals(code, (int) results.get(0));
    }
}
