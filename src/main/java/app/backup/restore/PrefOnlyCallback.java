/*
 * Applies a prepared restore plan as a chain of asynchronous steps, one instance per step, where
 * kind picks the work to do once the previous call succeeds. Kind 0 submits a
 * LibraryReplaceCallable, and kind 1 writes the map from snapshot field k through
 * submitWithTokenValues. Kind 2 submits the token with store.keyProvider, kind 3 hands the plan to
 * store.applyRestorePlan, and higher kinds journal "preferences_applied". Kinds 0 and 1 pass a new
 * instance with the next kind as callback, while kinds 2 and 4 and up hand the continuation to a
 * ThemeSnapshot that wraps this instance.
 */
package app.backup.restore;

import androidx.appcompat.widget.a0_2;

import app.widget.restore.ThemeLoadTask;

import java.util.ArrayList;
import java.util.HashMap;

import app.widget.draft.ThemeSnapshot;

import app.themes.restore.LibraryReplaceCallable;
import app.themes.restore.ThemeJournalCallable;
import app.themes.restore.WidgetThemeController;

public final class PrefOnlyCallback implements app.themes.restore.RestoreListener {
    public final int kind;
    public final RestoreListener listener;
    public final a0_2 snapshot;
    public final ThemeLoadTask store;

    /**
     * n selects the step and is not checked, so any value other than 0 to 3 takes the default
     * branches.
     */
    public PrefOnlyCallback(ThemeLoadTask store, final a0_2 snapshot, final RestoreListener listener, final int n) {
        this.kind = n;
        this.store = store;
        this.snapshot = snapshot;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(final Object o) {
        switch (this.kind) {
            case 0: {
                final Boolean done = (Boolean) o;
                final WidgetThemeController controller = (WidgetThemeController) this.store.journal;
                // Each step uses the string in snapshot field d as the operation token and the
                // shared store.journal as its controller.
                final String token = (String) this.snapshot.d;
                final ArrayList themes = (ArrayList) this.snapshot.j;
                final ArrayList names = (ArrayList) this.snapshot.l;
                final long currentTimeMillis = System.currentTimeMillis();
                final PrefOnlyCallback next = new PrefOnlyCallback(this.store, this.snapshot, this.listener, 1);
                controller.submit(new LibraryReplaceCallable(controller, token, themes, names, currentTimeMillis, 0), next);
                return;
            }
            case 1: {
                final Boolean done = (Boolean) o;
                ((WidgetThemeController) this.store.journal).submitWithTokenValues((String) this.snapshot.d, (ThemeSnapshot) this.store.keyHelper, (HashMap) this.snapshot.k, new PrefOnlyCallback(this.store, this.snapshot, this.listener, 2));
                return;
            }
            case 2: {
                final Boolean done = (Boolean) o;
                final WidgetThemeController controller = (WidgetThemeController) this.store.journal;
                final String token = (String) this.snapshot.d;
                final ThemeSnapshot library = (ThemeSnapshot) this.store.keyProvider;
                final ThemeSnapshot next = new ThemeSnapshot(13, this);
                // requireOperationToken runs before the submission; if it throws, the exception
                // leaves onSuccess and never reaches onError.
                WidgetThemeController.requireOperationToken(token);
                controller.submitWithToken(token, library, next);
                return;
            }
            case 3: {
                this.store.applyRestorePlan(this.snapshot, this.listener);
                return;
            }
            // Kind 4 and any larger kind arrive here; the result is cast to Boolean but not
            // otherwise read.
            default: {
                final Boolean done = (Boolean) o;
                final WidgetThemeController controller = (WidgetThemeController) this.store.journal;
                final String token = (String) this.snapshot.d;
                final ThemeSnapshot next = new ThemeSnapshot(14, this);
                controller.submit(new ThemeJournalCallable(controller, token, "preferences_applied", 4), next);
                return;
            }
        }
    }

    @Override
    public final void onError(final Throwable t) {
        switch (this.kind) {
            // A failure at the first step goes straight to the listener, while every later step
            // reports through store.reportFailure together with the token.
            case 0: {
                this.listener.onError(t);
                return;
            }
            case 1: {
                this.store.reportFailure((String) this.snapshot.d, this.listener, t);
                return;
            }
            case 2: {
                this.store.reportFailure((String) this.snapshot.d, this.listener, t);
                return;
            }
            case 3: {
                this.store.reportFailure((String) this.snapshot.d, this.listener, t);
                return;
            }
            default: {
                this.store.reportFailure((String) this.snapshot.d, this.listener, t);
                return;
            }
        }
    }
}
