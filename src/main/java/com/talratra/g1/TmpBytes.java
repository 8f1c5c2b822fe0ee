/*
 * Holder pairing an int index with a byte-array payload.
 */
package com.talratra.g1;

class TmpBytes {
    public int idx;
    public byte[] data;

    TmpBytes(int idx, byte[] data){
        this.idx = idx;
        this.data = data;
    }
}
