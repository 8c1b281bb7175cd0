package game.client.android.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import cn.jiguang.internal.ActionManager;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemBroadcastReceiverTest {
    @Test
    public void thePushStartActionRegistersThePushAndAnUnknownActionIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        ActionManager.getActionMap().remove(JPushInterface.SDK_NAME); // registered by an earlier start of the run
        SystemBroadcastReceiver receiver = new SystemBroadcastReceiver();
        receiver.onReceive(app, new Intent("some.other.ACTION"));
        assertFalse(ActionManager.getActionMap().containsKey(JPushInterface.SDK_NAME));
        // both of the receiver's actions are hidden (""), so the first branch, the push start, is the one reached
        receiver.onReceive(app, new Intent(""));
        assertTrue(ActionManager.getActionMap().containsKey(JPushInterface.SDK_NAME));
    }
}
