package cn.jpush.android.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.action2.JPushActionHandler;
import cn.jpush.android.api.CallBackParams;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.cache2.MessageHandler;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.local.AppReceiverSwap;
import cn.jpush.android.tagalias.ActionCache;
import cn.jpush.android.tagalias.PushStatus;
import cn.jpush.android.tagalias.TagAliasManager;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JPushMessageReceiverTest {
    // the app's receiver, as an app declares it in its manifest
    public static class AppReceiver extends JPushMessageReceiver {
        JPushMessage alias;
        Object[] command;

        @Override
        public void onAliasOperatorResult(Context context, JPushMessage message) {
            alias = message;
        }

        @Override
        public void onCommandResult(Context context, int cmd, int code, String message) {
            command = new Object[]{cmd, code, message};
        }
    }

    // an app's receiver that the push layer can't make itself (no constructor without arguments)
    public static class UnmadeReceiver extends JPushMessageReceiver {
        public UnmadeReceiver(String needed) {
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppReceiver receiver = new AppReceiver();
    private Object[] before;

    @Before
    public void putTheAppsReceiver() throws Exception {
        before = AppReceiverSwap.put(AppReceiver.class.getName(), receiver);
    }

    @After
    public void putBackTheReceiver() throws Exception {
        AppReceiverSwap.restore(before);
    }

    // An alias request times out at the core: the push plug-in sends the result to the app's receiver class, whose
    // onReceive finds the request under the sequence the result carries (hidden key) and calls onAliasOperatorResult.
    @Test
    public void anAliasTimeOutReachesTheReceiverWithTheAppsSequence() {
        JPushInterface.setAlias(app, 7, "alice");
        long sequence = -1;
        for (Object entry : TagAliasManager.getInstance().getCallbacks().entrySet()) {
            Map.Entry pending = (Map.Entry) entry;
            if (((CallBackParams) pending.getValue()).sequence == 7) sequence = (Long) pending.getKey();
        }
        // what the push service records when it sends the request (its action is hidden, so not reached here)
        ActionCache.getInstance().addAction(2, 2, sequence, null, "alice", null);

        new JPushActionHandler().dispatchTimeOutMessage(app, JPushInterface.SDK_NAME, sequence, 29);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals(AppReceiver.class.getName(), result.getComponent().getClassName());
        receiver.onReceive(app, result);
        assertNotNull(receiver.alias);
        assertEquals(7, receiver.alias.getSequence());
        assertEquals("alice", receiver.alias.getAlias());
    }

    // A custom message whose receiver can't be made goes to the receiver class as an intent, which onReceive hands
    // to dispatch. Its action is written as the command result's (both hidden), so a run takes the command-result
    // branch, which comes first: onCommandResult gets the text last written under the one key "" (the extra value).
    @Test
    public void aCustomMessageSentToTheReceiverClassLandsInOnCommandResult() throws Exception {
        PushMessage message = new PushMessage();
        message.msgId = "m2";
        message.rawJson = "{}";
        message.extraValue = "extra";
        Object[] swapped = AppReceiverSwap.put(UnmadeReceiver.class.getName(), null);
        try {
            MessageHandler.notifyReceiver(app, message);
        } finally {
            AppReceiverSwap.restore(swapped);
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals(UnmadeReceiver.class.getName(), intent.getComponent().getClassName());
        receiver.onReceive(app, intent);
        assertArrayEquals(new Object[]{0, 0, "extra"}, receiver.command);
    }

    // A push-status result goes out as a command result (2007) and reaches onCommandResult. Its command, code and
    // text are written under one hidden key, so the text is what is left and the numbers read as 0.
    @Test
    public void aStatusResultReachesOnCommandResult() {
        PushStatus.handleStatusResult(app, 1, 0);
        assertNotNull(receiver.command);
        assertEquals(0, receiver.command[0]);
        assertEquals("", receiver.command[2]);
    }
}
