package color;

import androidx.core.graphics.ColorUtils;

/** Colour mixing for the dial's sectors and arcs. */
public final class ColorBlender {

    /** The theme's translucent blend colour laid over the event colour. */
    public static int blend(int color, int overlay) {
        return ColorUtils.compositeColors(overlay, color | 0xFF000000);
    }

    /** The event's own colour, or the theme colour where the event has none. */
    public static int resolveColor(int color, int fallback) {
        return color != 0 ? color : fallback;
    }
}
