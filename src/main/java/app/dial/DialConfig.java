/*
 * Builds the settings and Paint objects that a dial drawing pass reads, once per RenderConfig. The
 * constructor first copies theme, dimensions, time state and scale. It then classifies the device
 * type into legacy-style, widget, wear and monochrome flags, and reads user preferences, resolving
 * them against those flags into showAmPm, showMinuteDashes and showNumbering. Last, it builds one
 * Paint per dial element from theme color strings and ArcSpec sizes. Fields are public and read
 * directly after construction, and the static language field is overwritten by every new instance.
 */
package app.dial;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

import app.dial.ArcSpec;
import app.theme.ThemeColors;
import app.util.ActivityHelper;
import app.watchface.CalendarWindow;
import app.watchface.PrefsCache;
import app.watchface.WatchFaceUtils;
import app.watchface.WidgetPrefs;
import app.widget.WidgetUtils;

import java.time.ZoneId;
import java.util.Hashtable;

public final class DialConfig {
    public final Context context;
    public final ThemeColors colors;
    public final ArcSpec dimens;
    public final CalendarWindow device;
    public final ZoneId zone;
    public final float scale;

    public static String language;

    public final int ampm24Mode;
    public final int ampm12Mode;
    public final int ampm12WearMode;

    /**
     * Not final because the wear branch of the constructor replaces this value and minDashes after
     * reading them from preferences.
     */
    public int numberingHours;
    public final int numberingHours24;
    public int minDashes;
    public final boolean showWidgetLogo;
    public final boolean iconFor12Change;
    public final boolean isWidget;
    public final boolean isMonochrome;
    public final boolean showNumbering;
    public final boolean isSimpleDial;

    public final boolean isWear;
    public final boolean isLegacyStyle;
    public final boolean isLargeScreen;
    /**
     * Stays false unless the selected AM/PM mode is 1 or 2 and resolves to true, so an unknown
     * stored mode hides AM/PM.
     */
    public boolean showAmPm;

    public final Paint outlinePaint;
    public final Paint innerOutlinePaint;
    public final Paint fillPaint;
    public final Paint hourTextPaint;
    public final Paint numberTextPaint;
    public final Paint iconPaint;
    public final Paint handPaint;
    public final Paint centerPaint;
    public final Paint secondHandPaint;
    public final boolean showMinuteDashes;

    /**
     * The device flags must be set before the preference block, because the AM/PM, dash and
     * numbering branches below all test isWear, isLegacyStyle or isMonochrome.
     */
    public DialConfig(RenderConfig config) {
        colors = config.theme;
        dimens = config.dimensions;
        device = config.timeState;
        int deviceType = config.deviceType;
        scale = config.scale;
        context = config.context;
        zone = device.zone;
        isLargeScreen = ActivityHelper.isLargeScreen(context);
        isLegacyStyle = WatchFaceUtils.isSuccessCode(deviceType, true);
        isWidget = WatchFaceUtils.isInformationalCode(deviceType);
        isWear = WatchFaceUtils.isClientErrorCode(deviceType, true);
        isMonochrome = WatchFaceUtils.isMovedPermanently(deviceType, colors);

        int accentColor;
        if (WatchFaceUtils.isClientErrorCode(deviceType, true))
            accentColor = colors.accent;

        language = context.getResources().getConfiguration().locale.getLanguage();

        Integer[] VALID_HOURS = WidgetPrefs.VALID_HOURS;
        isSimpleDial = WidgetUtils.getBoolPref(context, "PREF_simple_24_dial", false);
        ampm24Mode = WidgetUtils.getParsedIntPref(1, context, "PREF_ampm_24");
        ampm12Mode = WidgetUtils.getParsedIntPref(1, context, "PREF_ampm_12");
        // The PREF_ampm_12 value is passed as the first argument of the PREF_ampm_12_wear lookup,
        // in the same position where the other lookups pass their literal defaults.
        ampm12WearMode = WidgetUtils.getParsedIntPref(WidgetUtils.getParsedIntPref(1, context, "PREF_ampm_12"), context, "PREF_ampm_12_wear");
        showWidgetLogo = WidgetUtils.getBoolPref(context, "PREF_widget_logo_use", true);
        iconFor12Change = WidgetUtils.getBoolPref(context, "PREF_12_change_to_icon", true);
        numberingHours = WidgetUtils.getParsedIntPref(2, context, "PREF_numbering_hours");
        numberingHours24 = WidgetUtils.getParsedIntPref(2, context, "PREF_numbering_hours_24");
        minDashes = WidgetUtils.getParsedIntPref(1, context, "PREF_min_dashes");

        // Mode 1 follows the system clock format, 2 forces AM/PM on, 3 forces it off.
        if (device.hourFormat < 24) {
            // Below 24-hour format, the wear flag selects which 12-hour mode applies; for example,
            // on wear with ampm12WearMode 3, showAmPm is false whatever ampm12Mode holds.
            if (!isWear) {
                if (ampm12Mode == 1)
                    showAmPm = !WatchFaceUtils.is24HourMode(context);
                if (ampm12Mode == 2)
                    showAmPm = true;
                if (ampm12Mode == 3)
                    showAmPm = false;
            } else {
                if (ampm12WearMode == 1)
                    showAmPm = !WatchFaceUtils.is24HourMode(context);
                if (ampm12WearMode == 2)
                    showAmPm = true;
                if (ampm12WearMode == 3)
                    showAmPm = false;
            }
        } else {
            // At 24-hour format, ampm24Mode applies to every device type, wear included.
            if (ampm24Mode == 1)
                showAmPm = !WatchFaceUtils.is24HourMode(context);
            if (ampm24Mode == 2)
                showAmPm = true;
            if (ampm24Mode == 3)
                showAmPm = false;
        }

        // Wear always shows dashes; otherwise mode 2 shows them only for non-legacy style and mode
        // 3 only for legacy style, so minDashes 2 on a legacy dial gives false.
        if (minDashes == 1 || isWear)
            showMinuteDashes = true;
        else if (minDashes == 2 && !isLegacyStyle)
            showMinuteDashes = true;
        else showMinuteDashes = minDashes == 3 && isLegacyStyle;

        // Widget and wear read a dedicated show flag, wear choosing the monochrome key when
        // isMonochrome is set, while other devices derive it from the numbering modes.
        if (isWidget) {
            showNumbering = WidgetUtils.getBoolPref(context, "main_PREF_numbering_widget_in_app", true);
        } else if (isWear) {
            // These overrides run after showMinuteDashes was computed, which is already true on
            // wear, so they only change what later readers of the two fields see.
            numberingHours = 2;
            minDashes = 1;
            if (isMonochrome)
            {
                showNumbering = WidgetUtils.getBoolPref(context, "PREF_WEAR_monochrome_numbering_show", true);
            } else
            {
                showNumbering = WidgetUtils.getBoolPref(context, "PREF_WEAR_numbering_show", true);
            }
        } else {
            if (isLegacyStyle) {
                // An hourFormat of exactly 12 tests numberingHours for 2 or 3; any other format,
                // including values below 24 other than 12, falls to numberingHours24, where only 1
                // hides numbering.
                if (device.hourFormat == 12)
                    showNumbering = numberingHours == 2 || numberingHours == 3;
                else showNumbering = numberingHours24 != 1;
            } else showNumbering = true;
        }

        outlinePaint = new Paint();
        String color = colors.outlineColor;
        int intColor;
        // Any exception from parsing, whether an unparseable string or a missing one, makes this
        // element white; each Paint below repeats this fallback.
        try {
            intColor = Color.parseColor(color);
        } catch (Exception e) {
            intColor = Color.WHITE;
        }
        outlinePaint.setColor(intColor);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(dimens.outerStroke);
        outlinePaint.setAntiAlias(true);

        innerOutlinePaint = new Paint();
        color = colors.innerOutlineColor;
        try {
            intColor = Color.parseColor(color);
        } catch (Exception e) {
            intColor = Color.WHITE;
        }
        innerOutlinePaint.setColor(intColor);
        innerOutlinePaint.setStyle(Paint.Style.STROKE);
        innerOutlinePaint.setStrokeWidth(dimens.innerStroke);
        innerOutlinePaint.setAntiAlias(true);

        fillPaint = new Paint();
        color = colors.fillColor;
        try {
            intColor = Color.parseColor(color);
        } catch (Exception e) {
            intColor = Color.WHITE;
        }
        fillPaint.setColor(intColor);
        fillPaint.setAntiAlias(true);

        handPaint = new Paint();
        color = colors.handColor;
        try {
            intColor = Color.parseColor(color);
        } catch (Exception e) {
            intColor = Color.WHITE;
        }
        handPaint.setColor(intColor);
        handPaint.setStrokeWidth(dimens.handStroke);
        handPaint.setAntiAlias(true);

        hourTextPaint = new Paint();
        color = colors.hourTextColor;
        try {
            intColor = Color.parseColor(color);
        } catch (Exception e) {
            intColor = Color.WHITE;
        }
        hourTextPaint.setColor(intColor);
        hourTextPaint.setTextSize(dimens.textSize);
        hourTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        hourTextPaint.setAntiAlias(true);
        hourTextPaint.setTextAlign(Paint.Align.CENTER);

        numberTextPaint = new Paint();
        color = colors.numberTextColor;
        try {
            intColor = Color.parseColor(color);
        } catch (Exception e) {
            intColor = Color.WHITE;
        }
        numberTextPaint.setColor(intColor);
        numberTextPaint.setTextSize(dimens.textSize);
        numberTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        numberTextPaint.setAntiAlias(true);
        numberTextPaint.setTextAlign(Paint.Align.CENTER);
        // CLEAR makes number glyphs erase the pixels under them to transparent instead of painting
        // a color.
        if (colors.transparentNumbers && isLegacyStyle)
            numberTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Copying after the xfermode is set means icons inherit the color, bold typeface,
        // centering and any CLEAR mode of the numbers before the icon-specific size and typeface
        // replace two of them.
        iconPaint = new Paint(numberTextPaint);
        // Icon text size is rounded down to an even value.
        int intTextSize = (int) Math.floor(dimens.textSize * 1.25F);
        // For example, a textSize of 14 gives floor(17.5) = 17, which is odd and becomes 16, while
        // 13 gives floor(16.25) = 16, which is kept.
        iconPaint.setTextSize(intTextSize % 2 != 0 ? intTextSize - 1 : intTextSize);
        try {
            // Typefaces loaded from assets are cached by their path.
            Hashtable fonts = PrefsCache.typefaces;
            Typeface iconTypeface = (Typeface) fonts.get("fonts/materialIcons-regular.ttf");
            // The shared cache means only the first construction that finds the entry absent loads
            // the font from assets.
            if (iconTypeface == null) {
                try {
                    iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/materialIcons-regular.ttf");
                } catch (Exception ignored) {
                }
                // If loading failed, iconTypeface is null and Hashtable rejects a null value with
                // NullPointerException; the outer catch absorbs it, iconPaint keeps the copied
                // bold typeface, and the next construction tries the load again.
                fonts.put("fonts/materialIcons-regular.ttf", iconTypeface);
            }
            iconPaint.setTypeface(iconTypeface);
        } catch (Exception ignored) {
        }

        centerPaint = new Paint();
        color = colors.centerColor;
        try {
            intColor = Color.parseColor(color);
        } catch (Exception e) {
            intColor = Color.WHITE;
        }
        centerPaint.setColor(intColor);
        // Center and second-hand widths both derive from centerStroke; for example, 8 gives a
        // center stroke of 4 here and a second-hand stroke of 2.8 below.
        centerPaint.setStrokeWidth(dimens.centerStroke / 2.0F);
        centerPaint.setAntiAlias(true);

        secondHandPaint = new Paint();
        color = colors.secondHandColor;
        try {
            intColor = Color.parseColor(color);
        } catch (Exception e) {
            intColor = Color.WHITE;
        }
        secondHandPaint.setColor(intColor);
        secondHandPaint.setStrokeWidth(dimens.centerStroke * 0.35F);
        // The round cap extends the line by half its width past each endpoint, so the second hand
        // draws slightly longer than its coordinates.
        secondHandPaint.setStrokeCap(Paint.Cap.ROUND);
        secondHandPaint.setAntiAlias(true);
    }
}
