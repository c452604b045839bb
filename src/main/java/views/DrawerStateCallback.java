package views;

import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;

/** Keeps a back callback enabled exactly while the drawer is open (kind 1: the main screen's drawer). */
public final class DrawerStateCallback extends DrawerLayout.SimpleDrawerListener {

    public final int kind;
    public final OnBackPressedCallback callback;

    public DrawerStateCallback(int kind, OnBackPressedCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        callback.setEnabled(true);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        callback.setEnabled(false);
    }
}
