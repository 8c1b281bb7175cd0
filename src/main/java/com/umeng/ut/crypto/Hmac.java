/*
 * Produces a lowercase hex keyed signature. sign derives a key with buildKey and hands it to
 * hmacHex, which converts key and text with the platform default charset, runs hmac and
 * hex-encodes the bytes. hmac is the standard HMAC construction over a 64-byte block, and digest
 * does every hash with an algorithm named through StringDecryptor. Exceptions along the way end in
 * a fallback string from StringDecryptor rather than propagating.
 */
package com.umeng.ut.crypto;

import apkmanager.stringen.v1.StringDecryptor;

import java.security.MessageDigest;

public class Hmac {
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String hmacHex(String key, String content) {
        try {
            byte[] bs = hmac(key.getBytes(), content.getBytes());
            // A null hmac result also maps to the fallback string.
            return bs != null ? toHexString(bs) : StringDecryptor._se_v1("").intern();
        } catch (Exception ex) {
            Logger2.logDebug("", ex);
        }
        return StringDecryptor._se_v1("").intern();
    }

    /**
     * Null input or an unavailable algorithm gives null, which is logged when logging is on.
     */
    private static byte[] digest(byte[] bytes) {
        if (bytes != null) {
            try {
                MessageDigest instance = MessageDigest.getInstance(StringDecryptor._se_v1("").intern());
                instance.update(bytes);
                return instance.digest();
            } catch (Exception ex) {
                Logger2.logError("", ex);
            }
        }
        return null;
    }

    // HMAC over a 64-byte block: hash(key ^ outer pad, hash(key ^ inner pad, data))
    private static byte[] hmac(byte[] key, byte[] data) {
        int i;
        int i2;
        byte[] innerPad = new byte[64];
        byte[] outerPad = new byte[64];
        for (i = 0; i < 64; i++) {
            // 54 (0x36) and 92 (0x5C) are the HMAC inner and outer pad bytes.
            innerPad[i] = (byte) 54;
            outerPad[i] = (byte) 92;
        }
        byte[] paddedKey = new byte[64];
        // Keys longer than the block are hashed first, as HMAC requires.
        byte[] keyBytes = key.length > 64 ? digest(key) : key;
        for (i2 = 0; i2 < keyBytes.length; i2++) {
            paddedKey[i2] = keyBytes[i2];
        }
        if (keyBytes.length < 64) {
            for (i2 = keyBytes.length; i2 < 64; i2++) {
                paddedKey[i2] = (byte) 0;
            }
        }
        byte[] innerKeyPad = new byte[64];
        for (i = 0; i < 64; i++) {
            innerKeyPad[i] = (byte) (paddedKey[i] ^ innerPad[i]);
        }
        byte[] buffer = new byte[(data.length + 64)];
        for (i = 0; i < 64; i++) {
            buffer[i] = innerKeyPad[i];
        }
        for (i = 0; i < data.length; i++) {
            buffer[i + 64] = data[i];
        }
        // If digest returns null here, the next data.length throws NullPointerException, which
        // hmacHex catches.
        data = digest(buffer);
        byte[] outerKeyPad = new byte[64];
        for (i = 0; i < 64; i++) {
            outerKeyPad[i] = (byte) (paddedKey[i] ^ outerPad[i]);
        }
        buffer = new byte[(data.length + 64)];
        for (i = 0; i < 64; i++) {
            buffer[i] = outerKeyPad[i];
        }
        for (i = 0; i < data.length; i++) {
            buffer[i + 64] = data[i];
        }
        return digest(buffer);
    }

    // adds each of the first 32 bytes' index to it; a shorter key yields null
    private static String buildKey() {
        byte[] bytes = StringDecryptor._se_v1("").intern().getBytes();
        try {
            // For example, a byte 65 at index 2 becomes 67. When buildKey returns null, hmacHex
            // throws on key.getBytes and returns the fallback string.
            for (byte b = (byte) 0; b < (byte) 32; b++) {
                bytes[b] = (byte) (bytes[b] + b);
            }
            return toHexString(bytes);
        } catch (Exception ex) {
            return null;
        }
    }

    public static String sign(String text) {
        return hmacHex(buildKey(), text);
    }

    private static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first, so byte 0xAF becomes "af".
            stringBuilder.append(hexDigits[(bytes[i] & 240) >>> 4]);
            stringBuilder.append(hexDigits[bytes[i] & 15]);
        }
        return stringBuilder.toString();
    }
}
