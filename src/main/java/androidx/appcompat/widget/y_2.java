package androidx.appcompat.widget;

/** App code left by the shrinker: a resolved widget theme snapshot (a result code, b chosen and c default theme, d background, e widget type, f_3 style). */
public final class y_2 {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f_3;

    public y_2(int a, Object b, Object c, Object d, Object e, Object f_3) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f_3 = f_3;
    }
}
