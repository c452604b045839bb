/*
 * Turns a view click into a call to a static method on the new-watch-support modal class, passing
 * the modal kept at construction together with the clicked view.
 */
package sector.dialogs;

import laboratory27.sectograph.ModalsActivities.InfoModals;

import android.view.View;


public final class NewWatchSupportInfoClickListener implements View.OnClickListener {
   public final InfoModals.Modal_new_watch_support_info modal;

   public NewWatchSupportInfoClickListener(InfoModals.Modal_new_watch_support_info modal) {
      this.modal = modal;
   }

   @Override
   public final void onClick(View view) {
      InfoModals.Modal_new_watch_support_info.y(this.modal, view);
   }
}
