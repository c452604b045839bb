package app.themes.restore;

// Points a refresh handler back to the instance that owns it; kind tells the owner's layout.
public final class OwnerRef {
    public final int kind;
    public final Object owner;

    public OwnerRef(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
