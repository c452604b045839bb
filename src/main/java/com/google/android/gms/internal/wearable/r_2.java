package com.google.android.gms.internal.wearable;

/** App code left by the shrinker: an immutable byte string (b = byte at, d = size). */
public final class r_2 {
    public final byte[] bytes;

    public r_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte b(int index) {
        return bytes[index];
    }

    public int d() {
        return bytes.length;
    }
}
