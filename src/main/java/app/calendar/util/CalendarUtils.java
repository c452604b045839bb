/*
 * Static helpers shared by the calendar screens. They read current clock fields, map grid cell
 * view ids to positions 1 to 12 or to compass angles, and check permissions and installed
 * packages. They also convert dp and px, pass one-shot string values through preferences, measure
 * text and search view trees by tag. The two event filters sort event lists into current and
 * upcoming sets. They expect every list element to be an SEvent whose _origin times are filled in,
 * and they overwrite each event's working times from those fields.
 */
package app.calendar.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import laboratory27.commons.SEvent;

import prox.lab.calclock.R;

/**
 * Abstract so it cannot be instantiated; every member is static.
 */
public abstract class CalendarUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from SUNDAY = 1 to SATURDAY = 7, so slot 0 is
     * null padding; e.g. dayNames[Calendar.MONDAY] is "Mon".
     */
    public static String[] dayNames = new String[]{null, "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Same indexing as dayNames, with two-letter codes; e.g. dayCodes[7] is "SA".
     */
    public static String[] dayCodes = new String[]{null, "SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    /**
     * Returns the current value of the given Calendar field in the default zone and locale; only
     * the listed fields are supported, and any other constant yields 12.
     */
    public static int getCalendarValue(int intAttr) {
        switch (intAttr) {
            case Calendar.YEAR:
                return Calendar.getInstance().get(Calendar.YEAR);
            case Calendar.MONTH:
                // Calendar.MONTH is zero-based, so the +1 gives 1 to 12; e.g. March reads as 2 and
                // returns 3.
                return Calendar.getInstance().get(Calendar.MONTH) + 1;
            case Calendar.DAY_OF_MONTH:
                return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            case Calendar.DAY_OF_WEEK:
                return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            case Calendar.DAY_OF_WEEK_IN_MONTH:
                return Calendar.getInstance().get(Calendar.DAY_OF_WEEK_IN_MONTH);
            case Calendar.HOUR_OF_DAY:
                return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            case Calendar.MINUTE:
                return Calendar.getInstance().get(Calendar.MINUTE);
            default:
                return 12;
        }
    }

    /**
     * Maps a cell id of the form matrix_row_column on a 9 by 9 grid to a position from 1 to 12.
     * Taken in ascending order, the positions go clockwise around the grid's border, starting at
     * the top middle; e.g. matrix_3_9 on the right edge is 3 and matrix_9_6 on the bottom row is
     * 6. Any other id, including every interior cell, returns 0.
     */
    public static int matrixIdToIndex(String id) {
        switch (id) {
            case "matrix_1_5":
            case "matrix_1_6":
            case "matrix_1_7":
                return 1;
            case "matrix_2_8":
                return 2;
            case "matrix_3_9":
            case "matrix_4_9":
                return 3;
            case "matrix_6_9":
            case "matrix_7_9":
                return 4;
            case "matrix_8_8":
                return 5;
            case "matrix_9_6":
            case "matrix_9_7":
                return 6;
            case "matrix_9_3":
            case "matrix_9_4":
                return 7;
            case "matrix_8_2":
                return 8;
            case "matrix_6_1":
            case "matrix_7_1":
                return 9;
            case "matrix_3_1":
            case "matrix_4_1":
                return 10;
            case "matrix_2_2":
                return 11;
            case "matrix_1_4":
            case "matrix_1_3":
                return 12;
            default:
                return 0;
        }
    }

    /**
     * Upper-cases the first character and then strips every '.', e.g. "mon." becomes "Mon". A null
     * or empty input makes substring throw, so the input is returned as it came in.
     */
    public static String capitalize(String in) {
        String out;
        // fallback return string
        out = in;
        try {
            //capitalize first character
            out = out.substring(0, 1).toUpperCase() + out.substring(1);
            // remove dots
            out = out.replace(".", "");
        } catch (Exception ignored) {

        }
        return out;
    }

    /**
     * Asks the PackageManager whether this app's own package holds the given permission; any
     * exception from the lookup is reported as not granted.
     */
    public static boolean hasPermission(String permission, Context context) {
        boolean output = false;
        try {
            if (PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(permission, context.getPackageName())) {
                output = true;
            } else output = false;
        } catch (Exception e) {
            output = false;
        }
        return output;
    }

    /**
     * Checks READ_CALENDAR only, and unlike hasPermission it has no try/catch around the check.
     */
    public static boolean hasCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Scales by densityDpi / 160, so on a 480 dpi screen 10 dp becomes 30 px; pxToDp divides by
     * the same factor, so the two are inverses apart from float rounding.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static float pxToDp(float px, Context context) {
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the named package is absent, which maps to
     * false.
     */
    public static boolean isGoogleCalendarInstalled(Context c) {
        try {
            PackageInfo cal = c.getPackageManager().getPackageInfo("com.google.android.calendar", 0);
            return cal != null;
        } catch (PackageManager.NameNotFoundException nnfe) {

            return false;
        }


    }

    /**
     * Converts a cell id to an angle in whole degrees, measured clockwise from straight up around
     * the centre cell matrix_5_5. The id string is first resolved to a resource id. The table
     * gives each cell its offset from the centre: the first component is column minus 5 and the
     * second is 5 minus row, so up is positive.
     */
    public static int getMatrixRotation(String mId, Context c) {
        int referenceView = c.getResources().getIdentifier(mId, "id", c.getPackageName());
        Map<Integer, Integer[]> compassMatrix = new HashMap<>();
        compassMatrix.put(R.id.matrix_1_1, new Integer[]{-4, 4});
        compassMatrix.put(R.id.matrix_1_2, new Integer[]{-3, 4});
        compassMatrix.put(R.id.matrix_1_3, new Integer[]{-2, 4});
        compassMatrix.put(R.id.matrix_1_4, new Integer[]{-1, 4});
        compassMatrix.put(R.id.matrix_1_5, new Integer[]{0, 4});
        compassMatrix.put(R.id.matrix_1_6, new Integer[]{1, 4});
        compassMatrix.put(R.id.matrix_1_7, new Integer[]{2, 4});
        compassMatrix.put(R.id.matrix_1_8, new Integer[]{3, 4});
        compassMatrix.put(R.id.matrix_1_9, new Integer[]{4, 4});
        compassMatrix.put(R.id.matrix_2_1, new Integer[]{-4, 3});
        compassMatrix.put(R.id.matrix_2_2, new Integer[]{-3, 3});
        compassMatrix.put(R.id.matrix_2_3, new Integer[]{-2, 3});
        compassMatrix.put(R.id.matrix_2_4, new Integer[]{-1, 3});
        compassMatrix.put(R.id.matrix_2_5, new Integer[]{0, 3});
        compassMatrix.put(R.id.matrix_2_6, new Integer[]{1, 3});
        compassMatrix.put(R.id.matrix_2_7, new Integer[]{2, 3});
        compassMatrix.put(R.id.matrix_2_8, new Integer[]{3, 3});
        compassMatrix.put(R.id.matrix_2_9, new Integer[]{4, 3});
        compassMatrix.put(R.id.matrix_3_1, new Integer[]{-4, 2});
        compassMatrix.put(R.id.matrix_3_2, new Integer[]{-3, 2});
        compassMatrix.put(R.id.matrix_3_3, new Integer[]{-2, 2});
        compassMatrix.put(R.id.matrix_3_4, new Integer[]{-1, 2});
        compassMatrix.put(R.id.matrix_3_5, new Integer[]{0, 2});
        compassMatrix.put(R.id.matrix_3_6, new Integer[]{1, 2});
        compassMatrix.put(R.id.matrix_3_7, new Integer[]{2, 2});
        compassMatrix.put(R.id.matrix_3_8, new Integer[]{3, 2});
        compassMatrix.put(R.id.matrix_3_9, new Integer[]{4, 2});
        compassMatrix.put(R.id.matrix_4_1, new Integer[]{-4, 1});
        compassMatrix.put(R.id.matrix_4_2, new Integer[]{-3, 1});
        compassMatrix.put(R.id.matrix_4_3, new Integer[]{-2, 1});
        compassMatrix.put(R.id.matrix_4_4, new Integer[]{-1, 1});
        compassMatrix.put(R.id.matrix_4_5, new Integer[]{0, 1});
        compassMatrix.put(R.id.matrix_4_6, new Integer[]{1, 1});
        compassMatrix.put(R.id.matrix_4_7, new Integer[]{2, 1});
        compassMatrix.put(R.id.matrix_4_8, new Integer[]{3, 1});
        compassMatrix.put(R.id.matrix_4_9, new Integer[]{4, 1});
        compassMatrix.put(R.id.matrix_5_1, new Integer[]{-4, 0});
        compassMatrix.put(R.id.matrix_5_2, new Integer[]{-3, 0});
        compassMatrix.put(R.id.matrix_5_3, new Integer[]{-2, 0});
        compassMatrix.put(R.id.matrix_5_4, new Integer[]{-1, 0});
        compassMatrix.put(R.id.matrix_5_5, new Integer[]{0, 0});
        compassMatrix.put(R.id.matrix_5_6, new Integer[]{1, 0});
        compassMatrix.put(R.id.matrix_5_7, new Integer[]{2, 0});
        compassMatrix.put(R.id.matrix_5_8, new Integer[]{3, 0});
        compassMatrix.put(R.id.matrix_5_9, new Integer[]{4, 0});
        compassMatrix.put(R.id.matrix_6_1, new Integer[]{-4, -1});
        compassMatrix.put(R.id.matrix_6_2, new Integer[]{-3, -1});
        compassMatrix.put(R.id.matrix_6_3, new Integer[]{-2, -1});
        compassMatrix.put(R.id.matrix_6_4, new Integer[]{-1, -1});
        compassMatrix.put(R.id.matrix_6_5, new Integer[]{0, -1});
        compassMatrix.put(R.id.matrix_6_6, new Integer[]{1, -1});
        compassMatrix.put(R.id.matrix_6_7, new Integer[]{2, -1});
        compassMatrix.put(R.id.matrix_6_8, new Integer[]{3, -1});
        compassMatrix.put(R.id.matrix_6_9, new Integer[]{4, -1});
        compassMatrix.put(R.id.matrix_7_1, new Integer[]{-4, -2});
        compassMatrix.put(R.id.matrix_7_2, new Integer[]{-3, -2});
        compassMatrix.put(R.id.matrix_7_3, new Integer[]{-2, -2});
        compassMatrix.put(R.id.matrix_7_4, new Integer[]{-1, -2});
        compassMatrix.put(R.id.matrix_7_5, new Integer[]{0, -2});
        compassMatrix.put(R.id.matrix_7_6, new Integer[]{1, -2});
        compassMatrix.put(R.id.matrix_7_7, new Integer[]{2, -2});
        compassMatrix.put(R.id.matrix_7_8, new Integer[]{3, -2});
        compassMatrix.put(R.id.matrix_7_9, new Integer[]{4, -2});
        compassMatrix.put(R.id.matrix_8_1, new Integer[]{-4, -3});
        compassMatrix.put(R.id.matrix_8_2, new Integer[]{-3, -3});
        compassMatrix.put(R.id.matrix_8_3, new Integer[]{-2, -3});
        compassMatrix.put(R.id.matrix_8_4, new Integer[]{-1, -3});
        compassMatrix.put(R.id.matrix_8_5, new Integer[]{0, -3});
        compassMatrix.put(R.id.matrix_8_6, new Integer[]{1, -3});
        compassMatrix.put(R.id.matrix_8_7, new Integer[]{2, -3});
        compassMatrix.put(R.id.matrix_8_8, new Integer[]{3, -3});
        compassMatrix.put(R.id.matrix_8_9, new Integer[]{4, -3});
        compassMatrix.put(R.id.matrix_9_1, new Integer[]{-4, -4});
        compassMatrix.put(R.id.matrix_9_2, new Integer[]{-3, -4});
        compassMatrix.put(R.id.matrix_9_3, new Integer[]{-2, -4});
        compassMatrix.put(R.id.matrix_9_4, new Integer[]{-1, -4});
        compassMatrix.put(R.id.matrix_9_5, new Integer[]{0, -4});
        compassMatrix.put(R.id.matrix_9_6, new Integer[]{1, -4});
        compassMatrix.put(R.id.matrix_9_7, new Integer[]{2, -4});
        compassMatrix.put(R.id.matrix_9_8, new Integer[]{3, -4});
        compassMatrix.put(R.id.matrix_9_9, new Integer[]{4, -4});

        // search for cartesianComponents
        Integer[] cartesianComponents = compassMatrix.get(referenceView);
        int componentY;
        int componentX;
        try {
            // if both zero, return 0
            if ((cartesianComponents[0] == 0) && (cartesianComponents[1] == 0)) return 0;
            // componentY holds the horizontal offset and componentX the vertical one, so in the
            // first quadrant atan(horizontal / vertical) is the angle measured from up.
            componentY = cartesianComponents[0];
            // Traces: matrix_5_9 = {4, 0} gives 90; matrix_1_9 = {4, 4} gives atan(1) = 45;
            // matrix_9_9 = {4, -4} gives 45 + 90 = 135; matrix_9_1 = {-4, -4} gives 45 + 180 =
            // 225; matrix_1_1 = {-4, 4} gives 45 + 270 = 315; matrix_1_6 = {1, 4} gives atan(0.25)
            // = 14.04, which the int cast truncates to 14.
            componentX = cartesianComponents[1];

            // if x is 0 and y is positive
            if ((cartesianComponents[0] > 0) && (cartesianComponents[1] == 0)) return 90;
            // if y is 0 and x is negative
            if ((cartesianComponents[0] == 0) && (cartesianComponents[1] < 0)) return 180;
            // if x is 0 and y is negative
            if ((cartesianComponents[0] < 0) && (cartesianComponents[1] == 0)) return 270;
            // first quadrant
            if ((cartesianComponents[0] > 0) && (cartesianComponents[1] > 0))
                return (int) Math.toDegrees(Math.atan((double) componentY / componentX));
            // second quadrant
            if ((cartesianComponents[0] > 0) && (cartesianComponents[1] < 0))
                return (int) Math.toDegrees(Math.atan((double) componentX / componentY) * -1) + 90;
            // third quadrant
            if ((cartesianComponents[0] < 0) && (cartesianComponents[1] < 0))
                return (int) Math.toDegrees(Math.atan((double) componentY / componentX)) + 180;
            // fourth quadrant
            if ((cartesianComponents[0] < 0) && (cartesianComponents[1] > 0))
                return (int) Math.toDegrees(Math.atan((double) componentX / componentY) * -1) + 270;

        } catch (Exception e) {
            return 0;
        }
        // Reached by the cells straight above the centre, such as matrix_1_5 = {0, 4}, which no
        // branch matches; 0 is also the angle for straight up.
        return 0;
    }

    // SharedPreference manager
    public static void savePref(String key, String value, Context context) {
        // commit() writes synchronously and returns only once the write has finished.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns the stored string, or "" when the key is absent, and deletes the key in the same
     * call. The value can therefore be read only once; a second call returns "".
     */
    public static String readAndRemovePref(String key, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String returnVal = sp.getString(key, "");
        sp.edit().remove(key).commit();
        return returnVal;
    }

    /**
     * Returns {width, height} of the tightest rectangle Paint computes around the string's glyphs,
     * not its advance width. If str or paint is null, the exception is swallowed and {0, 0} is
     * returned.
     */
    public static float[] measureText(Paint paint, String str) {
        float[] output = new float[2];
        output[0] = 0f;
        output[1] = 0f;
        try {
            Rect rect = new Rect();
            paint.getTextBounds(str, 0, str.length(), rect);
            int h = rect.height();
            int w = rect.width();
            output[0] = w;
            output[1] = h;
        } catch (Exception ignored) {

        }
        return output;
    }


    // recursive search
    public static ArrayList<View> findViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> views = new ArrayList<View>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);


            if (child instanceof ViewGroup) {
                views.addAll(findViewsByTag((ViewGroup) child, tag));
            }
            // tags to compare
            final Object tagObj = child.getTag();
            if (tagObj != null && tagObj.equals(tag)) {
                views.add(child);
            }
        }
        return views;
    }

    /**
     * Returns the events whose interval contains the current time, inclusive at both ends, keeping
     * only the first event seen for each id. Before the test, each event's startMillis and
     * endMillis are overwritten from its _origin fields, so the caller's objects change. Any
     * exception, such as a ClassCastException from a non-SEvent element, ends the loop and returns
     * what was collected so far.
     */
    public static ArrayList filterCurrentEvents(ArrayList propEventList) {
        // Read once so that every event is compared against the same instant.
        long trueTimeOrigin = System.currentTimeMillis();
        // self
        ArrayList outputArrayList = new ArrayList();
        // to fix duplications
        ArrayList indexesList = new ArrayList();
        long startTime = 0L;
        long endTime = 0L;
        int fixIndex = 0;
        try {
            if ((propEventList != null) && (!propEventList.isEmpty())) {
                SEvent se = null;
                for (Object aPropEventList : propEventList) {
                    se = (SEvent) aPropEventList;


                    startTime = se.startMillis = se.startMillis_origin;
                    endTime = se.endMillis = se.endMillis_origin;
                    // indexOf is a linear scan with equals on the ids, so removing duplicates
                    // costs O(n²) for n events.
                    fixIndex = indexesList.indexOf(se.id);

                    // negative value is returned if no matches are found
                    if ((trueTimeOrigin >= startTime && trueTimeOrigin <= endTime) && (fixIndex < 0)) {
                        outputArrayList.add(se);
                        indexesList.add(se.id);
                    }
                }

            }
        } catch (Exception e)
        { }
        return outputArrayList;
    }

    // Filter Upcoming Events
    public static ArrayList filterUpcomingEvents(ArrayList llist) {
        long trueTimeScoped = System.currentTimeMillis();
        // self
        ArrayList outputArrayList = new ArrayList();
        // to fix duplications
        ArrayList indexesList = new ArrayList();
        long startTime = 0L;
        long endTime = 0L;
        int fixIndex = 0;
        try {
            if ((llist != null) && (!llist.isEmpty())) {
                SEvent se = null;
                for (Object aPropEventList : llist) {
                    se = (SEvent) aPropEventList;


                    startTime = se.startMillis = se.startMillis_origin;
                    endTime = se.endMillis = se.endMillis_origin;
                    fixIndex = indexesList.indexOf(se.id);

                    // if upcoming
                    if (trueTimeScoped < startTime) {
                        // check if item with same ID already in list
                        if (fixIndex < 0) {
                            outputArrayList.add(se);
                            indexesList.add(se.id);
                        }
                    }
                }

            }
        } catch (Exception e) {
        }
        return outputArrayList;
    }

    // get app versionname
    public static String getAppVersionName(Context context) {
        // Stays "" if the lookup of this app's own package throws.
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            versionName = "";
        }
        return versionName;
    }

    // hide keyboard if needed
    public static void hideKeyboard(final View view) {
        // A null view, or a missing input method service, makes this a no-op; otherwise the
        // keyboard attached to the view's window is hidden.
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // covers case with equality of starttime and endtime
    public static boolean isInRangeWithOffset(long startTime, long endTime, long offset) {
        long checkTime = System.currentTimeMillis();
        checkTime += offset;
        if ((startTime <= checkTime) && (endTime >= checkTime)) {
            return true;
        } else return false;
    }

    /**
     * Only the night bits of uiMode are compared with UI_MODE_NIGHT_YES, so an undefined night
     * mode counts as not dark.
     */
    public static  boolean isDarkTheme(Context context ) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * True only when both start and end are strictly before now + offset, so a range ending
     * exactly at the check time is not yet before it.
     */
    public static boolean isBeforeWithOffset(long startTime, long endTime, long offset) {
        long checkTime = System.currentTimeMillis();
        checkTime += offset;
        if ((startTime < checkTime) && (endTime < checkTime)) {
            return true;
        } else return false;
    }
}
