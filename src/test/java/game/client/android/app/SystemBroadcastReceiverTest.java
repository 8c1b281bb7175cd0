package game.client.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ContextHolder;
import cn.jpush.android.service.JCommonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemBroadcastReceiverTest {
    @Test
    public void thePushStartActionStartsThePushAndAnUnknownActionIsIgnored() {
        Application app = (Application) ContextHolder.getContext(RuntimeEnvironment.getApplication());
        CoreInitializer.initSucceeded = null; // a start of an earlier test would make this one skip the service
        SystemBroadcastReceiver receiver = new SystemBroadcastReceiver();
        receiver.onReceive(app, new Intent("some.other.ACTION"));
        assertNull(shadowOf(app).peekNextStartedService());
        // both of the receiver's actions are hidden (""), so the first branch, the push start, is the one reached
        receiver.onReceive(app, new Intent(""));
        assertEquals(JCommonService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
    }
}
