/*
 * Receives the result of loading the user theme list and refreshes the CalviTec widget from it. A
 * token of 0 marks an ordinary load; a nonzero token ties the result to an import, and that result
 * is ignored unless the widget is idle. On success the list and id map are rebuilt and loading is
 * cleared. When applyNow is set, a pending operation is resolved or the stored theme is reloaded.
 * A token matching the current transfer then resets the transfer and shows a toast. On error the
 * message is recorded and the widget redraws.
 */
package app.calvitec.actions;

import android.widget.Toast;

import java.util.List;

import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeRecord;
import app.widget.support.MultiTaskHandler;

public final class ThemeImportCallback implements RestoreListener {
    public final CalviTec widget;
    /**
     * Despite the name this works as a transfer token: 0 means no import, and any other value is
     * compared with calviTec.transferToken.
     */
    public final long themeId;
    public final boolean isDefault;
    public final boolean applyNow;

    public ThemeImportCallback(final CalviTec widget, final long themeId, final boolean isDefault, final boolean applyNow) {
        this.widget = widget;
        this.themeId = themeId;
        this.isDefault = isDefault;
        this.applyNow = applyNow;
    }

    @Override
    public final void onSuccess(Object result) {
        List<ThemeRecord> list = (List<ThemeRecord>) result;
        CalviTec calviTec = this.widget;
        long token = this.themeId;
        boolean isDefault = this.isDefault;
        boolean applyNow = this.applyNow;
        final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
        if (token != 0 && !calviTec.isTransferIdle()) {
            return;
        }
        MultiTaskHandler counters2 = CalviTec.SHARED_COUNTERS;
        // Both collections are cleared and refilled together, so the list and id map hold the same
        // themes. Null entries are skipped, and a null list leaves both empty.
        calviTec.userThemes.clear();
        calviTec.userThemeMap.clear();
        if (list != null) {
            for (ThemeRecord t : list) {
                if (t == null) {
                    continue;
                }
                calviTec.userThemes.add(t);
                calviTec.userThemeMap.put(t.id, t);
            }
        }
        calviTec.loading = false;
        // themeAvailable is true only when isDefault is set and no error has been recorded.
        calviTec.themeAvailable = isDefault && calviTec.lastError == null;
        // With applyNow set: pendingOperation 2 or 4 syncs the registry with a mode 0
        // CalviTecActionCallback, which resolves the operation when the sync completes.
        // pendingOperation 1 falls to the next branch and reloads the stored theme unless state
        // was restored. Any other value resolves at once.
        if (applyNow && calviTec.pendingOperation != 1) {
            if (calviTec.pendingOperation == 2 || calviTec.pendingOperation == 4) {
                calviTec.themeRegistry.sync(new CalviTecActionCallback(calviTec, 0));
            } else {
                calviTec.resolvePendingOperation();
            }
        } else if (applyNow && !calviTec.restoredState) {
            calviTec.reloadStoredTheme();
        }
        calviTec.refreshControls();
        calviTec.updateScheduler.requestUpdate();
        // A plain load may start a waiting import. An import result resets the transfer only if
        // its token still matches transferToken; otherwise no toast is shown.
        if (token == 0) {
            calviTec.startImportIfReady();
        } else if (calviTec.transferToken == token) {
            calviTec.resetTransferState();
            Toast.makeText(calviTec, R.string.widget_theme_import_success, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onError(Throwable th) {
        CalviTec calviTec = this.widget;
        long token = this.themeId;
        final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
        if (token != 0 && !calviTec.isTransferIdle()) {
            return;
        }
        if (token != 0)
            calviTec.importStarted = false;
        calviTec.loading = false;
        calviTec.themeAvailable = false;
        calviTec.lastError = th.getLocalizedMessage();
        calviTec.refreshControls();
        calviTec.updateScheduler.requestUpdate();
    }
}
