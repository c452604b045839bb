/*
 * Builds the rows of an event list from parallel arrays that the caller fills before the list is
 * shown, one index per event. getView reads each array at the row's position and falls back to a
 * default when an array is null or too short. It draws filtered events as an empty row layout and
 * wires each row's menu button to showPopupWindow. The popup writes a new event style through
 * Utils.event_style, then asks the hosting MainActivity to refresh, or recreates the activity when
 * the context is not one. One static popup is shared by all adapters, and each getView call
 * dismisses it.
 */
package laboratory27.sectograph;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.preference.PreferenceManager;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ListAdapter extends BaseAdapter {
    /**
     * Parallel per-event arrays indexed by list position. eventNames sets the row count, so it
     * must be assigned before the adapter is attached; the others may be shorter or null.
     */
    Integer[] calColor;
    String[] eventNames;
    String[] allDayFlag;
    String[] eventIds;
    String[] eventBetween;
    private LayoutInflater mLayoutInflater;
    String[] eventTimes;
    Integer[] eveColor;
    String[] eventStyle;
    boolean[] isOld;
    boolean[] isCurrent;
    String[] beginUnix;
    Context context;
    Activity context_activity;
    /**
     * Static so that the menu opened from any row can be closed when rows are rebuilt, and so that
     * each new menu replaces the last one shown.
     */
    static PopupMenu popup;

    /**
     * Both contexts are kept: context drives inflation, preferences and the refresh cast, while
     * context_activity is used only for the recreate() fallback.
     */
    public ListAdapter(Context context, Activity context_activity) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.context_activity = context_activity;
    }

    /**
     * Returns the first character of the string, keeping a surrogate pair together.
     */
    public static String one_char(String str) {
        // Stays empty when str is null or empty, because the thrown exception is swallowed. For a
        // name starting with an emoji, the two surrogate chars are returned together.
        String trn = "";
        try {
            if (str.length() > 1 && Character.isSurrogatePair(str.charAt(0), str.charAt(1))) {
                trn = str.substring(0, 2);
            } else {
                trn = str.substring(0, 1);
            }
        } catch (Exception e) {

        }
        return trn;
    }

    private void refreshActivityListAndWidget() {
        // Casting a context that is not a MainActivity throws ClassCastException, which routes to
        // recreating the activity instead; failures there are ignored.
        try {
            ((MainActivity) context).refreshAll();
        } catch (Exception e) {
            try {
                context_activity.recreate();
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public int getCount() {
        // Counts every entry, including ones later drawn as empty rows, so positions stay aligned
        // with all the arrays.
        return eventNames.length;
    }

    @Override
    public Object getItem(int position) {
        // The position itself is the item, so callers get indexes, not event data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getString(int position) {
        // For example, name "Meeting" with time "10:00" gives "Meeting (10:00)"; with no time at
        // that index, the parentheses are empty.
        return eventNames[position] + " (" + (position < eventTimes.length ? eventTimes[position] : "") + ")";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView;

        // Settings are read on every call, so a changed preference shows up on the next redraw
        // without rebuilding the adapter.
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        // all-day events
        boolean all_day_in_list = sPref.getBoolean("main_PREF_all_day_in_list", true);
        boolean hidden_in_list = sPref.getBoolean("main_PREF_hidden_events_in_list", true);

        // dismiss any open popup menu
        try {
            // Redrawing rows detaches the anchor of an open menu, so the menu is closed first.
            if (popup != null)
                popup.dismiss();
        } catch (Exception e) {

        }

        // Defaults kept when an array is null or shorter than the position; each per-field try
        // block below falls back to them.
        String event_name = "";
        String event_allDay = "";
        String event_time = "";
        String event_id = "";
        Integer event_color = 0;
        Integer cal_color = 0;
        String eventBetween = "";
        boolean isCurrent = false;
        boolean isOld = false;
        String beginUnix = "";
        String eventStyle = "";

        try {
            event_name = eventNames[position];
        } catch (Exception e) {

        }
        try {
            event_allDay = allDayFlag[position];
        } catch (Exception e) {

        }
        try {
            event_time = eventTimes[position];
        } catch (Exception e) {

        }
        try {
            event_id = eventIds[position];
        } catch (Exception e) {

        }
        try {
            event_color = eveColor[position];
        } catch (Exception e) {

        }
        try {
            cal_color = calColor[position];
        } catch (Exception e) {

        }
        try {
            eventBetween = this.eventBetween[position];
        } catch (Exception e) {

        }

        try {
            isCurrent = this.isCurrent[position];
        } catch (Exception e) {

        }
        try {
            isOld = this.isOld[position];
        } catch (Exception e) {

        }
        try {
            beginUnix = this.beginUnix[position];
        } catch (Exception e) {

        }
        try {
            eventStyle = this.eventStyle[position];
        } catch (Exception e) {

        }

        // Turns a null name into an empty one so the equals checks below cannot throw.
        if (event_name == null || event_name.isEmpty())
            event_name = "";

        // skip "__DELL__" entries, all-day events if disabled and hidden events if disabled
        if (!event_name.equals("__DELL__") && (all_day_in_list || !event_allDay.equals("1")) && (!eventStyle.equals("hidden") || hidden_in_list)) {
            // convertView is not reused, and every row is inflated fresh because filtered rows use
            // a different layout. A filtered event still takes its position and is shown with the
            // list_null layout.
            rowView = mLayoutInflater.inflate(R.layout.list_item, null);

            // An unnamed event shows its time as the title as well as in the date line.
            if (!event_name.equals("")) {
                TextView date = rowView.findViewById(R.id.list_teatle);

                if (eventStyle.equals("crossed"))
                    date.setPaintFlags(date.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                date.setText(event_name);
            } else
                ((TextView) rowView.findViewById(R.id.list_teatle)).setText(event_time);

            // The icon keeps its layout visibility unless the style is hidden. Rows are never
            // reused, so it never needs resetting.
            ImageView hidden_icon = rowView.findViewById(R.id.event_hide_icon);
            if (eventStyle.equals("hidden"))
                hidden_icon.setVisibility(View.VISIBLE);

            ((TextView) rowView.findViewById(R.id.list_date)).setText(event_time);

            // ICON_BACKGROUND (event color)
            ImageView itemIconBackground = rowView.findViewById(R.id.itemIconBackground);
            try {
                if (event_color != 0 && event_color != null) {
                    // Adding 0xFF000000 sets full alpha on an RGB value, for example 0x336699
                    // becomes 0xFF336699. A stored 0 leaves the layout's default tint.
                    itemIconBackground.setColorFilter(0xFF000000 + event_color);
                }
            } catch (Exception e) {
            }

            // ICON (first letter or image)
            TextView itemIconText = rowView.findViewById(R.id.itemIconText);
            ImageView itemIcon = rowView.findViewById(R.id.itemIcon);
            itemIconText.setText(one_char(event_name));

            FrameLayout cal_color_body = rowView.findViewById(R.id.cal_color_body);

            // ids starting with "O" show the image icon
            try {
                // An empty id makes substring throw, and the catch leaves the icon views as the
                // layout defines them.
                if (event_id.substring(0, 1).equals("O")) {
                    itemIcon.setVisibility(View.VISIBLE);
                    itemIconText.setVisibility(View.INVISIBLE);
                    cal_color_body.setVisibility(View.GONE);
                } else {
                    itemIcon.setVisibility(View.INVISIBLE);
                    itemIconText.setVisibility(View.VISIBLE);
                    cal_color_body.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }

            // COLOR
            ImageView color = rowView.findViewById(R.id.cal_color);

            try {
                // Same full-alpha conversion as the event colour, applied to the calendar colour
                // dot.
                if (cal_color != 0 && cal_color != null) {
                    color.setColorFilter(0xFF000000 + cal_color);
                }
            } catch (Exception e) {
            }

            // DURATION
            TextView duration = rowView.findViewById(R.id.event_duration);
            if (eventBetween != null)
                duration.setText(eventBetween);

            // The duration line collapses when it has no text, so it takes no space.
            if (eventBetween == null || eventBetween.equals(""))
                duration.setVisibility(View.GONE);
            else
                duration.setVisibility(View.VISIBLE);

            // RTL alignment
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                TextView event_icon_text = rowView.findViewById(R.id.list_teatle);
                LinearLayout date_line = rowView.findViewById(R.id.date_line);

                // The title and date line follow the layout direction, so right-to-left locales
                // align them to the right.
                if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    date_line.setGravity(Gravity.RIGHT);
                    event_icon_text.setGravity(Gravity.RIGHT);
                } else {
                    date_line.setGravity(Gravity.LEFT);
                    event_icon_text.setGravity(Gravity.LEFT);
                }
            }

            // MENU BUTTON
            final LinearLayout list_item_event_menu_btn = rowView.findViewById(R.id.list_item_event_menu_btn);
            // Values are copied into finals so the click listener keeps this row's data.
            // event_color becomes its decimal string, for example 0 becomes "0".
            final String finalEvent_color = String.valueOf(event_color);
            final String finalEvent_id = event_id;
            final String finalBegin_unix = beginUnix;
            final String finalEvent_style = eventStyle;
            list_item_event_menu_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindow(list_item_event_menu_btn, context, finalEvent_id, finalBegin_unix, finalEvent_style, finalEvent_color);
                }
            });

        } else {
            rowView = mLayoutInflater.inflate(R.layout.list_null, null);
        }

        // striped background if enabled in settings
        if (sPref.getBoolean("PREF_eventlist_striped", true)) {
            // Alternates by position: even rows are transparent and odd rows get the second
            // background colour. Empty list_null rows count too, so stripes follow positions
            // rather than visible events.
            if (position % 2 == 0)
                rowView.setBackgroundColor(Color.TRANSPARENT);
            else
                rowView.setBackgroundColor(ThemeClass.colorBackground2);
        }

        // if set in settings
        Boolean preference_of_current = sPref.getBoolean("PREF_eventlist_currents", true);
        try {
            // Runs after striping, so a current event's colour replaces the stripe.
            if (isCurrent && preference_of_current) {
                rowView.setBackgroundColor(ThemeClass.colorBackgroundCurrentEvent);
            }
        } catch (Exception e) {
        }

        // dim past events
        try {
            // Fades the body to 30% and the separator to 70% opacity.
            if (isOld) {
                LinearLayout body = rowView.findViewById(R.id.list_item_body);
                View separator = rowView.findViewById(R.id.separator);
                body.setAlpha(0.3f);
                separator.setAlpha(0.7f);
            }
        } catch (Exception e) {
        }

        return rowView;
    }

    /**
     * Builds a themed menu anchored to the row's button and stores it in the static popup so that
     * later getView calls can close it. The event's id, start time, style and colour arrive as
     * strings captured from the row.
     */
    void showPopupWindow(View v, Context context, final String event_id_final, final String begin_unix_final,
                         final String event_style_final, final String event_color_final) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean demo_mode = sPref.getBoolean("demo_mode", false);

        // apply style
        int style;
        // The theme name selects the popup style; any theme other than black uses the light style.
        if (ThemeClass.get_theme_name(this.context).equals("black"))
            style = R.style.popup_list_item_event_BT; // for black theme
        else
            style = R.style.popup_list_item_event; // for white theme

        Context wrapper = new ContextThemeWrapper(context, style);
        popup = new PopupMenu(wrapper, v);

        // to display icons
        try {
            // Searches PopupMenu's declared fields for mPopup and calls setForceShowIcon on it
            // through reflection. If the field or the method is absent, the menu shows without
            // icons.
            for (Field field : popup.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
        }

        popup.getMenuInflater().inflate(R.menu.list_item_event_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Items 2 to 4 write a style for this occurrence, keyed by event id and start
                // time, then call refreshActivityListAndWidget so the rows are redrawn with it.
                switch (item.getItemId()) {
                    case R.id.event_config_1:
                        // Opens the colour and style picker with all four values as string extras.
                        Intent intent = new Intent(ListAdapter.this.context, laboratory27.sectograph.ColorStyleEventPicker.ColorStyleEventPickerModal.class);
                        intent.putExtra("event_id", event_id_final);
                        intent.putExtra("event_begin_unix", begin_unix_final);
                        intent.putExtra("event_style", event_style_final);
                        intent.putExtra("event_color", event_color_final);
                        ListAdapter.this.context.startActivity(intent);
                        return true;

                    // crossed
                    case R.id.event_config_2:
                        Utils.event_style(event_id_final, begin_unix_final, "write", "crossed", ListAdapter.this.context);
                        refreshActivityListAndWidget();
                        return true;

                    // hidden
                    case R.id.event_config_3:
                        Utils.event_style(event_id_final, begin_unix_final, "write", "hidden", ListAdapter.this.context);
                        refreshActivityListAndWidget();
                        return true;

                    //normal view
                    case R.id.event_config_4:
                        Utils.event_style(event_id_final, begin_unix_final, "write", "", ListAdapter.this.context);
                        refreshActivityListAndWidget();
                        return true;

                    default:
                        return false;
                }
            }
        });
        popup.setGravity(Gravity.RIGHT);

        // disable the option already applied
        if (event_style_final.equals("crossed"))
            popup.getMenu().findItem(R.id.event_config_2).setEnabled(false);
        if (event_style_final.equals("hidden"))
            popup.getMenu().findItem(R.id.event_config_3).setEnabled(false);
        if (event_style_final.equals("")) // already empty
            popup.getMenu().findItem(R.id.event_config_4).setEnabled(false);

        // demo mode
        if (demo_mode)
            popup.getMenu().findItem(R.id.event_config_1).setEnabled(false);


        // Shown only after the items are enabled or disabled, so the first display already has the
        // right state.
        popup.show();
    }

    /**
     * Cuts the string to the given length, reduced by one for each non-ASCII char.
     */
    public String trim(String str, int trim) {
        // Starts from the requested length and subtracts one for each char at or above 0x80. So
        // "abc" with trim 2 gives "ab", while "äbc" with trim 3 gives "äb".
        int charAt = trim;

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) >= 0x0080) {
                charAt--;
            }
        }
        // Kept within the bounds of str, so a negative result gives "" and a result longer than
        // str gives the whole string, for example with trim 10 on a 4-char string.
        charAt = Math.max(0, Math.min(charAt, str.length()));
        return str.substring(0, charAt);
    }
}
