package themecallbacks;

import java.util.List;

import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeDao;

/** Kind 1: the outbox rows just applied to the preferences go on to refresh their targets. */
public final class ThemeCallback implements RestoreListener {
    public final ThemeDao dao;
    public final RestoreListener callback;
    public final int kind;

    public ThemeCallback(ThemeDao dao, RestoreListener callback, int kind) {
        this.dao = dao;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object value) {
        dao.refreshTargets((List) value, callback);
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onError(throwable);
    }
}
