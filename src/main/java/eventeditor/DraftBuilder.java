/*
 * Posted after a touch release to finish the sheet's nested scroll later. It records the gesture
 * id at posting time and does nothing if the behaviour has since started another gesture or is
 * tracking again.
 */
package eventeditor;

import laboratory27.sectograph.EventEditor.EditorSheetBehavior;

/** Finishes the sheet's gesture on the frame after release, unless a newer gesture began. */
public final class DraftBuilder implements Runnable {
    public final EditorSheetBehavior behavior;
    public final int gesture;
    public final long eventTime;
    public final boolean actionUp;

    public DraftBuilder(EditorSheetBehavior behavior, int gesture, long eventTime, boolean actionUp) {
        this.behavior = behavior;
        this.gesture = gesture;
        this.eventTime = eventTime;
        this.actionUp = actionUp;
    }

    @Override
    public final void run() {
        if (gesture == behavior.gestureId && !behavior.tracking) behavior.finishNestedScroll(eventTime, actionUp);
    }
}
