package cn.jiguang.device;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of the long connection's packet bodies when the server chose algorithm 2 (JConstants.tcpAlgorithm):
 * AES-GCM with the session key's first 16 bytes as key and its first 12 bytes as nonce.
 */
public class TcpCipher {

    public byte[] encrypt(byte[] data, String key) throws Exception {
        return crypt(data, key, Cipher.ENCRYPT_MODE);
    }

    public byte[] decrypt(byte[] data, String key) throws Exception {
        return crypt(data, key, Cipher.DECRYPT_MODE);
    }

    private byte[] crypt(byte[] data, String key, int mode) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, Arrays.copyOf(keyBytes, 12)));
        return cipher.doFinal(data);
    }
}
