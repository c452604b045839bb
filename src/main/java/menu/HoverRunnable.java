/*
 * Runs after the hover delay in a cascading menu. When a next level exists, it closes that level's
 * menu while shouldCloseImmediately is set on the CascadingPopup held in host.target. It then
 * opens the hovered item's submenu, but only if the item is enabled and has one.
 */
package menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import widget.calendar.CalendarTask;

/** After a hover delay: closes the level below the hovered menu and opens the hovered item's submenu. */
public final class HoverRunnable implements Runnable {
    public final CalendarTask host;
    public final PopupLevel next;
    public final MenuItem item;
    public final MenuBuilder menu;

    public HoverRunnable(CalendarTask host, PopupLevel next, MenuItem item, MenuBuilder menu) {
        this.host = host;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            CascadingPopup popup = (CascadingPopup) host.target;
            // The flag is raised only around this one close call and cleared right after, so later
            // closes are unaffected.
            popup.shouldCloseImmediately = true;
            next.menu.close(false);
            popup.shouldCloseImmediately = false;
        }
        // A disabled item, or one without a submenu, gets only the close above.
        if (item.isEnabled() && item.hasSubMenu()) menu.performItemAction(item, 4);
    }
}
