package cn.jpush.android.tagalias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.action2.JPushActionHandler;
import cn.jpush.android.api.CallBackParams;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TagAliasManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Object[] result = new Object[3];

    private CallBackParams request(long sequence) {
        Set<String> tags = Collections.singleton("vip");
        return new CallBackParams("alice", tags, (code, alias, got) -> {
            result[0] = code;
            result[1] = alias;
            result[2] = got;
        }, sequence, 0, 0);
    }

    @Test
    public void aReplyReachesTheCallbackOfItsSequenceOnce() {
        TagAliasManager.getInstance().addCallback(context, 41L, request(41L));
        TagAliasManager.getInstance().onReceive(context, 41L, 0, new Intent("reply"));
        assertEquals(0, result[0]);
        assertEquals("alice", result[1]);
        assertEquals(Collections.singleton("vip"), result[2]);
        assertNull(TagAliasManager.getInstance().getCallBackParams(41L));
    }

    @Test
    public void aTimeoutReachesTheCallbackWithItsCode() {
        TagAliasManager.getInstance().addCallback(context, 42L, request(42L));
        // the time-out intent's action is the hidden one, "" here
        TagAliasManager.getInstance().onReceive(context, 42L, JPushInterface.ErrorCode.TIMEOUT, new Intent(""));
        assertEquals(JPushInterface.ErrorCode.TIMEOUT, result[0]);
    }

    // The old-style call: its time-out at the core goes from the push plug-in as a broadcast to TagAliasReceiver,
    // which reads the sequence under the hidden key it is written with and hands it to the waiting callback.
    @Test
    public void anOldStyleTimeOutReachesTheCallbackThroughTheReceiver() {
        JPushInterface.setAliasAndTags(context, "alice", Collections.singleton("vip"), (code, alias, got) -> {
            result[1] = alias;
            result[2] = got;
        });
        long sequence = (Long) TagAliasManager.getInstance().getCallbacks().keySet().iterator().next();
        // the receiver is registered under the package name plus a hidden suffix, a permission the manifest can't name
        shadowOf((Application) context).grantPermissions(context.getPackageName());

        new JPushActionHandler().dispatchTimeOutMessage(context, JPushInterface.SDK_NAME, sequence, 10);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("alice", result[1]);
        assertEquals(Collections.singleton("vip"), result[2]);
        assertNull(TagAliasManager.getInstance().getCallBackParams(sequence));
    }
}
