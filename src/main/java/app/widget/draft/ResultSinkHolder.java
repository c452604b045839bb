package app.widget.draft;

import app.widget.theme.ThemeDefinition;

/** A theme selection waiting for its stored row, with the sink its result goes to. */
public final class ResultSinkHolder {
    public final ThemeSnapshot snapshot;
    public final ThemeDefinition selection;
    public final ResultSink sink;

    public ResultSinkHolder(ThemeSnapshot snapshot, ThemeDefinition selection, ResultSink sink) {
        this.snapshot = snapshot;
        this.selection = selection;
        this.sink = sink;
    }
}
