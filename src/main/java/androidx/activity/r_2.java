/*
 * Runs one of many deferred actions when posted: d chooses the case, e is the object acted on and
 * i is its argument. One Runnable class therefore covers back dispatch wiring, view tagging, job
 * completion, guarded cleanup, touch area expansion, color picker launch, theme generation, widget
 * pin job steps, backup restore, transfer status, editor sheet scrolling and outbox
 * acknowledgement. Each case casts e and i to the types it expects, so a mismatched pair fails
 * with ClassCastException. Cases 3 and 16 both run a Runnable and release a Releasable in a
 * finally block; they differ only in which field holds which.
 */
package androidx.activity;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.backup.BackupCallback;

import colorpicker.ColorPickerDialogFragment;
import colorpicker.ColorRequestConfig;
import colorpicker.PickerConfig;


import app.theme.HourNumbersOption;
import app.theme.SeedColor;
import app.theme.WidgetKind;

import app.scheduling.DispatchTask;
import scheduling.UpdateScheduler;

import editor.EditorScrollState;
import app.eventeditor.EditorSheetController;
import app.eventeditor.NavigationGate;

import app.tasks.TaskStateException;

import filters.WidgetFilter;

import androidx.core.content.res.ResourcesCompat;

import app.theme2.ThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import laboratory27.sectograph.calvitec.CalviTec;
import laboratory27.sectograph.widgetconfig.HomeWidgetPinApplyJobService;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;

import com.google.android.material.snackbar.Snackbar;

import app.palette.ColorPickerSheetHelper;
import app.palette.PaletteCatalog;

import app.widget.draft.HomeWidgetPendingPinStore;
import app.widget.draft.PinApplyCallback;
import app.widget.draft.PinJobScheduler;
import pin.PinNotifier;
import importing.TransferStatus;

import app.widget.support.MultiTaskHandler;
import app.widget.support.PrefsNames;

import prox.lab.calclock.R;

import restore.BackupRestorer;
import app.tasks.TaskCallback;

import app.backup.restore.RestoreListener;
import app.backup.restore.ThemeLibraryCodec;

import app.watchface.WidgetPrefs;

import sheets.SheetPresenter;

import tasks.Releasable;
import g.m0_2;

import app.themes.restore.BooleanFlag;
import app.themes.restore.LegacyThemeQuery;
import app.themes.restore.WidgetThemeController;
import app.themes.restore.OutboxEntry;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeDatabaseHolder;
import app.themes.restore.ThemeRecord;
import app.themes.restore.ThemeTargets;

import app.widget.WidgetUtils;

import app.widget.theme.EventIconDrawer;
import app.widget.theme.ThemeData;
import app.widget.theme.LabelListener;
import app.widget.theme.ThemeEditor;
import app.widget.theme.WidgetThemeSheetFragment;

import transfer.TransferBinder;

import androidx.core.view.ViewCompat;

import viewtags.ViewTagMarker;

public final class r_2 implements Runnable {
    /**
     * Case selector; any value without its own case falls to the default branch, which shows a
     * snackbar message.
     */
    public final int d;
    public final Object e;
    public final Object i;

    public r_2(int type, Object component, Object theme) {
        this.d = type;
        this.e = component;
        this.i = theme;
    }

    @Override
    public final void run() {
        switch (this.d) {
            case 0:
                ((OnBackPressedDispatcher) this.i).setOnBackInvokedDispatcher(((ComponentActivity) this.e).getOnBackInvokedDispatcher());
                return;
            case 1:
                ViewTagMarker tagMarker = (ViewTagMarker) this.e;
                View[] viewArr = (View[]) this.i;
                // A tag id of -1 turns that step off; otherwise every view gets the current
                // System.nanoTime() under the timestamp id.
                if (tagMarker.timestampTagId != -1) {
                    for (View tag : viewArr) {
                        tag.setTag(tagMarker.timestampTagId, Long.valueOf(System.nanoTime()));
                    }
                }
                // The second tag is cleared after the timestamp is written, so if both ids are the
                // same, each view ends up with null under that id.
                if (tagMarker.clearedTagId != -1) {
                    int length = viewArr.length;
                    for (int i = 0; i < length; i++) {
                        viewArr[i].setTag(tagMarker.clearedTagId, null);
                    }
                    return;
                }
                return;
            case 2:
                JobService jobService = (JobService) this.e;
                JobParameters jobParameters = (JobParameters) this.i;
                // Reports the job as done with wantsReschedule false, so the system does not run
                // it again for this request.
                jobService.jobFinished(jobParameters, false);
                return;
            case 3:
                Releasable releasable = (Releasable) this.e;
                Runnable runnable = (Runnable) this.i;
                // release() sits in finally, so it runs even when the wrapped Runnable throws; the
                // exception then still propagates.
                try {
                    runnable.run();
                    return;
                } finally {
                    releasable.release();
                }
            case 4:
                ColorPickerDialogFragment colorPickerDialogFragment = (ColorPickerDialogFragment) this.e;
                View view = (View) this.i;
                Rect rect = new Rect();
                colorPickerDialogFragment.comparisonView.getHitRect(rect);
                int left = rect.left;
                // Keeps only the left half of the comparison view's hit rect as the touch area.
                rect.right = (colorPickerDialogFragment.comparisonView.getWidth() / 2) + left;
                // Grows the area to at least 48dp. Example: at density 2.0, minTouchSize is 96 px;
                // a 60x80 half gives extraWidth 36 and extraHeight 16.
                int minTouchSize = Math.round(colorPickerDialogFragment.getResources().getDisplayMetrics().density * 48.0f);
                int extraWidth = Math.max(0, minTouchSize - rect.width());
                int extraHeight = Math.max(0, minTouchSize - rect.height());
                // Growth goes only leftward and upward and is clamped at 0, so near the parent's
                // origin the area can stay smaller than 48dp.
                rect.left = Math.max(0, rect.left - extraWidth);
                rect.top = Math.max(0, rect.top - extraHeight);
                // Touches inside the rect on the parent view are routed to the comparison view.
                view.setTouchDelegate(new TouchDelegate(rect, colorPickerDialogFragment.comparisonView));
                return;
            case 5:
                ((ResourcesCompat.FontCallback) this.e).onFontRetrieved((Typeface) this.i);
                return;
            case 7:
                ((BackupCallback) this.e).onError((Throwable) this.i);
                return;
            case 8:
                ColorPickerSheetHelper colorPickerSheetHelper = (ColorPickerSheetHelper) this.e;
                View view2 = (View) this.i;
                // Requests insets again before calling update() on the helper.
                ViewCompat.requestApplyInsets(view2);
                colorPickerSheetHelper.update();
                return;
            case 9:
                CalviTec calviTec = (CalviTec) this.e;
                HourNumbersOption hourNumbersOption = (HourNumbersOption) this.i;
                MultiTaskHandler multiTaskHandler = CalviTec.SHARED_COUNTERS;
                ThemeEditor themeEditor2 = calviTec.themeEditor;
                // Converts the draft into a SeedColor; a null result returns without opening
                // anything.
                SeedColor seedColor = themeEditor2.toTheme(themeEditor2.draftTheme);
                if (seedColor == null) {
                    return;
                }
                WidgetKind widgetKind = calviTec.currentTargetType();
                // The picker opens only when the option lists the widget kind currently being
                // edited.
                if (hourNumbersOption.targets.contains(widgetKind)) {
                    try {
                        // Color.parseColor throws IllegalArgumentException on a malformed string;
                        // the catch shows that message as a toast instead of opening the picker.
                        int iParseColor = Color.parseColor((String) seedColor.colorFor(hourNumbersOption));
                        // The "black" UI theme picks the BT overlay style; every other value picks
                        // WT.
                        int overlayStyle = ThemeHelper.getUiTheme(calviTec).equals("black") ? R.style.SectographColorPickerOverlay_BT : R.style.SectographColorPickerOverlay_WT;
                        ColorRequestConfig pickerRequest = new ColorRequestConfig(iParseColor, "design_widget_color_picker", hourNumbersOption.key);
                        pickerRequest.selectedRole = PaletteCatalog.roleFor(calviTec, hourNumbersOption);
                        List listB = PaletteCatalog.rolesFor(calviTec, seedColor, calviTec.currentTargetType());
                        pickerRequest.roles = new ArrayList(listB);
                        pickerRequest.mode = overlayStyle;
                        PickerConfig.checkRatio(0.5f);
                        // Editing is turned off for ARC_COLOR when arcs are colored as sectors,
                        // and for ARC_TIME_COLOR when arc times are colored as sectors; every
                        // other option stays editable.
                        pickerRequest.editable = (hourNumbersOption == HourNumbersOption.ARC_COLOR && WidgetPrefs.colorArcsAsSectors(calviTec.getBaseContext())) || (hourNumbersOption == HourNumbersOption.ARC_TIME_COLOR && WidgetPrefs.colorArcsTimeAsSectors(calviTec.getBaseContext())) ? false : true;
                        PickerConfig pickerConfig = new PickerConfig(pickerRequest);
                        // Shows the sheet under a fixed tag with ratio 0.5, the same value checked
                        // by checkRatio just before.
                        SheetPresenter.show(calviTec.getSupportFragmentManager(), pickerConfig, "design_widget_color_picker_sheet", 0.5f);
                        return;
                    } catch (IllegalArgumentException ex) {
                        calviTec.showToast(ex.getMessage());
                        return;
                    }
                }
                return;
            case 10:
                ThemeDao themeDao = (ThemeDao) this.e;
                widgettheme.OperationCallback deleteResult = (widgettheme.OperationCallback) this.i;
                CalviTec calviTec2 = (CalviTec) themeDao.view;
                MultiTaskHandler multiTaskHandler2 = CalviTec.SHARED_COUNTERS;
                // Clears the pending operation, confirms the deletion with a short toast, and
                // takes the callback out of its busy state.
                calviTec2.resetPendingOperation();
                Toast.makeText(calviTec2, R.string.widget_theme_deleted, 0).show();
                deleteResult.setBusy(false);
                return;
            case 11:
                UpdateScheduler themeGenerationTask = (UpdateScheduler) this.e;
                m0_2 generationResult = (m0_2) this.i;
                CalviTec calviTec3 = (CalviTec) themeGenerationTask.host;
                MultiTaskHandler multiTaskHandler3 = CalviTec.SHARED_COUNTERS;
                try {
                    // Saves the previous draft first, so that its reference, payload and revision
                    // can be passed to openDraft for the new one.
                    calviTec3.snapshotPreviousDraft();
                    // The same seed builds the random theme and is stored in generatorSeed, so the
                    // generated theme can be traced to it.
                    long seed = calviTec3.secureRandom.nextLong();
                    SeedColor seedColor2 = WidgetUtils.randomTheme(seed);
                    calviTec3.themeEditor.openDraft(5, null, seedColor2, calviTec3.previousRef, calviTec3.previousPayload, calviTec3.previousRevision);
                    calviTec3.basePayload = null;
                    // Marks the draft as generated, with no base payload and a name made unique
                    // against existing themes.
                    calviTec3.draftOrigin = "GENERATED";
                    calviTec3.draftName = calviTec3.uniqueThemeName(calviTec3.getString(R.string.widget_theme_random_draft_name));
                    calviTec3.generatorSeed = seed;
                    calviTec3.applyEditorState(true);
                    calviTec3.maybeShowProPromo();
                    calviTec3.pulseRunning = true;
                    generationResult.d(true);
                    return;
                } catch (IllegalArgumentException | IllegalStateException ex) {
                    generationResult.c(calviTec3.errorMessage(ex));
                    return;
                }
            case 12:
                HomeWidgetPinApplyJobService homeWidgetPinApplyJobService = (HomeWidgetPinApplyJobService) this.e;
                PinJobScheduler homeWidgetPinJobScheduler = (PinJobScheduler) this.i;
                // The restore starts only while the job's flag is set and the pending pin passes
                // verifyPin; otherwise the job finishes with false.
                if (((AtomicBoolean) homeWidgetPinJobScheduler.store).get() && homeWidgetPinApplyJobService.verifyPin((androidx.emoji2.text.r_2) homeWidgetPinJobScheduler.backend)) {
                    try {
                        BackupRestorer.start(homeWidgetPinApplyJobService.getApplicationContext(), new PinApplyCallback(homeWidgetPinApplyJobService, homeWidgetPinJobScheduler));
                        return;
                    } catch (RuntimeException ex) {
                        homeWidgetPinApplyJobService.finishJob(homeWidgetPinJobScheduler, true);
                        return;
                    }
                }
                homeWidgetPinApplyJobService.finishJob(homeWidgetPinJobScheduler, false);
                return;
            case 13:
                MultiTaskHandler multiTaskHandler4 = (MultiTaskHandler) this.e;
                PinJobScheduler homeWidgetPinJobScheduler2 = (PinJobScheduler) this.i;
                HomeWidgetPinApplyJobService homeWidgetPinApplyJobService2 = (HomeWidgetPinApplyJobService) multiTaskHandler4.owner;
                // Marks the widget as configured, then updates the pin's retry record, and decides
                // how the job finishes from the result code.
                if (((AtomicBoolean) homeWidgetPinJobScheduler2.store).get()) {
                    androidx.emoji2.text.r_2 pendingPin = (androidx.emoji2.text.r_2) homeWidgetPinJobScheduler2.backend;
                    Context application = homeWidgetPinApplyJobService2.getApplicationContext();
                    SharedPreferences sharedPreferences = PrefsNames.defaultPreferences(homeWidgetPinApplyJobService2.getApplicationContext());
                    Objects.requireNonNull(application, "Context не задан");
                    application.getApplicationContext();
                    Objects.requireNonNull(sharedPreferences, "Preferences не заданы");
                    HomeWidgetPendingPinStore pendingPinStore = new HomeWidgetPendingPinStore(homeWidgetPinApplyJobService2);
                    // 1: the pin could not be marked, 2: retry state updated, 3: retry state not updated
                    int result;
                    try {
                        int pinId = pendingPin.b;
                        boolean committed = false;
                        // A pin id of 0 or less is never written, so committed stays false and the
                        // result is 1.
                        if (pinId > 0) {
                            committed = sharedPreferences.edit().putBoolean(MultiTaskHandler.getConfiguredPrefKey(pinId), true).commit();
                        }
                        // Example: id 12 commits, then updateRetry with 3 and 0 returns true,
                        // giving 2; if it returns false, the result is 3.
                        result = !committed ? 1 : pendingPinStore.updateRetry((String) pendingPin.d, (String) pendingPin.e, pendingPin.b, 3, 0) ? 2 : 3;
                    } catch (RuntimeException unused) {
                        result = 1;
                    }
                    if (result == 1) {
                        homeWidgetPinApplyJobService2.finishJob(homeWidgetPinJobScheduler2, true);
                        return;
                    }
                    if (result == 2) {
                        PinNotifier.notifyChanged(homeWidgetPinApplyJobService2.getApplicationContext());
                    }
                    // The job finishes with true only for result 3 while the store still holds a
                    // ready pin; result 2 notifies observers and finishes with false.
                    boolean hasReadyPin = new HomeWidgetPendingPinStore(homeWidgetPinApplyJobService2).getReadyPin() != null;
                    homeWidgetPinApplyJobService2.finishJob(homeWidgetPinJobScheduler2, result == 3 && hasReadyPin);
                    return;
                }
                return;
            case 14:
                BackupRestorer.start((Context) this.e, (TaskCallback) this.i);
                return;
            case 15:
                Map map = (Map) this.e;
                Context context = (Context) this.i;
                Handler handler = BackupRestorer.mainHandler;
                try {
                    // Copies the entries into a HashMap with String keys; a non-String key throws
                    // ClassCastException, which the catch below handles.
                    HashMap map2 = new HashMap();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        map2.put((String) entry.getKey(), entry.getValue());
                    }
                    ThemeDao themeDaoParseBackup = ThemeLibraryCodec.parseBackup(map2);
                    // A parsed backup whose context field is null is treated as having no theme
                    // library and is rejected.
                    if (((String) themeDaoParseBackup.context) == null) {
                        throw new TaskStateException("Reserved backup does not contain a theme library");
                    }
                    // Both outcomes are posted to the main handler, so the result arrives on the
                    // main thread; any Throwable, including the one thrown above, is posted
                    // wrapped with code 20.
                    handler.post(new DispatchTask(context, themeDaoParseBackup, BackupRestorer.summaryOf(themeDaoParseBackup), 4));
                    return;
                } catch (Throwable th) {
                    handler.post(new m_2(20, th));
                    return;
                }
            case 16:
                Runnable runnable3 = (Runnable) this.e;
                Releasable releasable2 = (Releasable) this.i;
                // Same as case 3 with the fields swapped: e holds the Runnable and i holds the
                // Releasable.
                try {
                    runnable3.run();
                    return;
                } finally {
                    releasable2.release();
                }
            case 17:
                ((RestoreListener) this.e).onError((Throwable) this.i);
                return;
            case 18:
                WidgetFilter widgetFilter = (WidgetFilter) this.e;
                TransferStatus homeWidgetTransferStatus = (TransferStatus) this.i;
                // Delivers the status only if this filter is still the listener registered in
                // TransferBinder, checked under its lock; if the listener was replaced, the update
                // is dropped.
                synchronized (TransferBinder.lock) {
                    if (TransferBinder.listener != widgetFilter) {
                        return;
                    }
                }
                CalviTec calviTec4 = (CalviTec) widgetFilter.owner;
                MultiTaskHandler multiTaskHandler5 = CalviTec.SHARED_COUNTERS;
                // The status is handled after the lock is released.
                calviTec4.handleTransferStatus(homeWidgetTransferStatus);
                return;
            case 19:
                ThemeHelper themeHelper = (ThemeHelper) this.e;
                Object obj = this.i;
                // Casts the argument to ThemeRecord for kind 26 and to BooleanFlag for any other
                // kind, so an argument of the wrong type throws ClassCastException.
                switch (themeHelper.kind) {
                    case 26:
                        ThemeRecord themeRecord2 = (ThemeRecord) obj;
                        return;
                    default:
                        BooleanFlag booleanFlag = (BooleanFlag) obj;
                        return;
                }
            case 20:
                ((View) this.e).scrollTo(0, ((EditorScrollState) this.i).scrollY);
                return;
            case 21:
                EditorSheetController sheetController = (EditorSheetController) this.e;
                View view3 = (View) this.i;
                // Runs only if the view is still the controller's editor view, and clears the
                // pending scroll flag before the other checks.
                if (sheetController.editorView == view3) {
                    sheetController.scrollPending = false;
                    if (sheetController.hasEvent() && sheetController.scrollView != null) {
                        View view4 = sheetController.descriptionField;
                        // Scrolls only when the description field has focus, the keyboard is
                        // visible and the sheet behavior is in state 3.
                        if (view4 == null || !view4.hasFocus() || !sheetController.isImeVisible() || sheetController.sheetBehavior.getState() != 3) {
                            return;
                        }
                        Rect rect2 = new Rect();
                        sheetController.scrollView.getWindowVisibleDisplayFrame(rect2);
                        int[] iArr2 = new int[2];
                        int[] iArr3 = new int[2];
                        sheetController.scrollView.getLocationOnScreen(iArr2);
                        sheetController.descriptionField.getLocationOnScreen(iArr3);
                        // iMax and iMin bound the band of the scroll view that is both on screen
                        // and inside the window's visible display frame.
                        int iMax = Math.max(iArr2[1], rect2.top);
                        int iMin = Math.min(iArr2[1] + sheetController.scrollView.getHeight(), rect2.bottom);
                        // iRound is a 16dp margin; a band no taller than two margins is left
                        // unscrolled.
                        int iRound = Math.round(sheetController.activity.getResources().getDisplayMetrics().density * 16.0f);
                        if (iMin - iMax <= iRound * 2) {
                            return;
                        }
                        Rect rect3 = new Rect();
                        sheetController.descriptionField.getFocusedRect(rect3);
                        // scrollY and scrollY2 are the top and bottom of the field's focused rect
                        // in screen coordinates, adjusted for the field's own scroll.
                        int scrollY = (iArr3[1] + rect3.top) - sheetController.descriptionField.getScrollY();
                        int scrollY2 = (iArr3[1] + rect3.bottom) - sheetController.descriptionField.getScrollY();
                        // Example: band 200 to 800 with margin 32. A caret bottom of 790 is past
                        // 768, so the view scrolls by 790 - 800 + 32 = 22. A caret top of 210 is
                        // under 232, so it scrolls by 210 - 200 - 32 = -22.
                        if (scrollY2 > iMin - iRound) {
                            sheetController.scrollView.scrollBy(0, (scrollY2 - iMin) + iRound);
                            return;
                        } else {
                            if (scrollY < iRound + iMax) {
                                sheetController.scrollView.scrollBy(0, (scrollY - iMax) - iRound);
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            case 22:
                ((InputMethodManager) this.e).showSoftInput((View) this.i, 1);
                return;
            case 23:
                EditorSheetController editorSheetController = (EditorSheetController) this.e;
                NavigationGate eventMatcher = (NavigationGate) this.i;
                // Nothing happens without an event. If the gate reports the current event as busy,
                // the sheet is set to state 4 instead of the editor being hidden.
                if (editorSheetController.hasEvent()) {
                    if (eventMatcher.isBusy(editorSheetController.currentEvent.eventId)) {
                        editorSheetController.sheetBehavior.setState(4);
                        return;
                    } else {
                        editorSheetController.hideEditor();
                        return;
                    }
                }
                return;
            case 24:
                ((app.themes.restore.RestoreListener) this.e).onSuccess(this.i);
                return;
            case 25:
                ((app.themes.restore.RestoreListener) this.e).onError((Throwable) this.i);
                return;
            case 26:
                WidgetThemeController acknowledger = (WidgetThemeController) this.e;
                // Acknowledges each entry in its own transaction. A null entry, or one whose token
                // is null or blank, stops the loop there, so later entries are not acknowledged.
                for (OutboxEntry outboxEntry : (List<OutboxEntry>) this.i) {
                    if (outboxEntry != null) {
                        String entryId = outboxEntry.target;
                        String token = outboxEntry.operationToken;
                        if (token != null && !token.trim().isEmpty()) {
                            // The target is checked by ThemeTargets before the transaction runs.
                            ThemeTargets.validateThemeTarget(entryId);
                            ((Integer) EventIconDrawer.runInTransaction((WidgetThemeDatabase_Impl) ((ThemeDatabaseHolder) acknowledger.holder).database, false, true, new LegacyThemeQuery(1, entryId, token))).getClass();
                            continue;
                        }
                    }
                    com.nimbusds.jose.a_2.t("Outbox entry to acknowledge has no operation token");
                    break;
                }
                return;
            case 27:
                ((WidgetThemeSheetFragment) this.e).onStateChanged((ThemeData) this.i);
                return;
            default:
                // Handles every d without its own case: it turns off loading on the fragment held
                // in the result's e field, then shows the message.
                m0_2 validationResult = (m0_2) this.e;
                CharSequence charSequence = (CharSequence) this.i;
                ((WidgetThemeSheetFragment) validationResult.e).setLoading(false);
                // An empty message is replaced by the generic "action unavailable" string.
                if (charSequence.length() == 0) {
                    charSequence = ((WidgetThemeSheetFragment) validationResult.e).getString(R.string.widget_theme_action_unavailable);
                }
                // Without a root view the message is dropped, but loading has already been turned
                // off.
                if (((WidgetThemeSheetFragment) validationResult.e).rootView != null) {
                    // Duration 0 is Snackbar.LENGTH_LONG; the same text is also announced for
                    // accessibility services.
                    Snackbar.make(((WidgetThemeSheetFragment) validationResult.e).rootView, charSequence, 0).show();
                    ((WidgetThemeSheetFragment) validationResult.e).rootView.announceForAccessibility(charSequence);
                    return;
                }
                return;
        }
    }
}
