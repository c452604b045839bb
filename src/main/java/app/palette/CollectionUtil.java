/*
 * Converts between a renderer's ThemeColors and a SeedColor map keyed by HourNumbersOption,
 * matching fields to enum constants by position. fromColors fills the colour slots plus three
 * non-colour values. toColors reads them back onto a fresh light home palette. create merges a
 * base seed with one renderer's values for the fields that a widget kind draws.
 */
package app.palette;

import app.theme.HourNumbersOption;
import app.theme.SeedColor;
import app.theme.ThemeColors;
import app.theme.WidgetKind;

import java.util.EnumMap;

/** Turns a renderer's colour set into theme values (SeedColor) and back into a kind's values. */
public final class CollectionUtil {
    public static SeedColor fromColors(ThemeColors c) {
        EnumMap<HourNumbersOption, Object> v = new EnumMap<>(HourNumbersOption.class);
        // Position i must match the i-th HourNumbersOption constant. Some fields appear twice:
        // outline at 5 and 24, fill at 4 and 28, and title, subtitle and text again at 31, 32 and
        // 34.
        String[] colors = {c.sectorColor, c.textShadowColor, c.titleColor, c.subtitleColor, c.fillColor, c.outlineColor, c.bg3,
                c.handColor, c.secondHandColor, c.baseColor, c.innerOutlineColor, c.centerColor, c.innerColor, c.batteryColor,
                c.batteryTrackColor, c.textColor, c.arcColor, c.blendColor, c.arcTextColor, c.ringColor, c.uiTextColor,
                c.indicatorColor, c.hourTextColor, c.hourNumberColor, c.outlineColor, c.numberTextColor, c.indicatorStickColor,
                c.backgroundColor, c.fillColor, c.primaryColor, c.trackColor, c.titleColor, c.subtitleColor, c.progressColor, c.textColor};
        HourNumbersOption[] fields = HourNumbersOption.values();
        for (int i = 0; i < fields.length; i++) {
            HourNumbersOption f = fields[i];
            // Only colour constants (type 0) are taken here; a null colour falls back to
            // primaryColor.
            if (f.type == 0) v.put(f, colors[i] != null ? colors[i] : c.primaryColor);
        }
        v.put(HourNumbersOption.ALL_TRANSPARENT, c.alpha);
        v.put(HourNumbersOption.SECTOR_TRANSPARENCY, c.sectorAlpha);
        v.put(HourNumbersOption.SCALE_HOUR_NUMBERS_INSIDE_THROUGH, c.transparentNumbers);
        return new SeedColor(v);
    }

    /** The renderer colour set of a theme's values, the reverse of fromColors. */
    public static ThemeColors toColors(SeedColor s, int rendererId) {
        // Fields not set below keep the home light defaults.
        ThemeColors c = DefaultPalettes.homeLight();
        c.rendererId = rendererId;
        HourNumbersOption[] f = HourNumbersOption.values();
        String[] v = new String[f.length];
        for (int i = 0; i < f.length; i++) if (f[i].type == 0) v[i] = (String) s.get(f[i]);
        c.sectorColor = v[0]; c.textShadowColor = v[1]; c.titleColor = v[2]; c.subtitleColor = v[3]; c.fillColor = v[4];
        c.outlineColor = v[5]; c.bg3 = v[6]; c.handColor = v[7]; c.secondHandColor = v[8]; c.baseColor = v[9];
        c.innerOutlineColor = v[10]; c.centerColor = v[11]; c.innerColor = v[12]; c.batteryColor = v[13]; c.batteryTrackColor = v[14];
        c.textColor = v[15]; c.arcColor = v[16]; c.blendColor = v[17]; c.arcTextColor = v[18]; c.ringColor = v[19];
        c.uiTextColor = v[20]; c.indicatorColor = v[21]; c.hourTextColor = v[22]; c.hourNumberColor = v[23];
        // Positions 24, 28, 31, 32 and 34 are not read back; each repeated field takes its value
        // from its first position.
        c.numberTextColor = v[25]; c.indicatorStickColor = v[26]; c.backgroundColor = v[27]; c.primaryColor = v[29];
        c.trackColor = v[30]; c.progressColor = v[33];
        // parseColor throws if primaryColor is not a colour string it understands.
        c.accent = android.graphics.Color.parseColor(c.primaryColor);
        c.alpha = (Integer) s.get(HourNumbersOption.ALL_TRANSPARENT);
        c.sectorAlpha = (Integer) s.get(HourNumbersOption.SECTOR_TRANSPARENCY);
        c.transparentNumbers = (Boolean) s.get(HourNumbersOption.SCALE_HOUR_NUMBERS_INSIDE_THROUGH);
        return c;
    }

    /** The base values, with the renderer's colours in the fields that the kind draws. */
    public static SeedColor create(SeedColor base, ThemeColors renderer, WidgetKind kind) {
        SeedColor own = fromColors(renderer);
        EnumMap<HourNumbersOption, Object> v = new EnumMap<>(base.values);
        for (HourNumbersOption f : HourNumbersOption.values()) {
            // Fields whose targets include the kind take the renderer's value, non-colour fields
            // included; every other field keeps base's value. base itself is left unchanged
            // because v is a copy.
            if (f.targets.contains(kind)) v.put(f, own.get(f));
        }
        return new SeedColor(v);
    }
}
