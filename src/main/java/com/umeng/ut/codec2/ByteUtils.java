package com.umeng.ut.codec2;

public class ByteUtils {
    // the int's four bytes, high byte first
    public static byte[] getBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
