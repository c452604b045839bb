package app.widget.pin;

/** The outcome of a request to pin a home widget: whether the launcher took it, with the reservation's token and draft hash. */
public final class PinRequestResult {
    public final boolean accepted;
    public final String token;
    public final String draftHash;

    public PinRequestResult(boolean accepted, String token, String draftHash) {
        this.accepted = accepted;
        this.token = token;
        this.draftHash = draftHash;
    }
}
