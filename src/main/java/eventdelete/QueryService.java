package eventdelete;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands finished provider writes of one remover back to it on the main thread. */
public final class QueryService {
    public static final AtomicInteger tokenCounter = new AtomicInteger();
    public final Context context;
    public final Handler handler;

    public QueryService(Context context, EventRemover remover) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (remover.onDeleted != null) remover.onDeleted.run();
            return true;
        });
    }
}
