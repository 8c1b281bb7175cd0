/*
 * Wraps symmetric encryption and decryption, RSA public-key decryption and hex digest formatting
 * around the JCA Cipher, KeyFactory and MessageDigest APIs, with all Base64 done in Android
 * NO_WRAP mode (flag 2). The string helpers encrypt and decrypt go through encryptToBase64 and
 * decryptFromBase64, which both call aesCrypt, and aesCrypt builds its key with buildKeyBytes and
 * its IV with createIvSpec. rsaDecrypt parses an X.509 key with parsePublicKey and hands it to
 * rsaDecryptBytes. aesCrypt and rsaDecryptBytes are static synchronized, so they share the class
 * lock and never run at the same time.
 */
package cn.jpush.android.advert;

import android.util.Base64;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;
import cn.jiguang.device.ByteUtils;

import cn.jpush.android.helper.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
   /**
    * Algorithm name given to SecretKeySpec in aesCrypt; the next field is the transformation
    * passed to Cipher.getInstance there, and digestAlgorithm below is the name passed to
    * MessageDigest in digestHex.
    */
   private static final String keyAlgorithm = ByteUtils.decode(new byte[]{});
   private static final String cipherTransformation = ByteUtils.decode(new byte[]{});
   public static final String aesKey = ByteUtils.decode(new byte[]{});
   public static final String rsaKey = ByteUtils.decode(new byte[]{});
   public static final String digestAlgorithm = ByteUtils.decode(new byte[]{});
   public static final String charsetName = ByteUtils.decode(new byte[]{});
   public static final String userKey = ByteUtils.decode(new byte[]{});
   private static HashMap cache = new HashMap();

   /**
    * Calls the public constructor matching parameterTypes with args; any reflection failure
    * propagates to the caller.
    */
   private static Object newInstance3(Class type, Object[] args, Class[] parameterTypes) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
      return type.getConstructor(parameterTypes).newInstance(args);
   }

   private static RSAPublicKey parsePublicKey(String encodedKey) {
      try {
         // The key text is NO_WRAP Base64 of X.509 bytes; any failure, including a malformed key,
         // is logged and yields null instead of throwing.
         byte[] keyBytes = Base64.decode(encodedKey, 2);
         RSAPublicKey publicKey = (RSAPublicKey)KeyFactory.getInstance(StringDecryptor._se_v1("").intern()).generatePublic(new X509EncodedKeySpec(keyBytes));
         return publicKey;
      } catch (Throwable e) {
         Log.d(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + e);
         return null;
      }
   }

   // Encodes both halves of the key separately and joins them into a buffer sized by the key's length
   private static byte[] buildKeyBytes(String key, String charset) throws UnsupportedEncodingException {
      // Worked example: when each char encodes to one byte, a 16-char key splits into two 8-char
      // halves that fill exactly the 16-byte buffer.
      byte[] result = new byte[key.length()];
      byte[] firstHalf = key.substring(0, key.length() / 2).getBytes(charset);
      byte[] secondHalf = key.substring(key.length() / 2).getBytes(charset);
      System.arraycopy(firstHalf, 0, result, 0, firstHalf.length);
      System.arraycopy(secondHalf, 0, result, firstHalf.length, secondHalf.length);
      return result;
   }

   private static synchronized byte[] rsaDecryptBytes(String data, RSAPublicKey publicKey, String transformation) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      // Base64-decodes the input, decrypts it, then Base64-decodes the plaintext again, so the
      // plaintext must itself be Base64 text.
      byte[] encrypted = Base64.decode(data, 2);
      Cipher cipher = Cipher.getInstance(transformation);
      // Mode 2 is Cipher.DECRYPT_MODE; decrypting with the public key recovers data produced with
      // the matching private key.
      cipher.init(2, publicKey);
      byte[] decrypted = cipher.doFinal(encrypted);
      byte[] decoded = Base64.decode(decrypted, 2);
      return decoded;
   }

   private static IvParameterSpec createIvSpec(byte[] iv) {
      try {
         // Returns null instead of throwing if the spec cannot be built.
         return (IvParameterSpec)newInstance3(IvParameterSpec.class, new Object[]{iv}, new Class[]{byte[].class});
      } catch (Exception e) {
         return null;
      }
   }

   public static synchronized byte[] aesCrypt(byte[] data, String key, String iv, boolean encrypt) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      // A null key returns null before any charset or cipher work; iv is not null-checked and is
      // dereferenced below.
      if(key == null) {
         return null;
      } else {
         byte[] keyBytes = buildKeyBytes(key, StringDecryptor._se_v1("").intern());
         SecretKeySpec keySpec = new SecretKeySpec(keyBytes, keyAlgorithm);
         IvParameterSpec ivSpec = createIvSpec(iv.getBytes(StringDecryptor._se_v1("").intern()));
         Cipher cipher = Cipher.getInstance(cipherTransformation);
         byte mode;
         // Mode 1 is Cipher.ENCRYPT_MODE and mode 2 is Cipher.DECRYPT_MODE.
         if(encrypt) {
            mode = 1;
         } else {
            mode = 2;
         }

         cipher.init(mode, keySpec, ivSpec);
         byte[] result = cipher.doFinal(data);
         return result;
      }
   }

   public static String encryptToBase64(byte[] data, String key, String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      // decryptFromBase64 is the inverse when given the same key and iv.
      byte[] encrypted = aesCrypt(data, key, iv, true);
      return Base64.encodeToString(encrypted, 2);
   }

   public static byte[] decryptFromBase64(String data, String key, String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      byte[] encrypted = Base64.decode(data, 2);
      return aesCrypt(encrypted, key, iv, false);
   }

   public static String rsaDecrypt(String data, String publicKey, String transformation) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      RSAPublicKey key = parsePublicKey(publicKey);
      byte[] decrypted = rsaDecryptBytes(data, key, transformation);
      // Re-encodes the decoded bytes, so the result is the Base64 text that was encrypted, in
      // NO_WRAP form.
      return new String(Base64.encode(decrypted, 2), StringDecryptor._se_v1("").intern());
   }

   public static String encrypt(String text, String key) {
      try {
         // Uses key both as the key and as the IV source, and encodes text with the platform
         // default charset; any failure is logged and yields an empty string.
         String result = encryptToBase64(text.getBytes(), key, key);
         return result;
      } catch (Exception e) {
         Logger.w("", StringDecryptor._se_v1("").intern());
         return "";
      }
   }

   public static String decrypt(String data, String key) {
      try {
         // Mirrors encrypt: decodes with the platform default charset and returns an empty string
         // on failure, which callers cannot tell apart from an empty plaintext.
         String result = new String(decryptFromBase64(data, key, key));
         return result;
      } catch (Exception e) {
         Logger.w("", StringDecryptor._se_v1("").intern());
         return "";
      }
   }

   public static String digestHex(String text) {
      StringBuilder builder;
      try {
         MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
         byte[] hash = digest.digest(text.getBytes());
         builder = new StringBuilder();

         for(int i = 0; i < hash.length; ++i) {
            // Each byte becomes uppercase hex: 255 & b turns a signed byte such as -1 into 255,
            // giving FF; a one-digit value such as 10 gives A and gets an extra string appended
            // before it.
            String hex = Integer.toHexString(255 & hash[i]).toUpperCase(Locale.US);
            if(hex.length() == 1) {
               builder.append(StringDecryptor._se_v1("").intern());
            }

            builder.append(hex);
            // The separator goes between bytes only, never after the last one; on any failure the
            // method logs and returns an empty string.
            if(i < -1 + hash.length) {
               builder.append(StringDecryptor._se_v1("").intern());
            }
         }
      } catch (Throwable e) {
         Logger.w(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + e.getMessage());
         return "";
      }

      return builder.toString();
   }
}
