package app.eventeditor;

/** The sheet's computed layout: its peek height, whether it is pinned open, and the height of the rows that fit. */
public final class SwitchCreator {
    public final int peekHeight, fitHeight;
    public final boolean pinned;

    public SwitchCreator(int peekHeight, boolean pinned, int fitHeight) {
        this.peekHeight = peekHeight;
        this.pinned = pinned;
        this.fitHeight = fitHeight;
    }
}
