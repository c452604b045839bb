/*
 * Click handler for the modal shown when calendar access is denied or no calendar is found. Mode 0
 * closes it. Mode 1 closes it and opens the app's system details screen. Any other mode requests
 * calendar read and write permissions with request code 1 through PermissionRequester, then
 * closes.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import widget.calendar.PermissionRequester;

public final class CalendarPermissionClickListener implements View.OnClickListener {

    public final int mode;
    public final Modals.Modal_calendar_denied_or_not_found modal;

    public CalendarPermissionClickListener(Modals.Modal_calendar_denied_or_not_found modal, int mode) {
        super();
        this.mode = mode;
        this.modal = modal;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
                modal.finish();
                return;
            case 1:
                try {
                    modal.finish();

                    // The package: URI built from the app's own package name makes the details
                    // screen show this app.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", modal.getPackageName(), null));
                    // NEW_TASK starts the settings screen in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    modal.startActivity(intent);
                } catch (Exception e) {
                }
                return;
            default:
                // Any exception from the request or the close is swallowed, so the click never
                // propagates an error.
                try {
                    PermissionRequester.requestPermissions(this.modal, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, 1);
                    modal.finish();
                } catch (Exception e3) {
                }
                return;
        }
    }
}
