/*
 * Wraps a serialized proto as raw bytes plus an integer version and makes it Parcelable.
 * Subclasses get their CREATOR from f, whose createFromParcel reads the version first and then the
 * bytes, mirroring writeToParcel, so the two must change together. Equality and hashing cover the
 * version and the byte contents.
 */
package androidx.wear.tiles;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.BiFunction;

/**
 * Provides a Parcelable API for a proto stored as bytes together with its version.
 */
public abstract class ProtoParcelable implements Parcelable {
    /**
     * Kept as given, not copied; a() returns this same array, so changing it afterwards changes
     * equals and hashCode.
     */
    private final byte[] c;
    private final int d;

    protected ProtoParcelable(byte[] data, int version) {
        c = data;
        d = version;
    }

    static <T extends ProtoParcelable> Creator<T> f(
            Class<T> mClass, BiFunction<byte[], Integer, T> constructor) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                int v = in.readInt();
                byte[] d = in.createByteArray();
                return constructor.apply(d, v);
            }

            @Override
            public T[] newArray(int size) {
                // Reflection builds a correctly typed T[], since a generic array cannot be created
                // with new.
                return (T[]) Array.newInstance(mClass, size);
            }
        };
    }

    /** @return This proto as a byte array. */
    public byte[] a() {
        return c;
    }

    /** Get the version of this proto. */
    public int c() {
        return d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProtoParcelable that = (ProtoParcelable) o;
        return d == that.d &&
                Arrays.equals(c, that.c);
    }

    @Override
    public int hashCode() {
        // Example: version 1 with an empty array gives 31 + 1 = 32, because Arrays.hashCode of an
        // empty array is 1.
        return 31 * d + Arrays.hashCode(c);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(d);
        dest.writeByteArray(c);
    }
}
