/*
 * Encrypts a byte array in place with RC4. encrypt takes a key string from StringDecryptor,
 * initState runs the key schedule into a fresh Rc4State, and process XORs the keystream into the
 * caller's array. The state is rebuilt on every call, so each call starts at the keystream's
 * beginning, and encrypting the output again restores the input.
 */
package com.umeng.ut.crypto;

import apkmanager.stringen.v1.StringDecryptor;

public class Rc4 {
    // RC4 key scheduling; an empty key yields null
    private static Rc4State initState(String key) {
        if (key != null) {
            int i = 0;
            Rc4State state = new Rc4State();
            for (int n = 0; n < 256; n++) {
                state.sbox[n] = n;
            }
            state.x = 0;
            state.y = 0;
            try {
                // The key repeats cyclically: with 5 chars, indices run 0..4 and then 0 again.
                // Chars above 255 still work because of the modulo.
                int length = key.length();
                int keyIndex = 0;
                int j = 0;
                while (i < 256) {
                    j = (((key.charAt(keyIndex) + state.sbox[i]) + j) % 256);
                    int tmp = state.sbox[i];
                    state.sbox[i] = state.sbox[j];
                    state.sbox[j] = tmp;
                    keyIndex = (keyIndex + 1) % length;
                    i++;
                }
                return state;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private static byte[] process(byte[] data, Rc4State rc4State) {
        if (data != null && rc4State != null) {
            int x = rc4State.x;
            int y = rc4State.y;
            // Mutates data and returns the same array, not a copy.
            for (int i = 0; i < data.length; i++) {
                x = (x + 1) % 256;
                y = (rc4State.sbox[x] + y) % 256;
                int tmp = rc4State.sbox[x];
                rc4State.sbox[x] = rc4State.sbox[y];
                rc4State.sbox[y] = tmp;
                byte b = data[i];
                int keyByte = rc4State.sbox[(rc4State.sbox[x] + rc4State.sbox[y]) % 256];
                data[i] = (byte) (keyByte ^ b);
            }
            // The saved indices let a later process call on the same state continue the keystream.
            rc4State.x = x;
            rc4State.y = y;
            return data;
        }
        return null;
    }

    public static byte[] encrypt(byte[] data) {
        if (data != null) {
            String key = StringDecryptor._se_v1("");
            key = key.intern();
            Rc4State initState = initState(key); //根据key获取state
            if (initState != null) {
                return process(data, initState); //用state对数据进行rc4加密返回
            }
        }
        return null;
    }
}
