/*
 * Tracks one theme file transfer at a time through numbered states: begin issues a new token and
 * publishes state 2, finish publishes state 3, and fail logs the error and publishes state 4.
 * publish keeps the latest status under the lock and posts it to the registered listener on the
 * main thread. The work itself runs on the single-thread executor, while readUri and importIntent
 * help pick and read a file.
 */
package transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.backup.WidgetThemeThreadFactory;
import importing.TransferStatus;

/** Runs one theme file export or import at a time and tells the designer screen, if one listens, how it stands. */
public abstract class TransferBinder {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new WidgetThemeThreadFactory(2));
    public static final Object lock = new Object();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static TransferStatus lastStatus = new TransferStatus(0L, 0, 0, null, null);
    public static Object listener;
    public static long lastToken;
    /** Export flag, cleared once a theme file is written. */
    public static final AtomicBoolean busy = new AtomicBoolean();

    /** Starts a transfer; 0 while another one runs. */
    public static long begin(int type, Object payload, Object callback) {
        synchronized (lock) {
            // State 2 marks a running transfer, so a second begin returns 0 until the first is
            // published as finished or failed.
            if (lastStatus.state == 2) return 0L;
            long token = ++lastToken;
            publish(new TransferStatus(token, type, 2, payload, null));
            return token;
        }
    }

    public static void finish(long token, int type, Object payload, Object result) {
        publish(new TransferStatus(token, type, 3, payload, result));
    }

    public static void fail(long token, int type, Object payload, Object callback, Throwable error) {
        Log.w("ThemeTransfer", "Theme transfer failed", error);
        publish(new TransferStatus(token, type, 4, payload, null));
    }

    public static void publish(TransferStatus status) {
        synchronized (lock) {
            // A status carrying an older token is dropped unless it starts a transfer, so a late
            // finish or fail cannot overwrite a newer one; for example, with lastToken 5, fail(4,
            // ...) is ignored.
            if (status.token != lastStatus.token && status.state != 2) return;
            lastStatus = status;
            if (listener != null) mainHandler.post(new androidx.activity.r_2(18, listener, status));
        }
    }

    /** The whole text of a chosen file, as UTF-8. */
    public static String readUri(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream can return null, and that case is turned into an IOException.
            if (in == null) throw new IOException("ContentResolver did not open the theme file for reading");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }

    public static Intent importIntent() {
        return new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
    }
}
