package cn.jiguang.codec;

/**
 * An entry of the binary codec: read from and written to a byte stream field by field.
 */
abstract class BaseEntry {

    abstract void read(ByteReader reader);

    abstract void write(ByteWriter writer, WriteOption option, boolean hasNeg);

    abstract String describe();

    @Override
    public String toString() {
        return describe();
    }
}
