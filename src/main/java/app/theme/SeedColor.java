/*
 * Keeps one value per theme field in an EnumMap. The map constructor copies and checks a complete
 * set, while the int constructor fills every field from fixed rules around one accent colour,
 * giving each field a value of the kind its type code demands. get, colorOf and colorFor all read
 * the same map, toBuilder and edit copy it into a builder, and equals and hashCode look only at
 * the map.
 */
package app.theme;

import android.graphics.Color;

import androidx.appcompat.widget.m_2;

import java.util.EnumMap;
import java.util.Map;

/** The values of one dial theme, one per HourNumbersOption field; built whole from a map or derived from one seed colour. */
public final class SeedColor {
	public final EnumMap<HourNumbersOption, Object> values = new EnumMap<>(HourNumbersOption.class);

	public SeedColor(Map<HourNumbersOption, ?> values) {
		for (HourNumbersOption field : HourNumbersOption.values()) {
			Object value = values.get(field);
			// Every field must be present and must match its type code: 0 needs a String, 1 an
			// Integer and 2 a Boolean. The first failure throws, so no partial theme is built.
			if (value == null) throw new IllegalArgumentException("Theme field is missing: " + field.key);
			if (field.type == 0 ? !(value instanceof String) : field.type == 1 ? !(value instanceof Integer) : !(value instanceof Boolean))
				throw new IllegalArgumentException("Invalid theme field type: " + field.key);
			this.values.put(field, value);
		}
	}

	/** A theme around one accent colour: dark backgrounds, accent sectors and hands, light text on top. */
	public SeedColor(int argb) {
		// Forces full opacity, so the derived colours and the hex text never carry the seed's
		// alpha.
		int accent = argb | 0xFF000000;
		float[] hsv = new float[3];
		Color.colorToHSV(accent, hsv);
		// The backgrounds keep the accent's hue at half its saturation and 12% brightness; the
		// darker variant uses 40% saturation at 7% brightness.
		String dark = hex(Color.HSVToColor(new float[]{hsv[0], hsv[1] * 0.5f, 0.12f}));
		String darker = hex(Color.HSVToColor(new float[]{hsv[0], hsv[1] * 0.4f, 0.07f}));
		// Text is black on light accents (luminance above 0.5) and white otherwise.
		String text = Color.luminance(accent) > 0.5f ? "#FF000000" : "#FFFFFFFF";
		for (HourNumbersOption field : HourNumbersOption.values()) {
			Object value;
			switch (field) {
				case BG1_COLOR: case BG2_COLOR: value = "#00000000"; break;
				case BG3_COLOR: case CENTER_BG_COLOR: case ONE_EVENT_MAIN_COLOR: value = dark; break;
				case CENTER_BG2_COLOR: case ONE_EVENT_RING_BG_COLOR: value = darker; break;
				case SECTOR_HEADER_COLOR: case EVENT_DELAY_COLOR: value = "#60000000"; break;
				case TITLE_COLOR: case ONE_EVENT_BUTTON_ICON_COLOR: value = text; break;
				// Only the prefix starts with "#FF", so white text "#FFFFFFFF" becomes
				// "#B3FFFFFF", the same colour at about 70% alpha.
				case TIME_EVENT_COLOR: value = text.replace("#FF", "#B3"); break;
				case TIME_LINE_COLOR: value = "#FF888888"; break;
				// This is the accent at alpha 0x40: substring(3) drops "#FF", so accent
				// "#FF2196F3" gives "#402196F3".
				case HOUR_SCALE_COLOR: case ONE_EVENT_EMPTY_SECTOR_COLOR: case DAY_SCALE_BG_ARC_COLOR: value = "#40" + hex(accent).substring(3); break;
				case HOUR_NUMBERS_OUTSIDE_COLOR: case OUTSIDE_SCALE_COLOR: case OUTSIDE_BUTTONS_COLOR: case MINUTE_SCALE_COLOR: value = "#DFFFFFFF"; break;
				case ONE_EVENT_DATETIME_COLOR: case DELAY_OVAL_FONT_COLOR: case DAY_SCALE_TEXT_COLOR: value = "#E6FFFFFF"; break;
				case ALL_TRANSPARENT: case SECTOR_TRANSPARENCY: value = 255; break;
				case SCALE_HOUR_NUMBERS_INSIDE_THROUGH: value = Boolean.TRUE; break;
				default: value = hex(accent);
			}
			values.put(field, value);
		}
	}

	private static String hex(int color) {
		// %08X pads to eight digits and prints a negative int in its two's-complement form, so an
		// opaque colour reads "#FF" followed by RRGGBB.
		return String.format("#%08X", color);
	}

	public Object get(HourNumbersOption field) {
		return values.get(field);
	}

	public Object colorOf(HourNumbersOption field) {
		return values.get(field);
	}

	public Object colorFor(HourNumbersOption field) {
		return values.get(field);
	}

	/** A builder holding this theme's values, for changing some of them. */
	public m_2 toBuilder() {
		m_2 builder = new m_2(15);
		for (Map.Entry<HourNumbersOption, Object> e : values.entrySet()) builder.t(e.getKey(), e.getValue());
		return builder;
	}

	public m_2 edit() {
		return toBuilder();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SeedColor && values.equals(((SeedColor) o).values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}
}
