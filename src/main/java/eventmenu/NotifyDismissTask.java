/*
 * Runnable posted by scheduleRefresh with a 350 ms delay; running it notifies the popup's dismiss
 * listener, if one is set.
 */
package eventmenu;

public final class NotifyDismissTask implements Runnable {
   public final EventPopupMenu eventPopupMenu;

   public NotifyDismissTask(EventPopupMenu eventPopupMenu) {
      this.eventPopupMenu = eventPopupMenu;
   }

   public final void run() {
      EventPopupMenu.dispatchDismiss(this.eventPopupMenu);
   }
}
