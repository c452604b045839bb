/*
 * Lists every dial theme field with the preference key it is stored under, the kind of value it
 * holds and a bitmask of the widget kinds that draw it. The constructor turns each mask into the
 * targets set once per constant, and ofKey maps a stored key back to its constant.
 */
package app.theme;

import java.util.EnumSet;

/** One field of a dial theme: its key (as in the widget preferences), its value kind (0 colour text, 1 int, 2 boolean) and the widget kinds that draw it. */
public enum HourNumbersOption {
	/**
	 * The last argument is a mask over WidgetKind ordinals, where bit n selects the kind with
	 * ordinal n. So 7 (binary 111) selects ordinals 0, 1 and 2, 2 selects only ordinal 1, and 1
	 * selects only ordinal 0.
	 */
	SECTOR_COLOR("sectrors", 0, 7),
	SECTOR_HEADER_COLOR("sectrors_header", 0, 7),
	TITLE_COLOR("teatles", 0, 7),
	TIME_EVENT_COLOR("times", 0, 7),
	BG1_COLOR("bg_1", 0, 7),
	BG2_COLOR("bg_2", 0, 7),
	BG3_COLOR("bg_3", 0, 7),
	HANDS_COLOR("hands_lin", 0, 7),
	MINUTE_HAND_COLOR("min_lin", 0, 7),
	TIME_LINE_COLOR("time_line_color", 0, 7),
	HOUR_SCALE_COLOR("scale_hour", 0, 7),
	CENTER_BG_COLOR("center_bg", 0, 7),
	CENTER_BG2_COLOR("center_bg_2", 0, 2),
	CHARGE_RING_COLOR("center_circle_charge", 0, 2),
	DISCHARGE_RING_COLOR("center_circle_discharge", 0, 2),
	CENTER_TEXT_COLOR("center_text_color", 0, 7),
	DAY_SCALE_ARC_COLOR("day_scale_arc_color", 0, 1),
	DAY_SCALE_BG_ARC_COLOR("day_scale_bg_arc_color", 0, 1),
	DAY_SCALE_TEXT_COLOR("day_scale_text_color", 0, 1),
	DELAY_OVAL_COLOR("oval_delay", 0, 7),
	DELAY_OVAL_FONT_COLOR("oval_delay_fontColor", 0, 7),
	EVENT_DELAY_COLOR("event_delay_color", 0, 7),
	HOUR_NUMBERS_OUTSIDE_COLOR("scale_hour_numb_outside_color", 0, 1),
	HOUR_NUMBERS_INSIDE_COLOR("scale_hour_numb_inside_color", 0, 7),
	OUTSIDE_SCALE_COLOR("scale_outside_color", 0, 1),
	MINUTE_SCALE_COLOR("scale_min_color", 0, 7),
	OUTSIDE_BUTTONS_COLOR("widget_outside_btns", 0, 1),
	ONE_EVENT_RING_BG_COLOR("detail_bg_2", 0, 7),
	ONE_EVENT_MAIN_COLOR("detail_bg_1", 0, 7),
	ONE_EVENT_SUCCESS_SECTOR_COLOR("detail_arc_1", 0, 7),
	ONE_EVENT_EMPTY_SECTOR_COLOR("detail_arc_2", 0, 7),
	ONE_EVENT_TEXT_COLOR("detail_title", 0, 7),
	ONE_EVENT_DATETIME_COLOR("detail_time", 0, 7),
	ONE_EVENT_BUTTON_BG_COLOR("detail_button_bg", 0, 7),
	ONE_EVENT_BUTTON_ICON_COLOR("detail_button_icon", 0, 7),
	/**
	 * Type code 1 means the stored value is an Integer rather than colour text.
	 */
	ALL_TRANSPARENT("all_transparent", 1, 1),
	SECTOR_TRANSPARENCY("PREF_transparent_sector_option", 1, 7),
	SCALE_HOUR_NUMBERS_INSIDE_THROUGH("PREF_scale_hour_numb_inside_through", 2, 1);

	/** The standby arcs and their time text. */
	public static final HourNumbersOption ARC_COLOR = DELAY_OVAL_COLOR, ARC_TIME_COLOR = DELAY_OVAL_FONT_COLOR;

	public final String key;
	public final int type;
	public final EnumSet<WidgetKind> targets = EnumSet.noneOf(WidgetKind.class);

	HourNumbersOption(String key, int type, int kinds) {
		this.key = key;
		this.type = type;
		for (WidgetKind k : WidgetKind.values()) {
			// Mask bits above the last WidgetKind ordinal match no kind and are ignored.
			if ((kinds & (1 << k.ordinal())) != 0) targets.add(k);
		}
	}

	/**
	 * Linear search by exact, case-sensitive key. It returns null for an unknown or null key
	 * rather than throwing.
	 */
	public static HourNumbersOption ofKey(String key) {
		for (HourNumbersOption o : values()) {
			if (o.key.equals(key)) return o;
		}
		return null;
	}
}
