/*
 * Builds the multi-event widget bitmap. Events are split into timed and all-day lists, a shared
 * SectorConfig is derived from the scheme, geometry, query and current-time angle, and background,
 * centre, event-arc and sector layers draw onto one canvas in order. An alpha mask is then
 * applied, and the bitmap is cropped when it was drawn on an enlarged canvas.
 */
package app.widget.eventrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;

import app.prefs.AppPrefs;
import app.prefs.EventLayoutHelper;
import app.prefs.EventQuery;
import app.prefs.WatchUtils;
import app.theme.ColorScheme;
import app.dial.ArcSpec;

import java.util.ArrayList;
import java.util.Arrays;

import laboratory27.commons.SEvent;

public abstract class EventWidgetComposer {

    /**
     * The result has the requested size even when drawing happens on a larger canvas, because the
     * crop at the end removes the margin.
     */
    public static Bitmap composeWidgetBitmap(Context context, int hourMode, int wid, ArrayList<SEvent> events, EventQuery eventQuery, ColorScheme watchColorScheme, int size, Bundle pref) {

        boolean isDefaultStyle;
        int transparency;
        ArrayList<SEvent> timedEvent;
        ArrayList<SEvent> timedAllDayEvent;
        ArcSpec arcConfig;

        // Index 0 holds timed events and index 1 holds all-day events; the full nested list is
        // also passed on to the arc layer.
        ArrayList<ArrayList<SEvent>> allEventLists = EventLayoutHelper.splitEventLists(events, wid, hourMode, eventQuery, pref, context);
        timedEvent = allEventLists.get(0);
        timedAllDayEvent = allEventLists.get(1);

        isDefaultStyle = AppPrefs.isWearSectorsShown(context);
        transparency = AppPrefs.getWearMonochromeTransparent(context);

        boolean isDraw = WatchUtils.isClientErrorCode(wid, false);
        boolean isCustomStyle = WatchUtils.isClientErrorKind300(wid, watchColorScheme, true);

        double addDiskSize = 0d;
        // With the client-error flag set and no all-day event, 4 percent of the size is added on
        // each side. For example, size 400 adds 32, so geometry is built for 432 and later cropped
        // back to 400.
        if (isDraw && !hasAllDayEvent(timedAllDayEvent, eventQuery)) addDiskSize = size * .04 * 2;

        arcConfig = new ArcSpec(wid, size + (int) addDiskSize);

        /*enlarge the disks when fewer than 12 hours are shown*/
        if (WatchUtils.isIdleCode(wid)) {
            int hour = eventQuery.hours;
            if (hour < 12) {
                // Each radius grows by (12 / hours) × 1.2 percent; for example, 6 hours gives 2.4
                // percent.
                arcConfig.diskRadius = arcConfig.diskRadius + (12f / hour) * arcConfig.diskRadius * .012f;
                arcConfig.hourRadius = arcConfig.hourRadius + (12f / hour) * arcConfig.hourRadius * .012f;
            }
        }

        //current time
        final long nowTime = System.currentTimeMillis();
        // The angle uses the query's time offset, so shifted views place the current-time marker
        // relative to that offset.
        final float angle = WatchUtils.getAngleForTime(nowTime + (eventQuery.timeOffset), eventQuery);

        SectorConfig sectorConfig = new SectorConfig(watchColorScheme, arcConfig, eventQuery, wid, angle, pref, context);
        BackgroundLayer backgroundLayer = new BackgroundLayer(sectorConfig);
        CenterLayer centerLayer = new CenterLayer(sectorConfig);
        // The event-arc layer and the sector painter share one CenterLayer and one SectorConfig,
        // so both draw with the same geometry and angle.
        EventArcLayer eventArcLayer = new EventArcLayer(sectorConfig, centerLayer);
        SectorPainter sectorPainter = new SectorPainter(sectorConfig, centerLayer);

        /*-------------viewBitmap-----------------*/

        Bitmap b = Bitmap.createBitmap((int) arcConfig.size, (int) arcConfig.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        /*------------- centerPos -----------------*/
        int centerPosition = canvas.getWidth() / 2;
        int centerHeight = (canvas.getHeight()) / 2;

        canvas.drawColor(Color.TRANSPARENT);

        // Draw the background
        backgroundLayer.drawBackground(canvas);
        backgroundLayer.drawDial(canvas);
        // The offscreen layer is bounded by the outer circle; the arcs, markers, sectors and timed
        // events drawn into it are composited back at restore.
        canvas.saveLayer(new RectF(centerPosition - arcConfig.outerRadius, centerHeight - arcConfig.outerRadius, centerPosition + arcConfig.outerRadius, centerHeight + arcConfig.outerRadius), null);
        // Event arcs and markers are skipped only for the custom style when sectors are not shown.
        if (!(isCustomStyle && !isDefaultStyle)) {
            eventArcLayer.drawEventArcs(allEventLists, canvas);
            eventArcLayer.drawEventMarkers(allEventLists, canvas);
        }
        sectorPainter.drawSweep(canvas);
        sectorPainter.drawFrame(timedEvent, canvas);
        canvas.restore();

        // Draw the middle labels
        if (eventQuery.timeOffset == 0 && Arrays.asList(12, 24).contains(eventQuery.hours)) sectorPainter.drawSecondHand(canvas);
        // Middle labels are drawn only with no offset and a 12- or 24-hour span; the overlay is
        // drawn after them so it covers them.
        backgroundLayer.drawOverlay(canvas);
        // The custom style takes its opacity from the transparency preference; other styles use
        // the scheme opacity.
        int alpha = !isCustomStyle ? watchColorScheme.opacity : transparency;

        if (alpha < 0xff) {
            // Shifting alpha into the top byte gives a black mask whose alpha scales every pixel
            // under DST_IN.
            final int tAlpha = (alpha & 0xFF) << 24;
            try {
                canvas.drawColor(tAlpha, PorterDuff.Mode.DST_IN);
            } catch (Exception ignored) {
            }
        }

        if (addDiskSize != 0.0) {
            /*fixes the size of the image*/
            int clipped = (int) (arcConfig.size - addDiskSize);
            float clippedDivided2 = arcConfig.cropOffset;
            // The crop starts at arcConfig.cropOffset on both axes and keeps a square of the
            // enlarged size minus the added margin.
            b = Bitmap.createBitmap(b, (int) clippedDivided2, (int) clippedDivided2, clipped, clipped);
        }

        return b;
    }

    /**
     * Returns true at the first all-day event found; an empty list gives false.
     */
    private static boolean hasAllDayEvent(ArrayList<SEvent> events, EventQuery eventQuery) {
        boolean hasAllDayEvent = false;
        if (!events.isEmpty()) for (SEvent event : events) {
            if (event.allDay) {
                hasAllDayEvent = true;
                break;
            }
        }
        return hasAllDayEvent;
    }
}
