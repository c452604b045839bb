/*
 * Click listener for one popup showing, holding the event's id, locality, times, style and color
 * as captured when showMenu built it, and forwarding each click together with those values to
 * EventPopupMenu.onItemClick.
 */
package eventmenu;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public final class EventMenuItemListener implements PopupMenu.OnMenuItemClickListener {
   public final EventPopupMenu eventPopupMenu;
   public final String eventId;
   public final boolean isLocalEvent;
   public final long beginTime;
   public final String style;
   public final int color;
   public final long endTime;

   public EventMenuItemListener(EventPopupMenu eventPopupMenu, String eventId, boolean isLocalEvent, long beginTime, String style, int color, long endTime) {
      this.eventPopupMenu = eventPopupMenu;
      this.eventId = eventId;
      this.isLocalEvent = isLocalEvent;
      this.beginTime = beginTime;
      this.style = style;
      this.color = color;
      this.endTime = endTime;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      // Returns onItemClick's result: true for the handled item ids, false for any other.
      return EventPopupMenu.onItemClick(this.eventPopupMenu, this.eventId, this.isLocalEvent, this.beginTime, this.style, this.color, this.endTime, item);
   }
}
