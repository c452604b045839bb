/*
 * Runnable posted by scheduleRefresh with a 600 ms delay; running it calls dispatchWearSync for
 * the stored popup's activity.
 */
package eventmenu;

public final class ShowNoticeTask implements Runnable {
   public final EventPopupMenu eventPopupMenu;

   public ShowNoticeTask(EventPopupMenu eventPopupMenu) {
      this.eventPopupMenu = eventPopupMenu;
   }

   public final void run() {
      EventPopupMenu.dispatchWearSync(this.eventPopupMenu);
   }
}
