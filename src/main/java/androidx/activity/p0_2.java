package androidx.activity;

import functions.Comparator2;

public final class p0_2 {
    public final int a;
    public final int b;
    public final int c;
    public final Comparator2 d;

    public p0_2(int a, int b, int c, Comparator2 d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
