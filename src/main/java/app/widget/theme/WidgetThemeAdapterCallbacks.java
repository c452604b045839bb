/*
 * Carries a kind number and the owning sheet. ThemeListAdapter receives it as its callback object:
 * kind 0 for the base-theme dialog list, kind 1 for the main sheet list.
 */
package app.widget.theme;

public final class WidgetThemeAdapterCallbacks {
    public final int kind;
    public final WidgetThemeSheetFragment owner;

    public WidgetThemeAdapterCallbacks(WidgetThemeSheetFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    private final void onThemeClick(ThemeOption themeOption) {
    }

    private final void onThemeLongClick(ThemeOption themeOption) {
    }

    private final void onThemeApply(ThemeOption themeOption) {
    }

    private final void onRetry() {
    }

    private final void onThemeDelete(ThemeOption themeOption) {
    }
}
