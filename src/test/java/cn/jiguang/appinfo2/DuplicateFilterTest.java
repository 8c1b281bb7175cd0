/*
 * Checks that the shared DuplicateFilter treats a message bundle as new the first time and as a
 * duplicate the second time, while a bundle with no id is not flagged.
 */
package cn.jiguang.appinfo2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DuplicateFilterTest {
    @Test
    public void aMessageBundleIsDeliveredOnce() {
        Bundle message = new Bundle();
        // both ids are read under the hidden key, "" here
        message.putLong("", 4711L);
        assertFalse(DuplicateFilter.getInstance().isDuplicate(message));
        assertTrue(DuplicateFilter.getInstance().isDuplicate(message));
        // An empty bundle carries no id to match, so it is never reported as seen.
        assertFalse(DuplicateFilter.getInstance().isDuplicate(new Bundle()));
    }
}
