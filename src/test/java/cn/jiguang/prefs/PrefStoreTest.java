/*
 * Checks that PrefStore.reportAsync stores a string under code 1015 and that getStringForCode
 * reads it back once the background write lands.
 */
package cn.jiguang.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.jiguang.device.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {
    @Test
    public void reportAsyncStoresTheValueOfItsCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.getContext(context);
        PrefStore.reportAsync(context, 1015, "value", false);
        // The write happens off this thread, so the loop polls at most 100 times, 20 ms apart, for
        // about 2 s, and stops as soon as the value is non-empty.
        for (int i = 0; i < 100 && PrefStore.getStringForCode(context, 1015, false).isEmpty(); i++) {
            Thread.sleep(20L);
        }
        assertEquals("value", PrefStore.getStringForCode(context, 1015, false));
    }
}
