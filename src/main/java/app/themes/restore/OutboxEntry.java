/*
 * Immutable copy of one outbox row, built by DaoQuery, which lists the rows by created_at and then
 * target.
 */
package app.themes.restore;

// A row of theme_cache_outbox: the theme a target must show next, with the preference operations to apply.
public final class OutboxEntry {
    /**
     * Names the row's destination; DaoQuery orders rows by it after created_at.
     */
    public final String target;
    public final String operationToken;
    public final String desiredRef;
    public final String desiredHash;
    /**
     * Stored as an integer column and narrowed from long to int when read.
     */
    public final int cacheVersion;
    /**
     * Text fields like this may be null, because DaoQuery's text helper turns SQL NULL into null.
     */
    public final String lastUserAction;
    public final String lastUserId;
    public final String payloadJson;
    public final String migrationMarkerAction;
    public final String intentionalEmptyAction;
    public final long createdAt;

    public OutboxEntry(String target, String operationToken, String desiredRef, String desiredHash, int cacheVersion,
                       String lastUserAction, String lastUserId, String payloadJson, String migrationMarkerAction,
                       String intentionalEmptyAction, long createdAt) {
        this.target = target;
        this.operationToken = operationToken;
        this.desiredRef = desiredRef;
        this.desiredHash = desiredHash;
        this.cacheVersion = cacheVersion;
        this.lastUserAction = lastUserAction;
        this.lastUserId = lastUserId;
        this.payloadJson = payloadJson;
        this.migrationMarkerAction = migrationMarkerAction;
        this.intentionalEmptyAction = intentionalEmptyAction;
        this.createdAt = createdAt;
    }
}
