/*
 * Counts a day's calendar event instances on a worker thread and marks a list row when there are
 * any. The constructor stores the row and the year, month and day strings, then starts the thread
 * at once, so building the object starts the work. run calls get_count_events_by_day, which
 * queries CalendarContract Instances for that local day. When the count is positive, run posts a
 * task to the main looper that writes it to the row's num_events_per_day text and shows the
 * underlined view.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

class GetEventsCountThread implements Runnable {

    Thread thread;
    View underlined;
    TextView num_events_per_day;
    Context context;
    View row;
    String year, month, day;

    /**
     * All fields are assigned before the thread starts, so run sees the row and the date strings.
     */
    GetEventsCountThread(Context context, View row, String year, String month, String day) {
        this.context = context;
        this.row = row;
        this.year = year;
        this.month = month;
        this.day = day;
        thread = new Thread(this, "GetEventsCountThread");
        thread.start();
    }

    //------------------------------------------------------------------------------------------------------
    public int get_count_events_by_day(String year, String month, String day) {
        // Unparsable year or day strings throw here; the value from Utils.getMonthIntByStr is used
        // directly as the zero-based Calendar month.
        int intyear = Integer.parseInt(year);
        int intmonth = Utils.getMonthIntByStr(month);
        int intday = Integer.parseInt(day);
        long sdt_startday;
        long sdt_endday;

        Calendar cal = Calendar.getInstance(Locale.getDefault());
        //only day
        cal.set(Calendar.YEAR, intyear);
        cal.set(Calendar.MONTH, intmonth);
        cal.set(Calendar.DAY_OF_MONTH, intday);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        sdt_startday = cal.getTimeInMillis();
        //the end
        cal.set(Calendar.YEAR, intyear);
        cal.set(Calendar.MONTH, intmonth);
        cal.set(Calendar.DAY_OF_MONTH, intday);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        sdt_endday = cal.getTimeInMillis();

        // Matches instances that begin within the day, or timed instances that begin at or before
        // midnight and end later that day. An event running from 22:00 the evening before to 01:00
        // counts through the second clause.
        String selection = "(" + CalendarContract.Instances.BEGIN + " >= ? AND " + CalendarContract.Instances.BEGIN + "<= ?)" + " OR (" + CalendarContract.Instances.END + " <= ? AND " + CalendarContract.Instances.END + " > ? AND " + CalendarContract.Instances.BEGIN + " <= ? " + " AND " + CalendarContract.Instances.ALL_DAY + " = 0" + ")";

        String[] selectionArgs = new String[]{Long.toString(sdt_startday), Long.toString(sdt_endday), Long.toString(sdt_endday), Long.toString(sdt_startday), Long.toString(sdt_startday)};

        // The Instances URI carries the range in its path; the provider expands recurring events
        // within that range before the selection filters them.
        Uri uri = Uri.parse(CalendarContract.Instances.CONTENT_URI + "/" + Long.toString(sdt_startday) + "/" + Long.toString(sdt_endday));

        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, CalendarContract.Instances.BEGIN);
        // Each row is one instance, so every occurrence of a recurring event counts separately.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Override
    public void run() {
        // Any failure in the query leaves the count at 0, so the row is left untouched.
        int i = 0;
        try {
            i = get_count_events_by_day(year, month, day);
        } catch (Exception e) {
        }
        if (i > 0) {
            final int count = i;
            try {
                // The text and visibility changes are posted to the main looper because this code
                // runs on the worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            num_events_per_day = (TextView) row.findViewById(R.id.num_events_per_day);
                            num_events_per_day.setText(String.valueOf(count));
                        } catch (Exception e) {
                        }
                        try {
                            underlined = row.findViewById(R.id.underlined);
                            underlined.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }
}
