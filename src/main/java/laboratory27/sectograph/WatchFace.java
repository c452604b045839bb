/*
 * Draws a watch face from a prerendered bitmap, adds a second hand, and lets taps open calendar
 * events. The engine keeps one cached faceBitmap, rebuilt by renderFace or renderEventList
 * whenever a tap, time tick, forced update or surface change alters what should show; onDraw only
 * copies it and draws the hand. A per-second loop runs through UpdateHandler: updateTimer2
 * restarts it and handleUpdateTime reschedules itself while visible and not ambient. Taps become
 * centre-relative coordinates and TapHandler routes them using the shared flags multipleEvents and
 * eventSelected and the field selectedEvent.
 */
package laboratory27.sectograph;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.view.SurfaceHolder;

import core.Config;
import core.Tools;

import data.EventCache;

import app.dial.ArcSpec;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import laboratory27.commons.SEvent;

import render.FaceRenderer;

import sync.PrefSyncState;

import update.WidgetUpdater;

import util.WatchUtils;

public class WatchFace extends CanvasWatchFaceService {
    private static boolean debugEnabled = false;
    /**
     * One second; handleUpdateTime aligns each tick to the next whole multiple of this.
     */
    private static final long updateIntervalMillis = TimeUnit.SECONDS.toMillis(1);

    @Override
    public WatchFaceEngine onCreateEngine() {
        return new WatchFaceEngine();
    }
    /**
     * Forwards message 0 to handleUpdateTime. The engine is held weakly so queued delayed messages
     * do not keep a discarded engine alive; once it is gone, messages are dropped.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference engineRef;
        public UpdateHandler(WatchFaceEngine engine) {
            engineRef = new WeakReference(engine);
        }

        @Override
        public void handleMessage(Message msg) {
            WatchFaceEngine engine = (WatchFaceEngine)engineRef.get();
            if (engine != null && msg.what == 0) {
                engine.handleUpdateTime();
            }
        }

    }



    /**
     * TapHandler mutates faceBitmap, events, rowHeight and the selection flags on this engine
     * directly, so drawing and tap code share all of this state.
     */
    private class WatchFaceEngine extends CanvasWatchFaceService.Engine {
        private Paint facePaint;
        private int faceWidth, faceHeight;
        private int lastColor;

        private int handColor;
        private int shadowColor;
        private float centerX;
        private float centerY;
        private Calendar calendar;
        private Paint handPaint;
        private boolean ambientMode;
        private boolean lowBitAmbient;
        private boolean burnInProtection;

        /**
         * Copied to the canvas every frame; null until the first render in onSurfaceChanged or a
         * tick.
         */
        private Bitmap faceBitmap;
        private ArrayList<SEvent> events;
        /**
         * Set only by renderEventList; while it is 0, findEventIndex returns index 0.
         */
        private float rowHeight;
        /**
         * An empty SEvent means no selection; renderFace checks isEmpty to choose between the face
         * and the event.
         */
        private SEvent selectedEvent = new SEvent();
        public boolean eventSelected = false;
        public boolean multipleEvents = false;

        /**
         * Falls back to Config.defaultHandColor when there is no theme or its handColor is empty;
         * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
         */
        private int resolveHandColor() {
            String color;
            if(Config.theme == null || Config.theme.handsLine.isEmpty()) {
                color = Config.defaultHandColor;
            } else {
                color = Config.theme.handsLine;
            }
            return Color.parseColor(color);
        }
        /**
         * A pending forced update rebuilds the face and clears the flag so it happens once; invalidate() is
         * then called and the next tick scheduled only while shouldTick holds.
         */
        private void handleUpdateTime() {
            Log.d("WatchFace:", "handleUpdateTimeMessage()");
            if (PrefSyncState.changed) {
                faceBitmap = renderFace(false);
                PrefSyncState.changed = false;
                Log.i("WatchFace:","FORCE UPDATE WIDGET !");
            }
            invalidate();
            if (shouldTick()) {
                long timeMs = System.currentTimeMillis();
                // Example: if timeMs % 1000 is 345, the delay is 655 ms, so the next tick lands on
                // a whole second.
                long delayMs = updateIntervalMillis - (timeMs % updateIntervalMillis);
                WatchFaceEngine.this.handler.sendEmptyMessageDelayed(0, delayMs);
            }
        }
        /**
         * Clears multipleEvents because the result replaces any event list. Both branches size by
         * faceWidth, so onSurfaceChanged must have set it first.
         */
        private Bitmap renderFace(boolean ambient) {
            multipleEvents = false;

            if(selectedEvent.isEmpty()) {
                return FaceRenderer.renderFace(getBaseContext(),0L,0,400,FaceRenderer.watchFaceMode, faceWidth, ambient);
            } else {
                return FaceRenderer.renderEvent(getBaseContext(),selectedEvent, 400,faceWidth, ambient);
            }
        }

        /**
         * Created per tap with centre-relative coordinates, y pointing up. onTap picks one
         * handler, which updates the selection, rebuilds faceBitmap and calls invalidate().
         */
        class TapHandler {
            private final int ZONE_CENTER = 1;
            private final int ZONE_RING = 2;
            private final int ZONE_SELECTED_EVENT = 3;
            private final int ZONE_EVENT_LIST = 4;
            private int touchX,touchY;
            private Context context;

            public TapHandler(int touchX, int touchY, Context context) {
                this.touchX = touchX;
                this.touchY = touchY;
                this.context = context;
            }
            private void handleCenterTap() {
                Tools.onCenterTap(context);
                faceBitmap = renderFace(false);
                invalidate();
            }
            private void refreshWidget() {
                WidgetUpdater.requestUpdate(context,32,0);
            }
            /**
             * A touch outside every row still yields index 0, so the first event is chosen; an
             * empty list clears the selection instead.
             */
            private void handleEventListTap() {
                int pos = findEventIndex(touchX, touchY);
                multipleEvents = false;
                if(!events.isEmpty() && events.get(pos) != null) {
                    eventSelected = true;
                    selectedEvent = events.get(pos);
                } else {
                    eventSelected = false;
                }
                faceBitmap = renderFace(ambientMode);
                invalidate();
            }
            private void handleSelectedEventTap() {
                if(eventSelected) {
                    // A tap in the lower part of the face closes the selected event
                    if(touchY > - (faceHeight / 3.7)) {
                        // Example with faceHeight 400: the threshold is about -108, so a tap at
                        // touchY 0 reaches onEventTapped, while touchY -150 clears the selection
                        // below.
                        WatchUtils.onEventTapped(getBaseContext());
                        selectedEvent.isEmpty();
                    } else {
                        // An empty SEvent makes renderFace draw the full face again.
                        selectedEvent = new SEvent();
                        eventSelected = false;
                        faceBitmap = renderFace(ambientMode);
                        invalidate();
                    }
                }
            }
            /**
             * Ignored while a list or event is shown. Several hits show a list, exactly one is
             * selected at once, and none only requests a widget update.
             */
            private void handleRingTap() {
                if(!eventSelected && !multipleEvents) {
                    ArrayList<SEvent> nowEvents =  EventCache.nowEvents;
                    ArrayList<SEvent> allDayEvents =  EventCache.allDayEvents;
                    ArcSpec screenSize = new ArcSpec(400,faceHeight);

                    events = app.prefs.WatchUtils.selectVisibleEvents(screenSize, touchX, touchY, nowEvents, allDayEvents);
                    if(events.size() > 1) {
                        multipleEvents = true;
                        faceBitmap = renderEventList(events);
                        invalidate();
                    } else if(events.size() == 1) {
                        multipleEvents = false;
                        eventSelected = true;
                        selectedEvent = events.get(0);
                        faceBitmap = renderFace(ambientMode);
                        invalidate();
                    } else {
                        refreshWidget();
                    }
                }
            }

            // Rows of the event list are centred vertically on the face
            private int findEventIndex(int touchX, int touchY) {
                int pos = 0;

                if(!events.isEmpty() && multipleEvents && rowHeight > 0) {
                    int size = events.size();
                    // Same formula as renderEventList, so both agree on row positions. Example: 3
                    // rows of height 40 give centres 40, 0, -40; 4 rows give startY 60 and centres
                    // 60, 20, -20, -60.
                    float startY = (size / 2) * rowHeight - ((size % 2 == 0) ? (rowHeight / 2) : 0);

                    for(int i = 0; i < size; i++) {
                        float y = startY - i * rowHeight;
                        // Bounds are inclusive and the loop stops at the first hit: with centres
                        // 40 and 0 and height 40, touchY 20 matches row 0.
                        if (y + (rowHeight / 2) >= touchY && (y - rowHeight / 2) <= touchY) {
                            pos = i;
                            break;
                        }
                    }
                }
                return pos;
            }
            /**
             * Order sets priority: an open list takes every tap, then a selected event, and only
             * then distance. The centre radius uses integer halving: faceWidth 400 gives 200 ×
             * 0.30 = 60, so a touch at (40, 40), about 56.6 away, counts as centre.
             */
            private int classifyTouch() {
                int type = 0;
                float distFromCenter = (float) Math.sqrt(Math.pow(touchX, 2) + Math.pow(touchY, 2));

                if(multipleEvents) {
                    type = ZONE_EVENT_LIST;
                } else if(eventSelected) {
                    type = ZONE_SELECTED_EVENT;
                } else if(distFromCenter <= (faceWidth / 2) * 0.30f) {
                    type = ZONE_CENTER;
                } else {
                    type = ZONE_RING;
                }
                return type;
            }
            /**
             * Draws white titles on black into a square faceHeight bitmap, text 12 % of faceHeight
             * tall. rowHeight is set here from a text measurement and must exist before
             * findEventIndex can map touches to rows.
             */
            public Bitmap renderEventList(ArrayList<SEvent> list) {
                float TEXT_SIZE = (float) (faceHeight * 0.12);
                Bitmap eventListBitmap = Bitmap.createBitmap(faceHeight, faceHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(eventListBitmap);
                int size = list.size();
                Paint eventPaint;

                canvas.drawColor(Color.BLACK);
                eventPaint = new Paint();
                eventPaint.setTextSize(TEXT_SIZE);
                eventPaint.setColor(Color.WHITE);
                eventPaint.setAntiAlias(true);
                rowHeight = 2 * app.prefs.WatchUtils.textHeight("example", eventPaint);
                float startY = ((size / 2) * rowHeight) - ((size % 2 == 0) ? (rowHeight / 2) : 0);

                for(int i = 0; i < size; i++) {
                    SEvent event = list.get(i);
                    float y = startY - i * rowHeight;
                    // The offset is passed as -y because findEventIndex works in touch space,
                    // where y points up.
                    app.prefs.WatchUtils.drawCenteredText(canvas,eventPaint,event.title,-y);
                }
                return eventListBitmap;
            }
            /**
             * Nothing happens unless WatchUtils.isTapEnabled is true. classifyTouch reads only
             * fields that do not change between its calls here, so each call returns the same
             * zone.
             */
            public void onTap() {
                if (WatchUtils.isTapEnabled(getBaseContext())) {
                    if (classifyTouch() == ZONE_CENTER) {
                        handleCenterTap();
                    }
                    else if (classifyTouch() == ZONE_RING) {
                        handleRingTap();
                    } else if (classifyTouch() == ZONE_SELECTED_EVENT) {
                        handleSelectedEventTap();
                    }
                    else if(classifyTouch() == ZONE_EVENT_LIST) {
                        handleEventListTap();
                    }
                }
            }
        }
        private boolean shouldTick() {
            return isVisible() && !ambientMode;
        }
        /**
         * Removing pending message 0 before sending another keeps a single tick chain alive.
         */
        private void updateTimer2() {
            Log.d("WatchFace:", "updateTimer()");
            WatchFaceEngine.this.handler.removeMessages(0);
            if (shouldTick()) {
                WatchFaceEngine.this.handler.sendEmptyMessage(0);
            }
        }
        private final Rect bounds = new Rect();
        private final Handler handler = new UpdateHandler(this);
        private final BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                calendar.setTimeZone(TimeZone.getDefault());
            }
        };
        private boolean receiverRegistered = false;

        /**
         * Ambient uses plain white without anti-aliasing or shadow; interactive uses handColor
         * with a 6-pixel shadow.
         */
        private void updateHandPaint() {
            if (ambientMode) {
                handPaint.setColor(Color.WHITE);
                handPaint.setAntiAlias(false);
                handPaint.clearShadowLayer();
            } else {
                handPaint.setColor(handColor);
                handPaint.setAntiAlias(true);
                handPaint.setShadowLayer(6f, 0, 0, shadowColor);
            }
        }

        /**
         * Clears the surface and copies faceBitmap, then draws only the second hand, and only when
         * interactive, enabled in settings, and no event or list is shown.
         */
        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            float secondsRotation;
            float minutesRotation;
            float totalHoursRotation;
            Log.d("WatchFace:", "onDraw()");
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            long nowMs = System.currentTimeMillis();
            calendar.setTimeInMillis(nowMs);
            if(faceBitmap != null) {
                canvas.drawBitmap(faceBitmap, 0, 0, facePaint);
            }
            // Calendar fields 13, 14, 12 and 10 are SECOND, MILLISECOND, MINUTE and HOUR. Example
            // at 10:15:30.500: seconds 183°, minutes 90°, hours 7.5 + 300 = 307.5°.
            secondsRotation = ((calendar.get(13) + (calendar.get(14) / 1000f)) * 6f);
            minutesRotation = calendar.get(12) * 6f;
            totalHoursRotation = (calendar.get(12) / 2f) + (calendar.get(10) * 30);

            canvas.save();
            // The rotations compose, each subtracting the previous angle, so when the hand is
            // drawn the net rotation is secondsRotation.
            canvas.rotate(totalHoursRotation, centerX, centerY);
            canvas.rotate(minutesRotation - totalHoursRotation,centerX, centerY);
            // Reads the theme on every frame, so a theme change shows on the next draw.
            handPaint.setColor(resolveHandColor());
            boolean secondHandEnabled = WatchUtils.isSecondHandEnabled(getBaseContext());
            if(!ambientMode && secondHandEnabled && !eventSelected && !multipleEvents) {
                canvas.rotate(secondsRotation - minutesRotation, centerX, centerY);
                // From 0.215·centerY − 4 to centerY − 0.95·centerX: on a 400×400 face, y 39 to y
                // 10, a short segment near the top edge that the rotation carries round.
                canvas.drawLine(centerX, (float) (0.215 * centerY - 4), centerX, (float) (centerY - (0.95 * centerX)), handPaint);
            }

            canvas.restore();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            Log.d("WatchFace:", "onAmbientModeChanged(" + inAmbientMode + ")");
            super.onAmbientModeChanged(inAmbientMode);
            // Must be stored before updateHandPaint and updateTimer2, which both read it.
            ambientMode = inAmbientMode;
            updateHandPaint();
            updateTimer2();
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            super.onInterruptionFilterChanged(interruptionFilter);
            Log.d("WatchFace:", "onInterruptionFilterChanged(" + interruptionFilter + ")");

        }


        /**
         * calendar is created last; onDraw, onVisibilityChanged and the time-zone receiver all
         * read it.
         */
        @Override
        public void onCreate(SurfaceHolder holder) {
            Log.d("WatchFace:", "onCreate()");
            super.onCreate(holder);
            WidgetUpdater.requestUpdate(getBaseContext(), 32, 0);
            WidgetUpdater.scheduleUpdates(getBaseContext());
            setWatchFaceStyle((new WatchFaceStyle.Builder(WatchFace.this))
                    .setCardPeekMode(1)
                    .setBackgroundVisibility(0)
                    .setShowSystemUiTime(false)
                    .setAcceptsTapEvents(true)
                    .build()
            );

            facePaint = new Paint();
            facePaint.setColor(Color.BLACK);
            lastColor = Color.WHITE;

            handColor = resolveHandColor();
            shadowColor = Color.TRANSPARENT;
            handPaint = new Paint();
            handPaint.setColor(handColor);
            handPaint.setStrokeWidth(4.f);
            handPaint.setAntiAlias(true);
            calendar = Calendar.getInstance();
        }

        @Override
        public void onDestroy() {
            // Drops any queued tick so handleUpdateTime does not run after teardown.
            handler.removeMessages(0);
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Log.d("WatchFace:", "onSurfaceChanged(" + width + " - " + height + ")");
            // Sizes go to both the engine and Config's shared statics, and must be set before
            // renderFace, which reads faceWidth.
            faceWidth = width; Config.screenWidth = width;
            faceHeight = height; Config.screenHeight = height;

            centerX = width / 2f;
            centerY = height / 2f;
            faceBitmap = renderFace(false);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Exceptions from the superclass call are swallowed so the time-zone refresh and timer
            // update still run.
            try {
                super.onVisibilityChanged(visible);
            } catch(Exception e) {}

            if (visible) {
                calendar.setTimeZone(TimeZone.getDefault());
                invalidate();
            }
            updateTimer2();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            Log.d("WatchFace:", "onPropertiesChanged()");
            super.onPropertiesChanged(properties);
            // Both keys default to false when absent.
            lowBitAmbient = properties.getBoolean("low_bit_ambient", false);
            burnInProtection = properties.getBoolean("burn_in_protection", false);
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            Context context = getApplicationContext();
            int touchX, touchY;

            // Only tap type 2 is handled; any other type is ignored.
            switch(tapType) {
                case 2:
                    // Coordinates relative to the face centre, y pointing up
                    touchX = (int) ((float) x - (faceWidth / 2));
                    touchY = (int) ((faceHeight / 2) - (float) y);

                    // Example on a 400×400 face: a tap at (300, 100) becomes (100, 100), up and
                    // right of centre.
                    WatchFaceEngine.TapHandler tap = new WatchFaceEngine.TapHandler(touchX, touchY, context);
                    tap.onTap();
                    break;
            }
        }

        @Override
        public void onTimeTick() {
            Log.d("WatchFace:", "onTimeTick()");
            // Also closes an event list, because renderFace clears multipleEvents.
            faceBitmap = renderFace(ambientMode);
            invalidate();
        }


    }
}
