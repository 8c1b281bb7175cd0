/*
 * Checks the bytes PacketEncoder.buildFullPacket produces: an 11-byte header, then a
 * length-prefixed payload only when the message is not empty.
 */
package cn.jpush.android.protocol;

import static org.junit.Assert.assertArrayEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class PacketEncoderTest {
    @Test
    public void theAckCarriesCodeFlagAndMessageId() {
        // 2-byte code, 1-byte flag, 8-byte message id; no payload when the message is empty
        byte[] expected = ByteBuffer.allocate(11).putShort((short) 0).put((byte) 2).putLong(77L).array();
        assertArrayEquals(expected, PacketEncoder.buildFullPacket(0, (byte) 2, 77L, ""));
    }

    @Test
    public void aPayloadFollowsWithItsLength() {
        byte[] packet = PacketEncoder.buildFullPacket(0, (byte) 0, 1L, "ok");
        // Skips the 11-byte header; the payload length follows as two big-endian bytes (0, 2),
        // then the bytes of "ok".
        ByteBuffer tail = ByteBuffer.wrap(packet, 11, packet.length - 11);
        assertArrayEquals(new byte[]{0, 2, 'o', 'k'}, new byte[]{tail.get(), tail.get(), tail.get(), tail.get()});
    }
}
