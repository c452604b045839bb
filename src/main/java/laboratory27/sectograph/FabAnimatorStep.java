/*
 * Runs on the UI thread for FabAnimatorTask and applies its direction: "up" hides the floating
 * button through MainActivity.animateFab, "down" shows it, and any other string does nothing.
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
                this.this$1.this$0.animateFab(this.this$1.val$button, false);
                return;
            case "down":
                this.this$1.this$0.animateFab(this.this$1.val$button, true);
                return;
            default:
                return;
        }
    }
}
