package cn.jiguang.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jiguang.device.ContextHolder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogFileWriterTest {
    // The log directory's name is hidden (""): it is the files directory itself, so clearing the log directory (file
    // logging off, as applyConfig turns it off before clearing) deletes every file the app keeps there.
    @Test
    public void clearingTheLogDirectoryEmptiesTheFilesDirectory() throws Exception {
        // the core keeps the first context it was given (an earlier test's, in a shared run)
        Context context = ContextHolder.getContext(RuntimeEnvironment.getApplication());
        File other = new File(context.getFilesDir(), "other.txt");
        assertTrue(other.createNewFile());
        assertEquals(context.getFilesDir(), new File(context.getFilesDir(), LogFileWriter.dirName));

        LogFileWriter.clearLogDir();
        assertFalse(other.exists());
    }
}
