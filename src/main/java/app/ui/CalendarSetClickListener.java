/*
 * Click handler for the calendar-set modal. Mode 0 closes the modal, then asks WidgetDataRefresher
 * to update the widgets with false. Any other mode closes it and opens ProLending.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.Intent;
import android.view.View;

import laboratory27.sectograph.Pro.ProLending;
import laboratory27.sectograph.WidgetDataRefresher;

public final class CalendarSetClickListener implements View.OnClickListener {

    public final int mode;
    public final Modals.Modal_main_widget__calendar_set modal;

    public CalendarSetClickListener(Modals.Modal_main_widget__calendar_set modal, int mode) {
        super();
        this.mode = mode;
        this.modal = modal;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
                modal.finish();
                // finish only schedules the close, so the modal's base context is still available
                // to get the refresher.
                WidgetDataRefresher.getInstance(modal.getBaseContext()).updateWidgets(false);
                return;
            default:
                modal.finish();
                Intent intent = new Intent(modal, ProLending.class);
                modal.startActivity(intent);
                return;
        }
    }
}
