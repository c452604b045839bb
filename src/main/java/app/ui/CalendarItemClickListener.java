package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashSet;

import app.ui.util.ViewUtils;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.CalendarPicker.CalendarPicker;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.TouchDispatcher;
import prox.lab.calclock.R;

/** List item taps; kind 2: the calendar picker shows or hides the tapped calendar and stores the set "Calendars";
 *  kind 3: an event picked from the dial's list of overlapping events is shown on the dial. */
public final class CalendarItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner, data;

    public CalendarItemClickListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 3) {
            MainActivity a = ((TouchDispatcher) owner).activity;
            MainActivity.widgetListOpen = false;
            a.findViewById(R.id.widget_listView_layout).setVisibility(View.GONE);
            a.onSectorClicked((SEvent) ((ArrayList) data).get(position));
            a.updateSeekbar();
            return;
        }
        if (kind != 2) return;
        CalendarPicker picker = (CalendarPicker) owner;
        String calendarId = picker.adapter.calendarIds[position];
        if (!picker.calendarIds.remove(calendarId)) picker.calendarIds.add(calendarId);
        ViewUtils.getPrefs((Context) data).edit().putStringSet(picker.adapter.prefKey, new HashSet<String>(picker.calendarIds)).apply();
        picker.adapter.notifyDataSetChanged();
    }
}
