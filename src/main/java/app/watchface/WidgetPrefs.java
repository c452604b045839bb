/*
 * Static accessors for app and widget settings stored through WidgetUtils and SharedPreferences.
 * Most take an optional trailing value: when it is absent the preference is read, and when it is
 * present it is handed on for saving. Many settings apply only when ActivityHelper.isPhone is true
 * and otherwise return a fixed value. Hour modes are limited to VALID_HOURS, and per-widget keys
 * are built only from positive widget ids.
 */
package app.watchface;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.util.ActivityHelper;

import androidx.appcompat.widget.e3_2;

import app.widget.WidgetUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class WidgetPrefs {

   /**
    * Dial lengths in hours accepted by isValidHour and the hour-mode setters; HOURS_DESC holds the
    * same six values in reverse order, 24 down to 1.
    */
   public static final Integer[] VALID_HOURS = {(Integer)1, (Integer)2, (Integer)4, (Integer)6, (Integer)12, (Integer)24};
   public static final Integer[] HOURS_DESC = { (Integer)( VALID_HOURS[5]), (Integer)(VALID_HOURS[4]), (Integer)(VALID_HOURS[3]),
                                                (Integer)(VALID_HOURS[2]),(Integer)(VALID_HOURS[1]),  (Integer)(VALID_HOURS[0]) };

   public static boolean isOutlookEnabled(Context ctx)
   { return WidgetUtils.getBoolPref(ctx, "PREF_outlook_enable", true); }

   /**
    * One Boolean argument is passed on for saving; with none, or with more than one, null is
    * passed so the stored value (default true) is read.
    */
   public static boolean isManualNeedShow(Context ctx,  Boolean... value)
   { return WidgetUtils.getOrSetBoolPref(ctx, "PREF_manual_need_show", true, value.length == 1 ? value[0] : null); }
   public static boolean isActivityFullDay(Context ctx, Boolean... value)
   { return WidgetUtils.getOrSetBoolPref(ctx, "PREF_activity_widget_full_calendar_day", false, value.length == 1 ? value[0] : null); }
   /**
    * Unlike the neighbouring accessors, more than one argument returns false without touching
    * preferences.
    */
   public static boolean isNotificationFullDay(Context ctx,  Boolean... value)
   { if (value.length > 1) return false;return WidgetUtils.getOrSetBoolPref(ctx, "PREF_notification_full_calendar_day", false, value.length == 1 ? value[0] : null); }
   public static boolean isShowColorName(Context ctx, Boolean... value)
   { return WidgetUtils.getOrSetBoolPref(ctx, "PREF_is_show_color_name_in_color_picker", false,value.length == 1 ? value[0] : null); }
   public static boolean isLearnPages(Context ctx, Boolean... value)
   { return WidgetUtils.getOrSetBoolPref(ctx, "learn_pages", false,value.length == 1 ? value[0] : null); }
   public static boolean isDemoMode(Context ctx, Boolean... value)
   { return WidgetUtils.getOrSetBoolPref(ctx, "demo_mode", false,value.length == 1 ? value[0] : null); }
   /**
    * A separate flag for each event id, stored under a key that ends with that id.
    */
   public static boolean isFloatingTimezone(Context ctx, long id, Boolean... value)
   { return WidgetUtils.getOrSetBoolPref(ctx, "PREF_is_event_floating_timezone_" + id, false,value.length == 1 ? value[0] : null); }

   /**
    * The value is stored as a string; a missing or unparseable value yields one hour, 3,600,000
    * ms.
    */
   public static long defaultDuration(Context ctx) {
      long ret = 3_600_000;
      try {
         String val = WidgetUtils.getStringPref(ctx, "PREF_default_duration_sector", String.valueOf(ret));
         ret = Long.parseLong(val);
      } catch (Exception e) {
         ret = 3_600_000;
      }
      return ret;
   }

   /**
    * A Bundle holding the key takes precedence; otherwise non-phones get 0 and phones read the
    * parsed int, which defaults to 1.
    */
   public static int sectorOverlapMethod(Context ctx, Bundle... value) {
      Bundle bb = value.length == 1 ? value[0] : null;
      if (bb != null && bb.containsKey("PREF_sector_overlap_method")) {
         return bb.getInt("PREF_sector_overlap_method");
      }
      if (!ActivityHelper.isPhone(ctx)) return 0;
      return WidgetUtils.getParsedIntPref(1, ctx,  "PREF_sector_overlap_method");
   }


    /**
     * Same precedence as sectorOverlapMethod: the Bundle value first, then false off-phone, then
     * the stored flag, which defaults to false.
     */
    public static boolean colorArcsAsSectors(Context ctx, Bundle... value) {
       Bundle bb =  value.length == 1 ? value[0] : null;
       if (bb != null && bb.containsKey("PREF_color_arcs_as_sectors")) {
          return bb.getBoolean("PREF_color_arcs_as_sectors");
       }
       if (!ActivityHelper.isPhone(ctx)) return false;
       return WidgetUtils.getBoolPref(ctx, "PREF_color_arcs_as_sectors", false);
    }

   /**
    * Same precedence, except that the stored flag defaults to true.
    */
   public static boolean colorArcsTimeAsSectors(Context ctx, Bundle... value) {
      Bundle bb = value.length == 1? value[0] : null;
      if (bb != null && bb.containsKey("PREF_color_arcs_time_as_sectors")) {
         return bb.getBoolean("PREF_color_arcs_time_as_sectors");
      }
      if (!ActivityHelper.isPhone(ctx)) return false;
      return WidgetUtils.getBoolPref(ctx, "PREF_color_arcs_time_as_sectors", true);
   }

   /**
    * One argument means save. Off-phone the method returns false and stores nothing, and when
    * reading the flag defaults to true.
    */
   public static boolean isWatchfaceTap(Context ctx, Object... value) {
      boolean saving = value.length == 1;
      Boolean val = saving && (Boolean)value[0];
      if (!ActivityHelper.isPhone(ctx)) return false;
      if (saving) {
         WidgetUtils.setBooleanPref(ctx, "PREF_WEAR_is_watchface_tap", val);
         return val;
      } else return WidgetUtils.getBoolPref(ctx, "PREF_WEAR_is_watchface_tap", true);
   }

   public static List watchfaceTapCenterHourModes(Context ctx, List... value) {
      Set defStringSet = new HashSet(); defStringSet.add("12");defStringSet.add("24");

      List saveList =  value.length == 1 ? value[0] : null;
      if (saveList != null ) {
         // 12 is always kept: the caller's list is changed in place before it is saved.
         if (saveList.isEmpty() || !saveList.contains(12))
            saveList.add(12);
      }
      if (saveList != null) {
         Set set = (Set) saveList.stream().map(new ValueMapper(0)).collect(Collectors.toSet());
         SharedPreferences.Editor editor = WidgetUtils.getPrefs(ctx).edit();
         editor.putStringSet("PREF_WEAR_watchface_tap_center_hour_modes_list", set);
         // commit writes synchronously, so the set is persisted before null is returned.
         editor.commit();
         return null;
      }

      Set strings = defStringSet;
      try {
         // If reading fails, for example because the value was stored under another type, the
         // default {"12","24"} is used.
         strings = WidgetUtils.getPrefs(ctx).getStringSet("PREF_WEAR_watchface_tap_center_hour_modes_list", strings);
      } catch (Exception e) { }
      // Each string is parsed with Integer.parseInt, 12 is added if missing and the list is
      // sorted, so a stored {"24","6"} gives [6, 12, 24].
      List<Integer> mapped = (List<Integer>) strings.stream().map(new ValueMapper(1)).collect(Collectors.toList());
      if (mapped.isEmpty() || !mapped.contains(12)) {
         mapped.add(12);
      }
      Collections.sort(mapped);
      return mapped;
   }



    public static boolean isValidId(Integer id)   { return id != null && id > 0; }
    public static boolean isValidHour(Integer h)  { return h  != null && Arrays.asList(VALID_HOURS).contains(h); }

    /**
     * Only stages the value in the given editor, so the caller must commit or apply it. An invalid
     * id or an hour outside VALID_HOURS makes it call e3_2.o and write nothing.
     */
    public static void saveHourMode(SharedPreferences.Editor ed, int id, int hour) {
        if (ed == null) { e3_2.o("Editor не задан"); return; }
        if (!isValidId(id) || !isValidHour(hour)) {
            e3_2.o("Некорректный ID или диапазон виджета");
            return;
        }
        // The key is non-null here because the id was validated above.
        ed.putInt(widgetHourModeKey(id), hour);
    }

    /* ═══════════ public API ═══════════════════════════════════ */

    /** Per-widget full-calendar-day flag. */
    public static boolean isWidgetFullDay( Context ctx,   int widgetId,   Boolean... value)
    { if(!isValidId(widgetId) || value.length > 1) return false; return WidgetUtils.getOrSetBoolPref(ctx, widgetFullDayKey(widgetId), false,value.length == 1 ? value[0] : null); }

    /**
     * Получить / сохранить 12 / 24-часовой режим <u>виджета</u>.
     *
     * • отсутствующие аргументы  — get screen mode<br>
     * • widgetId                 — get widget mode<br>
     * • widgetId, hour           — set widget mode
     */
    public static int widgetHourMode(Context ctx,    Object... manualHourAndWidgetId)
    { if (manualHourAndWidgetId.length > 2) return 12; Integer widgetId = (manualHourAndWidgetId.length > 0 && manualHourAndWidgetId[0] instanceof Integer) ? (Integer) manualHourAndWidgetId[0] : null;
      // No arguments reads the screen-wide mode, (widgetId) reads that widget's mode and
      // (widgetId, hour) saves it. A non-Integer argument becomes null and fails validation, and
      // more than two arguments return 12.
      Integer requestedHour = (1 < manualHourAndWidgetId.length && manualHourAndWidgetId[1] instanceof Integer) ? (Integer) manualHourAndWidgetId[1] : null;
      boolean fromWidget = manualHourAndWidgetId.length >= 1, setAction = manualHourAndWidgetId.length == 2;
       // An invalid id or hour falls through to 12 without writing anything.
       if ((!fromWidget || isValidId(widgetId)) && (!setAction || isValidHour(requestedHour))) {
          String key = fromWidget ? widgetHourModeKey(widgetId) : "PREF_12_24_SCREEN_widget_mode";
          boolean isPhone = ActivityHelper.isPhone(ctx);
          if (setAction) {
            // Off-phone only 12 may be stored, and any other requested hour returns 12 unsaved.
            // Example: (ctx, 5, 24) on a phone stores 24 under widget 5's key and returns 24.
            if (isPhone || (requestedHour == 12))  WidgetUtils.setIntPref(requestedHour, ctx, key); else  return 12;
             return requestedHour;
          } else {
             if (isPhone) {
                // Widget keys are read with getIntPref and the screen key with getParsedIntPref; a
                // stored value outside VALID_HOURS falls back to 12.
                int hm = fromWidget ? WidgetUtils.getIntPref(12, ctx, key) : WidgetUtils.getParsedIntPref(12, ctx, key);
                if (isValidHour(hm)) return hm;
             }
             return 12;
          }
       }
       return 12;
    }

    /**
     * App-wide mode, on phones only. One argument stores it without validation and returns it;
     * otherwise the stored value is returned if it is in VALID_HOURS, else 12. Off-phone it
     * returns 12 and stores nothing.
     */
    public static int hourMode(Context ctx, Object... hour)
    {  if (ActivityHelper.isPhone(ctx))
          { Integer h = hour.length == 1 ? (Integer) hour[0] : null;
            if (h != null) { WidgetUtils.setIntPref(h, ctx, "PREF_12_24_APP_widget_mode"); }
            else
            { int hm = WidgetUtils.getIntPref(12, ctx,  "PREF_12_24_APP_widget_mode");
               return Arrays.asList(VALID_HOURS).contains(hm) ? hm : 12; }
            return h.intValue();
          }
       return 12;
    }


    /**
     * Color id, default 3. Off-phone, id 4 is replaced by 3 both when saving and when reading, so
     * 4 is never returned there.
     */
    public static int widgetColorId(Context ctx, Integer... value) {
       boolean isPhone = ActivityHelper.isPhone(ctx);
       Integer val = value.length == 1 ? value[0] : null;
       if (val != null) {
         if (!isPhone && val.intValue() == 4) val = 3;
         WidgetUtils.setIntPref(val, ctx, "Widget_color_id");
         return val;
       } else {
         int id = WidgetUtils.getIntPref(3, ctx, "Widget_color_id");
         return (!isPhone && id == 4) ? 3 : id;
       }
    }

    /**
     * Each of these four Long accessors passes its single argument, or null if none is given, to
     * WidgetUtils.getOrSetLongPref under its own key.
     */
    public static Long firstDate(Context ctx, Long... value)
    { return WidgetUtils.getOrSetLongPref(ctx, "date_time_first", value.length == 1 ? value[0] : null); }

    public static Long lastAskPro(Context ctx, Long... value)
    { return  WidgetUtils.getOrSetLongPref(ctx, "date_last_ask_pro",  value.length == 1 ? value[0] : null); }

    public static Long lastAskRate(Context ctx, Long... value)
    { return WidgetUtils.getOrSetLongPref(ctx, "date_last_ask_rate",  value.length == 1 ? value[0] : null);}

    public static Long nextGoodRatePrompt(Context ctx, Long... value)
    { return  WidgetUtils.getOrSetLongPref(ctx, "date_next_good_rate_prompt", value.length == 1 ? value[0] : null); }

    /**
     * The stage is stored as an int with default 0; saving returns the value given, without
     * reading it back.
     */
    public static int ratePromptStage(Context ctx, Integer...value)
    { Integer save =  value.length == 1 ? value[0] : null; Integer val = save == null ? WidgetUtils.getIntPref(0, ctx, "rate_prompt_stage") : save;
      if (save != null) WidgetUtils.setIntPref(save, ctx,"rate_prompt_stage");
      return  val;
    }

    /**
     * Returns null after calling e3_2.o when the id is not positive; callers in this class
     * validate the id before calling.
     */
    public static String widgetHourModeKey(int id) {
        if (isValidId(id)) return "PREF_12_24_SCREEN_widget_mode_WIDGET_" + id;
        e3_2.o("Некорректный ID виджета: " + id);
        return null;
    }

    /**
     * Same rule as widgetHourModeKey, applied to the per-widget full-day flag.
     */
    public static String widgetFullDayKey(int id) {
        if (isValidId(id)) return "PREF_HOME_WIDGET_FULL_CALENDAR_DAY_" + id;
        e3_2.o("Некорректный ID виджета: " + id);
        return null;
    }



}
