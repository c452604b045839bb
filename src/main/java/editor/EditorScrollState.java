package editor;

/** The editor's saved scroll position, restored on its scroll view. */
public final class EditorScrollState {
    public final int scrollY;

    public EditorScrollState(int scrollY) {
        this.scrollY = scrollY;
    }
}
