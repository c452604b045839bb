/*
 * Routes dialog button presses to one of five behaviours, chosen by the mode given at
 * construction. The target object is cast to whatever type that mode expects. Mode 0 confirms
 * deletion of a local calendar after checking calendar permission. Mode 1 refreshes through
 * ContextHelper, and mode 2 applies a list preference choice. Mode 3 starts an event at the day
 * view's selected time, and any other mode turns three number pickers into a total in minutes for
 * a listener.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.widget.e3_2;

import app.ui.util.ViewUtils;

import calendar.sync.CalendarCreator;


import prox.lab.calclock.R;

import app.system.ContextHelper;

import app.calendar.timeline.DayView;
import app.watchface.WidgetPrefs;
import app.picker.TimePickerState;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public DialogButtonClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface anInterface, int which) {
        switch (mode) {
            case 0:
                // The target is the LocalCalendarClickListener that opened this dialog, giving
                // access to the modal and its name field.
                LocalCalendarClickListener listener = (LocalCalendarClickListener) target;
                Modals.Modal_add_local_cal localCalModal = listener.localCalModal;
                // Without permission, the user is told and permission is requested again with code
                // 1, and nothing is deleted.
                if (!ViewUtils.hasCalendarPermission(localCalModal)) {
                    Toast.makeText(localCalModal.getBaseContext(),
                            R.string.modal_new_local_account_permission_retry, Toast.LENGTH_LONG).show();
                    androidx.core.app.ActivityCompat.requestPermissions(localCalModal,
                            new String[]{android.Manifest.permission.READ_CALENDAR,
                                    android.Manifest.permission.WRITE_CALENDAR}, 1);
                } else {
                    long calendarId = localCalModal.calendarId;
                    ContentResolver resolver = localCalModal.getContentResolver();
                    Modals.Modal_add_local_cal owner = localCalModal.owner;
                    // A negative id means no stored calendar is being edited.
                    if (calendarId >= 0L) {
                        Uri uri = ContentUris.withAppendedId(CalendarCreator.getCalendarUri(), calendarId);
                        int rows = resolver.delete(uri, null, null);
                        // The preference is written only when exactly one row was removed.
                        if (rows == 1) {
                            ViewUtils.putPrefBoolean(owner,
                                    "PREF_is_sectograph_calendar_created_key", true);
                        }
                        ViewUtils.hideKeyboard(listener.nameField);
                        // Result code 1 matches the code LocalCalendarClickListener sets after a
                        // save.
                        localCalModal.setResult(1, new Intent());
                        localCalModal.finish();
                    } else {
                        e3_2.a();
                    }
                }
                break;
            case 1:
                ContextHelper.refresh((Context) target);
                break;
            case 2: {
                androidx.preference.ListPreferenceDialogFragmentCompat picker = (androidx.preference.ListPreferenceDialogFragmentCompat) target;
                androidx.preference.ListPreference pref = (androidx.preference.ListPreference) picker.getPreference();
                // which is the index of the tapped entry, and the preference changes only if its
                // change listener accepts the value.
                String value = pref.getEntryValues()[which].toString();
                if (pref.callChangeListener(value)) pref.setValue(value);
                anInterface.dismiss();
                break;
            }
            case 3: {
                DayView view = (DayView) target;
                // Only the first item in the dialog creates an event.
                if (which == 0) {
                    // The extra value is 16 when the view's showFlags is set, and 0 otherwise.
                    long extraLong = view.showFlags ? 16L : 0L;
                    long startMillis = view.getSelectedTimeInMillis();
                    // The end time is the selected time plus the default duration from
                    // WidgetPrefs.
                    long endMillis = startMillis + WidgetPrefs.defaultDuration(view.context);
                    view.eventCreator.createEvent(this, 1L, -1L,
                            view.getSelectedTimeInMillis(), endMillis, extraLong, -1L);
                }
                break;
            }
            default: {
                TimePickerState timePicker = (TimePickerState) target;
                // Days, hours and minutes combined into a total in minutes
                int totalMinutes = timePicker.dayPicker.getValue() * 1440 +
                        timePicker.hourPicker.getValue() * 60;
                // For 1 day, 2 hours and 30 minutes this gives 1440 + 120 + 30 = 1590.
                totalMinutes += timePicker.minutePicker.getValue();
                // The listener gets the hour picker as its source, 0 as the old value and the
                // total as the new value.
                timePicker.valueListener.onValueChange(timePicker.hourPicker, 0, totalMinutes);
                break;
            }
        }
    }
}
