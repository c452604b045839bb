package androidx.emoji2.text;

/** App code left by the shrinker: a (theme id, signature) pair of kind 5. */
public final class q_2 {
    public final int a;
    public final String d;
    public final String e;

    public q_2(String themeId, String signature, int kind) {
        this.a = kind;
        this.d = themeId;
        this.e = signature;
    }
}
