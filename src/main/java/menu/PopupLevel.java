package menu;

import androidx.appcompat.view.menu.MenuBuilder;

/** One open level of a cascading popup: the menu it shows. */
public final class PopupLevel {
    public final MenuBuilder menu;

    public PopupLevel(MenuBuilder menu) {
        this.menu = menu;
    }
}
