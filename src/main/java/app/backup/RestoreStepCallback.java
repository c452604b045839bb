/*
 * Listener in the restore chain that carries the file uri, context, chain, scheduler and transfer
 * callback between steps. onReady submits a journal task whose result goes to a NodeMessageSender
 * for the same uri; onSuccess loads themes through ThemeDao with a kind-1 copy of itself as
 * listener; onError ends the operation.
 */
package app.backup;

import android.content.Context;
import android.net.Uri;

import app.backup.restore.RestoreStep;

import app.themes.restore.RestoreListener;
import app.themes.restore.RestoreResult;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeJournalCallable;
import app.themes.restore.WidgetThemeController;

import app.widget.draft.ThemeSnapshot;

import app.scheduling.NodeMessageSender;

public final class RestoreStepCallback implements RestoreListener, RestoreStep {

    public final int kind;

    public final Uri uri;

    public final Context context;
    public final ThemeSnapshot chain;

    public final WidgetThemeController scheduler;
    public final TransferCallback callback;

    public RestoreStepCallback(
            Uri fileUri,
            Context context,
            ThemeSnapshot chain,
            WidgetThemeController scheduler,
            TransferCallback callback,
            int kind
    ) {
        this.kind = kind;
        this.uri = fileUri;
        this.context = context;
        this.chain = chain;
        this.scheduler = scheduler;
        this.callback = callback;
    }

    @Override
    public void onReady() {
        ThemeSnapshot snapshot = new ThemeSnapshot(22, chain);
        NodeMessageSender sender = new NodeMessageSender(uri, context, callback, 17);
        scheduler.submit(new ThemeJournalCallable(scheduler, snapshot, chain, 5), sender);
    }

    @Override
    public void onSuccess(Object data) {
        RestoreResult backup = (RestoreResult) data;
        // The new listener keeps every field and differs only in kind, which onError does not
        // distinguish.
        new ThemeDao(context).loadThemes(new RestoreStepCallback(uri, context, chain, scheduler, callback, 1));
    }

    @Override
    public final void onError(Throwable error) {
        // Every kind releases the running flag through BackupManager.fail, so a later backup can
        // start; the error reaches the callback on the main thread.
        switch (kind) {
            case 0:
            default:
                BackupManager.fail(callback, error);
        }
    }
}
