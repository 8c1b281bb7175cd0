package cn.jpush.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jpush.android.cache.SettingsCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JPushInterfaceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stopAndResumeChangeTheStatus() {
        assertFalse(JPushInterface.isPushStopped(context));
        JPushInterface.stopPush(context);
        assertTrue(JPushInterface.isPushStopped(context));
        JPushInterface.resumePush(context);
        assertFalse(JPushInterface.isPushStopped(context));
    }

    @Test
    public void maxNotificationCountIsKept() {
        JPushInterface.setMaxNotificationCount(context, 3);
        assertEquals(3, SettingsCache.getNotificationNum(context));
    }
}
