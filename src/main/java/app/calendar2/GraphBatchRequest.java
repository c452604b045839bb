/*
 * Sends a JSON payload to the Microsoft Graph batch endpoint with the token as a bearer
 * Authorization header; it passes request type 1 where BearerRequest passes 0.
 */
package app.calendar2;

import java.util.HashMap;

import org.json.JSONObject;

import com.android.volley.toolbox.JsonObjectRequest;

public final class GraphBatchRequest extends JsonObjectRequest {
    public final AuthManager owner;
    public final String token;

    public GraphBatchRequest(AuthManager owner, JSONObject payload, PendingRequest responseListener, PendingRequest errorListener, String token) {
        super(1, AuthManager.graphUrl(owner.context) + "/$batch", payload, responseListener, errorListener);
        this.owner = owner;
        this.token = token;
    }

    @Override
    public final HashMap getHeaders() {
        // Throws NullPointerException when owner is null, before any header is built.
        owner.getClass();
        HashMap result = new HashMap();
        // concat throws when token is null, whereas the + in BearerRequest would write the text
        // null.
        result.put("Authorization", "Bearer ".concat(token));
        return result;
    }
}
