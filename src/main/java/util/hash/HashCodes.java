/*
 * Null-safe equality and hash mixing with multiplier 37: combine(17, 5) gives 17 × 37 + 5 = 634,
 * and a null object adds 0.
 */
package util.hash;

public abstract class HashCodes {
    public static boolean equal(Object obj, Object other) {
        if (obj == null) {
            return other == null;
        }
        return obj.equals(other);
    }

    public static int combine(int hash, int value) {
        return (hash * 37) + value;
    }

    public static int hashWith(int hash, Object obj) {
        return combine(hash, obj != null ? obj.hashCode() : 0);
    }
}
