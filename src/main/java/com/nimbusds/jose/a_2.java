/*
 * Holds static helpers that throw an exception whose message is built from their arguments, plus
 * an insets listener whose behaviour depends on kind. For kind 12 the insets pass through
 * unchanged. Any other kind pads the view by the system bar and display cutout insets and then
 * consumes them.
 */
package com.nimbusds.jose;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** App code left by the shrinker: static throw helpers and a window insets listener group. */
public final class a_2 implements OnApplyWindowInsetsListener {
    public final int a;

    public a_2(int kind) {
        this.a = kind;
    }

    /**
     * The message is prefix, value, then suffix; for example "x=", 3 and ";" give "x=3;".
     */
    public static void g(Object value, String suffix, String prefix) {
        throw new IllegalArgumentException(prefix + value + suffix);
    }

    public static void n(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void o(String message) {
        throw new IllegalStateException(message);
    }

    public static void q(String message) {
        throw new NullPointerException(message);
    }

    public static void s(String message) {
        throw new IllegalStateException(message);
    }

    public static void t(String message) {
        throw new IllegalStateException(message);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (a == 12) {
            // Colour picker tabs: the sheet already sits above the navigation bar, no extra padding.
            return insets;
        }
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // Consuming the insets stops child views from receiving them and padding for the same
        // insets again.
        return WindowInsetsCompat.CONSUMED;
    }
}
