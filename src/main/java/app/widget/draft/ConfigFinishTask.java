/*
 * Finishes the configuration activity on the UI thread once a config request completes, ignoring
 * results for a destroyed or finishing activity or for an older navigation version. With result
 * code 4 and a pin token, the widget must be marked configured before the pending pin is cleared
 * and RESULT_OK is returned with the widget id. Otherwise the activity just finishes, returning
 * RESULT_OK only for an entry of kind 1.
 */
package app.widget.draft;

import android.content.Intent;

import java.util.Objects;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

import app.themes.restore.WidgetThemeController;

import prox.lab.calclock.R;

public final class ConfigFinishTask implements Runnable {

    public final ConfigCallback owner;
    public final long requestId;
    public final int resultCode;
    public final int appWidgetId;

    public ConfigFinishTask(ConfigCallback owner, long requestId, int resultCode, int appWidgetId) {
        this.owner = owner;
        this.requestId = requestId;
        this.resultCode = resultCode;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public final void run() {
        ConfigCallback callback = this.owner;
        long version = requestId;
        int code = resultCode;
        int id = appWidgetId;
        HomeWidgetConfigActivity a = (HomeWidgetConfigActivity) callback.owner;
        int DEFAULT_VALUE = HomeWidgetConfigActivity.INITIAL_STATE;
        if (a.destroyed || a.isFinishing() || version != a.commitGeneration) {
            return;
        }
        // Cleared before any branch, so even the error path below leaves pendingInitialExit false.
        a.pendingInitialExit = false;
        if (code == 4 && a.hasPinToken()) {
            boolean persisted = a.widgetRefresher.markConfigured(id);
            // If markConfigured reports failure, the activity stays open and shows an apply error
            // with a ConfigAction as its action.
            if (!persisted) {
                WidgetConfigTask h = new WidgetConfigTask(a, 8);
                a.setControlsEnabled(false);
                a.showError(R.string.home_widget_config_error_apply, h);
                return;
            }
            WidgetThemeController controller = a.pinRequester;
            HomeWidgetPendingPinStore helper = (HomeWidgetPendingPinStore) controller.helper;
            String token = a.pinToken;
            String hash = a.pinDraftHash;
            helper.clearIfMatches(token, hash);
            boolean marked = a.widgetRefresher.markConfigured(id);
            // -1 is Activity.RESULT_OK; the widget id goes in the appWidgetId extra.
            int ok = -1;
            Intent data = new Intent().putExtra("appWidgetId", id);
            a.setResult(ok, data);
            a.clearPinState();
            a.finish();
            return;
        }
        WidgetHelper colorHelper = a.exitPolicy;
        var entry = a.entry;
        colorHelper.getClass();
        Objects.requireNonNull(entry, "Entry не задан");
        // Without a pin token, or for any code other than 4, a result is set only when the entry
        // kind is 1; otherwise it is left as it was.
        if (entry.origin == 1) {
            int ok = -1;
            Intent data = new Intent().putExtra("appWidgetId", id);
            a.setResult(ok, data);
        }
        a.finish();
    }
}
