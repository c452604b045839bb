/*
 * Runs a pref-only restore as a chain of asynchronous steps, where each instance's kind picks what
 * to do once the previous submission succeeds. A step submits its work to the store's
 * WidgetThemeController and passes a new instance with the following kind as its callback. The
 * default branch writes the preference values and leads to kind 0, which journals the
 * preferences-applied status; kind 1 runs the legacy theme migrator, kind 2 journals the imported
 * status, kind 3 submits the token with store.keyProvider, and kind 4 refreshes widgets and
 * journals the resulting list. The shared RestoreHolder provides the token in primary and the
 * preference map in secondary.
 */
package app.backup.restore;

import android.content.Context;

import app.widget.restore.ThemeLoadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.widget.draft.ThemeSnapshot;

import app.themes.restore.LegacyThemeMigrator;
import app.themes.restore.ThemeCorrectionCallable;
import app.themes.restore.ThemeJournalCallable;
import app.themes.restore.WidgetThemeController;

public final class RestoreStepCallback implements app.themes.restore.RestoreListener {
    public final RestoreListener listener;
    public final int kind;
    public final RestoreHolder state;
    public final ThemeLoadTask store;

    /**
     * This constructor makes kind 5, the final step, whose success only calls listener.onComplete.
     */
    public RestoreStepCallback(ThemeLoadTask store, RestoreListener listener, RestoreHolder state) {
        this.kind = 5;
        this.store = store;
        this.listener = listener;
        this.state = state;
    }

    @Override
    public final void onSuccess(Object obj) {
        int kind = this.kind;
        ThemeLoadTask store = this.store;
        RestoreHolder state = this.state;
        RestoreListener listener = this.listener;
        switch (kind) {
            case 0:
                {
                    Boolean done = (Boolean) obj;
                    try {
                        WidgetThemeController controller = (WidgetThemeController) store.journal;
                        String token = (String) state.primary;
                        long currentTimeMillis = System.currentTimeMillis();
                        RestoreStepCallback next = new RestoreStepCallback(store, state, listener, 1);
                        // A throw while building or submitting the correction reaches no onError,
                        // so it is caught here and passed to reportFailure.
                        controller.submit(new ThemeCorrectionCallable(controller, token, "pref_only_preferences_applied", "pref_only_prepared", currentTimeMillis, 2), next);
                    } catch (Throwable th) {
                        store.reportFailure((String) state.primary, listener, th);
                    }
                    return;
                }
            case 1:
                {
                    Boolean done = (Boolean) obj;
                    // Kind 1 has no try/catch, so an exception from create, the null-token check
                    // or initialize leaves onSuccess instead of reaching reportFailure.
                    LegacyThemeMigrator migrator = LegacyThemeMigrator.create((Context) store.context, (WidgetThemeController) store.journal, (ThemeSnapshot) store.keyHelper);
                    String token = (String) state.primary;
                    RestoreStepCallback next = new RestoreStepCallback(store, state, listener, 2);
                    Objects.requireNonNull(token, "Lease token must not be null");
                    // The migrator reports to kind 2, which does not read the result, so any
                    // result type is accepted.
                    migrator.initialize(true, token, next);
                    return;
                }
            case 2:
                {
                    Object result = obj;
                    try {
                        WidgetThemeController controller = (WidgetThemeController) store.journal;
                        String token = (String) state.primary;
                        long currentTimeMillis = System.currentTimeMillis();
                        RestoreStepCallback next = new RestoreStepCallback(store, state, listener, 3);
                        // The second status here is the first one kind 0 used, so the recorded
                        // statuses advance from prepared to preferences_applied to imported.
                        controller.submit(new ThemeCorrectionCallable(controller, token, "pref_only_imported", "pref_only_preferences_applied", currentTimeMillis, 2), next);
                    } catch (Throwable th2) {
                        store.reportFailure((String) state.primary, listener, th2);
                    }
                    return;
                }
            case 3:
                {
                    Boolean done = (Boolean) obj;
                    WidgetThemeController controller = (WidgetThemeController) store.journal;
                    String token = (String) state.primary;
                    ThemeSnapshot library = (ThemeSnapshot) store.keyProvider;
                    RestoreStepCallback next = new RestoreStepCallback(store, state, listener, 4);
                    // The List that this submission returns is the input of kind 4.
                    WidgetThemeController.requireOperationToken(token);
                    controller.submitWithToken(token, library, next);
                    return;
                }
            case 4:
                {
                    List list = (List) obj;
                    String token = (String) state.primary;
                    try {
                        // Widgets are refreshed before anything is journaled; if the refresh
                        // throws, the failure is reported and the list is never recorded.
                        store.refreshRestoredWidgets(list);
                    } catch (Throwable th3) {
                        store.reportFailure(token, listener, th3);
                        return;
                    }
                    WidgetThemeController controller = (WidgetThemeController) store.journal;
                    // The continuation goes to a ThemeSnapshot that wraps this instance, not to
                    // another kind.
                    ThemeSnapshot next = new ThemeSnapshot(12, this);
                    WidgetThemeController.requireOperationToken(token);
                    // The copy is wrapped read-only, so the callable holds a fixed snapshot: a
                    // list of three entries stays recorded as those three even if the original
                    // list is cleared later.
                    List results = Collections.unmodifiableList(new ArrayList<>(list));
                    controller.submit(new ThemeJournalCallable(controller, token, results, 3), next);
                    return;
                }
            case 5:
                {
                    Boolean done = (Boolean) obj;
                    listener.onComplete();
                    return;
                }
            case 6:
                {
                    List list2 = (List) obj;
                    String token2 = (String) state.primary;
                    try {
                        store.refreshRestoredWidgets(list2);
                    } catch (Throwable th4) {
                        store.reportFailure(token2, listener, th4);
                        return;
                    }
                    WidgetThemeController controller = (WidgetThemeController) store.journal;
                    // Same as kind 4, except that it continues at kind 7, which the default branch
                    // handles by starting the chain again at the preference write.
                    RestoreStepCallback next = new RestoreStepCallback(store, state, listener, 7);
                    WidgetThemeController.requireOperationToken(token2);
                    List results = Collections.unmodifiableList(new ArrayList<>(list2));
                    controller.submit(new ThemeJournalCallable(controller, token2, results, 3), next);
                    return;
                }
            default:
                {
                    Boolean done = (Boolean) obj;
                    String token3 = (String) state.primary;
                    // Kind 7 and any unlisted kind write state.secondary with store.keyHelper,
                    // then continue at kind 0.
                    try {
                        ((WidgetThemeController) store.journal).submitWithTokenValues(token3, (ThemeSnapshot) store.keyHelper, (HashMap) state.secondary, new RestoreStepCallback(store, state, listener, 0));
                    } catch (Throwable th5) {
                        store.reportFailure(token3, listener, th5);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onError(Throwable th) {
        // Every kind reports the same way, passing the token from state.primary, the listener and
        // the error to store.reportFailure.
        switch (kind) {
            case 0:
                this.store.reportFailure((String) this.state.primary, this.listener, th);
                return;
            case 1:
                this.store.reportFailure((String) this.state.primary, this.listener, th);
                return;
            case 2:
                this.store.reportFailure((String) this.state.primary, this.listener, th);
                return;
            case 3:
                this.store.reportFailure((String) this.state.primary, this.listener, th);
                return;
            case 4:
                this.store.reportFailure((String) this.state.primary, this.listener, th);
                return;
            case 5:
                this.store.reportFailure((String) this.state.primary, this.listener, th);
                return;
            case 6:
                this.store.reportFailure((String) this.state.primary, this.listener, th);
                return;
            default:
                this.store.reportFailure((String) this.state.primary, this.listener, th);
                return;
        }
    }

    /**
     * Kinds 0 to 6 select their own branches and any other value selects the default.
     */
    public RestoreStepCallback(ThemeLoadTask store, RestoreHolder state, RestoreListener listener, int kind) {
        this.kind = kind;
        this.store = store;
        this.state = state;
        this.listener = listener;
    }
}
