package app.state;

// Billing connection state: whether a connection is being made and the callbacks waiting for it.
public final class ValidationResult {
    public Object waiting;
    public boolean connecting;
}
