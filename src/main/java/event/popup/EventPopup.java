package event.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.appearance.ThemeHelper;
import app.themes.restore.ThemeDao;
import app.watchface.WidgetPrefs;

import menusupport.MenuModel;
import menusupport.MenuPopupView;
import menusupport.PopupHelper;

import prox.lab.calclock.R;

import viewsupport.PopupMenuInflater;
import viewsupport.ThemedContext;

import widgets.WidgetFilter;

public final class EventPopup {
    public ThemeDao menuPopup;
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
        hostActivity = activity;
        hideColor = WidgetPrefs.isDemoMode(activity);
        themeStyle = ThemeHelper.getThemeName(activity).equals("black")
                ? R.style.popup_list_item_event_BT : R.style.popup_list_item_event;
        this.listener = listener;
    }

    public final void showMenu(View anchor, String id, long beginUnix, long endUnix, String style, int color,
            boolean local) {
        if (activity == null) {
            return;
        }

        menuPopup = new ThemeDao(new ThemedContext(activity, themeStyle), anchor);
        PopupHelper helper = (PopupHelper) menuPopup.extra;
        helper.forceShowIcon = true;
        MenuPopupView popup = helper.popup;
        if (popup != null) {
            popup.setForceShowIcon(true);
        }


        new PopupMenuInflater((Context) menuPopup.base).inflate(R.menu.list_item_event_menu,
                (MenuModel) menuPopup.body);
        ((PopupHelper) menuPopup.extra).dropDownGravity = 5;

        menuPopup.attachment = new EventMenuClickListener(this, id, local, beginUnix, style, color, endUnix);

        if (style.equals("crossed")) {
            ((MenuModel) menuPopup.body).findItem(R.id.event_config_strike).setEnabled(false);
        }
        if (style.equals("hidden")) {
            ((MenuModel) menuPopup.body).findItem(R.id.event_config_hide).setEnabled(false);
        }

        if (style.isEmpty()) {
            ((MenuModel) menuPopup.body).findItem(R.id.event_config_normal_view).setEnabled(false);
        }

        if (hideColor) {
            ((MenuModel) menuPopup.body).findItem(R.id.event_config_color).setEnabled(false);
        }


        if (!TextUtils.isDigitsOnly(id)) {
            ((MenuModel) menuPopup.body).findItem(R.id.event_config_delete).setVisible(false);
        }

        menuPopup.show();

    }


}
