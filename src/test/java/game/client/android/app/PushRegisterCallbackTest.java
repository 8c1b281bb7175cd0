package game.client.android.app;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.umeng.ut.utdid.UtdidManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushRegisterCallbackTest {
    private static boolean logged(int type, String msg) {
        // the tag and the message prefixes are hidden (""): the log line is the values alone
        return ShadowLog.getLogsForTag("").stream().anyMatch(l -> l.type == type && l.msg.equals(msg));
    }

    @Test
    public void startRegistersAndLogsTheFailureItGot() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // the device id cannot be made while its charset name is hidden, so the agent answers code -1
        assertTrue(logged(Log.ERROR, "-1no device id"));
    }

    @Test
    public void withADeviceIdTheRegisterRequestIsTriedAndItsFailureLogged() throws Exception {
        Field id = UtdidManager.class.getDeclaredField("utdid");
        id.setAccessible(true);
        id.set(UtdidManager.getInstance(), "device-1"); // the id that can't be made here
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
        } finally {
            id.set(UtdidManager.getInstance(), "");
        }
        // RegisterCommand.createRequest logs what it lacks (app key, device token) beside the app's version
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.ERROR && l.msg.endsWith(" :1.0")));
        assertTrue(logged(Log.ERROR, "-2register request not built"));
    }

    @Test
    public void successLogsTheDeviceToken() {
        new PushRegisterCallback(null).onSuccess("token1");
        assertTrue(logged(Log.INFO, "token1"));
    }
}
