package viewtags;

/** The view tag ids a batch of views is marked with: the time of the mark, and a tag to clear (-1: none). */
public final class ViewTagMarker {
    public final int timestampTagId;
    public final int clearedTagId;

    public ViewTagMarker(int timestampTagId, int clearedTagId) {
        this.timestampTagId = timestampTagId;
        this.clearedTagId = clearedTagId;
    }
}
