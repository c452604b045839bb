/*
 * Holds one final WidgetThemeSheetFragment reference, fixed at construction.
 */
package app.widget.theme;

public final class SettingsHolder {

    public final WidgetThemeSheetFragment settings;

    public SettingsHolder(WidgetThemeSheetFragment wts) {
        this.settings = wts;
    }
}
