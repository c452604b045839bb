package app.prefs;

import android.graphics.Color;

/** Colour helpers for event colours. */
public final class ColorUtils {
    /** The colour an event colour is shown in, as the calendar app shows it: more saturated, a little darker. */
    public static int adjustColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = Math.min(hsv[1] * 1.3f, 1.0f);
        hsv[2] = hsv[2] * 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
