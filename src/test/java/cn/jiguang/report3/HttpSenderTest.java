/*
 * Runs HttpSender.sendWithRetry against a local ReportServer and checks that exactly one POST
 * carries the given bytes unchanged and that the result code is 0.
 */
package cn.jiguang.report3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.jiguang.device.ContextHolder;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.report.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class HttpSenderTest {
    @Test
    public void anEncodedReportReachesTheEndpointAndIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.getContext(context);
        byte[] data = {1, 2, 3};
        // Try-with-resources closes the server even when an assertion fails, so a later test
        // cannot find the port still held.
        try (ReportServer server = new ReportServer()) {
            SendResult result = HttpSender.sendWithRetry(context, "http://" + server.hostAndPort() + "/report",
                    data, 7, 1, 1, new HashSet());

            // The result body is passed as the assertion message, so a non-zero code fails with
            // the server's answer shown.
            assertEquals(result.getBody(), 0, result.getCode());
            // Exactly one recorded request means the first attempt succeeded and no retry was
            // sent.
            assertEquals(1, server.requests().size());
            assertEquals("POST", server.requests().get(0).method);
            assertArrayEquals(data, server.requests().get(0).body);
        }
    }
}
