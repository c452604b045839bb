/*
 * Pairs an AuthManager with an action code; the request classes take one as both response and
 * error listener.
 */
package app.calendar2;

public final class PendingRequest {
    public final int action;
    public final AuthManager owner;

    public PendingRequest(AuthManager owner, int action) {
        this.action = action;
        this.owner = owner;
    }
}
