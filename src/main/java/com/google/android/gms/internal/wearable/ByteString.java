package com.google.android.gms.internal.wearable;

/** App code left by the shrinker: an immutable byte string (byteAt, size). */
public final class ByteString {
    public final byte[] bytes;

    public ByteString(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte byteAt(int index) {
        return bytes[index];
    }

    public int size() {
        return bytes.length;
    }
}
