/*
 * Sorts touches on a Material bottom sheet, and nested scrolls of its content, into gestures that
 * decide whether the sheet follows the finger, expands, hides, or hands the drag to separate
 * expand and collapse actions. Touches arrive through onInterceptTouchEvent and onTouchEvent, and
 * content scrolls through onStartNestedScroll, onNestedPreScroll and onStopNestedScroll. Each path
 * starts a gesture by bumping gestureId and starting the shared ScrollTracker, and ends it through
 * finishNestedScroll, directly or from posted work. A pull down from the top of the content can
 * become an expand drag that the behavior consumes itself; a long enough swipe down instead calls
 * settleAfterFling, which asks the host before hiding. Most custom handling is skipped while
 * contentScrollView is null.
 */
package laboratory27.sectograph.EventEditor;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.activity.r_2;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import colorpicker.SheetStateCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.eventeditor.ActionRunnable;
import app.eventeditor.ScrollTracker;
import eventeditor.DraftBuilder;
import eventeditor.EditorHost;

import prox.lab.calclock.R;

import widget.WidgetFilter;

/**
 * Fields are public and shared across the touch and nested-scroll callbacks, so one gesture can be
 * started by either path and finished by the other.
 */
public final class EditorSheetBehavior extends BottomSheetBehavior<View> {

    /**
     * The sheet's scrolling content.
     */
    public NestedScrollView contentScrollView;

    /**
     * The drag handle.
     */
    public View sheetHandle;

    /**
     * Tracks the direction and state of the current gesture.
     */
    public final ScrollTracker scrollTracker;

    /**
     * Whether this gesture already tried to hide the sheet.
     */
    public boolean hideRequested;

    /**
     * Whether the tracker allowed dismissing during this gesture.
     */
    public boolean scrolledUp;

    /**
     * Whether expand-drag is enabled (callers gate this based on their state).
     */
    public boolean expandEnabled;

    /**
     * Whether the expand action fired this gesture.
     */
    public boolean expandRequested;

    /**
     * Whether the collapse action fired this gesture.
     */
    public boolean collapseRequested;

    /**
     * Whether the expand drag owns the current gesture.
     */
    public boolean settling;

    /**
     * Vertical offset of the current drag from its start.
     */
    public float dragOffsetY;

    /**
     * Whether the drag ended with the pointer lifted.
     */
    public boolean dragEnded;

    /**
     * Nested scroll distance accumulated during the expand drag.
     */
    public int scrollOffset;

    /**
     * Y at the start of the current gesture.
     */
    public float downY;

    /**
     * X at the start of the current gesture.
     */
    public float downX;

    /**
     * Whether the current gesture is being tracked.
     */
    public boolean tracking;

    /**
     * getTop() at the start of the current gesture.
     */
    public int startTop;

    /**
     * Whether the current gesture was cancelled.
     */
    public boolean cancelled;

    /**
     * Set once the sheet has taken the current touch stream, either by stealing it for an expand
     * drag or because the default intercept returned true. A later move that shouldIntercept
     * rejects returns this value, so a stream already taken stays taken. Cleared on down, up and
     * cancel.
     */
    public boolean consumed;

    /**
     * When non-null, its host is cast to EditorHost and asked to confirm discarding changes before
     * the sheet hides; when null, settleAfterFling hides without asking.
     */
    public WidgetFilter stateHolder;

    /**
     * Run while dragging once the expand drag passes the threshold.
     */
    public ActionRunnable collapseAction;

    /**
     * Run at release when the expand drag passed the threshold.
     */
    public ActionRunnable expandAction;

    /**
     * Sheet callback, unregistered in reset().
     */
    public final SheetStateCallback settleRunnable = new SheetStateCallback(3, this);

    /**
     * While set and the tracker reports a sheet drag, shouldIntercept refuses moves and a released
     * touch forces the sheet back to expanded.
     */
    public boolean ignoreScroll;

    public boolean keyboardShown, keyboardAnimating;

    /**
     * Whether the content's nested scroll pulled the sheet down during this gesture.
     */
    public boolean flingDown;

    public r_2 onBackCallback;

    /**
     * Platform touch slop in pixels, used both for pointer moves and for summed nested-scroll
     * deltas before a direction is fixed.
     */
    public final int touchSlop;
    /**
     * Distance the sheet's top must move down from startTop before release counts as a swipe to
     * hide.
     */
    public final int dragThreshold;
    /**
     * Pull distance that fires collapseAction during an expand drag and expandAction on release.
     */
    public final int expandThreshold;

    /**
     * Gesture counter, bumped at each gesture start.
     */
    public int gestureId;

    /**
     * The tracker starts with no direction and topTimestamp at Long.MIN_VALUE, a sentinel that
     * onStopNestedScroll checks before updating it.
     */
    public EditorSheetBehavior(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        final ScrollTracker tracker = new ScrollTracker();
        tracker.direction = 0;
        tracker.topTimestamp = Long.MIN_VALUE;
        scrollTracker = tracker;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        final float density = context.getResources().getDisplayMetrics().density;
        // 30 times 3.2 is 96 dp, so at density 2 this is 192 px and at density 3 it is 288 px.
        dragThreshold = Math.round(30f * 3.2f * density);
        // 30 times 2.4 is 72 dp, so at density 2 this is 144 px.
        expandThreshold = Math.round(30f * 2.4f * density);
    }

    /**
     * Begins a gesture: clear flags, record start position, feed a fresh tracker.
     */
    public final void beginGesture(@NonNull View child, @NonNull MotionEvent e) {
        // A new id lets posted end-of-gesture work carry the id of the gesture it belongs to.
        gestureId++;
        downX = e.getX();
        downY = e.getY();
        flingDown = false;
        ignoreScroll = false;
        startTop = child.getTop();
        scrolledUp = false;
        hideRequested = false;
        settling = false;
        expandRequested = false;
        collapseRequested = false;
        dragEnded = false;
        dragOffsetY = 0f;
        scrollOffset = 0;
        cancelled = false;
        // Each gesture starts non-hideable; handleMove and onNestedPreScroll turn hiding back on
        // only while the tracker allows dismissing.
        setHideable(false);

        // The tracker receives whether the sheet is not collapsed, whether the content is already
        // scrolled to its top, whether the expand drag is allowed, and the down time.
        scrollTracker.start(getState() != BottomSheetBehavior.STATE_COLLAPSED, !contentScrollView.canScrollVertically(-1), expandEnabled, e.getEventTime());
    }

    /**
     * Sets the drag direction once a move passes the touch slop.
     */
    public final void handleMove(@NonNull MotionEvent e) {
        final ScrollTracker t = scrollTracker;
        // Moves after the tracker finished, or before any gesture started, are ignored.
        if (!t.active) return;
        final float dx = e.getX() - downX;
        final float dy = e.getY() - downY;
        // Needs a vertical move past the slop that is larger than the horizontal one. With slop
        // 16, dx 5 and dy 20 pass; dx 25 and dy 20 do not.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            // 1 for a downward move, -1 for an upward one
            if (t.active && t.direction == 0) {
                // The first qualifying move fixes the direction for the rest of the gesture,
                // because later moves find it non-zero.
                t.direction = dy > 0 ? 1 : -1;
            }
        }
        // Hideability follows the tracker on every move, while scrolledUp only latches to true.
        // Once dismissing was allowed, a release far enough down can still hide the sheet even if
        // the tracker stops allowing it.
        setHideable(t.canDismiss());
        if (t.canDismiss()) scrolledUp = true;
    }

    /**
     * Ends a gesture: runs the expand action if due and resets the tracker.
     */
    public final void finishNestedScroll(long eventTime, boolean isActionUp) {
        // Without content attached there is nothing to measure, so the tracker is left active.
        if (contentScrollView == null) return;

        // Only a real release can expand, and only once per gesture. The expand-drag check must
        // run before the tracker is deactivated below, since it reads the tracker's active flag.
        if (isActionUp && !expandRequested && isExpandDragReady()) {
            // A touch-driven drag measures the pointer offset; a nested-scroll drag measures the
            // summed scroll. For example, scrollOffset 150 against a threshold of 144 fires
            // expandAction, while 100 does not.
            final float offset = dragEnded ? dragOffsetY : (float) scrollOffset;
            if (!(offset < expandThreshold)) {
                expandRequested = true;
                expandAction.run();
            }
        }

        final boolean atTop = !contentScrollView.canScrollVertically(-1);

        final ScrollTracker t = scrollTracker;
        if (t.active) {
            // The tracker receives the release time and whether the content is at its top before
            // its per-gesture fields are cleared.
            t.finish(eventTime, atTop);
            t.active = false;
            t.direction = 0;
            t.pendingScroll = 0;
            // A pending top mark is recorded at release only when the content sits at the top and
            // no fling is running. A running fling leaves the mark for onStopNestedScroll to
            // handle.
            if (t.markTopOnRelease && atTop && !t.flinging) {
                t.topTimestamp = Math.max(t.topTimestamp, eventTime);
                t.markTopOnRelease = false;
            }
        }

        collapseRequested = false;
        // A collapsed sheet must not stay hideable into the next gesture.
        if (getState() == BottomSheetBehavior.STATE_COLLAPSED) setHideable(false);
    }

    /**
     * Whether the current gesture is an expand drag.
     */
    public final boolean isExpandDragReady() {
        // collapseRequested keeps an expand drag counted as ready after collapseAction has fired,
        // even if expandEnabled was cleared meanwhile.
        if (!(expandEnabled || collapseRequested) || expandAction == null) return false;
        final ScrollTracker t = scrollTracker;
        // Ready only for a downward gesture that began with the content at its top and with
        // dragging enabled by the tracker.
        return t.active && t.startedAtTop && t.dragEnabled && t.direction == 1;
    }

    /**
     * Whether the sheet's own drag handling should receive the current move.
     */
    public final boolean shouldIntercept() {
        // ignoreScroll vetoes the sheet-drag case before the checks below could accept it.
        if (ignoreScroll && scrollTracker.isSheetDragging()) return false;
        final ScrollTracker t = scrollTracker;
        // Accepts a downward pull that began at the top of expanded content while the tracker is
        // unlocked, or any state the tracker reports as dismissable or sheet dragging.
        return (!t.locked && t.active && t.startedAtTop && t.startedExpanded && t.direction == 1)
                || t.canDismiss()
                || t.isSheetDragging();
    }

    /**
     * Hides the sheet after a swipe down, or collapses it when the host declines.
     */
    public final void settleAfterFling() {
        // Runs at most once per gesture, because beginGesture and the nested-scroll start clear
        // the flag.
        if (hideRequested) return;
        if (contentScrollView == null || getState() == BottomSheetBehavior.STATE_HIDDEN) return;
        hideRequested = true;

        boolean revert = false;

        // A host that declines keeps the sheet open.
        if (stateHolder != null && !((EditorHost) stateHolder.host).confirmDiscardChanges()) {
            revert = true;
        } else {
            // The sheet must be hideable before STATE_HIDDEN is requested.
            setHideable(true);
        }

        if (revert) {
            // Hiding is switched off again so the collapsed sheet cannot be swiped away without
            // asking.
            setHideable(false);
            setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Tracks the expand drag and runs the collapse action once it passes the threshold.
     */
    public final void trackCollapseDrag(@NonNull MotionEvent e) {
        final ScrollTracker t = scrollTracker;
        // Same conditions as the tracker half of isExpandDragReady, without the expandEnabled and
        // action checks.
        if (!t.active || !t.startedAtTop || !t.dragEnabled || t.direction != 1) return;

        dragOffsetY = e.getY() - downY;

        // finishNestedScroll then uses this pointer offset rather than scrollOffset.
        if (e.getActionMasked() == MotionEvent.ACTION_UP) dragEnded = true;

        // Fires during a move once the pull reaches expandThreshold, at most once per gesture.
        // With no collapseAction set, nothing fires and the flag stays clear.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE
                && !collapseRequested
                && !(dragOffsetY < expandThreshold)) {
            if (collapseAction != null) {
                collapseRequested = true;
                collapseAction.run();
            }
        }

    }

    /**
     * Clears all state and detaches the views.
     */
    public final void reset() {
        if (contentScrollView != null) {
            // Listeners are removed before the views are dropped, and the handle is hidden.
            contentScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        }

        if (sheetHandle != null) {
            sheetHandle.setOnClickListener(null);
            sheetHandle.setVisibility(View.GONE);
        }

        // The sheet callback is unregistered so it cannot act on a behavior without views.
        removeBottomSheetCallback(settleRunnable);

        contentScrollView = null;
        sheetHandle = null;
        scrollTracker.clear();
        scrolledUp = false;
        hideRequested = false;
        expandEnabled = false;
        settling = false;
        expandRequested = false;
        collapseRequested = false;
        dragEnded = false;
        dragOffsetY = 0f;
        scrollOffset = 0;
        tracking = false;
        cancelled = false;
        // gestureId is not cleared, so ids keep rising across resets.
        scrollTracker.locked = false;
        setHideable(false);
        // Leaves the sheet draggable and non-hideable, ready for new content.
        setDraggable(true);
    }

    /**
     * Expects the handle to contain both the line and the arrow views. The line shows while
     * collapsed and the arrow while expanded, and the spoken description names the action a tap
     * would take.
     */
    public final void updateHandle(boolean isExpanded) {
        if (sheetHandle == null) return;

        final View line = sheetHandle.findViewById(R.id.editor_sheet_handle_line);
        final View arrow = sheetHandle.findViewById(R.id.editor_sheet_handle_arrow);

        line.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        arrow.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        sheetHandle.setContentDescription(sheetHandle.getContext().getString(isExpanded ? R.string.event_editor_collapse_sheet_description : R.string.event_editor_expand_sheet_description));
    }

    public final void updateHandleEnabled() {
        if (sheetHandle == null) return;

        // A locked tracker disables the handle unless an expand action is available and allowed.
        boolean enabled = !scrollTracker.locked
                || (expandEnabled && expandAction != null);
        sheetHandle.setEnabled(enabled);
        // A disabled handle is dimmed to 35 % opacity and hidden from accessibility services.
        sheetHandle.setAlpha(enabled ? 1f : 0.35f);
        sheetHandle.setImportantForAccessibility(enabled
                ? View.IMPORTANT_FOR_ACCESSIBILITY_YES
                : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent e) {
        if (contentScrollView != null) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Only a down inside the sheet starts tracking; touches outside pass straight to
                // the default handling.
                tracking = parent.isPointInChildBounds(child, (int) e.getX(), (int) e.getY());
                if (tracking) {
                    beginGesture(child, e);
                }
                // Each new touch stream starts out not taken.
                consumed = false;
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && tracking) {
                handleMove(e);
                // The collapse check runs on every move, so collapseAction can fire before the
                // stream is stolen.
                trackCollapseDrag(e);
                if (isExpandDragReady()) {
                    // From now on onTouchEvent sends events to the expand-drag path instead of the
                    // default sheet drag.
                    settling = true;
                    consumed = true;
                    return true;
                } else if (!shouldIntercept()) {
                    // The default intercept is skipped, so the sheet does not start dragging on
                    // this move.
                    return consumed;
                }
            }
        }

        final boolean result = super.onInterceptTouchEvent(parent, child, e);
        // Latched so that later rejected moves keep returning true.
        if (result) consumed = true;

        // On release, finish the gesture on the next frame
        final int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                cancelled = true;
            }
            if (tracking) {
                // The up or cancel event records its final offset and the dragEnded flag before
                // the gesture ends.
                trackCollapseDrag(e);
                final long eventTime = e.getEventTime();
                final boolean isActionUp = e.getActionMasked() == MotionEvent.ACTION_UP;
                // The id captured now stays with the posted work even if a new gesture bumps
                // gestureId before it runs.
                final int gen = gestureId;
                child.post(new DraftBuilder(this, gen, eventTime, isActionUp));
            }

            tracking = false;
            consumed = false;
        }

        return result;
    }

    @Override
    public final void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (target == contentScrollView && type == ViewCompat.TYPE_TOUCH) {
            final ScrollTracker t = scrollTracker;

            // A nested scroll can start without the sheet having seen the down event, so the
            // gesture starts here instead.
            if (!t.active) {
                // Begin scroll when the parent actually reacts to the touch event not when we catch touch from focus stealing
                gestureId++;
                tracking = true;
                cancelled = false;
                t.start(getState() != BottomSheetBehavior.STATE_COLLAPSED, !contentScrollView.canScrollVertically(-1), expandEnabled, SystemClock.uptimeMillis());
                startTop = child.getTop();
                scrolledUp = false;
                hideRequested = false;
            }

            // Scroll deltas add up until they pass the slop. A negative sum means content pulled
            // downward, giving direction 1. With slop 16, deltas of -10 then -8 sum to -18 and set
            // direction 1.
            if (dy != 0 && t.active && t.direction == 0) {
                t.pendingScroll += dy;
                if (Math.abs(t.pendingScroll) > touchSlop) {
                    if (t.active && t.direction == 0) {
                        t.direction = t.pendingScroll < 0 ? 1 : -1;
                    }
                }
            }

            if (isExpandDragReady()) {
                // dy is negative when pulling down, so scrollOffset grows. All of dy is marked
                // consumed so the content does not scroll during an expand drag.
                scrollOffset -= dy;
                consumed[1] = consumed[1] + dy;

                // At expandThreshold the collapse action fires once. Without an action the method
                // returns here, so dy stays consumed and the default handling is skipped.
                if (!collapseRequested && !(scrollOffset < expandThreshold)) {
                    if (collapseAction == null) return;
                    collapseRequested = true;
                    collapseAction.run();
                }

                return;
            }

            setHideable(t.canDismiss());
            if (t.canDismiss()) scrolledUp = true;
        }

        // True for a touch scroll of the content while the tracker reports a sheet drag,
        // ignoreScroll is off, and the sheet sits below its expanded position.
        final boolean prevIgnoreScroll = target == contentScrollView
                && type == ViewCompat.TYPE_TOUCH
                && scrollTracker.isSheetDragging()
                && !ignoreScroll
                && child.getTop() > getExpandedOffset();

        // A downward pull during such a drag is recorded for onStopNestedScroll to choose a snap
        // target.
        if (prevIgnoreScroll && dy < 0) flingDown = true;

        // Leave a downward finger move to the content unless the sheet should follow it
        if (target == contentScrollView && dy < 0 && (scrollTracker.locked || !(getState() == BottomSheetBehavior.STATE_COLLAPSED || (!scrollTracker.locked && scrollTracker.active && scrollTracker.startedAtTop && scrollTracker.startedExpanded && scrollTracker.direction == 1) || scrollTracker.canDismiss() || prevIgnoreScroll))) {
            return;
        }

        // This snapshot lets the overflow below count only what the default handling took.
        final int consumedYBefore = consumed[1];

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

        if (target == contentScrollView && type == ViewCompat.TYPE_TOUCH && dy > 0 && getState() != BottomSheetBehavior.STATE_EXPANDED) {
            // On an upward scroll of a sheet that is not expanded, whatever the default handling
            // left unconsumed is also consumed, so the content does not scroll. For example, dy 30
            // with 10 taken gives overflow 20.
            final int overflow = dy - (consumed[1] - consumedYBefore);

            if (overflow > 0) {
                consumed[1] += overflow;

                if (getState() == BottomSheetBehavior.STATE_COLLAPSED && !scrollTracker.locked) {
                    // A collapsed, unlocked sheet is expanded on that upward push.
                    setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }
    }

    /**
     * Starts tracking a nested scroll of the content, or marks a fling of it.
     */
    @Override
    public final boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        final boolean started = super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
        // Scrolls the default handling declines, or scrolls of other views, are passed through
        // unchanged.
        if (!started || target != contentScrollView) return started;

        final ScrollTracker t = scrollTracker;
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // A non-touch scroll is a fling of the content. Whether to mark the top when it ends
            // comes from the tracker's touch-at-top and fling-at-top flags.
            t.flinging = true;
            t.markTopOnFlingEnd = t.touchAtTop || t.flingAtTop;
        } else if (!t.active) {
            gestureId++;
            tracking = true;
            cancelled = false;
            t.start(getState() != BottomSheetBehavior.STATE_COLLAPSED, !contentScrollView.canScrollVertically(-1), expandEnabled, SystemClock.uptimeMillis());
            startTop = child.getTop();
            scrolledUp = false;
            hideRequested = false;
            // As in beginGesture, the gesture starts non-hideable.
            setHideable(false);
        }
        return true;
    }

    /**
     * Ends a nested scroll of the content: snaps or hides the sheet and finishes the tracked gesture.
     */
    @Override
    public final void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        // Capture before super settles the sheet
        final boolean willSettleLow = target == contentScrollView
                && type == ViewCompat.TYPE_TOUCH
                && scrolledUp
                && (child.getTop() - startTop) >= dragThreshold;

        // When flingDown is set, the top is between the expanded offset and startTop, and the
        // tracker reports a sheet drag, the sheet snaps to the nearer end. With startTop 800 and
        // expanded offset 200 the midpoint is 500, so a top of 450 expands and 600 collapses.
        int targetFlingState = -1;
        if (target == contentScrollView
                && type == ViewCompat.TYPE_TOUCH
                && flingDown
                && scrollTracker.isSheetDragging()
                && child.getTop() > getExpandedOffset()
                && child.getTop() < startTop) {
            final int expandPosition = getExpandedOffset();
            final int halfExpandPosition = ((startTop - getExpandedOffset()) / 2) + expandPosition;
            targetFlingState = child.getTop() <= halfExpandPosition ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED;
        }

        super.onStopNestedScroll(coordinatorLayout, child, target, type);

        if (targetFlingState != -1) {
            // Applied after the default settle so it overrides the default's choice.
            setState(targetFlingState);
        }

        // At density 2, startTop 400 and a top of 620 move 220 px, which reaches 192 and triggers
        // the hide or collapse.
        if (willSettleLow) settleAfterFling();

        if (target == contentScrollView) {
            final long eventTime = SystemClock.uptimeMillis();
            final boolean atTop = !contentScrollView.canScrollVertically(-1);
            if (type == ViewCompat.TYPE_NON_TOUCH) {
                final ScrollTracker t = scrollTracker;
                t.finish(eventTime, atTop);
                t.flinging = false;
                // The top mark is moved forward only when the fling ends at the top and the
                // timestamp holds neither sentinel, Long.MIN_VALUE or Long.MAX_VALUE.
                if (t.markTopOnFlingEnd && atTop && t.topTimestamp != Long.MIN_VALUE && t.topTimestamp != Long.MAX_VALUE) {
                    t.topTimestamp = Math.max(t.topTimestamp, eventTime);
                }
                t.markTopOnFlingEnd = false;
                t.markTopOnRelease = false;
                t.flingAtTop = false;
            } else if (!settling) {
                finishNestedScroll(eventTime, !cancelled);
            }
        }
    }

    /**
     * Handles touches on the sheet, routing the expand drag and tracking the gesture.
     */
    @Override
    public final boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent e) {
        // Any event reaching here counts as taken.
        consumed = true;

        // An expand drag never reaches the default sheet drag, so the sheet stays put while the
        // actions run.
        if (settling) {
            trackCollapseDrag(e);
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    cancelled = true;
                }
                finishNestedScroll(e.getEventTime(), e.getActionMasked() == MotionEvent.ACTION_UP);
                settling = false;
                tracking = false;
                consumed = false;
            }
            return true;
        }

        if (contentScrollView != null) {
            final ScrollTracker t = scrollTracker;
            // A down that arrives while a nested scroll already started the tracker does not
            // restart the gesture.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN && !t.active) {
                tracking = parent.isPointInChildBounds(child, (int) e.getX(), (int) e.getY());
                if (tracking) {
                    beginGesture(child, e);
                }
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                handleMove(e);

                if (!shouldIntercept()) {
                    // The move is swallowed without moving the sheet.
                    return true;
                }
            }
        }

        // Measured before the default handling moves or settles the sheet.
        final boolean willSettleLow = e.getActionMasked() == MotionEvent.ACTION_UP
                && scrolledUp
                && (child.getTop() - startTop) >= dragThreshold;

        final boolean result = super.onTouchEvent(parent, child, e);

        if (willSettleLow) settleAfterFling();

        if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                cancelled = true;
            }

            // With ignoreScroll set, a sheet drag is reversed at release by expanding the sheet.
            if (ignoreScroll && scrollTracker.isSheetDragging()) {
                setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            // Unlike the intercept path, which posts its end-of-gesture work, this path ends the
            // gesture at once.
            finishNestedScroll(e.getEventTime(), e.getActionMasked() == MotionEvent.ACTION_UP);
            tracking = false;
            consumed = false;
        }

        return result;
    }
}
