package app.widget.draft;

/** The home widget's saved look: background (as stored, and as allowed: type), theme choice, custom colour, opacity percent. */
public final class WidgetAppearance {
    public final WidgetBackground background;
    public final WidgetBackground type;
    public final WidgetType storedTheme;
    public final WidgetType theme;
    public final boolean hasColor;
    public final int color;
    public final int opacity;

    public WidgetAppearance(WidgetBackground background, WidgetBackground type, WidgetType storedTheme, WidgetType theme,
                            boolean hasColor, int color, int opacity) {
        this.background = background;
        this.type = type;
        this.storedTheme = storedTheme;
        this.theme = theme;
        this.hasColor = hasColor;
        this.color = color;
        this.opacity = opacity;
    }
}
