/*
 * Sends a request with no body to the given URL, authorised by the token as a bearer header, with
 * PendingRequest objects as both listeners.
 */
package app.calendar2;

import java.util.HashMap;

import com.android.volley.toolbox.JsonObjectRequest;

public final class BearerRequest extends JsonObjectRequest {
    public final String token;

    public BearerRequest(AuthManager owner, String url, PendingRequest responseListener, PendingRequest errorListener, String token) {
        super(0, url, null, responseListener, errorListener);
        this.token = token;
    }

    @Override
    public final HashMap getHeaders() {
        // A fresh map on each call holds only the Authorization header.
        HashMap result = new HashMap();
        result.put("Authorization", "Bearer " + token);
        return result;
    }

}
