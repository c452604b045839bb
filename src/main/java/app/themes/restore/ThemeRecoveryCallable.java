/*
 * Rebuilds each theme target's selection from stored themes and legacy settings, and queues
 * corrections. Kind 0 wraps a kind-1 copy in a transaction on the repository's owner database, and
 * kind 1 only writes the given rows to the outbox after a restore check. Kind 2
 * (ThemeJournalCallable runs it inside a transaction) reads every stored theme, walks the valid
 * targets, may import a legacy theme per target, resolves a reference and payload hash, and
 * collects a correction wherever the stored selection differs. It then inserts the new imports and
 * writes the corrections, returning both lists, or null if a check fails.
 */
package app.themes.restore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.util.ActivityHelper;
import app.database.StringUtils;
import filter.WidgetFilter;
import app.theme.BuiltInThemes;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.widget.draft.ThemeSnapshot;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;

public final class ThemeRecoveryCallable implements Callable {
    public final int kind;
    public final WidgetThemeController repository;
    public final Object argument;

    public ThemeRecoveryCallable(WidgetThemeController repository, Object argument, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        Object argument = this.argument;
        WidgetThemeController repository = this.repository;
        switch (kind) {
            case 0 -> {
                List records = (List) argument;
                WidgetThemeDatabase database = (WidgetThemeDatabase) repository.owner;
                var recovery = new ThemeRecoveryCallable(repository, records, 1);
                return (Boolean) database.runInTransaction((Callable) recovery);
            }
            case 1 -> {
                List records = (List) argument;
                repository.failIfRestoring();
                repository.writeOutbox(records);

                return true;
            }
            default -> {
                WidgetFilter filter = (WidgetFilter) argument;
                repository.failIfRestoring();
                ThemeDatabaseHolder holder = (ThemeDatabaseHolder) repository.holder;
                List records = (List) androidx.room.util.DBUtil.performBlocking(
                        (WidgetThemeDatabase_Impl) holder.database, true, false, new DaoQuery(5));
                // An unmodifiable copy of the stored rows; byId starts from it but also gains
                // newly imported records, so later targets can reference them.
                List existing = Collections.unmodifiableList(new ArrayList<>(records));
                // The filter's owner must be a LegacyThemeMigrator, whose snapshot supplies the
                // current per-target selections.
                LegacyThemeMigrator migrator = (LegacyThemeMigrator) filter.owner;
                ThemeSnapshot snapshot = migrator.themeRepository;
                HashMap byId = new HashMap<>();

                ((List<ThemeRecord>) existing).forEach((record) -> byId.put(record.id, record));
                Map themes = snapshot.toMap();
                ArrayList recoveryRows = new ArrayList<>();
                ArrayList correctionRows = new ArrayList<>();

                for (String scheme : (List<String>) ThemeTargets.validTargets) {
                    storage.ThemeSelection entry = snapshot.lookup(scheme);
                    String refId = entry.userThemeId;
                    String refKind = entry.themeRef;
                    boolean migrated = entry.migrated;
                    ThemeSnapshot imported;
                    // Import is only considered for targets not yet migrated that the migrator
                    // reports as migratable; otherwise imported stays null.
                    if (!migrated && LegacyThemeMigrator.isMigratable(scheme, themes)) {
                        ThemeReference resolved = LegacyThemeMigrator.parseValidRef(refKind, scheme, byId);
                        boolean knownRef = refId != null && byId.containsKey(refId);
                        // For targets other than home and wear, a legacy theme is imported only
                        // when the stored reference does not resolve and is either absent or a
                        // user: reference; e.g. a missing user:abc triggers import, while an
                        // invalid non-user reference does not.
                        if (!"home".equals(scheme) && !"wear".equals(scheme)) {
                            imported = resolved != null || refKind != null && !refKind.startsWith("user:")
                                    ? null
                                    : migrator.importLegacyTheme(themes, scheme, entry);
                        } else if (!LegacyThemeMigrator.isLegacyCustomScheme(scheme, themes)) {
                            imported = null;
                        } else if (resolved != null && resolved.type == 2) {
                            imported = null;
                        } else if (knownRef) {
                            imported = null;
                        } else {
                            imported = migrator.importLegacyTheme(themes, scheme, entry);
                        }
                    } else {
                        imported = null;
                    }
                    if (imported != null) {
                        ThemeRecord legacy = (ThemeRecord) imported.payload;
                        // Reuse a legacy import that was already recovered from the same source.
                        ThemeRecord existingRecord = ((List<ThemeRecord>) existing).stream()
                                .filter((record) -> "LEGACY_IMPORT".equals(record.origin)
                                        && Objects.equals(record.legacySourceTarget, legacy.legacySourceTarget)
                                        && Objects.equals(record.legacySourceHash, legacy.legacySourceHash))
                                .findFirst()
                                .orElse(null);

                        // A first-time import is queued for insertion and added to byId; a match
                        // reuses the existing row so no duplicate is created.
                        if (existingRecord == null) {
                            recoveryRows.add(legacy);
                            byId.put(legacy.id, legacy);
                        } else {
                            imported = new ThemeSnapshot(21, existingRecord);
                        }
                    }

                    ThemeReference ref;
                    // Targets other than home and wear keep a valid stored reference, else point
                    // at the imported theme, else at the notification default.
                    if (!"home".equals(scheme) && !"wear".equals(scheme)) {
                        ref = LegacyThemeMigrator.parseValidRef(refKind, scheme, byId);
                        if (ref == null && imported != null) {
                            ref = ThemeReference.ofUser(((ThemeRecord) imported.payload).id);
                        } else if (ref == null) {
                            ref = BuiltInThemes.notificationDefault;
                        }
                    } else if (!LegacyThemeMigrator.isLegacyCustomScheme(scheme, themes)) {
                        ref = LegacyThemeMigrator.resolveLegacyBuiltin(scheme, themes);
                    } else {
                        ref = LegacyThemeMigrator.parseValidRef(refKind, scheme, byId);
                        // For a legacy custom home or wear, a reference that is not type 2 is
                        // replaced by the stored user id if it exists, then the imported theme,
                        // then the legacy builtin.
                        if (ref == null || ref.type != 2) {
                            if (refId != null && byId.containsKey(refId)) {
                                ref = ThemeReference.ofUser(refId);
                            } else if (imported != null) {
                                ref = ThemeReference.ofUser(((ThemeRecord) imported.payload).id);
                            } else {
                                ref = LegacyThemeMigrator.resolveLegacyBuiltin(scheme, themes);
                            }
                        }
                    }

                    int kindCode = ref.type;
                    String identifier = ref.identifier;
                    // Only type-2 references look up a payload in byId; any other type, or an id
                    // not in byId, hashes the builtin settings and leaves the JSON null.
                    ThemeRecord payload = kindCode == 2 ? (ThemeRecord) byId.get(identifier) : null;
                    String payloadHash;
                    String payloadJson;
                    if (payload == null) {
                        payloadHash = ActivityHelper.hashThemePayload(BuiltInThemes.createSettings(ref));
                        payloadJson = null;
                    } else {
                        int version = payload.payloadVersion;
                        String id = payload.id;

                        // A stored payload of any version but 1 aborts the whole recovery with
                        // null, before any insert or outbox write.
                        if (version != 1) {
                            com.nimbusds.jose.a_2.t(
                                    StringUtils.concat("Unsupported theme payload version: ", id));
                            return null;
                        }

                        SeedColor seed = ActivityHelper.parseThemePayload(
                                payload.payloadJson);
                        // The stored hash must match a fresh hash of the parsed payload, so a
                        // mismatched row aborts recovery; the JSON is then re-serialized from the
                        // parsed seed.
                        if (!ActivityHelper.hashThemePayload(seed)
                                .equals(payload.payloadHash)) {
                            com.nimbusds.jose.a_2.t(
                                    StringUtils.concat("Room payload hash does not match: ", id));
                            return null;
                        }

                        payloadHash = ActivityHelper.hashThemePayload(seed);
                        payloadJson = ActivityHelper.serializeThemePayload(seed);
                    }

                    // For a user theme the origin is keep when the reference already names the
                    // stored user id and set otherwise; for other types it is keep when there was
                    // no user id or it still exists, and clear when it points at a missing theme.
                    String origin = kindCode == 2
                            ? identifier.equals(refId) ? "keep" : "set"
                            : refId == null || byId.containsKey(refId)
                                    ? "keep"
                                    : "clear";
                    // Only set entries carry the resolved identifier in the outbox entry.
                    String sourceBuiltin = "set".equals(origin) ? identifier : null;

                    // Queue a correction whenever the stored entry differs from the resolved theme.
                    if (!ref.encode().equals(refKind)
                            || !payloadHash.equals(entry.payloadHash)
                            || entry.payloadVersion != 1
                            || !"keep".equals(origin)
                            || ("notification".equals(scheme)
                                    ? false : kindCode == 2
                                    ? !LegacyThemeMigrator.isLegacyCustomScheme(scheme, themes)
                                    : LegacyThemeMigrator.isLegacyCustomScheme(scheme, themes)
                                            || !ref.equals(LegacyThemeMigrator.resolveLegacyBuiltin(scheme, themes)))) {
                        // For every target but notification, the last clause also flags a type-2
                        // reference on a target without a legacy custom scheme, and a non-type-2
                        // one on a target with it or differing from the legacy builtin. Each
                        // correction gets a fresh random id and the current time.
                        String newId = UUID.randomUUID().toString();
                        String encodedRef = ref.encode();
                        long currentTimeMillis = System.currentTimeMillis();
                        OutboxEntry newOutboxEntry;
                        newOutboxEntry = new OutboxEntry(scheme, newId, encodedRef, payloadHash, 1, origin, sourceBuiltin, payloadJson, "keep", "keep", currentTimeMillis);
                        correctionRows.add(newOutboxEntry);
                    }
                }

                List recoveryList = Collections.unmodifiableList(new ArrayList<>(recoveryRows));
                List correctionList = Collections.unmodifiableList(new ArrayList<>(correctionRows));
                List recoveryCopy = Collections.unmodifiableList(new ArrayList<>(Objects.requireNonNull(
                        recoveryList, "Recovery rows are not provided")));
                List outbox = Collections.unmodifiableList(new ArrayList<>(Objects.requireNonNull(
                        correctionList, "Correction outbox is not provided")));
                ArrayList recoverySnapshots = new ArrayList<>();

                // Each imported record is normalized for insertion and inserted only if no row
                // with the same legacy source target and hash exists yet; it is listed in the
                // returned snapshot either way.
                for (ThemeRecord record : (List<ThemeRecord>) recoveryCopy) {
                    ThemeRecord checked = WidgetThemeController.normalizeTheme(record, true);

                    recoverySnapshots.add(checked);
                    if (checked.legacySourceTarget != null && checked.legacySourceHash != null) {
                        if (androidx.room.util.DBUtil.performBlocking((WidgetThemeDatabase_Impl) holder.database, true, false,
                                new LegacyThemeQuery(0, checked.legacySourceTarget, checked.legacySourceHash)) == null) {
                            holder.insert(checked);
                        }
                    } else {
                        // A record missing either provenance field ends the recovery with null,
                        // before the outbox is written.
                        com.nimbusds.jose.a_2.t("Recovery candidate has no provenance");

                        return null;
                    }
                }

                // Corrections are written only after every import passed, and the result pairs the
                // normalized imports with the correction outbox.
                repository.writeOutbox(outbox);

                return new RecoverySnapshot(recoverySnapshots, outbox);
            }
        }
    }
}
