/*
 * Touch listener for the clock image that sends each event through up to three stages. Pinch
 * events go to the scale detector. The sector drag handler then tracks a gesture through its phase
 * field and can claim it. Unclaimed ACTION_UP events become taps on the dial, which clear or open
 * the selected event, open a list when several events lie under the finger, or select the single
 * event hit. All other unclaimed actions return true, so the view keeps receiving the rest of the
 * gesture.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.e3_2;

import java.util.ArrayList;

import adapters.EventListAdapter;
import app.widget.WidgetUtils;
import app.dial.ArcSpec;
import cache.EventCache;
import helpers.ContextHelper;
import laboratory27.commons.SEvent;
import app.ui.CalendarItemClickListener;
import prox.lab.calclock.R;
import app.theme2.ThemeHelper;
import app.watchface.WatchFaceUtils;
import app.watchface.WidgetPrefs;

public final class TouchDispatcher implements View.OnTouchListener {
    public final ScaleGestureDetector scaleDetector;
    public final MainActivity activity;

    public TouchDispatcher(MainActivity activity, ScaleGestureDetector scaleDetector) {
        this.activity = activity;
        this.scaleDetector = scaleDetector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        MainActivity a = activity;
        // The detector is fed only while a.darkTheme is set, and never with ACTION_UP.
        if (action != MotionEvent.ACTION_UP && a.darkTheme) {
            scaleDetector.onTouchEvent(event);
        }

        SectoTouchHandler dragger = a.sectorDragger;
        // The sector drag handler gets the first chance to claim the gesture.
        if (dragger != null) {
            DelayedDragTask longPressTask = dragger.resetTask;
            View dragView = dragger.view;
            DraftProvider host = dragger.host;
            int dragAction = event.getActionMasked();
            SEvent draftEvent = null;
            SectorEvent hit = null;
            boolean consumed = false;
            // Each branch leaves this labelled block with consumed set; only a consumed event
            // skips the tap handling below.
            gesture: {
                if (dragAction == MotionEvent.ACTION_DOWN) {
                    dragger.reset(false);
                    dragger.activePointer = event.getPointerId(0);
                    dragger.downX = dragger.lastX = event.getX();
                    float downY = event.getY();
                    dragger.lastY = downY;
                    dragger.downY = downY;
                    // A null polar point means no sector work is done for this press.
                    PolarPoint point = dragger.toPolar(dragger.lastX, downY);
                    if (point != null) {
                        boolean draftReady = host.isDraftReady();
                        MainActivity hostActivity = host.activity;
                        // With an open draft, a drag can start only when the preview event belongs
                        // to that draft and the sector hit under the finger has the same original
                        // start and end. The press is claimed only if startGesture leaves phase 4.
                        if (draftReady) {
                            long draftId = host.getCurrentDraftId();
                            if (hostActivity.previewSheetKey == host.getCurrentDraftId()) {
                                draftEvent = hostActivity.previewEvent;
                            }
                            if (draftEvent != null && host.isDraftAt(draftId)) {
                                SectorEvent draftHit = dragger.findSector(point, "draft:" + draftId);
                                // Sectors of kind 5 are never dragged.
                                if (draftHit != null && draftHit.kind != 5) {
                                    SEvent hitEvent = draftHit.event;
                                    if (hitEvent.startMillis_origin == draftEvent.startMillis_origin
                                            && hitEvent.endMillis_origin == draftEvent.endMillis_origin) {
                                        dragger.selectedSector = draftHit;
                                        dragger.startGesture(draftHit.classify(point, dragger.touchTolerance(), true),
                                                draftEvent.startMillis_origin, draftEvent.endMillis_origin,
                                                point.angle, draftId);
                                        consumed = dragger.phase == 4;
                                    }
                                }
                            }
                        } else if (!hostActivity.isPro && !MainActivity.hasSelectedEvent()
                                && !MainActivity.widgetListOpen) {
                            SectorEvent sectorHit = dragger.findSector(point, null);
                            dragger.selectedSector = sectorHit;
                            if (sectorHit == null) {
                                ArrayList<SEvent> events = dragger.extraEvents;
                                if (dragger.layout != null && !events.isEmpty()) {
                                    // Converts to center-origin coordinates with y pointing up;
                                    // for example (300, 100) on a 400 × 400 view becomes (100,
                                    // 100).
                                    ArrayList<SEvent> touched = WatchFaceUtils.findEventsAtPoint(dragger.layout,
                                            (int) (point.pointX - dragger.viewWidth / 2.0F),
                                            (int) (dragger.viewHeight / 2.0F - point.pointY), new ArrayList<>(), events);
                                    if (!touched.isEmpty()) {
                                        hit = new SectorEvent(dragger.range, touched.get(0));
                                    }
                                }
                                dragger.selectedSector = hit;
                                sectorHit = hit;
                            }
                            if (sectorHit != null) {
                                // Phase 2 marks a pending long press; if the system long-press
                                // timeout passes first, the posted task opens the editor for this
                                // sector.
                                dragger.phase = 2;
                                dragView.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                            }
                        }
                    }
                } else if (dragAction == MotionEvent.ACTION_POINTER_DOWN) {
                    dragger.reset(false);
                    // A second finger abandons the drag for the rest of the gesture, so the pinch
                    // can proceed.
                    dragger.phase = 5;
                    consumed = false;
                } else if (dragAction != MotionEvent.ACTION_CANCEL) {
                    moveHandled: {
                        if (dragAction == MotionEvent.ACTION_MOVE) {
                            int touchSlop = dragger.touchSlop;
                            DelayedDragTask frameTask = dragger.tapTask;
                            // In phase 1 move events are not claimed.
                            if (dragger.phase == 1) {
                                consumed = false;
                                break gesture;
                            }
                            int pointerIndex = event.findPointerIndex(dragger.activePointer);
                            // The tracked pointer is gone, so the gesture is dropped but the event
                            // is still claimed.
                            if (pointerIndex < 0) {
                                dragger.reset(false);
                                consumed = true;
                                break gesture;
                            }
                            dragger.lastX = event.getX(pointerIndex);
                            float moveY = dragger.lastY = event.getY(pointerIndex);
                            int phase = dragger.phase;
                            if (phase == 2) {
                                // Within the touch slop the long press keeps waiting; beyond it
                                // the press is cancelled and phase 5 claims the remaining moves.
                                if (!(Math.hypot(dragger.lastX - dragger.downX, moveY - dragger.downY) > touchSlop)) {
                                    consumed = false;
                                    break gesture;
                                }
                                dragView.removeCallbacks(longPressTask);
                                dragger.phase = 5;
                            } else if (phase != 3 && phase != 5) {
                                if (phase != 4) {
                                    consumed = false;
                                    break gesture;
                                }
                                if (host.isDraftReady()) {
                                    long draftId = host.getCurrentDraftId();
                                    long anchor = dragger.anchorMillis;
                                    // The drag continues only while the same draft that was
                                    // anchored at the start is still open and still shown;
                                    // otherwise the gesture resets.
                                    if (draftId == anchor && host.isDraftAt(anchor)) {
                                        PolarPoint point = dragger.toPolar(dragger.lastX, dragger.lastY);
                                        if (point != null) {
                                            // Movement counts as dragging only after the finger
                                            // first leaves the slop; hasMoved then stays set for
                                            // the gesture.
                                            if (!dragger.hasMoved) {
                                                if (Math.hypot(dragger.lastX - dragger.downX,
                                                        dragger.lastY - dragger.downY) <= touchSlop) {
                                                    break moveHandled;
                                                }
                                                dragger.hasMoved = true;
                                            }
                                            // For example, a previous angle of 350° and a new
                                            // reading of 5° give rint(345 / 360) = 1, so
                                            // currentAngle becomes 365, not 5, and a drag across
                                            // the top keeps counting.
                                            double previousAngle = dragger.currentAngle;
                                            double angle = point.angle;
                                            if (!Double.isFinite(previousAngle) || !Double.isFinite(angle)) {
                                                e3_2.o("Angles must be finite");
                                                // Returning false here also skips the tap handling
                                                // below.
                                                return false;
                                            }
                                            // Unwrap the angle to the turn closest to the previous one.
                                            double unwrapped = dragger.currentAngle =
                                                    Math.rint((previousAngle - angle) / 360.0) * 360.0 + angle;
                                            MillisRange range;
                                            try {
                                                // Snaps the anchored start and end by the angle
                                                // moved since the gesture began; if it throws, only
                                                // this move is ignored.
                                                range = ContextHelper.snapRange(dragger.gesture, dragger.anchorStart,
                                                        dragger.anchorEnd, unwrapped - dragger.targetAngle,
                                                        dragger.stepSize);
                                            } catch (ArithmeticException | IllegalArgumentException ex) {
                                                break moveHandled;
                                            }
                                            // An unchanged range cancels any queued commit. A new
                                            // range is stored and the commit task is queued for
                                            // the next animation frame; removing it first keeps at
                                            // most one queued.
                                            if (range.startMillis == dragger.selectionStart && range.endMillis == dragger.selectionEnd) {
                                                dragger.pendingRange = null;
                                                dragView.removeCallbacks(frameTask);
                                            } else {
                                                dragger.pendingRange = range;
                                                int compare = Double.compare(dragger.currentAngle, previousAngle);
                                                if (compare != 0) {
                                                    // Stores the sign of the turn, +1 or -1; an
                                                    // unchanged angle keeps the previous direction.
                                                    dragger.dragSteps = compare;
                                                }
                                                dragView.removeCallbacks(frameTask);
                                                dragView.postOnAnimation(frameTask);
                                            }
                                        }
                                    } else {
                                        dragger.reset(false);
                                    }
                                } else {
                                    dragger.reset(false);
                                }
                            }
                        } else {
                            if (dragAction == MotionEvent.ACTION_UP) {
                                int phase = dragger.phase;
                                // Release is claimed in phases 3, 4 and 5, and only a phase 4 drag
                                // passes true to reset.
                                consumed = phase == 3 || phase == 4 || phase == 5;
                                dragger.reset(phase == 4);
                                break gesture;
                            }
                            if (dragAction == MotionEvent.ACTION_POINTER_UP
                                    && event.getPointerId(event.getActionIndex()) == dragger.activePointer) {
                                dragger.reset(false);
                                dragger.phase = 5;
                            } else {
                                int phase = dragger.phase;
                                if (phase != 3 && phase != 4) {
                                    consumed = false;
                                    break gesture;
                                }
                            }
                        }
                    }
                    // Every path that reaches here claims the event.
                    consumed = true;
                } else {
                    dragger.reset(false);
                    consumed = false;
                }
            }
            if (consumed) {
                return true;
            }
        }
        // Tap handling runs only on ACTION_UP; other actions return true below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // pendingOffset is stamped when a pinch ends, so taps within 500 ms after a pinch are
            // ignored.
            if (System.currentTimeMillis() - a.pendingOffset > 500) {
                // While the editor sheet holds an event, taps on the dial are swallowed.
                if (a.sheetController != null && a.sheetController.hasEvent()) {
                    return true;
                }
                ArrayList<SEvent> sectorEvents = EventCache.events;
                ArrayList<SEvent> extraEvents = EventCache.extraEvents;
                Log.d("MainActivity Class", "Touch");
                float width = v.getWidth();
                float height = v.getHeight();
                float touchedX = event.getX();
                float touchedY = event.getY();
                int touchedXFromCenter = (int) (touchedX - ((float) width / 2));
                int touchedYFromCenter = (int) (((float) height / 2) - touchedY);
                int action2 = event.getAction();
                if (MainActivity.hasSelectedEvent()) {
                    // With an event selected, a tap more than height / 3.7 below the center clears
                    // it; for example, on a 740 px view the limit is -200, and a tap at y 600
                    // gives 370 - 600 = -230, which clears.
                    if (touchedYFromCenter <= -(height / 3.7)) {
                        MainActivity.selectedEvent = new SEvent();
                        a.updateClockImage(MainActivity.timeOffsetMillis);
                        a.updateSeekbar();
                    } else {
                        boolean isDemo = WidgetPrefs.isDemoMode(a.context);
                        // An empty selection, or demo mode, opens nothing.
                        if (!MainActivity.selectedEvent.isEmpty() && !isDemo) {
                            a.onEventOpened(MainActivity.selectedEvent);
                        }
                    }

                } else if (!MainActivity.widgetListOpen) {
                    ArcSpec layoutSpec = new ArcSpec(100, (int) height);
                    ArrayList<SEvent> touchedSEvents =
                            WatchFaceUtils.findEventsAtPoint(layoutSpec, touchedXFromCenter, touchedYFromCenter,
                                    sectorEvents, extraEvents);
                    // Several events under the tap open a picker list, a single event is selected
                    // and no event does nothing.
                    if (touchedSEvents.size() > 1) {
                        MainActivity.widgetListOpen = true;
                        Context context = a.context;
                        int eventDataArrayLayoutId = R.layout.simple_list_item_1;
                        int TextColor = ThemeHelper.textColor;
                        EventListAdapter eventListAdapter =
                                new EventListAdapter();
                        eventListAdapter.layoutId = -1;
                        eventListAdapter.textColor = Color.BLACK;
                        eventListAdapter.inflater = LayoutInflater.from(context);
                        eventListAdapter.layoutId = eventDataArrayLayoutId;
                        eventListAdapter.textColor = TextColor;

                        ArrayList<String> eventTitles = new ArrayList<String>();
                        for (SEvent event1 : touchedSEvents) {
                            String title = event1.title;
                            // Untitled events are listed by their formatted time range.
                            if (title.equals("")) {
                                title = WatchFaceUtils.formatTimeRange(event1.startMillis, event1.endMillis,
                                        a.getBaseContext(), event1.allDay, true, a.zoneId);
                            }
                            eventTitles.add(title);
                        }
                        eventListAdapter.titles = eventTitles;
                        ImageView iv = a.findViewById(R.id.widget_listView_bg);
                        Bitmap bitmap = WidgetUtils.renderCircleBitmap(a.getBaseContext(), 100,
                                ContextHelper.accentColor);
                        iv.setImageBitmap(bitmap);
                        ListView eventsListView = a.findViewById(R.id.widget_listView_activity);
                        eventsListView.setAdapter(eventListAdapter);
                        View buttonRow = a.findViewById(R.id.widget_listView_layout);
                        buttonRow.setVisibility(View.VISIBLE);
                        eventsListView.setClickable(true);
                        eventsListView.setOnItemClickListener(new CalendarItemClickListener(3, this, touchedSEvents));

                    } else if (touchedSEvents.size() == 1) {
                        MainActivity.widgetListOpen = false;
                        SEvent selectedEvent = touchedSEvents.get(0);
                        a.onSectorClicked(selectedEvent);
                    }
                }
                if (a.seekbar != null) {
                    // The seekbar is locked while an event is selected or the picker list is open.
                    if (MainActivity.hasSelectedEvent() || MainActivity.widgetListOpen) {
                        a.seekbar.setSeekBarEnable(false);
                    } else {
                        a.seekbar.setSeekBarEnable(true);
                    }
                }
            }
            // Returning false lets the view's own touch handling see the release.
            return false;
        } else {
            return true;
        }
    }
}
