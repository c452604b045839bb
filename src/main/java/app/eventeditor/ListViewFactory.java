package app.eventeditor;

/** Posted sheet steps with a value: kind 2 restores the content's scroll position, kind 3 checks the entrance of reveal generation value. */
public final class ListViewFactory implements Runnable {
    public final EditorSheetController controller;
    public final int value, kind;

    public ListViewFactory(EditorSheetController controller, int value, int kind) {
        this.controller = controller;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 3) controller.settleEntrance(value);
        else if (controller.scrollView != null) controller.scrollView.scrollTo(0, value);
    }
}
