/*
 * Checks that the answer to a request comes back to the plug-in that sent it. The request is
 * recorded in EventSender under its request id 4242. A server packet with the same command and id
 * is then fed straight to PacketParser, and the registered RecordingAction must receive that
 * packet's body.
 */
package cn.jiguang.action2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.jiguang.api.RecordingAction;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.packet.PacketParser;
import cn.jiguang.socket.NioConnection;
import cn.jpush.android.helper.JCoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventSenderTest {
    @Test
    public void theAnswerToARequestGoesBackToTheSdkThatSentIt() throws Exception {
        Context context = ContextHolder.getContext(RuntimeEnvironment.getApplication());
        // Registering by class name puts a RecordingAction instance into the static actionMap, and
        // the test reads it back there to see what it received.
        ActionDispatcher.getInstance().registerAction("JOB6", RecordingAction.class.getName());
        RecordingAction action = (RecordingAction) ActionDispatcher.actionMap.get("JOB6");

        // command 10 keeps the caller's request id as the packet's id
        JCoreHelper.sendRequest(context, "JOB6", 10, 1, 4242L, 20000L, new byte[]{9});
        assertEquals("JOB6", EventSender.getInstance().getEvent(4242L).sdkName);

        byte[] answer = cn.jiguang.packet.PacketParserTest.serverPacket(context, 10, 4242L, new byte[]{7});
        PacketParser.handlePacket(new NioConnection(8128, 20), context, answer);

        // Exactly one message is expected, with fields in RecordingAction's order (name, cmd,
        // eventId, requestId, body): index 1 is command 10, index 3 is request id 4242 and index 4
        // is the body {7}.
        assertEquals(1, action.messages.size());
        assertEquals(10, action.messages.get(0)[1]);
        assertEquals(4242L, action.messages.get(0)[3]);
        assertArrayEquals(new byte[]{7}, (byte[]) action.messages.get(0)[4]);
    }
}
