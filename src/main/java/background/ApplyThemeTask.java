/*
 * Runs as a task and then listens to its own submission. run picks by reference type between a
 * correction callable and an outbox journal write, and submits either one with this object as the
 * listener. onSuccess syncs the registry with the caller's callback, and onError passes the error
 * straight to that callback.
 */
package background;

import java.util.Collections;
import java.util.UUID;

import app.calvitec.actions.CalviTecActionCallback;
import app.theme.BuiltInThemes;
import app.theme.ThemeReference;
import app.theme.WidgetKind;
import app.themes.restore.OutboxEntry;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeCorrectionCallable;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeJournalCallable;
import app.themes.restore.WidgetThemeController;
import app.util.ActivityHelper;
import tasks.TaskCallback;

/** Makes the theme the target's active one: writes its outbox entry, then syncs the preferences. */
public final class ApplyThemeTask implements TaskCallback, RestoreListener {
    public final ThemeDao registry;
    public final WidgetKind target;
    public final ThemeReference ref;
    public final CalviTecActionCallback callback;

    public ApplyThemeTask(ThemeDao registry, WidgetKind target, ThemeReference ref, CalviTecActionCallback callback) {
        this.registry = registry;
        this.target = target;
        this.ref = ref;
        this.callback = callback;
    }

    @Override
    public void run() {
        WidgetThemeController controller = (WidgetThemeController) registry.secondary;
        // Turns the widget kind into the name the store keys entries by.
        String name = ThemeDao.toTargetName(target);
        long now = System.currentTimeMillis();
        // References of type 2 go through a correction with the identifier, a new UUID, the
        // current time and 0, and return without an outbox entry.
        if (ref.type == 2) {
            controller.submit(new ThemeCorrectionCallable(controller, name, ref.identifier, UUID.randomUUID().toString(), now, 0), this);
            return;
        }
        // One entry with a new UUID, the encoded reference and the hash of the settings
        // BuiltInThemes builds for the reference. The "keep" fields take no new values.
        OutboxEntry entry = new OutboxEntry(name, UUID.randomUUID().toString(), ref.encode(),
                ActivityHelper.hashThemePayload(BuiltInThemes.createSettings(ref)), 1, "keep", null, null, "keep", "keep", now);
        controller.submit(new ThemeJournalCallable(controller, null, Collections.singletonList(entry), 3), this);
    }

    @Override
    public void onSuccess(Object value) {
        // sync runs only after the submitted write succeeds, never before it.
        registry.sync(callback);
    }

    @Override
    public void onError(Throwable error) {
        callback.onError(error);
    }
}
