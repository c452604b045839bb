/*
 * Maps a clicked menu item to mode 1 (list), 2 (two-column grid) or 3 (three-column grid). It
 * saves the mode as a preference string and pushes it into the owning sheet's state, adapter and
 * list layout. Any other item returns false, so the click is reported as not handled.
 */
package menus;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;

import app.widget.theme.ThemeListAdapter;
import app.widget.theme.WidgetThemeSheetFragment;

import prox.lab.calclock.R;

/** Applies the theme sheet's display mode picked in its menu (list, 2 or 3 columns) and keeps it for the next opening. */
public final class DisplayModeMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final WidgetThemeSheetFragment sheet;

    public DisplayModeMenuListener(WidgetThemeSheetFragment sheet) {
        this.sheet = sheet;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Any id other than the three display-mode items gives 0, which means not handled.
        int mode = id == R.id.widget_theme_display_mode_list ? 1 : id == R.id.widget_theme_display_mode_grid_2 ? 2
                : id == R.id.widget_theme_display_mode_grid_3 ? 3 : 0;
        if (mode == 0) return false;
        item.setChecked(true);
        PreferenceManager.getDefaultSharedPreferences(sheet.requireContext()).edit()
                .putString("widget_theme_sheet_display_mode", mode == 1 ? "LIST" : "GRID_" + mode).apply();
        sheet.displayMode = mode;
        ThemeListAdapter adapter = sheet.adapter;
        // An adapter in mode 2 is left alone, and the full rebind runs only when the grid mode
        // actually differs.
        if (adapter != null && adapter.mode != 2 && adapter.gridMode != mode) {
            adapter.gridMode = mode;
            adapter.notifyDataSetChanged();
        }
        // The layout manager is rebuilt for the new mode, since the column count lives there
        // rather than in the adapter.
        if (sheet.themeList != null) sheet.themeList.setLayoutManager(sheet.createLayoutManager(mode));
        sheet.updateDisplayModeIcon();
        return true;
    }
}
