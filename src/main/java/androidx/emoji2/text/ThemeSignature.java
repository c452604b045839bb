package androidx.emoji2.text;

/** App code left by the shrinker: a (theme id, signature) pair of kind 5. */
public final class ThemeSignature {
    public final int kind;
    public final String themeId;
    public final String signature;

    public ThemeSignature(String themeId, String signature, int kind) {
        this.kind = kind;
        this.themeId = themeId;
        this.signature = signature;
    }
}
