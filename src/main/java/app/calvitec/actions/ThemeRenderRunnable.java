/*
 * Background job that renders one theme preview. It reaches the CalviTec through the host task's
 * UpdateScheduler, converts the theme to colors for the target, renders a bitmap of the given
 * size, caches a usable bitmap under cacheKey, and posts a BitmapResultRunnable to the widget's
 * main handler. A result is posted even when rendering fails, with a null bitmap, and the
 * cancelled flag is checked only when that runnable runs.
 */
package app.calvitec.actions;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

import widget.calendar.CalendarTask;
import app.callbacks.ResultCallback;
import app.palette.CollectionUtil;
import app.theme.SeedColor;
import app.theme.WidgetKind;
import app.widget.support.MultiTaskHandler;
import app.widget.theme.ArcTextUtils;
import app.widget.theme.ThemeTarget;

import laboratory27.sectograph.calvitec.CalviTec;
import scheduling.UpdateScheduler;

/** Renders a theme preview bitmap, caches it and posts the result to the main thread. */
public final class ThemeRenderRunnable implements Runnable {

    public final CalendarTask host;
    public final SeedColor theme;
    public final int size;
    public final String cacheKey;
    public final AtomicBoolean cancelled;
    public final ResultCallback callback;
    public final ThemeTarget target;

    public ThemeRenderRunnable(CalendarTask host, SeedColor theme, ThemeTarget target, int size,
                               String cacheKey, AtomicBoolean cancelled, ResultCallback callback) {
        this.host = host;
        this.theme = theme;
        this.target = target;
        this.size = size;
        this.cacheKey = cacheKey;
        this.cancelled = cancelled;
        this.callback = callback;
    }

    @Override
    public final void run() {
        SeedColor theme = this.theme;
        int size = this.size;
        // host.target must be an UpdateScheduler, or this cast fails.
        CalviTec widget = ((UpdateScheduler) host.target).host;
        MultiTaskHandler calviTec = CalviTec.SHARED_COUNTERS;
        Bitmap bmp;
        try {
            // The target picks both the color set number (305 for wear, 400 for notification, 203
            // otherwise) and the widget kind; every non-wear, non-notification target renders as
            // HOME_SCREEN.
            bmp = ArcTextUtils.renderPreview(
                    widget.getApplicationContext(),
                    CollectionUtil.toColors(theme, target == ThemeTarget.WEAR ? 305 : target == ThemeTarget.NOTIFICATION ? 400 : 203),
                    target == ThemeTarget.WEAR ? WidgetKind.WEAR
                            : target == ThemeTarget.NOTIFICATION ? WidgetKind.NOTIFICATION
                            : WidgetKind.HOME_SCREEN,
                    size, 12, null);
        } catch (RuntimeException e) {
            // A RuntimeException while rendering becomes a null bitmap, so the callback still gets
            // an answer.
            bmp = null;
        }
        // Only a non-null bitmap that is not recycled is cached, so a failed render never enters
        // the cache.
        if (bmp != null && !bmp.isRecycled()) {
            widget.previewCache.put(cacheKey, bmp);
        }
        // Posting moves delivery to the main thread, where the cancelled flag is finally checked.
        widget.mainHandler.post(new BitmapResultRunnable(cancelled, callback, bmp, 1));
    }
}
