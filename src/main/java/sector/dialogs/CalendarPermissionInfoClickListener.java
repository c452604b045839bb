/*
 * Turns a view click into a call to a static method on the calendar-permission modal class,
 * passing the modal kept at construction together with the clicked view.
 */
package sector.dialogs;

import laboratory27.sectograph.ModalsActivities.InfoModals;

import android.view.View;


public final class CalendarPermissionInfoClickListener implements View.OnClickListener {
   public final InfoModals.Modal_calendar_permission_info modal;

   public CalendarPermissionInfoClickListener(InfoModals.Modal_calendar_permission_info modal) {
      this.modal = modal;
   }

   @Override
   public final void onClick(View view) {
      InfoModals.Modal_calendar_permission_info.y(this.modal, view);
   }
}
