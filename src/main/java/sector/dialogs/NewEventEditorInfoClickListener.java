/*
 * Forwards a view click to a static method on the new-event-editor modal class, passing the modal
 * kept at construction and the clicked view.
 */
package sector.dialogs;

import android.view.View;

import laboratory27.sectograph.ModalsActivities.Modals;

public final class NewEventEditorInfoClickListener implements View.OnClickListener {
   public final Modals.Modal_new_event_editor_info modal;

   public NewEventEditorInfoClickListener(Modals.Modal_new_event_editor_info modal) {
      this.modal = modal;
   }

   @Override
   public final void onClick(View view) {
      Modals.Modal_new_event_editor_info.z(this.modal, view);
   }
}
