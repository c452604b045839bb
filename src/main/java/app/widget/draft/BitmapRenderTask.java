/*
 * Renders one theme preview bitmap and hands the outcome back through the cache's
 * MainThreadDispatcher. A failure at any render step posts a ThemeApplyTask in mode 1. A success
 * is stored in the cache's LRU map under key and then posted as a ThemeIoTask in mode 0, which
 * sets the bitmap on the preview ImageView if the request is still current.
 */
package app.widget.draft;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

import app.widget.support.MultiTaskHandler;
import app.widget.theme.ArcTextUtils;
import app.theme.WidgetKind;
import app.theme.SeedColor;

public final class BitmapRenderTask implements Runnable {

    public final RenderCache cache;
    public final SeedColor spec;
    public final int width;
    public final int height;
    /**
     * cacheKey and requestId go to the follow-up tasks for the currency check; key is only the LRU
     * slot.
     */
    public final String cacheKey;
    public final long requestId;
    public final MultiTaskHandler callback;
    public final String key;

    public BitmapRenderTask(RenderCache cache, SeedColor spec, int width, int height, String cacheKey, long requestId, MultiTaskHandler callback, String key) {
        this.cache = cache;
        this.spec = spec;
        this.width = width;
        this.height = height;
        this.cacheKey = cacheKey;
        this.requestId = requestId;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void run() {
        RenderCache cache = this.cache;
        SeedColor spec = this.spec;
        int width = this.width;
        int height = this.height;
        String cacheKey = this.cacheKey;
        long requestId = this.requestId;
        MultiTaskHandler callback = this.callback;
        String key = this.key;

        // getClass() fails fast with NullPointerException if the cache is null.
        cache.getClass();
        Bitmap bitmap;
        try {
            WidgetConfigCallbacks callbacks = (WidgetConfigCallbacks) cache.listener;
            Context appContext = callbacks.activity.getApplicationContext();
            int DEFAULT_VALUE = HomeWidgetConfigActivity.INITIAL_STATE;
            bitmap = ArcTextUtils.renderDefaultPreview(appContext, spec, WidgetKind.HOME_SCREEN, width, height);
            // A null bitmap is turned into an exception, so it takes the same failure path as a
            // renderer crash.
            Objects.requireNonNull(bitmap, "Renderer вернул пустой кадр");
        } catch (Throwable error) {
            MainThreadDispatcher d = (MainThreadDispatcher) cache.renderer;
            ThemeApplyTask task = new ThemeApplyTask(cache, cacheKey, requestId, callback, error);
            d.execute(task);
            return;
        }
        // The cache lock guards lruEntries and the stale flag; once stale, the bitmap is discarded
        // and no task is posted.
        synchronized (cache) {
            if (cache.stale) {
                return;
            }
            ((LinkedHashMap) cache.lruEntries).put(key, bitmap);
            LinkedHashMap lru = (LinkedHashMap) cache.lruEntries;
            // Keep at most 8 previews, evicting the oldest entries first
            while (lru.size() > 8) {
                Iterator keys = lru.keySet().iterator();
                String victim = (String) keys.next();
                lru.remove(victim);
            }
        }
        MainThreadDispatcher d = (MainThreadDispatcher) cache.renderer;
        ThemeIoTask task = new ThemeIoTask(cache, cacheKey, requestId, callback, bitmap, 0);
        d.execute(task);
    }
}
