/*
 * Symmetric and public-key cipher helpers. crypt builds a secret key from the session key string
 * and an IV from a second string, then runs the transformation in e in either direction. encrypt
 * and decrypt pass the same string as both key and IV, wrap the result in Base64 without line
 * breaks, and return "" on any failure. rsaEncryptToBase64 parses a Base64 X.509 public key and
 * encrypts with a caller-given transformation. encodeLong hashes a number after mixing it
 * according to its last decimal digit.
 */
package cn.jiguang.device;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.report2.LogHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    public static final String digestAlgorithm = ByteUtils.decode(new byte[]{});
    public static final String constantTwo = ByteUtils.decode(new byte[]{});
    public static final String constantThree = ByteUtils.decode(new byte[]{});
    private static final String d = ByteUtils.decode(new byte[]{});
    private static final String e = ByteUtils.decode(new byte[]{});

    public static int randomPositiveInt() {
        // The mask keeps the low 24 bits, so the result is always between 0 and 16777215. For
        // Integer.MIN_VALUE, Math.abs stays negative (0x80000000), and the mask turns it into 0.
        return Math.abs(new SecureRandom().nextInt()) & 0xFFFFFF;
    }

    private static Object a(Class clazz, Object[] argValues, Class[] argTypes)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Builds clazz through its public constructor that matches argTypes; a missing constructor
        // or a throwing one surfaces as the declared exceptions.
        return clazz.getConstructor(argTypes).newInstance(argValues);
    }


    public static String encodeLong(long x) {
        long xs;
        long y;
        // For negative x, x % 10 is between -1 and -9, so every negative input takes the default
        // pair 74 and 8.
        switch ((int) (x % 10)) {
            case 1:
                xs = 88;
                y = 5;
                break;

            case 2:
                xs = 15;
                y = 23;
                break;

            case 3:
                xs = 73;
                y = 3;
                break;

            case 4:
                xs = 96;
                y = 13;
                break;

            case 5:
                xs = 49;
                y = 17;
                break;

            case 6:
                xs = 68;
                y = 7;
                break;

            case 7:
                xs = 39;
                y = 31;
                break;

            case 8:
                xs = 41;
                y = 29;
                break;

            case 9:
                xs = 91;
                y = 37;
                break;

            case 0:
            default:
                xs = 74;
                y = 8;
        }
        // Example: x = 123 ends in 3, so xs = 73 and y = 3, and r = 123 % 73 + 3 * 123 = 50 + 369
        // = 419. For very large x the product wraps in long arithmetic. The sum is then hashed to
        // hex after a fixed prefix.
        long r = x % xs + y * x;
        return CommonUtils.digestHexUtf8(StringDecoder._se_v1("").intern() + r);
    }

    public static String encrypt(String template, String sessionKey) {
        try {

            // The text is turned into bytes with the platform default charset, and sessionKey
            // serves as both key and IV source.
            return encryptToBase64(template.getBytes(), sessionKey, sessionKey);
        } catch (Exception e) {
            // Any failure is logged and gives "", so callers cannot tell a failure apart from
            // empty output.
            LogHelper.infoQuiet("", StringDecoder._se_v1("").intern());
        }
        return "";
    }

    public static String encryptToBase64(byte[] temp, String sessionKey, String keyScret)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encryptedBytes = crypt(temp, sessionKey, keyScret, true);
        return Base64.encodeToString(encryptedBytes,  Base64.NO_WRAP);
    }

    private static RSAPublicKey a(String base64PubKeyValue) {
        try {
            // Any failure while decoding or parsing the key gives null rather than an exception.
            byte[] pubKey = Base64.decode(base64PubKeyValue, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder._se_v1("").intern());
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKey);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Throwable t) {
            return null;
        }
    }

    private static IvParameterSpec a(byte[] bytes) {
        try {
            // Any failure, a null byte array included, gives null.
            IvParameterSpec ivParameterSpec = (IvParameterSpec) a(IvParameterSpec.class,
                    new Object[]{bytes}, new Class[]{byte[].class});
            return ivParameterSpec;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] decryptBytes(String base64EncryptedData, String sessionKey, String keyScret)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The input must be Base64 without line breaks, the same form encryptToBase64 produces.
        byte[] encryptedBytes = Base64.decode(base64EncryptedData, Base64.NO_WRAP);
        return crypt(encryptedBytes, sessionKey, keyScret, false);
    }

    private static synchronized byte[] a(String temp, RSAPublicKey publicKey,
                                         String autoCode)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(autoCode);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // The text is encrypted after conversion with the platform default charset; the method is
        // synchronized on the class, like crypt.
        return cipher.doFinal(temp.getBytes());
    }

    public static synchronized byte[] crypt(byte[] bytes, String sessionKey, String keyScret,
                                        boolean encrypt)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // A null session key gives a null result instead of an exception.
        if (sessionKey == null) {
            return null;
        }
        // The key is one byte array built from both halves of sessionKey (see c); keyScret must
        // not be null, or getBytes throws here.
        byte[] keyBytes = c(sessionKey, StringDecoder._se_v1("").intern());

        SecretKeySpec spec = new SecretKeySpec(keyBytes, d);
        IvParameterSpec ivSpec = a(keyScret.getBytes(StringDecoder._se_v1("").intern()));
        Cipher cipher = Cipher.getInstance(e);
        // One method serves both directions; the flag picks the mode, and the key and IV are the
        // same for both.
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, spec, ivSpec);
        return cipher.doFinal(bytes);
    }

    public static String decrypt(String base64EncryptedData, String sessionKey) {
        try {
            // The decrypted bytes are read with the platform default charset; any failure on the
            // way returns "".
            String decryptText = new String(decryptBytes(base64EncryptedData, sessionKey, sessionKey));
            return decryptText;
        } catch (Exception e) {
            LogHelper.infoQuiet("", StringDecoder._se_v1("").intern());
        }
        return "";
    }

    public static String rsaEncryptToBase64(String temp, String pubkey,
                           String autoCode)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encryptedBytes = a(temp, a(pubkey), autoCode);
        // Base64 output without line breaks, turned into a string with a fixed charset.
        String base64Enc = new String(Base64.encode(encryptedBytes, Base64.NO_WRAP), StringDecoder._se_v1("").intern());
        return base64Enc;
    }


    // Copies both halves of the key string, each encoded separately, into one array.
    private static byte[] c(String sessionKey, String charsetName)
            throws UnsupportedEncodingException {
        // The array is sized by character count, so each character must encode to one byte in the
        // charset. Example: "abcde" splits into "ab" and "cde" and fills 5 bytes. A character that
        // encodes to two bytes overruns the array, and arraycopy throws.
        byte[] keyBytes = new byte[sessionKey.length()];
        byte[] firstKeyBytes = sessionKey.substring(0, sessionKey.length() / 2).getBytes(charsetName);
        byte[] lastKeyBytes = sessionKey.substring(sessionKey.length() / 2).getBytes(charsetName);
        System.arraycopy(firstKeyBytes, 0, keyBytes, 0, firstKeyBytes.length);
        System.arraycopy(lastKeyBytes, 0, keyBytes, firstKeyBytes.length, lastKeyBytes.length);
        return keyBytes;
    }
}
