/*
 * Checks three NotificationHelper rules under Robolectric: how a message id becomes a notify id,
 * that an intent with no extras passes the validity check, and which icon a notification gets when
 * it brings none of its own.
 */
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
        // An empty id yields 0, which is not the Adler-32 checksum of no bytes (that checksum
        // starts at 1).
        assertEquals(0, NotificationHelper.parseNotifyId("", 0));
        assertEquals(1234, NotificationHelper.parseNotifyId("1234", 0));
        Adler32 adler = new Adler32();
        adler.update("msg-a".getBytes());
        // A non-numeric id takes the Adler-32 checksum, cast to int and made non-negative with
        // Math.abs.
        assertEquals(Math.abs((int) adler.getValue()), NotificationHelper.parseNotifyId("msg-a", 0));
    }

    @Test
    public void anIntentWithoutMessageDataNeedsNoCheck() {
        assertTrue(NotificationHelper.isValidIntent(RuntimeEnvironment.getApplication(), new Intent()));
    }

    // A notification without an icon of its own takes the app's icon (the manifest's), not report 972.
    @Test
    public void aNotificationWithoutItsOwnIconTakesTheAppsIcon() {
        NotificationIcon icon = NotificationHelper.a(RuntimeEnvironment.getApplication(), null, "", "", "m1", "");
        // 101 is the icon type the helper reports for this fallback.
        assertEquals(101, icon.getType());
        assertEquals(game.client.android.app.R.mipmap.ic_launcher, icon.getResId());
    }
}
