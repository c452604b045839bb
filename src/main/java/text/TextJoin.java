package text;

/** Joins a text prefix and a number. */
public final class TextJoin {

    public static String join(String prefix, int value) {
        return prefix + value;
    }
}
