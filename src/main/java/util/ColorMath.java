package util;

// Colour component arithmetic for the colour picker.
public final class ColorMath {
    private ColorMath() {
    }

    // Limits a component to 0..1.
    public static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
