package calendarlist;

import android.content.Intent;
import android.view.View;

import laboratory27.sectograph.CalendarPicker.CalendarPicker;
import laboratory27.sectograph.ModalsActivities.Modals;
import laboratory27.sectograph.SettingsActivitys.SettingsActivityChildrens;

/** The calendar picker's buttons: 0 the Outlook item (its settings; the picker redraws after), 1 close, 2 add an account (the app's own account screen). */
public final class ClickHandler implements View.OnClickListener {
    public final CalendarPicker activity;
    public final int kind;

    public ClickHandler(CalendarPicker activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 0) activity.startActivityForResult(new Intent(activity, SettingsActivityChildrens.SettingsActivity_outlook.class), 1);
        else if (kind == 1) activity.finish();
        else activity.startActivity(new Intent(activity, Modals.Modal_add_cal_account.class));
    }
}
