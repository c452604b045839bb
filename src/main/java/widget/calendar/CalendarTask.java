/*
 * Reads calendar data through the platform calendar provider and also serves as one shared
 * callback type for many unrelated hooks: Volley delivery, profile-install results, backup
 * completion, theme lookup and restore, popup-menu hover, and window-inset handling. Each instance
 * holds an int kind chosen by its constructor and an untyped target. Every interface method casts
 * target to the one type it expects. The caller must pair the constructor with the methods that
 * instance will receive. onSuccess and onError also branch on kind, so the same target object can
 * be routed to different handling. The static demoMode flag is shared by all instances and is
 * rewritten on every event query.
 */
package widget.calendar;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.appcompat.widget.e0_2;
import androidx.appcompat.widget.e3_2;
import androidx.emoji2.text.ThemeSignature;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.graphics.shapes.Morph;
import androidx.graphics.shapes.RoundedPolygon;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
import com.android.volley.VolleyError;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigationrail.NavigationRailView;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import laboratory27.commons.SEvent;
import laboratory27.sectograph.ColorStyleEventPicker.ColorStyleEventPickerModal;
import laboratory27.sectograph.ModalsActivities.Modals.Modal_goole_calendar_not_found;
import laboratory27.sectograph.calvitec.CalviTec;

import app.calvitec.actions.BitmapResultRunnable;
import app.calvitec.actions.NullResultRunnable;
import app.calvitec.actions.ThemeRenderRunnable;

import app.widget.draft.BackgroundSettings;
import app.widget.draft.Draft;
import app.widget.draft.DraftField;
import app.widget.draft.DraftListener;
import app.widget.draft.PinJobScheduler;
import app.widget.draft.RenderCache;
import app.widget.draft.ResultSink;
import app.widget.draft.ResultSinkHolder;
import app.widget.draft.ThemeRecord;
import app.widget.draft.ThemeSnapshot;
import app.widget.draft.WidgetBackground;
import app.widget.draft.WidgetHelper;
import app.widget.draft.WidgetInstance;

import app.backup.BackupCallback;
import app.backup.BackupManager;
import app.backup.BackupRunnable;

import app.backup.restore.RestoreListener;

import app.themes.restore.OutboxEntry;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeInsertCallable;
import app.themes.restore.ThemeLookupCallable;
import app.themes.restore.WidgetThemeController;

import app.widget.support.MultiTaskHandler;

import app.widget.theme.CancelHandle;
import app.widget.theme.EventIconDrawer;
import app.widget.theme.PayloadKind;
import app.widget.theme.ThemeDefinition;
import app.widget.theme.ThemeOption;
import app.widget.theme.ThemeTarget;
import app.widget.theme.ThemeTaskFactory;

import app.theme.BuiltInThemes;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.theme.WidgetKind;

import app.watchface.CalendarWindow;
import app.watchface.WatchFaceUtils;
import app.watchface.WidgetPrefs;

import app.ui.util.ViewUtils;

import scheduling.UpdateScheduler;

import app.eventeditor.CalendarSettings;

import app.callbacks.ResultCallback;

import app.widget.WidgetUtils;


import helpers.ColorBlender;


import app.util.ActivityHelper;

import menu.CascadingPopup;
import menu.HoverRunnable;
import menu.PopupLevel;

import prox.lab.calclock.R;

import sheet.EdgeToEdgeCallback;

import support.ConfigResult;


import util.Span;
import builders.StringBuilders;

/**
 * Dispatch depends on the target's runtime type. If a method is called on an instance whose target
 * has another type, the cast inside it throws ClassCastException before any work is done.
 */
public final class CalendarTask implements com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener, OnApplyWindowInsetsListener, RemoteCall, MenuItemHoverListener, RestoreListener, ProfileInstaller.DiagnosticsCallback, ResponseDelivery, ThemeTaskFactory, CancelHandle, app.themes.restore.RestoreListener {
   /**
    * Shared by every instance. queryCalendarEvents overwrites it from preferences on each call, so
    * it reflects the last query rather than a fixed setting.
    */
   public static boolean demoMode;
   /**
    * Fixed at construction. onSuccess branches on 27 and 28, and onError on 16, 27 and 28. Every
    * other value falls through to the DraftListener path.
    */
   public final int kind;
   /**
    * Its meaning depends on kind and on which interface method is called. It may stay null when
    * the int-only constructor is used.
    */
   public Object target;
   /**
    * Holds the callback last added to the bottom sheet behavior. The next insets pass uses it to
    * remove that callback before registering a new one, so only one is active at a time.
    */
   private EdgeToEdgeCallback edgeToEdge;

   /**
    * Kind 3 stores the morph match computed between the two polygons. The Morph object is not
    * kept.
    */
   public CalendarTask(RoundedPolygon start, RoundedPolygon end) {
      this.kind = 3;
      this.target = new Morph(start, end).getMorphMatch();
   }

   /**
    * General form used for handles and chained callbacks. For example, create returns new
    * CalendarTask(22, flag) so that cancel() can later set that same flag.
    */
   public CalendarTask(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Only config is stored, as target. The options argument is ignored.
    */
   public CalendarTask(Object config, Object options) {
      this.kind = 15;
      this.target = config;
   }

   /**
    * Kind 5 builds a Paint that fills any area with a tiled checker pattern. The dark or light
    * drawable is chosen by the flag.
    */
   public CalendarTask(boolean dark, Context context) {
      this.kind = 5;
      Paint paint = new Paint(1);
      this.target = paint;
      int checkerRes;
      if (dark) {
         checkerRes = R.drawable.l27_colorpicker_checker_dark;
      } else {
         checkerRes = R.drawable.l27_colorpicker_checker_light;
      }

      // The decoded bitmap becomes the shader source. REPEAT on both axes tiles it across shapes
      // of any size instead of stretching it.
      Bitmap checker = BitmapFactory.decodeResource(context.getResources(), checkerRes);
      Shader.TileMode mode = Shader.TileMode.REPEAT;
      paint.setShader(new BitmapShader(checker, mode, mode));
   }

   /**
    * Kind 23 wraps a Volley ExecutorDelivery on the given handler. The three ResponseDelivery
    * methods below forward to it.
    */
   public CalendarTask(Handler handler) {
      this.kind = 23;
      this.target = new ExecutorDelivery(handler);
   }

   /**
    * Leaves target null. Only methods that never read target are usable on such an instance.
    */
   public CalendarTask(int kind) {
      this.kind = kind;
   }

   /**
    * Kind 6 stores the projection that queryCalendarEvents reads from target. eventFromCursor
    * reads columns by index in this order: 0 title, 1 calendar_color, 2 begin, 3 end, 4 event_id,
    * 5 allDay, 6 eventColor, 7 account_name, 8 account_type, 9 eventColor_index. Reordering this
    * array breaks those reads.
    */
   public CalendarTask() {
      this.kind = 6;
      this.target = new String[]{"title", "calendar_color", "begin", "end", "event_id", "allDay", "eventColor", "account_name",
            "account_type", "eventColor_index", "selfAttendeeStatus", "eventTimezone"};
   }

   /**
    * Writes one column of a single event row through ContentResolver.update. Without calendar
    * permission it writes nothing: it shows a toast and requests read and write access with
    * request code 1, so the caller has to repeat the call. Every exception is swallowed, so
    * failure is silent.
    */
   public static void updateEventValue(ColorStyleEventPickerModal activity, ColorStyleEventPickerModal context, long eventId, String column, Integer value) {
      try {
         boolean permitted = ViewUtils.hasCalendarPermission(activity);
         if (!permitted) {
            try {
               Toast.makeText(context, "No permission. Request now. Please Try again", 0).show();
            } catch (Exception ignored) {
            }

            // The permission request is sent whether or not the toast could be shown, because the
            // toast has its own try.
            PermissionRequester.requestPermissions(activity, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, 1);
         } else {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            ContentValues values = new ContentValues();
            // The branch is chosen by the class's simple name. value is declared Integer, so a
            // non-null value always takes the Integer branch. A null value goes to the final else
            // and stores a null string, which clears the column.
            if (value != null && !value.getClass().getSimpleName().equals("String")) {
               if (value.getClass().getSimpleName().equals("Integer")) {
                  values.put(column, value);
               } else if (value.getClass().getSimpleName().equals("Long")) {
                  values.put(column, (Long) (Object) value);
               } else if (value.getClass().getSimpleName().equals("Float")) {
                  values.put(column, (Float) (Object) value);
               } else if (value.getClass().getSimpleName().equals("Boolean")) {
                  values.put(column, (Boolean) (Object) value);
               } else {
                  values.put(column, (String) (Object) value);
               }
            } else {
               values.put(column, (String) (Object) value);
            }

            // The selection is null, so only the row addressed by the id in the URI is updated.
            // The returned row count is not checked.
            resolver.update(uri, values, null, null);
         }
      } catch (Exception ignored) {
      }

   }

   /**
    * Has two modes. With views null it opens the event at once. With views non-null it attaches a
    * PendingIntent to btn_opn_cal_for_event. Ids starting with "O" go to a web link resolved by
    * ActivityHelper. Other ids are parsed as longs and opened through a Span covering the original
    * start and end. A null or empty event does nothing.
    */
   public static void setEventClickIntent(SEvent event, Context context, RemoteViews views) {
      if (event != null && !event.isEmpty()) {
         if (event.id != null && event.id.startsWith("O")) {
            PendingIntent pendingIntent = null;
            String eventId = event.id;
            if (views == null) {
               ActivityHelper.openOutlookWebLink(context, eventId, event.startMillis_origin, event.endMillis_origin);
            } else if (eventId != null && eventId.startsWith("O")) {
               String url = ActivityHelper.findOutlookWebLink(context, event.id, event.startMillis_origin, event.endMillis_origin);
               if (url != null && context != null) {
                  try {
                     Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                     // The request code combines both hashes, as 31 * hash(id) + hash(url).
                     // Different events therefore get separate PendingIntents instead of
                     // overwriting one shared slot.
                     pendingIntent = PendingIntent.getActivity(context, event.id.hashCode() * 31 + url.hashCode(), intent, 201326592);
                  } catch (Exception ignored) {
                  }
               }

               // If no url was found, pendingIntent is still null here. That clears any click
               // handler already on the button.
               try {
                  views.setOnClickPendingIntent(R.id.btn_opn_cal_for_event, pendingIntent);
               } catch (Exception ignored) {
               }
            }
         } else if (event.sectorType != 5) {
            Intent intent = null;

            try {
               // Long.parseLong throws on a non-numeric id. That exception, like any failure
               // building or launching the intent, goes to the fallback modal below.
               intent = (new e0_2(context, new Span(event.startMillis_origin, event.endMillis_origin, Long.parseLong(event.id), event.allDay))).d();
               intent.setFlags(268435456);
               if (views == null) {
                  context.startActivity(intent);
                  return;
               }
            } catch (Exception e) {
               try {
                  intent = new Intent(context, Modal_goole_calendar_not_found.class);
                  if (views == null) {
                     context.startActivity(intent);
                  } else {
                     views.setOnClickPendingIntent(R.id.btn_opn_cal_for_event, PendingIntent.getActivity(context, 1, intent, 67108864));
                  }
               } catch (Exception notFound) {
                  Toast.makeText(context, "Calendar application not found", 1).show();
               }

               return;
            }

            // Reached only when views is non-null, because the direct-launch path returns right
            // after startActivity.
            try {
               views.setOnClickPendingIntent(R.id.btn_opn_cal_for_event, PendingIntent.getActivity(context, 1, intent, 201326592));
            } catch (Exception ignored) {
            }
         }

      }
   }

   /**
    * Builds the extras for calendar selection from the shared "Calendars" preference set. The "O"
    * entry is removed because it is not a provider calendar id. If the preference is absent,
    * setsCalendars holds null rather than an empty list. setsKey records which preference key the
    * list came from.
    */
   public static Bundle getCalendarsBundle(Context context) {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      ArrayList calendars = null;
      Set stringSet = preferences.getStringSet("Calendars", null);
      new ArrayList<>();
      if (stringSet != null) {
         calendars = new ArrayList<>(stringSet);

         try {
            calendars.remove("O");
         } catch (Exception ignored) {
         }
      }

      Bundle bundle = new Bundle();
      bundle.putStringArrayList("setsCalendars", calendars);
      bundle.putString("setsKey", "Calendars");
      return bundle;
   }

   /**
    * Returns one six-string row per provider calendar, in the projection order. A synthetic row is
    * appended when the account preference is non-empty. The result is an empty array, never null,
    * when there is nothing to list. If the query throws, the cursor stays null and at most the
    * synthetic row is returned.
    */
   public static String[][] getCalendarList(Context context) {
      String[] projection = new String[]{"calendar_displayName", "account_name", "_id", "calendar_color", "calendar_color_index", "ownerAccount"};
      Uri uri = CalendarContract.Calendars.CONTENT_URI;
      String outlookAccount = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_outlook_account", "");
      Cursor cursor = null;

      try {
         PermissionRequester.checkPermission(context, "android.permission.READ_CALENDAR");
         cursor = context.getContentResolver().query(uri, projection, null, null, null);
      } catch (Exception ignored) {
      }

      if (cursor != null) {
         // The loop reads getCount rows and advances the cursor except after the last row, so each
         // row is read exactly once. If a read throws, the rows already collected are kept.
         cursor.moveToFirst();
      }

      ArrayList rows = new ArrayList();
      if (cursor != null) {
         try {
            if (cursor.getCount() > 0) {
               for (int row = 0; row < cursor.getCount(); ++row) {
                  rows.add(Arrays.asList(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
                  if (!cursor.isLast()) {
                     cursor.moveToNext();
                  }
               }
            }
         } catch (Exception ignored) {
         }
      }

      if (!outlookAccount.equals("")) {
         // The synthetic calendar uses "O" as its id. This is the same marker that the filters
         // strip before building SQL and that setEventClickIntent checks. Its colour string fills
         // both the colour and colour-index columns.
         rows.add(Arrays.asList("Microsoft Outlook", outlookAccount, "O", "-11749922", "-11749922", outlookAccount));
      }

      String[][] calendars = new String[0][];
      if (rows.size() > 0) {
         calendars = new String[rows.size()][];

         for (int index = 0; index < rows.size(); ++index) {
            List row = (List) rows.get(index);
            calendars[index] = (String[]) row.toArray(new String[row.size()]);
         }
      }

      // The cursor is closed only after all rows are copied into plain strings, so the returned
      // arrays do not depend on it.
      if (cursor != null) {
         cursor.close();
      }

      return calendars;
   }

   /**
    * Builds a SQL fragment from the list's toString. For example, [3, 7] becomes " (calendar_id IN
    * (3, 7)) ". A null list gives " 1==1 ", which matches every row. An empty list prints "[]" and
    * gives " 1==2 ", which matches none.
    */
   public static String buildCalendarFilter(ArrayList calendarIds) {
      return calendarIds != null && calendarIds.size() != 0 ? StringBuilders.concat(" (calendar_id IN ", calendarIds.toString().replace("[", "(").replace("]", ")"), ") ").toString() : ((calendarIds == null || !calendarIds.toString().equals("[]")) ? " 1==1 " : " 1==2 ");
   }

   /**
    * Converts the cursor's current row, without moving the cursor, using the column order of the
    * kind-6 projection. A null or empty title becomes "". A title starting with "%" is translated.
    * The display colour is derived from both the calendar colour and the event colour. Timed
    * events get sectorType 1 and all-day events get sectorType 2.
    */
   public static SEvent eventFromCursor(Cursor cursor, CalendarWindow window, int widgetId, Context context, ZoneId zoneId) {
      SEvent event = new SEvent();
      event.id = cursor.getString(4);
      boolean allDay;
      if (cursor.getInt(5) != 0) {
         allDay = true;
      } else {
         allDay = false;
      }

      event.allDay = allDay;
      event.title = cursor.getString(0);
      if (event.title == null || event.title.length() == 0) {
         event.title = "";
      }

      if (event.title.startsWith("%")) {
         event.title = ViewUtils.translateTitle(context, event.title);
      }

      event.eventColor = cursor.getInt(6);
      event.eventColorKey = cursor.getInt(9);
      event.calendarColor = cursor.getInt(1);
      event.color = ColorBlender.resolveEventColor(context, event.calendarColor, event.eventColor);
      event.startMillis = cursor.getLong(2);
      // The origin copies are taken before adjustAllDayEvent can change start and end.
      // setEventClickIntent opens events using these provider times.
      event.startMillis_origin = event.startMillis;
      event.endMillis = cursor.getLong(3);
      event.endMillis_origin = event.endMillis;
      // Angles are computed from the raw provider times against the window, before any all-day
      // adjustment.
      event.startAngle = WatchFaceUtils.computeHandAngle(event.startMillis, window);
      event.endAngle = WatchFaceUtils.computeHandAngle(event.endMillis, window);
      event.accountType = cursor.getString(8);
      event.accountName = cursor.getString(7);
      String eventId = event.id;
      event.eventStyle = ActivityHelper.getEventStyle(event.startMillis, context, eventId);
      if (event.allDay) {
         event.sectorType = 2;
         // Receives the window's day start plus its base time, and whether a widget id was given.
         ColorBlender.adjustAllDayEvent(event, window.dayStart + window.baseTime, widgetId != -1, zoneId);
      } else {
         event.sectorType = 1;
      }

      return event;
   }

   /**
    * Queries the provider's Instances table over the window and returns SEvents ordered with
    * all-day events first, then by begin time. With widgetId -1 the range is widened by 86,400,000
    * ms (one day) on each side. Demo mode returns generated events and skips the provider. Any
    * exception returns what was collected so far, possibly an empty list.
    */
   public ArrayList queryCalendarEvents(Context context, CalendarWindow window, int widgetId) {
      String[] projection = (String[]) this.target;
      boolean noWidget;
      if (widgetId == -1) {
         noWidget = true;
      } else {
         noWidget = false;
      }

      ArrayList list = new ArrayList<>();
      demoMode = WidgetPrefs.isDemoMode(context);
      Cursor cursor = null;
      try {
         long start = window.dayStart;
         long end = window.dayEnd;
         // When hourFormat is below 12, the window end becomes start plus 43,200,000 ms (12 hours)
         // instead of dayEnd.
         if (window.hourFormat < 12) {
            end = start + 43200000L;
         }

         long margin;
         if (noWidget) {
            margin = 86400000L;
         } else {
            margin = 0L;
         }

         long rangeStart = start - margin;
         long rangeEnd = end + margin;
         // The sign of the zone offset decides which query path below runs. Only one of the two
         // branches executes, and each appends the URI range exactly once.
         int zoneOffset = ColorBlender.getOffsetMillis(window.zone);
         int absOffset = zoneOffset < 0 ? zoneOffset * -1 : zoneOffset;
         if (demoMode) {
            return WidgetUtils.buildDemoEvents(window, !noWidget, context);
         }

         // These UTC-shifted bounds are used only in the all-day part of the negative-offset
         // selection.
         long utcStart = ColorBlender.shiftToUtc(rangeStart, false, window.zone);
         long utcEnd = ColorBlender.shiftToUtc(rangeEnd, false, window.zone);
         new ArrayList<>();
         SharedPreferences preferences = ViewUtils.getPreferences(context);
         Set stringSet = preferences.getStringSet("Calendars", null);
         String prefKey;
         // Per-widget calendars apply only for a positive widgetId whose custom flag is on. A
         // missing per-widget set then means no selection, which matches all calendars. It also
         // changes prefKey, which gates the final blend step.
         if (widgetId > 0 && ViewUtils.readBoolean(context, "PREF_show_custom_cals_for_widget_" + widgetId, false)) {
            prefKey = "Calendars_" + widgetId;
            stringSet = ViewUtils.getPreferences(context).getStringSet(prefKey, null);
         } else {
            prefKey = "Calendars";
         }

         boolean hasSelection;
         ArrayList selected;
         if (stringSet != null) {
            selected = new ArrayList<>(stringSet);
            hasSelection = true;
         } else {
            selected = new ArrayList<>();
            hasSelection = false;
         }

         // "O" is removed before building SQL because it is not a numeric provider id. selected
         // keeps it so the blend check can still see it.
         ArrayList calendarIds = new ArrayList<>(selected);
         try {
            calendarIds.remove("O");
         } catch (Exception ignored) {
         }

         // Mirrors buildCalendarFilter. Listed ids restrict the query. A stored but empty
         // selection matches nothing. No stored selection matches everything.
         String filter = "1==1";
         if (!calendarIds.isEmpty()) {
            filter = "(calendar_id IN " + calendarIds.toString().replace("[", "(").replace("]", ")") + ") ";
         } else if (hasSelection) {
            filter = "1==2";
         }

         // When the preference is on (the default), the selection adds selfAttendeeStatus!=2.
         boolean hideDeclined = ViewUtils.getBoolPref(context, "PREF_hide_declined_events", true);
         String selection = hideDeclined ? filter.concat(" AND selfAttendeeStatus!=2") : filter;
         Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
         // For a zero or positive offset, the URI range is the plain widened window.
         if (zoneOffset >= 0) {
            ContentUris.appendId(builder, rangeStart);
            ContentUris.appendId(builder, rangeEnd);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = builder.build();
            cursor = resolver.query(uri, projection, selection, null, "allDay DESC,begin ASC");
         }

         // Negative zone offsets: widen the range and filter timed and all-day events separately.
         if (zoneOffset < 0) {
            // The start moves earlier by the offset. For example, an offset of -18,000,000 ms
            // shifts widenedStart 5 hours back. The extra selection then clips timed events to the
            // original range and all-day events to the UTC-shifted range.
            long widenedStart = rangeStart - absOffset;
            ContentUris.appendId(builder, widenedStart);
            ContentUris.appendId(builder, rangeEnd);
            String offsetSelection = selection + " AND (((allDay != 1) AND " + rangeStart + " <= end AND " + rangeEnd
                  + " >= begin)  OR ((allDay = 1 ) AND " + utcStart + " <= end  AND " + utcEnd + " >= begin ) )";
            cursor = context.getContentResolver().query(builder.build(), projection, offsetSelection, null, "allDay DESC,begin ASC");
         }

         // Position -1 lets the first moveToNext land on row 0. An all-day "__DELL__" row is
         // dropped only when a widget id was given.
         if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
               SEvent event = eventFromCursor(cursor, window, widgetId, context, window.zone);
               if (event.allDay && event.title.equals("__DELL__") && !noWidget) {
                  continue;
               }

               list.add(event);
            }
         }

         // Extra events are merged when that source is enabled and either the selection contains
         // "O" or the shared "Calendars" key was used.
         boolean outlookEnabled = WidgetPrefs.isOutlookEnabled(context);
         if (outlookEnabled && (!selected.isEmpty() && selected.contains("O") || prefKey.equals("Calendars"))) {
            blend.ColorBlender.blend(list, context, window, widgetId, noWidget);
         }
      } catch (Exception ignored) {
      } finally {
         // The finally block also runs on the demo-mode return, where the cursor is still null.
         if (cursor != null) {
            cursor.close();
         }
      }

      return list;
   }

   @Override
   public void onComplete() {
      // The running flag is cleared before the result is posted to the main thread. A new backup
      // can start as soon as completion is queued.
      BackupCallback callback = (BackupCallback) this.target;
      BackupManager.running.set(false);
      BackupManager.runOnMainThread(new BackupRunnable(callback, 1));
   }

   @Override
   public void accept(Object client, Object completion) throws RemoteException {
      BaseGmsClient serviceClient = (BaseGmsClient) client;
      TaskCompletionSource result = (TaskCompletionSource) completion;
      IInterface proxy = serviceClient.getService();
      Parcelable request = (Parcelable) this.target;
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(proxy.asBinder().getInterfaceDescriptor());
      if (request == null) {
         parcel.writeInt(0);
      } else {
         parcel.writeInt(1);
         request.writeToParcel(parcel, 0);
      }

      try {
         proxy.asBinder().transact(1, parcel, null, 1);
      } finally {
         parcel.recycle();
      }

      result.setResult(null);
   }

   @Override
   public void onDiagnosticReceived(int code, Object data) {
      // Logs the same fixed message for every code and ignores the data.
      Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
   }

   @Override
   public void onResultReceived(int code, Object data) {
      String message;
      switch (code) {
         case 1:
            message = "RESULT_INSTALL_SUCCESS";
            break;
         case 2:
            message = "RESULT_ALREADY_INSTALLED";
            break;
         case 3:
            message = "RESULT_UNSUPPORTED_ART_VERSION";
            break;
         case 4:
            message = "RESULT_NOT_WRITABLE";
            break;
         case 5:
            message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            break;
         case 6:
            message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            break;
         case 7:
            message = "RESULT_IO_EXCEPTION";
            break;
         case 8:
            message = "RESULT_PARSE_EXCEPTION";
            break;
         case 9:
         default:
            message = "";
            break;
         case 10:
            message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            break;
         case 11:
            message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
      }

      if (code != 6 && code != 7 && code != 8) {
         Log.d("ProfileInstaller", message);
      } else {
         Log.e("ProfileInstaller", message, (Throwable) data);
      }

      ((ProfileInstallReceiver) this.target).setResultCode(code);
   }

   /**
    * Sets the flag that create shared with its result runnable.
    */
   @Override
   public void cancel() {
      ((AtomicBoolean) this.target).set(true);
   }

   @Override
   public CancelHandle create(ThemeOption option, ThemeTarget themeTarget, int width, int height, ResultCallback callback) {
      AtomicBoolean cancelled = new AtomicBoolean(false);
      int size = Math.max(1, Math.min(width, height));
      // The key is the option's key for the target plus ":" and the size. Renders of different
      // sizes are cached separately.
      String cacheKey = new StringBuilder(option.toKey(themeTarget)).append(':').append(size).toString();
      CalviTec widget = (CalviTec) ((UpdateScheduler) this.target).host;
      Bitmap cached = (Bitmap) widget.previewCache.get(cacheKey);
      if (cached != null && !cached.isRecycled()) {
         widget.mainHandler.post(new BitmapResultRunnable(cancelled, callback, cached, 0));
         return new CalendarTask(22, cancelled);
      }

      SeedColor seed;
      try {
         seed = widget.resolveUserPayload(option);
      } catch (IllegalArgumentException e) {
         widget.mainHandler.post(new NullResultRunnable(cancelled, callback, 0));
         return new CalendarTask(22, cancelled);
      }

      try {
         // Rendering runs on the themes executor. This task and the cache key are passed in, and
         // the callback receives the result later.
         widget.themesExecutor.execute(new ThemeRenderRunnable(this, seed, themeTarget, size, cacheKey, cancelled, callback));
      } catch (RuntimeException e) {
         widget.mainHandler.post(new NullResultRunnable(cancelled, callback, 1));
      }

      return new CalendarTask(22, cancelled);
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, com.google.android.material.internal.ViewUtils.RelativePadding padding) {
      Insets systemInsets = insets.getInsets(519);
      Insets cutoutInsets = insets.getInsets(128);
      NavigationRailView rail = (NavigationRailView) this.target;
      Boolean applyTop = null; // NavigationRailView keeps its inset flags private
      // The flag is null, so the choice always falls back to the rail's fitsSystemWindows.
      if (applyTop != null ? applyTop.booleanValue() : rail.getFitsSystemWindows()) {
         padding.top += systemInsets.top;
      }

      Boolean applyBottom = null;
      if (applyBottom != null ? applyBottom.booleanValue() : rail.getFitsSystemWindows()) {
         padding.bottom += systemInsets.bottom;
      }

      Boolean applyStart = null;
      if (applyStart != null ? applyStart.booleanValue() : rail.getFitsSystemWindows()) {
         boolean rtl = com.google.android.material.internal.ViewUtils.isLayoutRtl(view);
         int start = padding.start;
         if (rtl) {
            padding.start = Math.max(systemInsets.right, cutoutInsets.right) + start;
         } else {
            padding.start = Math.max(systemInsets.left, cutoutInsets.left) + start;
         }
      }

      view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
      return insets;
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      BottomSheetDialog dialog = (BottomSheetDialog) this.target;
      EdgeToEdgeCallback previous = this.edgeToEdge;
      if (previous != null) {
         dialog.getBehavior().removeBottomSheetCallback(previous);
      }

      this.edgeToEdge = new EdgeToEdgeCallback(dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet), insets);
      this.edgeToEdge.setWindow(dialog.getWindow());
      dialog.getBehavior().addBottomSheetCallback(this.edgeToEdge);
      return insets;
   }

   @Override
   public void onSuccess(Object result) {
      switch (this.kind) {
         case 27: {
            app.themes.restore.ThemeRecord entity = (app.themes.restore.ThemeRecord) result;
            RenderCache request = (RenderCache) this.target;
            CalendarSettings settings = (CalendarSettings) request.executor;
            WidgetInstance instance = (WidgetInstance) request.lruEntries;
            app.widget.draft.WidgetAppearance background = (app.widget.draft.WidgetAppearance) request.renderer;
            ThemeDefinition resolved = null;
            ThemeRecord record;
            if (entity == null) {
               record = null;
            } else {
               record = new ThemeRecord(entity.id, entity.payloadJson, entity.payloadVersion, entity.payloadHash, entity.revision);
            }

            // Results for a generation that is no longer current are dropped without publishing.
            if (instance.isCurrent(request.generation)) {
               if (record == null) {
                  long generation = request.generation;
                  // No stored record publishes the default theme with status 2.
                  instance.publish(generation, settings, null, WidgetInstance.defaultTheme(), background, 2);
               } else {
                  ThemeReference reference = (ThemeReference) request.listener;
                  ThemeSignature expected = (ThemeSignature) request.entries;

                  try {
                     String referenceId = reference.identifier;
                     String identifier = record.themeId;
                     String encodedSeed = record.payloadJson;
                     String fingerprint = record.payloadHash;
                     long revision = record.updatedAt;
                     // The record is accepted only if all of these hold: its id matches the
                     // reference, its version is 1, its revision is at least 1, and its hash
                     // equals the expected signature. The payload must also parse, re-serialize to
                     // the identical string, and re-hash to the same fingerprint. Any
                     // RuntimeException during these checks leaves resolved null.
                     if (referenceId.equals(identifier) && record.version == 1 && revision >= 1L) {
                        String expectedFingerprint = expected.signature;
                        if (expectedFingerprint != null && expectedFingerprint.equals(fingerprint)) {
                           SeedColor seed = ActivityHelper.parseThemePayload(encodedSeed);
                           if (encodedSeed.equals(ActivityHelper.serializeThemePayload(seed)) && fingerprint.equals(ActivityHelper.hashThemePayload(seed))) {
                              resolved = ThemeDefinition.create(reference, revision, seed);
                           }
                        }
                     }
                  } catch (RuntimeException ignored) {
                  }

                  WidgetInstance current = (WidgetInstance) request.lruEntries;
                  long generation = request.generation;
                  // A record that fails the checks publishes the default theme with status 3.
                  if (resolved == null) {
                     current.publish(generation, settings, null, WidgetInstance.defaultTheme(), background, 3);
                  } else {
                     ThemeDefinition active;
                     // The resolved theme becomes active only when request.stale is true.
                     // Otherwise it is published alongside the default active theme with status 1.
                     if (request.stale) {
                        active = resolved;
                     } else {
                        active = WidgetInstance.defaultTheme();
                     }

                     current.publish(generation, settings, resolved, active, background, 1);
                  }
               }
            }
            return;
         }
         case 28: {
            // Collects the names of all existing themes from a copy of the list, then derives a
            // unique name from the selection's name, or from its candidate id when the name is
            // null. Any RuntimeException fails the sink with 5.
            List themes = (List) result;
            ResultSinkHolder holder = (ResultSinkHolder) this.target;
            ResultSink sink = holder.sink;
            ThemeDefinition selection = holder.selection;

            try {
               HashSet names = new HashSet<>();
               Iterator iterator = new ArrayList<>(themes).iterator();

               while (iterator.hasNext()) {
                  app.themes.restore.ThemeRecord entity = (app.themes.restore.ThemeRecord) iterator.next();
                  names.add(entity.name);
               }

               String name = selection.name;
               sink.succeed(ThemeSnapshot.of(selection, EventIconDrawer.makeUniqueName(name == null ? selection.candidateId.toString() : name, names)));
            } catch (RuntimeException e) {
               sink.fail(5);
            }
            return;
         }
         default:
            ((DraftListener) this.target).onThemeLoaded((app.themes.restore.ThemeRecord) result);
      }

   }

   /**
    * Stores a prepared theme. A stored reference is looked up by its identifier. A definition with
    * no backend record is looked up by its candidate id. Otherwise the record is inserted together
    * with a single outbox entry. Lookups report through two nested snapshots wrapping the sink,
    * and the insert reports through a kind-29 task over a new handler. A null prepared throws at
    * once.
    */
   public void applyPreparedTheme(PinJobScheduler prepared, ResultSink sink) {
      ThemeSnapshot snapshot = (ThemeSnapshot) this.target;
      MultiTaskHandler handler = (MultiTaskHandler) snapshot.payload;
      Objects.requireNonNull(prepared, "Prepared theme не задана");
      ThemeDefinition definition = (ThemeDefinition) prepared.context;
      PayloadKind payloadKind = definition.payloadKind;
      PayloadKind storedKind = PayloadKind.STORED_REFERENCE;
      WidgetKind widgetKind = WidgetKind.HOME_SCREEN;
      if (payloadKind == storedKind) {
         ThemeReference reference = definition.reference;
         ThemeSnapshot inner = new ThemeSnapshot(1, sink);
         ThemeSnapshot outer = new ThemeSnapshot(0, inner);
         // The null check happens before anything is submitted, so a missing reference throws and
         // no lookup is queued.
         Objects.requireNonNull(reference, "Theme reference is not provided");
         WidgetThemeController loader = (WidgetThemeController) handler.data;
         loader.submit(new ThemeLookupCallable(loader, reference.identifier, 1), outer);
         return;
      }

      app.themes.restore.ThemeRecord entity = (app.themes.restore.ThemeRecord) prepared.backend;
      if (entity == null) {
         UUID candidateId = definition.candidateId;
         Object knownNames = ThemeReference.knownNamesByKind;
         // A missing candidate id throws here, before any lookup is queued.
         Objects.requireNonNull(candidateId, "Theme UUID is not provided");
         String identifier = candidateId.toString();
         ThemeReference reference = new ThemeReference(2, null, identifier);
         ThemeSnapshot inner = new ThemeSnapshot(1, sink);
         ThemeSnapshot outer = new ThemeSnapshot(0, inner);
         WidgetThemeController loader = (WidgetThemeController) handler.data;
         loader.submit(new ThemeLookupCallable(loader, reference.identifier, 1), outer);
         return;
      }

      List entries = Collections.singletonList((OutboxEntry) prepared.store);
      MultiTaskHandler insertHandler = new MultiTaskHandler(18, snapshot, sink);
      WidgetThemeController controller = (WidgetThemeController) handler.data;
      CalendarTask callback = new CalendarTask(29, insertHandler);
      controller.submit(new ThemeInsertCallable(controller, entity, entries, 1), callback);
   }

   /**
    * Writes the draft's flagged fields to the preferences held by target, then commits
    * synchronously and returns the commit result. The hour mode is saved for every mode. Mode 3
    * skips theme, background and opacity.
    */
   public boolean saveWidgetConfig(ConfigResult result) {
      PinJobScheduler holder = (PinJobScheduler) this.target;
      Draft draft = (Draft) result.draft;
      SharedPreferences.Editor editor = ((SharedPreferences) holder.context).edit();
      if (draft.flags.contains(DraftField.HOUR)) {
         WidgetPrefs.saveHourMode(editor, result.widgetId, draft.size);
      }

      if (result.mode != 3) {
         Objects.requireNonNull(editor, "Editor не задан");
         Set fields = draft.flags;
         if (fields.contains(DraftField.THEME)) {
            editor.putString("PREF_HOME_WIDGET_CONFIG_THEME_CHOICE", draft.kind.name());
         }

         if (fields.contains(DraftField.BACKGROUND)) {
            WidgetBackground background = draft.background;
            editor.putString("PREF_HOME_WIDGET_CONFIG_BACKGROUND_MODE", background.name());
            // A CUSTOM background with blurred false returns false before commit. No edit is
            // saved, including the hour mode.
            if (background == WidgetBackground.CUSTOM) {
               if (!draft.blurred) {
                  e3_2.o("Для Custom-фона не задан ARGB");
                  return false;
               }

               // Locale.ROOT keeps the hex digits ASCII. For example, offset -1 becomes
               // "#FFFFFFFF" and 0x80FF0000 becomes "#80FF0000".
               editor.putString("PREF_HOME_WIDGET_CONFIG_BACKGROUND_CUSTOM_ARGB", String.format(Locale.ROOT, "#%08X", new Object[]{draft.offset}));
            } else {
               // Any other background removes the stale custom colour key.
               editor.remove("PREF_HOME_WIDGET_CONFIG_BACKGROUND_CUSTOM_ARGB");
            }
         }

         if (fields.contains(DraftField.OPACITY)) {
            int opacity = draft.opacity;
            // Scales the snapped percentage to 0–255 with rounding. A snapped 50 becomes
            // round(127.5), which is 128.
            editor.putInt("PREF_transparent_widget_conf_btn", Math.round(WidgetHelper.snapOpacity(opacity) * 255.0F / 100.0F));
         }
      }

      return editor.commit();
   }

   @Override
   public void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
      CascadingPopup popup = (CascadingPopup) this.target;
      Handler handler = popup.handler;
      handler.removeCallbacksAndMessages(null);
      List levels = popup.levels;
      int size = levels.size();
      int index = 0;

      while (true) {
         if (index >= size) {
            index = -1;
            break;
         }

         if (menu == ((PopupLevel) levels.get(index)).menu) {
            break;
         }

         ++index;
      }

      if (index == -1) {
         return;
      }

      index += 1;
      PopupLevel next = null;
      if (index < levels.size()) {
         next = (PopupLevel) levels.get(index);
      }

      handler.postAtTime(new HoverRunnable(this, next, item, menu), menu, SystemClock.uptimeMillis() + 200L);
   }

   @Override
   public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
      ((CascadingPopup) this.target).handler.removeCallbacksAndMessages(menu);
   }

   @Override
   public void onError(Throwable error) {
      switch (this.kind) {
         case 16:
            BackupManager.fail((BackupCallback) this.target, error);
            break;
         case 27:
            RenderCache request = (RenderCache) this.target;
            ((WidgetInstance) request.lruEntries).reportFailure(request.generation, (CalendarSettings) request.executor);
            break;
         case 28:
            ((ResultSinkHolder) this.target).sink.fail(5);
            break;
         default:
            ((DraftListener) this.target).onError(error);
      }

   }

   @Override
   public void postResponse(Request request, Response response) {
      ((ExecutorDelivery) this.target).postResponse(request, response);
   }

   @Override
   public void postResponse(Request request, Response response, Runnable runnable) {
      ((ExecutorDelivery) this.target).postResponse(request, response, runnable);
   }

   @Override
   public void postError(Request request, VolleyError error) {
      ((ExecutorDelivery) this.target).postError(request, error);
   }

   /**
    * Checks a selection and reports it to the sink. A null selection throws. A stored selection
    * with no reference fails with 3. A built-in reference succeeds at once only if its counterpart
    * is a built-in home-screen theme whose settings hash equals the selection's signature;
    * otherwise it fails with 3. Any other stored reference, and a detached selection, is looked up
    * through a kind-29 callback. A detached selection without a candidate id fails with 5.
    */
   public void resolveSelection(ThemeDefinition selection, ResultSink sink) {
      ThemeSnapshot snapshot = (ThemeSnapshot) this.target;
      WidgetThemeController controller = (WidgetThemeController) ((MultiTaskHandler) snapshot.payload).data;
      Objects.requireNonNull(selection, "Selection не задан");
      if (selection.payloadKind == PayloadKind.STORED_REFERENCE) {
         ThemeReference reference = selection.reference;
         if (reference == null) {
            new IllegalArgumentException("Stored selection не содержит ref");
            sink.fail(3);
            return;
         }

         if (reference.type == 1) {
            ThemeReference builtIn = BuiltInThemes.getCounterpart(reference);
            if (builtIn.kind == WidgetKind.HOME_SCREEN && BuiltInThemes.isBuiltIn(builtIn) && selection.signature.equals(ActivityHelper.hashThemePayload(BuiltInThemes.createSettings(builtIn)))) {
               // A built-in theme needs no stored record, so both backend slots are null.
               sink.succeed(new PinJobScheduler(selection, null, null));
               return;
            }

            new IllegalArgumentException("Встроенная HOME-тема изменилась");
            sink.fail(3);
            return;
         }

         String identifier = reference.identifier;
         ResultSinkHolder holder = new ResultSinkHolder(snapshot, selection, sink);
         CalendarTask callback = new CalendarTask(29, holder);
         controller.submit(new ThemeLookupCallable(controller, identifier, 1), callback);
         return;
      }

      UUID candidateId = selection.candidateId;
      if (candidateId == null) {
         new IllegalArgumentException("Detached selection не содержит candidate ID");
         sink.fail(5);
         return;
      }

      String identifier = candidateId.toString();
      // The detached case passes the snapshot, selection and sink to the kind-29 callback, just as
      // the stored case does through its holder.
      PinJobScheduler request = new PinJobScheduler(snapshot, selection, sink);
      CalendarTask callback = new CalendarTask(29, request);
      controller.submit(new ThemeLookupCallable(controller, identifier, 1), callback);
   }
}
