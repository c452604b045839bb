package storage;

/** The theme stored as active for one target: its reference, the hash of its payload and the last user theme chosen there. */
public final class ThemeSelection {
    public final String themeRef;
    public final String payloadHash;
    public final String userThemeId;

    public ThemeSelection(String themeRef, String payloadHash, String userThemeId) {
        this.themeRef = themeRef;
        this.payloadHash = payloadHash;
        this.userThemeId = userThemeId;
    }
}
