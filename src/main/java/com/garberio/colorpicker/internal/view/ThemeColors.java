/*
 * Static helpers that read theme colors through Material Components and choose a readable
 * foreground for a background.
 */
package com.garberio.colorpicker.internal.view;

import android.content.Context;
import android.graphics.Color;

import com.google.android.material.color.MaterialColors;

/** Resolves theme attributes and computes readable contrast colors. */
public final class ThemeColors {

    private ThemeColors() { /* utility */ }

    /** Resolve a color theme attribute, falling back when the theme lacks it. */
    public static int resolve(Context context, int attr, int fallback) {
        return MaterialColors.getColor(context, attr, fallback);
    }

    /** Returns a high-contrast color for drawing on top of {@code background}. */
    public static int contrastFor(int background) {
        // There are only two outcomes: black on backgrounds MaterialColors judges light, white on
        // everything else.
        return MaterialColors.isColorLight(background) ? Color.BLACK : Color.WHITE;
    }
}
