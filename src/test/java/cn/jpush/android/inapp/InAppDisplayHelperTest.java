package cn.jpush.android.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.cache3.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppDisplayHelperTest {
    @Test
    public void waitsOutTheRestOfTheGapAndKeepsTheDurationInMilliseconds() {
        Context context = RuntimeEnvironment.getApplication();
        // The last popup closed a second ago: of a 5 s gap about 4 s are left.
        PrefsStore.setLong(context, System.currentTimeMillis() - 1000L);
        long left = InAppDisplayHelper.getRemainingWait(context, 5000L);
        assertTrue(left > 3000L && left <= 4000L);
        // None before: the whole gap.
        PrefsStore.setLong(context, -1L);
        assertEquals(5000L, InAppDisplayHelper.getRemainingWait(context, 5000L));

        // A web popup shown for 10 s (the message stores it in ms already).
        PushMessage message = new PushMessage();
        message.displayDuration = 10000;
        InAppDisplayHelper.initParams(context, message, 40);
        assertEquals(10000f, InAppDisplayHelper.getCachedParams(context, 40).getDisplayDuration(), 0f);
    }
}
