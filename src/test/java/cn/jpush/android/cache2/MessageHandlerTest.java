package cn.jpush.android.cache2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {
    // the app's receiver, as an app declares it in its manifest
    public static class AppReceiver extends JPushMessageReceiver {
        static CustomMessage got;

        @Override
        public void onMessage(Context context, CustomMessage message) {
            got = message;
        }
    }

    @Test
    public void aCustomMessageGoesToTheAppsReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).addReceiverIfNotPresent(new ComponentName(context, AppReceiver.class));
        PushMessage message = new PushMessage();
        message.msgId = "m1";
        message.rawJson = "{}";
        MessageHandler.notifyReceiver(context, message);
        assertNotNull(AppReceiver.got);
    }
}
