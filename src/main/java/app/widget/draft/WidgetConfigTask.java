/*
 * Runnable that forwards to one HomeWidgetConfigActivity method chosen by action. Action 0 records
 * that editing is blocked by a pin, hides the error and ends the busy state before syncing the UI.
 * Action 2 commits the current draft for the pin widget id with code 4. Action 5 and every
 * unlisted code apply the draft changes.
 */
package app.widget.draft;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

public final class WidgetConfigTask implements Runnable {
    public final int action;
    public final HomeWidgetConfigActivity activity;
    public WidgetConfigTask(HomeWidgetConfigActivity o, int i) {
        super();
        this.action = i;
        this.activity = o;
    }

    @Override
    public final void run() {
        int i = this.action;
        HomeWidgetConfigActivity activity = this.activity;
        switch (i) {
            case 0:
                activity.editingBlockedPin = true;
                activity.hideError();
                // Busy is cleared before syncUi, so the sync sees the idle state.
                activity.setBusy(false);
                activity.syncUi();
                break;
            case 1:
                activity.updateFooterPadding();
                break;
            case 2:
                activity.commitDraft(4, activity.pinAppWidgetId, activity.draft);
                break;
            case 3:
                activity.closePreview();
                break;
            case 4:
                activity.loadPreviews();
                break;
            case 5:
                activity.applyDraftChanges();
                break;
            case 6:
                activity.sizePreview();
                break;
            case 7:
                activity.loadThemes();
                break;
            default:
                activity.applyDraftChanges();
                break;
        }
    }
}
