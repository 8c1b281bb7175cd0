/*
 * Encrypts and decrypts byte data with a symmetric cipher and converts the results to and from
 * Base64. The cipher's algorithm, transformation and key-encoding settings come from class
 * constants. encryptToBase64 and decryptFromBase64 handle the Base64 side and both pass through
 * crypt, which builds the key with buildKeyBytes and the IV from the IV string. decryptString uses
 * one string as both key and IV and turns any failure into an empty string.
 */
package cn.jiguang.reflect;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static final String keyAlgorithm = cn.jiguang.device.ByteUtils.decode(new byte[]{});

    public static final String cipherTransform = cn.jiguang.device.ByteUtils.decode(new byte[]{});

    public static final String digestAlgorithm = cn.jiguang.device.ByteUtils.decode(new byte[]{});

    public static final String fallbackString = cn.jiguang.device.ByteUtils.decode(new byte[]{});

    /**
     * Builds an object through the public constructor that matches parameterTypes. toIvSpec uses
     * it to create the IV spec, so any reflective failure reaches that caller as an exception.
     */
    private static Object newInstanceReflect(Class cls, Object[] args, Class[] parameterTypes) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return cls.getConstructor(parameterTypes).newInstance(args);
    }

    /**
     * A null result from crypt makes the String constructor throw, which lands in the catch, so a
     * failed decryption gives an empty string rather than null.
     */
    public static String decryptString(String input, String defaultKey) {
        try {
            byte[] decryptedBytes = decryptFromBase64(input, defaultKey, defaultKey);
            return new String(decryptedBytes);
        } catch (Throwable throwable) {
            LogHelper.warn("", H54dd08ac._se_v1("").intern());
            return "";
        }
    }

    public static String encryptToBase64(byte[] data, String key, String ivString) {
        return android.util.Base64.encodeToString(crypt(data, key, ivString, true), android.util.Base64.NO_WRAP);
    }

    private static IvParameterSpec toIvSpec(byte[] buffer) {
        try {
            return (IvParameterSpec) newInstanceReflect(IvParameterSpec.class, new Object[]{buffer}, new Class[]{byte[].class});
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static byte[] decryptFromBase64(String encoded, String key, String ivString) {
        byte[] decodedData = android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP);
        return crypt(decodedData, key, ivString, false);
    }

    /**
     * Synchronized on the class, so concurrent callers run one at a time. Returns null for a null
     * key and for any failure, such as a null ivString, a bad key length or a padding error,
     * because every Throwable is caught.
     */
    public synchronized static byte[] crypt(byte[] data, String key, String ivString, boolean encrypt) {
        if (key == null) {
            return null;
        }
        try {
            byte[] keyBytes = buildKeyBytes(key, H54dd08ac._se_v1("").intern());
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, keyAlgorithm);
            // If the spec cannot be built, toIvSpec gives null, and that null is passed to init
            // unchanged.
            IvParameterSpec ivSpec = toIvSpec(ivString.getBytes(H54dd08ac._se_v1("").intern()));
            Cipher cipher = Cipher.getInstance(cipherTransform);
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secretKey, ivSpec);
            return cipher.doFinal(data);
        } catch (Throwable throwable) {
            return null;
        }
    }

    // Key buffer sized by character count, filled with the encoded halves of the key string
    private static byte[] buildKeyBytes(String keyString, String encoding) throws UnsupportedEncodingException {
        // The key must encode to one byte per character. A 16-character ASCII key gives halves of
        // 8 and 8 bytes that fill all 16 slots. A wider encoding overruns the buffer and arraycopy
        // throws, which crypt reports as null.
        byte[] result = new byte[keyString.length()];
        byte[] firstHalf = keyString.substring(0, keyString.length() / 2).getBytes(encoding);
        byte[] secondHalf = keyString.substring(keyString.length() / 2).getBytes(encoding);
        System.arraycopy(firstHalf, 0, result, 0, firstHalf.length);
        System.arraycopy(secondHalf, 0, result, firstHalf.length, secondHalf.length);
        return result;
    }
}
