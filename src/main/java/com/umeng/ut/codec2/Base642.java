/*
 * Base64-encodes bytes into a byte array or a string. encodeToString wraps encode, and encode
 * covers the whole array through encodeBytes. encodeBytes sizes the output exactly from the input
 * length and the Encoder's padding and line-break flags, then lets Encoder.process fill it in one
 * final call.
 */
package com.umeng.ut.codec2;

import android.annotation.SuppressLint;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.UnsupportedEncodingException;

public class Base642 {
    private Base642() {
    }

    public static String encodeToString(byte[] input, int flags) {
        try {
            // The charset name comes from StringDecryptor; an unsupported one surfaces as an
            // AssertionError instead of a checked exception.
            String charsetName = StringDecryptor._se_v1("");
            charsetName = charsetName.intern();
            return new String(encode(input, flags), charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static byte[] encode(byte[] input, int flags) {
        return encodeBytes(input, 0, input.length, flags);
    }

    @SuppressLint({"Assert"})
    public static byte[] encodeBytes(byte[] input, int offset, int length, int flags) {
        Encoder encoder = new Encoder(flags, null);
        // exact output size: full groups, padding or partial group, then line breaks
        int outputLength = (length / 3) * 4;
        if (encoder.doPadding) {
            if (length % 3 > 0) {
                outputLength += 4;
            }
        } else {
            switch (length % 3) {
                case 1:
                    outputLength += 2;
                    break;
                case 2:
                    outputLength += 3;
                    break;
                default:
                    break;
            }
        }
        if (encoder.doNewline && length > 0) {
            // There is one line break per started 57-byte run: 58 bytes give (57/57)+1 = 2 breaks,
            // and each takes 2 bytes when doCr is set.
            outputLength += (((length - 1) / 57) + 1) * (encoder.doCr ? 2 : 1);
        }
        encoder.output = new byte[outputLength];
        encoder.process(input, offset, length, true);
        assert ((Coder) encoder).op == outputLength;
        return encoder.output;
    }
}
