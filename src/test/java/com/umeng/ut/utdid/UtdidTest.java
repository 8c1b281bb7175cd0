/*
 * Tests the device-id path: UtdidManager's lookup and cache, UtdidStore's stored value and refresh
 * timing, ResponseValidator and ResponseResult for server replies, and DelayedTask's static
 * running flag. Several tests read UtdidStore afterwards to confirm that a failed step stored
 * nothing.
 */
package com.umeng.ut.utdid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.ut.a.b.a_2;
import com.umeng.ut.http.DelayedTask;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtdidTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdIsNotMadeWhileItsCharsetNameIsHidden() {
        // Making the id ends in Base642.encodeToString, whose charset name is hidden (""): it throws, so
        // UtdidManager answers "" and keeps nothing, and no sync is started.
        assertEquals("", UtdidManager.getInstance().getUtdid(context));
        assertEquals("", UtdidManager.getInstance().getCachedUtdid());
        assertNull(UtdidStore.getInstance(context).getStoredValue());
    }

    @Test
    public void replyThatFailsValidationIsNotKept() {
        a_2 reply = new a_2();
        // Validation is expected to fail for this body and the signature "sig", and the store must
        // stay empty afterwards.
        reply.data = "{\"\":{\"\":\"AAAAAAAAAAAAAAAAAAAAAAAA\"}}".getBytes();
        reply.signature = "sig";
        assertFalse(ResponseValidator.isValidResponse(reply));
        assertNull(UtdidStore.getInstance(context).getStoredValue());
    }

    @Test
    public void statusCodesBelowZeroOr10012AreInvalid() {
        // Only three codes are checked: 0 passes, while -1 and 10012 fail.
        assertTrue(ResponseResult.isValidStatus(0));
        assertFalse(ResponseResult.isValidStatus(-1));
        assertFalse(ResponseResult.isValidStatus(10012));
    }

    @Test
    public void syncThatIsNotDueLeavesTheTaskFreeToRunAgain() throws Exception {
        UtdidStore store = UtdidStore.getInstance(context);
        store.shouldRefresh(); // the first call takes the sync; a second within the interval is not due
        assertFalse(store.shouldRefresh());
        // Run while no refresh is due, the task must reset its running flag, or no later sync
        // could start.
        new DelayedTask(context).run();
        // running is a private static field, so it is read by reflection with a null target.
        Field running = DelayedTask.class.getDeclaredField("running");
        running.setAccessible(true);
        assertFalse((Boolean) running.get(null));
    }
}
