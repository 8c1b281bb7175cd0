package cn.jiguang.device;

/**
 * Byte-array form of the hidden strings: the callers keep their text as bytes and read it back here.
 */
public class ByteUtils {

    public static String decode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return new String(bytes);
    }
}
