/*
 * Static helpers for widget theming: bound checks that build their messages with CursorUtils
 * formatting, logging under a "TRuntime."-prefixed tag, day-name and column lookups, trimming text
 * to a path, a dialog builder matched to the UI theme, and preview rendering. The Legacy checks
 * always throw on bad input, while the plain ones pass a negative size to e3_2.o.
 * renderDefaultPreview fixes the colors and preferences for a widget kind, then renderPreview
 * builds two sample events for today and passes them, with their dial angles, to
 * WidgetUtils.renderWidget.
 */
package app.widget.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.appcompat.widget.e3_2;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.sqlite.SQLiteStatement;
import app.palette.CollectionUtil;
import app.theme.SeedColor;
import app.theme.ThemeColors;
import app.theme.WidgetKind;
import app.theme2.ThemeHelper;
import app.watchface.CalendarWindow;
import app.watchface.WatchFaceUtils;
import app.widget.WidgetUtils;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import laboratory27.commons.SEvent;

import prox.lab.calclock.R;

import util.WidgetHelpersKt;

public abstract class ArcTextUtils {
    public static int[] cachedInts;
    public static String[][] cachedStrings;

    /**
     * Checks the value before the size. A negative value gives "must not be negative", e.g. ("end
     * index", -2, 10) gives "end index (-2) must not be negative". A non-negative value with size
     * >= 0 gives the greater-than message. Only a non-negative value with a negative size reaches
     * e3_2.o and returns null.
     */
    public static String describeBoundsError(String desc, int badValue, int size) {
        if (badValue < 0) {
            return CursorUtils.lenientFormat("%s (%s) must not be negative", desc, badValue);
        } else if (size >= 0) {
            return CursorUtils.lenientFormat("%s (%s) must not be greater than size (%s)", desc, badValue, size);
        } else {
            e3_2.o(WidgetHelpersKt.concatInt("negative size: ", size));
            return null;
        }
    }

    /**
     * Returns sqrt(2 * (d/2)^2), which is d/sqrt(2), the side of a square with diagonal d: a
     * diagonal of 10 gives 2*25 = 50 and a side of about 7.07.
     */
    public static float squareSideFromDiagonal(float diagonal) {
        double radius = diagonal / 2.0F;
        double area = 2d * (Math.pow(radius, 2d));
        return (float) Math.sqrt(area);
    }

    /**
     * Passes when 0 <= index < size, and a negative index throws first. A non-negative index
     * throws "must be less than size", e.g. (5, 5) gives "index (5) must be less than size (5)".
     * The exception is a negative size, which goes to e3_2.o and returns without throwing.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String message;
            if (index >= 0) {
                if (size < 0) {
                    String concat = WidgetHelpersKt.concatInt("negative size: ", size);
                    e3_2.o(concat);
                    return;
                } else {
                    message = CursorUtils.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size);
                    throw new IndexOutOfBoundsException(message);
                }
            }
            message = CursorUtils.lenientFormat("%s (%s) must not be negative", "index", index);
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Accepts 0 <= start <= end <= size. If both bounds lie in [0, size], the fault must be end <
     * start, e.g. (5, 3, 10) gives "end index (3) must not be less than start index (5)".
     * Otherwise the first bound outside that range, checking start before end, is described by
     * describeBoundsError.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String bad;
            if (start >= 0 && start <= size) {
                if (end >= 0 && end <= size) {
                    bad = CursorUtils.lenientFormat("end index (%s) must not be less than start index (%s)", end, start);
                } else {
                    bad = describeBoundsError("end index", end, size);
                }
            } else {
                bad = describeBoundsError("start index", start, size);
            }
            throw new IndexOutOfBoundsException(bad);
        }
    }

    /**
     * Level 3 is Log.DEBUG, so String.format runs only when debug output is enabled for the
     * prefixed tag.
     */
    public static void logDebug(String tag, String format, Object arg) {
        String fullTag = "TRuntime.".concat(tag);
        if(Log.isLoggable(fullTag, 3)) {
            Log.d(fullTag, String.format(format, arg));
        }

    }

    /**
     * Maps the seven single-bit values 1<<16 through 1<<22, in order, to 1..7, the
     * Calendar.SUNDAY..SATURDAY numbers DateUtils expects; e.g. 262144 (1<<18) gives 3, Tuesday.
     * abbrev is passed on as the length style. Any other value, including combined bits, goes to
     * e3_2.o and yields null.
     */
    public static String getDayOfWeekString(int day, int abbrev) {
        byte dayOfWeek;
        switch(day) {
            case 65536:
                dayOfWeek = 1;
                break;
            case 131072:
                dayOfWeek = 2;
                break;
            case 262144:
                dayOfWeek = 3;
                break;
            case 524288:
                dayOfWeek = 4;
                break;
            case 1048576:
                dayOfWeek = 5;
                break;
            case 2097152:
                dayOfWeek = 6;
                break;
            case 4194304:
                dayOfWeek = 7;
                break;
            default:
                String message = WidgetHelpersKt.concatInt("bad day argument: ", day);
                e3_2.o(message);
                return null;
        }

        return DateUtils.getDayOfWeekString(dayOfWeek, abbrev);
    }

    /**
     * Uses the same prefixed tag, gated at level 6 (Log.ERROR), and logs the exception's stack
     * trace with the message.
     */
    public static void logError(String tag, String message, Exception exception) {
        String fullTag = "TRuntime.".concat(tag);
        if(Log.isLoggable(fullTag, 6)) {
            Log.e(fullTag, message, exception);
        }

    }

    /**
     * Resolves through CursorUtils.getColumnIndex, so backtick-quoted column names also match. On
     * a miss it collects every column name in order, passes them joined to e3_2.i with the
     * requested name, and returns 0.
     */
    public static final int getColumnIndexOrThrow(SQLiteStatement cursor, String name) {
        int c = CursorUtils.getColumnIndex(cursor, name);
        if (c < 0) {
            int count = cursor.getColumnCount();
            ArrayList names = new ArrayList(count);

            for(int i = 0; i < count; ++i) {
                names.add(cursor.getColumnName(i));
            }
            e3_2.i("Column '", name, "' does not exist. Available columns: [", String.join(", ", names), ']');
            return 0;
        }

        return c; }

    /**
     * Cuts text so its width fits the path length, of which only 70% counts in a square layout.
     * Characters are treated as equally wide: a width of 200 against an arc of 150 keeps
     * floor(150/200 * 20) = 15 of 20 characters. Text that fits is returned unchanged; a
     * zero-length path with a non-zero text width leaves an empty string.
     */
    public static String ellipsizeToPath(Path p, String text, Rect tbounds, boolean squareLayout) {
        PathMeasure pm = new PathMeasure(p, false);
        int tw = text.length();
        float w = tbounds.width();
        float arcLength = squareLayout ? pm.getLength() * 0.7F: pm.getLength();
        if (w > arcLength) {
            int keepLen = (int) Math.floor((arcLength / w) * (float) tw);
            if (keepLen < tw && keepLen >= 0) {
                text = text.substring(0, keepLen);
            }
        }
        return text;
    }

    /**
     * Only the exact name "black" gets the BT style; any other value, null included, gets WT.
     */
    public static MaterialAlertDialogBuilder dialogFor(Context context) {
        String themeName = ThemeHelper.getUiTheme(context);
        MaterialAlertDialogBuilder dialog = "black".equals(themeName) ?
                new MaterialAlertDialogBuilder(context, R.style.WidgetThemeAlertDialog_BT) :
                new MaterialAlertDialogBuilder(context, R.style.WidgetThemeAlertDialog_WT);
        return dialog;
    }

    /**
     * Size must be positive and hourRange one of 1, 2, 4, 6, 12 or 24; otherwise the problem goes
     * to e3_2.o and null is returned. Two one-hour events are placed today at 10:00 and 15:00 in
     * the system zone. delta is 9:00 today minus now, e.g. at 14:00 it is -5 h = -18,000,000 ms.
     */
    public static Bitmap renderPreview(Context context, ThemeColors themeColors, WidgetKind widgetKind, final int size, int hourRange, Bundle prefs) {
        if (size <= 0) {
            e3_2.o("Preview size must be positive");
            return null;
        }
        switch (hourRange) {
            case 1, 2, 4, 6, 12, 24 -> {
                // valid
            }
            default -> {
                e3_2.o(WidgetHelpersKt.concatInt("Unsupported hour range: ", hourRange));
                return null;
            }
        }
        final Clock clock = Clock.systemDefaultZone();
        final ZoneId zoneId = clock.getZone();
        final LocalDate today = LocalDate.now(clock);

        List<StoredWidget> events = new ArrayList<>();
        events.add(new StoredWidget("preview-1",
                EventUtils.toEpochMillis(today, zoneId, LocalTime.of(10, 0)),
                EventUtils.toEpochMillis(today, zoneId, LocalTime.of(11, 0))));
        events.add(new StoredWidget("preview-2",
                EventUtils.toEpochMillis(today, zoneId, LocalTime.of(15, 0)),
                EventUtils.toEpochMillis(today, zoneId, LocalTime.of(16, 0))));

        long referenceTime = EventUtils.toEpochMillis(today, zoneId, LocalTime.of(9, 0));
        events = Collections.unmodifiableList(new ArrayList<>(events));
        // The same delta feeds both the CalendarWindow used for the event angles and renderWidget.
        long delta = referenceTime - System.currentTimeMillis();
        Context applicationContext = context.getApplicationContext();
        int settings = 1;
        int layout = widgetKind == WidgetKind.WEAR ? 104 :
                widgetKind == WidgetKind.NOTIFICATION ? 103 :
                        102;
        CalendarWindow calendarWindow = new CalendarWindow(hourRange, delta, context);

        // Wrap each StoredWidget in an SEvent for WidgetUtils.renderWidget
        List<SEvent> sEvents = new ArrayList<>();
        // Every SEvent gets the same title and color, is not all-day, keeps origin times equal to
        // its times, and takes its angles from computeHandAngle against the window above.
        for (StoredWidget sw : events) {
            SEvent e = SEvent.newInstance();
            e.id = sw.id;
            e.title = "Event";
            e.color = Color.parseColor("#54A9F1");
            e.eventColor = e.color;
            e.allDay = false;
            e.startMillis = e.startMillis_origin = sw.startMillis;
            e.endMillis = e.endMillis_origin = sw.endMillis;
            e.startAngle = WatchFaceUtils.computeHandAngle(e.startMillis, calendarWindow);
            e.endAngle = WatchFaceUtils.computeHandAngle(e.endMillis, calendarWindow);
            sEvents.add(e);
        }

        return WidgetUtils.renderWidget(applicationContext, delta, settings, layout, size, hourRange, themeColors, sEvents, prefs);
    }

    /**
     * Copies seedColor with an id chosen by widget kind and sets three fixed sector preferences;
     * the size and hour-range checks all happen in renderPreview.
     */
    public static Bitmap renderDefaultPreview(Context context, SeedColor seedColor, WidgetKind widgetKind, int size, int hourRange) {
        ThemeColors themeColors = widgetKind == WidgetKind.WEAR ? CollectionUtil.toColors(seedColor, 305) :
                widgetKind == WidgetKind.NOTIFICATION ? CollectionUtil.toColors(seedColor, 400) :
                        CollectionUtil.toColors(seedColor, 203);

        Bundle prefs = new Bundle();
        prefs.putInt("PREF_sector_overlap_method", 1);
        prefs.putBoolean("PREF_color_arcs_as_sectors", false);
        prefs.putBoolean("PREF_color_arcs_time_as_sectors", true);

        return renderPreview(context, themeColors, widgetKind, size, hourRange, prefs);
    }

    /**
     * Throwing form of checkElementIndex built on formatMessage. A negative index is reported
     * first, and a non-negative index with a negative size throws IllegalArgumentException. The
     * extra capacity of 15 is the length of "negative size: ".
     */
    public static void checkElementIndexLegacy(int index, int size) {
        if (index < 0 || index >= size) {
            String message;
            if (index < 0) {
                message = CursorUtils.formatMessage("%s (%s) must not be negative", "index", index);
            } else {
                if (size < 0) {
                    int sizeLength = String.valueOf(size).length();
                    StringBuilder builder = new StringBuilder(sizeLength + 15);
                    String error = builder.append("negative size: ").append(size).toString();
                    throw new IllegalArgumentException(error);
                }
                message = CursorUtils.formatMessage("%s (%s) must be less than size (%s)", "index", index, size);
            }

            throw new IndexOutOfBoundsException(message);
        }
    }
    /**
     * Uses the same blame order as checkPositionIndexes, except that a negative size makes
     * describeBoundsErrorLegacy throw instead of returning a message.
     */
    public static void checkPositionIndexesLegacy(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String message;
            if (start >= 0 && start <= size) {
                if (end >= 0 && end <= size) {
                    message = CursorUtils.formatMessage("end index (%s) must not be less than start index (%s)", end, start);
                } else {
                    message = describeBoundsErrorLegacy("end index", end, size);
                }
            } else {
                message = describeBoundsErrorLegacy("start index", start, size);
            }

            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * The value is checked first, so (desc, -1, -5) still returns "must not be negative"; only a
     * non-negative value with a negative size throws.
     */
    public static String describeBoundsErrorLegacy(String desc, int badValue, int size) {
        if (badValue < 0) {
            String negativeMessage = CursorUtils.formatMessage("%s (%s) must not be negative", desc, badValue);
            return negativeMessage;
        } else if (size < 0) {
            int sizeLength = String.valueOf(size).length();
            StringBuilder builder = new StringBuilder(sizeLength + 15);
            String error = builder.append("negative size: ").append(size).toString();
            throw new IllegalArgumentException(error);
        } else {
            String greaterMessage = CursorUtils.formatMessage("%s (%s) must not be greater than size (%s)", desc, badValue, size);
            return greaterMessage;
        }
    }
}
