/*
 * Retry action built by ConfigResultTask: when run, it calls commitDraft on the activity with the
 * stored result code, flags and draft, and makes no lifecycle or version check of its own.
 */
package app.widget.draft;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

public final class PreviewUpdateTask implements Runnable {

    public final ConfigCallback owner;
    public final Draft state;
    /**
     * Holds the ConfigCallback kind rather than a reported status, because ConfigResultTask passes
     * its attempt field here.
     */
    public final int resultCode;
    public final int flags;

    public PreviewUpdateTask(ConfigCallback owner, Draft state, int resultCode, int flags) {
        this.owner = owner;
        this.state = state;
        this.resultCode = resultCode;
        this.flags = flags;
    }

    @Override
    public final void run() {
        ConfigCallback callback = this.owner;
        Draft state = this.state;
        int resultCode = this.resultCode;
        HomeWidgetConfigActivity a = (HomeWidgetConfigActivity) callback.owner;
        int DEFAULT_VALUE = HomeWidgetConfigActivity.INITIAL_STATE;
        a.commitDraft(resultCode, flags, state);
    }
}
