package app.editor;

import app.theme.SeedColor;

/** The theme an editor ends with when an edit is closed. */
public final class ThemeResult {
    public final SeedColor theme;

    public ThemeResult(SeedColor theme) {
        this.theme = theme;
    }
}
