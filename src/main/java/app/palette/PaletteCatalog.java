/*
 * Holds a fixed, ordered table of theme color fields. Each field is tied to a category name, a
 * category title string and a description string. The table is turned into picker role groups for
 * one theme and one widget kind. The static block fills entries once, in display order. The lookup
 * methods scan the table linearly and use the first entry whose field is the same object as the
 * key. buildCategories walks the table and drops fields the widget kind does not support or whose
 * theme value is not a String. It groups the rest by category name, in first-seen order.
 */
package app.palette;

import static app.theme.HourNumbersOption.*;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.widget.e3_2;

import app.theme.HourNumbersOption;
import app.theme.SeedColor;
import app.theme.WidgetKind;

import colorpicker.Role;
import colorpicker.RoleGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import prox.lab.calclock.R;

/**
 * Каталог цветовых полей темы для палитры: категории, подписи и описания полей.
 **/
public abstract class PaletteCatalog {
	
	// Описания цветовых полей в порядке отображения
	public static final ArrayList<PaletteEntry> entries = new ArrayList<>();
	
	/**
	 * Appends one entry. The order of calls is the order in which fields and categories appear,
	 * and nothing checks for duplicates.
	 */
	public static void addEntry(ArrayList<PaletteEntry> e, String name, int labelRes, HourNumbersOption color, int descriptionRes) {
		e.add(new PaletteEntry(name, labelRes, color, descriptionRes));
	}
	
	static {
		// 0) Внешний фон
		addEntry(entries, "widget_background", R.string.activity_palette_cat_1, BG1_COLOR, R.string.activity_palette_cat_1_it_1);
		// Every entry of a category repeats the same name and labelRes. buildCategories takes the
		// title from whichever entry first creates the category.
		addEntry(entries, "widget_background", R.string.activity_palette_cat_1, BG2_COLOR, R.string.activity_palette_cat_1_it_2);
		addEntry(entries, "widget_background", R.string.activity_palette_cat_1, BG3_COLOR, R.string.activity_palette_cat_1_it_3);
		// 1) Стрелки
		addEntry(entries, "hands", R.string.activity_palette_cat_2, HANDS_COLOR, R.string.activity_palette_cat_2_it_1);
		addEntry(entries, "hands", R.string.activity_palette_cat_2, MINUTE_HAND_COLOR, R.string.activity_palette_cat_2_it_2);
		addEntry(entries, "hands", R.string.activity_palette_cat_2, TIME_LINE_COLOR, R.string.activity_palette_cat_2_it_3);
		// 2) Сектора
		addEntry(entries, "sectors", R.string.activity_palette_cat_3, SECTOR_COLOR, R.string.activity_palette_cat_3_it_1);
		addEntry(entries, "sectors", R.string.activity_palette_cat_3, SECTOR_HEADER_COLOR, R.string.activity_palette_cat_3_it_2);
		addEntry(entries, "sectors", R.string.activity_palette_cat_3, TITLE_COLOR, R.string.activity_palette_cat_3_it_3);
		addEntry(entries, "sectors", R.string.activity_palette_cat_3, TIME_EVENT_COLOR, R.string.activity_palette_cat_3_it_4);
		addEntry(entries, "sectors", R.string.activity_palette_cat_3, EVENT_DELAY_COLOR, R.string.activity_palette_cat_3_it_5);
		// 3) Дуги ожидания
		addEntry(entries, "standby_arcs", R.string.activity_palette_cat_4, DELAY_OVAL_COLOR, R.string.activity_palette_cat_4_it_1);
		addEntry(entries, "standby_arcs", R.string.activity_palette_cat_4, DELAY_OVAL_FONT_COLOR, R.string.activity_palette_cat_4_it_2);
		// 4) Центральный хаб
		addEntry(entries, "center", R.string.activity_palette_cat_5, CENTER_BG_COLOR, R.string.activity_palette_cat_5_it_1);
		addEntry(entries, "center", R.string.activity_palette_cat_5, CENTER_BG2_COLOR, R.string.activity_palette_cat_5_it_2);
		addEntry(entries, "center", R.string.activity_palette_cat_5, CHARGE_RING_COLOR, R.string.activity_palette_cat_5_it_3);
		addEntry(entries, "center", R.string.activity_palette_cat_5, DAY_SCALE_ARC_COLOR, R.string.activity_palette_cat_5_it_4);
		addEntry(entries, "center", R.string.activity_palette_cat_5, DISCHARGE_RING_COLOR, R.string.activity_palette_cat_5_it_5);
		addEntry(entries, "center", R.string.activity_palette_cat_5, DAY_SCALE_BG_ARC_COLOR, R.string.activity_palette_cat_5_it_6);
		addEntry(entries, "center", R.string.activity_palette_cat_5, CENTER_TEXT_COLOR, R.string.activity_palette_cat_5_it_7);
		addEntry(entries, "center", R.string.activity_palette_cat_5, DAY_SCALE_TEXT_COLOR, R.string.activity_palette_cat_5_it_8);
		// 5) Шкала
		addEntry(entries, "scale", R.string.activity_palette_cat_6, HOUR_SCALE_COLOR, R.string.activity_palette_cat_6_it_1);
		addEntry(entries, "scale", R.string.activity_palette_cat_6, HOUR_NUMBERS_INSIDE_COLOR, R.string.activity_palette_cat_6_it_2);
		addEntry(entries, "scale", R.string.activity_palette_cat_6, HOUR_NUMBERS_OUTSIDE_COLOR, R.string.activity_palette_cat_6_it_4);
		addEntry(entries, "scale", R.string.activity_palette_cat_6, MINUTE_SCALE_COLOR, R.string.activity_palette_cat_6_it_5);
		addEntry(entries, "scale", R.string.activity_palette_cat_6, OUTSIDE_SCALE_COLOR, R.string.activity_palette_cat_6_it_6);
		// 6) Другое
		addEntry(entries, "other", R.string.activity_palette_cat_7, OUTSIDE_BUTTONS_COLOR, R.string.activity_palette_cat_7_it_1);
		// 7) Детальный вид
		addEntry(entries, "detail", R.string.activity_palette_cat_8, ONE_EVENT_MAIN_COLOR, R.string.activity_palette_cat_1_it_1);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, ONE_EVENT_RING_BG_COLOR, R.string.activity_palette_cat_1_it_3);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, ONE_EVENT_SUCCESS_SECTOR_COLOR, R.string.activity_palette_cat_8_it_1);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, ONE_EVENT_EMPTY_SECTOR_COLOR, R.string.activity_palette_cat_8_it_2);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, ONE_EVENT_TEXT_COLOR, R.string.activity_palette_cat_3_it_3);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, ONE_EVENT_DATETIME_COLOR, R.string.activity_palette_cat_8_it_3);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, ONE_EVENT_BUTTON_BG_COLOR, R.string.activity_palette_cat_8_it_4);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, ONE_EVENT_BUTTON_ICON_COLOR, R.string.activity_palette_cat_8_it_5);
    }
	
	/** Описание цветового поля */
	public static String getEntryDescription(Context context, HourNumbersOption key) {
		// Linear scan over all entries using reference equality. The first match wins, so a field
		// listed twice would always yield its first description.
		for (PaletteEntry entry : entries) {
			if (entry.color == key) {
				return context.getString(entry.descriptionRes);
			}
		}
		// When no entry describes the key, the key and the message are passed to e3_2.n and null
		// is returned, so callers must handle null.
		e3_2.n(key, "Color field is not described: ");
		return null;
	}
	
	/** The string that names the field in the picker. */
	public static int labelRes(HourNumbersOption key) {
		// Returns the descriptionRes of the first entry for the key, or 0 when the key is not in
		// the table.
		for (PaletteEntry entry : entries) {
			if (entry.color == key) return entry.descriptionRes;
		}
		return 0;
	}

	/** The picker role id of the field. */
	public static String roleFor(Context context, HourNumbersOption key) {
		// The context is not used. The role id is just the field's key string, the same value
		// buildCategories puts into each Role.
		return key.key;
	}

	public static ArrayList<RoleGroup> rolesFor(Context context, SeedColor seedColor, WidgetKind widgetKind) {
		return buildCategories(context, seedColor, widgetKind);
	}

	/**
	 * Строим категории под данную тему, сохраняя предопределённый порядок.
	 * В каталог попадают только поля, которые (1) имеют описание в entries, (2) поддерживаются данным видом виджета и (3) имеют в теме строковое значение цвета.
	 **/
	public static ArrayList<RoleGroup> buildCategories(Context context, SeedColor seedColor, WidgetKind widgetKind) {
		// LinkedHashMap keeps insertion order, so the result follows the order in which each
		// category's first qualifying entry appears in entries.
		LinkedHashMap<String, PaletteCategory> byName = new LinkedHashMap<>();
		for (PaletteEntry e : entries) {
			HourNumbersOption field = e.color;
			// Fields whose targets set lacks this widget kind are left out entirely, so a category
			// with no supported field is never created.
			if (!field.targets.contains(widgetKind)) {
				continue;
			}
			// Only String values are used, because they are parsed with Color.parseColor below.
			// Any other value, including null, skips the field.
			Object value = seedColor.colorOf(field);
			if (!(value instanceof String)) {
				continue;
			}
			// The category is created lazily on its first surviving field, so its icon and title
			// come from that entry.
			PaletteCategory category = byName.get(e.name);
			if (category == null) {
				String iconStr = e.name;
				// The icon is picked by category name. A name not covered by this switch keeps 0
				// as its icon resource.
				int iconRes = 0;
				switch (iconStr) {
					case "widget_background":
						iconRes = R.drawable.ic_baseline_layers_24;
						break;
					case "hands":
						iconRes = R.drawable.icon_clock_view_widget;
						break;
					case "sectors":
						iconRes = R.drawable.ic_baseline_compass_calibration_bw_24;
						break;
					case "standby_arcs":
						iconRes = R.drawable.ic_baseline_looks_bw_24;
						break;
					case "center":
						iconRes = R.drawable.icon_center_area_option;
						break;
					case "scale":
						iconRes = R.drawable.icon_scale_option;
						break;
					case "other":
						iconRes = R.drawable.outline_apps_24;
						break;
					case "detail":
						iconRes = R.drawable.icon_detail_view_widget;
						break;
				}
				category = new PaletteCategory(iconRes, e.name, context.getString(e.labelRes));
				byName.put(e.name, category);
			}
			// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
			// IllegalArgumentException on anything else. For example, "#FF0000" gives 0xFFFF0000,
			// which is stored with the field key and its localized description.
			category.items.add(new Role(Color.parseColor((String) value), field.key, context.getString(e.descriptionRes)));
		}
		// Each category becomes one RoleGroup, with key, title, items and iconRes passed in that
		// constructor order.
		ArrayList<RoleGroup> result = new ArrayList<>();
		for (PaletteCategory c : byName.values()) {
			if (!c.items.isEmpty()) {
				result.add(new RoleGroup(c.key, c.title, c.items, c.iconRes));
			}
		}
		return result;
	}
}
