/*
 * Supplies an identifier string. getId returns readStoredId's value when it is non-empty.
 * readStoredId asks Reflect.get for two keys in turn and then calls a reflected static no-argument
 * method. Only when all of these come back null or empty does getId build a fresh value with
 * generateId.
 */
package com.umeng.ut.codec2;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.Random;

public class ConfigManager {
    // 16 bytes from time, nano time and two random ints, Base64 encoded
    private static String generateId() {
        // This is seconds since the epoch, cut to an int; the nano time below is likewise
        // truncated to its low 32 bits.
        int currentTimeMillis = (int) (System.currentTimeMillis() / 1000);
        int nanoTime = (int) System.nanoTime();
        int nextInt = new Random().nextInt();
        int nextInt2 = new Random().nextInt();
        byte[] bytes = ByteUtils.getBytes(currentTimeMillis);
        byte[] bytes2 = ByteUtils.getBytes(nanoTime);
        byte[] bytes3 = ByteUtils.getBytes(nextInt);
        byte[] bytes4 = ByteUtils.getBytes(nextInt2);
        // Layout: bytes 0–3 hold the seconds, 4–7 the nano time, and 8–11 and 12–15 the two random
        // ints.
        byte[] idBytes = new byte[16];
        System.arraycopy(bytes, 0, idBytes, 0, 4);
        System.arraycopy(bytes2, 0, idBytes, 4, 4);
        System.arraycopy(bytes3, 0, idBytes, 8, 4);
        System.arraycopy(bytes4, 0, idBytes, 12, 4);
        return Base642.encodeToString(idBytes, 2);
    }

    public static String getId() {
        String readStoredId = readStoredId();
        // StringUtils2.isEmpty treats null and "" alike, so either one triggers generation.
        if (StringUtils2.isEmpty(readStoredId)) {
            readStoredId = generateId();
        }
        return readStoredId;
    }

    private static String readStoredId() {
        String key = StringDecryptor._se_v1("");
        key = key.intern();
        String id = Reflect.get(key, "");
        if (TextUtils.isEmpty(id)) {
            key = StringDecryptor._se_v1("");
            key = key.intern();
            id = Reflect.get(key, "");
        }
        if (TextUtils.isEmpty(id)) {
            id = readSystemId();
        }
        return id;
    }

    private static String readSystemId() {
        String id = "";
        try {
            // Any Throwable, such as a missing class or method, leaves id as "".
            id = (String) Class.forName(StringDecryptor._se_v1("").intern())
                    .getMethod(StringDecryptor._se_v1("").intern()).invoke(null);
        } catch (Throwable th) {
        }
        return id;
    }
}
