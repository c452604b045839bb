/*
 * Turns parallel string arrays of calendar data into picker rows, all read at the same position.
 * Each row shows the name and account and tints the icon with the colour parsed as an int, or grey
 * when it is missing or not numeric. A check appears when the activity's calendarIds holds the id.
 * Only rows whose account is "Local calendar" show a settings control, which opens the local
 * calendar modal for a result with request code 1.
 */
package calendarlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import laboratory27.sectograph.CalendarPicker.CalendarPicker;
import laboratory27.sectograph.ModalsActivities.Modals;
import prox.lab.calclock.R;

/** The device calendars in the picker: name, account, colour, and a check when the calendar is shown (its id in the set of prefKey);
 *  the local calendar's row has an edit control opening its modal (as ListAdapter2's rows), whose result (request 1) reloads the picker. */
public final class CalendarListAdapter extends BaseAdapter {
    public String prefKey;
    public boolean initialized;
    public CalendarPicker activity;
    public Context context;
    public LayoutInflater inflater;
    /**
     * getView reads every array at the same position, so each must be at least as long as
     * calendarIds.
     */
    public String[] displayNames, accountNames, calendarIds, colors, ownerAccounts, visibilities;

    @Override
    public int getCount() {
        // Null ids mean no rows, so the list is empty until the arrays are filled.
        return calendarIds == null ? 0 : calendarIds.length;
    }

    @Override
    public Object getItem(int position) {
        return calendarIds[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are numeric strings; a non-numeric id throws NumberFormatException here.
        return Long.parseLong(calendarIds[position]);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused when one is given; every field below is set again, so nothing
        // carries over from its previous position.
        if (view == null) view = inflater.inflate(R.layout.item_mycalendars_listview, parent, false);
        ((TextView) view.findViewById(R.id.calendar_title)).setText(displayNames[position]);
        ((TextView) view.findViewById(R.id.calendar_description)).setText(accountNames[position]);
        ImageView icon = view.findViewById(R.id.itemIcon);
        try {
            icon.setColorFilter(colors[position] == null ? Color.GRAY : Integer.parseInt(colors[position]));
        } catch (NumberFormatException e) {
            icon.setColorFilter(Color.GRAY);
        }
        boolean shown = activity.calendarIds.contains(calendarIds[position]);
        view.findViewById(R.id.cal_check_icon).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        boolean local = "Local calendar".equals(accountNames[position]);
        View settings = view.findViewById(R.id.local_cal_settings);
        settings.setVisibility(local ? View.VISIBLE : View.GONE);
        // The listener is cleared on non-local rows because a recycled view may still carry one
        // from a local row.
        settings.setOnClickListener(!local ? null : v -> {
            Intent intent = new Intent(context, Modals.Modal_add_local_cal.class);
            try {
                // An id that is not an int skips the whole launch, while a colour or visibility
                // that fails to parse only drops that extra.
                intent.putExtra("CALENDAR_ID", Integer.parseInt(calendarIds[position]));
                putIntExtraIfNumeric(intent, "CALENDAR_COLOR", colors[position]);
                intent.putExtra("CALENDAR_NAME", displayNames[position]);
                putIntExtraIfNumeric(intent, "CALENDAR_VISIBLE", visibilities[position]);
                activity.startActivityForResult(intent, 1);
            } catch (NumberFormatException e) {
            }
        });
        return view;
    }

    private static void putIntExtraIfNumeric(Intent intent, String key, String value) {
        try {
            intent.putExtra(key, Integer.parseInt(value));
        } catch (NumberFormatException e) {
        }
    }
}
