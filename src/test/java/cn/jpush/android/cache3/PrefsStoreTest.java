/*
 * Checks PrefsStore round trips: getLastTimestamp reads -1 before any write and 42 after setLong,
 * and a saved delay record reads back unchanged.
 */
package cn.jpush.android.cache3;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {
    @Test
    public void storesAndReadsBackValues() {
        Context context = RuntimeEnvironment.getApplication();
        // Each Robolectric test gets a fresh application, so nothing is stored yet and the default
        // -1 comes back.
        assertEquals(-1, PrefsStore.getLastTimestamp(context));
        PrefsStore.setLong(context, 42L);
        assertEquals(42L, PrefsStore.getLastTimestamp(context));
        // The hidden keys are all "" here, so the string value takes the same slot.
        PrefsStore.saveDelayRecord(context, "token");
        assertEquals("token", PrefsStore.getDelayRecord(context));
    }
}
