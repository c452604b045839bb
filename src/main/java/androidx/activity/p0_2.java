/*
 * Immutable holder for three int values a, b and c and a Function1 d, all set once by the
 * constructor.
 */
package androidx.activity;

import kotlin.jvm.functions.Function1;

public final class p0_2 {
    public final int a;
    public final int b;
    public final int c;
    public final Function1 d;

    public p0_2(int a, int b, int c, Function1 d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
