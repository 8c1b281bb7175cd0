package cn.jiguang.report2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jiguang.device.ContextHolder;
import cn.jiguang.internal.JConstants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogFileWriterTest {
    @Test
    public void fileLoggingWritesItsOwnDirectoryAndClearingLeavesOtherFiles() throws Exception {
        // the core keeps the first context it was given (an earlier test's, in a shared run)
        Context context = ContextHolder.getContext(RuntimeEnvironment.getApplication());
        File other = new File(context.getFilesDir(), "other.txt");
        assertTrue(other.createNewFile());
        File logFile = new File(new File(context.getFilesDir(), LogFileWriter.dirName), LogFileWriter.fileName);
        LogFileWriter.isTimeExpired = true;
        try {
            LogHelper.warn("LogFileWriterTest", "written to the log file");
            for (int i = 0; i < 100 && logFile.length() == 0; i++) {
                Thread.sleep(20L);
            }
            assertTrue(logFile.length() > 0);
            Thread.sleep(200L);

            // file logging off, as applyConfig turns it off before clearing
            LogFileWriter.isTimeExpired = false;
            LogFileWriter.clearLogDir();
            assertFalse(logFile.getParentFile().exists());
            assertTrue(other.exists());
        } finally {
            LogFileWriter.isTimeExpired = false;
        }
    }
}
