package eventeditor;

import app.eventeditor.EditorSheetController;

/** Starts the sheet's entrance once it is laid out: kind 1 slides a new editor in, kind 0 (restored) fades in. */
public final class RevealRunnable implements Runnable {
    public final EditorSheetController sheet;
    public final int generation, kind;

    public RevealRunnable(EditorSheetController sheet, int generation, int kind) {
        this.sheet = sheet;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (generation != sheet.dismissCount) return;
        sheet.animatingEntry = true;
        sheet.slideOutPending = kind == 1;
        sheet.settleEntrance(generation);
    }
}
