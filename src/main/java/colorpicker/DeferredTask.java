/*
 * Runnable that holds up to four untyped arguments and performs one deferred step chosen by kind.
 * Kind 0 sizes and configures the colour picker bottom sheet once the dialog has a decor view.
 * Kind 2 writes a preferences backup to a Uri. Kinds 1, 3, 4 and 5 and the default branch carry a
 * theme restore forward through ThemeLoadTask and WidgetThemeController. Each branch casts the
 * fields back to concrete types, so the constructor's argument order must match the kind. The
 * default branch advances a restore journal through the stages prepared, database_replaced and
 * preferences_applied.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.a0_2;
import androidx.emoji2.text.o;

import app.backup.BackupCallback;
import app.backup.BackupManager;
import app.backup.BackupRunnable;
import app.backup.restore.PrefOnlyCallback;
import app.backup.restore.RestoreHolder;
import app.backup.restore.RestoreListener;
import app.backup.restore.ThemeLibraryCodec;
import app.database.StringUtils;
import app.tasks.TaskStateException;
import app.themes.restore.BackupRecord;
import app.themes.restore.BackupSnapshot;
import app.themes.restore.LibraryReplaceCallable;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeJournalCallable;
import app.themes.restore.WidgetThemeController;
import app.widget.draft.ThemeSnapshot;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import jobs.SheetSizeRunnable;
import app.widget.restore.ThemeLoadTask;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import widget.calendar.CalendarTask;

// Deferred work for the color picker sheet and for theme backup and restore; kind selects the task.
public final class DeferredTask implements Runnable {

    /**
     * Selects the branch in run. Any value outside 0 to 5 runs the restore-journal dispatcher in
     * the default branch.
     */
    public final int kind;
    /**
     * The meaning of these four slots depends on kind. An argument of the wrong type for the kind
     * fails with ClassCastException only when run executes.
     */
    public final Object owner;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DeferredTask(Object owner, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ColorPickerDialogFragment fragment = (ColorPickerDialogFragment) owner;
                Dialog dialog = (Dialog) second;
                View sheet = (View) third;
                Window window = (Window) fourth;
                // With a landscape end pane, the sheet width is configured and the window's
                // system insets are applied to the sheet.
                if (fragment.requireArguments().getFloat("l27_colorpicker_landscape_end_pane_fraction", 0f) > 0f
                        && fragment.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE) {
                    // The width and insets are set before the height below is computed, and only
                    // when both a positive end-pane fraction argument and landscape orientation
                    // hold. The 0f default leaves unset arguments and portrait untouched.
                    fragment.configureSheetWidth((BottomSheetDialog) dialog);
                    fragment.applySheetInsets(sheet, ColorPickerDialogFragment.getSystemInsets(window));
                }
                // Available height: the decor height minus the top and bottom system insets.
                View probeDecor = fragment.requireDialog().getWindow().getDecorView();
                int availableHeight = probeDecor.getHeight();
                WindowInsetsCompat probeInsets = ViewCompat.getRootWindowInsets(probeDecor);
                boolean probeKeyboardVisible = false;
                if (probeInsets != null) {
                    WindowInsetsCompat insets = probeInsets;
                    int insetTop = insets.getInsets(519).top;
                    int insetBottom = insets.getInsets(519).bottom;
                    availableHeight = availableHeight - insetTop - insetBottom;
                    probeKeyboardVisible = insets.isVisible(8);
                }
                // Clamped to at least 1, so a decor not yet measured (height 0) still gives
                // positive limits. Example: decor 2000 px with insets of 100 top and 50 bottom
                // gives 1850, a cap of round(0.9 × 1850) = 1665, and with heightFraction 0.6 a
                // base height of 1110.
                int availableH = Math.max(1, availableHeight);
                float availableHeightFloat = availableH;
                int heightLimit = Math.round(0.9F * availableHeightFloat);
                int fixedHeight = Math.round(availableHeightFloat
                        * fragment.request.heightFraction);
                Configuration configuration = fragment.getResources().getConfiguration();
                boolean preEsHeightReduction = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                        || configuration.fontScale > 1.2F
                        || probeKeyboardVisible;
                // In landscape, with large text or with the keyboard shown, the height is raised
                // to at least 480 dp (scaled by font scale), capped at 90% of the available height.
                if (fragment.request.dismissable && preEsHeightReduction) {
                    // Example: density 2.75 and fontScale 1.3 give round(2.75 × 480 × 1.3) = 1716
                    // px. That is above the 1110 base, and min then limits it to the 1665 cap.
                    fixedHeight = Math.min(heightLimit, Math.max(fixedHeight,
                            Math.round(fragment.getResources().getDisplayMetrics().density
                                    * 480.0F
                                    * configuration.fontScale)));
                }
                if (fragment.titleView != null
                        && fragment.titleView.getVisibility() == View.VISIBLE) {
                    // A visible title adds its measured height, and the result is still capped at
                    // heightLimit.
                    fixedHeight = Math.min(heightLimit,
                            fixedHeight + fragment.titleView.getHeight());
                }
                ViewGroup.LayoutParams layoutParams = sheet.getLayoutParams();
                // The same fixed height becomes both the view height and the peek height below.
                layoutParams.height = fixedHeight;
                sheet.setLayoutParams(layoutParams);

                BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
                behavior.setShouldRemoveExpandedCorners(false);
                // Peek height equals the full height and the collapsed state is skipped, so the
                // sheet opens expanded and moves only between expanded and hidden.
                behavior.setPeekHeight(fixedHeight);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                // Posted so that it runs after this layout change takes effect. It receives the
                // clamped available height.
                sheet.post(new SheetSizeRunnable(fragment, sheet, behavior, availableH));
                // Any callback left from an earlier run is removed first, so repeated runs never
                // stack listeners. The new kind-0 SheetStateCallback dismisses the fragment when
                // the sheet is hidden.
                if (fragment.hideCallback != null) behavior.removeBottomSheetCallback(fragment.hideCallback);
                fragment.hideCallback = new SheetStateCallback(0, fragment);
                behavior.addBottomSheetCallback(fragment.hideCallback);
                return;
            }
            case 1: {
                ThemeLoadTask ThemeLoadTask = (ThemeLoadTask) owner;
                ThemeDao themeDao = (ThemeDao) second;
                o holder = (o) third;
                BackupCallback callback = (BackupCallback) fourth;
                // Starts the restore with the holder's string and wraps the backup callback in a
                // kind-16 CalendarTask.
                ThemeLoadTask.dispatchRestore(themeDao, (String) holder.i, new CalendarTask(16, callback));
                return;
            }
            case 2: {
                Uri uri = (Uri) owner;
                Context context = (Context) second;
                BackupSnapshot snapshot = (BackupSnapshot) third;
                BackupCallback callback = (BackupCallback) fourth;
                ExecutorService executorService = BackupManager.worker;
                try {
                    // Copies the snapshot's preferences into a new map, so the removal below does
                    // not alter snapshot.preferences.
                    HashMap<String, Object> restoredPrefMap = new HashMap<>();
                    for (Map.Entry<String, Object> entry : ((Map<String, Object>) snapshot.preferences).entrySet()) {
                        restoredPrefMap.put(entry.getKey(), entry.getValue());
                    }
                    // The theme library key is taken out of the copied preferences and written
                    // back with the snapshot's encoded entries.
                    restoredPrefMap.remove("WIDGET_NOTIFICATION_COLOR___USER_THEME_LIBRARY_BACKUP_V1");
                    LinkedHashMap<String, Object> sanitizedPreferences = ThemeLibraryCodec.sanitizePreferences(
                            restoredPrefMap, false);
                    String themeBackup = ThemeLibraryCodec.encodeThemeLibrary(snapshot.entries);
                    // The sanitized entries keep their order, and the encoded library entry is put
                    // in last under the same key.
                    LinkedHashMap<String, Object> preferencesMap = new LinkedHashMap<>(sanitizedPreferences);
                    preferencesMap.put("WIDGET_NOTIFICATION_COLOR___USER_THEME_LIBRARY_BACKUP_V1", themeBackup);
                    BackupManager.writeBackup(uri, context, preferencesMap);
                    // The running flag is cleared before the success callback is posted to the
                    // main thread. Any Throwable, including one from writeBackup, goes to
                    // BackupManager.fail instead.
                    BackupManager.running.set(false);
                    BackupManager.runOnMainThread(new BackupRunnable(callback, 1));
                } catch (Throwable error) {
                    BackupManager.fail(callback, error);
                }
                return;
            }
            case 3: {
                ThemeLoadTask ThemeLoadTask = (ThemeLoadTask) owner;
                BackupRecord journal = (BackupRecord) second;
                a0_2 context = (a0_2) third;
                RestoreListener listener = (RestoreListener) fourth;
                WidgetThemeController WidgetThemeController = (WidgetThemeController) ThemeLoadTask.journal;
                // Marks the journal as prepared. When that submission finishes, the mode-0
                // PrefOnlyCallback continues with the context and listener.
                PrefOnlyCallback onRestoreStageFinished = new PrefOnlyCallback(ThemeLoadTask, context,
                        listener, 0);
                WidgetThemeController.submit(
                        new ThemeJournalCallable(WidgetThemeController, journal, "prepared"),
                        onRestoreStageFinished);
                return;
            }
            case 4:
                ((ThemeLoadTask) owner).reportFailure((String) second, (CalendarTask) third, (Throwable) fourth);
                return;
            case 5: {
                RestoreHolder holder = (RestoreHolder) owner;
                BackupRecord record = (BackupRecord) second;
                RestoreHolder target = (RestoreHolder) third;
                CalendarTask task = (CalendarTask) fourth;
                ThemeLoadTask ThemeLoadTask = (ThemeLoadTask) holder.secondary;
                try {
                    // Resumes the preferences-only restore from the record's stage. Any exception
                    // is reported under the record's operation token instead of escaping run.
                    ThemeLoadTask.resumePrefOnly(record.stage, target, task);
                } catch (Throwable error) {
                    ThemeLoadTask.reportFailure(record.operationToken, task, error);
                }
                return;
            }
            default: {
                RestoreHolder holder = (RestoreHolder) owner;
                BackupRecord journal = (BackupRecord) second;
                a0_2 journalState = (a0_2) third;
                String journalName = (String) journalState.d;
                CalendarTask callback = (CalendarTask) fourth;
                ThemeLoadTask ThemeLoadTask = (ThemeLoadTask) holder.secondary;
                WidgetThemeController WidgetThemeController = (WidgetThemeController) ThemeLoadTask.journal;
                // Dispatches on the journal's recorded stage so the restore resumes at the
                // matching step. prepared replaces the theme library, database_replaced applies
                // the stored token values, and preferences_applied runs the remaining restore
                // plan.
                String stage = journal.stage;
                if ("prepared".equals(stage)) {
                    String name = (String) journalState.d;
                    ArrayList themes = (ArrayList) journalState.j;
                    ArrayList slots = (ArrayList) journalState.l;
                    long now = System.currentTimeMillis();
                    // The mode-1 PrefOnlyCallback receives the result of the library replacement,
                    // which is stamped with the current time.
                    PrefOnlyCallback onRestoreStageFinished = new PrefOnlyCallback(ThemeLoadTask,
                            journalState, callback, 1);
                    WidgetThemeController.submit(
                            new LibraryReplaceCallable(WidgetThemeController, name, themes, slots, now, 0),
                            onRestoreStageFinished);
                } else if ("database_replaced".equals(stage)) {
                    WidgetThemeController.submitWithTokenValues(journalName, (ThemeSnapshot) ThemeLoadTask.keyHelper,
                            (HashMap) journalState.k,
                            new PrefOnlyCallback(ThemeLoadTask, journalState, callback, 2));
                } else if ("preferences_applied".equals(stage)) {
                    ThemeLoadTask.applyRestorePlan(journalState, callback);
                } else {
                    ThemeLoadTask.reportFailure(journalName, callback, new TaskStateException(
                            StringUtils.concat("Unknown restore journal stage: ", stage)));
                }
            }
        }
    }
}
