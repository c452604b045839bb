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
	
	public static void addEntry(ArrayList<PaletteEntry> e, String name, int labelRes, HourNumbersOption color, int descriptionRes) {
		e.add(new PaletteEntry(name, labelRes, color, descriptionRes));
	}
	
	static {
		// 0) Внешний фон
		addEntry(entries, "widget_background", R.string.activity_palette_cat_1, BG1_COLOR, R.string.activity_palette_cat_1_it_1);
		addEntry(entries, "widget_background", R.string.activity_palette_cat_1, BG2_COLOR, R.string.activity_palette_cat_1_it_2);
		addEntry(entries, "widget_background", R.string.activity_palette_cat_1, BG3_COLOR, R.string.activity_palette_cat_1_it_3);
		// 1) Стрелки
		addEntry(entries, "hands", R.string.activity_palette_cat_2, HOUR_HOUR_COLOR, R.string.activity_palette_cat_2_it_1);
		addEntry(entries, "hands", R.string.activity_palette_cat_2, HAND_MINUTE_COLOR, R.string.activity_palette_cat_2_it_2);
		addEntry(entries, "hands", R.string.activity_palette_cat_2, HAND_SECOND_COLOR, R.string.activity_palette_cat_2_it_3);
		// 2) Сектора
		addEntry(entries, "sectors", R.string.activity_palette_cat_3, SECTOR_COLOR, R.string.activity_palette_cat_3_it_1);
		addEntry(entries, "sectors", R.string.activity_palette_cat_3, SECTOR_HEADER_COLOR, R.string.activity_palette_cat_3_it_2);
		addEntry(entries, "sectors", R.string.activity_palette_cat_3, TITLE_COLOR, R.string.activity_palette_cat_3_it_3);
		addEntry(entries, "sectors", R.string.activity_palette_cat_3, TIME_EVENT_COLOR, R.string.activity_palette_cat_3_it_4);
		addEntry(entries, "sectors", R.string.activity_palette_cat_3, SECTOR_TEXT_COLOR, R.string.activity_palette_cat_3_it_5);
		// 3) Дуги ожидания
		addEntry(entries, "standby_arcs", R.string.activity_palette_cat_4, STANDBY_ARC_COLOR, R.string.activity_palette_cat_4_it_1);
		addEntry(entries, "standby_arcs", R.string.activity_palette_cat_4, STANDBY_ARC_BG_COLOR, R.string.activity_palette_cat_4_it_2);
		// 4) Центральный хаб
		addEntry(entries, "center", R.string.activity_palette_cat_5, CENTER_COLOR, R.string.activity_palette_cat_5_it_1);
		addEntry(entries, "center", R.string.activity_palette_cat_5, CENTER_DOT_COLOR, R.string.activity_palette_cat_5_it_2);
		addEntry(entries, "center", R.string.activity_palette_cat_5, CENTER_BORDER_COLOR, R.string.activity_palette_cat_5_it_3);
		addEntry(entries, "center", R.string.activity_palette_cat_5, CENTER_INNER_COLOR, R.string.activity_palette_cat_5_it_4);
		addEntry(entries, "center", R.string.activity_palette_cat_5, DISCHARGE_RING_COLOR, R.string.activity_palette_cat_5_it_5);
		addEntry(entries, "center", R.string.activity_palette_cat_5, CENTER_ICON_COLOR, R.string.activity_palette_cat_5_it_6);
		addEntry(entries, "center", R.string.activity_palette_cat_5, CENTER_TEXT_COLOR, R.string.activity_palette_cat_5_it_7);
		addEntry(entries, "center", R.string.activity_palette_cat_5, CENTER_SHADOW_COLOR, R.string.activity_palette_cat_5_it_8);
		// 5) Шкала
		addEntry(entries, "scale", R.string.activity_palette_cat_6, SCALE_COLOR, R.string.activity_palette_cat_6_it_1);
		addEntry(entries, "scale", R.string.activity_palette_cat_6, SCALE_TEXT_COLOR, R.string.activity_palette_cat_6_it_2);
		addEntry(entries, "scale", R.string.activity_palette_cat_6, SCALE_MARK_COLOR, R.string.activity_palette_cat_6_it_4);
		addEntry(entries, "scale", R.string.activity_palette_cat_6, SCALE_MINOR_COLOR, R.string.activity_palette_cat_6_it_5);
		addEntry(entries, "scale", R.string.activity_palette_cat_6, SCALE_MAJOR_COLOR, R.string.activity_palette_cat_6_it_6);
		// 6) Другое
		addEntry(entries, "other", R.string.activity_palette_cat_7, OTHER_COLOR, R.string.activity_palette_cat_7_it_1);
		// 7) Детальный вид
		addEntry(entries, "detail", R.string.activity_palette_cat_8, DETAIL_COLOR, R.string.activity_palette_cat_1_it_1);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, DETAIL_TEXT_COLOR, R.string.activity_palette_cat_1_it_3);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, DETAIL_LINE_COLOR, R.string.activity_palette_cat_8_it_1);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, DETAIL_BG_COLOR, R.string.activity_palette_cat_8_it_2);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, DETAIL_TITLE_COLOR, R.string.activity_palette_cat_3_it_3);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, DETAIL_ACCENT_COLOR, R.string.activity_palette_cat_8_it_3);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, DETAIL_HIGHLIGHT_COLOR, R.string.activity_palette_cat_8_it_4);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, DETAIL_MARK_COLOR, R.string.activity_palette_cat_8_it_5);
		addEntry(entries, "detail", R.string.activity_palette_cat_8, DETAIL_SHADOW_COLOR, R.string.activity_palette_cat_8_it_6);
    }
	
	/** Описание цветового поля */
	public static String getEntryDescription(Context context, HourNumbersOption key) {
		for (PaletteEntry entry : entries) {
			if (entry.color == key) {
				return context.getString(entry.descriptionRes);
			}
		}
		e3_2.n(key, "Color field is not described: ");
		return null;
	}
	
	/**
	 * Строим категории под данную тему, сохраняя предопределённый порядок.
	 * В каталог попадают только поля, которые (1) имеют описание в entries, (2) поддерживаются данным видом виджета и (3) имеют в теме строковое значение цвета.
	 **/
	public static ArrayList<RoleGroup> buildCategories(Context context, SeedColor seedColor, WidgetKind widgetKind) {
		LinkedHashMap<String, PaletteCategory> byName = new LinkedHashMap<>();
		for (PaletteEntry e : entries) {
			HourNumbersOption field = e.color;
			if (!field.widgetKinds.contains(widgetKind)) {
				continue;
			}
			Object value = seedColor.colorOf(field);
			if (!(value instanceof String)) {
				continue;
			}
			PaletteCategory category = byName.get(e.name);
			if (category == null) {
				String iconStr = e.name;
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
			category.items.add(new Role(Color.parseColor((String) value), field.key, context.getString(e.descriptionRes)));
		}
		ArrayList<RoleGroup> result = new ArrayList<>();
		for (PaletteCategory c : byName.values()) {
			if (!c.items.isEmpty()) {
				result.add(new RoleGroup(c.key, c.title, c.items, c.iconRes));
			}
		}
		return result;
	}
}
