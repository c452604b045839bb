/*
 * Sends a ThemeDefinition through intent extras, all under one key prefix. putThemeSelection
 * writes every field; readSelection rebuilds a stored or detached theme by the KIND extra. It then
 * checks the rebuilt theme's signature, recomputed from the payload, against the HASH that was
 * sent. A payload that changes on the way, or a hash that is missing, gives code 3.
 */
package app.widget.theme;

import android.content.Intent;

import java.util.UUID;

import app.sync.ThemeReadResult;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.util.ActivityHelper;

/** A home widget theme selection passed in an intent between the widget configuration and the designer. */
public final class SectographHelper {
    /**
     * Each key is this prefix plus a suffix, such as PREFIX + "KIND".
     */
    private static final String PREFIX = "laboratory27.sectograph.extra.HOME_THEME_SELECTION_";

    public static void putThemeSelection(Intent intent, ThemeDefinition theme) {
        // The boxed Integer and Long match putExtra's Serializable overload, so nulls go in as
        // they are and readSelection gets them back with getSerializableExtra. Null references and
        // candidate ids are stored as null strings.
        intent.putExtra(PREFIX + "KIND", theme.payloadKind.name())
                .putExtra(PREFIX + "REF", theme.reference == null ? null : theme.reference.encode())
                .putExtra(PREFIX + "REVISION", theme.revision)
                .putExtra(PREFIX + "PAYLOAD", ActivityHelper.serializeThemePayload(theme.settings()))
                .putExtra(PREFIX + "HASH", theme.signature)
                .putExtra(PREFIX + "CANDIDATE_ID", theme.candidateId == null ? null : theme.candidateId.toString())
                .putExtra(PREFIX + "ORIGIN", theme.origin)
                .putExtra(PREFIX + "SOURCE_REF", theme.sourceReference == null ? null : theme.sourceReference.encode())
                .putExtra(PREFIX + "NAME", theme.name)
                .putExtra(PREFIX + "GENERATOR_VERSION", theme.generatorVersion)
                .putExtra(PREFIX + "GENERATOR_SEED", theme.generatorSeed);
    }

    /** Code 1 with the theme, 2 when the intent has no selection, 3 when it is invalid. */
    public static ThemeReadResult readSelection(Intent intent) {
        // A null intent, or an intent with no KIND extra, counts as no selection (code 2).
        String kind = intent == null ? null : intent.getStringExtra(PREFIX + "KIND");
        if (kind == null) {
            return new ThemeReadResult(2, null);
        }
        try {
            SeedColor settings = ActivityHelper.parseThemePayload(intent.getStringExtra(PREFIX + "PAYLOAD"));
            ThemeDefinition theme;
            // An unknown kind name makes valueOf throw IllegalArgumentException, which the catch
            // turns into code 3.
            if (PayloadKind.valueOf(kind) == PayloadKind.STORED_REFERENCE) {
                // A missing REVISION reads as 0.
                theme = ThemeDefinition.create(ThemeReference.parse(intent.getStringExtra(PREFIX + "REF")),
                        intent.getLongExtra(PREFIX + "REVISION", 0L), settings);
            } else {
                String source = intent.getStringExtra(PREFIX + "SOURCE_REF");
                // A missing candidate id makes UUID.fromString throw, and a missing origin fails
                // the factory's null check; both end as code 3.
                theme = ThemeDefinition.create(UUID.fromString(intent.getStringExtra(PREFIX + "CANDIDATE_ID")), settings,
                        intent.getStringExtra(PREFIX + "ORIGIN"), source == null ? null : ThemeReference.parse(source),
                        intent.getStringExtra(PREFIX + "NAME"), (Integer) intent.getSerializableExtra(PREFIX + "GENERATOR_VERSION"),
                        (Long) intent.getSerializableExtra(PREFIX + "GENERATOR_SEED"));
            }
            // A missing HASH is null and never equals the signature.
            if (!theme.signature.equals(intent.getStringExtra(PREFIX + "HASH"))) {
                return new ThemeReadResult(3, null);
            }
            return new ThemeReadResult(1, theme);
        } catch (RuntimeException invalid) {
            // Any runtime exception from parsing, casting or the factories makes the selection
            // count as invalid.
            return new ThemeReadResult(3, null);
        }
    }
}
