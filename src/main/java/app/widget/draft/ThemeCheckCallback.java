/*
 * ResultCallback that checks a freshly loaded ThemeRecord against the held ThemeDefinition and
 * reports to a SingleShotListener: success with a PinJobScheduler when they match, and code 3 on a
 * mismatch or an error.
 */
package app.widget.draft;

import app.util.ActivityHelper;
import app.widget.theme.ThemeDefinition;
import app.themes.restore.ThemeRecord;

public final class ThemeCheckCallback implements ResultCallback {

    public final ThemeDefinition theme;
    public final SingleShotListener callback;

    public ThemeCheckCallback(ThemeSnapshot controller, ThemeDefinition theme, SingleShotListener callback) {
        this.theme = theme;
        this.callback = callback;
    }

    @Override
    public void onResult(ThemeRecord result) {
        // A match needs a non-null result whose name, revision and key equal the theme's, which
        // passes ThemeSnapshot.matchesSnapshot, and whose serialized text equals the theme's
        // serialized snapshot.
        boolean matches = (result == null || !result.name.equals(theme.name) || result.revision != theme.revision || !result.payloadHash.equals(theme.signature) || !ThemeSnapshot.matchesSnapshot(result) || !result.payloadJson.equals(ActivityHelper.serializeThemePayload(theme.settings()))) != true;
        SingleShotListener callback = this.callback;
        if (!matches) {
            new IllegalStateException("Пользовательская тема изменилась или удалена");
            callback.reportCode(3);
            return;
        }
        ThemeDefinition theme = this.theme;
        PinJobScheduler store = new PinJobScheduler(theme, null, null);
        callback.onSuccess(store);
    }

    @Override
    public void onError(Throwable error) {
        this.callback.reportCode(3);
    }
}
