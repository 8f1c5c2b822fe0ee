/*
 * Holder pairing an int index with a string payload.
 */
package com.talratra.g1;

class TmpStr {
    public int idx;
    public String data;

    TmpStr(int idx, String data){
        this.idx = idx;
        this.data = data;
    }
}
