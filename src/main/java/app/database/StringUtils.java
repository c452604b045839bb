package app.database;

import java.util.Iterator;

// String building helpers for messages and keys.
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String concatAll(Object a, Object b, Object c, Object d) {
        return join(a, b, c, d);
    }

    public static StringBuilder concatToBuilder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    // The prefix of an encoded theme reference: 1 built-in, 2 user.
    public static String typeName(int type) {
        return type == 1 ? "builtin" : "user";
    }

    // The error for a sequence that holds more elements than expected, listing up to five of them.
    public static IllegalArgumentException newIteratorError(Iterator iterator) {
        StringBuilder builder = new StringBuilder("expected one element but was: <").append(iterator.next());
        for (int i = 0; i < 4 && iterator.hasNext(); i++) {
            builder.append(", ").append(iterator.next());
        }
        if (iterator.hasNext()) {
            builder.append(", ...");
        }
        return new IllegalArgumentException(builder.append('>').toString());
    }
}
