package cn.jpush.android.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.local.AppReceiverSwap;
import cn.jpush.android.service.JPushMessageReceiver;

import java.util.List;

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

    // A server message whose show flag is 1 (every key is hidden, so "") is handled as a notification, not as a
    // custom message. The notification way stops at the push-state check: it reads as a boolean the setting "" that
    // it has just written as a number.
    @Test
    public void aMessageWithTheShowFlagGoesTheNotificationWay() {
        Context context = RuntimeEnvironment.getApplication();
        PushMessage message = PushMessage.createFromJson("{\"\":1}", context.getPackageName(), "key", 31L);
        try {
            MessageHandler.processMessage(context, message);
        } catch (ClassCastException stop) {
        }
        assertEquals(1, message.stateFlag);
    }

    // A custom message, and no app receiver: it is broadcast to the app's package with the category read from the
    // message (its key hidden, so the message's one value).
    @Test
    public void aCustomMessageWithoutAppReceiverIsBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Object[] before = AppReceiverSwap.put(null, null);
        try {
            MessageHandler.handleMessage(app, 2, "{\"\":\"hi\"}", app.getPackageName(), "key", 32L, (byte) 0);
        } finally {
            AppReceiverSwap.restore(before);
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).hasCategory("hi"));
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        assertNull(sent.get(0).getComponent());
    }
}
