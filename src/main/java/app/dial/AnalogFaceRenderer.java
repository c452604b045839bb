/*
 * Draws a round clock face onto a Canvas. The constructor fixes theme paints, ring geometry and
 * mode flags from a RenderConfig, the shared preferences and the WatchFaceUtils device-type
 * checks; draw() reads them on every call. draw() clears and fills the centre disc and writes time
 * and/or date text chosen by displayMode. It can add a battery ring and an outer day ring that
 * shows the CalendarWindow interval with progress arcs, a fading dashed tail, curved labels and
 * hand ticks. The shown time is the system clock shifted by timeState.baseTime, and displayMode
 * can be overwritten inside draw(), so that change carries over to later calls.
 */
package app.dial;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.text.TextUtils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Locale;

import app.dial.ArcSpec;
import app.theme.ThemeColors;
import app.watchface.CalendarWindow;
import app.watchface.WidgetPrefs;
import app.watchface.WatchFaceUtils;
import app.widget.WidgetUtils;
import app.widget.theme.ArcTextUtils;
import app.widget.theme.CursorUtils;

public final class AnalogFaceRenderer {

    // Вспомогательные для текста (день недели, месяц) — DateTimeFormatter
    public static final DateTimeFormatter dayNameFormat  = DateTimeFormatter.ofPattern("EEE", Locale.getDefault());
    /**
     * Pattern "MM" gives a zero-padded month number, e.g. March becomes "03", joined with the day
     * of month in the date modes.
     */
    public static final DateTimeFormatter monthFormat    = DateTimeFormatter.ofPattern("MM", Locale.getDefault());

    public final Paint clearPaint;      // Paint for clearing areas
    public final Paint centerPaint;     // Paint for center background
    public final Paint outlinePaint;    // Paint for arc outline
    public final Paint textPaint;       // Main text
    public final Paint secondaryTextPaint; // Secondary text
    public final Paint smallTextPaint;  // AM/PM

    // Состояние
    public final ZoneId zone;
    /**
     * Static, so it is shared by every renderer and overwritten by each constructor call; draw()
     * never reads it and uses rendererHandAngle instead.
     */
    public static float handAngle;
    /**
     * Normalized hand angle for this instance; it is the base rotation of the outer-ring hour
     * tick, the indicator line and the label layout.
     */
    private final float rendererHandAngle;

    // Настройки от WEAR
    public final boolean isWearMode;
    public final int deviceType;
    public final boolean is24Hour;
    public final boolean showSecondHand;
    public final boolean isCustomStyle;
    public final boolean isAmbient;
    public final boolean isDimmed;
    public final boolean isAlwaysOn;
    /**
     * Not final because draw() sets it to 4 when isAlwaysOn is true, and that value then stays for
     * all later draws of this instance.
     */
    public int displayMode;
    public final boolean showBatteryRing;
    public final boolean useOuterRing;

    // Ссылки на данные
    public final ArcSpec dimensions;
    public final CalendarWindow timeState;
    public final ThemeColors theme;
    public final Context context;
    public final boolean showCenterCircle;
    public final boolean showCenterDayScale;
    public final boolean showWearCenterDayScale;

    /**
     * Returns the offset to subtract from the centre x so the text is roughly centred when drawn
     * left-aligned. Text starting with "1" is divided by 1.9 instead of 2, moving it a little
     * further left: for a width of 100 the offset is about 52.6 instead of 50. Empty or null text
     * gives 0.
     */
    public static float textHalfWidth(Paint paint, String text) {
        if (!TextUtils.isEmpty(text)) {
            String t = text.substring(0, 1);
            float width = WatchFaceUtils.measureText(paint, text).width();
            return t.equals("1") ? (width / 1.9f) : (width / 2f);
        }
        return 0;
    }

    // Цвет из строки, при ошибке разбора — запасной
    private static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return fallback;
        }
    }

    // Конструктор
    public AnalogFaceRenderer(RenderConfig renderConfig) {
        
        // Инициализация полей из RenderConfig
        this.theme       = renderConfig.theme;
        this.dimensions  = renderConfig.dimensions;
        this.timeState   = renderConfig.timeState;
        this.deviceType  = renderConfig.deviceType;
        // The hand angle comes from renderConfig.scale, not renderConfig.angle; extras is not read
        // here either.
        float angle      = renderConfig.scale;
        this.context     = renderConfig.context;
        // timeState must be non-null; its zone is used for every epoch-to-date conversion in
        // draw().
        this.zone        = timeState.zone;
        Integer[] hourValues = WidgetPrefs.VALID_HOURS;
        // All three centre-display preferences default to true when unset.
        this.showCenterCircle = WidgetUtils.getBoolPref(this.context, "PREF_WEAR_center_circle_show", true);
        this.showCenterDayScale = WidgetUtils.getBoolPref(this.context, "PREF_is_show_center_day_scale", true);
        this.showWearCenterDayScale = WidgetUtils.getBoolPref(context, "PREF_is_wear_show_center_day_scale", true);
        this.handAngle   = WatchFaceUtils.normalizeAngle(angle);
        this.rendererHandAngle = WatchFaceUtils.normalizeAngle(angle);
        this.is24Hour    = WatchFaceUtils.is24HourMode(this.context);

        // Инициализация флагов
        this.isWearMode     = WatchFaceUtils.isClientErrorCode(deviceType, true);
        this.showSecondHand = WatchFaceUtils.isClientErrorCode(deviceType, true) && theme.rendererId != 300;
        this.isCustomStyle  = WatchFaceUtils.isMovedPermanently(deviceType, theme);
        // wear group
        this.isAmbient      = WatchFaceUtils.isSuccessCode(deviceType, true);
        this.isDimmed       = WatchFaceUtils.isRedirectCode(deviceType, true);
        // /wear group
        this.isAlwaysOn = WatchFaceUtils.isInformationalCode(deviceType);

        // Получение настроек из SharedPreference
        if (!isWearMode){ this.displayMode = WidgetUtils.getParsedIntPref(4, context,"PREF_time_area"); }
        else { this.displayMode = WidgetUtils.getParsedIntPref(4,context,"PREF_WEAR_time_area"); }

        // Определение режима отображения
        this.showBatteryRing = isWearMode && (showSecondHand || (isCustomStyle && showCenterCircle));
        // For non-wear this reduces to showCenterDayScale; for wear it needs both
        // showWearCenterDayScale and showSecondHand.
        this.useOuterRing = (isWearMode ? this.showWearCenterDayScale : this.showCenterDayScale) && (!isWearMode || (isWearMode && showSecondHand));

        // Инициализация Paint-ов
        this.clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setStrokeWidth(0);
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Инициализация полей с getColor
        centerPaint = new Paint();
        String centerBgColor = theme.centerColor;
        String textColor = theme.textColor;
        centerPaint.setColor(parseColor(centerBgColor, Color.WHITE));
        centerPaint.setAntiAlias(true);

        outlinePaint = new Paint();
        String arcColor = theme.arcColor;
        outlinePaint.setColor(parseColor(arcColor, Color.WHITE));
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // A stroke this wide, centred on the mid-band radius, exactly covers the annulus from
        // innerRadius to outerRadius: inner 100 and outer 120 give width 20 centred at 110.
        outlinePaint.setStrokeWidth(dimensions.outerRadius - dimensions.innerRadius);

        textPaint = new Paint();
        String color = textColor;
        textPaint.setColor(parseColor(color, Color.WHITE));
        textPaint.setTextSize(dimensions.timeTextSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setAntiAlias(true);

        secondaryTextPaint = new Paint();
        String secondaryColor = textColor;
        secondaryTextPaint.setColor(parseColor(secondaryColor, Color.WHITE));
        secondaryTextPaint.setTextSize(dimensions.dateTextSize);
        secondaryTextPaint.setAntiAlias(true);

        // The copy keeps the colour and antialiasing of secondaryTextPaint; only the size drops to
        // 80% of the date size.
        smallTextPaint = new Paint(secondaryTextPaint); // AM/PM
        smallTextPaint.setTextSize(dimensions.dateTextSize * 0.8f);
    }

    /**
     * Draws in a fixed order: erase, centre disc, plain outline ring, text, battery ring, then the
     * outer day ring inside its own layer. Later steps paint over earlier ones, so the order
     * decides what stays visible.
     */
    public void draw(Canvas canvas) {
        // Общие данные
        float centerX = canvas.getWidth() / 2f;
        float centerY = canvas.getHeight() / 2f;
        // The ring rectangle sits on the middle of the band (innerRadius plus half the band),
        // matching outlinePaint's full-band stroke width.
        float bandThickness = (dimensions.outerRadius - dimensions.innerRadius) / 2f;
        float outerR = dimensions.innerRadius + bandThickness;
        RectF ringRect = new RectF(centerX - outerR, centerY - outerR, centerX + outerR, centerY + outerR);

        // Контур из параметров
        Path outlinePath = new Path();
        // With the outer day ring only the inner disc is erased; otherwise the whole face up to
        // outerRadius is cleared.
        float detailLevel = (useOuterRing ? dimensions.innerRadius : dimensions.outerRadius);
        outlinePath.addCircle(centerX, centerY, detailLevel, Path.Direction.CW);
        if (!isWearMode) {canvas.drawPath(outlinePath, clearPaint);}

        // Рисуем центральный круг, кроме режима 1 в Ambient/Dimmed
        if ((!isAmbient && !isDimmed) || displayMode != 1) {
            // The radius is 1% larger than innerRadius so the disc overlaps the inner edge of the
            // band.
            canvas.drawCircle(centerX, centerY, dimensions.innerRadius * 1.01f, centerPaint);
        }

        // Контур для прогресса
        if (!useOuterRing && !isAmbient && !isWearMode) {
            canvas.drawArc(ringRect, 0, 360f, false, outlinePaint);
        }

        // Центр круга
        float center_x = (float) canvas.getWidth() / 2;
        float center_y = (float) canvas.getHeight() / 2;

        // Время
        long systemTimeMillis = System.currentTimeMillis();
        long base = timeState.baseTime;
        // baseTime is an offset in milliseconds added to the wall clock; every time and date shown
        // below comes from this shifted instant.
        long toDisplay = systemTimeMillis + base;
        Instant instant = Instant.ofEpochMilli(toDisplay);
        ZonedDateTime zdt = instant.atZone(zone);
        String timeStr = WidgetUtils.formatTime(zdt, is24Hour);
        String am_pm = "";

        int day = zdt.getDayOfMonth();
        String sDay = String.valueOf(day);
        int hour = zdt.getHour();
        String lday = zdt.format(dayNameFormat);
        String lmon = zdt.format(monthFormat);
        // am_pm stays empty in 24-hour mode, and the text layouts below test that emptiness to
        // pick their 12-hour variants.
        if (!is24Hour) {
            if (hour >= 12) am_pm = "pm";
            else am_pm = "am";
        }
        if (lday.length() > 4) lday = lday.substring(0, 4);
        if (lmon.length() > 4) lmon = lmon.substring(0, 4);

        // Always on mode
        if (isAlwaysOn) {
            displayMode = 4;
        }

        switch (displayMode) {
            // Time only. In 24-hour mode it is centred at 1.2x size. In 12-hour mode it is drawn
            // at 1.1x with am/pm below it at twice its text height, or 1.5 times for "pm": a
            // height of 10 puts "am" 20 px and "pm" 15 px below centre. The size set on textPaint
            // here persists into later calls.
            case 2:
                if (am_pm.equals("")) {
                    textPaint.setTextSize(dimensions.timeTextSize * 1.2f);
                    WatchFaceUtils.drawCenteredText( canvas, textPaint, timeStr);
                } else {
                    float mulp = 1f;
                    if (am_pm.equals("pm")) mulp = 0.75f;
                    textPaint.setTextSize(dimensions.timeTextSize * 1.1f);
                    float width = textHalfWidth(textPaint, timeStr);
                    Rect bounds = WatchFaceUtils.measureText(secondaryTextPaint, am_pm);
                    canvas.drawText(timeStr, center_x - width, center_y, textPaint);
                    canvas.drawText(am_pm, center_x - bounds.width() / 2f, center_y + 2 * mulp * bounds.height(), secondaryTextPaint);
                }
                break;
            
            // Date only: mode 3 writes day.month and mode 7 month.day, e.g. the 5th of March gives
            // "5.03" or "03.5".
            case 3:
            case 7:
                String lVal = sDay + "." + lmon;
                if (displayMode == 3) lVal = sDay + "." + lmon;
                if (displayMode == 7) lVal = lmon + "." + sDay;
                textPaint.setTextSize(dimensions.timeTextSize * 1.15f);
                WatchFaceUtils.drawCenteredText(canvas, textPaint, lVal);
                break;
            
            // Time on the centre line with a second line below: mode 4 gives the short day name
            // and day, mode 5 day.month, mode 6 month.day, all lowercased. textPaint keeps
            // whatever size it last had, from the constructor or an earlier mode.
            case 4:
            case 5:
            case 6:
                String lVal2 = lday + " " + sDay;
                if (displayMode == 5) lVal2 = sDay + "." + lmon;
                if (displayMode == 6) lVal2 = lmon + "." + sDay;
                try {
                    lVal2 = lVal2.toLowerCase();
                } catch (Exception e) {
                }
                Rect timeBounds = WatchFaceUtils.measureText(textPaint, timeStr);
                float timeWidth = textHalfWidth(textPaint, timeStr);
                // The date line sits 10% below the centre, e.g. a centre of 200 gives 220.
                float dateY = center_y * 1.1f;
                float timeY = center_y;
                // In 12-hour mode am/pm goes above the centre (0.895, or 0.89 for "pm", of
                // centreY), the date drops to 1.125 of centreY, and the time drops by a quarter of
                // its height. Rect.height() is an int, so a height of 30 moves it by 7. The 0.9
                // date size set here stays on secondaryTextPaint for later calls.
                if (!am_pm.equals("")) {
                    secondaryTextPaint.setTextSize(dimensions.dateTextSize * 0.9f);
                    Paint smallTextPaint1 = smallTextPaint;
                    Rect amPmBounds = WatchFaceUtils.measureText(smallTextPaint1, am_pm);
                    float mulm = 0.895f;
                    if (am_pm.equals("pm")) mulm = 0.89f;
                    canvas.drawText(am_pm, center_x - amPmBounds.width() / 2f, center_y * mulm, smallTextPaint1);
                    dateY = center_y * 1.125f;
                    timeY = center_y + timeBounds.height() / 4;
                }
                Rect dateBounds = WatchFaceUtils.measureText(secondaryTextPaint, lVal2);
                canvas.drawText(timeStr, center_x - timeWidth, timeY, textPaint);
                // Dividing by 2.05 instead of 2 shifts the date slightly right of exact centring:
                // a width of 100 gives an offset of about 48.8 instead of 50.
                canvas.drawText(lVal2, center_x - dateBounds.width() / 2.05f, dateY, secondaryTextPaint);
                break;

            default:
                break;
        }

        Context context = this.context;

        // Батарея WEAR
        if (showBatteryRing) {
            float offset = 1;
            // With the outer day ring the battery stroke is 70% of the band width, so it fits the
            // smaller radius computed below.
            if (useOuterRing) offset = 0.7f;
            Paint bgRingPaint = new Paint();
            String enableColor = theme.batteryColor;
            bgRingPaint.setColor(parseColor(enableColor, Color.WHITE));
            bgRingPaint.setAntiAlias(true);
            bgRingPaint.setStyle(Paint.Style.STROKE);
            bgRingPaint.setStrokeWidth(offset * (dimensions.outerRadius - dimensions.innerRadius));

            // The copy keeps stroke style and width; only the colour changes for the full-circle
            // track.
            Paint ringPaint = new Paint(bgRingPaint);
            String ringColor = theme.batteryTrackColor;
            ringPaint.setColor(parseColor(ringColor, Color.WHITE));

            RectF rectF = new RectF();
            // With the outer ring the battery ring moves inside it to outer minus 2.1 bands,
            // otherwise it sits mid-band. With inner 100 and outer 120 the radius is 78 or 110.
            float radius = useOuterRing ? dimensions.outerRadius - (dimensions.outerRadius - dimensions.innerRadius) * 2.1f : dimensions.outerRadius - (dimensions.outerRadius - dimensions.innerRadius) / 2f;
            float left = center_x - radius;
            float top = center_y - radius;
            float right = center_x + radius;
            float bottom = center_y + radius;
            rectF.set(left, top, right, bottom);

            // The full circle is the track; the battery arc is drawn on top of it below.
            canvas.drawArc(rectF, -90f, 360f, false, ringPaint);

            // When the second isClientErrorCode check is false no battery level is read and the
            // arc covers a fixed half circle.
            float sweep = 180f;
            if (WatchFaceUtils.isClientErrorCode(deviceType, false)) {
                int batteryPercent = 0;
                // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky
                // battery intent without subscribing; level divided by scale gives the charge
                // fraction. Any exception leaves the percentage at 0.
                try {
                    Intent batteryIntent = context.registerReceiver(
                        null,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                    );
                    int level = batteryIntent != null
                        ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                        : -1;
                    int scale = batteryIntent != null
                        ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                        : -1;
                    float batteryFraction = (float) level / scale;
                    batteryPercent = (int)(batteryFraction * 100);
                } catch (Exception e) {
                }
                // Each percent is 3.6 degrees, e.g. 75% gives a 270° arc.
                sweep = 3.6f * batteryPercent;
            }

            // The negative sweep draws counter-clockwise from 12 o'clock.
            canvas.drawArc(rectF, -90f, -sweep, false, bgRingPaint);
        }

        // Outer ring
        if (useOuterRing) {
            float angle = rendererHandAngle;
            int rotationFlag = 0;
            // Only a 24-hour window with rotatePm set to 1 flips the whole ring layout by 180°.
            if (timeState.hourFormat == 24 && timeState.rotatePm == 1) rotationFlag = 1;

            // dynamicScale indexes dimensions.handDepthScales for the hour tick width; it is
            // bounds-checked before use.
            int dynamicScale;
            if (!isWearMode) {
                Integer[] hourValues = WidgetPrefs.VALID_HOURS;
                dynamicScale = WidgetUtils.getIntPref(2, context,"PREF_hour_hand_depth");
            } else {
                Integer[] hourValues = WidgetPrefs.VALID_HOURS;
                dynamicScale = WidgetUtils.getIntPref(3, context,"PREF_WEAR_hour_hand_depth");
            }

            // Recomputes the same centre and mid-band ring rectangle as at the top of draw().
            centerX = canvas.getWidth() / 2f;
            centerY = canvas.getHeight() / 2f;
            float strokeWidth = dimensions.outerRadius - dimensions.innerRadius;
            bandThickness = (dimensions.outerRadius - dimensions.innerRadius) / 2f;
            ringRect = new RectF();
            outerR = dimensions.innerRadius + bandThickness;
            ringRect.set(
                centerX - outerR,
                centerY - outerR,
                centerX + outerR,
                centerY + outerR
            );

            // ОБЩИЕ ПЕРЕМЕННЫ
            String mainColor = theme.ringColor;
            int opaqueColor = parseColor(mainColor, Color.WHITE);
            String bgColor = theme.arcColor;
            int bgArcColor = parseColor(bgColor, Color.WHITE);
            String textColor = theme.arcTextColor;
            int arcTextColor = parseColor(textColor, Color.WHITE);

            // ПЕРЕМЕННЫЕ ДЛЯ ДУГ ПРОГРЕСС БАРА РИСОВАНИЯ
            Paint bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setStrokeWidth(strokeWidth);
            bgPaint.setColor(opaqueColor);

            Paint secondArcBgPaint = new Paint(bgPaint);
            secondArcBgPaint.setColor(bgArcColor);

            Paint dashedStrokePaint = new Paint();
            dashedStrokePaint.setColor(opaqueColor);
            dashedStrokePaint.setStyle(Paint.Style.STROKE);
            dashedStrokePaint.setStrokeWidth(strokeWidth);
            dashedStrokePaint.setAntiAlias(true);

            float baseDashLength = dimensions.dashLength;
            float dashLength = baseDashLength * 0.9f;
            // Dashes and gaps are equal, each 90% of dimensions.dashLength.
            dashedStrokePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0f));
            int startColorp = opaqueColor;
            // The colour fades from opaque to fully transparent over the first 60° of the
            // gradient. Past the last stop the colour stays transparent, so only 60° of the dashed
            // full circle is visible; the canvas rotation before drawing it decides where that
            // part lands.
            int[] colors = {startColorp, 0};
            float dashEndFraction = 60f;
            float endFraction = 60f / 360f;
            float[] stops = {0f, endFraction};

            SweepGradient sweepAlongArc = new SweepGradient(centerX, centerY, colors, stops);
            dashedStrokePaint.setShader(sweepAlongArc);

            Paint dashedStrokePaintStrela = new Paint();
            dashedStrokePaintStrela.setAntiAlias(true);
            dashedStrokePaintStrela.setStyle(Paint.Style.STROKE);
            // Thin round-capped stroke, 0.7% of the face size, for the hour tick and the midnight
            // notches.
            dashedStrokePaintStrela.setStrokeWidth(dimensions.size * 0.007f);
            dashedStrokePaintStrela.setColor(opaqueColor);
            dashedStrokePaintStrela.setStrokeCap(Paint.Cap.ROUND);
            dashedStrokePaintStrela.setStrokeJoin(Paint.Join.ROUND);

            Paint dashedStrokePaintStrelaHour = new Paint(dashedStrokePaintStrela);

            Paint arcTextPaint = new Paint();
            arcTextPaint.setAntiAlias(true);
            arcTextPaint.setTextAlign(Paint.Align.CENTER);
            arcTextPaint.setTextSize(dimensions.size * 0.028f);
            arcTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            arcTextPaint.setColor(arcTextColor);
 
            // CLEAR stroke 1.3 times the band width, drawn under each label to erase the ring
            // behind the text inside the layer.
            Paint dashedStrokePaintTextOutline = new Paint();
            dashedStrokePaintTextOutline.setStyle(Paint.Style.STROKE);
            dashedStrokePaintTextOutline.setStrokeWidth(strokeWidth * 1.3f);
            dashedStrokePaintTextOutline.setAntiAlias(true);
            dashedStrokePaintTextOutline.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            // ПЕРЕМЕННЫЕ ДЛЯ ДУГ ПРОГРЕСС БАРА ВЫЧИСЛЕНИЯ
            long currentSystemTimeMillis = System.currentTimeMillis();
            // The interval runs from firstTimeBoundaryMillis (shifted now minus oldEventsMillis)
            // to currentTimeWithOffset; dayStart and dayEnd bound the calendar window it is
            // checked against.
            long currentTimeWithOffset = currentSystemTimeMillis + timeState.baseTime;
            long firstTimeBoundaryMillis = currentTimeWithOffset - timeState.oldEventsMillis;
            long delta = timeState.dayStart;
            long deltaEnd = timeState.dayEnd;

            // The window crosses midnight when dayStart and dayEnd fall on different days of the
            // month in the zone.
            int dayStartDay = Instant.ofEpochMilli(delta).atZone(zone).getDayOfMonth();
            int dayEndDay = Instant.ofEpochMilli(deltaEnd).atZone(zone).getDayOfMonth();
            int currentSystemDay = Instant.ofEpochMilli(currentSystemTimeMillis).atZone(zone).getDayOfMonth();
            int currentTimeWithOffsetDay = Instant.ofEpochMilli(currentTimeWithOffset).atZone(zone).getDayOfMonth();

            ZonedDateTime zdtEnd = Instant.ofEpochMilli(deltaEnd).atZone(zone);
            // Midnight starting dayEnd's day; the current time and the first boundary are compared
            // against it to place the interval before or after midnight.
            ZonedDateTime zdtMidnight = zdtEnd.truncatedTo(ChronoUnit.DAYS);
            long deltaEndDayStart = zdtMidnight.toInstant().toEpochMilli();

            boolean crossesMidnight = (dayStartDay != dayEndDay);
            boolean currentTimeAfterMidnight = (currentTimeWithOffset >= deltaEndDayStart);
            boolean firstBoundaryAfterMidnight = (firstTimeBoundaryMillis >= deltaEndDayStart);
            // Treated as first launch when baseTime is at most one day (86,400,000 ms) and the
            // shifted time is on the same day as the system time; only midnight labels are then
            // drawn.
            boolean isFirstLaunch = (timeState.baseTime <= 86400000L) && (currentSystemDay == currentTimeWithOffsetDay);

            // The indicator gap is 0° when the interval started before midnight and now is after
            // it, otherwise 1.7°.
            float firstIndicatorAngle = (crossesMidnight && currentTimeAfterMidnight && !firstBoundaryAfterMidnight)
                ? 0f
                : 1.7f;
            // The arc starts two gaps past the hand, e.g. a hand at 90° gives 93.4°.
            float lastEventAngle = firstIndicatorAngle * 2f + angle;

            // The flip adds 180° to the hand and recomputes the arc start from the flipped hand.
            if (rotationFlag != 0) {
                angle = WatchFaceUtils.normalizeAngle(angle + 180);
                lastEventAngle = WatchFaceUtils.normalizeAngle(firstIndicatorAngle * 2f + angle);
            }

            ArrayList<ArcLabel> pendingLabels = new ArrayList<>();

            float startAngle;
            boolean startsAtMidnight;
            if (crossesMidnight && currentTimeAfterMidnight && !firstBoundaryAfterMidnight) {
                startAngle = 0f;
                startsAtMidnight = true;
            } else {
                startsAtMidnight = false;
                startAngle = lastEventAngle;
            }

            boolean endsAtMidnight = false;
            // Интервал пересекает полночь, текущее время ещё до полуночи
            if (crossesMidnight && !currentTimeAfterMidnight) {
                endsAtMidnight = true;
                lastEventAngle = 360.0f - startAngle;
                String actualResetTime = CursorUtils.getRelativeDayLabel(deltaEndDayStart);
                pendingLabels.add(new ArcLabel(actualResetTime, 0.0f, 360.0f - lastEventAngle - firstIndicatorAngle * 2f, true));

                String midnightEndTime = CursorUtils.getRelativeDayLabel(currentTimeWithOffset);
                pendingLabels.add(new ArcLabel(midnightEndTime, startAngle, lastEventAngle, false));
            } else if (crossesMidnight && currentTimeAfterMidnight && !firstBoundaryAfterMidnight) {
                // Текущее время после полуночи, начало интервала до неё
                String resetTime = CursorUtils.getRelativeDayLabel(firstTimeBoundaryMillis);
                pendingLabels.add(new ArcLabel(resetTime, lastEventAngle, 360.0f - lastEventAngle, false));

                String midnightEndTime = CursorUtils.getRelativeDayLabel(currentTimeWithOffset);
                pendingLabels.add(new ArcLabel(midnightEndTime, 0.0f, 999.0F, false));
            } else {
                // Интервал без перехода через полночь
                String singleEventTime = CursorUtils.getRelativeDayLabel(currentTimeWithOffset);
                pendingLabels.add(new ArcLabel(singleEventTime, startAngle, 360.0f, false));
                lastEventAngle = 360.0f;
            }

            float r = dimensions.outerRadius * 1.1f;
            // A separate layer slightly larger than the ring keeps the CLEAR strokes from erasing
            // anything already drawn under it; the final restore composites it back.
            canvas.saveLayer(new RectF(centerX - r, centerY - r, r + centerX, r + centerY), null);

            // Rotating after saveLayer flips everything drawn into the layer until the final
            // restore.
            if (rotationFlag != 0) canvas.rotate(180, centerX, centerY);

            // Angles here are measured from 12 o'clock, while Canvas arcs start at 3 o'clock,
            // hence the 90° shift.
            float startDrawAngle = startAngle - 90f;

            // Затухающий хвост дуги короче 60°
            if (!endsAtMidnight && lastEventAngle < 60f) {
                String textClr = theme.textColor;
                int color2 = parseColor(textClr, Color.WHITE);
                int[] dashColors = {color2, Color.TRANSPARENT};
                float[] dashStops = {0f, lastEventAngle / 360f};
                SweepGradient dashAlongArc = new SweepGradient(centerX, centerY, dashColors, dashStops);
                dashedStrokePaint.setShader(dashAlongArc);
                dashEndFraction = lastEventAngle;
            }

            Path arcPathFull = new Path();
            Path arcPathProgress = new Path();
            arcPathFull.addArc(ringRect, 0f, 360f);

            // The solid part is the arc minus the faded tail. With a hand at 90° and no midnight
            // crossing it runs 300° from 93.4°, then the dashed fade covers the last 60°.
            float secondArcSweep = !endsAtMidnight ? lastEventAngle - dashEndFraction : lastEventAngle;

            arcPathProgress.addArc(ringRect, startDrawAngle, secondArcSweep);
            // At a midnight crossing the whole ring is first painted in the arc colour and the
            // progress arc goes on top; no dashed tail is drawn.
            if (endsAtMidnight) {
                canvas.drawPath(arcPathFull, secondArcBgPaint);
            }
            canvas.drawPath(arcPathProgress, bgPaint);

            if (!endsAtMidnight) {
                canvas.save();
                // The rotation puts the gradient's opaque start 1° before the end of the solid
                // arc, so the fade overlaps it instead of leaving a gap.
                canvas.rotate(startDrawAngle + lastEventAngle - dashEndFraction - 1f, centerX, centerY);
                Path pathDash = new Path();
                pathDash.addArc(ringRect, 0f, 360f);
                canvas.drawPath(pathDash, dashedStrokePaint);
                canvas.restore();
            }

            for (ArcLabel label : pendingLabels) {
                // Labels are skipped on first launch unless they mark midnight, when their arc is
                // under 15°, or when their text is empty.
                if (isFirstLaunch && !label.marksMidnight) continue;

                String uniqueText = label.text;
                float startAngl = label.startAngle;
                float sweep = label.sweep;

                boolean isReversed = label.marksMidnight;

                if (sweep < 15f) continue;

                String cleanText = uniqueText;
                if (cleanText.isEmpty()) continue;
                String textContent = null;
                // The midnight label gets an arrow after its text, or before it when the layout is
                // flipped.
                if (isReversed) {
                    if (rotationFlag == 0) {
                        textContent = cleanText + " ▶";
                    } else {
                        textContent = "◀" + " " + cleanText;
                    }
                }
                if (textContent == null) {
                    textContent = cleanText;
                }

                String finalText = textContent.toUpperCase();
                Rect textBounds = WatchFaceUtils.measureText(arcTextPaint, finalText);
                // The text path radius is innerRadius plus the band divided by 1.6, minus half the
                // text height. Inner 100, band 20 and text height 8 give 108.5.
                float halfArcThickness = dimensions.outerRadius - dimensions.innerRadius;
                float pathPadding = halfArcThickness / 1.6f;

                RectF textCyclePath = new RectF(
                    centerX - dimensions.innerRadius - pathPadding + textBounds.height()/2f,
                    centerY - dimensions.innerRadius - pathPadding + textBounds.height()/2f,
                    centerX + dimensions.innerRadius + pathPadding - textBounds.height()/2f,
                    centerY + dimensions.innerRadius + pathPadding - textBounds.height()/2f
                );

                float textEstimatedWidth = textBounds.width();
                // The text width is turned into degrees along innerRadius (arc length × 180 / πr)
                // plus 17.5° margin. A width of 50 at radius 100 needs about 46.2°, and a longer
                // label sweep is cut to that.
                float neededAngle = textEstimatedWidth * 180f / (3.14f * dimensions.innerRadius) + 17.5f;

                if (sweep > neededAngle) {
                    sweep = neededAngle;
                }

                Path visualPath = new Path();
                Path textEffectPath = new Path();
                visualPath.addArc(ringRect, startAngl - 90f, sweep);

                // The text path starts 5° into the label and ends 5° before its end.
                float textAngle = sweep - 10f;
                float textStartDrawAngle;
                float effectStartDelta;

                if (rotationFlag == 0) {
                    textStartDrawAngle = startAngl + 5f - 90f;
                    effectStartDelta = 0f;
                    textEffectPath.addArc(textCyclePath, textStartDrawAngle, textAngle);
                } else {
                    textStartDrawAngle = startAngl + 5f - 90f + textAngle;
                    effectStartDelta = textBounds.height();
                    textEffectPath.addArc(textCyclePath, textStartDrawAngle, -textAngle);
                }

                // The text is shortened to fit the path; the band behind the label is erased first
                // so the text shows over a gap in the ring.
                String cutText = ArcTextUtils.ellipsizeToPath(textEffectPath, finalText, textBounds, false);
                canvas.drawPath(visualPath, dashedStrokePaintTextOutline);
                canvas.drawTextOnPath(cutText, textEffectPath, 0, effectStartDelta, arcTextPaint);
            }

            canvas.save();
            canvas.rotate(angle, centerX, centerY);
            // Without old events the hour tick is a butt-capped bar spanning the band, with
            // handWidth scaled by the chosen depth when the index is valid. Otherwise the thin
            // round tick reaches a little past both ring edges.
            if (timeState.oldEventsMillis == 0) {
                float edenRadius = dimensions.handWidth;
                if (dynamicScale >= 0 && dynamicScale < dimensions.handDepthScales.length) {
                    edenRadius *= dimensions.handDepthScales[dynamicScale];
                }
                dashedStrokePaintStrelaHour.setStrokeWidth(edenRadius);
                dashedStrokePaintStrelaHour.setStrokeCap(Paint.Cap.BUTT);
                canvas.drawLine(centerX, centerY - dimensions.outerRadius, centerX, centerY - dimensions.innerRadius, dashedStrokePaintStrelaHour);
            } else {
                canvas.drawLine(centerX, centerY - dimensions.outerRadius * 1.05f, centerX, centerY - dimensions.innerRadius * 1.04f, dashedStrokePaintStrelaHour);
            }
            canvas.restore();

            // A band-wide line in the ring colour marks the 1.7° gap just past the hand.
            if (firstIndicatorAngle > 0 && lastEventAngle <= 360f) {
                canvas.save();
                canvas.rotate(angle + firstIndicatorAngle, centerX, centerY);
                canvas.drawLine(centerX, centerY - dimensions.outerRadius, centerX, centerY - dimensions.innerRadius, bgPaint);
                canvas.restore();
            }

            // ОСЕЧКИ
            if (startsAtMidnight) {
                canvas.save();
                canvas.rotate(startAngle, centerX, centerY);
                canvas.drawLine(centerX, centerY - dimensions.outerRadius * 1.05f, centerX, centerY - dimensions.innerRadius * 1.025f, dashedStrokePaintStrela);
                canvas.restore();
            }
            if (endsAtMidnight) {
                canvas.save();
                canvas.rotate(startAngle + lastEventAngle, centerX, centerY);
                canvas.drawLine(centerX, centerY - dimensions.outerRadius * 1.05f, centerX, centerY - dimensions.innerRadius * 1.025f, dashedStrokePaintStrela);
                canvas.restore();
            }
            // Matches the saveLayer above: it composites the layer, with the erased label
            // backgrounds, onto the canvas and undoes the flip.
            canvas.restore();
        }
    }    
}
