package app.eventeditor;

/** Editor constants: a delete is written at once (no undo window). */
public final class EditorDefaults {
    public static final long DELETE_DELAY = 0L;
}
