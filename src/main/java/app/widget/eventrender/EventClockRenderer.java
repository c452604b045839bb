/*
 * Draws a single calendar event as a round widget bitmap: renderEventWidget paints two disks, a
 * 270-degree progress track, the title, status and time-range text, then either a hands badge or
 * the current time, curved duration labels and a final alpha mask. createCircleIcon paints only a
 * filled circle. Title sizing goes through fitTitleSize and splitTitleLines, which both call
 * fitTextWidth and measureTextDimension. The static fields widgetId, alpha and colorScheme are set
 * at the start of the public methods and read later by the flag helpers, so the helpers always see
 * the widget of the most recent call.
 */
package app.widget.eventrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.format.DateFormat;

import prox.lab.calclock.R;
import app.prefs.AppPrefs;
import app.prefs.WatchUtils;
import app.theme.ColorScheme;
import app.dial.ArcSpec;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import laboratory27.commons.SEvent;

/**
 * Abstract with only static members, so it serves as a set of drawing functions rather than an
 * object with its own state.
 */
public abstract class EventClockRenderer {

    /**
     * Overwritten by each public draw call and read by checkEventFlag, checkStateFlag,
     * checkOptionFlag and isCustomStyle; alpha holds the wear monochrome transparency preference
     * loaded in renderEventWidget.
     */
    private static int widgetId, alpha;
    /**
     * Only renderEventWidget assigns this, so isCustomStyle reads whatever scheme the last
     * renderEventWidget call left here.
     */
    private static ColorScheme colorScheme;

    public static Bitmap createCircleIcon(Context context, int wid, ColorScheme cs, int size) {
        // creates a Bitmap with a central circle indicator

        widgetId = wid;

        // ArcSpec supplies every radius and the bitmap size for this widget id and requested
        // size.
        ArcSpec arcConfig = new ArcSpec(wid, size);

        String color = cs.detailBg2;
        // By default the circle is 1.01 times the outer radius, just slightly larger than the
        // outer ring.
        double radius = arcConfig.outerRadius * 1.01;

        // When checkEventFlag(true) holds, the scheme colour and the enlarged radius are replaced
        // by a fixed colour and the smaller indicatorRadius.
        if (checkEventFlag(true)) {
            color = "#58AFE2";
            radius = arcConfig.innerRadius;
        }
        // The bitmap is square, with arcConfig.size truncated to int on both sides.
        Bitmap bitmap = Bitmap.createBitmap((int) arcConfig.size, (int) arcConfig.size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        int centreX = canvas.getWidth() / 2;
        int centreY = canvas.getHeight() / 2;

        Paint p = new Paint();
        p.setColor(parseColorSafe(color));
        p.setAntiAlias(true);

        Path path = new Path();
        path.addCircle(centreX, centreY, (float) radius, Path.Direction.CW);
        canvas.drawPath(path, p);

        return bitmap;
    }

    /**
     * Mutates the passed event: it may rewrite startMillis, endMillis and title before drawing.
     * Layers are painted in order, so later text and hands sit on top of disks and arcs, and the
     * alpha mask comes last so it scales everything already drawn.
     */
    public static Bitmap renderEventWidget(Context context, SEvent event, int wid, ColorScheme cs, final int size) {

        widgetId = wid;
        colorScheme = cs;

        try {
            // A null or empty event yields a blank 100 by 100 bitmap, regardless of the requested
            // size.
            if (event == null || event.isEmpty()) {
                return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            }
        } catch (Exception e) {
        }

        // Stored statically so isCustomStyle can choose it over the scheme opacity at the end.
        alpha = AppPrefs.getWearMonochromeTransparent(context);

        ArcSpec arcConfig = new ArcSpec(wid, size);

        // All-day events have both bounds truncated to local midnight in the default time zone,
        // and the result overwrites the caller's event fields. Timed events instead reload the
        // _origin values, so a previous truncation of the same object does not carry over.
        if (event.allDay) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTimeInMillis(event.startMillis);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            event.startMillis = calendar.getTimeInMillis();

            calendar.setTimeInMillis(event.endMillis);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            event.endMillis = calendar.getTimeInMillis();
        } else {
            event.startMillis = event.startMillis_origin;
            event.endMillis = event.endMillis_origin;
        }

        long nowTime = System.currentTimeMillis();
        String language = Locale.getDefault().getLanguage();

        // scale factors for the arc radius and the hands position
        float factorBg;
        float addDuration;
        // Only when both flag checks are false does the track shrink to 91 percent of the inner
        // radius while the hands stay at their base height. Otherwise the track uses the full
        // radius and the hands or clock are pushed 4 percent lower.
        if (!checkStateFlag() && !checkOptionFlag(true)) {
            factorBg = 0.91f;
            addDuration = 1.0f;
        } else {
            addDuration = 1.04f;
            factorBg = 1.0f;
        }

        Bitmap bitmap = Bitmap.createBitmap((int) arcConfig.size, (int) arcConfig.size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int centreX = width / 2;
        int centreY = height / 2;
        float diskCentreX = width / 2.0f;
        float diskCentreY = height / 2.0f;

        // inner end of the hand lines
        double correction = 0.920;

        //-----------
        // draw disk
        //-----------
        Path p1 = new Path();
        Paint pa1 = new Paint();
        pa1.setAntiAlias(true);
        pa1.setColor(parseColorSafe(cs.detailBg2));
        // Uses half the height as radius, so the outer disk fills the square bitmap edge to edge.
        p1.addCircle(diskCentreX, diskCentreY, diskCentreY, Path.Direction.CW);
        canvas.drawPath(p1, pa1);

        // draw background smaller disk
        p1 = new Path();
        pa1 = new Paint();
        pa1.setAntiAlias(true);
        pa1.setColor(parseColorSafe(cs.detailBg1));
        p1.addCircle(diskCentreX, diskCentreY, arcConfig.innerRadius, Path.Direction.CW);
        canvas.drawPath(p1, pa1);

        //-----------
        // ring
        //-----------
        Paint ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        // The stroke is 4 percent of the width; the same value is subtracted from the track radius
        // below.
        ringPaint.setStrokeWidth(width * 0.04f);
        ringPaint.setColor(parseColorSafe(cs.detailBg1));
        // Set after setColor, because setColor also replaces the alpha channel.
        ringPaint.setAlpha(60);

        //-----------
        // arc
        //-----------
        Paint elapsedPaint = new Paint();
        elapsedPaint.setAntiAlias(true);
        elapsedPaint.setStyle(Paint.Style.STROKE);
        elapsedPaint.setStrokeWidth(width * 0.04f);
        elapsedPaint.setColor(parseColorSafe(cs.detailArc1));
        elapsedPaint.setStrokeCap(Paint.Cap.ROUND);
        elapsedPaint.setStrokeJoin(Paint.Join.ROUND);

        //
        // draw full track arc
        //  radius - (width * .04f) / 2f
        //

        float arcRadius = (float) arcConfig.innerRadius * factorBg - width * 0.04f / 2f;
        // Half the stroke is subtracted so the stroke stays inside the inner disk. For example,
        // innerRadius 100, factorBg 1 and width 200 give a stroke of 8 and an arcRadius of 96.
        RectF tempRectF = new RectF();
        tempRectF.set(diskCentreX - arcRadius, diskCentreY - arcRadius, diskCentreX + arcRadius, diskCentreY + arcRadius);

        // Copying elapsedPaint keeps the width and round caps, so the track and the progress arc
        // line up exactly and differ only in colour.
        Paint ap = new Paint(elapsedPaint);
        ap.setColor(parseColorSafe(cs.detailArc2));
        // Canvas angles run clockwise from three o'clock, so the arc starts at 135 degrees (lower
        // left) and sweeps 270 degrees to 405, leaving the bottom quarter open.
        canvas.drawArc(tempRectF, 135, 270, false, ap);

        //-----------
        // draw arc (under the elapsed period circle)
        //-----------
        float sweepAngle;
        if (nowTime >= event.startMillis && nowTime < event.endMillis) {
            // The sweep is the elapsed fraction of 270 degrees. With a 60-minute event and 15
            // minutes elapsed, this is 270 × 0.25 = 67.5 degrees.
            sweepAngle = 270f * ((nowTime - event.startMillis) / (float) (event.endMillis - event.startMillis));
            canvas.drawArc(tempRectF, 135, sweepAngle, false, elapsedPaint);
        }

        //-----------------
        // draw completion tick marks
        //-----------------
        if (nowTime >= event.endMillis) {
            // After the end the whole track is filled, then fourteen 10-degree segments spaced
            // every 20 degrees from 135 to 395 are overlaid with the faint ring paint, giving a
            // dashed look.
            canvas.drawArc(tempRectF, 135, 270, false, elapsedPaint);
            canvas.drawArc(tempRectF, 135, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 155, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 175, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 195, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 215, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 235, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 255, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 275, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 295, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 315, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 335, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 355, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 375, 10, false, ringPaint);
            canvas.drawArc(tempRectF, 395, 10, false, ringPaint);
        }

        //-----------------
        // draw event title
        //-----------------
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        // Strikethrough is applied only for the exact style string "crossed"; null or other styles
        // draw plain text.
        if (event.eventStyle != null && event.eventStyle.equals("crossed")) {
            paint.setStrikeThruText(true);
        }
        paint.setColor(parseColorSafe(cs.detailTitle));

        //-----------------
        // draw event status
        //-----------------
        TextPaint statusPaint = new TextPaint();
        statusPaint.setAntiAlias(true);
        statusPaint.setTextAlign(Paint.Align.CENTER);
        float textSize = (float) (width * 0.065);
        statusPaint.setTextSize(textSize);
        statusPaint.setColor(parseColorSafe(cs.detailTime));

        //-----------------
        // prep title
        //-----------------
        if (event.title == null) event.title = "";
        // An empty or null title is replaced in the event itself by its formatted time range.
        if (event.title.isEmpty()) {
            event.title = WatchUtils.formatTimeRange(event.startMillis, event.endMillis, 0, context, event.allDay, true);
        }

        float maxWidth = (float) (width * 0.64);
        // fitTextWidth leaves the paint at 48 px, so the chosen size must be set explicitly
        // afterwards.
        float adjustTextSize = fitTitleSize(paint, width, maxWidth, event.title);
        paint.setTextSize(adjustTextSize);

        //-----------------
        // split title
        //-----------------
        String[] splittedTitle = splitTitleLines(event.title, paint, width, maxWidth, adjustTextSize);
        // The second array element is a size as a string, where "0" means no word needed shrinking
        // and the fitted size stays.
        if (Integer.parseInt(splittedTitle[1]) > 0) paint.setTextSize(Integer.parseInt(splittedTitle[1]));

        //-----------------
        // adjust for 1/2 lines
        //-----------------
        String displayTitle = splittedTitle[0];

        // Type 2 selects the bounds height of the text at the size just set; this height drives
        // the vertical layout below.
        float fontHeight = measureTextDimension(paint, displayTitle, 2);
        String[] titLines = displayTitle.split("\n");
        int numLines = Math.min(titLines.length, 3);

        float adjustStartY = (numLines == 2) ? 1.05f : 1.00f;
        // numLines / 2 is integer division, so one line gives 0 offset and two or three give one
        // font height. For example, centreY 100, two lines and fontHeight 20 give 105 − 22 = 83.
        int yPos = (int) (centreY * adjustStartY - numLines / 2 * fontHeight * 1.1);

        //------------
        // draw title
        //------------
        int yPos2 = yPos;
        // Draws at most three lines and advances by the paint's full line height, so yPos2 ends
        // just below the last drawn line.
        for (int i = 0; i < titLines.length && i + 1 <= 3; i++) {
            String line = titLines[i];
            canvas.drawText(line, (float) (centreX * 0.98), yPos2, paint);
            yPos2 += (paint.descent() - paint.ascent());
        }

        //----------------
        // time until start
        //----------------
        String statusText;
        if (nowTime < event.startMillis) {
            // The start time is formatted from one minute before now, which makes the shown
            // countdown one minute longer. For language "zh" the duration comes before the phrase;
            // otherwise it comes after.
            String remainString = context.getResources().getString(R.string.one_event_in_time);

            if (language == "zh") {
                statusText = WatchUtils.formatDuration(nowTime - 60000, event.startMillis, context) + " " + remainString;
            } else {
                statusText = remainString + " " + WatchUtils.formatDuration(nowTime - 60000, event.startMillis, context);
            }
        } else {
            statusText = "";
        }

        //----------------
        // remaining time
        //----------------
        if (nowTime >= event.startMillis && nowTime < event.endMillis) {
            // While the event is running, this overrides the empty status text set by the previous
            // branch.
            String agoString = context.getResources().getString(R.string.one_event_remaining_time);
            agoString += " " + WatchUtils.formatDuration(nowTime - 60000, event.endMillis, context);
            statusText = agoString;
        }

        //----------------
        // time since end
        //----------------
        if (nowTime >= event.endMillis) {
            // If the elapsed time formats to an empty string, a zero-length event shows the start
            // phrase and any other event shows the over phrase. Otherwise the duration is joined
            // with the ago phrase, with the phrase first only for the four listed languages.
            String durationAgo = WatchUtils.formatDuration(event.endMillis, nowTime, context);
            String agoString = "";
            if (durationAgo.equals("")) {
                if (event.startMillis == event.endMillis) {
                    agoString = context.getResources().getString(R.string.one_event_start_time);
                } else {
                    agoString = context.getResources().getString(R.string.one_event_over_time);
                }
            } else {
                agoString = context.getResources().getString(R.string.one_event_ago_time);
                if (language == "fr" || language == "de" || language == "es" || language == "iw") {
                    agoString = agoString + " " + durationAgo;
                } else {
                    durationAgo += " " + agoString;
                    agoString = durationAgo;
                }
            }
            statusText = agoString;
        }
        // The status text is fitted to 90 percent of the title width and never grows past
        // textSize.
        statusPaint.setTextSize(fitTextWidth(statusPaint, width, (float) (maxWidth * 0.9), textSize, statusText));
        // The status is placed above the title's first line, pulled up a further 10 percent.
        canvas.drawText(statusText, (float) centreX, (float) ((yPos - fontHeight) * 0.9), statusPaint);

        //----------------
        // time range
        //----------------
        String adjustTextDisplay = WatchUtils.formatTimeRange(event.startMillis, event.endMillis, 0, context, event.allDay, true);
        statusPaint.setTextSize(fitTextWidth(statusPaint, width, (float) (maxWidth * 0.9), (float) (width * 0.055), adjustTextDisplay));
        // The time range sits just below the last title line; with a single line it is pulled up
        // by 4 percent.
        canvas.drawText(adjustTextDisplay, (float) centreX, (float) (yPos2 * 1.01) * ((numLines == 1) ? .96f : 1.f), statusPaint);

        //----------------
        // drawHands
        //----------------
        if (cs.type != 300) {
            // no watch display
            float handsY = (float) (0.812 * height * addDuration);
            // The badge centre is at 81.2 percent of the height, times addDuration, and its circle
            // radius is 9 percent of the width.
            Paint minutePaint = new Paint();
            minutePaint.setColor(parseColorSafe(cs.detailButtonBg));
            minutePaint.setAntiAlias(true);
            p1 = new Path();
            p1.addCircle(centreX, handsY, (float) (0.09 * width), Path.Direction.CW);
            canvas.drawPath(p1, minutePaint);

            TextPaint handPaint = new TextPaint();
            handPaint.setAntiAlias(true);
            handPaint.setColor(parseColorSafe(cs.detailButtonIcon));
            handPaint.setStrokeWidth((float) (height * 0.007));

            canvas.save();
            // Rotating about the badge centre by 45 and then another 90 degrees draws two lines at
            // 45 and 135 degrees, forming a V. restore undoes both rotations before later drawing.
            canvas.rotate(45f, centreX, handsY);
            canvas.drawLine((float) (centreX * correction), handsY, (float) (centreX * 1.08), handsY, handPaint);
            canvas.rotate(90f, centreX, handsY);
            canvas.drawLine((float) (centreX * correction), handsY, (float) (centreX * 1.08), handsY, handPaint);
            canvas.restore();
        } else {
            // watch display
            String formatHourMinute = DateFormat.getTimeFormat(context).format(new Date());
            // When displayMode is 300, the current time is drawn instead of the badge, using the
            // status paint's colour at 10 percent of the height.
            float hourTextSize = (float) (0.1 * height);
            Paint timePaint2 = new Paint(statusPaint);
            timePaint2.setTextSize(hourTextSize);
            canvas.drawText(formatHourMinute, (float) centreX, (float) (height * 0.86 * addDuration), timePaint2);
        }

        //----------------
        // for status
        //----------------
        String eventStatus = WatchUtils.formatDuration(event.startMillis, nowTime, context);
        // eventStatus is computed from start to now even if it is not drawn, and its trailing
        // period is removed.
        eventStatus = WatchUtils.stripTrailingPeriod(eventStatus);

        TextPaint pathTextPaint = new TextPaint();
        pathTextPaint.setAntiAlias(true);
        pathTextPaint.setTextSize((float) (width * 0.037));

        Path tPath = new Path();
        // The text path is a counter-clockwise circle inside the track, so rotating the canvas
        // chooses where the labels begin.
        tPath.addCircle(diskCentreX, diskCentreY, (float) (arcRadius * 0.9), Path.Direction.CCW);

        // Only strictly inside the event, the time since start is right-aligned on the path after
        // a 137-degree rotation, which ends the text near the arc's start.
        if (nowTime > event.startMillis && nowTime < event.endMillis) {
            canvas.save();
            canvas.rotate(137, diskCentreX, diskCentreY);
            pathTextPaint.setColor(parseColorSafe(cs.detailArc1));
            pathTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawTextOnPath(eventStatus, tPath, 0, 0, pathTextPaint);
            canvas.restore();
        }

        //----------------
        // for duration
        //----------------
        if (nowTime < event.startMillis && event.startMillis != event.endMillis) {
            // Before a non-zero-length event starts, its total length is drawn left-aligned after
            // a 42.5-degree rotation in the status colour at about half opacity.
            eventStatus = WatchUtils.formatDuration(event.startMillis, event.endMillis, context);
            canvas.save();
            canvas.rotate(42.5f, diskCentreX, diskCentreY);
            pathTextPaint.setColor(parseColorSafe(cs.detailTime));
            pathTextPaint.setAlpha(125);

            if (nowTime >= event.endMillis) {
                pathTextPaint.setColor(parseColorSafe(cs.detailArc1));
            }
            pathTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawTextOnPath(eventStatus, tPath, 0, 0, pathTextPaint);

            canvas.restore();
        }

        //-----------
        // draw the transparency
        //-----------
        int tempAlpha = isCustomStyle(true) ? alpha : colorScheme.opacity;
        // DST_IN keeps existing pixels and multiplies their alpha by the mask alpha. With 128 the
        // mask is 0x80000000 and every pixel becomes about half as opaque; 255 or more skips the
        // mask.
        if (tempAlpha < 255) {
            int maskColor = (tempAlpha & 0xFF) << 24;
            try {
                canvas.drawColor(maskColor, PorterDuff.Mode.DST_IN);
            } catch (Exception ignored) {
            }
        }

        return bitmap;
    }


    /**
     * Tries a one-line fit at up to 10 percent of the width. If that falls below 7.5 percent, it
     * allows 1.5 line widths; if still below 6.7 percent, it allows 2.5 widths with 6.7 percent as
     * the cap, with 5.5 percent as the floor. For width 200 these sizes are 20, 15, 13 and 11.
     */
    private static float fitTitleSize(Paint p, float width, float maxWidth, String title) {
        // helper for displaying title
        // the size adjusts depending of the title length
        int min1 = (int) (width * 0.067);
        int min2 = (int) (width * 0.055);
        int min3 = (int) (width * 0.075);
        float tSize1 = (int) (width * 0.100);

        float f = tSize1;
        float tSize = fitTextWidth(p, width, 1 * maxWidth, f, title);
        if (tSize < min3) {
            f = min3;
            tSize = fitTextWidth(p, width, maxWidth * 1.5f, f, title);
            if (tSize < min1) {
                tSize = fitTextWidth(p, width, maxWidth * 2.5f, min1, title);
                if (tSize < min2) tSize = min2;
            }
        }

        return tSize;
    }

    /**
     * Returns the title with "\n" between lines, plus the shrink size as a string. l keeps the
     * smallest fitted size of the words too wide for a line whose fit is smaller than tSize, and
     * stays 0 if no word is.
     */
    private static String[] splitTitleLines(String title, Paint p, float width, float maxWidth, float tSize) {
        // splits the title into lines between words
        // a word wider than the line gets its own line and a smaller text size

        int l = 0;
        String tDisplay = "";
        String tOut = "";
        String[] titArr = title.split(" ");

        for (String word : titArr) {
            float wLen = measureTextDimension(p, word, 1);
            // A word that fits is appended to the current line if the combined width still fits;
            // otherwise the current line is flushed and the word starts a new one.
            if (wLen < maxWidth) {
                String joined = tOut.equals("") ? word : tOut + " " + word;
                if (measureTextDimension(p, joined, 1) <= maxWidth) {
                    tOut = joined;
                } else {
                    tDisplay = tDisplay + tOut + "\n";
                    tOut = word;
                }
            } else {
                // An over-wide word is fitted at up to 13 percent of the width, flushes any
                // pending line, and is placed alone on its own line.
                float tSize1 = (float) (width * 0.13);
                int ft = (int) fitTextWidth(p, width, maxWidth, tSize1, word);
                p.setTextSize(tSize);
                if (ft < tSize && (l == 0 || ft < l)) l = ft;
                if (!tOut.equals("")) {
                    tDisplay = tDisplay + tOut + "\n";
                    tOut = "";
                }
                tDisplay = tDisplay + word + "\n";
            }
        }
        tDisplay = tDisplay + tOut;
        return new String[]{tDisplay, String.valueOf(l)};
    }

    /**
     * Measures at a fixed 48 px and scales linearly, leaving the paint at 48 px.
     */
    private static float fitTextWidth(Paint paint, float width, float maxWidth, float tSize, String str) {
        paint.setTextSize(48.0f);
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);

        // For example, a bounds width of 240 at 48 px and a maxWidth of 120 give 24. An empty
        // string has width 0, so the float division yields Infinity, and the cap then returns
        // tSize.
        float fontSizes = 48.0f * maxWidth / bounds.width();
        if (fontSizes > tSize) fontSizes = tSize;

        return fontSizes;
    }

    /**
     * Measures at the paint's current size without changing it: type 1 returns the bounds width
     * and any other type returns the height. Any exception leaves the default of 1.
     */
    public static float measureTextDimension(Paint p, String text, int type) {
        float dim = 1f;
        try {
            Rect bounds = new Rect();
            p.getTextBounds(text, 0, text.length(), bounds);
            int height = bounds.height();
            int width = bounds.width();

            switch (type) {
                case 1:
                    dim = width;
                    break;
                default:
                    dim = height;
                    break;
            }
        } catch (Exception ignored) {

        }
        return dim;
    }

    /**
     * These three wrappers pass the static widgetId to WatchUtils, so they reflect the widget set
     * by the most recent public call.
     */
    private static boolean checkEventFlag(boolean only) {
        return WatchUtils.isSuccessCode(widgetId, only);
    }

    private static boolean checkStateFlag() {
        return WatchUtils.isIdleCode(widgetId);
    }

    private static boolean checkOptionFlag(boolean only) {
        return WatchUtils.isClientErrorCode(widgetId, only);
    }

    /**
     * Combines the option flag with displayMode 300 from the static colorScheme.
     */
    private static boolean isCustomStyle(boolean only) {
        return checkOptionFlag(only) && colorScheme.type == 300;
    }

    /**
     * Any parse exception, such as from a malformed string, falls back to opaque white, so a bad
     * scheme entry still draws.
     */
    private static int parseColorSafe(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception ignored) {
            return Color.WHITE;
        }
    }
}
