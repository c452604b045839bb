/*
 * Builds the RemoteViews for every placed instance of WidgetProvider, or for just one when a
 * positive id is given, and pushes them through AppWidgetManager. updateWidgets sizes a square
 * dial from the widget's reported dp bounds, capped by the smaller screen side. It paints the
 * background, then draws the events list, a single full-screen event taken from eventsByWidget, or
 * the normal dial. Last, it wires the buttons and grid cells to broadcasts or activities.
 * bindClickAction turns a button's stored preference into a PendingIntent, and getIconCode2 turns
 * the same preference into the glyph drawn on that button. The shared instance carries widgetId
 * through these calls, so the helpers act on whichever widget the loop is currently rendering.
 */
package laboratory27.sectograph;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BaseBundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.appcompat.widget.e0_2;
import androidx.appcompat.widget.e3_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import helpers.ContextHelper;
import app.widget.draft.PreferencesReader;
import app.widget.draft.WidgetAppearance;
import app.widget.draft.WidgetBackground;
import app.widget.theme.EventIconDrawer;
import widget.calendar.CalendarTask;
import app.util.ActivityHelper;
import util.Span;
import app.widget.WidgetUtils;
import app.watchface.WidgetPrefs;
import app.watchface.WatchFaceUtils;
import app.ui.util.ViewUtils;

import laboratory27.commons.SEvent;
import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.ColorStyleEventPicker.ColorStyleEventPickerModal;
import laboratory27.sectograph.ModalsActivities.Modals;

import prox.lab.calclock.R;

/**
 * Shared instance whose fields widgetId and widgetHeightPx are scratch state, overwritten for each
 * widget inside updateWidgets and read by the helper methods during that same pass.
 */
public final class WidgetDataRefresher {
   /**
    * Created lazily by getInstance and never reset afterwards, so the first usable context stays
    * bound for the life of the process.
    */
   public static WidgetDataRefresher instance;
   /**
    * Only its size is read here: a non-empty list, together with showEventsList, switches the next
    * rendered widget to the list view.
    */
   public static ArrayList eventsList = new ArrayList();
   // Event shown full-screen on a widget, keyed by widget id
   public static final HashMap eventsByWidget = new HashMap();
   /**
    * One-shot flag: every widget rendered resets it to false, whichever branch runs, so setting it
    * true affects only the next widget drawn.
    */
   public static boolean showEventsList = false;
   /**
    * Application context assigned once by getInstance; an instance built directly with the
    * constructor keeps it null.
    */
   public Context appContext;
   /**
    * Id of the widget being rendered, used by setBroadcastClick, getIconCode2 and the
    * eventsByWidget lookups.
    */
   public int widgetId;
   /**
    * Side of the square dial in pixels, recomputed for each widget from its size options and the
    * screen size.
    */
   public int widgetHeightPx;
   /**
    * Zero means render every widget of the provider; a positive value restricts the pass to that
    * one id.
    */
   public int targetWidgetId;

   static {
      new ArrayList();
   }

   /**
    * widgetHeightPx starts at 1000 and is replaced for each widget before anything is drawn with
    * it.
    */
   public WidgetDataRefresher() {
      this.appContext = null;
      System.currentTimeMillis();
      this.widgetId = 0;
      this.widgetHeightPx = 1000;
      this.targetWidgetId = 0;
   }

   /**
    * Returns null and logs when the context or its application context is null, so callers must
    * check the result; otherwise every later call returns the same instance, whatever context it
    * passes.
    */
   public static WidgetDataRefresher getInstance(Context context) {
      if (context != null && context.getApplicationContext() != null) {
         if (instance == null) {
            WidgetDataRefresher refresher = new WidgetDataRefresher();
            instance = refresher;
            refresher.appContext = context.getApplicationContext();
         }

         return instance;
      } else {
         e3_2.o("Application Context не задан");
         return null;
      }
   }

   /**
    * Reads the stored action for prefKey and attaches the matching click handler to viewId. Each
    * case either sets a PendingIntent and returns, or leaves the view with no handler (null, or
    * nothing attached).
    */
   public final void bindClickAction(RemoteViews views, int viewId, String prefKey) {
      // Only the two centre keys of the two-area layout default to main_activity. For example, an
      // unset "two_in_widget_button_center" opens MainActivity, while any other unset key gets no
      // handler.
      String defaultAction = !prefKey.equals("two_in_widget_button_center") && !prefKey.equals("two_in_widget_big_button_center") ? "none" : "main_activity";
      String action = PreferenceManager.getDefaultSharedPreferences(this.appContext).getString(prefKey, defaultAction);
      switch (action) {
      case "smartwatch_upd":
         this.setBroadcastClick(views, viewId, "smartwatch_upd");
         return;
      case "google_sync":
         this.setBroadcastClick(views, viewId, "google_sync");
         return;
      case "12_24_mode":
         this.setBroadcastClick(views, viewId, "12_24_mode");
         return;
      case "none":
         try {
            // A null PendingIntent removes any click handler from the view.
            views.setOnClickPendingIntent(viewId, null);
         } catch (Exception ignored) {
         }
         break;
      // These two actions attach nothing here, so the view gets no click handler from this method.
      case "time_plus":
      case "time_minus":
         break;
      case "add_event": {
         // New event starting at the current hour
         Calendar start = Calendar.getInstance(Locale.getDefault());
         // Truncates now to the whole hour: 14:37:12.500 becomes 14:00:00.000, and the span ends
         // that time plus the stored default duration.
         start.set(Calendar.MINUTE, 0);
         start.set(Calendar.SECOND, 0);
         start.set(Calendar.MILLISECOND, 0);
         long startMillis = start.getTimeInMillis();
         long duration = WidgetPrefs.defaultDuration(this.appContext);
         Intent editorIntent = new e0_2(this.appContext, new Span(startMillis, duration + startMillis)).c();
         // A null intent falls through to the break, leaving the button without a handler.
         if (editorIntent != null) {
            // 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE. With request code 1, intents that
            // are equal in action, data and component share one PendingIntent, whose extras get
            // replaced.
            views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(this.appContext, 1, editorIntent, 201326592));
            return;
         }
         break;
      }
      case "other_action": {
         // Both "none" and the literal string "null" mean no app was chosen, and the button then
         // gets no handler.
         String packageName = PreferenceManager.getDefaultSharedPreferences(this.appContext).getString(prefKey.concat("_OTHER_PKG"), "none");
         if (!packageName.equals("null") && !packageName.equals("none")) {
            try {
               // An unknown package yields a null launch intent. If building the PendingIntent
               // then fails, the catch sends the tap to the problem modal instead.
               Intent launchIntent = this.appContext.getPackageManager().getLaunchIntentForPackage(packageName);
               views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(this.appContext, 1, launchIntent, 67108864));
               return;
            } catch (Exception e) {
               String appLabel = PreferenceManager.getDefaultSharedPreferences(this.appContext).getString(prefKey.concat("_OTHER_TEXT"), "none");
               Intent problemIntent = new Intent(this.appContext, Modals.Modal_external_pkg_problem.class);
               // The stored app label travels to the modal as the intent's action string.
               problemIntent.setAction(appLabel);
               views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(this.appContext, 1, problemIntent, 67108864));
            }
         }
         break;
      }
      case "main_activity":
         try {
            // prefKey becomes the intent action, so MainActivity can tell which button opened it.
            this.setActivityClick(MainActivity.class, views, viewId, prefKey);
            return;
         } catch (Exception ignored) {
         }
         break;
      case "time_reset":
         this.setBroadcastClick(views, viewId, "time_reset");
         return;
      case "open_calendar": {
         Context context = this.appContext;
         System.currentTimeMillis();
         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
         // The stored value is a numeric string: 1 opens the in-app ClMainActivity, 2 opens the
         // system calendar at the current time through a calendar content URI, and any other
         // number attaches nothing. A non-numeric value throws NumberFormatException out of this
         // method.
         int calendarFunction = Integer.parseInt(prefs.getString("PREF_default_calendar_function", String.valueOf(1)));
         Integer.parseInt(prefs.getString("PREF_default_editor_function", String.valueOf(1)));
         Intent calendarIntent = null;
         if (calendarFunction != 1) {
            if (calendarFunction == 2) {
               // System calendar opened at the current time
               Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
               builder.appendPath("time");
               ContentUris.appendId(builder, System.currentTimeMillis());
               calendarIntent = new Intent("android.intent.action.VIEW").setData(builder.build());
            }
         } else {
            calendarIntent = new Intent(context, ClMainActivity.class);
         }

         if (calendarIntent != null) {
            views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(this.appContext, 1, calendarIntent, 201326592));
            return;
         }
         break;
      }
      default:
         // Unrecognised actions clear the click handler.
         try {
            views.setOnClickPendingIntent(viewId, null);
            return;
         } catch (Exception ignored) {
         }
         break;
      }
   }

   /**
    * Maps a button's stored action to the text drawn on it. An empty key, an unset value (default
    * "null") or an unknown action all fall through to the last glyph. "12_24_mode" shows the
    * current hour format as digits, for example "24". "other_action" shows the first character of
    * the chosen app's label, so "Notes" gives "N".
    */
   public final String getIconCode2(String prefKey) {
      // Resolved for the widget currently being rendered, through widgetId.
      int hourFormat = WatchFaceUtils.resolveHourFormat(this.appContext, 200, this.widgetId);
      String result = "";
      if (!prefKey.equals("")) {
         String action = PreferenceManager.getDefaultSharedPreferences(this.appContext).getString(prefKey, "null");
         if (!action.equals("")) {
            switch (action) {
            case "smartwatch_upd":
               return "\ue334";
            case "google_sync":
               return "\ue028";
            case "12_24_mode":
               return String.valueOf(hourFormat);
            case "time_plus":
               return "\ue409";
            case "add_event":
               return "\ue145";
            case "other_action": {
               // First letter of the chosen app's label
               String appLabel = PreferenceManager.getDefaultSharedPreferences(this.appContext).getString(prefKey.concat("_OTHER_TEXT"), "none");
               // An empty label or "none" breaks out of the switch and gets the fallback glyph.
               if (!appLabel.equals("none") && appLabel.length() > 0) {
                  try {
                     result = appLabel.substring(0, 1);
                  } catch (Exception ignored) {
                  }

                  return result;
               }
               break;
            }
            case "main_activity":
               return "\ue88a";
            case "time_minus":
               return "\ue408";
            case "time_reset":
               return "\ue5d5";
            case "open_calendar":
               return "\ue878";
            default:
               break;
            }
         }
      }

      return "\ue800";
   }

   /**
    * Sends taps to WidgetProvider as a broadcast carrying WIDGET_ID. For grid cells (actions
    * starting with "matrix") the widget id is appended to the action, so "matrix_3_4" on widget 57
    * becomes "matrix_3_4#57". Other actions get a random extra folded into the data URI instead.
    * Any failure is swallowed and leaves the view without a new handler.
    */
   public final void setBroadcastClick(RemoteViews views, int viewId, String action) {
      try {
         Intent intent = new Intent(this.appContext, WidgetProvider.class);

         try {
            // An action shorter than six characters throws here. The catch then skips both
            // branches, and the intent keeps the plain action with no random data.
            if (!action.substring(0, 6).equals("matrix")) {
               // Random data keeps each pending intent distinct
               intent.putExtra("randomData", (new Random()).nextInt(99991) + 10);
               // toUri(1) is URI_INTENT_SCHEME, which serialises the intent, random extra
               // included, into the data. This makes intents that share an action differ in data,
               // so they don't collapse into one PendingIntent.
               intent.setData(Uri.parse(intent.toUri(1)));
            } else {
               action = action + "#" + this.widgetId;
            }
         } catch (Exception ignored) {
         }

         try {
            // Added after the data URI is built, so the widget id is not part of the URI and is
            // read from the extras.
            intent.putExtra("WIDGET_ID", this.widgetId);
         } catch (Exception ignored) {
         }

         if (action != "") {
            intent.setAction(action);
         }

         // Request code 0 with FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE. Two broadcasts equal in
         // action and data reuse one PendingIntent, with the newest extras.
         views.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(this.appContext, 0, intent, 201326592));
      } catch (Exception ignored) {
      }
   }

   /**
    * Opens activityClass with the given string as its action. It uses request code 1 and only
    * FLAG_IMMUTABLE, so an existing PendingIntent with the same action is reused unchanged.
    * Exceptions are not caught here; bindClickAction catches them for main_activity.
    */
   public final void setActivityClick(Class activityClass, RemoteViews views, int viewId, String action) {
      Intent intent = new Intent(this.appContext, activityClass);
      if (action != "") {
         intent.setAction(action);
      }

      views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(this.appContext, 1, intent, 67108864));
   }

   /**
    * Renders each widget in turn. With noFallback true, a failed update throws to the caller.
    * Otherwise a provider-wide retry and a toast handle it.
    */
   public final void updateWidgets(boolean noFallback, int... widgetIds) {
      this.targetWidgetId = 0;

      try {
         // Only the first id counts; zero, a negative id or no ids at all leave targetWidgetId at
         // 0, which means every widget.
         if (widgetIds.length > 0) {
            int firstId = widgetIds[0];
            if (firstId > 0) {
               this.targetWidgetId = firstId;
            }
         }
      } catch (Exception ignored) {
      }

      System.out.println("DataRefresher Class: point UpdateData (update Display Widget)");
      AppWidgetManager manager = AppWidgetManager.getInstance(this.appContext);
      ComponentName provider = new ComponentName(this.appContext, WidgetProvider.class);
      // Background settings are read once and reused for every widget in this pass.
      WidgetAppearance background = new PreferencesReader(this.appContext).load(ActivityHelper.isPro(this.appContext));
      Resources system = Resources.getSystem();
      DisplayMetrics metrics = system.getDisplayMetrics();
      int orientation = system.getConfiguration().orientation;
      // Falls back to the app's metrics when the system resources report no size.
      if (metrics.widthPixels <= 0 || metrics.heightPixels <= 0) {
         metrics = this.appContext.getResources().getDisplayMetrics();
      }

      // screenMin is the shorter screen side, so a 1080 x 2340 screen gives 1080. It caps the dial
      // size below.
      int screenWidth = metrics.widthPixels;
      int screenMin = metrics.heightPixels;
      if (screenWidth < screenMin) {
         screenMin = screenWidth;
      }

      int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(this.appContext, WidgetProvider.class));
      int target = this.targetWidgetId;
      // A positive target renders only that id, even if the manager does not list it.
      for (int id : target > 0 ? new int[]{target} : appWidgetIds) {
         this.widgetId = id;
         BaseBundle options = manager.getAppWidgetOptions(id);
         // These size option keys are reported in dp.
         int widthDp = options.getInt("appWidgetMaxWidth");
         int heightDp = options.getInt("appWidgetMaxHeight");
         int minWidthDp = options.getInt("appWidgetMinWidth");
         int minHeightDp = options.getInt("appWidgetMinHeight");
         // Landscape: max width x min height; portrait: min width x max height
         if (orientation == 2) {
            heightDp = minHeightDp;
         } else {
            widthDp = minWidthDp;
         }

         // Both sides are converted to pixels, and the dial takes the smaller one. With width 825
         // and height 660, widgetHeightPx becomes 825, then 660, and size becomes 660. If either
         // side is zero or negative, size falls back to screenMin.
         int size = (int) ViewUtils.dpToPx(widthDp, this.appContext);
         int heightPx = (int) ViewUtils.dpToPx(heightDp, this.appContext);
         this.widgetHeightPx = screenMin;
         if (size > 0 && heightPx > 0) {
            this.widgetHeightPx = size;
            if (heightPx < size) {
               this.widgetHeightPx = heightPx;
               size = heightPx;
            }
         } else {
            size = screenMin;
         }

         // Caps the dial at the shorter screen side, so a 1200 px result on a 1080 px screen
         // becomes 1080.
         if (size > screenMin) {
            this.widgetHeightPx = screenMin;
            size = screenMin;
            screenMin = size;
         }

         // Outer buttons are 12% of size, inner buttons 28% of the dial and the corner padding 55%
         // of it, so a 660 px dial gives 79, 185 and 363.
         int outerButtonSize = (int) Math.round((double) size * 0.12D);
         int innerButtonSize = (int) Math.round((double) this.widgetHeightPx * 0.28D);
         int innerPadding = (int) Math.round((double) this.widgetHeightPx * 0.55D);
         RemoteViews views = new RemoteViews(this.appContext.getPackageName(), R.layout.widget);
         WidgetBackground backgroundType = (WidgetBackground) background.type;
         if (backgroundType == WidgetBackground.TRANSPARENT) {
            // 8 is View.GONE, so a transparent background takes no layout space.
            views.setViewVisibility(R.id.home_widget_background, 8);
         } else {
            int color = background.color;
            // Ordinal 1 forces opaque black (-16777216 is 0xFF000000), 2 forces opaque white (-1),
            // 3 keeps the stored colour, and any other ordinal uses 0.
            int ordinal = backgroundType.ordinal();
            if (ordinal != 1) {
               if (ordinal != 2) {
                  if (ordinal != 3) {
                     color = 0;
                  }
               } else {
                  color = -1;
               }
            } else {
               color = -16777216;
            }

            views.setViewVisibility(R.id.home_widget_background, 0);
            // The colour filter is forced opaque, and the colour's own alpha byte becomes the
            // image alpha. 0x80FF0000 gives a red filter at alpha 128, and a colour of 0 gives
            // alpha 0, which makes the background invisible.
            views.setInt(R.id.home_widget_background, "setColorFilter", color | -16777216);
            views.setInt(R.id.home_widget_background, "setImageAlpha", color >>> 24 & 255);
         }

         Context context = this.appContext;
         if (eventsList.size() > 0 && showEventsList) {
            views.setViewVisibility(R.id.events_list, 0);
            // A random appWidgetId folded into the data URI makes the adapter intent differ from
            // one render to the next.
            int randomId = (new Random()).nextInt(99991) + 10;
            Intent serviceIntent = new Intent(context, WidgetProvider.WidgetListViewService.class);

            try {
               serviceIntent.putExtra("appWidgetId", randomId);
               serviceIntent.setData(Uri.parse(serviceIntent.toUri(1)));
            } catch (Exception ignored) {
            }

            // Added after the URI is built, so WIDGET_ID is passed only as an extra.
            serviceIntent.putExtra("WIDGET_ID", this.widgetId);
            views.setRemoteAdapter(R.id.widget_listView, serviceIntent);
            views.setImageViewBitmap(R.id.widget_listView_bg, WidgetUtils.renderCircleBitmap(context, 200, this.widgetHeightPx));
            Intent clickIntent = new Intent(context, WidgetProvider.class);

            try {
               clickIntent.putExtra("appWidgetId", randomId);
               // The click template takes its data from the service intent's URI, so both carry
               // the same random id.
               clickIntent.setData(Uri.parse(serviceIntent.toUri(1)));
            } catch (Exception ignored) {
            }

            clickIntent.putExtra("WIDGET_ID", this.widgetId);
            clickIntent.setAction("action_widget_listview_click");
            // 167772160 is FLAG_UPDATE_CURRENT | FLAG_MUTABLE. The template has to be mutable so
            // each list row's fill-in intent can be merged into it.
            views.setPendingIntentTemplate(R.id.widget_listView, PendingIntent.getBroadcast(context, 1, clickIntent, 167772160));
            showEventsList = false;
         } else {
            // 4 is View.INVISIBLE, which hides the list but keeps its space.
            views.setViewVisibility(R.id.events_list, 4);
            showEventsList = false;
            Context eventContext = this.appContext;
            SEvent event = new SEvent();

            try {
               // Looked up by the boxed widgetId; a missing key gives null. If the cast fails,
               // event keeps the empty SEvent created above.
               event = (SEvent) eventsByWidget.get(this.widgetId);
            } catch (Exception ignored) {
            }

            // A non-empty event replaces the dial with that single event, shows its touch overlay
            // and wires the close button to action_one_event_exit.
            if (event != null && !event.isEmpty()) {
               int heightForEvent = this.widgetHeightPx;
               views.setImageViewBitmap(R.id.widget_container, EventIconDrawer.drawEventIcon(eventContext, event, 200, ContextHelper.getWidgetStyle(eventContext, 200), heightForEvent));
               views.setViewVisibility(R.id.one_event_touch_screen_layout, 0);
               this.setBroadcastClick(views, R.id.btn_close_one_event, "action_one_event_exit");
               CalendarTask.setEventClickIntent(event, this.appContext, views);
            } else {
               views.setViewVisibility(R.id.one_event_touch_screen_layout, 4);
               Context widgetContext = this.appContext;
               // Without an event, the regular dial is rendered for this widget id at the computed
               // size.
               views.setImageViewBitmap(R.id.widget_container, WidgetUtils.renderWidgetWithEvent(widgetContext, 0L, id, 200, this.widgetHeightPx, false, ContextHelper.getWidgetStyle(widgetContext, 200), null, null, 0L));
            }
         }

         // Only 1, 2 and 5 draw inner buttons, and the same values choose which button layout is
         // shown further down.
         int clickAreas = ViewUtils.getPrefs(this.appContext).getInt("pref_click_areas_count", 1);
         if (clickAreas == 5) {
            views.setImageViewBitmap(R.id.in_widget_button_tl, DrawButtonsWidget.getCircleButton(innerButtonSize, this.appContext, 1, this.getIconCode2("in_widget_button_tl")));
            views.setImageViewBitmap(R.id.in_widget_button_tr, DrawButtonsWidget.getCircleButton(innerButtonSize, this.appContext, 1, this.getIconCode2("in_widget_button_tr")));
            views.setImageViewBitmap(R.id.in_widget_button_bl, DrawButtonsWidget.getCircleButton(innerButtonSize, this.appContext, 1, this.getIconCode2("in_widget_button_bl")));
            views.setImageViewBitmap(R.id.in_widget_button_br, DrawButtonsWidget.getCircleButton(innerButtonSize, this.appContext, 1, this.getIconCode2("in_widget_button_br")));
            views.setImageViewBitmap(R.id.in_widget_button_center, DrawButtonsWidget.getCircleButton(innerButtonSize, this.appContext, 1, this.getIconCode2("in_widget_button_center")));
            // Each padding falls on a different side of its wrapper, pushing the four corner
            // buttons apart by innerPadding.
            views.setViewPadding(R.id.in_widget_button_tl_padding, 0, 0, 0, innerPadding);
            views.setViewPadding(R.id.in_widget_button_tr_padding, innerPadding, 0, 0, 0);
            views.setViewPadding(R.id.in_widget_button_bl_padding, 0, innerPadding, 0, 0);
            views.setViewPadding(R.id.in_widget_button_br_padding, 0, 0, innerPadding, 0);
         }

         if (clickAreas == 2) {
            views.setImageViewBitmap(R.id.two_in_widget_button_center, DrawButtonsWidget.getCircleButton(innerButtonSize, this.appContext, 1, this.getIconCode2("two_in_widget_button_center")));
            views.setImageViewBitmap(R.id.two_in_widget_big_button_center, DrawButtonsWidget.getCircleButton(innerButtonSize, this.appContext, 3, this.getIconCode2("two_in_widget_big_button_center")));
            views.setViewPadding(R.id.two_in_widget_big_button_center_padding, 0, innerPadding, 0, 0);
         }

         if (clickAreas == 1) {
            views.setImageViewBitmap(R.id.three_in_widget_button_center, DrawButtonsWidget.getCircleButton(innerButtonSize, this.appContext, 1, this.getIconCode2("three_in_widget_button_center")));
         }

         SEvent shownEvent = new SEvent();

         try {
            shownEvent = (SEvent) eventsByWidget.get(this.widgetId);
         } catch (Exception ignored) {
         }

         // With a selected event whose sectorType is not 5, the outer settings button shows
         // "more_vert" and opens the event picker below. Otherwise it shows "fingerprint".
         if (shownEvent != null && !shownEvent.isEmpty() && shownEvent.sectorType != 5) {
            views.setImageViewBitmap(R.id.cfg_widget_button, DrawButtonsWidget.getCircleButton(outerButtonSize, this.appContext, 5, "more_vert"));
         } else {
            views.setImageViewBitmap(R.id.cfg_widget_button, DrawButtonsWidget.getCircleButton(outerButtonSize, this.appContext, 4, "fingerprint"));
         }

         views.setImageViewBitmap(R.id.out_widget_button_lb, DrawButtonsWidget.getCircleButton(outerButtonSize, this.appContext, 2, this.getIconCode2("out_widget_button_lb")));
         views.setImageViewBitmap(R.id.out_widget_button_rb, DrawButtonsWidget.getCircleButton(outerButtonSize, this.appContext, 2, this.getIconCode2("out_widget_button_rb")));
         views.setImageViewBitmap(R.id.out_widget_button_lt, DrawButtonsWidget.getCircleButton(outerButtonSize, this.appContext, 2, this.getIconCode2("out_widget_button_lt")));
         // Each grid cell broadcasts its own name with "#" and the widget id appended, as
         // setBroadcastClick does for actions starting with "matrix".
         this.setBroadcastClick(views, R.id.matrix_1_4, "matrix_1_4");
         this.setBroadcastClick(views, R.id.matrix_1_5, "matrix_1_5");
         this.setBroadcastClick(views, R.id.matrix_1_6, "matrix_1_6");
         this.setBroadcastClick(views, R.id.matrix_1_7, "matrix_1_7");
         this.setBroadcastClick(views, R.id.matrix_2_2, "matrix_2_2");
         this.setBroadcastClick(views, R.id.matrix_2_3, "matrix_2_3");
         this.setBroadcastClick(views, R.id.matrix_2_4, "matrix_2_4");
         this.setBroadcastClick(views, R.id.matrix_2_5, "matrix_2_5");
         this.setBroadcastClick(views, R.id.matrix_2_6, "matrix_2_6");
         this.setBroadcastClick(views, R.id.matrix_2_7, "matrix_2_7");
         this.setBroadcastClick(views, R.id.matrix_2_8, "matrix_2_8");
         this.setBroadcastClick(views, R.id.matrix_3_2, "matrix_3_2");
         this.setBroadcastClick(views, R.id.matrix_3_3, "matrix_3_3");
         this.setBroadcastClick(views, R.id.matrix_3_4, "matrix_3_4");
         this.setBroadcastClick(views, R.id.matrix_3_5, "matrix_3_5");
         this.setBroadcastClick(views, R.id.matrix_3_6, "matrix_3_6");
         this.setBroadcastClick(views, R.id.matrix_3_7, "matrix_3_7");
         this.setBroadcastClick(views, R.id.matrix_3_8, "matrix_3_8");
         this.setBroadcastClick(views, R.id.matrix_4_1, "matrix_4_1");
         this.setBroadcastClick(views, R.id.matrix_4_2, "matrix_4_2");
         this.setBroadcastClick(views, R.id.matrix_4_3, "matrix_4_3");
         this.setBroadcastClick(views, R.id.matrix_4_4, "matrix_4_4");
         this.setBroadcastClick(views, R.id.matrix_4_5, "matrix_4_5");
         this.setBroadcastClick(views, R.id.matrix_4_6, "matrix_4_6");
         this.setBroadcastClick(views, R.id.matrix_4_7, "matrix_4_7");
         this.setBroadcastClick(views, R.id.matrix_4_8, "matrix_4_8");
         this.setBroadcastClick(views, R.id.matrix_4_9, "matrix_4_9");
         this.setBroadcastClick(views, R.id.matrix_5_1, "matrix_5_1");
         this.setBroadcastClick(views, R.id.matrix_5_2, "matrix_5_2");
         this.setBroadcastClick(views, R.id.matrix_5_3, "matrix_5_3");
         this.setBroadcastClick(views, R.id.matrix_5_4, "matrix_5_4");
         this.setBroadcastClick(views, R.id.matrix_5_6, "matrix_5_6");
         this.setBroadcastClick(views, R.id.matrix_5_7, "matrix_5_7");
         this.setBroadcastClick(views, R.id.matrix_5_8, "matrix_5_8");
         this.setBroadcastClick(views, R.id.matrix_5_9, "matrix_5_9");
         this.setBroadcastClick(views, R.id.matrix_6_1, "matrix_6_1");
         this.setBroadcastClick(views, R.id.matrix_6_2, "matrix_6_2");
         this.setBroadcastClick(views, R.id.matrix_6_3, "matrix_6_3");
         this.setBroadcastClick(views, R.id.matrix_6_4, "matrix_6_4");
         this.setBroadcastClick(views, R.id.matrix_6_5, "matrix_6_5");
         this.setBroadcastClick(views, R.id.matrix_6_6, "matrix_6_6");
         this.setBroadcastClick(views, R.id.matrix_6_7, "matrix_6_7");
         this.setBroadcastClick(views, R.id.matrix_6_8, "matrix_6_8");
         this.setBroadcastClick(views, R.id.matrix_6_9, "matrix_6_9");
         this.setBroadcastClick(views, R.id.matrix_7_2, "matrix_7_2");
         this.setBroadcastClick(views, R.id.matrix_7_3, "matrix_7_3");
         this.setBroadcastClick(views, R.id.matrix_7_4, "matrix_7_4");
         this.setBroadcastClick(views, R.id.matrix_7_5, "matrix_7_5");
         this.setBroadcastClick(views, R.id.matrix_7_6, "matrix_7_6");
         this.setBroadcastClick(views, R.id.matrix_7_7, "matrix_7_7");
         this.setBroadcastClick(views, R.id.matrix_7_8, "matrix_7_8");
         this.setBroadcastClick(views, R.id.matrix_8_2, "matrix_8_2");
         this.setBroadcastClick(views, R.id.matrix_8_3, "matrix_8_3");
         this.setBroadcastClick(views, R.id.matrix_8_4, "matrix_8_4");
         this.setBroadcastClick(views, R.id.matrix_8_5, "matrix_8_5");
         this.setBroadcastClick(views, R.id.matrix_8_6, "matrix_8_6");
         this.setBroadcastClick(views, R.id.matrix_8_7, "matrix_8_7");
         this.setBroadcastClick(views, R.id.matrix_8_8, "matrix_8_8");
         this.setBroadcastClick(views, R.id.matrix_9_4, "matrix_9_4");
         this.setBroadcastClick(views, R.id.matrix_9_5, "matrix_9_5");
         this.setBroadcastClick(views, R.id.matrix_9_6, "matrix_9_6");
         int areaCount = ViewUtils.getPrefs(this.appContext).getInt("pref_click_areas_count", 1);
         // Only the layout for the chosen count is shown. grid1 is visible only in one-area mode
         // and is otherwise INVISIBLE (4), keeping its space. Any other count leaves these views
         // as the layout defines them.
         if (areaCount == 2) {
            views.setViewVisibility(R.id.two_area_in_widget_buttons, 0);
            views.setViewVisibility(R.id.five_area_in_widget_buttons, 8);
            views.setViewVisibility(R.id.one_area_in_widget_buttons, 8);
            views.setViewVisibility(R.id.grid1, 4);
         } else if (areaCount == 5) {
            views.setViewVisibility(R.id.two_area_in_widget_buttons, 8);
            views.setViewVisibility(R.id.one_area_in_widget_buttons, 8);
            views.setViewVisibility(R.id.grid1, 4);
            views.setViewVisibility(R.id.five_area_in_widget_buttons, 0);
         } else if (areaCount == 1) {
            views.setViewVisibility(R.id.two_area_in_widget_buttons, 8);
            views.setViewVisibility(R.id.five_area_in_widget_buttons, 8);
            views.setViewVisibility(R.id.one_area_in_widget_buttons, 0);
            views.setViewVisibility(R.id.grid1, 0);
         }

         Context clickContext = this.appContext;
         // In click-areas mode the buttons open their configuration instead of their action
         boolean clickAreasMode = ViewUtils.getPrefBoolean(clickContext, "pref_click_areas_mode", false);
         SEvent selectedEvent = new SEvent();

         try {
            selectedEvent = (SEvent) eventsByWidget.get(this.widgetId);
         } catch (Exception ignored) {
         }

         // While click-areas mode is on, the settings button sends a broadcast that turns the mode
         // off.
         if (clickAreasMode) {
            Intent offIntent = new Intent(clickContext, WidgetProvider.class);
            offIntent.setAction("pref_click_areas_mode_OFF");
            views.setOnClickPendingIntent(R.id.cfg_widget_button, PendingIntent.getBroadcast(clickContext, 1, offIntent, 67108864));
         } else if (selectedEvent != null && !selectedEvent.isEmpty() && selectedEvent.sectorType != 5) {
            Intent pickerIntent = new Intent(this.appContext, ColorStyleEventPickerModal.class);

            try {
               // 268468224 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK. The random data
               // keeps this PendingIntent from being matched with one built for another widget or
               // event.
               pickerIntent.setFlags(268468224);
               pickerIntent.putExtra("randomData", (new Random()).nextInt(99991) + 10);
               pickerIntent.setData(Uri.parse(pickerIntent.toUri(1)));
            } catch (Exception ignored) {
            }

            pickerIntent.putExtra("WIDGET_ID", this.widgetId);
            // These extras are added after the data URI, so the picker reads the event details
            // only from the extras.
            pickerIntent.putExtra("MODE", 2);
            pickerIntent.putExtra("event_id", selectedEvent.id);
            pickerIntent.putExtra("event_begin_unix", selectedEvent.startMillis_origin);
            pickerIntent.putExtra("event_style", selectedEvent.eventStyle);
            pickerIntent.putExtra("event_color", selectedEvent.eventColor);
            pickerIntent.putExtra("event_is_local", selectedEvent.isLocal());
            views.setOnClickPendingIntent(R.id.cfg_widget_button, PendingIntent.getActivity(clickContext, 0, pickerIntent, 201326592));
         } else {
            // With no active event, the settings button opens the main widget menu for this
            // widget.
            Intent menuIntent = new Intent(clickContext, Modals.Modal_main_widget.class);

            try {
               menuIntent.setFlags(268468224);
               menuIntent.putExtra("randomData", (new Random()).nextInt(99991) + 10);
               menuIntent.setData(Uri.parse(menuIntent.toUri(1)));
            } catch (Exception ignored) {
            }

            menuIntent.putExtra("WIDGET_ID", this.widgetId);
            views.setOnClickPendingIntent(R.id.cfg_widget_button, PendingIntent.getActivity(clickContext, 0, menuIntent, 201326592));
         }

         if (!clickAreasMode) {
            // The big centre button of the two-area layout is bound on its padding wrapper, not on
            // the image, so the whole padded area takes the tap.
            this.bindClickAction(views, R.id.three_in_widget_button_center, "three_in_widget_button_center");
            this.bindClickAction(views, R.id.two_in_widget_button_center, "two_in_widget_button_center");
            this.bindClickAction(views, R.id.two_in_widget_big_button_center_padding, "two_in_widget_big_button_center");
            this.bindClickAction(views, R.id.in_widget_button_tl, "in_widget_button_tl");
            this.bindClickAction(views, R.id.in_widget_button_tr, "in_widget_button_tr");
            this.bindClickAction(views, R.id.in_widget_button_bl, "in_widget_button_bl");
            this.bindClickAction(views, R.id.in_widget_button_br, "in_widget_button_br");
            this.bindClickAction(views, R.id.in_widget_button_center, "in_widget_button_center");
            this.bindClickAction(views, R.id.out_widget_button_lb, "out_widget_button_lb");
            this.bindClickAction(views, R.id.out_widget_button_rb, "out_widget_button_rb");
            this.bindClickAction(views, R.id.out_widget_button_lt, "out_widget_button_lt");
         } else {
            // Each button opens the configuration modal with its preference key as the action,
            // which tells the modal which button to edit.
            this.setActivityClick(Modals.Modal_widget_button_config.class, views, R.id.three_in_widget_button_center, "three_in_widget_button_center");
            this.setActivityClick(Modals.Modal_widget_button_config.class, views, R.id.two_in_widget_button_center, "two_in_widget_button_center");
            this.setActivityClick(Modals.Modal_widget_button_config.class, views, R.id.two_in_widget_big_button_center_padding, "two_in_widget_big_button_center");
            this.setActivityClick(Modals.Modal_widget_button_config.class, views, R.id.in_widget_button_tl, "in_widget_button_tl");
            this.setActivityClick(Modals.Modal_widget_button_config.class, views, R.id.in_widget_button_tr, "in_widget_button_tr");
            this.setActivityClick(Modals.Modal_widget_button_config.class, views, R.id.in_widget_button_bl, "in_widget_button_bl");
            this.setActivityClick(Modals.Modal_widget_button_config.class, views, R.id.in_widget_button_br, "in_widget_button_br");
            this.setActivityClick(Modals.Modal_widget_button_config.class, views, R.id.in_widget_button_center, "in_widget_button_center");
            this.setActivityClick(Modals.Modal_widget_button_config.class, views, R.id.out_widget_button_lb, "out_widget_button_lb");
            this.setActivityClick(Modals.Modal_widget_button_config.class, views, R.id.out_widget_button_rb, "out_widget_button_rb");
            this.setActivityClick(Modals.Modal_widget_button_config.class, views, R.id.out_widget_button_lt, "out_widget_button_lt");
         }

         if (noFallback) {
            manager.updateAppWidget(id, views);
         } else {
            try {
               // The first attempt updates only this widget id.
               manager.updateAppWidget(id, views);
            } catch (Exception updateError) {
               // Retry through the provider and warn when the bitmap memory limit is hit
               try {
                  // updateAppWidget with a ComponentName applies these views to every widget of
                  // the provider. The toast then warns when the first failure was the bitmap
                  // memory limit; 1 is Toast.LENGTH_LONG.
                  manager.updateAppWidget(provider, views);
                  if (updateError.getMessage().contains("RemoteViews for widget update exceeds maximum bitmap memory usage")) {
                     Toast.makeText(this.appContext, "This widget will not be updated. Maximum memory is used for it. Reduce the size of the widget.", 1).show();
                  }
               } catch (Exception fallbackError) {
                  // If the provider-wide update fails too, only the bitmap-memory case produces a
                  // toast, and other failures are dropped.
                  if (fallbackError.getMessage().contains("RemoteViews for widget update exceeds maximum bitmap memory usage")) {
                     try {
                        Toast.makeText(this.appContext, "This widget will not be updated. Maximum memory is used for it. Reduce the size of the widget.", 1).show();
                     } catch (Exception ignored) {
                     }
                  }
               }
            }
         }
      }
   }
}
