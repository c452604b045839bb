package app.widget.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.widget.EdgeEffect;

import collections.CollectionsExt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import data.ColorBlender;
import kotlin.jvm.functions.Function1;
import helpers.ContextHelper;
import app.dial.ArcSpec;
import schema.ForeignKeyInfo;
import sorting.SortComparator;
import androidx.sqlite.SQLiteStatement;
import text.Strings;
import app.theme.ThemeColors;
import util.WidgetHelpersKt;
import app.watchface.WidgetPrefs;
import app.watchface.WatchFaceUtils;
import app.widget.WidgetUtils;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import laboratory27.commons.SEvent;

public abstract class EventIconDrawer {
    /**
     * Each drawEventIcon call overwrites these three static fields before drawing, so calls
     * running at the same time see each other's values.
     */
    public static int themeId;
    public static int monochromeAlpha;
    public static ThemeColors settings;


    /**
     * Returns a square bitmap of arcSpec.size pixels. evt is mutated: its start and end millis are
     * rewritten, and an empty title is replaced by a formatted time range. widgetSize only feeds
     * ArcSpec.
     */
    public static Bitmap drawEventIcon(Context context, SEvent evt, int theme, ThemeColors settings, int widgetSize) {
        themeId = theme;
        EventIconDrawer.settings = settings;
        ZoneId zoneId = ZoneId.systemDefault();
        try {
            // A null or empty event yields a blank, transparent 100x100 bitmap instead of an icon.
            if (evt == null || evt.isEmpty()) {
                return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            }
        } catch (Exception e) {
        }
        Integer[] validHours = WidgetPrefs.VALID_HOURS;
        // Read once per call; later it is used as the overall alpha only for client-error themes
        // drawn by renderer 300.
        monochromeAlpha = WidgetUtils.getIntPref(255, context, "PREF_WEAR_monochrome_transparent");
        ArcSpec arcSpec = new ArcSpec(theme, widgetSize);
        // All-day events, unless serviceOption is 1, are snapped to local midnight at both ends;
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Other events
        // get their original times back, which undoes any earlier snap on the same object.
        if (evt.allDay && evt.serviceOption != 1) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTimeInMillis(evt.startMillis);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            evt.startMillis = calendar.getTimeInMillis();
            calendar.setTimeInMillis(evt.endMillis);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            evt.endMillis = calendar.getTimeInMillis();
        } else {
            evt.startMillis = evt.startMillis_origin;
            evt.endMillis = evt.endMillis_origin;
        }
        long timeInMillis = System.currentTimeMillis();
        boolean isInfo = WatchFaceUtils.isInformationalCode(themeId);
        float edgePadding = 0.91f;
        float yOffset = 1.0f;
        // Informational and client-error theme codes use the full radius and push the bottom
        // indicator 4% lower.
        if (isInfo || WatchFaceUtils.isClientErrorCode(themeId, true)) {
            edgePadding = 1.0f;
            yOffset = 1.04f;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) arcSpec.size, (int) arcSpec.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float cx = width / 2.0f;
        float cy = height / 2.0f;
        // The stroke is 4% of the bitmap side, and the arc rectangle is inset by half the stroke
        // so the stroke's outer edge lands on radius. Example: size 400 with arc radius 180 and
        // padding 0.91 gives radius 163.8, stroke 16 and an oval half-side of 155.8.
        float strokeWidth = arcSpec.size * 0.04f;
        float radius = arcSpec.radius * edgePadding;
        float strokeOffset = radius - (strokeWidth / 2.0f);
        RectF rect = new RectF();
        rect.set(cx - strokeOffset, cy - strokeOffset, cx + strokeOffset, cy + strokeOffset);
        Path bgPath = new Path();
        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        String backgroundHex = settings.backgroundColor;
        String subtitleHex = settings.subtitleColor;
        String innerHex = settings.innerColor;
        String progressHex = settings.progressColor;
        try {
            // Every unparsable color string here and below falls back to -1, which is opaque
            // white.
            bgPaint.setColor(Color.parseColor(backgroundHex));
        } catch (Exception e) {
            bgPaint.setColor(-1);
        }
        // The outer disc uses cy as its radius, so it fills the square bitmap edge to edge; the
        // inner disc uses the unpadded arcSpec.radius.
        bgPath.addCircle(cx, cy, cy, Path.Direction.CW);
        canvas.drawPath(bgPath, bgPaint);
        Path innerPath = new Path();
        Paint innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        try {
            innerPaint.setColor(Color.parseColor(innerHex));
        } catch (Exception e) {
            innerPaint.setColor(-1);
        }
        innerPath.addCircle(cx, cy, arcSpec.radius, Path.Direction.CW);
        canvas.drawPath(innerPath, innerPaint);
        Paint mProgressPaintDone = new Paint();
        mProgressPaintDone.setStyle(Paint.Style.STROKE);
        mProgressPaintDone.setAntiAlias(true);
        mProgressPaintDone.setStrokeWidth(strokeWidth);
        try {
            mProgressPaintDone.setColor(Color.parseColor(innerHex));
        } catch (Exception e) {
            mProgressPaintDone.setColor(-1);
        }
        // Same color as the inner disc at alpha 60 of 255, used for the dashes over a finished
        // event's arc.
        mProgressPaintDone.setAlpha(60);
        Paint mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        try {
            mProgressPaint.setColor(Color.parseColor(progressHex));
        } catch (Exception e) {
            mProgressPaint.setColor(-1);
        }
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeJoin(Paint.Join.ROUND);
        // Copies the progress paint's stroke width, cap and join so the track matches the progress
        // arc; only the color changes.
        Paint backgroundPaint = new Paint(mProgressPaint);
        String trackHex = settings.trackColor;
        try {
            backgroundPaint.setColor(Color.parseColor(trackHex));
        } catch (Exception e) {
            backgroundPaint.setColor(-1);
        }
        // Angles run clockwise from the positive x axis, so a sweep from 135 to 405 degrees leaves
        // a 90-degree gap at the bottom.
        canvas.drawArc(rect, 135.0f, 270.0f, false, backgroundPaint);
        // The progress sweep is the elapsed fraction of 270 degrees. Example: an event from 10:00
        // to 12:00 at 11:00 gives 0.5 times 270, which is 135 degrees. The range check keeps the
        // divisor positive.
        if (timeInMillis >= evt.startMillis && timeInMillis < evt.endMillis) {
            canvas.drawArc(rect, 135.0f, (((float) (timeInMillis - evt.startMillis)) / ((float) (evt.endMillis - evt.startMillis))) * 270.0f, false, mProgressPaint);
        }
        // Finished events get a full arc with a dashed overlay.
        if (timeInMillis >= evt.endMillis) {
            // Fourteen 10-degree dashes start every 20 degrees, from 135 to 395, so they spread
            // over the full 270-degree sweep.
            canvas.drawArc(rect, 135.0f, 270.0f, false, mProgressPaint);
            canvas.drawArc(rect, 135.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 155.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 175.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 195.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 215.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 235.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 255.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 275.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 295.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 315.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 335.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 355.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 375.0f, 10.0f, false, mProgressPaintDone);
            canvas.drawArc(rect, 395.0f, 10.0f, false, mProgressPaintDone);
        }
        TextPaint mOuterTextPaint2 = new TextPaint();
        mOuterTextPaint2.setAntiAlias(true);
        mOuterTextPaint2.setTextAlign(Paint.Align.CENTER);
        String eventStyle = evt.eventStyle;
        if (eventStyle != null && eventStyle.equals("crossed")) {
            mOuterTextPaint2.setStrikeThruText(true);
        }
        String titleHex = settings.titleColor;
        try {
            mOuterTextPaint2.setColor(Color.parseColor(titleHex));
        } catch (Exception e) {
            mOuterTextPaint2.setColor(-1);
        }
        TextPaint mTitleTextPaint = new TextPaint();
        mTitleTextPaint.setAntiAlias(true);
        mTitleTextPaint.setTextAlign(Paint.Align.CENTER);
        // The subtitle base size is 6.5% of the width.
        float mTitleTextSize = (float) (width * 0.065d);
        mTitleTextPaint.setTextSize(mTitleTextSize);
        try {
            mTitleTextPaint.setColor(Color.parseColor(subtitleHex));
        } catch (Exception e) {
            mTitleTextPaint.setColor(-1);
        }
        if (evt.title == null) {
            evt.title = "";
        }
        // An untitled event shows its formatted time range as the title, and that text is written
        // back into evt.
        if (evt.title.isEmpty()) {
            evt.title = WatchFaceUtils.formatTimeRange(evt.startMillis, evt.endMillis, context, evt.allDay, true, zoneId);
        }
        // Sizes below are fractions of the bitmap width. For width 400, the text area is 256 and
        // the size caps are 40, 30, 26 and 22.
        float areaWidth = (float) (width * 0.64d);
        int moveDown = (int) (width * 0.067d);
        int moveUp = (int) (width * 0.055d);
        int wideTextSize = (int) (width * 0.075d);
        int medTextSize = (int) (width * 0.1d);
        // With width 400, this first tries one line at up to 40. If the fitted size falls under
        // 30, it allows 1.5 times the width capped at 30, then 2.5 times capped at 26, and finally
        // settles on the floor of 22. Each fitTextSize call leaves the paint at 48, hence the
        // setTextSize afterwards.
        float textToFit = fitTextSize(mOuterTextPaint2, areaWidth, medTextSize, evt.title);
        if (!(textToFit >= wideTextSize)) {
            textToFit = fitTextSize(mOuterTextPaint2, (float) (areaWidth * 1.5d), wideTextSize, evt.title);
            if (!(textToFit >= moveDown)) {
                textToFit = fitTextSize(mOuterTextPaint2, (float) (areaWidth * 2.5d), moveDown, evt.title);
                if (!(textToFit >= moveUp)) {
                    textToFit = moveUp;
                }
            }
        }
        mOuterTextPaint2.setTextSize(textToFit);
        String textRecurse = "";
        int largestFoundWordTextSize = 0;
        String buffer = "";
        // Wraps the title into lines that fit the text area; overlong words get their own line.
        for (String word : evt.title.split(" ")) {
            // A word at least as wide as the area goes on its own line after the buffer is
            // flushed. fitTextSize resets the paint to 48, so the chosen size is restored before
            // the next word is measured.
            if (measureTextExtent(mOuterTextPaint2, word, 1) >= areaWidth) {
                int newSize = (int) fitTextSize(mOuterTextPaint2, areaWidth, (float) (width * 0.13d), word);
                mOuterTextPaint2.setTextSize(textToFit);
                // Keeps the smallest size below textToFit at which any single overlong word fits,
                // so the whole title can later shrink to it.
                if (newSize < textToFit && (largestFoundWordTextSize == 0 || newSize < largestFoundWordTextSize)) {
                    largestFoundWordTextSize = newSize;
                }
                String textDesc = "";
                if (!buffer.equals("")) {
                    textDesc = buffer + "\n";
                    buffer = "";
                }
                textRecurse = Strings.concatFour(textRecurse, textDesc, word, "\n");
            } else if (measureTextExtent(mOuterTextPaint2, buffer.equals("") ? word : buffer + " " + word, 1) <= areaWidth) {
                buffer = buffer.equals("") ? word : buffer + " " + word;
            } else {
                textRecurse = WidgetHelpersKt.concatThree(textRecurse, buffer, "\n");
                buffer = word;
            }
        }
        // Appends the last unfinished line. The shrink size travels through the array as a string
        // and is parsed back; 0 means no overlong word needed shrinking.
        String wrapped = Strings.concatTwo(textRecurse, buffer);
        String[] strings = {wrapped, String.valueOf(largestFoundWordTextSize)};
        if (Integer.parseInt(strings[1]) > 0) {
            mOuterTextPaint2.setTextSize(Integer.parseInt(strings[1]));
        }
        String desc = strings[0];
        // The height (dimension 2) of the wrapped text's bounds serves as the row height for
        // centering.
        float descriptionSize = measureTextExtent(mOuterTextPaint2, desc, 2);
        String[] parts = desc.split("\n");
        float baseY;
        // At most three rows are centered and drawn. Integer division makes rows/2 equal 0 for one
        // row and 1 for two or three rows, so in the latter cases startY moves up by one row
        // height times 1.1. Two rows also move the base 5% lower.
        int rowsForCentering = parts.length > 3 ? 3 : parts.length;
        if (rowsForCentering == 2) {
            baseY = height / 2 * 1.05f;
        } else {
            baseY = height / 2;
        }
        int startY = (int) (baseY - (rowsForCentering / 2 * descriptionSize * 1.1d));
        int halfWidth = width / 2;
        int rowY = startY;
        int rowIndex = 0;
        for (String tx : parts) {
            int nextRow = rowIndex + 1;
            if (nextRow > 3) {
                break;
            }
            // Rows are drawn slightly left of center and advance by the font's full line height,
            // descent minus ascent. rowY ends below the last drawn row.
            canvas.drawText(tx, (float) (halfWidth * 0.98d), rowY, mOuterTextPaint2);
            rowIndex = nextRow;
            rowY = (int) (rowY + (mOuterTextPaint2.descent() - mOuterTextPaint2.ascent()));
        }
        // The time hint goes above the first row, with its size capped at 6.5% of width and fitted
        // to 90% of the text area.
        String timeHint = ColorBlender.formatTimeHint(evt.startMillis, evt.endMillis, System.currentTimeMillis(), false, context, zoneId);
        float subtitleMaxWidth = (float) (areaWidth * 0.9d);
        mTitleTextPaint.setTextSize(fitTextSize(mTitleTextPaint, subtitleMaxWidth, mTitleTextSize, timeHint));
        canvas.drawText(timeHint, halfWidth, (float) ((startY - descriptionSize) * 0.9d), mTitleTextPaint);
        // The time range goes just below the last row at up to 5.5% of width; a single row pulls
        // it up 4%.
        String desc2 = WatchFaceUtils.formatTimeRange(evt.startMillis, evt.endMillis, context, evt.allDay, true, zoneId);
        mTitleTextPaint.setTextSize(fitTextSize(mTitleTextPaint, subtitleMaxWidth, (float) (width * 0.055d), desc2));
        float bottomCenter = (float) (rowY * 1.01d);
        canvas.drawText(desc2, halfWidth, bottomCenter * (rowsForCentering == 1 ? 0.96f : 1.0f), mTitleTextPaint);
        // Renderer 300 shows the current time as text instead of the indicator disc.
        if (settings.rendererId != 300) {
            Paint mIndicatorPaint = new Paint();
            String indicatorHex = settings.indicatorColor;
            try {
                mIndicatorPaint.setColor(Color.parseColor(indicatorHex));
            } catch (Exception ignored) {
                mIndicatorPaint.setColor(-1);
            }
            mIndicatorPaint.setAntiAlias(true);
            Path indicatorPath = new Path();
            float indicatorY = (float) (height * 0.812d * yOffset);
            float radius2 = (float) (width * 0.09d);
            indicatorPath.addCircle(halfWidth, indicatorY, radius2, Path.Direction.CW);
            canvas.drawPath(indicatorPath, mIndicatorPaint);
            Paint mIndicatorStick = new TextPaint();
            mIndicatorStick.setAntiAlias(true);
            String stickHex = settings.indicatorStickColor;
            try {
                mIndicatorStick.setColor(Color.parseColor(stickHex));
            } catch (Exception e) {
                mIndicatorStick.setColor(-1);
            }
            mIndicatorStick.setStrokeWidth((float) (height * 0.007d));
            canvas.save();
            // Each stick is a horizontal segment centered on the disc, 16% of half the width long.
            // Rotating by 45 and then 90 more degrees about the disc center draws the two sticks
            // as an X; save and restore limit the rotation to these lines.
            canvas.rotate(45.0f, halfWidth, indicatorY);
            float yOffSetOuter = (float) (0.92d * halfWidth);
            float yOffSetInner = (float) (halfWidth * 1.08d);
            canvas.drawLine(yOffSetOuter, indicatorY, yOffSetInner, indicatorY, mIndicatorStick);
            canvas.rotate(90.0f, halfWidth, indicatorY);
            canvas.drawLine(yOffSetOuter, indicatorY, yOffSetInner, indicatorY, mIndicatorStick);
            canvas.restore();
        } else {
            String timeFormat = DateFormat.getTimeFormat(context).format(new Date());
            Paint mIndicatorText = new Paint(mTitleTextPaint);
            mIndicatorText.setTextSize((float) (height * 0.1d));
            canvas.drawText(timeFormat, halfWidth, (float) ((height * 0.86d) * yOffset), mIndicatorText);
        }
        // Relative time from now to the event start, stripped of newlines and a trailing period.
        // An empty string makes substring throw; the catch absorbs that and leaves the text as it
        // was.
        String relativeTime = WidgetUtils.formatRelativeTime(evt.startMillis, timeInMillis, context);
        if (relativeTime != null || relativeTime != "") {
            try {
                relativeTime = relativeTime.replace("\n", "");
                if (relativeTime.substring(relativeTime.length() - 1).equals(".")) {
                    relativeTime = relativeTime.substring(0, relativeTime.length() - 1);
                }
            } catch (Exception e) {
            }
        }
        String timeString = relativeTime;
        TextPaint mIconPaint = new TextPaint();
        mIconPaint.setAntiAlias(true);
        mIconPaint.setTextSize((float) (0.037d * width));
        Path textPath = new Path();
        // Text follows a circle at 90% of the arc radius, wound counter-clockwise; rotating the
        // canvas turns the path's starting point to the chosen angle.
        textPath.addCircle(cx, cy, (float) (0.9d * strokeOffset), Path.Direction.CCW);
        // During the event, the relative time is drawn right-aligned in the progress color,
        // anchored at 137 degrees near the arc's start.
        if (timeInMillis > evt.startMillis && timeInMillis < evt.endMillis) {
            canvas.save();
            canvas.rotate(137.0f, cx, cy);
            try {
                mIconPaint.setColor(Color.parseColor(progressHex));
            } catch (Exception e) {
                mIconPaint.setColor(-1);
            }
            mIconPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawTextOnPath(timeString, textPath, 0.0f, 0.0f, mIconPaint);
            canvas.restore();
        }
        // Before an event of non-zero length starts, its length (formatRelativeTime from start to
        // end) is drawn left-aligned at 42.5 degrees near the arc's end, in the subtitle color at
        // alpha 125.
        if (timeInMillis < evt.startMillis && evt.startMillis != evt.endMillis) {
            String durationText = WidgetUtils.formatRelativeTime(evt.startMillis, evt.endMillis, context);
            canvas.save();
            canvas.rotate(42.5f, cx, cy);
            try {
                mIconPaint.setColor(Color.parseColor(subtitleHex));
            } catch (Exception e) {
                mIconPaint.setColor(-1);
            }
            mIconPaint.setAlpha(125);
            if (timeInMillis >= evt.endMillis) {
                try {
                    mIconPaint.setColor(Color.parseColor(progressHex));
                } catch (Exception e) {
                    mIconPaint.setColor(-1);
                }
            }
            mIconPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawTextOnPath(durationText, textPath, 0.0f, 0.0f, mIconPaint);
            canvas.restore();
        }
        int pref;
        // Client-error themes drawn by renderer 300 take the monochrome alpha preference; all
        // others take the theme's alpha.
        if (WatchFaceUtils.isClientErrorCode(themeId, true) && settings.rendererId == 300) {
            pref = monochromeAlpha;
        } else {
            pref = settings.alpha;
        }
        // Applies the transparency to everything drawn so far.
        if (pref < 255) {
            // Builds a black color whose alpha is pref; DST_IN then multiplies every drawn pixel's
            // alpha by pref/255. Example: pref 128 gives 0x80000000 and roughly halves the
            // opacity.
            int blurRadius = (pref & 255) << 24;
            try {
                canvas.drawColor(blurRadius, PorterDuff.Mode.DST_IN);
            } catch (Exception ignored) {
            }
        }
        return bitmap;
    }

    /**
     * Returns proposedName clamped to 60 code points. If that is taken, it returns the first free
     * variant with " (2)", " (3)" and so on, cutting the base so name plus suffix stay within 60
     * code points. Example: a 58-code-point name with " (2)", which is 4 code points, is cut to
     * 56. offsetByCodePoints keeps surrogate pairs whole. If no free name is found, it reports a
     * failure and returns null.
     */
    public static String makeUniqueName(CharSequence proposedName, HashSet usedNames) {
        String proposed = proposedName.toString();
        String clampedName = proposed.codePointCount(0, proposed.length()) > 60 ? proposed.substring(0, proposed.offsetByCodePoints(0, 60)) : proposed;
        if (!usedNames.contains(clampedName)) {
            return clampedName;
        }
        for (int i = 2; i < Integer.MAX_VALUE; i++) {
            String indexedSuffix = " (" + i + ")";
            int suffixCodePoints = indexedSuffix.codePointCount(0, indexedSuffix.length());
            if (suffixCodePoints >= 60) {
                com.nimbusds.jose.a_2.s("Failed to find an available theme name");
                return null;
            }
            String indexedName = (proposed.codePointCount(0, proposed.length()) > (60 - suffixCodePoints) ? clampedName.substring(0, clampedName.offsetByCodePoints(0, 60 - suffixCodePoints)) : clampedName) + indexedSuffix;
            if (!usedNames.contains(indexedName)) {
                return indexedName;
            }
        }
        com.nimbusds.jose.a_2.s("Failed to find an available theme name");
        return null;
    }

    /**
     * Edge-effect distance exists only from API 31; earlier versions report 0.
     */
    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        return Build.VERSION.SDK_INT >= 31 ? edgeEffect.getDistance() : 0.0f;
    }

    /**
     * Measures the text at size 48 and scales linearly to the size that makes it exactly maxWidth
     * wide, capped at maxSize. Example: text 200 wide at 48 with maxWidth 100 gives 24. The paint
     * is left at 48, so callers must reset it. Empty text has width 0, so the float division gives
     * infinity and the cap returns maxSize.
     */
    public static float fitTextSize(TextPaint textPaint, float maxWidth, float maxSize, String text) {
        textPaint.setTextSize(48.0f);
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        float width = (maxWidth * 48.0f) / rect.width();
        return width > maxSize ? maxSize : width;
    }

    /**
     * Returns the bounds width for dimension 1 and the height for any other value, without
     * changing the paint; any exception while measuring yields 1.
     */
    public static float measureTextExtent(TextPaint textPaint, String text, int dimension) {
        float width;
        float height;
        try {
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            height = rect.height();
            width = rect.width();
        } catch (Exception e) {
            return 1.0f;
        }
        if (dimension == 1) {
            return width;
        }
        return height;
    }

    /**
     * Returns the intercepted form of a ContinuationImpl, and any other continuation unchanged.
     */
    public static Continuation interceptContinuation(Continuation interceptor) {
        ContinuationImpl impl = interceptor instanceof ContinuationImpl ? (ContinuationImpl) interceptor : null;
        if (impl != null) {
            interceptor = impl.intercepted();
        }
        return interceptor;
    }

    /**
     * From API 31 this returns the distance the effect actually consumed; earlier versions call
     * onPull and report the whole delta as consumed.
     */
    public static float pullEdgeEffect(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return edgeEffect.onPullDistance(deltaDistance, displacement);
        }
        edgeEffect.onPull(deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Runs coroutineContextBase blocking through DBUtil.performBlocking, after asserting it is off
     * the main thread. In compatibility mode outside a transaction, a thread-local context holding
     * a TransactionElement means the caller inherited a suspending transaction's context, so the
     * method reports an error and returns null instead.
     */
    public static final Object runInTransaction(androidx.room.RoomDatabase database, boolean readOnly, boolean inTransaction, Function1 coroutineContextBase) {
        ThreadLocal coroutineContextElement1 = database.getSuspendingTransactionId();
        database.assertNotMainThread();
        if (database.inCompatibilityMode$room_runtime_release() && !database.inTransaction()) {
            CoroutineContext element = (CoroutineContext) coroutineContextElement1.get();
            if ((element != null ? (androidx.room.TransactionElement) element.get(androidx.room.TransactionElement.Key) : null) != null) {
                com.nimbusds.jose.a_2.s("Cannot access database on a different coroutine context inherited from a suspending transaction.");
                return null;
            }
        }
        CoroutineContext coroutineContextFold = (CoroutineContext) coroutineContextElement1.get();
        if (coroutineContextFold == null) {
            coroutineContextFold = EmptyCoroutineContext.INSTANCE;
        }
        return androidx.room.util.DBUtil.performBlocking(database, readOnly, inTransaction, coroutineContextBase);
    }

    /**
     * Skips plus when the second context is EmptyCoroutineContext and returns the first unchanged;
     * otherwise the second's elements are added, replacing any with the same key.
     */
    public static CoroutineContext mergeContext(CoroutineContext coroutineContextBase, CoroutineContext coroutineContextBase2) {
        return coroutineContextBase2 == EmptyCoroutineContext.INSTANCE ? coroutineContextBase : coroutineContextBase.plus(coroutineContextBase2);
    }

    /**
     * Builds one ForeignKeyInfo per remaining row from the columns id, seq, from and to, then
     * returns a copy of the list. The statement is stepped to its end but not closed here.
     */
    public static final List readForeignKeys(SQLiteStatement cursor) {
        int i = CursorUtils.getColumnIndex(cursor, "id");
        int j = CursorUtils.getColumnIndex(cursor, "seq");
        int k = CursorUtils.getColumnIndex(cursor, "from");
        int l = CursorUtils.getColumnIndex(cursor, "to");
        java.util.List builder = kotlin.collections.CollectionsKt.createListBuilder();
        while (cursor.step()) {
            builder.add(new ForeignKeyInfo((int) cursor.getLong(i), (int) cursor.getLong(j), cursor.getText(k), cursor.getText(l)));
        }
        return CollectionsExt.copyList(kotlin.collections.CollectionsKt.build(builder));
    }

    public static final androidx.room.util.TableInfo.Index readIndex(androidx.sqlite.SQLiteConnection connection, String name, boolean unique) {
        SQLiteStatement cursor = connection.prepare("PRAGMA index_xinfo(`" + name + "`)");
        androidx.room.util.TableInfo.Index indexInfo;
        try {
            int seqnoColumn = CursorUtils.getColumnIndex(cursor, "seqno");
            int cidColumn = CursorUtils.getColumnIndex(cursor, "cid");
            int nameColumn = CursorUtils.getColumnIndex(cursor, "name");
            int descColumn = CursorUtils.getColumnIndex(cursor, "desc");
            if (seqnoColumn != -1 && cidColumn != -1 && nameColumn != -1 && descColumn != -1) {
                LinkedHashMap columns = new LinkedHashMap<>();
                LinkedHashMap orders = new LinkedHashMap<>();
                while (cursor.step()) {
                    if (((int) cursor.getLong(cidColumn)) >= 0) {
                        int seqno = (int) cursor.getLong(seqnoColumn);
                        String columnName = cursor.getText(nameColumn);
                        String order = cursor.getLong(descColumn) > 0 ? "DESC" : "ASC";
                        columns.put(seqno, columnName);
                        orders.put(seqno, order);
                    }
                }
                Iterable sortedColumns = CollectionsExt.sortedWith(columns.entrySet(), new SortComparator(11));
                ArrayList columnNames = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sortedColumns, 10));
                for (Map.Entry entry : (Iterable<Map.Entry>) sortedColumns) {
                    columnNames.add((String) entry.getValue());
                }
                List columnList = CollectionsExt.toList(columnNames);
                Iterable sortedOrders = CollectionsExt.sortedWith(orders.entrySet(), new SortComparator(12));
                ArrayList orderNames = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sortedOrders, 10));
                for (Map.Entry entry : (Iterable<Map.Entry>) sortedOrders) {
                    orderNames.add((String) entry.getValue());
                }
                List orderList = CollectionsExt.toList(orderNames);
                indexInfo = new androidx.room.util.TableInfo.Index(name, unique, columnList, orderList);
            } else {
                indexInfo = null;
            }
        } catch (Throwable e) {
            kotlin.jdk7.AutoCloseableKt.closeFinally(cursor, e);
            throw e;
        }
        kotlin.jdk7.AutoCloseableKt.closeFinally(cursor, null);
        return indexInfo;
    }
}
