package builders;

/** Starts a StringBuilder with three parts. */
public final class StringBuilders {

    public static StringBuilder concat(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
