package constants;

/** The kinds of data sent to the watch: 1 events, 2 preferences. */
public final class SyncTypes {
    public static final Integer[] values = {1, 2};
}
