package eventdelete;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;

/** One queued provider write: operation 1 deletes uri; the handler hears token when it is done. */
public final class QueryOperation {
    public int operation, token;
    public ContentResolver resolver;
    public Handler handler;
    public Object tag;
    public Uri uri;
    public long delay;
    public Object arguments;
}
