package cn.jiguang.codec;

import java.nio.ByteBuffer;

// Big-endian reader over the bytes of an entry
class ByteReader {
    private final ByteBuffer buffer;

    ByteReader(byte[] bytes) {
        this.buffer = ByteBuffer.wrap(bytes);
    }

    int readInt() {
        return this.buffer.getInt();
    }
}
