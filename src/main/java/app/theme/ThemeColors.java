/*
 * Stores one dial theme as colour text fields plus alpha values. A phone constructor and a watch
 * constructor each pack their colour arguments into one array for the private constructor, and the
 * array position fixes each field's meaning. The private constructor also parses primaryColor into
 * accent, so that colour must be valid text or construction fails. useReducedAlpha reads bg3 again
 * on each call.
 */
package app.theme;

import android.graphics.Color;

/** The colour set of one dial theme (home widget, notification or watch), colours as "#AARRGGBB" text. */
public final class ThemeColors {
    public int rendererId;
    public int sectorAlpha = 0xFF;
    public int alpha = 0xFF;
    public int accent;
    public boolean transparentNumbers;
    public String primaryColor, textShadowColor, fillColor, outlineColor, innerOutlineColor, innerColor,
            hourTextColor, numberTextColor, sectorColor, ringColor, baseColor, blendColor, handColor,
            secondHandColor, centerColor, textColor, arcColor, arcTextColor, hourNumberColor, uiTextColor,
            bg3, backgroundColor, titleColor, subtitleColor, batteryColor, batteryTrackColor, indicatorColor,
            indicatorStickColor, progressColor, trackColor;

    /** Phone layout: 24 colours, sector alpha, transparent numbers, overall alpha, 9 colours. */
    public ThemeColors(int rendererId, String c0, String c1, String c2, String c3, String c4, String c5, String c6, String c7,
                       String c8, String c9, String c10, String c11, String c12, String c13, String c14, String c15, String c16,
                       String c17, String c18, String c19, String c20, String c21, String c22, String c23, int sectorAlpha,
                       boolean transparentNumbers, int alpha, String d0, String d1, String d2, String d3, String d4, String d5,
                       String d6, String d7, String d8) {
        // Array index 21 holds c21, the background, and the detail colours start at index 24.
        this(rendererId, new String[]{c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12, c13, c14, c15, c16, c17, c18, c19,
                c20, c21, c22, c23, d0, d1, d2, d3, d4, d5, d6, d7, d8}, sectorAlpha, alpha);
        this.transparentNumbers = transparentNumbers;
    }

    /** Watch layout: 21 colours, sector alpha, 12 colours. */
    public ThemeColors(int rendererId, String c0, String c1, String c2, String c3, String c4, String c5, String c6, String c7,
                       String c8, String c9, String c10, String c11, String c12, String c13, String c14, String c15, String c16,
                       String c17, String c18, String c19, String c20, int sectorAlpha, String d0, String d1, String d2,
                       String d3, String d4, String d5, String d6, String d7, String d8, String d9, String d10, String d11) {
        // Index 21 is null, so the background falls back to fillColor. The watch colours start at
        // index 22, two slots earlier than in the phone layout, and the overall alpha equals the
        // sector alpha.
        this(rendererId, new String[]{c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12, c13, c14, c15, c16, c17, c18, c19,
                c20, null, d0, d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11}, sectorAlpha, sectorAlpha);
    }

    private ThemeColors(int rendererId, String[] c, int sectorAlpha, int alpha) {
        this.rendererId = rendererId;
        this.sectorAlpha = sectorAlpha;
        this.alpha = alpha;
        primaryColor = c[0]; textShadowColor = c[1]; fillColor = c[2]; outlineColor = c[3]; innerOutlineColor = c[4];
        innerColor = c[5]; hourTextColor = c[6]; numberTextColor = c[7]; sectorColor = c[8]; ringColor = c[9];
        baseColor = c[10]; blendColor = c[11]; handColor = c[12]; secondHandColor = c[13]; centerColor = c[14];
        textColor = c[15]; arcColor = c[16]; arcTextColor = c[17]; hourNumberColor = c[18]; uiTextColor = c[19];
        // Example: in the watch layout c[21] is null, so backgroundColor takes c2, the fill
        // colour.
        bg3 = c[20]; backgroundColor = or(c[21], c[2]); titleColor = c[22]; subtitleColor = c[23]; batteryColor = c[24];
        batteryTrackColor = c[25]; indicatorColor = c[26]; indicatorStickColor = c[27]; progressColor = c[28];
        trackColor = c[29];
        // Color.parseColor throws IllegalArgumentException on text it cannot read, so a bad
        // primary colour stops the theme from being built.
        accent = Color.parseColor(primaryColor);
    }

    private static String or(String a, String b) {
        return a != null ? a : b;
    }

    /** Themes with a light background use a fainter arc fill. */
    public boolean useReducedAlpha() {
        // bg3 must parse as a colour. For example, "#FFFFFFFF" has luminance 1.0 and gives true,
        // while "#FF202020" stays well below 0.5 and gives false.
        return Color.luminance(Color.parseColor(bg3)) > 0.5f;
    }
}
