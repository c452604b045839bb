/*
 * Receives the stored theme looked up for export and queues a ThemeIoTask on TransferBinder's
 * single-thread executor to write it to the uri; a missing record, a rejected submission or an
 * upstream error ends the transfer as failed under its token.
 */
package transfer;

import android.content.Context;
import android.net.Uri;

import app.theme2.ThemeHelper;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeRecord;
import app.widget.draft.ThemeIoTask;

/** Takes the stored theme to export and writes it to the chosen file on the transfer executor. */
public final class ExportTask implements RestoreListener {
    public final long token;
    public final String id;
    public final ThemeHelper callback;
    public final Context context;
    public final Uri uri;

    public ExportTask(long token, String id, ThemeHelper callback, Context context, Uri uri) {
        this.token = token;
        this.id = id;
        this.callback = callback;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onSuccess(Object value) {
        // Null means no stored theme matched the id.
        if (value == null) {
            onError(new IllegalStateException("User theme not found: " + id));
            return;
        }
        try {
            TransferBinder.executor.execute(new ThemeIoTask(context, uri, (ThemeRecord) value, token, callback));
        } catch (RuntimeException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        TransferBinder.fail(token, 2, id, callback, throwable);
    }
}
