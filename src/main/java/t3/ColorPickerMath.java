package t3;

import android.graphics.Color;

import java.util.Locale;

/** App code left by the shrinker: colour picker maths (hex text, hue, clamp, parse). */
public final class ColorPickerMath {
    private ColorPickerMath() {
    }

    /** Colour as "#AARRGGBB". */
    public static String toHexString(int color) {
        return String.format(Locale.ROOT, "#%08X", color);
    }

    /** Hue wrapped into [0, 360). */
    public static float wrapHue(float hue) {
        float h = hue % 360f;
        return h < 0f ? h + 360f : h;
    }

    /** Clamps to [0, 1]. */
    public static float clamp01(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /** Parses "RRGGBB" or "AARRGGBB", with or without '#'; IllegalArgumentException otherwise. */
    public static int parseHex(String text) {
        String hex = text.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (hex.length() != 6 && hex.length() != 8) {
            throw new IllegalArgumentException("Invalid color: " + text);
        }
        return Color.parseColor("#" + hex);
    }
}
