/*
 * Waits out each operation's delay on the main looper, then runs the write on one shared
 * background thread, so writes run one at a time in the order their delays end. The resulting row
 * count goes back to the operation's handler.
 */
package laboratory27.sectograph.EventEditor.toolsEditor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import eventdelete.QueryOperation;

/** Runs queued provider writes off the main thread after their delay, then tells the operation's handler. */
public final class AsyncQueryServiceHelper {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void enqueue(Context context, QueryOperation op) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> executor.execute(() -> {
            int count = 0;
            try {
                // Only operation 1 writes anything. Any other value, or a runtime failure in the
                // delete, reports a count of 0.
                if (op.operation == 1) count = op.resolver.delete(op.uri, null, null);
            } catch (RuntimeException ignored) {
            }
            // The message carries what = token, arg1 = row count and obj = tag.
            if (op.handler != null) op.handler.obtainMessage(op.token, count, 0, op.tag).sendToTarget();
        }), op.delay);
    }
}
