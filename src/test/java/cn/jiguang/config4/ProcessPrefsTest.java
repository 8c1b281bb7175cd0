package cn.jiguang.config4;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessPrefsTest {
    @Test
    public void theProcessCounterIsKeptInItsPrefs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Field prefs = ProcessPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        try {
            assertEquals(0, ProcessPrefs.getCountValue(context));
            ProcessPrefs.setCountValue(context, 3);
            assertEquals(3, ProcessPrefs.getCountValue(context));
        } finally {
            // the prefs kept hold the counter under the key "" that the core start reads as a flag: later tests start anew
            prefs.set(null, null);
        }
    }
}
