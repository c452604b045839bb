package app.widget.draft;

import app.themes.restore.ThemeRecord;
import app.widget.theme.ThemeDefinition;

/** A theme selection waiting for its stored row, with the sink its result goes to. */
public final class ResultSinkHolder implements DraftListener {
    public final ThemeSnapshot snapshot;
    public final ThemeDefinition selection;
    public final ResultSink sink;

    public ResultSinkHolder(ThemeSnapshot snapshot, ThemeDefinition selection, ResultSink sink) {
        this.snapshot = snapshot;
        this.selection = selection;
        this.sink = sink;
    }

    /** A stored reference's row: the selection stands while the row still holds the payload it signed. */
    @Override
    public void onThemeLoaded(ThemeRecord theme) {
        if (theme != null && selection.signature.equals(theme.payloadHash) && ThemeSnapshot.isCompatible(theme))
            sink.succeed(new PinJobScheduler(selection, null, null));
        else
            sink.fail(3);
    }

    @Override
    public void onError(Throwable error) {
        sink.fail(5);
    }
}
