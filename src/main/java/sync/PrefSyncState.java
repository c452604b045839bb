package sync;

/** Set when events or settings arrive from the phone; the watch face redraws once and clears it. */
public abstract class PrefSyncState {
    public static boolean changed = false;
}
