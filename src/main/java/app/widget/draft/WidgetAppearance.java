package app.widget.draft;

/** The home widget's saved look: background (as stored and as allowed), theme choice, custom colour and opacity. */
public final class WidgetAppearance {
    public final WidgetBackground storedType;
    public final WidgetBackground type;
    public final WidgetType storedTheme;
    public final WidgetType theme;
    public final boolean hasColor;
    public final int color;
    public final int alpha;

    public WidgetAppearance(WidgetBackground storedType, WidgetBackground type, WidgetType storedTheme, WidgetType theme,
                            boolean hasColor, int color, int alpha) {
        this.storedType = storedType;
        this.type = type;
        this.storedTheme = storedTheme;
        this.theme = theme;
        this.hasColor = hasColor;
        this.color = color;
        this.alpha = alpha;
    }
}
