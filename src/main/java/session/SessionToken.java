package session;

/** One designer session: the shared counter and the value it had when the session began; a later session moves the counter on. */
public final class SessionToken {
    public final Object counter;
    public final long value;
    public final int kind;

    public SessionToken(Object counter, long value, int kind) {
        this.counter = counter;
        this.value = value;
        this.kind = kind;
    }
}
