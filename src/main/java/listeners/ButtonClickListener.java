/*
 * Handles the colour/style modal's buttons by kind. Kind 2 opens the Pro page and leaves the modal
 * open. Every other kind closes the modal, and kind 1 first tries to open the modal's event. Event
 * ids starting with "O" go to openOutlookWebLink, and all other ids are parsed as calendar
 * provider event ids.
 */
package listeners;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import app.util.ActivityHelper;
import laboratory27.sectograph.ColorStyleEventPicker.ColorStyleEventPickerModal;
import laboratory27.sectograph.Pro.ProLending;

/** The colour/style modal's buttons: 0 close, 1 open the event, 2 the Pro page. */
public final class ButtonClickListener implements View.OnClickListener {
    public final ColorStyleEventPickerModal modal;
    public final int kind;

    public ButtonClickListener(ColorStyleEventPickerModal modal, int kind) {
        this.modal = modal;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        ColorStyleEventPickerModal m = modal;
        if (kind == 2) {
            m.startActivity(new Intent(m, ProLending.class));
            return;
        }
        // A null or empty event id skips opening and only closes the modal.
        if (kind == 1 && m.eventId != null && !m.eventId.isEmpty()) {
            // A non-numeric id makes parseLong throw NumberFormatException, and a VIEW intent no
            // app can handle throws ActivityNotFoundException. Both are RuntimeExceptions, are
            // swallowed here, and the modal still closes.
            try {
                if (m.eventId.startsWith("O"))
                    ActivityHelper.openOutlookWebLink(m, m.eventId, m.eventBegin, m.eventBegin);
                else
                    m.startActivity(new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,
                            Long.parseLong(m.eventId))).putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, m.eventBegin));
            } catch (RuntimeException ignored) {
            }
        }
        // Reached for every kind except 2, whether or not the event opened.
        m.finish();
    }
}
