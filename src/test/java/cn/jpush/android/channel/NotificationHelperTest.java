package cn.jpush.android.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.zip.Adler32;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    @Test
    public void aNotifyIdIsTheNumberOrElseTheChecksumOfTheId() {
        assertEquals(0, NotificationHelper.parseNotifyId("", 0));
        assertEquals(1234, NotificationHelper.parseNotifyId("1234", 0));
        Adler32 adler = new Adler32();
        adler.update("msg-a".getBytes());
        assertEquals(Math.abs((int) adler.getValue()), NotificationHelper.parseNotifyId("msg-a", 0));
    }

    @Test
    public void anIntentWithoutMessageDataNeedsNoCheck() {
        assertTrue(NotificationHelper.isValidIntent(RuntimeEnvironment.getApplication(), new Intent()));
    }
}
