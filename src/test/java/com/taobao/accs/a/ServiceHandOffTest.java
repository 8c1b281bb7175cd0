/*
 * Tests a_2.a against Robolectric's bind shadows. One test binds a Messenger-backed binder, reads
 * back the intent that reaches its handler and looks for a success alarm. The other makes the
 * component unbindable and expects a failure alarm in AppMonitor.Alarm.alarms.
 */
package com.taobao.accs.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ServiceHandOffTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void boundServiceGetsTheIntent() {
        ComponentName service = new ComponentName(app.getPackageName(), "app.PushService");
        final List<Intent> received = new ArrayList<>();
        // The handler is tied to the main looper, so the intent is only seen once that looper is
        // idled below.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add((Intent) msg.getData().getParcelable(""));
            }
        });
        // A bind to this component yields the messenger's binder, so messages sent over it reach
        // the handler above.
        shadowOf(app).setComponentNameAndServiceForBindService(service, messenger.getBinder());
        // Android gives no disconnect callback for an unbind; Robolectric would, and b_2 unbinds again in it.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        Intent intent = new Intent("push").setComponent(service);

        a_2.a(app, intent);
        // Runs the queued main-looper messages, including the handler's delivery, before the
        // assertions read received.
        ShadowLooper.idleMainLooper();

        assertEquals("push", received.get(0).getAction());
        assertTrue(AppMonitor.Alarm.alarms.contains("/ success app.PushService"));
    }

    @Test
    public void unbindableServiceIsReportedAsFailure() {
        ComponentName service = new ComponentName(app.getPackageName(), "app.Missing");
        // Every bind to this component now fails, which sends a_2.a down its failure path.
        shadowOf(app).declareComponentUnbindable(service);
        Intent intent = new Intent().setComponent(service);
        a_2.a(app, intent);
        // A null context is passed as well; any throw here would fail the test.
        a_2.a(null, intent);
        // The failure alarm text is expected to hold the intent's toString and the code -2.
        assertTrue(AppMonitor.Alarm.alarms.contains("/ fail " + intent + " -2 "));
    }
}
