package app.themes.restore;

// The outcome of importing one standalone theme file: whether a row was added to the library.
public final class DrawerHost {
    public final boolean inserted;

    public DrawerHost(boolean inserted) {
        this.inserted = inserted;
    }
}
