package com.umeng.ut.crypto;

// RC4 state: the permutation and its two indexes.
class Rc4State {
    int[] sbox = new int[256];
    int x;
    int y;
}
