/*
 * Supplies list rows for events, one row per index into a set of parallel lists held in
 * package-visible fields. getView inflates a fresh row and reads every list at that index. It then
 * styles the row: all-day sizing, strikethrough and hide marks, a source-dependent icon, colors,
 * duration, text direction, striping and dimming. Each row's menu button sends its event values to
 * one shared EventPopupMenu through EventMenuClickListener. When the menu invokes its handler,
 * EventRefreshListener calls refreshAfterMenu, which saves MainActivity's list state or recreates
 * the activity.
 */
package laboratory27.sectograph;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import app.calendar.util.CalendarUtils;
import app.prefs.AppPrefs;
import app.prefs.EventQuery;
import eventmenu.EventPopupMenu;
import prox.lab.calclock.R;

public class EventListAdapter extends BaseAdapter {

    Context context;
    Activity activity;
    private LayoutInflater inflater;
    private Handler handler;

    /**
     * These lists are indexed by row position. getView reads index i from every one, but getCount
     * uses titles alone, so every list must hold at least as many entries as titles.
     */
    List titles;
    List dates;
    List durations;
    List sources;
    List calendarColors;
    List eventIds;
    List iconColors;
    List allDayFlags;
    List hiddenFlags;
    List separatorFlags;
    List startTimes;
    List endTimes;
    List statuses;
    List flags;

    /**
     * The reference time passed to EventQuery in getView; any exception while building that query
     * is caught, and the row keeps its own all-day flag.
     */
    Long currentTime;

    /**
     * These pixel sizes are computed once from dp values through CalendarUtils, and only all-day
     * rows use them.
     */
    int iconSize;
    int iconPadding;
    int iconMargin;

    private EventPopupMenu eventMenu;

    public EventListAdapter(Context c, Activity a) {
        inflater = (LayoutInflater.from(c));
        context = c;
        activity = a;

        handler = new Handler();

        iconSize = (int) CalendarUtils.dpToPx(32, context);
        iconPadding = (int) CalendarUtils.dpToPx(21, context);
        iconMargin = (int) CalendarUtils.dpToPx(4, context);

        // One popup is shared by every row, and its handler routes menu actions back to
        // refreshAfterMenu.
        eventMenu = new EventPopupMenu(a, new EventRefreshListener(this));
    }

    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call, and the passed-in view is replaced.
        view = inflater.inflate(R.layout.item_main_listview, null);

        String title = (String) titles.get(i);
        // These entries are unboxed, so a null in allDayFlags, hiddenFlags, separatorFlags,
        // startTimes or endTimes throws. iconColors, calendarColors and flags may hold null.
        boolean isAllDay = (boolean) allDayFlags.get(i);
        final String date = (String) dates.get(i);
        final String src = (String) sources.get(i);
        final Integer eventId = (Integer) eventIds.get(i);
        final Integer color = (Integer) iconColors.get(i);
        final Integer calColor = (Integer) calendarColors.get(i);
        final String duration = (String) durations.get(i);
        final boolean isHidden = (boolean) hiddenFlags.get(i);
        final boolean hasSeparator = (boolean) separatorFlags.get(i);
        final long start = (long) startTimes.get(i);
        final long end = (long) endTimes.get(i);
        final String status = (String) statuses.get(i);
        final Boolean flag = (Boolean) flags.get(i);

        final LinearLayout body = (LinearLayout) view.findViewById(R.id.list_item_body);
        RelativeLayout iconBlock = (RelativeLayout) view.findViewById(R.id.event_icon_block);
        FrameLayout calColorBody = (FrameLayout) view.findViewById(R.id.cal_color_body);
        ImageView calColorImageView = (ImageView) view.findViewById(R.id.cal_color);

        TextView itemTitle = (TextView) view.findViewById(R.id.list_teatle);
        TextView itemIconTitle = (TextView) view.findViewById(R.id.itemIconText);
        ImageView itemImage = (ImageView) view.findViewById(R.id.outlookItemIcon);
        ImageView itemIcon = (ImageView) view.findViewById(R.id.itemIconBackground);

        ImageView hideMark = (ImageView) view.findViewById(R.id.event_hide_icon);


        final TextView durationTextView = (TextView) view.findViewById(R.id.event_duration);


        TextView dateTextView = (TextView) view.findViewById(R.id.list_date);

        LinearLayout eventMenuBtn = (LinearLayout) view.findViewById(R.id.list_item_event_menu_btn);
        // The listener captures this row's values at bind time, so the menu acts on the event
        // drawn in this row.
        eventMenuBtn.setOnClickListener(
            new EventMenuClickListener(this,
                eventMenuBtn,
                src,
                start,
                end,
                status,
                eventId,
                flag));
        // Closes any popup left open whenever a row is rebuilt.
        eventMenu.dismiss();

        try {
            EventQuery q = new EventQuery(this.context, this.currentTime, 0, 0, 100);
            long upperTimeBorder = q.upperTimeBorder;
            long lowerTimeBorder = q.lowerTimeBorder;
            // A row is forced to all-day when start is before upperTimeBorder and end is after
            // lowerTimeBorder. For example, with lower 50 and upper 100, start 60 and end 70 give
            // 60<100 and 70>50, so the row becomes all-day.
            if (start < upperTimeBorder && end > lowerTimeBorder)
                isAllDay = true;
        } catch (Exception e) {
        }


        // All-day rows get a square iconSize icon block and no margin around the calendar-color
        // frame. They also get a left padding of iconPadding with iconMargin above and below.
        if (isAllDay) {
            iconBlock.getLayoutParams().height = iconSize;
            iconBlock.getLayoutParams().width = iconSize;

            ((ViewGroup.MarginLayoutParams) calColorBody.getLayoutParams())
                .setMargins(0, 0, 0, 0);


            body.setPadding(iconPadding, iconMargin, 0, iconMargin);
        }

        // A null title becomes empty. An empty title puts the date in the title view, and its icon
        // letter comes out empty.
        if (title == null || title.isEmpty()) title = "";
        if (!title.equals("")) {
            // status must be non-null, because equals is called on it. A status of "crossed"
            // strikes the title through, but only when a title exists.
            if (status.equals("crossed")) {
                itemTitle.setPaintFlags(itemTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            itemTitle.setText(title);
        } else {
            itemTitle.setText(date);
        }

        // Only "hidden" shows the hide mark; other values leave it as the layout set it.
        if (status.equals("hidden")) {
            hideMark.setVisibility(View.VISIBLE);
        }

        dateTextView.setText(date);

        // Null and zero both mean "no color", leaving the icon with the layout's tint.
        if (color != null && color != 0) {
            itemIcon.setColorFilter(color);
        }

        itemIconTitle.setText(firstCharacter(title));

        try {
            // A source starting with "O" shows the image icon and hides the letter and the
            // calendar color; any other source shows those two instead. A null source throws
            // inside the try, so all three keep their layout visibility.
            if (src.startsWith("O")) {
                itemImage.setVisibility(View.VISIBLE);
                itemIconTitle.setVisibility(View.INVISIBLE);
                calColorBody.setVisibility(View.GONE);
            } else {
                itemImage.setVisibility(View.INVISIBLE);
                itemIconTitle.setVisibility(View.VISIBLE);
                calColorBody.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        if (calColor != null && calColor != 0) {
            calColorImageView.setColorFilter(calColor);
        }

        if (duration != null) {
            durationTextView.setText(duration);
        }
        // A null or empty duration hides the view, so it takes no space.
        if (duration == null || duration.equals("")) {

            durationTextView.setVisibility(View.GONE);
        } else {

            durationTextView.setVisibility(View.VISIBLE);
        }

        LinearLayout textLayout = (LinearLayout) view.findViewById(R.id.date_line);
        // Text aligns right under a right-to-left layout direction and left otherwise.
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            textLayout.setGravity(Gravity.RIGHT);
            itemTitle.setGravity(Gravity.RIGHT);
        } else {
            textLayout.setGravity(Gravity.LEFT);
            itemTitle.setGravity(Gravity.LEFT);
        }

        if (AppPrefs.isEventListStriped(context)) {
            // Odd rows are striped and even rows are transparent; for example, row 3 gives 3%2=1
            // and gets the stripe, while row 4 does not.
            view.setBackgroundColor(i % 2 != 0 ? ThemeClass.colorBackground2 : Color.TRANSPARENT);
        }

        // This runs after striping, so the highlight replaces the stripe. All-day rows, including
        // those forced all-day above, are never highlighted.
        if (isHidden && AppPrefs.isCurrentEventsListed(context) && !isAllDay) {
            view.setBackgroundColor(ThemeClass.colorBackgroundCurrentEvent);
        }


        // Rows marked with a separator are dimmed to 30% opacity, with the separator view at 70%.
        if (hasSeparator == true) {
            try {

                View separatorView = view.findViewById(R.id.separator);
                body.setAlpha(0.3f);
                separatorView.setAlpha(0.7f);
            } catch (Exception e) {
            }

        }

        return view;

    }

    /**
     * EventMenuClickListener calls this. The view argument is unused, and the row's values go
     * straight to the shared popup, anchored at menuLayout.
     */
    public static void onEventMenuClicked(EventListAdapter adapter,
                                          final LinearLayout menuLayout,
                                          final String source,
                                          final long start,
                                          final long end,
                                          final String status,
                                          final Integer eventId,
                                          final Boolean completedTasks, View view) {
        adapter.eventMenu.showMenu(menuLayout, source, start, end, status, eventId, completedTasks);
    }

    public static void refreshAfterMenu(EventListAdapter adapter) {
        adapter.restartActivity();
    }

    /**
     * Returns the first user-visible character, keeping both halves of a surrogate pair. For
     * example, "abc" gives "a" and an emoji first gives two chars. "" makes substring throw, and
     * null throws too; both give "".
     */
    public static String firstCharacter(String s) {
        try {
            if (s.length() > 1 &&
                Character.isSurrogatePair(s.charAt(0), s.charAt(1)))
                return s.substring(0, 2);

            return s.substring(0, 1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Refreshes the main list when the context is a MainActivity. If the cast or the call throws, it
     * recreates the stored activity instead, and any failure there is ignored.
     */
    private void restartActivity() {
        try {
            ((MainActivity) context).refreshEvents(false);
        } catch (Exception e) {
            try {
                activity.recreate();
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Returns the position itself rather than a row object, as getItemId does.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
