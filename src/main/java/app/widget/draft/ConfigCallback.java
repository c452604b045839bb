/*
 * TaskListener that carries a request's version, kind, stage and draft back to
 * HomeWidgetConfigActivity. finish and reportStatus each wrap those values in a task and run it
 * with runOnUiThread: ConfigFinishTask for completion and ConfigResultTask for a status code.
 */
package app.widget.draft;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

public final class ConfigCallback implements TaskListener {

    public final long timestamp;
    public final int kind;
    public final int stage;
    public final Object message;
    public final Object owner;

    /**
     * Event form used by ThemeIoTask; finish and reportStatus cast owner to
     * HomeWidgetConfigActivity, so they need the other constructor.
     */
    public ConfigCallback(long timestamp, int kind, int stage, String message, app.themes.restore.BooleanFlag owner) {
        this.timestamp = timestamp;
        this.kind = kind;
        this.stage = stage;
        this.message = message;
        this.owner = owner;
    }

    public ConfigCallback(HomeWidgetConfigActivity owner, long requestId, int resultCode, int attempt, Draft state) {
        this.owner = owner;
        this.timestamp = requestId;
        this.kind = resultCode;
        this.stage = attempt;
        this.message = state;
    }

    @Override
    public void finish() {
        // stage is passed to ConfigFinishTask as its app widget id.
        Runnable task = new ConfigFinishTask(this, timestamp, kind, stage);
        ((HomeWidgetConfigActivity) owner).runOnUiThread(task);
    }

    @Override
    public void reportStatus(int code) {
        ConfigCallback callback = this;
        HomeWidgetConfigActivity activity = (HomeWidgetConfigActivity) callback.owner;
        ConfigCallback callbackRef = callback;
        Draft state = (Draft) callback.message;
        long version = callback.timestamp;
        int resultCode = callback.kind;
        int attempt = callback.stage;
        // kind and stage ride along as the task's attempt and flags, ready for a retry through
        // PreviewUpdateTask.
        Runnable task = new ConfigResultTask(callbackRef, version, code, state, resultCode, attempt);
        activity.runOnUiThread(task);
    }
}
