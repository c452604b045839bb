/*
 * Receives the outcome of saving an edited user theme, and ignores it unless the activity reports
 * its transfer as idle. On success, the saved record goes to onUserThemeSaved along with the
 * payload, whether the outbox has entries and applyAfterSave. On error, the failure is reported to
 * the activity and onFailed is run.
 */
package render;

import java.util.List;

import app.theme.SeedColor;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeRecord;
import laboratory27.sectograph.calvitec.CalviTec;

/** Takes the result of saving an edited user theme; targets that show it get their preferences synced first. */
public final class ThemeSaveCallback implements RestoreListener {
    public final CalviTec activity;
    public final SeedColor payload;
    public final List outbox;
    public final boolean applyAfterSave;
    public final Runnable onSaved;
    public final Runnable onFailed;
    public final ThemeRecord previous;

    public ThemeSaveCallback(CalviTec activity, SeedColor payload, List outbox, boolean applyAfterSave,
                             Runnable onSaved, Runnable onFailed, ThemeRecord previous) {
        this.activity = activity;
        this.payload = payload;
        this.outbox = outbox;
        this.applyAfterSave = applyAfterSave;
        this.onSaved = onSaved;
        this.onFailed = onFailed;
        this.previous = previous;
    }

    @Override
    public void onSuccess(Object value) {
        if (activity.isTransferIdle()) {
            // The value must be a ThemeRecord; a non-empty outbox is passed as true.
            activity.onUserThemeSaved((ThemeRecord) value, payload, !outbox.isEmpty(), applyAfterSave, onSaved, onFailed);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (activity.isTransferIdle()) {
            activity.onApplyFailed(throwable);
            CalviTec.runIfPresent(onFailed);
        }
    }
}
