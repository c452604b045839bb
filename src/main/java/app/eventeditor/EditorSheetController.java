/*
 * Runs the event editor's bottom sheet inside the main activity. The constructor configures the
 * sheet behavior and registers the layout, fragment-lifecycle and back-press callbacks once.
 * bindEditor attaches each new editor view, and hideEditor tears the session down again.
 * updateLayout does the main work: it measures the header, the visible form rows, the keyboard and
 * the navigation insets, then picks a peek height and target state and hides rows that would stick
 * out below a collapsed sheet. currentEvent marks an open session, and dismissCount acts as an
 * epoch that stops delayed entrance checks left over from an earlier session.
 */
package app.eventeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.e3_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

import app.calendar.callbacks.LayoutMarginListener;
import app.calvitec.actions.DialogChoiceClickListener;
import app.palette.FragmentListenerAdapter;
import app.ui.DispatchClickListener;
import app.widget.draft.WidgetTaskRunnable;
import eventeditor.EditorHost;
import colorpicker.FocusChangeListener;
import colorpicker.SheetStateCallback;
import eventeditor.EditorFragment;
import eventeditor.EditorSession;
import handlers.HandleClickListener;
import laboratory27.sectograph.DelayedStart;
import laboratory27.sectograph.EventEditor.EditorDurationScrollView;
import laboratory27.sectograph.EventEditor.EditorDurationSeekBar;
import laboratory27.sectograph.EventEditor.EditorSheetBehavior;
import laboratory27.sectograph.MainActivity;
import listeners.LayoutRefreshListener;
import widget.WidgetFilter;

import prox.lab.calclock.R;

public final class EditorSheetController implements EditorHost {
    public final MainActivity activity;
    public final NavigationGate eventStore;
    public final DelayedStart onOpened;
    public final DelayedStart onDismissed;
    /**
     * One listener instance is added to the root, the widget container, the right panel, the
     * header and the scroll content, so each must be removed by the same reference, as resetViews
     * does for the header and content.
     */
    public final LayoutRefreshListener layoutChangeListener = new LayoutRefreshListener(3, this);
    public final CoordinatorLayout rootLayout;
    public final FrameLayout sheetContainer;
    public final View widgetContainer, rightPanel;
    public final DrawerLayout drawerLayout;
    public final EditorSheetBehavior sheetBehavior;
    public final DrawerBackCallback backCallback;
    public final LayoutMarginListener globalLayoutListener = new LayoutMarginListener(1, this);
    public final FragmentListenerAdapter fragmentCallback = new FragmentListenerAdapter(1, this);
    public EditorSession currentEvent;
    public View editorView, headerView, revealButton, scrollContent;
    public NestedScrollView scrollView;
    public EditText descriptionField;
    public EditorDurationSeekBar hoursSeekBar, daysSeekBar;

    public boolean revealing;
    /**
     * lastPeekHeight starts at -1 so the first computed peek always differs and is applied;
     * prepare sets it back to -1 for the next opening.
     */
    public int targetState = BottomSheetBehavior.STATE_COLLAPSED, lastPeekHeight = -1, savedSoftInputMode, sheetPaddingBottom;
    public boolean checkExistsSync, needUndoSnapshot;
    public boolean softInputAdjusted, showOnDial, animatingEntry, slideOutPending, layoutReady, scrollPending;
    /**
     * dismissCount is bumped on every hide and compared with the epoch passed to settleEntrance;
     * visibleBottomLimit is in scrollContent coordinates.
     */
    public int dismissCount, savedScrollY, visibleBottomLimit, fullHeight;
    /**
     * Rows this controller made INVISIBLE; isVisibleView still counts them as visible so they keep
     * their place in the row measurement.
     */
    public final ArrayList<View> hiddenViews = new ArrayList<>();
    public AlertDialog dirtyDialog;
    /**
     * Uptime in milliseconds after which settleEntrance stops waiting for the sheet to settle and
     * shows it in place.
     */
    public long animationDeadline;

    /**
     * Candidate form rows, used both to collect row bottoms for peek sizing and to hide rows that
     * do not fit in the collapsed sheet.
     */
    public static final int[] ROW_IDS = {
            R.id.allDayOption,
            R.id.startDateOption,
            R.id.endDateOption,
            R.id.timezoneInfoOption,
            R.id.durationOption,
            R.id.widgetBlock,
            R.id.durationLabel,
            R.id.separator_1,
            R.id.colorOption,
            R.id.separator_2,
            R.id.response_row,
            R.id.calendarOption,
            R.id.repeatOption,
            R.id.notificationOption,
            R.id.separator_3,
            R.id.placeOption,
            R.id.descriptionOption,
            R.id.timezoneOption,
            R.id.isFloatingTimezoneOption
    };

    /**
     * Everything wired here lives as long as the activity; only the per-view parts are redone in
     * bindEditor and resetViews.
     */
    public EditorSheetController(MainActivity activity, NavigationGate eventStore, DelayedStart onDismissed, DelayedStart onOpened) {
        this.activity = activity;
        this.eventStore = eventStore;
        this.onDismissed = onDismissed;
        this.onOpened = onOpened;
        rootLayout = activity.findViewById(R.id.appBarLine);
        sheetContainer = activity.findViewById(R.id.main_event_editor_sheet);
        int r = activity.getResources().getDimensionPixelSize(R.dimen.editorSheetCornerRadius);
        sheetContainer.setOutlineProvider(new StoredWidget(r));
        sheetContainer.setClipToOutline(true);
        widgetContainer = activity.findViewById(R.id.widget_container);
        rightPanel = activity.findViewById(R.id.rightBlock);
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        // The sheet's CoordinatorLayout params must carry an EditorSheetBehavior; the cast fails
        // on any other behavior type.
        sheetBehavior = (EditorSheetBehavior) ((CoordinatorLayout.LayoutParams) sheetContainer.getLayoutParams()).getBehavior();
        if (sheetBehavior == null) {
            com.nimbusds.jose.a_2.s("Editor sheet behavior is missing");
            throw null;
        }
        sheetBehavior.setFitToContents(true);
        sheetBehavior.setHideable(false);
        sheetBehavior.setSkipCollapsed(false);
        // A one-pixel placeholder peek; updateLayout replaces it once the header and rows have
        // been measured.
        sheetBehavior.setPeekHeight(1);
        sheetBehavior.onBackCallback = new androidx.activity.r_2(23, this, eventStore);
        sheetBehavior.stateHolder = new WidgetFilter(28, this);
        sheetBehavior.expandAction = new ActionRunnable(this, 1);
        sheetBehavior.updateHandleEnabled();
        sheetBehavior.collapseAction = new ActionRunnable(this, 2);
        sheetBehavior.addBottomSheetCallback(new SheetStateCallback(4, this));
        // Registered once here and never unregistered within this class.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallback, false);
        rootLayout.addOnLayoutChangeListener(layoutChangeListener);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        widgetContainer.addOnLayoutChangeListener(layoutChangeListener);
        if (rightPanel != null) rightPanel.addOnLayoutChangeListener(layoutChangeListener);
        backCallback = new DrawerBackCallback(this, eventStore);
        activity.getOnBackPressedDispatcher().addCallback(activity, backCallback);
    }

    public final void bindEditor(View view) {
        // Rebinding the same view would clear and rewire the same listeners, so it is skipped.
        if (editorView == view) return;
        // resetViews zeroes savedScrollY, so the value is kept aside and put back for the scroll
        // restore posted at the end.
        int scrollY = savedScrollY;
        resetViews();
        savedScrollY = scrollY;
        editorView = view;
        headerView = view.findViewById(R.id.headerBlock);
        revealButton = view.findViewById(R.id.action_reveal_draft);
        revealButton.setOnClickListener(new DispatchClickListener(11, this));
        revealButton.setVisibility(showOnDial ? View.VISIBLE : View.GONE);
        Context c = activity;
        ViewCompat.setTooltipText(revealButton, c.getString(R.string.event_editor_show_on_dial_description));
        TypedValue tv = new TypedValue();
        if (c.getTheme().resolveAttribute(R.attr.colorEditorSheetBackground, tv, true)) {
            // A resourceId of 0 means the attribute holds a literal color in data; otherwise the
            // color is loaded from the referenced resource.
            int bg = tv.resourceId == 0 ? tv.data: c.getColor(tv.resourceId);
            view.setBackgroundColor(bg);
            View inner = view.findViewById(R.id.eventEditorContainer);
            if (inner != null) inner.setBackgroundColor(bg);
            if (headerView != null) headerView.setBackgroundColor(bg);
        }
        scrollContent = view.findViewById(R.id.scrollContent);
        scrollView = view.findViewById(R.id.eventEditorScrollPart);
        descriptionField = view.findViewById(R.id.description);
        if (descriptionField != null)
            descriptionField.setOnFocusChangeListener(new FocusChangeListener(4, this));
        // The layout's own bottom padding is kept as a base, because updateLayout adds the inset
        // or keyboard height on top of it each pass.
        if (scrollView != null) sheetPaddingBottom = scrollView.getPaddingBottom();
        EditorDurationScrollView scrollPart = (EditorDurationScrollView) scrollView;
        hoursSeekBar = view.findViewById(R.id.durationHoursOption_IndicatorSeekBar);
        daysSeekBar = view.findViewById(R.id.durationDaysOption_IndicatorSeekBar);
        if (hoursSeekBar != null) hoursSeekBar.setSheetScroll(scrollPart);
        if (daysSeekBar != null) daysSeekBar.setSheetScroll(scrollPart);
        View handle = view.findViewById(R.id.editor_sheet_handle);
        NestedScrollView scroll = scrollView;
        // The behavior is only tied to scrolling when both the scroll view and the handle exist;
        // otherwise the earlier reset state stays.
        if (scroll != null && handle != null) {
            EditorSheetBehavior behavior = sheetBehavior;
            behavior.reset();
            behavior.contentScrollView = scroll;
            behavior.sheetHandle = handle;
            ScrollTracker scrollTracker = behavior.scrollTracker;
            scrollTracker.clear();
            behavior.setHideable(false);
            // Whether the content can scroll upward seeds the scroll tracker, whose pinned flag
            // then decides whether dragging is allowed.
            boolean atTop = !scroll.canScrollVertically(-1);
            scrollTracker.update(android.os.SystemClock.uptimeMillis(), atTop);
            scroll.setNestedScrollingEnabled(true);
            scroll.setOnScrollChangeListener(new WidgetFilter(27, behavior));
            handle.setVisibility(View.VISIBLE);
            handle.setOnClickListener(new HandleClickListener(5, behavior, scroll));
            behavior.addBottomSheetCallback(behavior.settleRunnable);
            behavior.updateHandle(behavior.getState() == 3);
            behavior.updateHandleEnabled();
            behavior.setDraggable(!scrollTracker.pinned);
        }
        if (headerView != null) headerView.addOnLayoutChangeListener(layoutChangeListener);
        if (scrollContent != null) scrollContent.addOnLayoutChangeListener(layoutChangeListener);
        // Posted so the saved offset is applied after the scroll view has laid out its content.
        if (scrollView != null) scrollView.post(new ListViewFactory(this, savedScrollY, 2));
        ActionRunnable r = new ActionRunnable(this, 0);
        sheetContainer.post(r);
    }

    public final void adjustSoftInput() {
        if (softInputAdjusted) return;
        // The window's mode is captured only on the first call; hideEditor writes it back and
        // clears the flag.
        savedSoftInputMode = activity.getWindow().getAttributes().softInputMode;
        android.view.Window window = activity.getWindow();
        // clear the state and adjust bits, then request resize with the keyboard state 0x3
        window.setSoftInputMode((savedSoftInputMode & ~0xff) | 0x13);
        softInputAdjusted = true;
    }

    @Override
    public final boolean confirmDiscardChanges() {
        // Returns true when the caller may close at once. It returns false when there is no
        // session, when the store reports the event busy, or when a dialog is now shown.
        if (!hasEvent()) return false;
        long eventId = currentEvent.eventId;
        if (eventStore.isBusy(eventId)) return false;
        EditorFragment f = findEditorFragment();
        boolean dirty = false;
        if (f != null) {
            EventValues values = null;
            // values is assigned only when the fragment has a draft and a ready form and collect()
            // gives a non-null result; otherwise dirty stays false and closing is allowed.
            boolean readySnapshot = f.draft != null && f.form != null && f.form.isReady() && (values = f.form.collect()) != null;
            if (readySnapshot) {
                EventDraft s = f.draft;
                s.current = values.copy();
                EventValues s0 = s.original;
                EventValues s1 = s.current;
                // Null and empty strings count as equal, so a title going from null to "" is not
                // an edit; reminders are compared as sorted copies, so [10, 5] equals [5, 10].
                dirty = !stringOr(s0.title).equals(stringOr(s1.title)) || !stringOr(s0.location).equals(stringOr(s1.location))
                        || !stringOr(s0.description).equals(stringOr(s1.description))
                        || !stringOr(s0.timezone).equals(stringOr(s1.timezone))
                        || !stringOr(s0.recurrence).equals(stringOr(s1.recurrence)) || s0.start != s1.start || s0.end != s1.end
                        || s0.allDay != s1.allDay || s0.calendarId != s1.calendarId || s0.color != s1.color || s0.availability() != s1.availability()
                        || s0.accessLevel != s1.accessLevel
                        || !resetOffsets(s0).equals(resetOffsets(s1));
            }
        }
        if (!dirty) return true;
        if (dirtyDialog != null && dirtyDialog.isShowing()) return false;
        Activity a = activity;

        // Focus and keyboard visibility are read before the dialog takes focus, so the dismiss
        // listener can restore them.
        View currentFocus = a.getCurrentFocus();
        boolean imeVisible = isImeVisible();
        // A one-element array lets the button listeners and the dismiss listener share and change
        // one flag.
        boolean[] handled = new boolean[]{true};
        dirtyDialog = new AlertDialog.Builder(a).setTitle(R.string.event_editor_dirty_title)
                .setMessage(R.string.event_editor_dirty_message)
                .setPositiveButton(R.string.event_editor_dirty_save, new DialogChoiceClickListener(2, handled, f))
                .setNegativeButton(R.string.event_editor_dirty_discard, new DialogChoiceClickListener(3, this, handled))
                .setNeutralButton(R.string.event_editor_dirty_stay, null).create();
        dirtyDialog.setOnDismissListener(new DirtyDialogDismissListener(this, handled, imeVisible, currentFocus));
        dirtyDialog.show();
        return false;
    }

    public final EditorFragment findEditorFragment() {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("main_event_editor_fragment");
        return f instanceof EditorFragment fr ? fr : null;
    }

    public final boolean hasEvent() {
        return currentEvent != null;
    }

    /** Closes without asking (changes discarded). */
    public final void close() {
        hideEditor();
    }

    public final void hideEditor() {
        // The same guards as confirmDiscardChanges: no session or a busy event leaves the editor
        // open.
        if (!hasEvent()) return;
        long eventId = currentEvent.eventId;
        if (eventStore.isBusy(eventId)) return;
        if (dirtyDialog != null) {
            dirtyDialog.dismiss();
            dirtyDialog = null;
        }
        releaseKeyboard();
        // The id is captured before currentEvent is cleared, because the posted task needs it
        // after the session is gone.
        long pendingEventId = currentEvent.eventId;
        currentEvent = null;
        showOnDial = false;
        revealing = false;
        sheetBehavior.keyboardShown = false;
        sheetBehavior.updateHandleEnabled();
        backCallback.setEnabled(false);
        resetViews();
        animatingEntry = false;
        layoutReady = false;
        slideOutPending = false;
        // Any settleEntrance call still carrying the old epoch now exits at its first check.
        dismissCount++;
        sheetContainer.animate().cancel();
        sheetContainer.setTranslationY(0f);
        // Alpha 0 and GONE leave the sheet hidden until a later opening's entrance sets alpha back
        // to 1.
        sheetContainer.setAlpha(0f);
        sheetContainer.setVisibility(View.GONE);
        sheetBehavior.setState(4);
        if (softInputAdjusted) {
            activity.getWindow().setSoftInputMode(savedSoftInputMode);
            softInputAdjusted = false;
        }
        // Posted rather than run inline, so it runs after this teardown; onDismissed runs right
        // away.
        sheetContainer.post(new WidgetTaskRunnable(this, pendingEventId, 1));
        onDismissed.run();
    }

    public final void releaseKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(sheetContainer.getWindowToken(), 0);
    }

    /** Clears the previous opening's reveal and layout state before a new session shows. */
    public final void prepare() {
        revealing = false;
        layoutReady = false;
        lastPeekHeight = -1;
    }

    public final EventEditor getEditor() {
        EditorFragment f = findEditorFragment();
        return f == null ? null : f.form;
    }

    public final boolean isImeVisible() {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(rootLayout);
        return insets != null && insets.isVisible(8);
    }

    public final boolean isVisibleView(View view) {
        if (view == null || view.getHeight() <= 0 || view.getVisibility() == View.GONE) return false;
        // A GONE or zero-height view never counts; an INVISIBLE one counts only if this controller
        // hid it, so hidden rows still take part in sizing.
        return view.getVisibility() == View.VISIBLE || hiddenViews.contains(view);
    }

    public final void restoreHiddenViews() {
        for (View v : hiddenViews)
            if (v.getVisibility() == View.INVISIBLE) v.setVisibility(View.VISIBLE);
        hiddenViews.clear();
    }

    public final void hideOverlappingRows() {
        // A negative limit, as from a pinned layout whose fit height is 0, turns row hiding off.
        if (editorView == null || scrollContent == null || visibleBottomLimit < 0) return;
        for (int id : ROW_IDS) {
            View v = editorView.findViewById(id);
            boolean visible = isVisibleView(v), cut;
            if (!visible) {
                hiddenViews.remove(v);
                continue;
            }
            Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
            ((ViewGroup) scrollContent).offsetDescendantRectToMyCoords(v, r);
            // cut is true when the row's bottom, in scrollContent coordinates, lies within the
            // limit; with a limit of 400 a row ending at 420 is hidden and one ending at 380 is
            // shown.
            cut = r.bottom <= visibleBottomLimit;
            // Only rows that are VISIBLE are hidden, and only rows recorded in hiddenViews are
            // made visible again, so rows other code set INVISIBLE are left alone.
            if (!cut && v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.INVISIBLE);
                if (!hiddenViews.contains(v)) hiddenViews.add(v);
            } else if (cut && hiddenViews.remove(v) && v.getVisibility() == View.INVISIBLE)
                v.setVisibility(View.VISIBLE);
        }
    }

    public final long getEventId() {
        return currentEvent == null ? -1L: currentEvent.eventId;
    }

    /**
     * Sorting a copy leaves the draft's reminder list in its order; the elements must be mutually
     * comparable, or Collections.sort throws.
     */
    private static java.util.List resetOffsets(EventValues data) {
        java.util.List source = data.reminders;
        java.util.List list = new ArrayList(source == null ? Collections.emptyList(): source);
        Collections.sort(list);
        return list;
    }

    private static String stringOr(String value) {
        return value == null ? "": value;
    }

    public final void requestScrollToFocus() {
        if (scrollPending || scrollView == null || descriptionField == null || !descriptionField.hasFocus()
                || !isImeVisible()) return;
        // Stays set until resetViews clears it, so at most one scroll request is queued per bound
        // view.
        scrollPending = true;
        View view = editorView;
        scrollView.postOnAnimation(new androidx.activity.r_2(21, this, view));
    }

    /**
     * Listeners are detached and hidden rows restored before the references are dropped, since
     * afterwards they could no longer be reached.
     */
    public final void resetViews() {
        if (descriptionField != null) descriptionField.setOnFocusChangeListener(null);
        if (revealButton != null) revealButton.setOnClickListener(null);
        scrollPending = false;
        if (hoursSeekBar != null) hoursSeekBar.setSheetScroll(null);
        if (daysSeekBar != null) daysSeekBar.setSheetScroll(null);
        sheetBehavior.reset();
        restoreHiddenViews();
        if (headerView != null) headerView.removeOnLayoutChangeListener(layoutChangeListener);
        if (scrollContent != null) scrollContent.removeOnLayoutChangeListener(layoutChangeListener);
        editorView = null;
        headerView = null;
        revealButton = null;
        scrollContent = null;
        scrollView = null;
        descriptionField = null;
        hoursSeekBar = null;
        daysSeekBar = null;
        sheetPaddingBottom = 0;
        savedScrollY = visibleBottomLimit = 0;
    }

    public final void settleEntrance(int epoch) {
        // Stale epochs, a finished entrance and a closed session all end the retry chain.
        if (epoch != dismissCount || !animatingEntry || !hasEvent()) return;
        BottomSheetBehavior behavior = sheetBehavior;
        int state = behavior.getState();
        // The expected sheet top is 0 when expanded, otherwise root height minus peek: with a root
        // of 2000 and a peek of 600 the target is 1400.
        int target = state == BottomSheetBehavior.STATE_EXPANDED ? 0 : rootLayout.getHeight() - behavior.getPeekHeight();
        // A 2-pixel tolerance is allowed, so a top of 1401 still counts as settled, and only after
        // updateLayout has set layoutReady.
        boolean pinned = layoutReady && (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_EXPANDED) && Math.abs(sheetContainer.getTop() - target) <= 2;
        if (pinned) {
            animatingEntry = false;
            if (slideOutPending) {
                slideOutPending = false;
                // Starts the sheet shifted down by the distance from its top to the root's bottom,
                // then slides it up to its resting place over 280 ms.
                sheetContainer.setTranslationY(rootLayout.getHeight() - sheetContainer.getTop());
                sheetContainer.setAlpha(1f);
                sheetContainer.animate().translationY(0f).setDuration(280L).setInterpolator(new DecelerateInterpolator()).start();
            } else sheetContainer.setAlpha(1f);
        } else if (android.os.SystemClock.uptimeMillis() >= animationDeadline) {
            animatingEntry = false;
            slideOutPending = false;
            sheetContainer.setAlpha(1f);
            sheetContainer.setTranslationY(0f);
        } else
            sheetContainer.postOnAnimation(new ListViewFactory(this, epoch, 3));
    }

    public final void showEditor() {
        // revealing both stops repeat calls and tells updateLayout to collapse the sheet while the
        // keyboard is gone.
        if (!hasEvent() || revealing) return;
        revealing = true;
        if (editorView != null) editorView.requestFocus();
        boolean imeVisible = isImeVisible();
        // With the keyboard up and not already animating it is asked to hide; with it
        // mid-animation nothing more is done; with it gone a refresh step is posted at once.
        if (imeVisible && !sheetBehavior.keyboardAnimating) {
            if (hasEvent()) {
                Window window = activity.getWindow();
                new WindowInsetsControllerCompat(window, sheetContainer).hide(WindowInsetsCompat.Type.ime());
            }
        } else if (!imeVisible) sheetContainer.post(new ActionRunnable(this, 0));
    }

    public final void updateLayout() {
        // Needs a laid-out root and header, because every size below is derived from them.
        if (!hasEvent() || rootLayout.getHeight() <= 0 || headerView == null || headerView.getHeight() <= 0)
            return;
        updateSheetWidth();
        boolean imeVisible = isImeVisible();
        EditorSheetBehavior bottomSheetLayout = sheetBehavior;
        bottomSheetLayout.keyboardShown = imeVisible;
        bottomSheetLayout.updateHandleEnabled();
        // The full root height is taken only while neither the keyboard nor a reveal is in
        // progress, so it records the unshrunk height.
        if (!imeVisible && !revealing && !bottomSheetLayout.keyboardAnimating) fullHeight = rootLayout.getHeight();
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(rootLayout);
        int bo = 0;
        if (insets != null) {
            bo = insets.getInsets(519).bottom;
        }
        int navBarHeight = bo;
        Rect vis = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(vis);
        int[] loc = new int[2];
        rootLayout.getLocationOnScreen(loc);
        // Keyboard height is how far the root's bottom on screen lies below the visible frame: a
        // root at y 100 with height 2000 and a visible bottom of 1300 gives 800.
        int keyboardHeight = Math.max(0, loc[1] + rootLayout.getHeight() - vis.bottom);
        if (scrollView != null) {
            // Content is padded by the larger of the navigation inset and the keyboard, not their
            // sum, since the keyboard already covers that inset area.
            int bottomPadding = sheetPaddingBottom + Math.max(navBarHeight, keyboardHeight);
            if (scrollView.getPaddingBottom() != bottomPadding)
                scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), bottomPadding);
        }
        // Any keyboard taller than the inset plus 48 dp forces expansion; at density 3 with a
        // 60-pixel inset the threshold is 204.
        int threshold = navBarHeight + Math.round(activity.getResources().getDisplayMetrics().density * 48f);
        if (imeVisible || keyboardHeight > threshold) targetState = BottomSheetBehavior.STATE_EXPANDED;
        int widgetHeight;
        // In orientation 2 the sheet fills the height below the right panel's top, or the whole
        // root without a panel, and the inset is dropped from later sums.
        if (activity.getResources().getConfiguration().orientation == 2) {
            widgetHeight = rightPanel == null
                    ? rootLayout.getHeight()
                    : Math.max(0, rootLayout.getHeight() - (getY(rightPanel) - getY(rootLayout)));
            navBarHeight = 0;
        } else {
            int aboveStart = getY(rootLayout);
            // The room is the root height below the widget container minus an 8 dp gap: a root at
            // y 100 with height 2000, a widget at y 150 with height 900, and density 3 give 2000 -
            // 950 - 24 = 1026.
            int widgetTop = getY(widgetContainer) - aboveStart, widgetBottom = widgetTop + widgetContainer.getHeight();
            int margin = Math.round(activity.getResources().getDisplayMetrics().density * 8f);
            widgetHeight = Math.max(0, rootLayout.getHeight() - widgetBottom - margin);
        }
        int headerHeight = headerView.getHeight();
        int maxHeight = Math.max(0, widgetHeight - navBarHeight);
        int[] contentBottoms = new int[0];
        if (scrollContent != null && scrollContent.getHeight() > 0) {
            // A TreeSet drops repeated bottoms and orders them, so calculateStep always receives
            // strictly increasing values unless a bottom is 0 or less.
            TreeSet bottoms = new TreeSet();
            for (int id : ROW_IDS) {
                View row = editorView.findViewById(id);
                if (!isVisibleView(row)) continue;
                Rect r = new Rect(0, 0, row.getWidth(), row.getHeight());
                ((ViewGroup) scrollContent).offsetDescendantRectToMyCoords(row, r);
                bottoms.add(r.bottom);
            }
            ArrayList sortedBottoms = new ArrayList(bottoms);
            contentBottoms = new int[sortedBottoms.size()];
            for (int i = 0; i < contentBottoms.length; i++)
                contentBottoms[i] = ((Integer) sortedBottoms.get(i));
        }
        // When the header alone does not fit, the layout is pinned with zero sizes, which forces
        // expansion and a peek of just the header.
        SwitchCreator layout = headerHeight <= 0 || maxHeight < headerHeight ? new SwitchCreator(0, true, 0): calculateStep(headerHeight, maxHeight, contentBottoms);
        if (layout == null) return;
        ScrollTracker scrollTracker = bottomSheetLayout.scrollTracker;
        boolean scrollPinned = layout.pinned;
        // Drag and state changes happen only when the pinned flag flips, not on every layout pass.
        if (scrollTracker.pinned != scrollPinned) {
            scrollTracker.pinned = scrollPinned;
            bottomSheetLayout.updateHandleEnabled();
            bottomSheetLayout.setDraggable(!scrollPinned);
            if (scrollPinned) bottomSheetLayout.setHideable(false);
            if (scrollPinned && bottomSheetLayout.getState() != 3)
                bottomSheetLayout.setState(3);
        }
        // A pinned sheet peeks only its header; both cases add the navigation inset, which is 0 in
        // orientation 2.
        int peek = (scrollPinned ? headerView.getHeight(): layout.peekHeight) + navBarHeight;
        if (peek != lastPeekHeight) {
            lastPeekHeight = peek;
            bottomSheetLayout.setPeekHeight(peek);
        }
        // Converts the fitted sheet height into scrollContent coordinates by removing the header,
        // giving the bottom rows must reach to stay shown.
        visibleBottomLimit = layout.fitHeight - headerView.getHeight();
        layoutReady = true;
        if (scrollPinned) targetState = BottomSheetBehavior.STATE_EXPANDED;
        // While revealing without a keyboard, an unpinned sheet collapses; a pinned one ends the
        // reveal once the root is back within 2 pixels of its full height.
        if (revealing && !imeVisible)
            if (!scrollPinned) targetState = BottomSheetBehavior.STATE_COLLAPSED;
            else if (fullHeight > 0 && rootLayout.getHeight() >= fullHeight - 2)
                revealing = false;
        // The state is not forced while the behavior reports state 1 or 2, so a drag or settle in
        // progress is not interrupted.
        int state = bottomSheetLayout.getState();
        if (state != targetState && state != 1 && state != 2)
            bottomSheetLayout.setState(targetState);
        // A collapsed sheet shows its content from the top, so any scroll offset is cleared first.
        if (scrollView != null && bottomSheetLayout.getState() == BottomSheetBehavior.STATE_COLLAPSED && scrollView.getScrollY() != 0)
            scrollView.scrollTo(0, 0);
        if (bottomSheetLayout.getState() == BottomSheetBehavior.STATE_COLLAPSED)
            hideOverlappingRows();
        else
            restoreHiddenViews();
        requestScrollToFocus();
    }

    // returns null when the row bottoms are not strictly increasing
    private SwitchCreator calculateStep(int headerHeight, int maxHeight, int[] contentBottoms) {
        // Starts at the header alone, so when no row fits the result is just the header height.
        int lastFit = headerHeight, previousBottom = 0;
        for (int bottom : contentBottoms) {
            if (bottom <= previousBottom) {
                e3_2.o("Row boundaries must be positive and increasing");
                return null;
            }
            // Summed as a long so that large values cannot overflow before the comparison; with a
            // header of 200, a max of 700 and bottoms 150, 320 and 560, the fits are 350 and 520,
            // and 760 stops the loop.
            long measuredHeight = (long) headerHeight + bottom;
            if (measuredHeight > maxHeight) break;
            lastFit = (int) measuredHeight;
            previousBottom = bottom;
        }
        // Returns the max height, an unpinned flag and the last height that fit, 520 in that
        // example.
        return new SwitchCreator(maxHeight, false, lastFit);
    }

    public final void updateSheetWidth() {
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) sheetContainer.getLayoutParams();
        int w = -1, right = 0;
        // Only in orientation 2 with a measured right panel does the sheet narrow to the panel's
        // width; otherwise it uses width -1 and no right margin.
        if (activity.getResources().getConfiguration().orientation == 2 && rightPanel != null && rightPanel.getWidth() > 0) {
            int[] panel = new int[2], root = new int[2];
            rightPanel.getLocationOnScreen(panel);
            rootLayout.getLocationOnScreen(root);
            // The right margin is the gap between the panel's right edge and the root's right
            // edge: a root at x 0 with width 2400 and a panel at x 1400 with width 800 give 200.
            right = Math.max(0, rootLayout.getWidth() - (panel[0] - root[0] + rightPanel.getWidth()));
            w = rightPanel.getWidth();
        }
        // Params are written back only on a change, so an unchanged pass does not request another
        // layout and re-trigger the layout listeners.
        if (p.width != w || p.height != -1 || p.rightMargin != right || p.bottomMargin != 0 || p.gravity != (Gravity.BOTTOM | Gravity.END)) {
            p.width = w;
            p.height = -1;
            p.rightMargin = right;
            p.bottomMargin = 0;
            p.gravity = Gravity.BOTTOM | Gravity.END;
            sheetContainer.setLayoutParams(p);
        }
    }

    /**
     * Returns the view's top on screen; callers subtract two of these to get relative offsets.
     */
    private static int getY(View v) {
        int[] p = new int[2];
        v.getLocationOnScreen(p);
        return p[1];
    }
}
