/*
 * Holds a kind number and offers static helpers that always throw: a NullPointerException, an
 * IllegalArgumentException built by joining the given parts, or an IllegalStateException with the
 * message followed by the value.
 */
package androidx.appcompat.widget;

/** App code left by the shrinker: static throw helpers and the built-in theme factory kind. */
public final class e3_2 {
    public final int a;

    public e3_2(int kind) {
        this.a = kind;
    }

    public static void a() {
        throw new NullPointerException();
    }

    public static void h(String a, Object b, String c, Object d) {
        throw new IllegalArgumentException(a + b + c + d);
    }

    public static void i(String a, Object b, String c, Object d, char e) {
        throw new IllegalArgumentException(a + b + c + d + e);
    }

    /**
     * The value is appended after the message, so n(5, "bad index ") throws with "bad index 5".
     */
    public static void n(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void o(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void p(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    public static void r(Object value, String message) {
        throw new IllegalStateException(message + value);
    }
}
