/*
 * Runnable with three jobs selected by mode: mode 0 delivers a rendered preview bitmap to its
 * ImageView, and mode 1 imports a theme by reading JSON from a Uri and submitting it to a
 * WidgetThemeController. Any other mode (the ThemeRecord constructor uses 2) exports a theme to a
 * Uri as UTF-8 JSON. The generic constructor stores context, uri, data and extra untyped, and each
 * branch casts them back in its own layout, so callers must match that layout to the mode. Import
 * and export failures go to ThemeIoHelper.reportFailure with stage 3 and 2 respectively.
 */
package app.widget.draft;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

import app.tasks.TaskStateException;
import app.theme2.ThemeHelper;
import app.themes.restore.StandaloneImportCallable;
import app.themes.restore.ThemeRecord;
import app.themes.restore.WidgetThemeController;
import app.eventeditor.CalendarSettings;
import app.backup.restore.ThemeLibraryCodec;
import importing.TransferStatus;
import org.json.JSONObject;
import transfer.TransferBinder;
import app.widget.support.MultiTaskHandler;

public final class ThemeIoTask implements Runnable {

    public final int mode;
    public final Object context;
    public final Comparable uri;
    public final Object data;
    public final long requestId;
    public final Object extra;

    /**
     * Field layout by mode: mode 0 expects a RenderCache, a cache key, a MultiTaskHandler and a
     * Bitmap; mode 1 expects a Context, a Uri, a ThemeHelper listener and a WidgetThemeController.
     */
    public ThemeIoTask(Object context, Comparable uri, long requestId, Object data, Object extra, int mode) {
        this.mode = mode;
        this.context = context;
        this.uri = uri;
        this.requestId = requestId;
        this.data = data;
        this.extra = extra;
    }

    public ThemeIoTask(Context context, Uri inputUri, ThemeRecord theme, long requestId, ThemeHelper listener) {
        this.mode = 2;
        this.context = context;
        this.uri = inputUri;
        this.data = theme;
        this.requestId = requestId;
        this.extra = listener;
    }

    @Override
    public final void run() {
        int m = mode;
        Object ex = extra;
        Object d = data;
        java.lang.Comparable u = uri;
        Object ctx = context;

        switch (m) {
            case 0: {
                RenderCache c = (RenderCache) ctx;
                String key = (String) u;
                MultiTaskHandler callback = (MultiTaskHandler) d;
                // A bitmap whose request is no longer current in the cache is dropped without
                // touching the view.
                boolean current = c.isCurrent(key, requestId);
                if (current) {
                    Bitmap bitmap = (Bitmap) ex;
                    HomeWidgetConfigActivity a = (HomeWidgetConfigActivity) callback.owner;
                    boolean alive = !a.destroyed;
                    // The view is updated only while the owning activity is neither destroyed nor
                    // finishing.
                    boolean active = alive && !a.isFinishing();
                    if (active) {
                        ImageView preview = (ImageView) callback.data;
                        preview.setImageBitmap(bitmap);
                    }
                }
                return;
            }
            case 1: {
                ThemeIoTask io = this;
                Context ctx2 = (Context) ctx;
                Uri inputUri = (Uri) u;
                long requestId = io.requestId;
                ThemeHelper listener = (ThemeHelper) d;
                WidgetThemeController callback = (WidgetThemeController) ex;
                String json;
                ThemeRecord state;
                try {
                    json = TransferBinder.readUri(ctx2, inputUri);
                    state = ThemeLibraryCodec.readTheme(new JSONObject(json));
                } catch (Throwable error) {
                    TransferBinder.fail(requestId, 3, null, listener, error);
                    return;
                }
                // CalendarSettings carries the request id and listener alongside the submitted
                // StandaloneImportCallable.
                CalendarSettings settings = new CalendarSettings(requestId, listener);
                callback.getClass();
                StandaloneImportCallable task = new StandaloneImportCallable(callback, state, 0);
                callback.submit(task, settings);
                return;
            }
            default: {
                ThemeIoTask io = this;
                Context ctx2 = (Context) ctx;
                Uri outputUri = (Uri) u;
                ThemeRecord theme = (ThemeRecord) d;
                long requestId = io.requestId;
                ThemeHelper listener = (ThemeHelper) ex;
                ExecutorService executor = TransferBinder.executor;
                String json;
                byte[] bytes;
                try {
                    json = ThemeLibraryCodec.themeToJson(theme).toString();
                    bytes = json.getBytes(StandardCharsets.UTF_8);
                    long maxSize = 1048576;
                    // The size limit is checked on the encoded bytes before the output Uri is
                    // opened, so an oversized theme never truncates the target file.
                    if (bytes.length > maxSize) {
                        throw new TaskStateException("Theme file exceeds the 1 MiB limit");
                    }
                    ContentResolver resolver = ctx2.getContentResolver();
                    String mode = "wt";
                    // Mode "wt" opens for writing and truncates existing content, so a shorter
                    // theme leaves no trailing bytes from an older file.
                    OutputStream rawOutput = resolver.openOutputStream(outputUri, mode);
                    if (rawOutput == null) {
                        throw new IOException("ContentResolver did not open the theme file for writing");
                    }
                    java.io.BufferedOutputStream output = new BufferedOutputStream(rawOutput);
                    try {
                        output.write(bytes);
                        output.flush();
                    } catch (Throwable throwable) {
                        try {
                            output.close();
                        } catch (Throwable suppressed) {
                            throwable.addSuppressed(suppressed);
                        }
                        throw throwable;
                    }
                    // A close failure here is also caught below and reported as an export failure
                    // instead of a success.
                    output.close();
                    String name = theme.name;
                    // Success is posted as a ConfigCallback with kind 2 and stage 3 carrying the
                    // theme name, and the busy flag is cleared before the main-thread action is
                    // posted.
                    TransferStatus event = new TransferStatus(requestId, 2, 3, name, null);
                    TransferBinder.publish(event);
                    TransferBinder.busy.set(false);
                    Handler mainHandler = TransferBinder.mainHandler;
                    androidx.activity.r_2 action = new androidx.activity.r_2(19, listener, theme);
                    mainHandler.post(action);
                    return;
                } catch (Throwable error) {
                    TransferBinder.fail(requestId, 2, theme.name, listener, error);
                    return;
                }
            }
        }
    }
}
