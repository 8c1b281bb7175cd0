/*
 * Small string helpers: Base64 decoding, blank checks, regex stripping and hex encoding of message
 * digests. digestToHex hashes with the digest algorithm named in AesCipher and renders the bytes
 * through toHex, which looks up each nibble in hexChars.
 */
package cn.jiguang.reflect;

import apkmanager.stringen.v1.H54dd08ac;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {
    public static final String hexChars = cn.jiguang.device.ByteUtils.decode(new byte[]{});

    public static String decodeBase64(String encoded) {
        // Both getBytes and the String constructor use the platform default charset.
        return new String(android.util.Base64.decode(encoded.getBytes(), android.util.Base64.NO_WRAP));
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(data.length * 2);
        byte[] byteArray = data;
        for (byte b : byteArray) {
            appendHexByte(buffer, b);
        }
        return buffer.toString();
    }

    private static void appendHexByte(StringBuffer buffer, byte value) {
        // Masking with 15 removes sign extension. Byte 0xAB is -85, shifting gives -6, and -6 & 15
        // is 10; the low nibble is 11, so hexChars indices 10 and 11 are appended.
        int highNibble = (value >> 4) & 15;
        int lowNibble = value & 15;
        String characters = hexChars;
        buffer.append(characters.charAt(highNibble));
        buffer.append(characters.charAt(lowNibble));
    }

    public static String stripMatches(String input) {
        // Blank input, including whitespace-only input, returns an empty string without compiling
        // the pattern.
        if (isBlank(input)) {
            return "";
        }
        Pattern p = Pattern.compile(H54dd08ac._se_v1("").intern());
        Matcher m = p.matcher(input);
        return m.replaceAll("");
    }

    public static boolean isBlank(String input) {
        if (input == null) {
            return true;
        }
        if (input.length() == 0) {
            return true;
        }
        return input.trim().length() == 0;
    }

    public static String digestToHex(String input) {
        byte[] result;
        // Null or empty input returns null, as does any failure to get or run the digest.
        if (input == null || "".equals(input)) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(AesCipher.digestAlgorithm);
            digest.update(input.getBytes());
            result = digest.digest();
            return toHex(result);
        } catch (Throwable ignored) {
        }
        return null;
    }
}
