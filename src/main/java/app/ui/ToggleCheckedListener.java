/*
 * Handles toggle changes by mode, casting target to the type each mode expects. Mode 0 records the
 * sync-info "don't show again" choice, and mode 1 sets a local calendar's access level to 1 or 0.
 * Modes 2 to 4 forward to three preference types, calling the change listener and then setting the
 * checked state. Mode 5 updates the hour-numbers option in CalviTec, and any other mode toggles
 * all-day in a TimeRangeEditor.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.text.format.Time;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;

import app.eventeditor.TimeRangeEditor;
import app.scheduling.DispatchTask;
import app.theme.HourNumbersOption;

import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public ToggleCheckedListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (mode) {
            case 0:
                Modals.Modal_about_google_sync_info infoModal =
                        (Modals.Modal_about_google_sync_info) target;
                if (isChecked) {
                    infoModal.dontShowAgain = true;
                } else {
                    infoModal.dontShowAgain = false;
                }
                break;
            case 1:
                Modals.Modal_add_local_cal localCalModal =
                        (Modals.Modal_add_local_cal) target;
                if (isChecked) {
                    localCalModal.accessLevel = 1;
                } else {
                    localCalModal.accessLevel = 0;
                }
                break;
            case 2:
                CheckBoxPreference checkBoxPref =
                        (CheckBoxPreference) target;
                checkBoxPref.callChangeListener(isChecked);
                checkBoxPref.setChecked(isChecked);
                break;
            case 3:
                SwitchPreference switchPref =
                        (SwitchPreference) target;
                switchPref.callChangeListener(isChecked);
                switchPref.setChecked(isChecked);
                break;
            case 4:
                SwitchPreferenceCompat switchPrefComp =
                        (SwitchPreferenceCompat) target;
                switchPrefComp.callChangeListener(isChecked);
                switchPrefComp.setChecked(isChecked);
                break;
            case 5: {
                CalviTec calviTec = (CalviTec) target;
                // While ignoreSettingChanges is set, the toggle changes neither the layout nor any
                // setting.
                if (!calviTec.ignoreSettingChanges) {
                    LinearLayout colorBox =
                            (LinearLayout) calviTec.findViewById(R.id.scale_hour_numb_inside_color);
                    // When checked, the colour box is dimmed to 40% opacity and stops taking taps.
                    if (isChecked) {
                        colorBox.setClickable(false);
                        colorBox.setAlpha(0.4f);
                    } else {
                        colorBox.setClickable(true);
                        colorBox.setAlpha(1f);
                    }
                    // The change is dispatched through ensureEditableThenRun, with a DispatchTask
                    // carrying the option, the new value and code 3.
                    calviTec.ensureEditableThenRun(new DispatchTask(
                            calviTec, HourNumbersOption.SCALE_HOUR_NUMBERS_INSIDE_THROUGH,
                            isChecked, 3));
                }
                break;
            }
            default: {
                TimeRangeEditor timeRangeEditor = (TimeRangeEditor) target;
                Time endTime = timeRangeEditor.endTime;
                Time startTime = timeRangeEditor.startTime;
                timeRangeEditor.setAllDay(isChecked);
                // isPressed is true only for a user tap, so a programmatic setChecked updates the
                // display without moving or saving times.
                if (button.isPressed()) {
                    if (isChecked) {
                        // Copying the start's date and time makes an all-day event end on the day
                        // it starts.
                        endTime.hour = startTime.hour;
                        endTime.minute = startTime.minute;
                        endTime.monthDay = startTime.monthDay;
                        endTime.month = startTime.month;
                        endTime.year = startTime.year;
                    } else {
                        // Leaving all-day mode gives the event a one-hour span
                        long endMillis = startTime.normalize(true) + 3600000L;
                        // A start at 09:00 gives an end at 10:00.
                        endTime.set(endMillis);
                    }
                    timeRangeEditor.refreshDate();
                    // normalize(true) returns milliseconds while ignoring the DST flag.
                    long startMillis = startTime.normalize(true);
                    long endMillis = endTime.normalize(true);
                    timeRangeEditor.setFocusMillis(startMillis);
                    timeRangeEditor.saveRange(startMillis, endMillis);
                }
                // The date display is refreshed on every change, including programmatic ones, so
                // it follows the all-day state.
                timeRangeEditor.refreshDate();
                break;
            }
        }
    }
}
