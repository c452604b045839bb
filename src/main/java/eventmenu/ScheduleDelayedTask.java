/*
 * Runnable handed to EventStyles.chooseStyle for the delete action; running it calls
 * EventPopupMenu.scheduleRefresh for the stored popup.
 */
package eventmenu;

public final class ScheduleDelayedTask implements Runnable {
   public final EventPopupMenu eventPopupMenu;

   public ScheduleDelayedTask(EventPopupMenu eventPopupMenu) {
      this.eventPopupMenu = eventPopupMenu;
   }

   public final void run() {
      EventPopupMenu.scheduleRefresh(this.eventPopupMenu);
   }
}
