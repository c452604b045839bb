/*
 * Runs the home-screen widget's broadcasts. Standard widget updates, option changes and time
 * resets redraw through the shared WidgetDataRefresher singleton. Custom action strings toggle
 * preferences, start a throttled calendar sync, or turn a tap on a 9x9 grid of click cells into an
 * event, picked either by hour-mark cell or by the tap angle overlapping a cached sector arc. A
 * picked event goes to handleEventClick, which reads static state that WidgetDataRefresher also
 * reads (eventsByWidget, eventsList, showEventsList). EventCache must hold the widget's event
 * lists before a grid tap can be resolved. Deletion, restore and update callbacks clear, copy or
 * mark per-widget preferences.
 */
package laboratory27.sectograph;

import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.Toast;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import laboratory27.commons.SEvent;

import prox.lab.calclock.R;

import app.widget.draft.HomeWidgetPendingPinStore;
import app.widget.draft.PinJobScheduler;
import app.widget.draft.PendingRequest;
import draft.WidgetRefresher;

import app.watchface.WatchFaceUtils;
import app.watchface.WidgetPrefs;
import app.widget.WidgetUtils;
import app.widget.support.MultiTaskHandler;
import androidx.preference.PreferenceManager;
import app.ui.util.ViewUtils;
import widget.calendar.CalendarTask;
import calendar.sync.CalendarCreator;
import cache.EventCache;
import app.util.ActivityHelper;
import filter.WidgetFilter;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Epoch seconds of the last google_sync that got through the 15-second throttle. It is static,
     * so it is shared by every broadcast in the process. Its start value of 0 lets the first sync
     * through.
     */
    public static long lastGoogleSyncSeconds = 0;

    /**
     * Gives the widget's list view its rows, building a new ListViewFactory on each call.
     */
    public static class WidgetListViewService extends RemoteViewsService {
        @Override
        public final RemoteViewsFactory onGetViewFactory(Intent intent) {
            Context app_context = this.getApplicationContext();
            ListViewFactory factory = new ListViewFactory();
            // The factory gets the application context, not the service, and the field is set
            // directly after construction.
            factory.context = app_context;
            return factory;
        }
    }

    /**
     * The event and its title must be non-null. The mode comes from the PREF_sector_click
     * preference: 1 stores the event for this widget in eventsByWidget, 2 sets a click intent
     * through CalendarTask, and 3 and 4 only redraw. Modes 1 to 4 then redraw only this widget.
     * Any other mode does nothing at all, not even a redraw.
     */
    public static void handleEventClick(SEvent event, Context context, int widgetid) {
        WidgetDataRefresher refresher = WidgetDataRefresher.getInstance(context);
        Integer[] hours = WidgetPrefs.VALID_HOURS;
        int clickMode = WidgetUtils.getParsedIntPref(1, context, "PREF_sector_click");

        // An empty title is replaced with the event's formatted time range in the system zone.
        // This writes to the passed object itself, so the new title also shows in any cached list
        // that holds the event.
        if (event.title.equals("")) {
            event.title = WatchFaceUtils.formatTimeRange(
                    event.startMillis,
                    event.endMillis,
                    context,
                    event.allDay,
                    true, ZoneId.systemDefault());
        }

        switch (clickMode) {
            case 1:
                WidgetDataRefresher.eventsByWidget.put(widgetid, event);
                refresher.updateWidgets(false, widgetid);
                break;
            case 2:
                CalendarTask.setEventClickIntent(event, context, null);
                refresher.updateWidgets(false, widgetid);
                break;
            case 4:
            case 3:
                refresher.updateWidgets(false, widgetid);
                break;
        }
    }

    /**
     * Left empty on purpose here: super.onReceive would send option changes to this method, and
     * onReceive's own ACTION_APPWIDGET_OPTIONS_CHANGED branch does the redraw instead.
     */
    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions) {
    }

    /**
     * For each deleted id this drops a matching pending pin request, clears the cached events and
     * clears the stored preferences. Each step has its own try, so a failure in one step does not
     * stop the later steps or the remaining ids.
     */
    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Objects.requireNonNull(context, "Context не задан");
        Context appContext = context.getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        Objects.requireNonNull(appContext, "Context не задан");
        appContext.getApplicationContext();
        Objects.requireNonNull(preferences, "Preferences не заданы");

        Context ctx = context.getApplicationContext();
        // getSystemService may return null, so the cancel call further down is guarded.
        JobScheduler scheduler = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        HomeWidgetPendingPinStore pinStore = new HomeWidgetPendingPinStore(ctx);

        if (appWidgetIds != null) {
            for (int appWidgetId : appWidgetIds) {
                // Drop a pending pin request that belongs to the deleted widget
                pendingPin:
                {
                    // Only positive ids are checked. The labeled block lets a non-matching request
                    // exit early without leaving the loop over ids.
                    if (appWidgetId > 0) {
                        try {
                            // The read and the delete of the state file both run inside
                            // HomeWidgetPendingPinStore.LOCK, so other holders of that lock cannot
                            // act between them. The request is kept if none is stored, if its
                            // state is 1, or if it belongs to another widget.
                            synchronized (HomeWidgetPendingPinStore.LOCK) {
                                PendingRequest storedWidget = pinStore.readState();
                                if (storedWidget == null || storedWidget.state == 1
                                        || storedWidget.widgetId != appWidgetId) {
                                    break pendingPin;
                                }
                                pinStore.stateFile.delete();
                            }
                            // These steps run only after the file was deleted, and outside the
                            // lock: the job with this fixed id is cancelled, then
                            // WidgetRefresher.refresh runs.
                            if (scheduler != null) {
                                try {
                                    scheduler.cancel(1397182537);
                                } catch (RuntimeException ignored) {
                                }
                            }
                            WidgetRefresher.refresh(ctx);
                        } catch (RuntimeException ignored) {
                        }
                    }
                }

                try {
                    // Drops this widget's cached events, so a later widget given the same id
                    // cannot show them in grid-tap lookups.
                    EventCache.sectorEvents.remove(appWidgetId);
                } catch (RuntimeException ignored) {
                }

                try {
                    EventCache.hourEvents.remove(appWidgetId);
                } catch (RuntimeException ignored) {
                }

                try {
                    // Drops any single event held open for this widget by click mode 1.
                    WidgetDataRefresher.eventsByWidget.remove(appWidgetId);
                } catch (RuntimeException ignored) {
                }

                try {
                    if (appWidgetId > 0) {
                        // A null editor throws, and the catch just below swallows it, so that id's
                        // preferences are skipped.
                        SharedPreferences.Editor editor = preferences.edit();
                        if (editor == null) {
                            Integer[] hours = WidgetPrefs.VALID_HOURS;
                            throw new IllegalArgumentException("Editor не задан");
                        }
                        // The hour-mode and full-day keys are removed only when WidgetPrefs
                        // accepts the id, while the configured key is always removed. commit
                        // writes synchronously before the next id.
                        if (WidgetPrefs.isValidId(appWidgetId)) {
                            editor.remove(WidgetPrefs.widgetHourModeKey(appWidgetId));
                        }
                        if (WidgetPrefs.isValidId(appWidgetId)) {
                            editor.remove(WidgetPrefs.widgetFullDayKey(appWidgetId));
                        }
                        editor.remove(MultiTaskHandler.getConfiguredPrefKey(appWidgetId));
                        editor.commit();
                    }
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Left empty; nothing is set up when the first widget instance is added.
     */
    @Override
    public final void onEnabled(android.content.Context context) {
    }

    /**
     * super.onReceive runs first and sends standard widget broadcasts to onUpdate, onDeleted and
     * onRestored. After that the action string is tested against every branch in turn, because the
     * tests are plain ifs, not else-ifs. The action must be non-null, since equals is called on
     * it.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        System.out.println("WidgetProvider Class:onReceive");
        String action = intent.getAction();
        int widget_id = 0;

        try {
            // A missing extra gives AppWidgetManager.INVALID_APPWIDGET_ID. A grid action can
            // override the result with the id after its '#'.
            widget_id = intent.getIntExtra("WIDGET_ID", AppWidgetManager.INVALID_APPWIDGET_ID);
        } catch (Exception ignored) {
        }

        WidgetDataRefresher refresher = WidgetDataRefresher.getInstance(context);

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            System.out.println("WidgetProvider Class:onReceive (ACTION_APPWIDGET_UPDATE)");
            // A blank copy of R.layout.widget is pushed to the ids named in the intent. The
            // refresher then redraws every widget with its content.
            RemoteViews remoteViews = new RemoteViews(
                    context.getPackageName(),
                    R.layout.widget
            );
            AppWidgetManager.getInstance(context).updateAppWidget(
                    intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS),
                    remoteViews
            );
            refresher.updateWidgets(false);
        }

        if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action)) {
            System.out.println("WidgetProvider Class:onReceive (ACTION_APPWIDGET_OPTIONS_CHANGED)");
            refresher.updateWidgets(false);
        }

        // Turns the click-areas mode off and redraws all widgets.
        if (action.equals("pref_click_areas_mode_OFF")) {
            ViewUtils.putPrefBoolean(context, "pref_click_areas_mode", false);
            refresher.updateWidgets(false);
        }

        if (action.equals("12_24_mode")) {
            // Toggles this widget's hour mode: a stored 12 becomes 24, and any other value becomes
            // 12, so 24 turns into 12.
            if (WidgetPrefs.widgetHourMode(context, Integer.valueOf(widget_id)) == 12) {
                WidgetPrefs.widgetHourMode(context, widget_id, 24);
            } else {
                WidgetPrefs.widgetHourMode(context, widget_id, 12);
            }
            refresher.updateWidgets(false, widget_id);
        }

        if (action.equals("smartwatch_upd")) {
            ActivityHelper.syncToWear(context, 1, 1);
        }

        if (action.equals("time_reset")) {
            refresher.updateWidgets(false, widget_id);
        }

        if (action.equals("google_sync")) {
            // The sync is throttled. With lastGoogleSyncSeconds at 1000, a tap at 1016 gives 16 >
            // 15 and the sync starts. A tap at 1015 only redraws the widget.
            long nowSeconds = System.currentTimeMillis() / 1000;
            if (nowSeconds - lastGoogleSyncSeconds > 15) {
                String text = context.getResources().getString(R.string.widget__google_sync_start_text);
                try {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
                // The time is recorded before requestSync runs, so a sync that fails still counts
                // toward the throttle.
                lastGoogleSyncSeconds = nowSeconds;
                try {
                    CalendarCreator.requestSync();
                } catch (Exception ignored) {
                }
                try {
                    // Handler() binds to the calling thread's Looper, which for onReceive is the
                    // main thread. The runnable, built from the widget id, 7 and the refresher,
                    // runs 5000 ms later.
                    new Handler()
                            .postDelayed(
                                    new androidx.emoji2.text.i_2(widget_id, 7, refresher),
                                    5000
                            );
                } catch (Exception ignored) {
                }
            } else {
                refresher.updateWidgets(false, widget_id);
            }
        }

        if (action.startsWith("matrix")) {
            try {
                // The expected form is "matrix_R_C#id". With no '#', parts[1] throws and the
                // exception is swallowed, so the action and the extra's widget id stay as they
                // were.
                String[] parts = action.split("#");
                action = parts[0];
                widget_id = Integer.parseInt(parts[1]);
            } catch (Exception ignored) {
            }

            // getIdentifier returns 0 for an unknown name. mapping.get then yields null, and the
            // angle code falls into its catch with angle 0.
            int matrixId = context.getResources().getIdentifier(action, "id", context.getPackageName());
            // Each click cell of the 9x9 grid maps to its {x, y} offset from the dial centre
            HashMap<Integer, Integer[]> mapping = new HashMap<>();
            // Rows run top to bottom and columns left to right, so matrix_R_C maps to x = C - 5, y
            // = 5 - R. For example, matrix_2_8 gives {3, 3}.
            mapping.put(R.id.matrix_1_1, new Integer[] { -4, 4 });
            mapping.put(R.id.matrix_1_2, new Integer[] { -3, 4 });
            mapping.put(R.id.matrix_1_3, new Integer[] { -2, 4 });
            mapping.put(R.id.matrix_1_4, new Integer[] { -1, 4 });
            mapping.put(R.id.matrix_1_5, new Integer[] { 0, 4 });
            mapping.put(R.id.matrix_1_6, new Integer[] { 1, 4 });
            mapping.put(R.id.matrix_1_7, new Integer[] { 2, 4 });
            mapping.put(R.id.matrix_1_8, new Integer[] { 3, 4 });
            mapping.put(R.id.matrix_1_9, new Integer[] { 4, 4 });
            mapping.put(R.id.matrix_2_1, new Integer[] { -4, 3 });
            mapping.put(R.id.matrix_2_2, new Integer[] { -3, 3 });
            mapping.put(R.id.matrix_2_3, new Integer[] { -2, 3 });
            mapping.put(R.id.matrix_2_4, new Integer[] { -1, 3 });
            mapping.put(R.id.matrix_2_5, new Integer[] { 0, 3 });
            mapping.put(R.id.matrix_2_6, new Integer[] { 1, 3 });
            mapping.put(R.id.matrix_2_7, new Integer[] { 2, 3 });
            mapping.put(R.id.matrix_2_8, new Integer[] { 3, 3 });
            mapping.put(R.id.matrix_2_9, new Integer[] { 4, 3 });
            mapping.put(R.id.matrix_3_1, new Integer[] { -4, 2 });
            mapping.put(R.id.matrix_3_2, new Integer[] { -3, 2 });
            mapping.put(R.id.matrix_3_3, new Integer[] { -2, 2 });
            mapping.put(R.id.matrix_3_4, new Integer[] { -1, 2 });
            mapping.put(R.id.matrix_3_5, new Integer[] { 0, 2 });
            mapping.put(R.id.matrix_3_6, new Integer[] { 1, 2 });
            mapping.put(R.id.matrix_3_7, new Integer[] { 2, 2 });
            mapping.put(R.id.matrix_3_8, new Integer[] { 3, 2 });
            mapping.put(R.id.matrix_3_9, new Integer[] { 4, 2 });
            mapping.put(R.id.matrix_4_1, new Integer[] { -4, 1 });
            mapping.put(R.id.matrix_4_2, new Integer[] { -3, 1 });
            mapping.put(R.id.matrix_4_3, new Integer[] { -2, 1 });
            mapping.put(R.id.matrix_4_4, new Integer[] { -1, 1 });
            mapping.put(R.id.matrix_4_5, new Integer[] { 0, 1 });
            mapping.put(R.id.matrix_4_6, new Integer[] { 1, 1 });
            mapping.put(R.id.matrix_4_7, new Integer[] { 2, 1 });
            mapping.put(R.id.matrix_4_8, new Integer[] { 3, 1 });
            mapping.put(R.id.matrix_4_9, new Integer[] { 4, 1 });
            mapping.put(R.id.matrix_5_1, new Integer[] { -4, 0 });
            mapping.put(R.id.matrix_5_2, new Integer[] { -3, 0 });
            mapping.put(R.id.matrix_5_3, new Integer[] { -2, 0 });
            mapping.put(R.id.matrix_5_4, new Integer[] { -1, 0 });
            mapping.put(R.id.matrix_5_5, new Integer[] { 0, 0 });
            mapping.put(R.id.matrix_5_6, new Integer[] { 1, 0 });
            mapping.put(R.id.matrix_5_7, new Integer[] { 2, 0 });
            mapping.put(R.id.matrix_5_8, new Integer[] { 3, 0 });
            mapping.put(R.id.matrix_5_9, new Integer[] { 4, 0 });
            mapping.put(R.id.matrix_6_1, new Integer[] { -4, -1 });
            mapping.put(R.id.matrix_6_2, new Integer[] { -3, -1 });
            mapping.put(R.id.matrix_6_3, new Integer[] { -2, -1 });
            mapping.put(R.id.matrix_6_4, new Integer[] { -1, -1 });
            mapping.put(R.id.matrix_6_5, new Integer[] { 0, -1 });
            mapping.put(R.id.matrix_6_6, new Integer[] { 1, -1 });
            mapping.put(R.id.matrix_6_7, new Integer[] { 2, -1 });
            mapping.put(R.id.matrix_6_8, new Integer[] { 3, -1 });
            mapping.put(R.id.matrix_6_9, new Integer[] { 4, -1 });
            mapping.put(R.id.matrix_7_1, new Integer[] { -4, -2 });
            mapping.put(R.id.matrix_7_2, new Integer[] { -3, -2 });
            mapping.put(R.id.matrix_7_3, new Integer[] { -2, -2 });
            mapping.put(R.id.matrix_7_4, new Integer[] { -1, -2 });
            mapping.put(R.id.matrix_7_5, new Integer[] { 0, -2 });
            mapping.put(R.id.matrix_7_6, new Integer[] { 1, -2 });
            mapping.put(R.id.matrix_7_7, new Integer[] { 2, -2 });
            mapping.put(R.id.matrix_7_8, new Integer[] { 3, -2 });
            mapping.put(R.id.matrix_7_9, new Integer[] { 4, -2 });
            mapping.put(R.id.matrix_8_1, new Integer[] { -4, -3 });
            mapping.put(R.id.matrix_8_2, new Integer[] { -3, -3 });
            mapping.put(R.id.matrix_8_3, new Integer[] { -2, -3 });
            mapping.put(R.id.matrix_8_4, new Integer[] { -1, -3 });
            mapping.put(R.id.matrix_8_5, new Integer[] { 0, -3 });
            mapping.put(R.id.matrix_8_6, new Integer[] { 1, -3 });
            mapping.put(R.id.matrix_8_7, new Integer[] { 2, -3 });
            mapping.put(R.id.matrix_8_8, new Integer[] { 3, -3 });
            mapping.put(R.id.matrix_8_9, new Integer[] { 4, -3 });
            mapping.put(R.id.matrix_9_1, new Integer[] { -4, -4 });
            mapping.put(R.id.matrix_9_2, new Integer[] { -3, -4 });
            mapping.put(R.id.matrix_9_3, new Integer[] { -2, -4 });
            mapping.put(R.id.matrix_9_4, new Integer[] { -1, -4 });
            mapping.put(R.id.matrix_9_5, new Integer[] { 0, -4 });
            mapping.put(R.id.matrix_9_6, new Integer[] { 1, -4 });
            mapping.put(R.id.matrix_9_7, new Integer[] { 2, -4 });
            mapping.put(R.id.matrix_9_8, new Integer[] { 3, -4 });
            mapping.put(R.id.matrix_9_9, new Integer[] { 4, -4 });

            Integer[] matrixCoords = mapping.get(matrixId);
            int angle = 0;

            // Clockwise angle of the clicked cell, 0 degrees at the top
            try {
                // If the coordinates are null, the first access here throws and angle becomes 0.
                // The centre cell, and cells straight up (x 0, y above 0), match no branch below,
                // so they keep angle 0.
                if (matrixCoords[0] == 0) {
                    matrixCoords[1].intValue();
                }

                if (matrixCoords[0] > 0 && matrixCoords[1] == 0) {
                    angle = 90;
                }

                if (matrixCoords[0] == 0 && matrixCoords[1] < 0) {
                    angle = 180;
                }

                if (matrixCoords[0] < 0 && matrixCoords[1] == 0) {
                    angle = 270;
                }

                // Top-right quadrant: atan(x / y). matrix_2_8 {3, 3} gives 45, and matrix_1_6 {1,
                // 4} gives 14.04, which the int cast truncates to 14.
                if (matrixCoords[0] > 0 && matrixCoords[1] > 0) {
                    double rad = Math.atan((double) matrixCoords[0] / (double) matrixCoords[1]);
                    angle = (int) Math.toDegrees(rad);
                }

                // Bottom-right: atan(y / x) is negative, so it is negated and 90 is added.
                // matrix_8_8 {3, -3} gives 45 + 90 = 135.
                if (matrixCoords[0] > 0 && matrixCoords[1] < 0) {
                    double rad = Math.atan((double) matrixCoords[1] / (double) matrixCoords[0]);
                    angle = (int) Math.toDegrees(rad * -1.0) + 90;
                }

                // Bottom-left: atan(x / y) is positive here. matrix_8_2 {-3, -3} gives 180 + 45 =
                // 225.
                if (matrixCoords[0] < 0 && matrixCoords[1] < 0) {
                    double rad = Math.atan((double) matrixCoords[0] / (double) matrixCoords[1]);
                    angle = 180 + (int) Math.toDegrees(rad);
                }

                // Top-left: atan(y / x) is negative, so it is negated and 270 is added. matrix_2_2
                // {-3, 3} gives 270 + 45 = 315.
                if (matrixCoords[0] < 0 && matrixCoords[1] > 0) {
                    double rad = Math.atan((double) matrixCoords[1] / (double) matrixCoords[0]);
                    angle = 270 + (int) Math.toDegrees(rad * -1.0);
                }
            } catch (Exception ignored) {
                angle = 0;
            }

            // A widget with no cached list gets null here. Iterating over that null below throws,
            // and the outer catch then only redraws the widget.
            ArrayList<SEvent> sectorEvents = (ArrayList<SEvent>) EventCache.sectorEvents.get(widget_id);
            ArrayList<SEvent> hourEvents = (ArrayList<SEvent>) EventCache.hourEvents.get(widget_id);
            ArrayList<SEvent> matched = new ArrayList<>();

            try {
                // Cells on the hour marks select the hour event at that position; 0 means none
                short type = 0;
                // The switch uses the resource name, after the '#' suffix was stripped. Cells not
                // listed leave type at 0.
                switch (action) {
                    case "matrix_1_5":
                    case "matrix_1_6":
                    case "matrix_1_7":
                        type = 1;
                        break;
                    case "matrix_2_8":
                        type = 2;
                        break;
                    case "matrix_3_9":
                    case "matrix_4_9":
                        type = 3;
                        break;
                    case "matrix_6_9":
                    case "matrix_7_9":
                        type = 4;
                        break;
                    case "matrix_8_8":
                        type = 5;
                        break;
                    case "matrix_9_6":
                    case "matrix_9_7":
                        type = 6;
                        break;
                    case "matrix_9_3":
                    case "matrix_9_4":
                        type = 7;
                        break;
                    case "matrix_8_2":
                        type = 8;
                        break;
                    case "matrix_6_1":
                    case "matrix_7_1":
                        type = 9;
                        break;
                    case "matrix_3_1":
                    case "matrix_4_1":
                        type = 10;
                        break;
                    case "matrix_1_3":
                    case "matrix_1_4":
                        type = 12;
                        break;
                    case "matrix_2_2":
                        type = 11;
                        break;
                }

                // index counts from 1, so type n picks the n-th hour event: type 3 takes the third
                // element. A list shorter than n matches nothing, and the sector search takes
                // over.
                int index = 0;
                for (SEvent ev : hourEvents) {
                    if (type == 0) {
                        break;
                    }
                    if (type == ++index) {
                        matched.add(ev);
                    }
                }

                if (matched.isEmpty()) {
                    for (SEvent ev : sectorEvents) {
                        // If the normalized end is below the start, the arc crosses zero, so 360
                        // is added. A start of 350 and an end of 20 becomes 350 to 380.
                        float start = WatchFaceUtils.normalizeAngle(ev.startAngle);
                        float end = WatchFaceUtils.normalizeAngle(ev.endAngle);
                        if (end < start) {
                            end += 360.0f;
                        }

                        // An event matches in any of four cases: angle-10 lies in its arc,
                        // angle+10 lies in its arc, the arc fits inside the 20-degree window, or a
                        // wrapped arc reaches angle+370. For angle 45 and arc 30 to 60, 35 lies in
                        // the arc. For angle 5 and arc 350 to 380, only the last test holds, since
                        // 375 <= 380.
                        if ((start <= angle - 10 && end >= angle - 10)
                                || (start <= angle + 10 && end >= angle + 10)
                                || (angle - 10 <= start && angle - 10 + 20 >= end)
                                || (end >= 360.0f && angle + 370 <= end)) {
                            matched.add(ev);
                        }
                    }
                }

                // With several matches, the list is stored for the widget's list view and only
                // that widget is redrawn. With exactly one match, the list flag is cleared and the
                // event is handled directly. With no match, nothing is redrawn.
                if (matched.size() > 1) {
                    WidgetDataRefresher.eventsList = matched;
                    WidgetDataRefresher.showEventsList = true;
                    refresher.updateWidgets(false, widget_id);
                } else if (matched.size() == 1) {
                    WidgetDataRefresher.showEventsList = false;
                    handleEventClick(matched.get(0), context, widget_id);
                }
            } catch (Exception ignored) {
                // Any failure while resolving the tap, such as a missing cache, ends in a plain
                // redraw of this widget.
                refresher.updateWidgets(false, widget_id);
            }
        }

        if (action.equalsIgnoreCase("action_widget_listview_click")) {
            // The position indexes into eventsList, which the grid branch stored when several
            // events matched.
            int itemPosition = intent.getIntExtra("widget_listview_item_position", -1);
            if (itemPosition != -1 && itemPosition >= 0) {
                // The list flag is cleared before the lookup. An out-of-range position is
                // swallowed without a redraw, so the flag stays cleared until the next redraw.
                WidgetDataRefresher.showEventsList = false;
                try {
                    SEvent selected = (SEvent) WidgetDataRefresher.eventsList.get(itemPosition);
                    handleEventClick(selected, context, widget_id);
                } catch (Exception ignored) {
                }
            }
        }

        if (action.equalsIgnoreCase("action_one_event_exit")) {
            try {
                // Closes the single event stored by click mode 1, then redraws this widget.
                WidgetDataRefresher.eventsByWidget.remove(widget_id);
            } catch (Exception ignored) {
            }
            refresher.updateWidgets(false, widget_id);
        }
    }

    /**
     * Old and new ids are paired by index, up to the shorter array's length. When
     * copyWidgetSettings reports success, the new widget gets an options bundle that marks the
     * restore as complete. Each pair fails on its own without stopping the rest.
     */
    @Override
    public final void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        if (oldWidgetIds != null && newWidgetIds != null) {
            MultiTaskHandler handler = new MultiTaskHandler(context, 15);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            int count = Math.min(oldWidgetIds.length, newWidgetIds.length);

            for (int i = 0; i < count; i++) {
                int oldId = oldWidgetIds[i];
                int newId = newWidgetIds[i];
                try {
                    if (handler.copyWidgetSettings(oldId, newId)) {
                        Bundle options = new Bundle();
                        options.putBoolean("appWidgetRestoreCompleted", true);
                        try {
                            widgetManager.updateAppWidgetOptions(newId, options);
                        } catch (RuntimeException ignored) {
                        }
                    }
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every update redraws all widgets and reschedules the periodic updates before the per-id
        // work starts.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        WidgetDataRefresher refresher = WidgetDataRefresher.getInstance(context);
        refresher.updateWidgets(false);
        WidgetUtils.rescheduleUpdates(context);
        if (appWidgetIds != null && appWidgetIds.length != 0) {
            Context ctx = context.getApplicationContext();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            Objects.requireNonNull(ctx, "Context не задан");
            ctx.getApplicationContext();
            Objects.requireNonNull(preferences, "Preferences не заданы");

            PinJobScheduler scheduler = new PinJobScheduler(context, 0);
            WidgetFilter filter = new WidgetFilter(11, scheduler);

            // Ids of 0 or below are skipped. Each positive id is sorted by the filter: included
            // ids end with the configured key removed, and other ids end with it set to true. The
            // second isIncluded call reverses that write only if the filter's answer changed in
            // between. Each commit writes synchronously.
            for (int id : appWidgetIds) {
                if (id <= 0) {
                    continue;
                }

                if (filter.isIncluded(id)) {
                    if (id > 0) {
                        preferences.edit().remove(MultiTaskHandler.getConfiguredPrefKey(id)).commit();
                    }
                    if (!filter.isIncluded(id) && id > 0) {
                        preferences.edit().putBoolean(MultiTaskHandler.getConfiguredPrefKey(id), true).commit();
                    }
                } else {
                    if (id > 0) {
                        preferences.edit().putBoolean(MultiTaskHandler.getConfiguredPrefKey(id), true).commit();
                    }
                    if (filter.isIncluded(id) && id > 0) {
                        preferences.edit().remove(MultiTaskHandler.getConfiguredPrefKey(id)).commit();
                    }
                }
            }

            // ensureScheduled runs once, after all ids are handled, and only when the update named
            // at least one id.
            scheduler.ensureScheduled();
        }
        // This flag is set on every update, even when no ids were passed.
        ViewUtils.putPrefBoolean(context, "PREF_check_widget_is_added", true);
    }
}
