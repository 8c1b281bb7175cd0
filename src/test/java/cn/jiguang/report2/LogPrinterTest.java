package cn.jiguang.report2;

import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogPrinterTest {
    // an error logged with its exception hands the exception on to the console log
    @Test
    public void errorThrowableKeepsTheException() {
        Exception error = new IllegalStateException("broken");
        ShadowLog.clear();

        LogHelper.errorThrowable("tag", "failed", error);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertSame(error, logs.get(logs.size() - 1).throwable);
    }
}
