/*
 * Fans the designer's picker state out to the registered sheets. Requests are coalesced: schedule
 * posts at most one run to the host's main handler until that run happens or flush delivers it
 * early. Only kind 0 gets a CalendarTask. As a RestoreListener it runs onDone on success, or shows
 * a toast and runs onFailed on error. It also handles rename, export and delete for user themes,
 * each first resolving the menu item to a library record.
 */
package scheduling;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import app.billing.RequestConsumer;
import app.calvitec.actions.ThemeDeleteClickListener;
import app.theme.ThemeReference;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeRecord;
import app.widget.theme.ArcTextUtils;
import app.widget.theme.ThemeOption;
import app.widget.theme.SettingsHolder;
import app.widget.theme.ThemeData;
import laboratory27.sectograph.calvitec.CalviTec;
import prox.lab.calclock.R;
import widget.calendar.CalendarTask;
import widgettheme.OperationCallback;

/** The designer's link to its theme sheets: tells the listening sheets of changes, one posted update at a time; kind 21 ends a save after sync. */
public final class UpdateScheduler implements Runnable, RestoreListener {
    public final int kind;
    public final CalviTec host;
    /**
     * Raw sets; each listener must be a SettingsHolder, or requestUpdate throws
     * ClassCastException.
     */
    public final HashSet listeners = new HashSet();
    /**
     * Contains this object only while an update is posted; add returning false is what prevents a
     * second post.
     */
    public final HashSet pendingUpdates = new HashSet();
    public final Object taskFactory;
    public final Runnable onDone, onFailed;

    public UpdateScheduler(CalviTec host) {
        this(host, null, null, 0);
    }

    public UpdateScheduler(CalviTec host, Runnable onDone, Runnable onFailed, int kind) {
        this.kind = kind;
        this.host = host;
        this.onDone = onDone;
        this.onFailed = onFailed;
        // The task receives this object; other kinds leave taskFactory null.
        this.taskFactory = kind == 0 ? new CalendarTask(0, (Object) this) : null;
    }

    // Sends the current picker state to every listening sheet.
    public void requestUpdate() {
        if (listeners.isEmpty()) return;
        // The state is built once and the same object goes to every listener.
        ThemeData state = host.buildThemePickerState();
        // Iterates a copy, so a listener can register or unregister during onStateChanged without
        // a ConcurrentModificationException.
        for (Object listener : new ArrayList(listeners)) ((SettingsHolder) listener).settings.onStateChanged(state);
    }

    // Posts one update for the next loop.
    public void schedule() {
        if (pendingUpdates.add(this)) host.mainHandler.post(this);
    }

    // Runs a posted update now.
    public void flush() {
        if (pendingUpdates.remove(this)) {
            // Cancels the posted run so the update is not delivered twice; had it run anyway, it
            // would find the set empty and do nothing.
            host.mainHandler.removeCallbacks(this);
            requestUpdate();
        }
    }

    @Override
    public void run() {
        // The set check makes a run that follows a flush a no-op.
        if (pendingUpdates.remove(this)) requestUpdate();
    }

    @Override
    public void onSuccess(Object result) {
        onComplete();
    }

    public void onComplete() {
        CalviTec.runIfPresent(onDone);
    }

    @Override
    public void onError(Throwable error) {
        host.showToast(host.errorMessage(error));
        CalviTec.runIfPresent(onFailed);
    }

    // The theme menu's actions on a user theme (ActionDispatcher mode 8); a theme not in the library is reported.
    public ThemeRecord userTheme(ThemeOption item, OperationCallback callback) {
        ThemeReference ref = CalviTec.parseThemeRef(item.name);
        // A name that doesn't parse, or an identifier not in the map, gives null and shows the
        // unavailable message.
        ThemeRecord record = ref == null ? null : host.userThemeMap.get(ref.identifier);
        if (record == null) callback.showMessage(host.getString(R.string.widget_theme_action_unavailable));
        return record;
    }

    public void renameTheme(ThemeOption item, OperationCallback callback) {
        ThemeRecord record = userTheme(item, callback);
        if (record != null) host.showRenameDialog(R.string.widget_theme_name_dialog_title, record.name, new RequestConsumer(host, record, callback, 1), null);
    }

    // The chosen file comes back to CalviTec.onActivityResult as its export request (120), which writes exportId's theme.
    public void exportTheme(ThemeOption item, OperationCallback callback) {
        ThemeRecord record = userTheme(item, callback);
        if (record == null) return;
        // Kept on the host because only the request code comes back with the result, so this is
        // how the handler knows which theme to write.
        host.exportId = record.id;
        host.exportName = record.name;
        try {
            host.startActivityForResult(new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("application/json").putExtra(Intent.EXTRA_TITLE, record.name + ".json"), 120);
        } catch (ActivityNotFoundException e) {
            // With no file picker, the pending export is cleared so a stale id is not written
            // later.
            host.clearExport();
            callback.showMessage(host.getString(R.string.widget_theme_file_picker_unavailable));
        }
    }

    public void deleteTheme(ThemeOption item, OperationCallback callback) {
        ThemeRecord record = userTheme(item, callback);
        if (record == null) return;
        MaterialAlertDialogBuilder builder = ArcTextUtils.dialogFor(host);
        builder.setTitle(record.name);
        // Only the confirm button deletes, through ThemeDeleteClickListener; cancel just closes
        // the dialog.
        builder.setPositiveButton(R.string.l2_delete, new ThemeDeleteClickListener(host, new AtomicBoolean(false), record, callback, 1));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
