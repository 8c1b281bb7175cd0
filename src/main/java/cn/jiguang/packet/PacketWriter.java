/*
 * Builds a packet in a heap ByteBuffer, whose default big-endian order gives network byte order.
 * The sequential writers grow the buffer as needed. The At variants overwrite an earlier position,
 * e.g. a length placeholder written with writeU16(0) and patched once size() is known. toByteArray
 * copies only the bytes written so far.
 */
package cn.jiguang.packet;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

// Big-endian writer of the protocol's packets (PacketUtil, RequestDispatcher, the UDP probe of DeviceRegister):
// unsigned fields of 1, 2, 4 and 8 bytes, length-prefixed strings, and the length patched in at the end.
public class PacketWriter {
    private ByteBuffer buffer;

    public PacketWriter(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
    }

    private void ensure(int more) {
        if (buffer.remaining() < more) {
            // Growth at least doubles: a 16-byte buffer holding 10 bytes and asked for 20 more
            // becomes max(32, 30) = 32 bytes. flip then put copies the 10 written bytes and leaves
            // the position at 10.
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + more));
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public void writeU8(int value) {
        ensure(1);
        buffer.put((byte) value);
    }

    /**
     * The At writers neither grow the buffer nor move the position; the index must lie within the
     * current capacity or an IndexOutOfBoundsException follows.
     */
    public void writeU8At(int value, int position) {
        buffer.put(position, (byte) value);
    }

    public void writeU16(int value) {
        ensure(2);
        // The cast keeps the low 16 bits, so 70000 is written as 4464; writeU8 and writeU32
        // truncate the same way.
        buffer.putShort((short) value);
    }

    public void writeU16At(int value, int position) {
        buffer.putShort(position, (short) value);
    }

    public void writeU32(long value) {
        ensure(4);
        buffer.putInt((int) value);
    }

    public void writeU64(long value) {
        ensure(8);
        buffer.putLong(value);
    }

    public void writeBytes(byte[] data) {
        ensure(data.length);
        buffer.put(data);
    }

    public void writeString(String value) {
        // null is written as a zero length. The prefix counts UTF-8 bytes, not chars: "é" is
        // written as 00 02 followed by two bytes.
        byte[] data = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        writeU16(data.length);
        writeBytes(data);
    }

    public int size() {
        return buffer.position();
    }

    public byte[] toByteArray() {
        byte[] out = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, out, 0, out.length);
        return out;
    }
}
