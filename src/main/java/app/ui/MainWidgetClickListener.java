/*
 * Click handler for the main widget menu modal, with mode choosing the action. It can toggle the
 * widget's full-day setting, showing a one-time hint snackbar the first time it is turned on. It
 * can open the calendar-set or reconfigure screen for this widget id, or cycle the visible-hours
 * mode for pro users. It can also open the info, settings or main screen. The default builds an
 * intent from a Span that starts at the top of the current hour and starts it when one is
 * produced. Several branches close with overridePendingTransition(0, 0), so the modal disappears
 * without animation.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.e0_2;

import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import app.widget.WidgetUtils;
import app.watchface.WidgetPrefs;
import app.util.ActivityHelper;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.Pro.ProLending;
import laboratory27.sectograph.SettingsActivitys.SettingsActivity;
import laboratory27.sectograph.WidgetDataRefresher;
import com.google.android.material.snackbar.Snackbar;
import util.Span;

import prox.lab.calclock.R;

public final class MainWidgetClickListener implements View.OnClickListener {

    public final int mode;
    public final Modals.Modal_main_widget modal;

    public MainWidgetClickListener(Modals.Modal_main_widget modal, int mode) {
        super();
        this.mode = mode;
        this.modal = modal;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
                int i_fulldaycal = Modals.Modal_main_widget.state;

                // Inverts the stored value, so true becomes false and false becomes true. The
                // one-element array carries the new value into the setter overload.
                Boolean[] fullDayVal = new Boolean[]{WidgetPrefs.isWidgetFullDay(modal, modal.widgetId) ? false : true};
                WidgetPrefs.isWidgetFullDay(modal, modal.widgetId, fullDayVal);
                modal.fullDaySwitch.setChecked(fullDayVal[0]);
                // Only this widget id is refreshed.
                WidgetDataRefresher.getInstance(modal).updateWidgets(false, modal.widgetId);

                // The hint shows only when turning on and only while the shown flag is false. The
                // flag is set before showing, so the hint appears once.
                if (fullDayVal[0] && !WidgetUtils.getOrSetBoolPref(modal, "PREF_HOME_WIDGET_FULL_CALENDAR_DAY_HINT_SHOWN", false, new Boolean[]{null})) {
                    WidgetUtils.putBoolPref(modal, "PREF_HOME_WIDGET_FULL_CALENDAR_DAY_HINT_SHOWN", false, Boolean.TRUE);
                    // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the hint stays until its
                    // action is pressed.
                    final Snackbar info = Snackbar.make(modal.findViewById(R.id.widget_mainmenu_container), modal.getText(R.string.activity_full_calendar_day_snackbar), -2);
                    ((SnackbarContentLayout) ((android.view.ViewGroup) info.getView()).getChildAt(0)).getMessageView().setMaxLines(10);
                    // The action listener does nothing itself; Snackbar dismisses when its action
                    // is clicked.
                    info.setAction(R.string.info_modal_google_sync_okbtn, new NoOpClickListener(0));
                    info.show();
                }
                return;
            case 1:
                int i_calendar_set = Modals.Modal_main_widget.state;
                Intent intent = new Intent(modal, Modals.Modal_main_widget__calendar_set.class);
                // WIDGET_ID tells the calendar-set modal which widget it edits.
                intent.putExtra("WIDGET_ID", modal.widgetId);
                modal.startActivity(intent);
                return;
            case 2:
                int i_reconfigure = Modals.Modal_main_widget.state;
                // The explicit class name plus EXTRA_APPWIDGET_ID reopens configuration for this
                // same widget.
                Intent intent2 = new Intent("laboratory27.sectograph.action.HOME_WIDGET_RECONFIGURE")
                        .setClassName(modal, "laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity")
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, modal.widgetId);
                modal.startActivity(intent2);
                modal.finish();
                modal.overridePendingTransition(0, 0);
                return;
            case 3:
                int i_long_circle = Modals.Modal_main_widget.state;
                modal.finish();
                modal.overridePendingTransition(0, 0);
                return;
            case 4:
                int i__change_visible_hours = Modals.Modal_main_widget.state;

                // Non-pro users are sent to ProLending instead, and the modal closes.
                if (ActivityHelper.isPro(modal)) {
                    Integer[] validHours = WidgetPrefs.VALID_HOURS;
                    int currentModeHourVal = WidgetPrefs.widgetHourMode(modal, modal.widgetId);
                    int setvalpos = Arrays.asList(validHours).indexOf(currentModeHourVal);
                    int finalval;
                    // cycle to the next mode, wrapping back to the first one
                    if ((setvalpos + 1) >= 6 || setvalpos < 0) {
                        finalval = validHours[0];
                    } else {
                        finalval = validHours[setvalpos + 1];
                    }
                    WidgetPrefs.widgetHourMode(modal, modal.widgetId, finalval);

                    WidgetDataRefresher.getInstance(modal).updateWidgets(false, modal.widgetId);
                    // Reads the value back from preferences, so the label and showHourMode show
                    // what was stored.
                    final int i = WidgetPrefs.widgetHourMode(modal, modal.widgetId);
                    CharSequence charSequence = String.valueOf(i);
                    modal.hoursText.setText(charSequence);
                    modal.showHourMode(i);
                } else {
                    modal.startActivity(new Intent(modal, ProLending.class));
                    modal.finish();
                    modal.overridePendingTransition(0, 0);
                }
                return;
            case 5:
                int i__button_area_tip = Modals.Modal_main_widget.state;
                modal.startActivity(new Intent(modal, Modals.Modal_widget_button_area_info.class));
                modal.finish();
                modal.overridePendingTransition(0, 0);
                return;
            case 6:
                int i_settings = Modals.Modal_main_widget.state;
                modal.startActivity(new Intent(modal, SettingsActivity.class));
                modal.finish();
                return;
            case 7:
                int i_reading = Modals.Modal_main_widget.state;
                modal.startActivity(new Intent(modal, MainActivity.class));
                modal.finish();
                return;
            default:
                int i_add_calendar = Modals.Modal_main_widget.state;

                // The start is the top of the current hour: minutes, seconds and milliseconds are
                // cleared but the hour is kept, so 14:37:12 becomes 14:00:00.
                Calendar midNightTimeCal = Calendar.getInstance(Locale.getDefault());
                midNightTimeCal.set(Calendar.MINUTE, 0);
                midNightTimeCal.set(Calendar.SECOND, 0);
                midNightTimeCal.set(Calendar.MILLISECOND, 0);

                // The end is the start plus WidgetPrefs.defaultDuration, added directly to the
                // millisecond time.
                long oneHourFromMidnight = midNightTimeCal.getTimeInMillis() + WidgetPrefs.defaultDuration(modal.getBaseContext());

                e0_2 calendarIntent = new e0_2(modal, new Span(midNightTimeCal.getTimeInMillis(), oneHourFromMidnight));
                Intent googleIntent = calendarIntent.c();
                // The intent is started only when it is non-null; the modal finishes either way.
                if (googleIntent != null) {
                    modal.startActivity(googleIntent);
                }
                modal.finish();

                return;
        }
    }
}
