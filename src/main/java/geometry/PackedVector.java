package geometry;

/** A 2D float vector packed into one long: X float bits in the high 32 bits, Y in the low 32. */
public final class PackedVector {

    public static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xFFFFFFFFL);
    }
}
