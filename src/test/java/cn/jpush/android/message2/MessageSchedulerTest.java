package cn.jpush.android.message2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.cache3.MessageCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.report.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class MessageSchedulerTest {
    @Test
    public void theMessagesPictureIsCheckedAtTheServerAndRefusedForItsType() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ReportServer server = new ReportServer()) {
            server.setReply("picture bytes");
            String url = "http://" + server.hostAndPort() + "/banner.png";
            PushMessage message = new PushMessage();
            message.msgId = "inapp-picture-1";
            message.msgType = 30;
            message.inAppMsgType = 2;
            message.expireTime = System.currentTimeMillis() + 60000L;
            // the picture sits under the key the code reads (hidden, so "")
            message.inAppMsgData = new JSONObject().put("", url).toString();

            MessageScheduler.getInstance().processReceived(context, message, message.msgId);
            assertNotNull(MessageCache.getInstance().findById(message.msgId));
            MessageScheduler.getInstance().dispatch(context);
            for (int i = 0; i < 300 && MessageCache.getInstance().findById(message.msgId) != null; i++) {
                Thread.sleep(10L);
            }

            // One request: the type check. Its answer carries no content type, and the allowed types are hidden (""),
            // so the picture is never downloaded and the message leaves the cache.
            assertEquals(1, server.requests().size());
            assertEquals("/banner.png", server.requests().get(0).path);
            assertNull(MessageCache.getInstance().findById(message.msgId));
        }
    }
}
