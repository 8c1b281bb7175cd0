package cn.jiguang.device;

// The key pairs ReportSender encrypts and decrypts its settings with (hidden in the first commit).
public class CipherKeys {
    public static final String ivA = ByteUtils.decode(new byte[]{});
    public static final String ivB = ByteUtils.decode(new byte[]{});

    public static String keyA() {
        return ByteUtils.decode(new byte[]{});
    }

    public static String keyB() {
        return ByteUtils.decode(new byte[]{});
    }
}
