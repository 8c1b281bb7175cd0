package cn.jpush.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.api.RecordingAction;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.data.JPushLocalNotification;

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

    // The local notification goes to the core's service task as the hidden action "", which is also the first action
    // that task compares (the app-key start): it finds no app key in the bundle and answers 10003 to the SDKs' plug-ins.
    // Neither the push layer (its handleAction returns on an empty action) nor the local-notification store is reached.
    @Test
    public void aLocalNotificationReachesTheCoreServiceTaskAsTheAppKeyStart() throws Exception {
        ActionDispatcher.getInstance().registerAction("JOB1-LOCAL", RecordingAction.class.getName());
        RecordingAction plugin = (RecordingAction) ActionDispatcher.actionMap.get("JOB1-LOCAL");
        JPushLocalNotification notification = new JPushLocalNotification();
        notification.setNotificationId(5);
        notification.setBroadcastTime(System.currentTimeMillis());

        JPushInterface.addLocalNotification(context, notification);

        assertTrue(plugin.awaitEvent(0, 10003));
    }
}
