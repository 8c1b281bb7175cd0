/*
 * Holds one int that is read big-endian from the reader when the object is built; write emits
 * those same four bytes and ignores the option and flag.
 */
package cn.jiguang.codec;

// The notification id nested in an ExtendedEntry
class NotificationIdStore extends BaseEntry {
    private int id;

    NotificationIdStore(ByteReader reader) {
        read(reader);
    }

    @Override
    void read(ByteReader reader) {
        this.id = reader.readInt();
    }

    @Override
    void write(ByteWriter writer, WriteOption option, boolean hasNeg) {
        writer.writeInt(this.id);
    }

    @Override
    String describe() {
        return String.valueOf(this.id);
    }
}
