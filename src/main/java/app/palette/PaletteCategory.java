/*
 * Accumulates the roles of one category while buildCategories runs. Key and title stay fixed,
 * while items grows by one Role per qualifying field.
 */
package app.palette;

import colorpicker.Role;

import java.util.ArrayList;

/** Категория палитры: группа ролей с одним заголовком */
public final class PaletteCategory {
    public final String key;
	public final int iconRes;
    public final String title;
    public final ArrayList<Role> items = new ArrayList<>();

    public PaletteCategory(int iconRes, String key, String title) {
        this.key = key;
        this.title = title;
		this.iconRes = iconRes;
    }
}
