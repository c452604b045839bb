/*
 * Holds two transactional jobs chosen by kind: kinds 0 and 2 only open a transaction on the
 * controller's owner database and run a copy of themselves as kind 1 or kind 3 inside it. Kind 1
 * points a theme target at an existing user theme by queueing one outbox entry. Kind 3, and any
 * kind above it, moves the restore journal named by key from stage secondValue to stage value. The
 * three string fields therefore mean target, theme id and entry id for kind 1, but restore id,
 * target stage and expected stage for kind 3.
 */
package app.themes.restore;

import java.util.Collections;
import java.util.concurrent.Callable;

import app.database.StringUtils;
import app.errors.ThemeErrors;
import app.theme.ThemeReference;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;

public final class ThemeCorrectionCallable implements Callable {
    public final int kind;
    public final WidgetThemeController controller;
    public final String key;
    public final String value;
    public final String secondValue;
    public final long timestamp;

    public ThemeCorrectionCallable(WidgetThemeController controller, String key, String value, String secondValue, long timestamp, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.key = key;
        this.value = value;
        this.secondValue = secondValue;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        WidgetThemeController controller = this.controller;
        Boolean result = null;
        switch (kind) {
            case 0: {
                WidgetThemeController owner = this.controller;
                WidgetThemeDatabase database = (WidgetThemeDatabase) owner.owner;
                String key = this.key;
                String value = this.value;
                String secondValue = this.secondValue;
                long timestamp = this.timestamp;
                ThemeCorrectionCallable correction = new ThemeCorrectionCallable(owner, key, value, secondValue, timestamp, 1);
                return (Boolean) database.runInTransaction((Callable) correction);
            }
            case 1: {
                // Refuses to change a selection while a restore is in progress, before any lookup
                // or write.
                controller.failIfRestoring();
                String target = this.key;
                ThemeTargets.validateThemeTarget(target);
                ThemeReference ref = ThemeReference.ofUser(this.value);
                ThemeRecord record = ((ThemeDatabaseHolder) controller.holder).findById(ref.identifier);
                if (record != null) {
                    // The stored row is normalized with the insert flag off before its hash and
                    // JSON are copied into the entry.
                    WidgetThemeController.normalizeTheme(record, false);
                    String encodedRef = ref.encode();
                    String payloadHash = record.payloadHash;
                    String themeId = ref.identifier;
                    String payloadData = record.payloadJson;
                    String entryId = this.secondValue;
                    long timestamp = this.timestamp;
                    // The single entry carries the target, the caller's entry id, the encoded user
                    // reference, the payload hash, JSON and theme id, and the caller's timestamp.
                    controller.writeOutbox(Collections.singletonList(
                            new OutboxEntry(target, entryId, encodedRef, payloadHash, 1, "set", themeId, payloadData, "keep", "clear", timestamp)));
                    result = Boolean.TRUE;
                } else {
                    // A missing theme leaves result null, so this kind returns only TRUE or null.
                    ThemeErrors.fail(ref, "User theme not found: ");
                }
                return result;
            }
            case 2: {
                WidgetThemeController owner = this.controller;
                WidgetThemeDatabase database = (WidgetThemeDatabase) owner.owner;
                String key = this.key;
                String value = this.value;
                String secondValue = this.secondValue;
                long timestamp = this.timestamp;
                ThemeCorrectionCallable correction = new ThemeCorrectionCallable(owner, key, value, secondValue, timestamp, 3);
                return (Boolean) database.runInTransaction((Callable) correction);
            }
            default: {
                Boolean success = Boolean.TRUE;
                String restoreId = this.key;
                String stage = controller.requireRestoreState(restoreId).stage;
                String target = this.value;
                // Already being at the target stage is a no-op success; e.g. key r1 at stage
                // database_replaced with value database_replaced returns TRUE without any update.
                if (!target.equals(stage)) {
                    String expected = this.secondValue;
                    // Any stage other than the target or the expected one is an invalid
                    // transition, and the result stays null.
                    if (!expected.equals(stage)) {
                        com.nimbusds.jose.a_2.t(StringUtils.concatAll("Invalid restore journal transition: ", stage, " -> ", target));
                        return result;
                    }
                    // The update is conditional on the expected stage, so a count other than 1
                    // means the journal moved concurrently and the result stays null.
                    if (((ThemeDatabaseHolder) controller.holder).updateStage(this.timestamp, restoreId, expected, target) != 1) {
                        com.nimbusds.jose.a_2.t("Restore journal changed during the stage transition");
                        return result;
                    }
                }
                result = success;
                return result;
            }
        }
    }
}
