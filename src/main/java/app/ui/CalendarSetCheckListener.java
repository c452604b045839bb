/*
 * Reacts to the switch that turns per-widget calendar selection on or off. On, it enables the
 * calendar list at full opacity. If no selection set is stored yet under the modal's
 * selectedCalendarsKey, it stores every calendar id from CalendarTask as selected. Off, it
 * disables the list and fades it to 0.7. In both cases the checked state is written under prefKey
 * and committed.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import widget.calendar.CalendarTask;

public final class CalendarSetCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Modals.Modal_main_widget__calendar_set modal;
    public final ListView listView;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;
    public final String prefKey;

    public CalendarSetCheckListener(Modals.Modal_main_widget__calendar_set modal, ListView listView, SharedPreferences prefs, SharedPreferences.Editor editor, String prefKey) {
        super();
        this.modal = modal;
        this.listView = listView;
        this.prefs = prefs;
        this.editor = editor;
        this.prefKey = prefKey;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        final SharedPreferences.Editor editor = this.editor;
        if (isChecked) {
            final ListView listView = this.listView;
            listView.setEnabled(true);
            listView.setAlpha((float) 1);
            // on first enable, select every known calendar
            if (prefs.getStringSet(modal.selectedCalendarsKey, null) == null) {
                final ArrayList<String> ids = new ArrayList<>();
                for (final String[] currCalendar : CalendarTask.getCalendarList(modal.getBaseContext())) {
                    // Element 2 of each calendar row is the id kept in the selection.
                    ids.add(currCalendar[2]);
                }
                // Being a set, it collapses duplicate ids from the list into one entry.
                final Set<String> selectedCalendars = new HashSet<>();
                selectedCalendars.addAll(ids);
                editor.putStringSet(modal.selectedCalendarsKey, selectedCalendars);
                // Committed straight away, before the switch state is written and committed again
                // below.
                editor.commit();
            }
        } else {
            final ListView listView = this.listView;
            listView.setEnabled(false);
            listView.setAlpha((float) 0.7);

        }
        editor.putBoolean(this.prefKey, isChecked);
        editor.commit();
    }
}
