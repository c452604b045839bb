/*
 * Runs one deferred step of the main screen against the activity it holds, with the step picked by
 * the kind fixed at construction. Every branch touches views or activity fields, so an instance is
 * meant to be posted and run on the UI thread.
 */
package laboratory27.sectograph;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** MainActivity's posted steps, by kind: 0 refresh after resume, 1 list animator back after a jump,
 *  2/3 end of the sync spinner, 4/5 editor sheet closed/opened, 6 calendar permission check (the info first; MainActivity asks on its result 504),
 *  7 preview frame, 8 widgets refresh after stop. */
public final class DelayedStart implements Runnable {

    public final MainActivity activity;
    /**
     * Fixed at construction. Any value outside 0 to 7, including 8, falls to the widget refresh in
     * the default branch.
     */
    public final int kind;

    public DelayedStart(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity a = activity;
        switch (kind) {
            case 0:
                a.refreshAll();
                break;
            case 1:
                // A null list is skipped; otherwise a fresh default animator replaces the current
                // one.
                if (a.sequentialLineList != null) a.sequentialLineList.setItemAnimator(new DefaultItemAnimator());
                break;
            case 2:
                a.googleSyncProgress.setVisibility(View.GONE);
                break;
            case 3:
                a.googleSyncIcon.setVisibility(View.VISIBLE);
                break;
            case 5:
                a.fab.hide();
                break;
            case 4:
                // The preview state is cleared before the button shows and the clock redraws, so
                // the redraw and the refresh that follow see no preview.
                a.previewEvent = null;
                a.previewSheetKey = -1L;
                a.fab.show();
                a.updateClockImage(MainActivity.timeOffsetMillis);
                a.requestRefresh();
                break;
            case 6:
                // The info screen opens only when the permission is missing and the user is not
                // Pro; in every other case this step does nothing.
                if (!app.ui.util.ViewUtils.hasCalendarPermission(a) && !a.isPro) {
                    a.startActivityForResult(new android.content.Intent(a,
                            laboratory27.sectograph.ModalsActivities.InfoModals.Modal_calendar_permission_info.class), 504);
                }
                break;
            case 7:
                // Both flags are cleared before the redraw, so the frame drawn here no longer
                // counts as pending.
                a.animationPending = false;
                a.pendingRedraw = false;
                a.updateClockImage(MainActivity.timeOffsetMillis);
                break;
            default:
                WidgetDataRefresher.getInstance(a.getBaseContext()).updateWidgets(false);
        }
    }
}
