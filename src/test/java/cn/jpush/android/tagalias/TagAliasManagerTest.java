package cn.jpush.android.tagalias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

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
}
