/*
 * Handles, on the UI thread, a status code reported through ConfigCallback.reportStatus for a
 * config request. Results for a dead activity or an old navigation are dropped. Code 2 rechecks
 * premium and redraws, and code 1 clears a matching pending pin and closes the activity. Any other
 * code shows an error whose retry action commits the same draft again.
 */
package app.widget.draft;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

import app.themes.restore.WidgetThemeController;

import prox.lab.calclock.R;

public final class ConfigResultTask implements Runnable {

    public final ConfigCallback owner;
    public final long requestId;
    public final int resultCode;
    public final Draft state;
    public final int attempt;
    public final int flags;

    public ConfigResultTask(ConfigCallback owner, long requestId, int resultCode, Draft state, int attempt, int flags) {
        this.owner = owner;
        this.requestId = requestId;
        this.resultCode = resultCode;
        this.state = state;
        this.attempt = attempt;
        this.flags = flags;
    }

    @Override
    public final void run() {
        ConfigCallback callback = this.owner;
        long version = requestId;
        int code = resultCode;
        Draft draft = state;
        HomeWidgetConfigActivity a = (HomeWidgetConfigActivity) callback.owner;
        int DEFAULT_VALUE = HomeWidgetConfigActivity.INITIAL_STATE;
        // navigationVersion must still equal the request's version, so an answer to an older
        // navigation is ignored.
        if (!a.destroyed && !a.isFinishing() && version == a.commitGeneration) {
            // Controls are disabled first, before every outcome below.
            a.setControlsEnabled(false);
            if (code == 2) {
                a.isPro = a.checkPremium();
                a.hideError();
                a.syncUi();
                return;
            }
            if (code == 1) {
                if (a.hasPinToken()) {
                    WidgetThemeController controller = a.pinRequester;
                    HomeWidgetPendingPinStore helper = (HomeWidgetPendingPinStore) controller.helper;
                    String token = a.pinToken;
                    String hash = a.pinDraftHash;
                    // The store gets both the token and the draft hash, and only then does the
                    // activity drop its own pin state.
                    helper.clearIfMatches(token, hash);
                    a.clearPinState();
                }
                a.finish();
                return;
            }
            int message;
            if (code == 3) {
                message = R.string.home_widget_config_error_theme_stale;
            } else if (code == 7) {
                message = R.string.home_widget_config_error_load;
            } else if (code == 1) {
                message = R.string.home_widget_config_error_invalid_widget;
            } else {
                message = R.string.home_widget_config_error_apply;
            }
            // The retry carries the callback's original kind and stage, held here as attempt and
            // flags, so commitDraft is called again with the same arguments and draft.
            PreviewUpdateTask preview = new PreviewUpdateTask(callback, draft, this.attempt, flags);
            a.showError(message, preview);
        }
    }
}
