/*
 * Adapts MainActivity's editor sheet controller into the draft queries that SectoTouchHandler
 * makes, and turns user moves of the circular seekbar into a shared time offset. Both draft
 * lookups first check isDraftReady, so a missing controller, or one with no event, gives -1 or
 * false.
 */
package laboratory27.sectograph;

import app.watchface.CalendarWindow;
import drafts.DraftSource;
import eventeditor.EditorFragment;
import laboratory27.commons.CommonModels.CircleSeekbar.CircleSeekbar;

/**
 * Exposes the editor sheet's draft state to {@link SectoTouchHandler}.
 */
public final class DraftProvider implements DraftSource, CircleSeekbar.OnSwagPointsChangeListener {
    public final MainActivity activity;

    public DraftProvider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isDraftAt(long id) {
        EditorFragment fragment = isDraftReady()
                ? activity.sheetController.findEditorFragment() : null;
        return fragment != null && fragment.covers(id);
    }

    @Override
    public long getCurrentDraftId() {
        return isDraftReady() ? activity.sheetController.getEventId() : -1L;
    }

    @Override
    public boolean isDraftReady() {
        return activity.sheetController != null && activity.sheetController.hasEvent();
    }

    // the seekbar's pointer moved: the shown time follows it (the turns past the top count whole dials)
    @Override
    public void onPointsChanged(CircleSeekbar seekbar, float angle, int spin, boolean fromUser) {
        if (!fromUser) return;
        CalendarWindow window = new CalendarWindow();
        window.configure(activity.context, 0L, 0, 0, 100);
        // A zero or negative step per minute would make the division below meaningless, so the
        // move is ignored.
        if (window.arcStep <= 0) return;
        // Degrees past the start angle, divided by degrees per minute, then scaled to
        // milliseconds; for example 90° past the start on the second turn (spin 1) with arcStep
        // 0.25 gives 450 / 0.25 = 1800 minutes, or 108,000,000 ms.
        MainActivity.timeOffsetMillis = (long) ((angle - seekbar.startAngle + spin * 360.0) / window.arcStep * 60000.0);
        activity.applyResetOffset();
        activity.refreshEvents(true);
        activity.updateDateText();
    }
}
