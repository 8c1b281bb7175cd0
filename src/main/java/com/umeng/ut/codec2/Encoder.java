/*
 * Fills the caller's output buffer with the Base64 text of one input slice in a single process
 * call. The constructor's flags fix padding, line breaks and alphabet, and op ends as the count of
 * bytes written.
 */
package com.umeng.ut.codec2;

// Base64 encoder. Flags: 1 no padding, 2 no line breaks, 4 CRLF line breaks, 8 URL-safe alphabet.
class Encoder extends Coder {
    private static final byte[] ENCODE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final byte[] ENCODE_WEBSAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
    final boolean doPadding;
    final boolean doNewline;
    final boolean doCr;
    private final byte[] alphabet;

    /**
     * Example: flags 0 gives padding, LF breaks and the standard alphabet; flags 11 (1, 2 and 8)
     * gives unpadded URL-safe text with no breaks.
     */
    Encoder(int flags, byte[] output) {
        this.output = output;
        doPadding = (flags & 1) == 0;
        doNewline = (flags & 2) == 0;
        doCr = (flags & 4) != 0;
        alphabet = (flags & 8) == 0 ? ENCODE : ENCODE_WEBSAFE;
    }

    // Encodes the whole input in one call; a line break follows each 19 groups (76 characters) and the last one.
    @Override
    boolean process(byte[] input, int offset, int len, boolean finish) {
        int p = offset;
        int end = offset + len;
        int groups = 0;
        // op restarts at zero on each call and space is not checked. The output needs at most 4
        // bytes per 3 input bytes, rounded up, plus the line breaks.
        op = 0;
        while (p < end) {
            int n = end - p;
            // Packs up to three bytes into 24 bits, with missing bytes as zero. For example, bytes
            // 0x4D 0x61 give v 0x4D6100, whose 6-bit groups 19, 22 and 4 encode as TWE, followed
            // by one '=' when padding.
            int v = ((input[p] & 0xff) << 16) | (n > 1 ? (input[p + 1] & 0xff) << 8 : 0) | (n > 2 ? input[p + 2] & 0xff : 0);
            output[op++] = alphabet[(v >> 18) & 63];
            output[op++] = alphabet[(v >> 12) & 63];
            if (n > 1) {
                output[op++] = alphabet[(v >> 6) & 63];
            } else if (doPadding) {
                output[op++] = '=';
            }
            if (n > 2) {
                output[op++] = alphabet[v & 63];
            } else if (doPadding) {
                output[op++] = '=';
            }
            p += 3;
            if (doNewline && (++groups == 19 || p >= end)) {
                if (doCr) {
                    output[op++] = '\r';
                }
                output[op++] = '\n';
                groups = 0;
            }
        }
        return true;
    }
}
