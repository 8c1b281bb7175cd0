/*
 * Builds packets the way the server sends them and checks that PacketParser.handlePacket routes a
 * command-3 packet to the plug-in registered as "JOB5", while command 99 reaches no plug-in.
 * RecordingAction logs each delivery as an array whose slot 1 holds the command and slot 4 the
 * body.
 */
package cn.jiguang.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.api.RecordingAction;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.TcpCipher;
import cn.jiguang.socket.NioConnection;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PacketParserTest {

    // a packet as the server sends it: 20-byte header, body under the cipher the header names (2), or plain when
    // the client's key is empty (its digest's name is hidden here), as PacketParser then reads it
    public static byte[] serverPacket(Context context, int cmd, long rid, byte[] body) throws Exception {
        String key = PacketUtil.getKey(context);
        byte[] sealed = TextUtils.isEmpty(key) ? body : new TcpCipher().encrypt(body, key);
        ByteBuffer out = ByteBuffer.allocate(20 + sealed.length);
        // The first short is the whole packet length with bit 0x8000 set: a plain three-byte body
        // gives 23, written as 0x8017. It is followed by the byte 1, the command byte and the
        // 8-byte rid, which leaves the position at 12.
        out.putShort((short) ((20 + sealed.length) | 0x8000)).put((byte) 1).put((byte) cmd).putLong(rid);
        // This absolute put does not move the position. It overwrites byte 4, the rid's top byte,
        // with the cipher number 2; for rids 77 and 78 that byte was already 0.
        out.put(4, (byte) 2);
        // Eight zero bytes bring the header to 20 bytes before the body.
        out.putLong(0L).put(sealed);
        return out.array();
    }

    @Test
    public void aServerPacketGoesToThePlugInOfItsCommandAnUnknownCommandToNone() throws Exception {
        Context context = ContextHolder.getContext(RuntimeEnvironment.getApplication());
        ActionDispatcher.getInstance().registerAction("JOB5", RecordingAction.class.getName());
        RecordingAction action = (RecordingAction) ActionDispatcher.actionMap.get("JOB5");
        byte[] push = {1, 2, 3};

        assertTrue(PacketParser.handlePacket(new NioConnection(8128, 20), context, serverPacket(context, 3, 77, push)));
        // The return value for the unknown command is not checked. Only the message count, which
        // must stay at 1, shows that no plug-in received it.
        PacketParser.handlePacket(new NioConnection(8128, 20), context, serverPacket(context, 99, 78, push));

        assertEquals(1, action.messages.size());
        assertEquals(3, action.messages.get(0)[1]);
        // The body reaches the plug-in unchanged, so whatever cipher sealed it has been undone by
        // the parser.
        assertArrayEquals(push, (byte[]) action.messages.get(0)[4]);
    }
}
