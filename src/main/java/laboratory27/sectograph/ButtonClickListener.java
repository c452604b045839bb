/*
 * Each button gets its own instance with a kind. onClick may first open the hour-mode info for
 * kinds 5 and 6. It then acts either on MainActivity's static selected event and time offset or on
 * WidgetPrefs, and redraws.
 */
package laboratory27.sectograph;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import app.watchface.WidgetPrefs;
import app.widget.WidgetUtils;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.DatePicker.CalendarPage;
import laboratory27.sectograph.ModalsActivities.InfoModals;

/** MainActivity's buttons by kind: 0 clear the shown event, 1 calendar viewer, 2 date picker, 3/4 next/previous day,
 *  5 12/24 switch, 6 next hour span (both first open the hour-mode info until it is told not to show again),
 *  7/8 clock forward/back, 9 full day, 10 reset time. */
public final class ButtonClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int kind;

    public ButtonClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MainActivity a = activity;
        // The info modal opens on top while the click still takes effect. It stops appearing once
        // that pref is true.
        if ((kind == 5 || kind == 6) && !WidgetUtils.getBoolPref(a.context, "PREF_MODAL_IS_OPEN_Modal_hourmode_info", false))
            a.startActivity(new Intent(a, InfoModals.Modal_hourmode_info.class));
        switch (kind) {
            case 0:
                MainActivity.selectedEvent = new SEvent();
                // Redraws the dial and seekbar at the current offset, now without a selected
                // event.
                a.updateClockImage(MainActivity.timeOffsetMillis);
                a.updateSeekbar();
                return;
            case 1:
                a.startActivity(new Intent(a, ClMainActivity.class));
                return;
            case 2:
                // The date picker's reply comes back under request code 502.
                a.startActivityForResult(new Intent(a, CalendarPage.class), 502);
                return;
            case 3:
                shift(86_400_000L);
                return;
            case 4:
                shift(-86_400_000L);
                return;
            case 5:
                // Toggles between 12 and 24; any other mode, such as one reached through kind 6,
                // becomes 12.
                WidgetPrefs.hourMode(a.context, WidgetPrefs.hourMode(a.context) == 12 ? 24 : 12);
                a.refreshAll();
                return;
            case 6: {
                // Steps to the next entry of HOURS_DESC and wraps at the end. A mode not in the
                // list gives index -1, so it starts at the first entry.
                int index = Arrays.asList(WidgetPrefs.HOURS_DESC).indexOf(WidgetPrefs.hourMode(a.context));
                WidgetPrefs.hourMode(a.context, WidgetPrefs.HOURS_DESC[(index + 1) % WidgetPrefs.HOURS_DESC.length]);
                a.refreshAll();
                return;
            }
            case 7:
                shift(3_600_000L);
                return;
            case 8:
                shift(-3_600_000L);
                return;
            case 9:
                WidgetPrefs.isActivityFullDay(a.context, !WidgetPrefs.isActivityFullDay(a.context));
                a.refreshAll();
                return;
            default:
                // Every kind not handled above, kind 10 included, resets the offset here.
                MainActivity.timeOffsetMillis = 0;
                a.applyResetOffset();
                a.refreshAll();
        }
    }

    /**
     * Adds to the shared offset, so clicks accumulate. For example, two next-day clicks and one
     * hour back give 47 hours.
     */
    public final void shift(long millis) {
        MainActivity.timeOffsetMillis += millis;
        activity.applyResetOffset();
        activity.refreshAll();
    }
}
