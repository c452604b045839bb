/*
 * Three kinds of theme selection; CUSTOM lets a stored theme through without premium.
 */
package app.widget.draft;

public enum WidgetType {
    LIGHT,
    DARK,
    CUSTOM
}
