/*
 * Checks that obtainId makes a non-empty id when none is stored, and that the static idSource
 * reads 0 afterwards.
 */
package cn.jiguang.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationIdStoreTest {

    @Test
    public void makesANewIdWhenNoneIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        String id = NotificationIdStore.obtainId(context);
        assertFalse(TextUtils.isEmpty(id));
        assertEquals(0, NotificationIdStore.idSource);
    }
}
