/*
 * Carries a restore step forward once a result arrives. Kind 0 reads the value as a
 * RecoverySnapshot and reports success to the listener through onInitSuccess. Any other kind, such
 * as 6, starts initializeTransactional again with the same listener.
 */
package app.themes.restore;

import java.util.List;

public final class RestoreCallback implements ResultCallback {
    public final int kind;
    public final LegacyThemeMigrator restorer;
    public final RestoreListener callback;

    public RestoreCallback(LegacyThemeMigrator restorer, RestoreListener callback, int i) {
        this.kind = i;
        this.restorer = restorer;
        this.callback = callback;
    }

    @Override
    public void onResult(Object value) {
        int kind = this.kind;
        RestoreListener callback = this.callback;
        LegacyThemeMigrator restorer = this.restorer;
        switch (kind) {
            case 0: {
                RecoverySnapshot family = (RecoverySnapshot)value;
                family.recoveryRows.size();
                family.correctionOutbox.size();
                // Unit stands in as the success value because this step hands no data onward.
                Object widgetUpdater = kotlin.Unit.INSTANCE;
                restorer.onInitSuccess(callback, widgetUpdater);
                break;
            }
            default: {
                List list = (List)value;
                restorer.initializeTransactional(false, null, callback);
                break;
            }
        }
    }
}
