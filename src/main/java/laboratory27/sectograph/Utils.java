/*
 * Static helpers for a time dial and calendar screen. They format times and durations as strings,
 * turn timestamps and grid taps into dial angles, and look up text sizes from the stored
 * "PREF_sectors_text_size" setting. They also pass one-shot values through the default
 * SharedPreferences and wrap small Android tasks: permissions, keyboard, themes and the alarm
 * intent. The only shared state is that preference store and the static ConfigClass fields read
 * here (tz, grad_in_min, hour_mode, reverce_24_dial, Bitmap_size_X, isRTL, sectrors). Values
 * written with the send*ExtraData methods must be read with the matching get*ExtraData method,
 * which deletes them on read.
 */
package laboratory27.sectograph;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * Both arrays are indexed by Calendar.DAY_OF_WEEK, which runs from 1 (SUNDAY) to 7 (SATURDAY),
     * so slot 0 is a null filler and threeWeeks[Calendar.MONDAY] is "Mon".
     */
    public static String[] threeWeeks = new String[] {null, "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    public static String[] simpleWeeks = new String[] {null, "SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    /**
     * Upper-cases the first character and strips every dot, so "sept." becomes "Sept". On null or
     * empty input substring throws, and the catch returns the input unchanged (null stays null, ""
     * stays "").
     */
    public static String ShortMonthFormat(String MonthName) {
        String out = null;
        try {
            out = MonthName.substring(0, 1).toUpperCase() + MonthName.substring(1);
            out = out.replace(".", "");
        } catch(Exception ex){
            out = MonthName;
        }
        return out;
    }


    /**
     * Each case reads a fresh Calendar in the default time zone. MONTH is shifted from 0-11 to
     * 1-12, and any field not listed returns 12.
     */
    public static int GetSysDatTime(int param) {
        int result = 12;
        switch (param) {
            case Calendar.YEAR :
                result = Calendar.getInstance().get(Calendar.YEAR);
                break;
            case Calendar.MONTH :
                result = Calendar.getInstance().get(Calendar.MONTH) + 1;
                break;
            case Calendar.DAY_OF_MONTH :
                result = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                break;
            case Calendar.HOUR_OF_DAY :
                result = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                break;
            case Calendar.MINUTE :
                result =  Calendar.getInstance().get(Calendar.MINUTE);
                break;
            case Calendar.DAY_OF_WEEK:
                result =  Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                break;
            case Calendar.DAY_OF_WEEK_IN_MONTH:
                result =  Calendar.getInstance().get(Calendar.DAY_OF_WEEK_IN_MONTH);
                break;
        }
        return result;
    }

    /**
     * Only angles above 360 are reduced, by subtracting whole turns: 725 gives k=2 and 5, and 720
     * gives 0. Exactly 360 stays 360 because the test is strict, and negative angles are returned
     * unchanged.
     */
    public static float angle_before_360(float angle){
        if(angle > 360){
            int k = (int)(angle / 360);
            angle = angle - (360 * k);
        }
        return  angle;
    }


    /**
     * densityDpi/160 is the scale factor against the 160 dpi baseline: at 480 dpi the factor is 3,
     * so 10 dp gives 30 px.
     */
    public static float convertDpToPixel(float dp, Context mContext) {
        return mContext.getResources().getDisplayMetrics().densityDpi / 160f * dp;
    }

    /**
     * Inverse of convertDpToPixel: at 480 dpi, 30 px gives 10 dp.
     */
    public static float convertPixelsToDp(float px, Context mContext) {
        return px / (mContext.getResources().getDisplayMetrics().densityDpi / 160f);
    }


    // Converts "HH:mm" to "h:mm am/pm" unless the 24-hour mode is used
    public static String convert_24_to_12_hours(String time, boolean is_24_hour) {
        String out = time;
        if (!is_24_hour) {
            try {
                // An empty string skips the split and comes back unchanged. Input without a colon
                // makes time_parts[1] throw, and the catch also returns the input.
                if (!time.isEmpty()) {
                    String[] time_parts = time.split(":");
                    int hours = Integer.parseInt(time_parts[0]);
                    // Worked cases: "13:05" gives hours 13, "pm", then 1 and "1:05 pm"; "00:30"
                    // maps hour 0 to 12 and gives "12:30 am"; "12:00" keeps 12 and gives "12:00
                    // pm".
                    String amPm = (hours >= 12) ? "pm" : "am";
                    if (hours > 12)
                        hours -= 12;
                    out = String.valueOf((hours == 0) ? 12 : hours) + ":" + time_parts[1] + " " + amPm;
                }
            } catch (Exception ex) {
                out = time;
            }
        }
        return out;
    }


    /**
     * Reverses strings of 2 to 5 characters one char at a time: "2:05" gives "50:2". Strings of
     * length 0, 1 or more than 5 come back as they are, and null lands in the catch and yields "".
     * setDelayText uses this when its reverse flag is set.
     */
    public static String reverse_time(String text) {
        try {
            if (text.length() > 1) {
                char[] textCaht = text.toCharArray();
                int length = text.length();
                String outText = text;
                if (length == 5) {
                    outText = "" + textCaht[4] + textCaht[3] + textCaht[2] + textCaht[1] + textCaht[0];
                } else if (length == 4) {
                    outText = "" + textCaht[3] + textCaht[2] + textCaht[1] + textCaht[0];
                } else if (length == 3) {
                    outText = "" + textCaht[2] + textCaht[1] + textCaht[0];
                } else if (length == 2) {
                    outText = "" + textCaht[1] + textCaht[0];
                }

                return outText;
            }
        }catch(Exception ex){
            return "";
        }
        return text;
    }


    static public boolean detect_RTL(Context mContext) {
        boolean is_RTL = false;
        try {
            // Return true if the layout direction is right-to-left
            if(android.os.Build.VERSION.SDK_INT >= 17 &&
                    mContext.getResources().getConfiguration().getLayoutDirection() ==
                    View.LAYOUT_DIRECTION_RTL)
                is_RTL = true;
        }catch(Exception ex){}

        return is_RTL;
    }


    // onCheckSelfPermssion Calendars
    public static boolean checkSelfPermission_calendar(Context mContext) {
        return (
                ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED);
    }

    // Check that at least one calendar can be read
    public static boolean checkCalendarsPremission(Context mContext) {
        // Run query
        Cursor cursor = null;
        // Only _ID is requested, because the caller needs nothing but the row count.
        String[] projection = new String[]{
                CalendarContract.Calendars._ID                           // 0
        };

        // The query runs only after READ_CALENDAR is granted. Without that permission the method
        // returns false at once rather than touching the provider.
        if (checkSelfPermission_calendar(mContext)) {
            Uri uri = CalendarContract.Calendars.CONTENT_URI;
            ContentResolver cr = null;
            try {
                cr = mContext.getContentResolver();
            } catch (Exception ex) {
                return false;
            }
            try {
                cursor = cr.query(uri, projection, null, null, null);
            } catch (Exception ex) {
                return false;
            }
            // True only when the provider returns a cursor with at least one calendar row. A null
            // cursor or an empty result falls through to false.
            boolean has_rows = cursor != null && cursor.getCount() > 0;
            if (cursor != null)
                cursor.close();
            if (has_rows) {
                return true;
            }
        }else{
            return false;
        }
        return false;
    }


    // Get color from theme
    public static int getThemeColor(Context mContext, int colorAttr) {
        mContext.getTheme();
        // Resolve the Attribute
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, an attribute that points to a resource is followed to its
        // final value. For a color attribute, value.data then holds the ARGB int. If the attribute
        // is not found, data keeps its initial value of 0.
        mContext.getTheme().resolveAttribute(colorAttr, value, true);
        return value.data;
    }
    

    public static void set_PREF_widget_alarm_show(Context mContext){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor ed = prefs.edit();
        // The widget alarm row defaults to shown, except on devices that is_china_phone matches.
        // commit writes synchronously, so the value is readable as soon as this returns.
        ed.putBoolean("PREF_widget_alarm_show", !Utils.is_china_phone(mContext));
        ed.commit();
    }


    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            // Nothing happens when no view in the activity has focus, because both calls need the
            // focused view's window token.
            if (activity.getCurrentFocus() != null && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromInputMethod(
                        activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Unlike the Activity overload, this uses the given view's own window token, so the view does
     * not need focus.
     */
    public static void hideSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    /*
    Open the alarm clock app, or bind it to a widget button
     */
    public static void showAlarms(Context mContext,
                           String package_name,
                           Activity mActivity,
                           RemoteViews mRemoteViews){


        // SET_ALARM is checked first. If it is missing and an Activity was passed, the permission
        // is requested with request code 2, and the answer arrives in that activity's permission
        // callback. Without an Activity, or when the permission is missing, nothing is opened or
        // bound. package_name must not be null, because equals is called on it outside any try.
        if (ContextCompat.checkSelfPermission(mContext, "com.android.alarm.permission.SET_ALARM")
                != PackageManager.PERMISSION_GRANTED) {
            if (mActivity != null) {
                ActivityCompat.requestPermissions(
                        mActivity, new String[]{
                                "com.android.alarm.permission.SET_ALARM"},
                        2);
            }
        }else{

            Intent alarmActivity = new Intent(AlarmClock.ACTION_SHOW_ALARMS);

            // AlarmClock.ACTION_SHOW_ALARMS was added in API 19, so older devices get the
            // set-alarm screen instead.
            if(Build.VERSION.SDK_INT < 19) {
                alarmActivity = new Intent(AlarmClock.ACTION_SET_ALARM);
            }

            // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a non-Activity
            // context, such as a widget provider or the application context.
            alarmActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // important!

            // A non-empty package name replaces the generic alarm intent with that app's launcher
            // intent, which then needs the same new-task flag.
            if (!package_name.equals("")){
                try {
                    Intent launchActivity = mContext.getPackageManager()
                            .getLaunchIntentForPackage(package_name);
                    if (launchActivity != null) {
                        launchActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // important!
                        alarmActivity = launchActivity;
                    }
                } catch (Exception ex) {
                }
            }


            // Without RemoteViews the intent is started at once. With RemoteViews it is wrapped as
            // a PendingIntent on the widget button. Request code 1 with FLAG_UPDATE_CURRENT makes
            // later calls update the existing PendingIntent instead of creating another one.
            if (mRemoteViews == null) {
                try {
                    mContext.startActivity(alarmActivity);
                }catch (Exception ex){}
            } else {
                try {

                    PendingIntent onClickAlarm = PendingIntent.getActivity(
                            mContext, 1, alarmActivity, PendingIntent.FLAG_UPDATE_CURRENT);
                    mRemoteViews.setOnClickPendingIntent(
                            R.id.btn_opn_cal_for_event, onClickAlarm);
                }catch (Exception ex){}
            }

        }

    }


    /*
        Detect phone groups
     */
    public static boolean is_china_phone(Context context){

        // Compares Build.MANUFACTURER, ignoring case, against two fixed manufacturer names. The
        // context argument is not read.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") ||
                Build.MANUFACTURER.equalsIgnoreCase("huawei")  )
            return true;
        else
            return false;

    }


    /*
    get Extra data
     */
    public static String getStringExtraData(String name_extra, Context context){
        // One-shot read: returns the stored string, or "" when the key is absent, then removes the
        // key with a synchronous commit, so a second call returns "". As with any
        // SharedPreferences getter, a key stored under another type throws ClassCastException.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String value = prefs.getString(name_extra, "");
        prefs.edit().remove(name_extra).commit();
        return value;
    }

    public static boolean getBooleanExtraData(String name_extra, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Same one-shot pattern as getStringExtraData: a missing key reads as false, and the key
        // is removed after the read.
        boolean value = prefs.getBoolean(name_extra, false);
        prefs.edit().remove(name_extra).commit();
        return value;
    }

    /*
    sent Extra data
     */
    public static void sendStringExtraData(String name_extra, String value, Context context){
        // commit rather than apply, so a get*ExtraData call right after this, from elsewhere in
        // the process, already sees the value.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(name_extra, value);
        ed.commit();
    }

    public static void sendBooleanExtraData(String name_extra, boolean value, Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean(name_extra, value);
        ed.commit();
    }


    public static void setTheme(Context mContext){
        // Any name other than "white" or "black" falls back to the white theme. A string switch
        // throws NullPointerException on null, so get_theme_name must return non-null here;
        // setTheme_rounded_modal maps null to "" first. As with any Context.setTheme, this only
        // affects views inflated after the call.
        switch(ThemeClass.get_theme_name(mContext)){
            case "white":
                mContext.setTheme(R.style.AppTheme_WHITE);
                break;
            case "black":
                mContext.setTheme(R.style.AppTheme_BLACK);
                break;
            default:
                mContext.setTheme(R.style.AppTheme_WHITE);
                break;
        }
    }

    public static void setTheme_rounded_modal(Context mContext){
        String theme_name = ThemeClass.get_theme_name(mContext);
        // Maps null to "" so the string switch below cannot throw, and null ends in the white
        // default.
        if (theme_name == null)
            theme_name = "";
        switch(theme_name){
            case "white":
                mContext.setTheme(R.style.roundedModalTheme_WT);
                break;
            case "black":
                mContext.setTheme(R.style.roundedModalTheme_BT);
                break;
            default:
                mContext.setTheme(R.style.roundedModalTheme_WT);
                break;
        }
    }




    // Check application's permission
    public static boolean checkPermission(String permission, Context context) {
        boolean result = false;
        try {
            // Asks the PackageManager whether this app's own package holds the permission. Any
            // exception, such as a null context, yields false.
            result = context.getPackageManager().checkPermission(permission,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch(Exception ex){}
        return result;
    }



    /*
      Post message
  */
    public static void toast(String taostText, Context mContext) {
        SpannableStringBuilder spanText = new SpannableStringBuilder(taostText);
        // A RelativeSizeSpan of 0.75 over the whole text draws the toast at three quarters of the
        // normal text size. Null text throws at the SpannableStringBuilder constructor.
        spanText.setSpan(new RelativeSizeSpan(0.75f), 0, taostText.length(), 0);
        Toast.makeText(mContext, spanText, Toast.LENGTH_SHORT).show();

    }



    /*
        Dial angle of a time in milliseconds, counted from January 1st four years before its year
     */

    public static float get_absolutely_angle_by_milis(long start_time){
        float out = 0;
        try {

            // All date fields of the reference calendar are set explicitly, down to milliseconds,
            // so the reference depends only on the input's year in ConfigClass.tz and not on when
            // this runs.
            Calendar start_out = Calendar.getInstance(ConfigClass.tz);
            start_out.setTimeInMillis(start_time);

            int year = start_out.get(Calendar.YEAR);

            Calendar start_of_temp = Calendar.getInstance(ConfigClass.tz);
            start_of_temp.set(Calendar.YEAR, year-4);
            start_of_temp.set(Calendar.MONTH, Calendar.JANUARY);
            start_of_temp.set(Calendar.DAY_OF_MONTH, 1);
            start_of_temp.set(Calendar.HOUR_OF_DAY, 0);
            start_of_temp.set(Calendar.MINUTE, 0);
            start_of_temp.set(Calendar.SECOND, 0);
            start_of_temp.set(Calendar.MILLISECOND, 0);

            // The reference date is always earlier than the input, so the difference is positive.
            // Long division then truncates, which equals floor, and the Math.floor calls change
            // nothing.
            long dif_seconds_out = start_time - start_of_temp.getTimeInMillis();
            // convert to seconds
            dif_seconds_out = (long) Math.floor(dif_seconds_out / 1000);
            // convert to min
            long minute_out = (long)Math.floor((long)Math.floor(dif_seconds_out / 60));

            // convert min to grad
            out = minute_out * ConfigClass.grad_in_min;
            // The offset is 90 degrees, except for a 24-hour dial with reverce_24_dial set to -1,
            // where it is -90. Subtracting it turns the zero point of the dial a quarter turn one
            // way or the other.
            int grad_start = 90;
            if(ConfigClass.hour_mode == 24) {
                if(ConfigClass.reverce_24_dial == -1)
                    grad_start = -90;
            }

            out = out - grad_start;


        }catch(Exception ex){}

        return out;

    }


    public static int get_angle_for_two_string_for_font(SharedPreferences pref){
        int out = 45;


        // The setting is stored as a string, and a non-numeric value throws NumberFormatException
        // out of this method. The default "3" is used only when the key is missing.
        int PREF_sectors_text_size = Integer.parseInt(pref.getString("PREF_sectors_text_size", "3"));

        // Size 2 tilts two-line sector text at 30 degrees. Every other size, including the default
        // 3, keeps 45.
        switch (PREF_sectors_text_size){
            case 2: out = 30; break;
        }

        return out;

    }



    public static float get_coef_size_for_font(SharedPreferences pref){
        float out;
        int PREF_sectors_text_size = Integer.parseInt(pref.getString("PREF_sectors_text_size", "3"));

        // The factor is multiplied by the bitmap width in setTextEventSize. Sizes 1 to 5 grow from
        // 0.028 to 0.065, and any other number returns 8.0.
        switch (PREF_sectors_text_size){
            // text size relative to the bitmap width
            case 1: out = 0.028f;  // small
                break;
            case 2: out = 0.036f;
                break;
            case 3: out = 0.046f;
                break;
            case 4: out = 0.056f;
                break;
            case 5: out = 0.065f;
                break;
            default: out = 8.0f;
                break;
        }
        return out;
    }



    public static float setTextEventSize(SharedPreferences pref){
        float coef = get_coef_size_for_font(pref);
        // Example: with Bitmap_size_X at 1000 and size setting 3, the factor 0.046 gives a 46 px
        // text size.
        return ConfigClass.Bitmap_size_X * coef;
    }


    public static int get_count_sumbols_for_font(SharedPreferences pref){
        int out = 8;


        int PREF_sectors_text_size = Integer.parseInt(pref.getString("PREF_sectors_text_size", "3"));

        // Fewer characters fit per sector as the font grows: 13, 11, 8, 6 and 5 for sizes 1 to 5.
        // Size 3 and unknown values keep 8.
        switch (PREF_sectors_text_size){
            case 1: out = 13;  // small
                break;
            case 2: out = 11;
                break;
            case 4: out = 6;
                break;
            case 5: out = 5;
                break;
        }
        return out;
    }


    public static String get_time_diapazon(String time_start_in_string, String time_end_in_string, long gmt_offset, boolean is_24_hour) {
        String out = "";

        // gmt_offset shifts only "now", which is then read in the default time zone to get today's
        // month and day. The event times are used without the offset.
        long time_now = System.currentTimeMillis() + gmt_offset;

        // In 12-hour mode, "hh" is paired with " a", so the AM/PM marker follows the minutes, as
        // in "09:30 AM".
        String hennotCode = (is_24_hour) ? "kk" : "hh";
        String amPmcode = (is_24_hour) ? "" : " a";

        try{
            long time_start = Long.parseLong(time_start_in_string);
            long time_end = Long.parseLong(time_end_in_string);

            Calendar calendar_local = Calendar.getInstance();
            calendar_local.setTimeInMillis(time_now);
            int month_now = calendar_local.get(Calendar.MONTH);
            int day_now = calendar_local.get(Calendar.DAY_OF_MONTH);


            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time_start);
            Date cal_buf_start = calendar.getTime();
            String date_start_day = DateFormat.format(hennotCode, cal_buf_start).toString();
            String date_start_compact = DateFormat.format("mm" + amPmcode, cal_buf_start).toString();
            String full_time_date_compact = "";
            // The date suffix, such as " (06 Mar)" with its month name from ShortMonthFormat, is
            // added only when the start falls on a different month or day than today. The year is
            // not compared.
            if(month_now != calendar.get(Calendar.MONTH) || day_now != calendar.get(Calendar.DAY_OF_MONTH)) {
                String date_start_compact_half = DateFormat.format("dd", cal_buf_start).toString();
                String date_start_compact_month = DateFormat.format("MMM", cal_buf_start).toString();
                full_time_date_compact = " (" + date_start_compact_half + " " + Utils.ShortMonthFormat(date_start_compact_month) + ")";
            }


            calendar.setTimeInMillis(time_end);
            Date cal_buf_The_End = calendar.getTime();
            String date_end_day = DateFormat.format(hennotCode, cal_buf_The_End).toString();
            String date_end_compact = DateFormat.format("mm" + amPmcode, cal_buf_The_End).toString();
            String full_time_date_compact_the_end = "";
            // Same day test for the end time, producing its own suffix.
            if(month_now != calendar.get(Calendar.MONTH) || day_now != calendar.get(Calendar.DAY_OF_MONTH)) {
                String date_start_compact_half = DateFormat.format("dd", cal_buf_The_End).toString();
                String date_start_compact_month = DateFormat.format("MMM", cal_buf_The_End).toString();
                full_time_date_compact_the_end = " (" + date_start_compact_half + " " + Utils.ShortMonthFormat(date_start_compact_month) + ")";
            }


            // right-to-left layouts show the range reversed when no dates are appended
            if(time_start != time_end) {
                // Start-to-end order is used whenever either suffix exists or the layout is
                // left-to-right. Example, 24-hour mode: a start at 14:05 today and an end at 15:30
                // tomorrow give "14:05  -  15:30 (06 Mar)". Only an RTL layout with both times on
                // today swaps the order to end first.
                if(!full_time_date_compact_the_end.isEmpty() || !full_time_date_compact.isEmpty() || !ConfigClass.isRTL) {
                    out = date_start_day + ":" + date_start_compact + full_time_date_compact + "  -  " + date_end_day + ":" + date_end_compact + full_time_date_compact_the_end;
                }else{
                    out = date_end_day + ":" + date_end_compact + "  -  " + date_start_day + ":" + date_start_compact;
                }
            }else{
                // A zero-length event shows its start time alone. Unparsable input lands in the
                // catch and returns "".
                out = date_start_day + ":" + date_start_compact + full_time_date_compact;
            }
        }catch(Exception ex){}

        return out;
    }



    public static boolean is_old(String time_start_in_string, String time_end_in_string, long gmt_offset){
        boolean is_old = false;

        long time_now = System.currentTimeMillis() + gmt_offset;

        try{
            long time_start = Long.parseLong(time_start_in_string);
            long time_end = Long.parseLong(time_end_in_string);

            // Old means both start and end lie strictly before the shifted now. A parse failure
            // reports false.
            if(time_start < time_now && time_end < time_now)
                is_old = true;

        }catch(Exception ex){}

        return is_old;
    }


    public static boolean is_current(String time_start_in_string, String time_end_in_string, long gmt_offset){
        boolean is_current = false;

        long time_now = System.currentTimeMillis() + gmt_offset;

        try{
            long time_start = Long.parseLong(time_start_in_string);
            long time_end = Long.parseLong(time_end_in_string);

            // Both bounds are inclusive, so an event whose start and end both equal now counts as
            // current. An event whose start is after its end is never current.
            if(time_start <= time_now && time_end >= time_now)
                is_current = true;

        }catch(Exception ex){}

        return is_current;

    }


    public static String setDelayText(float delay_float_result, int useDelay, boolean reverse){
        String out_delay = "";
        try{
            // Converts a dial angle back to minutes, the inverse of the grad_in_min scale used in
            // get_absolutely_angle_by_milis.
            float delay_char = delay_float_result / ConfigClass.grad_in_min;


            // When useDelay is above 1, the cutoff is the whole number of minutes that cover 15
            // degrees. Otherwise useDelay itself (0 or 1) is the cutoff in minutes. Anything below
            // the cutoff shows no text.
            if(delay_char < ((useDelay > 1) ? (int)(15 / ConfigClass.grad_in_min) : useDelay)) {
                out_delay = "";
            }else if(delay_char <= 60){
                out_delay = String.valueOf((int)delay_char);

            }else if(delay_char > 60){
                // Above 60 the value becomes hours:minutes. For 125 minutes this gives
                // floor(125/60)=2 and 125-120=5, so "2:5".
                out_delay = String.valueOf(
                        (int)Math.floor(delay_char / 60)) +
                        ":" +
                        String.valueOf((int)(delay_char  - (Math.floor(delay_char / 60) * 60)));

                // lastIndexOf("") returns the string length, so this takes everything after the
                // colon. A single minute digit is then zero-padded, and "2:5" becomes "2:05".
                String outdelay_korrect = out_delay.substring(out_delay.indexOf(":") + 1, out_delay.lastIndexOf(""));

                if (outdelay_korrect.length() == 1)
                    outdelay_korrect = "0" + outdelay_korrect;

                out_delay = out_delay.substring(0, out_delay.indexOf(":") + 1) + outdelay_korrect;

            }

            // REVERSE ?
            if(reverse && out_delay.length()>1){
                out_delay = reverse_time(out_delay);
            }




        }catch(Exception ex){
            out_delay = "";
        }
        return out_delay;
    }


    public static float setMarginDelayText(String delta_str){
        float marg = 11;
        try{
            // The margin grows with text length: 1 char gives 3, 2 gives 5, 3 gives 6, 4 gives 8,
            // 5 gives 11. Empty, longer and null input all return 11, null through the catch.
            int l = delta_str.length();

            switch (l){
                case 5: marg = 11; break;
                case 4: marg = 8; break;
                case 3: marg = 6; break;
                case 2: marg = 5; break;
                case 1: marg = 3; break;
                default: marg = 11; break;
            }

        }catch(Exception ex){}

        return marg;
    }

    public static String delLastDot(String mString){
        try{
            if(mString != null || mString != "") {
                // All newlines are removed first, then at most one trailing dot: "Meeting.\n"
                // gives "Meeting". An empty string makes substring throw, and the catch returns
                // "". Null returns null.
                mString = mString.replace("\n", "");
                if (mString.substring(mString.length() - 1).equals(".")) {
                    mString = mString.substring(0, mString.length() - 1);
                }

            }
        }catch(Exception ex){

        }
        return mString;
    }


    public static float[] getTextWidth(Paint paint, String text) {
        float[] resultOut = {0, 0};

        try{
            Rect bounds = new Rect();
            // getTextBounds gives the tight ink rectangle of the glyphs. The result is {width,
            // height} in pixels, or {0, 0} when paint or text is null.
            paint.getTextBounds(text, 0, text.length(), bounds);
            int height = bounds.height();
            int width = bounds.width();
            resultOut = new float[]{width, height};
        }catch(Exception ex){}

        return resultOut;
    }


    // Text bounds with the width scaled by the text length
    public static float[] getTextWidth_08(Paint paint, String text) {
        float[] resultOut = {0, 0};

        try{
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int height = bounds.height();
            int width = bounds.width();
            float width_coef;
            // One character is widened by 1.1, two are kept as they are, and three or more are
            // narrowed to 0.75: a 40 px bounds for "1:05" gives 30. Empty text takes the 0.75
            // branch, but its width is 0 anyway.
            switch (text.length() > 0 ? text.length() : 3){
                case 1: width_coef = 1.1f; break;
                case 2: width_coef = 1.0f; break;
                default: width_coef = 0.75f; break;
            }
            resultOut = new float[]{width * width_coef, height};
        }catch(Exception ex){}

        return resultOut;
    }



    public static float setTextSizeForHeight(float height){
        // Example: a 50 px height gives a 40 px text size.
        return (float)(height / 1.25);
    }


    private static double round(double value) {
        // Rounds to two decimals with Math.round, so halves go toward positive infinity: 3.14159
        // gives 3.14 and 2.675 gives 2.68 only if the double product reaches 267.5.
        return Math.round(value * 100.0) / 100.0;
    }


    // Duration between two millisecond timestamps as h:mm
    public static String timeDiapazon(String time_start_in_string, String time_end_in_string) {
        String out_summary = "";

        // Both strings must parse as longs, otherwise NumberFormatException leaves this method.
        // Integer division truncates to whole seconds and then whole minutes.
        long time_difference = (Long.parseLong(time_end_in_string) -  Long.parseLong(time_start_in_string)) / 1000;
        time_difference = time_difference / 60; // bring to min
        long hours = time_difference / 60;
        String hours_string = String.valueOf(hours);
        long minut = time_difference - (60 * hours);
        String minut_string = String.valueOf(minut);
        // A single-digit minute count is padded with a zero, so 120 minutes gives "2:00", 65
        // minutes gives "1:05" and 90 minutes gives "1:30".
        if(minut_string.length() == 1)
            minut_string = "0" + minut_string;
        out_summary = hours_string + ":" + minut_string;

        return out_summary;
    }


    public static String timeDayDiapazon(String d_start_in_string, String d_end_in_string, Context context) {
        String out_summary = "";
        String DayForDisplay = "d.";
        String HourForDisplay = "h.";
        String MinuteForDisplay = "m.";
        // Each unit label is read from resources on its own, so a failed lookup keeps only that
        // fallback ("d.", "h." or "m.").
        try{
            DayForDisplay =  context.getResources().getString(R.string.day_text);
        }catch (Exception ex){}
        try{
            HourForDisplay = context.getResources().getString(R.string.hour_char);
        }catch (Exception ex){}
        try{
            MinuteForDisplay = context.getResources().getString(R.string.min_char);
        }catch (Exception ex){}


        // Example: 93,900,000 ms gives 1565 minutes, 26 hours and 1 day. The parts are then 1 day,
        // 26 % 24 = 2 hours and 1565 % 60 = 5 minutes, which read "1d. 2h. 5m." with the fallback
        // labels.
        long time_difference = ((Long.parseLong(d_end_in_string) -  Long.parseLong(d_start_in_string)) / 1000);
        time_difference = time_difference / 60; // bring to min

        long hours = time_difference / 60;
        long days =  hours / 24;

        String days_s = "";
        if(days > 0) days_s = days + "" + DayForDisplay + " ";


        String hours_s = "";
        if((hours % 24) != 0) hours_s = (hours % 24) + "" + HourForDisplay + " ";


        String min_s = "";
        if((time_difference % 60) != 0) min_s = (time_difference % 60) + "" + MinuteForDisplay;


        // Zero parts are left out and trailing spaces are trimmed: exactly 24 hours gives "1d.",
        // and a zero duration gives "".
        out_summary = (days_s + "" + hours_s + min_s).trim();

        return out_summary;
    }



    /**
     * Maps the twelve color radio-button ids to 1-12, and any other id to 0. The map is rebuilt on
     * every call.
     */
    public static int getColorNumber(int idRadiobutton){

        Map <Integer, Integer> pref_color = new HashMap<>();
        pref_color.put(R.id.color_item_1, 1);
        pref_color.put(R.id.color_item_2, 2);
        pref_color.put(R.id.color_item_3, 3);
        pref_color.put(R.id.color_item_4, 4);
        pref_color.put(R.id.color_item_5, 5);
        pref_color.put(R.id.color_item_6, 6);
        pref_color.put(R.id.color_item_7, 7);
        pref_color.put(R.id.color_item_8, 8);
        pref_color.put(R.id.color_item_9, 9);
        pref_color.put(R.id.color_item_10, 10);
        pref_color.put(R.id.color_item_11, 11);
        pref_color.put(R.id.color_item_12, 12);

        int out =  (pref_color.containsKey(idRadiobutton)) ? pref_color.get(idRadiobutton) : 0;

        return out;
    }


    // Month index (0-11) of an English month name, 0 if unknown
    public static int getMonthIntByStr(String month_name) {
        // January and an unknown or null name both return 0, because null lands in the catch.
        int out = 0;
        try {
            if (month_name.equals("January")) {
                out = 0;
            } else if (month_name.equals("February")) {
                out = 1;
            } else if (month_name.equals("March")) {
                out = 2;
            } else if (month_name.equals("April")) {
                out = 3;
            } else if (month_name.equals("May")) {
                out = 4;
            } else if (month_name.equals("June")) {
                out = 5;
            } else if (month_name.equals("July")) {
                out = 6;
            } else if (month_name.equals("August")) {
                out = 7;
            } else if (month_name.equals("September")) {
                out = 8;
            } else if (month_name.equals("October")) {
                out = 9;
            } else if (month_name.equals("November")) {
                out = 10;
            } else if (month_name.equals("December")) {
                out = 11;
            }
        } catch (Exception ex) {}
        return out;
    }



    // Angle in degrees, clockwise from the top, of the matrix cell named by its view id
    public static int getGradOfMatrixClick(String name_view, Context mContext) {

        // getIdentifier returns 0 when no id of that name exists. That id has no entry in the map
        // below, and the method then returns 0.
        int idView = mContext.getResources().getIdentifier(name_view, "id", mContext.getPackageName());


        // Cell matrix_r_c of the 9x9 grid holds x = c - 5 and y = 5 - r. The centre cell
        // matrix_5_5 is (0, 0), row 1 is the top edge (y = 4) and column 9 is the right edge (x =
        // 4).
        Map<Integer, Integer[]> gradOfView = new HashMap<>();

        gradOfView.put(R.id.matrix_1_1, new Integer[] {-4, 4});
        gradOfView.put(R.id.matrix_1_2, new Integer[] {-3, 4});
        gradOfView.put(R.id.matrix_1_3, new Integer[] {-2, 4});
        gradOfView.put(R.id.matrix_1_4, new Integer[] {-1, 4});
        gradOfView.put(R.id.matrix_1_5, new Integer[] {0, 4});
        gradOfView.put(R.id.matrix_1_6, new Integer[] {1, 4});
        gradOfView.put(R.id.matrix_1_7, new Integer[] {2, 4});
        gradOfView.put(R.id.matrix_1_8, new Integer[] {3, 4});
        gradOfView.put(R.id.matrix_1_9, new Integer[] {4, 4});


        gradOfView.put(R.id.matrix_2_1, new Integer[] {-4, 3});
        gradOfView.put(R.id.matrix_2_2, new Integer[] {-3, 3});
        gradOfView.put(R.id.matrix_2_3, new Integer[] {-2, 3});
        gradOfView.put(R.id.matrix_2_4, new Integer[] {-1, 3});
        gradOfView.put(R.id.matrix_2_5, new Integer[] {0, 3});
        gradOfView.put(R.id.matrix_2_6, new Integer[] {1, 3});
        gradOfView.put(R.id.matrix_2_7, new Integer[] {2, 3});
        gradOfView.put(R.id.matrix_2_8, new Integer[] {3, 3});
        gradOfView.put(R.id.matrix_2_9, new Integer[] {4, 3});

        gradOfView.put(R.id.matrix_3_1, new Integer[] {-4, 2});
        gradOfView.put(R.id.matrix_3_2, new Integer[] {-3, 2});
        gradOfView.put(R.id.matrix_3_3, new Integer[] {-2, 2});
        gradOfView.put(R.id.matrix_3_4, new Integer[] {-1, 2});
        gradOfView.put(R.id.matrix_3_5, new Integer[] {0, 2});
        gradOfView.put(R.id.matrix_3_6, new Integer[] {1, 2});
        gradOfView.put(R.id.matrix_3_7, new Integer[] {2, 2});
        gradOfView.put(R.id.matrix_3_8, new Integer[] {3, 2});
        gradOfView.put(R.id.matrix_3_9, new Integer[] {4, 2});

        gradOfView.put(R.id.matrix_4_1, new Integer[] {-4, 1});
        gradOfView.put(R.id.matrix_4_2, new Integer[] {-3, 1});
        gradOfView.put(R.id.matrix_4_3, new Integer[] {-2, 1});
        gradOfView.put(R.id.matrix_4_4, new Integer[] {-1, 1});
        gradOfView.put(R.id.matrix_4_5, new Integer[] {0, 1});
        gradOfView.put(R.id.matrix_4_6, new Integer[] {1, 1});
        gradOfView.put(R.id.matrix_4_7, new Integer[] {2, 1});
        gradOfView.put(R.id.matrix_4_8, new Integer[] {3, 1});
        gradOfView.put(R.id.matrix_4_9, new Integer[] {4, 1});

        gradOfView.put(R.id.matrix_5_1, new Integer[] {-4, 0});
        gradOfView.put(R.id.matrix_5_2, new Integer[] {-3, 0});
        gradOfView.put(R.id.matrix_5_3, new Integer[] {-2, 0});
        gradOfView.put(R.id.matrix_5_4, new Integer[] {-1, 0});
        gradOfView.put(R.id.matrix_5_5, new Integer[] {0, 0});
        gradOfView.put(R.id.matrix_5_6, new Integer[] {1, 0});
        gradOfView.put(R.id.matrix_5_7, new Integer[] {2, 0});
        gradOfView.put(R.id.matrix_5_8, new Integer[] {3, 0});
        gradOfView.put(R.id.matrix_5_9, new Integer[] {4, 0});

        gradOfView.put(R.id.matrix_6_1, new Integer[] {-4, -1});
        gradOfView.put(R.id.matrix_6_2, new Integer[] {-3, -1});
        gradOfView.put(R.id.matrix_6_3, new Integer[] {-2, -1});
        gradOfView.put(R.id.matrix_6_4, new Integer[] {-1, -1});
        gradOfView.put(R.id.matrix_6_5, new Integer[] {0, -1});
        gradOfView.put(R.id.matrix_6_6, new Integer[] {1, -1});
        gradOfView.put(R.id.matrix_6_7, new Integer[] {2, -1});
        gradOfView.put(R.id.matrix_6_8, new Integer[] {3, -1});
        gradOfView.put(R.id.matrix_6_9, new Integer[] {4, -1});

        gradOfView.put(R.id.matrix_7_1, new Integer[] {-4, -2});
        gradOfView.put(R.id.matrix_7_2, new Integer[] {-3, -2});
        gradOfView.put(R.id.matrix_7_3, new Integer[] {-2, -2});
        gradOfView.put(R.id.matrix_7_4, new Integer[] {-1, -2});
        gradOfView.put(R.id.matrix_7_5, new Integer[] {0, -2});
        gradOfView.put(R.id.matrix_7_6, new Integer[] {1, -2});
        gradOfView.put(R.id.matrix_7_7, new Integer[] {2, -2});
        gradOfView.put(R.id.matrix_7_8, new Integer[] {3, -2});
        gradOfView.put(R.id.matrix_7_9, new Integer[] {4, -2});

        gradOfView.put(R.id.matrix_8_1, new Integer[] {-4, -3});
        gradOfView.put(R.id.matrix_8_2, new Integer[] {-3, -3});
        gradOfView.put(R.id.matrix_8_3, new Integer[] {-2, -3});
        gradOfView.put(R.id.matrix_8_4, new Integer[] {-1, -3});
        gradOfView.put(R.id.matrix_8_5, new Integer[] {0, -3});
        gradOfView.put(R.id.matrix_8_6, new Integer[] {1, -3});
        gradOfView.put(R.id.matrix_8_7, new Integer[] {2, -3});
        gradOfView.put(R.id.matrix_8_8, new Integer[] {3, -3});
        gradOfView.put(R.id.matrix_8_9, new Integer[] {4, -3});

        gradOfView.put(R.id.matrix_9_1, new Integer[] {-4, -4});
        gradOfView.put(R.id.matrix_9_2, new Integer[] {-3, -4});
        gradOfView.put(R.id.matrix_9_3, new Integer[] {-2, -4});
        gradOfView.put(R.id.matrix_9_4, new Integer[] {-1, -4});
        gradOfView.put(R.id.matrix_9_5, new Integer[] {0, -4});
        gradOfView.put(R.id.matrix_9_6, new Integer[] {1, -4});
        gradOfView.put(R.id.matrix_9_7, new Integer[] {2, -4});
        gradOfView.put(R.id.matrix_9_8, new Integer[] {3, -4});
        gradOfView.put(R.id.matrix_9_9, new Integer[] {4, -4});

        // An unknown id gives null here. The array access below then throws, and the catch leaves
        // 0.
        Integer[] gradAndDirection = gradOfView.get(idView);

        // An Integer hold value of grad in XY system coordinate
        int out = 0;
        try {

            // X or Y == 0
            int angle_of_ = 0;
            // The four axis cases give 0 (straight up), 90 (right), 180 (down) and 270 (left). The
            // centre (0, 0) matches none of the branches and stays 0.
            if (gradAndDirection[0] == 0 && gradAndDirection[1] > 0) {
                angle_of_ = 0;
            } else if (gradAndDirection[0] > 0 && gradAndDirection[1] == 0) {
                angle_of_ = 90;
            } else if (gradAndDirection[0] == 0 && gradAndDirection[1] < 0) {
                angle_of_ = 180;
            } else if (gradAndDirection[0] < 0 && gradAndDirection[1] == 0) {
                angle_of_ = 270;
            } else {
                // Each quadrant measures clockwise from the top, and the int cast truncates.
                // (1,4): atan(0.25)=14.04, giving 14. (4,-1): 90+14.04, giving 104. (-1,-4):
                // 180+14.04, giving 194. (-4,1): 270+14.04, giving 284.
                if (gradAndDirection[0] > 0 && gradAndDirection[1] > 0)
                    angle_of_ = (int) Math.toDegrees(Math.atan((double) gradAndDirection[0] / (double) gradAndDirection[1]));
                else if (gradAndDirection[0] > 0 && gradAndDirection[1] < 0)
                    angle_of_ = 90 + (int)(Math.toDegrees(Math.atan((double) gradAndDirection[1] / (double) gradAndDirection[0]) * -1));
                else if (gradAndDirection[0] < 0 && gradAndDirection[1] < 0)
                    angle_of_ = 180 + (int)Math.toDegrees(Math.atan((double) gradAndDirection[0] / (double) gradAndDirection[1]));
                else if (gradAndDirection[0] < 0 && gradAndDirection[1] > 0)
                    angle_of_ = 270 + (int)(Math.toDegrees(Math.atan((double) gradAndDirection[1] / (double) gradAndDirection[0]) * -1));

            }
            out = angle_of_;
        } catch (Exception ex) {
        }
        return out;
    }


    static public float get_text_horiz_for_font(SharedPreferences pref){
        // Horizontal text offset as a fraction of the bitmap width: size 2 uses 0.01, sizes 4 and
        // 5 use 0.015 and 0.016. Size 1, size 3 and unknown values use 0.013.
        float out = ConfigClass.Bitmap_size_X * 0.013f;

        int PREF_sectors_text_size = Integer.parseInt(pref.getString("PREF_sectors_text_size", "3"));

        switch (PREF_sectors_text_size){
            case 2: out = ConfigClass.Bitmap_size_X * 0.01f; break;
            case 3: out = ConfigClass.Bitmap_size_X * 0.013f; break;
            case 4: out = ConfigClass.Bitmap_size_X * 0.015f; break;
            case 5: out = ConfigClass.Bitmap_size_X * 0.016f; break;
        }
        return out;
    }

    /**
     * Step factor by delay text length: 1 char gives 0.98, 2 or 3 give 1.01, 4 gives 1.06. Other
     * lengths keep 1.01, and so does null, through the catch.
     */
    public static float get_delay_180_otstup_by_text_width(String delay_result){
        float step_grad_name_items = 1.01f;
        try{
        if(delay_result.length() == 1)
            step_grad_name_items = 0.98f;
        else if(delay_result.length() == 2)
            step_grad_name_items = 1.01f;
        else if(delay_result.length() == 3)
            step_grad_name_items = 1.01f;
        else if(delay_result.length() == 4)
            step_grad_name_items = 1.06f;
        }catch (Exception ex){
        }
        return step_grad_name_items;
    }


    public static String outlook_event_color(String event_id, String type, String color, Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String outlook_color_buf = "";
        if(event_id != null && !event_id.isEmpty()){

            // A null type is mapped to "" so the string switch cannot throw. Any type other than
            // "read" or "write" returns "" without touching preferences.
            switch ((type == null) ? "" : type){

                case "read":

                    // The key is built from the event id alone, so all instances of an event share
                    // one color. Nothing stored reads as "".
                    outlook_color_buf = prefs.getString("OUTLOOK_EV_COLOR_" + event_id ,"");
                    outlook_color_buf = (outlook_color_buf == null) ? "" : outlook_color_buf;

                    break;

                case "write":

                    // A write stores the color only when it is non-null, and it always returns "".
                    // The write is committed synchronously.
                    if(color != null) {
                        SharedPreferences.Editor ed = prefs.edit();
                        ed.putString("OUTLOOK_EV_COLOR_" + event_id, color);
                        ed.commit();
                    }

                    break;
            }
        }

        return outlook_color_buf;
    }


    public static String event_style(String event_id, String event_instansId, String type, String style ,Context context){

        String outlook_style_buf = "";
        // All four arguments must be non-null even for a read, so a read must pass some non-null
        // style value. Otherwise the method returns "" and stores nothing.
        if(event_id != null && event_instansId != null && type != null && style != null){

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            switch ((type == null) ? "" : type){

                case "read":

                    // Unlike outlook_event_color, the key includes the instance id, so each
                    // occurrence of a repeating event keeps its own style.
                    outlook_style_buf = prefs.getString("EV_STYLE_" + event_id + "_" + event_instansId,"");
                    outlook_style_buf = (outlook_style_buf == null) ? "" : outlook_style_buf;

                    break;

                case "write":

                        SharedPreferences.Editor ed = prefs.edit();
                        ed.putString("EV_STYLE_" + event_id + "_" + event_instansId, style);
                        ed.commit();


                    break;
            }
        }

        return outlook_style_buf;
    }




    public static int getFirstDayOfWeek(){
        // The first weekday comes from the default locale, for example Calendar.SUNDAY (1) or
        // Calendar.MONDAY (2). clear() resets the date fields but not that locale setting.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        return calendar.getFirstDayOfWeek();
    }

    public static int get_event_color_for_list(int Fon_color, int Event_color, Integer selected_color_style, Boolean Event_modal_color_visibile_event ){
        // ConfigClass.sectrors must be a string that Color.parseColor accepts, or
        // IllegalArgumentException is thrown. Style 1 and unknown styles keep that default color.
        // Style 2 uses the background color unless it is 0, and 0 means none.
        int selected_color_out = Color.parseColor(ConfigClass.sectrors);
        // The Integer and Boolean parameters are unboxed, so null for either throws
        // NullPointerException.
        switch (selected_color_style){
            case 1:
                break;
            case 2:
                selected_color_out = (Fon_color != 0) ? Fon_color : selected_color_out;
                break;
        }

        // When the flag is set and the event has a non-zero color, the event color overrides every
        // style choice.
        if(Event_modal_color_visibile_event && Event_color != 0)
            selected_color_out = Event_color;

        return selected_color_out;
    }

    public static int get_calendar_color_for_list(int Fon_color, Integer selected_color_style){
        // Same style rules as get_event_color_for_list, without the per-event override.
        int selected_color_out = Color.parseColor(ConfigClass.sectrors);
        switch (selected_color_style){
            case 1:
                break;
            case 2:
                selected_color_out = (Fon_color != 0) ? Fon_color : selected_color_out;
                break;
        }
        return selected_color_out;
    }


    public static boolean detect_google_cal(Context context){
        PackageManager pm = context.getPackageManager();
        boolean app_installed_bual;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that is the only failure mapped to false.
            pm.getPackageInfo("com.google.android.calendar", 0);
            app_installed_bual = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed_bual = false;
        }
        return  app_installed_bual;
    }




    static public String getSharedPreferences_AsString(SharedPreferences pref){

        String str = "";
        Map<String,?> keys = pref.getAll();
        try{
            // Map.toString gives "{key=value, ...}" in the map's iteration order. Removing all
            // whitespace also removes spaces inside values, so {a=1, b=x y} becomes {a=1,b=xy}.
            str = keys.toString();
            str = str.replaceAll("\\s+","");

        }catch(Exception ex){}

        return str;
    }

    static public String getAlarmTitle(Context context, String package_name){
        String return_string = context.getResources().getString(R.string.settings_pref_widget_next_alarm);

        // The app label is appended in guillemets only when a package name is given and has a
        // non-empty label, as in "<title> «Clock»". A null package_name throws.
        if(!package_name.equals("")) {
            String app_label = getAppLable(context, package_name);
            if (!app_label.equals(""))
                return_string = return_string + " «" + app_label + "»";
        }

        return return_string;

    }

    static public String getAppLable(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {}
        // An unknown package leaves applicationInfo null and returns "". The label comes back from
        // the PackageManager as a CharSequence and is cast to String.
        final String applicationName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "");
        return applicationName;
    }


    public static String get_version_app(Context context){
        String app_version_out = "";
        try {
            // Returns the versionName of this app's own package, or "" when the lookup throws.
            app_version_out = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }catch(Exception ex){}
        return app_version_out;
    }



}
