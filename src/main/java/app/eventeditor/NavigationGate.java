package app.eventeditor;

/** Tells whether the editor's sheet id still has work running (a save or delete), so it must stay open. */
public interface NavigationGate {
    boolean isBusy(long id);
}
