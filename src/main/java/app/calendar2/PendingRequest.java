/*
 * Pairs an AuthManager with an action code; the request classes take one as both response and
 * error listener.
 */
package app.calendar2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.sync.BackgroundTask;

public final class PendingRequest implements Response.Listener, Response.ErrorListener {
    public final int action;
    public final AuthManager owner;

    public PendingRequest(AuthManager owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        new BackgroundTask(this, Response.success(response, null), null, 4).run();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new BackgroundTask(this, Response.error(error), null, 4).run();
    }
}
