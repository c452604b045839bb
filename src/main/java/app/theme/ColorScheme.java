/*
 * Holds one dial's colours as public text fields. Three public constructors fill them, and their
 * argument orders match the app, the widget and notification, and the watch preset layouts. Each
 * public constructor first delegates to the private array constructor, which assigns the shared
 * dial colours and derives defaults for the fields a layout may leave out. The public constructor
 * then overwrites the fields its own layout supplies, so the delegation must stay first.
 */
package app.theme;

/** The older colour set of a dial theme (app, widget, notification or watch presets), colours as "#AARRGGBB" text. */
public final class ColorScheme {
    public int type;
    /**
     * Both alpha values stay 255 in the app layout, which passes neither of them. The widget
     * layout sets both, and the watch layout sets only sectorTransparent.
     */
    public int opacity = 255;
    public int sectorTransparent = 255;
    public boolean scaleHourNumbInsideThrough;
    public String sectors, sectorsHeader, titles, times, bg1, bg2, bg3, centerBg, handsLine, minLine, timeLineColor,
            scaleHour, centerTextColor, ovalDelay, ovalDelayFontColor, eventDelayColor, scaleHourNumbInsideColor,
            scaleMinColor, scaleHourNumbOutsideColor, scaleOutsideColor, widgetOutsideBtns, detailBg2, detailBg1,
            detailArc2, detailArc1, detailTitle, detailTime, detailButtonBg, detailButtonIcon, backgroundColor,
            centerBg2, centerCircleCharge, centerCircleDischarge, iconColor;

    /** App layout: 21 dial colours, then 6 detail colours. */
    public ColorScheme(int type, String s0, String s1, String s2, String s3, String s4, String s5, String s6, String s7,
                       String s8, String s9, String s10, String s11, String s12, String s13, String s14, String s15,
                       String s16, String s17, String s18, String s19, String s20, String d3, String d4, String d5,
                       String d6, String d7, String bg) {
        // Packs the 21 dial colours in index order for the private constructor. Because s18 to s20
        // are given here, none of its fallbacks applies unless a caller passes null.
        this(type, new String[]{s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15, s16, s17, s18, s19, s20});
        detailArc1 = d3; detailTitle = d4; detailTime = d5; detailButtonBg = d6; detailButtonIcon = d7; backgroundColor = bg;
        // The app layout has no separate detail backgrounds or empty arc. Both detail backgrounds
        // reuse bg3, and detailArc2 reuses the hour scale colour, which the private constructor
        // has already set.
        detailBg1 = detailBg2 = bg3; detailArc2 = scaleHour;
    }

    /** Widget and notification layout: 21 dial colours, opacity, see-through inner numbers, sector alpha, 9 detail colours. */
    public ColorScheme(int type, String s0, String s1, String s2, String s3, String s4, String s5, String s6, String s7,
                       String s8, String s9, String s10, String s11, String s12, String s13, String s14, String s15,
                       String s16, String s17, String s18, String s19, String s20, int opacity, boolean through,
                       int sectorTransparent, String d0, String d1, String d2, String d3, String d4, String d5, String d6,
                       String d7, String bg) {
        this(type, new String[]{s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15, s16, s17, s18, s19, s20});
        this.opacity = opacity;
        this.scaleHourNumbInsideThrough = through;
        this.sectorTransparent = sectorTransparent;
        detail(d0, d1, d2, d3, d4, d5, d6, d7);
        backgroundColor = bg;
    }

    /** Watch layout: 18 dial colours, sector alpha, 8 detail colours, background, second centre colour, charge colours. */
    public ColorScheme(int type, String s0, String s1, String s2, String s3, String s4, String s5, String s6, String s7,
                       String s8, String s9, String s10, String s11, String s12, String s13, String s14, String s15,
                       String s16, String s17, int sectorTransparent, String d0, String d1, String d2, String d3,
                       String d4, String d5, String d6, String d7, String bg, String centerBg2, String charge,
                       String discharge) {
        // The watch layout has only 18 dial colours, so the last three slots are null. The private
        // constructor fills them from the inside numbers, hour scale and delay oval colours.
        this(type, new String[]{s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15, s16, s17, null, null, null});
        this.sectorTransparent = sectorTransparent;
        detail(d0, d1, d2, d3, d4, d5, d6, d7);
        backgroundColor = bg;
        // These three replace the defaults that the private constructor copied from centerBg,
        // handsLine and eventDelayColor.
        this.centerBg2 = centerBg2;
        centerCircleCharge = charge;
        centerCircleDischarge = discharge;
    }

    private ColorScheme(int type, String[] s) {
        this.type = type;
        sectors = s[0]; sectorsHeader = s[1]; titles = s[2]; times = s[3]; bg1 = s[4]; bg2 = s[5]; bg3 = s[6];
        centerBg = s[7]; handsLine = s[8]; minLine = s[9]; timeLineColor = s[10]; scaleHour = s[11];
        centerTextColor = s[12]; ovalDelay = s[13]; ovalDelayFontColor = s[14]; eventDelayColor = s[15];
        scaleHourNumbInsideColor = s[16]; scaleMinColor = s[17];
        // Fallback example: with s18 null and s16 "#FF112233", the outside hour numbers also get
        // "#FF112233".
        scaleHourNumbOutsideColor = s[18] != null ? s[18] : s[16];
        scaleOutsideColor = s[19] != null ? s[19] : s[11];
        // widgetOutsideBtns and iconColor always end up sharing one value here.
        widgetOutsideBtns = iconColor = s[20] != null ? s[20] : s[13];
        // Defaults for the watch centre fields; only the watch constructor overwrites them
        // afterwards.
        centerBg2 = centerBg;
        centerCircleCharge = handsLine;
        centerCircleDischarge = eventDelayColor;
    }

    /**
     * The argument order follows the widget and watch layouts, where the ring background comes
     * before the main one and the empty arc before the filled one.
     */
    private void detail(String bg2, String bg1, String arc2, String arc1, String title, String time, String buttonBg, String buttonIcon) {
        detailBg2 = bg2; detailBg1 = bg1; detailArc2 = arc2; detailArc1 = arc1; detailTitle = title; detailTime = time;
        detailButtonBg = buttonBg; detailButtonIcon = buttonIcon;
    }
}
