/*
 * Callback pair for one outcome: onResult receives a ThemeRecord and onError receives the failure.
 */
package app.widget.draft;

import app.themes.restore.ThemeRecord;

/** Получатель результата или ошибки. */
public interface ResultCallback {
    void onResult(ThemeRecord record);
    void onError(Throwable error);
}
