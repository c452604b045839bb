package support;

import app.widget.draft.Draft;

/** A widget configuration to save: its draft, the widget and the mode it was opened in. */
public final class ConfigResult {
    public final Draft draft;
    public final int widgetId;
    public final int mode;

    public ConfigResult(Draft draft, int widgetId, int mode) {
        this.draft = draft;
        this.widgetId = widgetId;
        this.mode = mode;
    }
}
