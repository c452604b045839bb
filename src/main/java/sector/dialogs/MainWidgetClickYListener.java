/*
 * One of four click adapters for the main-widget modal; this one forwards to static y with the
 * stored modal and view.
 */
package sector.dialogs;

import android.view.View;

import laboratory27.sectograph.ModalsActivities.Modals;

public final class MainWidgetClickYListener implements View.OnClickListener {
   public final Modals.Modal_main_widget modal;

   public MainWidgetClickYListener(Modals.Modal_main_widget modal) {
      this.modal = modal;
   }

   @Override
   public final void onClick(View view) {
      Modals.Modal_main_widget.y(this.modal, view);
   }
}
