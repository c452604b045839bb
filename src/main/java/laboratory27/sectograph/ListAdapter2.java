/*
 * Lists calendars for selection from the parallel arrays names, accounts, colors, ids and visible,
 * all indexed by row position and assigned by the caller before use. Each row shows the calendar
 * name, its account or an offline label for phone calendars, an Outlook icon where it applies, and
 * a colour dot. The row background marks whether the calendar id is in the saved "Calendars"
 * string set. The two-argument constructor also enables a settings button on local calendars,
 * which opens an editing screen for a result.
 */
package laboratory27.sectograph;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

class ListAdapter2 extends BaseAdapter {
    Context context;
    /**
     * Preference key of the string set holding the ids of the selected calendars.
     */
    String pref_calendar_sets = "Calendars";
    Activity activity_context;
    private LayoutInflater mLayoutInflater;
    /**
     * True only through the two-argument constructor; it gates the edit button on local calendar
     * rows.
     */
    boolean need_show_edit_local_calendars = false;

    String[] names;
    String[] accounts;
    String[] colors;
    String[] owner;
    String[] ids;
    String[] visible;

    public ListAdapter2(Context context) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.need_show_edit_local_calendars = false;
        Utils.setTheme(this.context);
    }

    public ListAdapter2(Context context, Activity context_activity) {
        this.context = context;
        this.activity_context = context_activity;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.need_show_edit_local_calendars = true;
        Utils.setTheme(this.context);
    }

    @Override
    public int getCount() {
        // names fixes the row count, and every other array is read at the same index, so each must
        // be at least as long.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int final_position, View convertView, ViewGroup parent) {
        // A new row is inflated per call, so every visibility and colour set below starts from the
        // layout's defaults.
        View rowView = mLayoutInflater.inflate(R.layout.list_item_calendars, null);

        // NAMES
        TextView name_t = (TextView) rowView.findViewById(R.id.list_teatle);
        Boolean local_cal = false;
        // Both account labels count as on-device calendars for the icon and label, but only "Local
        // calendar" can be edited.
        if ("My calendar".equals(accounts[final_position]) || "Local calendar".equals(accounts[final_position])) {
            local_cal = true;
        }
        boolean local_cal_x = false;
        if ("Local calendar".equals(accounts[final_position])) {
            local_cal_x = true;
        }

        if (names[final_position] != null) {
            name_t.setText(names[final_position]);

            name_t.setTextColor(ThemeClass.colorText);
        }

        // ACCOUNTS
        if (accounts[final_position] != null) {
            TextView acc_t = (TextView) rowView.findViewById(R.id.list_date);
            acc_t.setText(accounts[final_position]);
            acc_t.setTextColor(ThemeClass.colorText2);

            if (local_cal) {
                ImageView icon = (ImageView) rowView.findViewById(R.id.itemIcon);
                icon.setImageResource(R.drawable.ic_smartphone_black_24dp);
                acc_t.setText("Offline phone calendar");
            }

            RelativeLayout local_cal_settings = (RelativeLayout) rowView.findViewById(R.id.local_cal_settings);
            // Needs both an editable local calendar and the constructor that enables editing.
            if (local_cal_x && need_show_edit_local_calendars) {
                local_cal_settings.setVisibility(View.VISIBLE);
                local_cal_settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, laboratory27.sectograph.ModalsActivities.Modals.Modal_add_local_cal.class);
                        try {
                            if (ids[final_position] != null) {
                                // A parse failure on id is swallowed, and then no screen opens; a
                                // colour or visible that does not parse is left out for the modal's default.
                                intent.putExtra("CALENDAR_ID", Integer.parseInt(ids[final_position]));
                                try { intent.putExtra("CALENDAR_COLOR", Integer.parseInt(colors[final_position])); } catch (NumberFormatException e) { }
                                intent.putExtra("CALENDAR_NAME", names[final_position]);
                                try { intent.putExtra("CALENDAR_VISIBLE", Integer.parseInt(visible[final_position])); } catch (NumberFormatException e) { }

                                // Request code 1 identifies the result; without an activity,
                                // nothing opens.
                                if (activity_context != null)
                                    activity_context.startActivityForResult(intent, 1);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            // An indexOf above 0 matches "Outlook" anywhere in the name except at its very start.
            if (names[final_position] != null && names[final_position].indexOf("Outlook") > 0) {
                ImageView icon = (ImageView) rowView.findViewById(R.id.itemIcon);
                icon.setImageResource(R.drawable.ic_outlook_icon);
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_outlook_enable", true) ) {
                    name_t.setPaintFlags(name_t.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

        }

        // ID
        if (accounts[final_position] != null) {
            ((TextView) rowView.findViewById(R.id.cal_id)).setText(ids[final_position]);
        }

        // COLOR
        ImageView color = (ImageView) rowView.findViewById(R.id.cal_color_dot);
        try {
            // Colours are stored as decimal strings; a missing or unparsable value leaves the
            // dot's default tint.
            Integer color_i = Integer.parseInt(colors[final_position]);
            if (color_i != 0 && color_i != null) {
                color.setColorFilter(0xFF000000 + color_i);
            }
        } catch (Exception e) {
        }

        // BACKGROUND
        // if it's not in pref_arrayList - background, check
        Set<String> calendars = PreferenceManager.getDefaultSharedPreferences(context).getStringSet(pref_calendar_sets, null);
        // Without a saved set, nothing is marked and the row keeps the layout background.
        if (calendars != null) {
            // Create a new ArrayList
            String id = (String) ((TextView) rowView.findViewById(R.id.cal_id)).getText();
            if (new ArrayList<>(calendars).contains(String.valueOf(id))) {
                rowView.setBackgroundColor(ThemeClass.colorBackground);
                View color_i = rowView.findViewById(R.id.cal_color);
                color_i.setVisibility(View.VISIBLE);
            } else {
                rowView.setBackgroundColor(ThemeClass.colorBackground2);
                View color_i = rowView.findViewById(R.id.cal_color);
                color_i.setVisibility(View.INVISIBLE);
            }
        }

        return rowView;
    }
}
