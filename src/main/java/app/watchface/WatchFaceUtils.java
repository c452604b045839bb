package app.watchface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.view.View;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Year;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.util.ActivityHelper;
import app.dial.ArcSpec;
import app.theme.ThemeColors;
import app.widget.WidgetUtils;
import laboratory27.commons.SEvent;

/**
 * Static helper methods shared by the dial drawing, formatting and touch handling code.
 */
public abstract class WatchFaceUtils {

    /**
     * Normalises an angle to the [-360, 360] range.
     */
    public static float normalizeAngle(float angle) {
        if (angle > 360) {
            angle -= (int) (angle / 360) * 360;
        } else if (angle < -360) {
            angle = (angle - (int) (angle / 360) * 360) + 360;
        }
        return angle;
    }

    /**
     * Draws text centred on the current clip rectangle of {@code canvas} using
     * the supplied {@code paint}.
     */
    public static void drawCenteredText(Canvas canvas, Paint paint, String str) {
        Rect tempRect = sharedRect;
        canvas.getClipBounds(tempRect);
        int cHeight = tempRect.height();
        int cWidth = tempRect.width();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(str, 0, str.length(), tempRect);
        float x = cWidth / 2f - tempRect.width() / 2f - tempRect.left;
        float y = cHeight / 2f + tempRect.height() / 2f - tempRect.bottom + 0;
        canvas.drawText(str, x, y, paint);
    }

    /**
     * Formats {@code val / total} as a plain integer, or as {@code H:mm} once
     * the ratio exceeds 60.
     *
     * @param val   raw time value to convert (divided by {@code total})
     * @param total divisor applied to {@code val}
     * @return formatted time string
     */
    public static String formatHoursMinutes(float val, float total) {
        StringBuilder timeBuilder = new StringBuilder();
        float ratio = val / total;
        if (ratio <= 60) {
            timeBuilder.append((int) ratio);
        } else {
            double hours = ratio / 60;
            String hoursRounded = String.valueOf((int) Math.floor(hours));
            String minutes = String.valueOf((int) (ratio - (Math.floor(hours) * 60)));
            if (minutes.length() == 1)
                minutes = "0" + minutes;
            timeBuilder.append(hoursRounded).append(":").append(minutes);
        }
        return timeBuilder.toString();
    }

    /**
     * Formats a millisecond duration into a short "H:MM" string or plain minutes.
     *
     * @param millis duration in milliseconds
     * @return formatted string (e.g. "1:05", "45", "0")
     */
    public static String formatDurationMinutes(long millis) {
        if (millis <= 0) return "0";
        // Round up to whole minutes so ≥1 ms still shows "1"
        long totalMinutes = (millis + 59999) / 60_000;
        long h = totalMinutes / 60;
        long m = totalMinutes % 60;
        if (h == 0) return String.valueOf(m);
        return h + (m < 10 ? ":0" + m : ":" + m);
    }

    /**
     * Resolves the hour mode for the given display mode code, falling back to 12.
     */
    public static int resolveHourFormat(Context context, int errorCode, int defaultHour) {
        int hour = 12;
        if (ActivityHelper.isEnabled(context)) {
            if (isSuccessCode(errorCode, true)) {
                hour = WidgetPrefs.widgetHourMode(context, defaultHour);
            } else if (isRedirectCode(errorCode, true)) {
                if (WidgetUtils.getBoolPref(context, "PREF_notification_24mode", false)) hour = 24;
            } else if (isClientErrorCode(errorCode, true)) {
                final Integer[] validHours = WidgetPrefs.VALID_HOURS;
                if (ActivityHelper.isEnabled(context)) {
                    // Only accept a stored mode that is one of the supported values.
                    int prefsB = WidgetUtils.getIntPref(12, context, "PREF_12_24_WEAR_widget_mode");
                    hour = Arrays.asList(WidgetPrefs.VALID_HOURS).contains(prefsB) ? prefsB : hour;
                }
            } else {
                hour = WidgetPrefs.hourMode(context);
            }
        }
        return hour;
    }

    /**
     * Scales a value by the factor chosen in the sectors text size preference.
     * @return the text size value ready to be used in paint.setTextSize()
     */
    public static float scaleSectorTextSize(float populated, Context context) {
        String sizeKey;
        float modifier;
        final Integer[] validHours = WidgetPrefs.VALID_HOURS;
        sizeKey = String.valueOf(WidgetUtils.getParsedIntPref(3, context, "PREF_sectors_text_size"));
        switch (sizeKey) {
            case "1":
                modifier = 0.028f;
                break;
            case "2":
                modifier = 0.036f;
                break;
            case "4":
                modifier = 0.056f;
                break;
            case "5":
                modifier = 0.065f;
                break;
            default:
                modifier = 0.046f;
                break;
        }
        return populated * modifier;
    }

    /**
     * Formats a start/end time pair as a human-readable string, appending the
     * date label to each end that is not today when {@code showDate} is set.
     * All-day ranges are shown as dates only.
     *
     * @return localized time (and optional date) range
     */
    public static String formatTimeRange(long tS, long tE, Context context,
                                  boolean allDay, boolean showDate, ZoneId zoneId) {
        // Local calendar "today" in the given time zone.
        final LocalDate today = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(zoneId).toLocalDate();

        // All-day ranges end exclusively, so step back into their last day.
        long endMillis = allDay ? tE - 1 : tE;

        final ZonedDateTime zdStart = Instant.ofEpochMilli(tS).atZone(zoneId);
        final ZonedDateTime zdEnd = Instant.ofEpochMilli(endMillis).atZone(zoneId);

        final boolean isExtended24Hour = is24HourMode(context);
        DateTimeFormatter fmtTime; DateTimeFormatter fmtTimeCompact = null;
        if (isExtended24Hour) {
            // 24-hour mode.
            fmtTime = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault());
        } else {
            // 12-hour mode.
            fmtTime = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault());
            fmtTimeCompact = DateTimeFormatter.ofPattern("h:mm", Locale.getDefault());
        }

        // A date label is added only to an end that falls on another day than today.
        boolean showStartDate = showDate && !zdStart.toLocalDate().equals(today);
        boolean showEndDate = showDate && !zdEnd.toLocalDate().equals(today);

        DateTimeFormatter formatDate = DateTimeFormatter.ofPattern("dd MMM", Locale.getDefault());
        String startDateStr = showStartDate ? " (" + formatDate.format(zdStart) + ")" : "";
        String endDateStr = showEndDate ? " (" + formatDate.format(zdEnd) + ")" : "";

        if (allDay) {
            final String startDay = formatDate.format(zdStart);
            final String endDay = formatDate.format(zdEnd);

            if (startDay.equals(endDay)) return startDay;

            return startDay + " – " + endDay;
        }

        String strSt = fmtTime.format(zdEnd);
        String strEn = !isExtended24Hour && zdStart.get(ChronoField.AMPM_OF_DAY) == zdEnd.get(ChronoField.AMPM_OF_DAY)
                ? fmtTimeCompact.format(zdStart) : fmtTime.format(zdStart);

        if (tS == tE) return fmtTime.format(zdStart) + startDateStr;
        // Right-to-left layouts get the range reversed when no date labels are attached.
        try {
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    && startDateStr.isEmpty() && endDateStr.isEmpty()) {
                return strSt + " – " + strEn;
            }
        } catch (Exception ignore) {
        }
        return strEn + startDateStr + " – " + strSt + endDateStr;
    }

    /**
     * Finds and returns all {@link SEvent} objects located at the specified
     * touch coordinates on the ring (inner or outer band).
     */
    public static ArrayList<SEvent> findEventsAtPoint(ArcSpec as, int x, int y,
                                                         ArrayList<SEvent> eventsInner,
                                                         ArrayList<SEvent> eventsOuter) {
        ArrayList<SEvent> list = new ArrayList<>();
        boolean outerRing = false, innerRing = false;
        float radiusMultiplier;
        float insideRadiusMultiplier;
        if (as.faceType == 400) {
            radiusMultiplier = 1.06f;
            insideRadiusMultiplier = 0.85f;
        } else {
            radiusMultiplier = 1.15f;
            insideRadiusMultiplier = 0.93f;
        }
        try {
            float len = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
            outerRing = len < as.diameter / 2f * radiusMultiplier && len >= as.diameter / 2f * insideRadiusMultiplier;
            innerRing = len < as.diameter / 2f * radiusMultiplier && len < as.diameter / 2f * insideRadiusMultiplier;
        } catch (Exception exception) {
        }
        //Get degrees with rotation
        int noHourAngle = 0;
        if (x > 0 && y == 0) {
            noHourAngle = 90;
        }
        if (x == 0 && y < 0) {
            noHourAngle = 180;
        }
        if (x < 0 && y == 0) {
            noHourAngle = 270;
        }

        try {
            if (x > 0 && y > 0) {
                noHourAngle = (int) (Math.toDegrees(Math.atan((x) / (y * 1.0))));
            }
            if (x > 0 && y < 0) {
                noHourAngle = (int) (Math.toDegrees(Math.atan((y) / (x * 1.0)) * -1)) + 90;
            }
            if (x < 0 && y < 0) {
                noHourAngle = (int) (Math.toDegrees(Math.atan((x) / (y * 1.0)))) + 180;
            }
            if (x < 0 && y > 0) {
                noHourAngle = (int) (Math.toDegrees(Math.atan((y) / (x * 1.0)) * -1)) + 270;
            }
        } catch (Exception exception) {
            noHourAngle = 0;
        }

        // The outer ring holds one event slot per 30 degrees.
        if (outerRing && list.isEmpty()) {
            int sector = (int) Math.ceil(noHourAngle / 30.0);
            int position = 0;
            for (SEvent e : eventsOuter) {
                if (sector <= 0) break;
                if (sector == ++position) {
                    list.add(e);
                }
            }
        }

        // Checking if finger touches the inner ring
        if (innerRing && list.isEmpty()) {
            for (SEvent e : eventsInner) {
                float eventBeginning = normalizeAngle(e.startAngle);
                float eventEnding = normalizeAngle(e.endAngle);
                if (eventEnding < eventBeginning) eventEnding += 360;

                if (eventBeginning <= (noHourAngle - 8) && eventEnding >= (noHourAngle - 8)
                        || eventBeginning <= noHourAngle + 8 && eventEnding >= noHourAngle + 8
                        || noHourAngle - 8 <= eventBeginning && noHourAngle + 8 >= eventEnding
                        || eventEnding >= 360 && noHourAngle + 360 <= eventEnding) {
                    double dist = Math.sqrt(Math.pow(x - 0, 2) + Math.pow(y - 0, 2));
                    float lev = (((as.diameter / 2f * insideRadiusMultiplier - as.ringInset) - ((float) (dist - as.ringInset)))
                            / ((as.diameter / 2f * insideRadiusMultiplier - as.ringInset) / 1000f));
                    float top = e.getTopLevel(), bottom = e.getBottomLevel();
                    if (lev >= top && lev <= bottom) {
                        list.add(e);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Computes the clock-hand angle (degrees) to display for a given time,
     * accounting for 12-/24-hour mode and the 12-hour wrap-around.
     */
    public static float computeHandAngle(long timeMillis, CalendarWindow window) {
        ZonedDateTime zonedDateTime = Instant.ofEpochMilli(timeMillis).atZone(window.zone);
        ZonedDateTime rangeStart = ZonedDateTime.of(
                LocalDate.of(
                        Year.now(window.zone).getValue() - 3,
                        1, 1),
                LocalTime.MIDNIGHT, window.zone);
        int days = (int) (1 + ChronoUnit.DAYS.between(
                rangeStart.toLocalDate(),
                zonedDateTime.toLocalDate()));
        int hours = zonedDateTime.getHour();
        int minutes = zonedDateTime.getMinute();
        int minutesInElapsedDays = days * 1440;
        double totalMinutesPassed = ((hours) * 60 + minutesInElapsedDays + minutes + zonedDateTime.getSecond() / 60.0);
        if (window.hourFormat < 24) window.rotatePm = 0;
        return (float) (totalMinutesPassed * window.arcStep - window.rotatePm * 180);
    }

    public static boolean isSuccessCode(int code, boolean booleanExtra) {
        return code >= 200 && code < 300 || booleanExtra && code == 102;
    }
    public static boolean isInformationalCode(int code) {
        return code == 100 || code == 101;
    }
    public static boolean isRedirectCode(int code, boolean booleanExtra) {
        return code >= 300 && code < 400 || booleanExtra && code == 103;
    }
    public static boolean isClientErrorCode(int code, boolean boolExtra) {
        return code >= 400 && code < 500 || boolExtra && code == 104;
    }

    public static boolean isMovedPermanently(int code, ThemeColors colors) {
        return isClientErrorCode(code, true) && colors.rendererId == 300;
    }

    /**
     * Measures the bounding box of {@code text} using the given {@code paint}
     * and returns it as a new {@link Rect}.
     */
    public static Rect measureText(Paint paint, String text) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r;
    }

    /**
     * Reusable scratch {@link Rect} for zero-allocation operations in
     * {@link #drawCenteredText}.
     */
    public static final Rect sharedRect = new Rect();

    /**
     * Determines whether the system uses 24-hour format.
     *
     * @param mContext application {@link Context}
     * @return {@code true} if 24-hour format is active or cannot be determined
     */
    public static boolean is24HourMode(Context mContext) {
        boolean is24HourMode;
        try {
            is24HourMode = DateFormat.is24HourFormat(mContext);
        } catch (Exception e) {
            return true;
        }
        if (is24HourMode)
            return true;
        return false;
    }

}
