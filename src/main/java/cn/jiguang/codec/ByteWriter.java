package cn.jiguang.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Big-endian writer of an entry's bytes
class ByteWriter {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    void writeInt(int value) {
        try {
            this.out.writeInt(value);
        } catch (IOException ignored) {
            // a ByteArrayOutputStream does not fail
        }
    }

    byte[] toByteArray() {
        return this.bytes.toByteArray();
    }
}
