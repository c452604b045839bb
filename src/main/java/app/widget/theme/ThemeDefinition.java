/*
 * A value type with two forms, built only through the static factories. The stored form needs a
 * reference; the detached form needs a candidate id and an origin and always has revision 0. The
 * constructor computes the signature from the settings once, and equals and the intent round trip
 * compare that signature instead of the settings object.
 */
package app.widget.theme;

import java.util.Objects;
import java.util.UUID;

import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.util.ActivityHelper;

/** A home widget theme choice: a stored theme by reference and revision, or a detached candidate payload not saved yet. */
public final class ThemeDefinition {
    public final PayloadKind payloadKind;
    public final ThemeReference reference;
    public final long revision;
    public final UUID candidateId;
    public final String origin;
    public final ThemeReference sourceReference;
    public final String name;
    public final Integer generatorVersion;
    public final Long generatorSeed;
    /**
     * Hash of the settings payload, computed in the constructor.
     */
    public final String signature;
    private final SeedColor settings;

    private ThemeDefinition(PayloadKind payloadKind, ThemeReference reference, long revision, UUID candidateId, SeedColor settings,
            String origin, ThemeReference sourceReference, String name, Integer generatorVersion, Long generatorSeed) {
        this.payloadKind = payloadKind;
        this.reference = reference;
        this.revision = revision;
        this.candidateId = candidateId;
        // The null check comes before the hash at the end of the constructor, so a missing payload
        // fails with this message.
        this.settings = Objects.requireNonNull(settings, "Theme settings are not provided");
        this.origin = origin;
        this.sourceReference = sourceReference;
        this.name = name;
        this.generatorVersion = generatorVersion;
        this.generatorSeed = generatorSeed;
        this.signature = ActivityHelper.hashThemePayload(settings);
    }

    /**
     * In the stored form candidateId, origin, sourceReference, name and both generator fields are
     * null.
     */
    public static ThemeDefinition create(ThemeReference reference, long revision, SeedColor settings) {
        Objects.requireNonNull(reference, "Theme reference is not provided");
        return new ThemeDefinition(PayloadKind.STORED_REFERENCE, reference, revision, null, settings, null, null, null, null, null);
    }

    /**
     * Same result as create(reference, revision, settings).
     */
    public static ThemeDefinition fromReference(ThemeReference reference, long revision, SeedColor settings) {
        return create(reference, revision, settings);
    }

    /**
     * Also the same as create; the built-in case has no fields of its own.
     */
    public static ThemeDefinition fromBuiltIn(ThemeReference reference, long revision, SeedColor settings) {
        return create(reference, revision, settings);
    }

    /**
     * In the detached form reference is null and revision is 0; sourceReference, name and the
     * generator fields may be null.
     */
    public static ThemeDefinition create(UUID candidateId, SeedColor settings, String origin, ThemeReference sourceReference,
            String name, Integer generatorVersion, Long generatorSeed) {
        Objects.requireNonNull(candidateId, "Theme UUID is not provided");
        Objects.requireNonNull(origin, "Theme origin is not provided");
        return new ThemeDefinition(PayloadKind.DETACHED_PAYLOAD, null, 0L, candidateId, settings, origin, sourceReference, name,
                generatorVersion, generatorSeed);
    }

    public SeedColor settings() {
        return settings;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThemeDefinition)) return false;
        ThemeDefinition that = (ThemeDefinition) other;
        // Two definitions whose settings give the same signature, with all other fields equal,
        // count as equal even when their settings objects differ.
        return payloadKind == that.payloadKind && revision == that.revision && signature.equals(that.signature)
                && Objects.equals(reference, that.reference) && Objects.equals(candidateId, that.candidateId)
                && Objects.equals(origin, that.origin) && Objects.equals(sourceReference, that.sourceReference)
                && Objects.equals(name, that.name) && Objects.equals(generatorVersion, that.generatorVersion)
                && Objects.equals(generatorSeed, that.generatorSeed);
    }

    @Override
    public int hashCode() {
        // The generator fields are left out of the hash. This is still consistent with equals,
        // because every field hashed here is also compared there.
        return Objects.hash(payloadKind, reference, revision, candidateId, signature, origin, sourceReference, name);
    }
}
