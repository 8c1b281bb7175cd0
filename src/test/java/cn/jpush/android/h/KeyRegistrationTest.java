package cn.jpush.android.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.bridge.ReceiverHandler;
import cn.jpush.android.message.PushEvent;
import cn.jpush.android.service.PushManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import remote.push.aidl.RemoteEvent;

@RunWith(RobolectricTestRunner.class)
public class KeyRegistrationTest {
    // A 24-character key is sent to the vendor service and its callback waits under the request's sequence; the
    // service's answer that carries that sequence (under the hidden key, "") reaches the callback, once.
    @Test
    public void theAnswerWithTheSequenceReachesTheWaitingCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PushEvent[] got = new PushEvent[1];
        Field enabled = PushManager.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        Object wasEnabled = enabled.get(null);
        try {
            a_2.a(context, "abcdefghijklmnopqrstuvwx", event -> got[0] = event);
        } finally {
            enabled.set(null, wasEnabled); // the send found no vendor service here and remembered it
        }
        long sequence = a_2.pending.keySet().iterator().next();

        Bundle data = new Bundle();
        data.putLong("", sequence);
        new ReceiverHandler().call(new RemoteEvent("answer", data));

        assertEquals(0, got[0].getActionId());
        assertEquals("answer", got[0].extra);
        assertTrue(a_2.pending.isEmpty());
    }
}
