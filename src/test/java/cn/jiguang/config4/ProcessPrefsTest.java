package cn.jiguang.config4;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessPrefsTest {
    @Test
    public void theProcessCounterIsKeptInItsPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, ProcessPrefs.getCountValue(context));
        ProcessPrefs.setCountValue(context, 3);
        assertEquals(3, ProcessPrefs.getCountValue(context));
    }
}
