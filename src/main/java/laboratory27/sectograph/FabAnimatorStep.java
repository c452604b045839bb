/*
 * Runs on the UI thread for FabAnimatorTask and applies its direction: "up" hides the floating
 * button (FloatingActionButton.hide), "down" shows it, and any other string does nothing.
 */
package laboratory27.sectograph;

class FabAnimatorStep implements Runnable {
    final FabAnimatorTask this$1;

    FabAnimatorStep(FabAnimatorTask task) {
        this.this$1 = task;
    }

    @Override
    public void run() {
        switch (this.this$1.val$direction) {
            case "up":
                this.this$1.val$button.hide();
                return;
            case "down":
                this.this$1.val$button.show();
                return;
            default:
                return;
        }
    }
}
