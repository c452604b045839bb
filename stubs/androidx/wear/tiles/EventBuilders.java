/* Stand-in for androidx.wear.tiles EventBuilders (not served): the enter/leave events the host reports. */
package androidx.wear.tiles;

public final class EventBuilders {
    private EventBuilders() {}

    public static final class TileEnterEvent {}

    public static final class TileLeaveEvent {}
}
