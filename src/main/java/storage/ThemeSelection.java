package storage;

/** The theme stored as active for one target: its reference, the hash and version of its payload, the last user theme chosen there and its markers. */
public final class ThemeSelection {
    public final String themeRef;
    public final String payloadHash;
    public final String userThemeId;
    public final boolean migrated;
    public final int payloadVersion;
    public final boolean legacyCacheEmpty;

    public ThemeSelection(String themeRef, String payloadHash, String userThemeId, boolean migrated, int payloadVersion, boolean legacyCacheEmpty) {
        this.themeRef = themeRef;
        this.payloadHash = payloadHash;
        this.userThemeId = userThemeId;
        this.migrated = migrated;
        this.payloadVersion = payloadVersion;
        this.legacyCacheEmpty = legacyCacheEmpty;
    }
}
