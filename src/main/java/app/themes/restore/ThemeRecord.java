/*
 * Immutable copy of one user theme row. DaoQuery.readTheme builds it, and
 * ThemeDatabaseHolder.insert writes it.
 */
package app.themes.restore;

// A row of user_widget_themes.
public final class ThemeRecord {
    /**
     * Primary key: RestoreListenerHolder deletes by it, and ThemeDatabaseHolder.findById looks
     * rows up by it.
     */
    public final String id;
    public final String name;
    public final String payloadJson;
    public final int payloadVersion;
    public final String payloadHash;
    public final long revision;
    public final String origin;
    public final String sourceBuiltinRef;
    public final String legacySourceTarget;
    public final String legacySourceHash;
    /**
     * Boxed so that a NULL generator column stays null instead of becoming 0.
     */
    public final Integer generatorVersion;
    public final Long generatorSeed;
    /**
     * Stored as integers; the list query orders rows by createdAt and then by id.
     */
    public final long createdAt;
    public final long updatedAt;

    public ThemeRecord(String id, String name, String payloadJson, int payloadVersion, String payloadHash, long revision,
                       String origin, String sourceBuiltinRef, String legacySourceTarget, String legacySourceHash,
                       Integer generatorVersion, Long generatorSeed, long createdAt, long updatedAt) {
        this.id = id;
        this.name = name;
        this.payloadJson = payloadJson;
        this.payloadVersion = payloadVersion;
        this.payloadHash = payloadHash;
        this.revision = revision;
        this.origin = origin;
        this.sourceBuiltinRef = sourceBuiltinRef;
        this.legacySourceTarget = legacySourceTarget;
        this.legacySourceHash = legacySourceHash;
        this.generatorVersion = generatorVersion;
        this.generatorSeed = generatorSeed;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }
}
