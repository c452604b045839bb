/*
 * Background half of MainActivity.scrollFab. It holds the activity, direction and button, waits
 * 110 ms, then posts FabAnimatorStep to the UI thread. An interrupt during the wait is swallowed,
 * so a superseded request never animates.
 */
package laboratory27.sectograph;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

class FabAnimatorTask implements Runnable {
    final MainActivity this$0;
    final String val$direction;
    final FloatingActionButton val$button;

    FabAnimatorTask(MainActivity activity, String type, FloatingActionButton fb) {
        this.this$0 = activity;
        this.val$direction = type;
        this.val$button = fb;
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                wait(110);
                this.this$0.runOnUiThread(new FabAnimatorStep(this));
            }
        } catch (Exception e) {
        }
    }
}
