/*
 * Handles the buttons of the local-calendar modal by mode. Modes 0 and 1 hide the keyboard and
 * close the modal, and mode 2 asks to confirm deletion. Any other mode saves the typed name,
 * creating a calendar when the modal's calendarId is 0 and updating that calendar otherwise. The
 * save uses the colour and access level held by the modal, with the access level set by
 * ToggleCheckedListener mode 1. The deletion itself runs in DialogButtonClickListener mode 0,
 * which receives this listener as its target.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.util.ViewUtils;

import calendar.sync.CalendarCreator;


import prox.lab.calclock.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class LocalCalendarClickListener implements View.OnClickListener {
    public final Modals.Modal_add_local_cal localCalModal;
    public final EditText nameField;
    public final int mode;

    public LocalCalendarClickListener(Modals.Modal_add_local_cal localCalModal,
                                      EditText nameField, int mode) {
        this.mode = mode;
        this.localCalModal = localCalModal;
        this.nameField = nameField;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                // The keyboard is hidden before finishing so it does not stay on screen over the
                // previous activity.
                ViewUtils.hideKeyboard(nameField);
                localCalModal.finish();
                break;
            }
            case 1: {
                ViewUtils.hideKeyboard(nameField);
                localCalModal.finish();
                break;
            }
            case 2: {
                MaterialAlertDialogBuilder builder =
                        new MaterialAlertDialogBuilder(localCalModal.owner, 0);
                String confirmText = localCalModal.owner.getResources().getString(
                        R.string.modal_new_local_account_delete_confirm);
                builder.setTitle(confirmText);
                String cancelText = localCalModal.owner.getResources().getString(
                        R.string.colorpicker_cancel);
                DialogCancelClickListener cancelClickListener = new DialogCancelClickListener(0);
                builder.setNegativeButton(cancelText, cancelClickListener);
                String confirmText2 = localCalModal.owner.getResources().getString(
                        R.string.modal_new_local_accoun_del);
                // Passing this lets the confirm handler reach the modal and the name field.
                DialogButtonClickListener confirmClickListener = new DialogButtonClickListener(
                        0, this);
                builder.setPositiveButton(confirmText2, confirmClickListener);
                builder.show();
                break;
            }
            default: {
                String name = nameField.getText().toString();
                // An empty name does nothing, and the modal stays open.
                if (name.length() > 0) {
                    if (ViewUtils.hasCalendarPermission(localCalModal)) {
                        // A calendarId of 0 is treated as no calendar yet, so a new one is
                        // created.
                        if (localCalModal.calendarId == 0) {
                            CalendarCreator.createLocalCalendar(localCalModal.getBaseContext(), name,
                                    localCalModal.colorIndex, localCalModal.getContentResolver());
                        } else {
                            updateLocalCalendar(localCalModal.calendarId, name,
                                    localCalModal.colorIndex, localCalModal.accessLevel,
                                    localCalModal.getContentResolver());
                        }
                        ViewUtils.hideKeyboard(nameField);
                        // Result code 1 tells the caller a save happened, the same code the delete
                        // path uses.
                        localCalModal.setResult(1, new Intent());
                        localCalModal.finish();
                    } else {
                        Toast.makeText(localCalModal.getBaseContext(),
                                R.string.modal_new_local_account_permission_retry,
                                Toast.LENGTH_LONG).show();
                        // Request code 1 is the same one the delete path uses.
                        androidx.core.app.ActivityCompat.requestPermissions(localCalModal,
                                new String[]{Manifest.permission.READ_CALENDAR,
                                        Manifest.permission.WRITE_CALENDAR},
                                1);
                    }
                }
                break;
            }
        }
    }

    /**
     * Builds the calendar URI by appending the id, fills values through CalendarCreator and
     * updates that row. Any exception is dropped, so the modal still closes as if the save worked.
     */
    private void updateLocalCalendar(long calendarId, String name, int color, int accessLevel,
                                     ContentResolver resolver) {

        try {
            Uri uri = ContentUris.withAppendedId(CalendarCreator.getCalendarUri(), calendarId);
            ContentValues values = CalendarCreator.buildCalendarValues(name, color, accessLevel);
            resolver.update(uri, values, null, null);
        } catch (Exception e) {
        }
    }
}
