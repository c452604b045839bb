/*
 * Receives the chosen name and saves the theme as a new user theme. If SAVE is not allowed, it
 * only runs onDone. Otherwise it builds a ThemeRecord with a fresh UUID, the serialized colors and
 * their hash, and the draft's origin and source. It then registers a pending operation under the
 * new theme's reference and submits an insert to the repository, with a Task that holds the
 * widget, theme, close flag and both callbacks. accept returns as soon as the insert is submitted.
 */
package app.calvitec.actions;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import app.util.ActivityHelper;
import app.tasks.Task;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.themes.restore.ThemeInsertCallable;
import app.themes.restore.ThemeRecord;
import app.themes.restore.WidgetThemeController;
import app.widget.support.MultiTaskHandler;
import widgettheme.ThemeAction;

import laboratory27.sectograph.calvitec.CalviTec;

/** Saves the edited theme under the name it receives. */
public final class ThemeSaveConsumer implements Consumer {

    public final CalviTec widget;
    public final SeedColor theme;
    public final boolean closeOnSave;
    public final Runnable onDiscard;
    public final Runnable onDone;

    public ThemeSaveConsumer(CalviTec widget, SeedColor theme,
              boolean closeOnSave, Runnable onDiscard, Runnable onDone) {
        this.widget = widget;
        this.theme = theme;
        this.closeOnSave = closeOnSave;
        this.onDiscard = onDiscard;
        this.onDone = onDone;
    }

    @Override
    public final void accept(Object obj) {
        // The consumer is raw, so a non-String argument fails here with ClassCastException.
        String name = (String) obj;
        MultiTaskHandler calviTec = CalviTec.SHARED_COUNTERS;
        if (!widget.allowedActions.actions.contains(ThemeAction.SAVE)) {
            CalviTec.runIfPresent(onDone);
            return;
        }
        // One timestamp fills both of the record's last two fields, so they start out equal.
        long now = System.currentTimeMillis();
        String uuid = UUID.randomUUID().toString();
        SeedColor theme = this.theme;
        String colors = ActivityHelper.serializeThemePayload(theme);
        String summary = ActivityHelper.hashThemePayload(theme);
        ThemeReference srcRef = CalviTec.parseThemeRef(widget.themeEditor.draftName);
        // Only a reference parsed as type 1 is kept, in encoded form, as the source id; anything
        // else gives null.
        String srcId = (srcRef != null && srcRef.type == 1 ? srcRef.encode() : null);
        // GENERATED drafts also get 3 and the generator seed in the record; other origins store
        // null in both.
        boolean generated = "GENERATED".equals(widget.draftOrigin);
        ThemeRecord record = new ThemeRecord(uuid, name, colors, 1, summary, 1L,
                widget.draftOrigin, srcId, null, null,
                generated ? Integer.valueOf(3) : null,
                generated ? widget.generatorSeed : null, now, now);
        // Built from the same UUID as the record, so the pending operation and the inserted row
        // refer to the same theme.
        String ref = ThemeReference.ofUser(uuid).encode();
        boolean closeOnSave = this.closeOnSave;
        // Registered before the insert is submitted, so it is already in place by the time the
        // insert can complete.
        widget.beginPendingOperation(2, ref, summary, closeOnSave);
        WidgetThemeController repo = widget.themeRepository;
        List nowEmpty = Collections.EMPTY_LIST;
        Task callback = new Task(widget, theme, closeOnSave, onDiscard, onDone);
        repo.submit(new ThemeInsertCallable(repo, record, nowEmpty, 1), callback);
    }
}
