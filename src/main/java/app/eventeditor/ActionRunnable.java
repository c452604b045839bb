package app.eventeditor;

/** The editor sheet's posted steps: 0 lay the sheet out again, 1 reveal the dial (pulled down), 2 drop the keyboard. */
public final class ActionRunnable implements Runnable {
    public final EditorSheetController controller;
    public final int kind;

    public ActionRunnable(EditorSheetController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) controller.updateLayout();
        else if (kind == 1) controller.showEditor();
        else controller.releaseKeyboard();
    }
}
