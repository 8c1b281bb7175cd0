package com.umeng.ut.codec2;

// A Base64 coder: the output buffer and how far it is filled.
abstract class Coder {
    byte[] output;
    int op;

    abstract boolean process(byte[] input, int offset, int len, boolean finish);
}
