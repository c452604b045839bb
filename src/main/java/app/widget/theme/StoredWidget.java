package app.widget.theme;

/** A sample event drawn on a theme preview: id and start/end times. */
public final class StoredWidget {
    public final String id;
    public final long startMillis;
    public final long endMillis;

    public StoredWidget(String id, long startMillis, long endMillis) {
        this.id = id;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
