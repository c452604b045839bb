/*
 * Builds and shows the long-press menu for one event in an activity, with a dark menu style when
 * the UI theme is "black". Each showMenu call creates a new PopupMenu and attaches an
 * EventMenuClickListener carrying that event's data. It disables the item for the style already
 * applied and the color item in demo mode, and hides delete for ids that are not all digits.
 */
package event.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.theme2.ThemeHelper;
import app.watchface.WidgetPrefs;

import prox.lab.calclock.R;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import widgets.WidgetFilter;

public final class EventPopup {
    public PopupMenu menuPopup;
    public final boolean hideColor;
    public String activityName;
    public int themeStyle;
    public final WidgetFilter listener;
    public final Activity activity;
    public final Activity hostActivity;

    public EventPopup(final Activity activity, WidgetFilter listener) {
        activityName = "";
        themeStyle = R.style.popup_list_item_event;
        activityName = activity.getClass().getSimpleName();
        this.activity = activity;
        // activity and hostActivity hold the same object; the click listener and DelayedAction
        // read both.
        hostActivity = activity;
        hideColor = WidgetPrefs.isDemoMode(activity);
        themeStyle = ThemeHelper.getUiTheme(activity).equals("black")
                ? R.style.popup_list_item_event_BT : R.style.popup_list_item_event;
        this.listener = listener;
    }

    public final void showMenu(View anchor, String id, long beginUnix, long endUnix, String style, int color,
            boolean local) {
        if (activity == null) {
            return;
        }

        menuPopup = new PopupMenu(new ContextThemeWrapper(activity, themeStyle), anchor);
        menuPopup.setForceShowIcon(true);


        menuPopup.getMenuInflater().inflate(R.menu.list_item_event_menu, menuPopup.getMenu());
        // Gravity 5 is Gravity.RIGHT, which aligns the menu with the anchor's right edge.
        menuPopup.setGravity(5);

        menuPopup.setOnMenuItemClickListener(new EventMenuClickListener(this, id, local, beginUnix, style, color, endUnix));

        // style must not be null, because equals and isEmpty are called on it.
        if (style.equals("crossed")) {
            menuPopup.getMenu().findItem(R.id.event_config_strike).setEnabled(false);
        }
        if (style.equals("hidden")) {
            menuPopup.getMenu().findItem(R.id.event_config_hide).setEnabled(false);
        }

        if (style.isEmpty()) {
            menuPopup.getMenu().findItem(R.id.event_config_normal_view).setEnabled(false);
        }

        if (hideColor) {
            menuPopup.getMenu().findItem(R.id.event_config_color).setEnabled(false);
        }


        // TextUtils.isDigitsOnly returns true for an empty string, so an empty id keeps delete
        // visible; the listener's parse then fails and returns without deleting.
        if (!TextUtils.isDigitsOnly(id)) {
            menuPopup.getMenu().findItem(R.id.event_config_delete).setVisible(false);
        }

        menuPopup.show();

    }


}
