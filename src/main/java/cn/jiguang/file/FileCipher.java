/*
 * Runs a file's bytes through a javax.crypto Cipher and writes the result to a second file.
 * encrypt is the public entry and fixes the mode, while crypt does the work. The whole output is
 * buffered in memory and written only after doFinal succeeds, and any exception inside the try is
 * logged rather than thrown.
 */
package cn.jiguang.file;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;
import cn.jiguang.device.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 文件加密工具
 */
public class FileCipher {
    /**
     * Both names come from ByteUtils.decode when the class loads, and KEY_ALGORITHM reuses the
     * algorithm name for the key spec.
     */
    public static final String ALGORITHM = ByteUtils.decode(new byte[]{});
    public static final String TRANSFORMATION = ByteUtils.decode(new byte[]{});
    private static final String KEY_ALGORITHM = ALGORITHM;

    /**
     * i is the Cipher mode and str supplies both key and IV. A str shorter than 16 characters
     * fails at substring, before the try, so that exception reaches the caller.
     */
    private static void crypt(int i, String str, File file, File file2) {
        // the IV is the first 16 characters of the key
        String substring = str.substring(0, 16);
        String message = H54dd08ac._se_v1("").intern() + i
                + H54dd08ac._se_v1("").intern() + file.getAbsolutePath()
                + H54dd08ac._se_v1("").intern() + file2.getAbsolutePath();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, message);
        try {
            // The key is the UTF-8 bytes of the whole string, so that byte length must suit the
            // algorithm.
            SecretKeySpec secretKeySpec = new SecretKeySpec(str.getBytes(StandardCharsets.UTF_8), KEY_ALGORITHM);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(substring.getBytes(StandardCharsets.UTF_8));
            Cipher instance = Cipher.getInstance(TRANSFORMATION);
            instance.init(i, secretKeySpec, ivParameterSpec);
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    // Input is read in 1024-byte chunks, so a 2500-byte file is fed as 1024, 1024
                    // and 452 bytes.
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        // update can return null when the input so far is too short to complete a
                        // block, so only non-null output is kept.
                        byte[] update = instance.update(bArr, 0, read);
                        if (update != null) {
                            byteArrayOutputStream.write(update);
                        }
                    }
                    // doFinal flushes buffered bytes and any padding. If it throws, file2 is never
                    // opened, so no partial output file appears.
                    byte[] doFinal = instance.doFinal();
                    if (doFinal != null) {
                        byteArrayOutputStream.write(doFinal);
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    try {
                        byteArrayOutputStream.writeTo(fileOutputStream);
                    } catch (Throwable th2) {
                        // Each nested catch closes its stream and rethrows the original throwable,
                        // so a failing close cannot hide the first error.
                        try {
                            fileOutputStream.close();
                        } catch (Throwable ignored) {
                        }
                        throw th2;
                    }
                    fileOutputStream.close();
                } catch (Throwable th3) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Throwable ignored) {
                    }
                    throw th3;
                }
                byteArrayOutputStream.close();
            } catch (Throwable th) {
                try {
                    fileInputStream.close();
                } catch (Throwable ignored) {
                }
                throw th;
            }
            fileInputStream.close();
        } catch (Exception e) {
            // Failures are logged with the message and throwable and then swallowed, so callers of
            // encrypt cannot tell success from failure.
            LogHelper.warnThrowable(tag, H54dd08ac._se_v1("").intern() + e.getMessage(), e);
        }
    }

    public static void encrypt(String str, File file, File file2) {
        // Mode 1 is Cipher.ENCRYPT_MODE.
        crypt(1, str, file, file2);
    }
}
