/*
 * Runs one of three deferred jobs chosen by taskType. payload is cast to the type that job needs,
 * and eventId serves as either a load generation or a calendar event id. Type 0 reports a load
 * error on the widget settings screen, and type 1 closes the event editor sheet for one event. Any
 * other type finds the nearest instance of a calendar event and shows a notification for it. Types
 * 0 and 1 first check that their screen and target are still current, so a late run does nothing.
 */
package app.widget.draft;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.eventeditor.CalendarSettings;
import app.eventeditor.EditorSheetController;
import calendar.notification.EventNotifier;
import calendar.notification.EventText;
import permissions.PermissionChecker;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

import prox.lab.calclock.R;

/// Отложенная задача; вид работы задаёт taskType.
public final class WidgetTaskRunnable implements Runnable {
    
    public final int taskType;
    public final Object payload;
    public final long eventId;
    
    public WidgetTaskRunnable(Object payload, long eventId, int taskType){
        this.taskType = taskType;
        this.payload = payload;
        this.eventId = eventId;
    }
    @Override
    public final void run() {
        
        long eventId_ = eventId;
        Object payload_ = payload;
        
        switch (taskType){
            case 0:
                // Показывает ошибку загрузки, если экран жив и сессия не сменилась
                CalendarSettings settings = (CalendarSettings) payload_;
                HomeWidgetConfigActivity activity = (HomeWidgetConfigActivity) settings.owner;
                // eventId is a load generation here, and the error shows only if it equals
                // activity.loadGeneration. A task posted for generation 2 does nothing once
                // loading has moved on to generation 3.
                if (!activity.destroyed
                        && !activity.isFinishing()
                        && eventId_ == activity.loadGeneration) {
                    int cause = R.string.home_widget_config_error_load;
                    activity.showError(
                            cause,
                            new WidgetConfigTask(
                                    activity,
                                    7
                            )
                    );
                }
                break;
            case 1:
                // Убирает редактор события, открытый для того же события
                EditorSheetController sheetController = (EditorSheetController) payload_;
                FragmentActivity activity_ = sheetController.activity;
                FragmentManager fragmentManager = activity_.getSupportFragmentManager();
                Fragment sheet = fragmentManager.findFragmentByTag("main_event_editor_fragment");
                // The sheet is removed only when it exists and the manager has not saved its
                // state, since a commit after state saving throws IllegalStateException.
                boolean outbox = sheet != null
                        && !activity_.getSupportFragmentManager().isStateSaved();
                // The sheet's arguments are read back into an editor session, and only a sheet
                // opened for this same event id is closed.
                if (outbox && eventeditor.EditorSession.readFromFragmentArguments(sheet.requireArguments()).eventId == eventId_) {
                    fragmentManager = activity_.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction replace = fragmentManager.beginTransaction();
                    replace.remove(sheet);
                    replace.commit();
                }
                break;
            default:
                // Обрабатывает ближайший экземпляр события из календаря
                Context context = (Context) payload_;
                int index = 3;
                boolean granted = PermissionChecker.hasCalendarPermission(context, false);
                String manifest = "NotificationManager";
                // Without calendar read permission the task only logs and stops.
                if (!granted) {
                    int arr = Log.d(manifest, "Manifest.permission.READ_CALENDAR is not granted");
                    break;
                }
                Time cc = new Time();
                cc.normalize(false);
                // Time.gmtoff is the local offset from UTC in seconds, so split is that offset in
                // milliseconds, for example 10,800,000 for UTC+3.
                long split = cc.gmtoff * 1000;
                long max = System.currentTimeMillis();
                // find is a three-day look-ahead: 3 × 86,400,000 = 259,200,000 ms.
                long find = 60000 * 60 * 24 * index;
                long first = max + find;
                // last is now shifted by the UTC offset. It serves as the start bound for all-day
                // instances, which the calendar provider stores at UTC midnight.
                long last = max - split;
                // The Instances range runs from one day before now to four days after, which is
                // wide enough to hold both selection windows below.
                long[] code = {
                        max - 60000 * 60 * 24,
                        max + 60000 * 60 * 24 * 4
                };
                long res = last + (find);
                String stats = "1";
                String thread = String.valueOf(eventId_);
                // Timed instances are counted from one minute before now, so an instance that has
                // just begun is still found.
                long block = (max - 1000 * 60);
                String files;
                boolean children = PermissionChecker.hasCalendarPermission(context, true);
                if (children) {
                    Uri.Builder _builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                    ContentUris.appendId(_builder, code[0]);
                    ContentUris.appendId(_builder, code[1]);
                    // The selection keeps the event's all-day instances that begin within three
                    // days of the shifted now, and its timed instances that begin between one
                    // minute ago and three days ahead.
                    files = "event_id=? AND ((begin>=? AND begin<=? AND allDay=?) OR (begin>=? AND begin<=? AND allDay=?))";
                    // Sorting by begin with LIMIT 0,1 leaves at most the earliest matching
                    // instance.
                    String start = "begin ASC LIMIT 0,1";
                    Uri.Builder statement = _builder;
                    Cursor select = context.getContentResolver().query(
                            statement.build(),
                            EventNotifier.EVENT_PROJECTION,
                            files,
                            new String[]{
                                    thread,
                                    String.valueOf(last),
                                    String.valueOf(res),
                                    stats,
                                    String.valueOf(block),
                                    String.valueOf(first),
                                    "0"
                            },
                            start
                    );
                    // A null cursor is skipped; otherwise it is closed in finally, even if
                    // building the notification throws.
                    if (select != null) {
                        try {
                            select.moveToPosition(-1);
                            while (select.moveToNext()) {
                                EventNotifier.EventRecord cursor = EventNotifier.readEvent(select);
                                EventNotifier.showNotification(cursor,
                                        EventText.build(context, cursor.begin, cursor.allDay, cursor.location),
                                        context);
                            }
                        } finally {
                            select.close();
                        }
                    }
                }
                break;
        }
    }
}
