package app.errors;

import app.theme.ThemeReference;

// Errors about a theme reference: the message followed by the encoded reference.
public final class ThemeErrors {
    private ThemeErrors() {
    }

    public static void fail(ThemeReference reference, String message) {
        throw new IllegalStateException(message + reference.encode());
    }
}
