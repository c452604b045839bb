/*
 * Immutable copy of the restore journal row, as DaoQuery kind 6 reads it.
 */
package app.themes.restore;

// The single row of backup_restore_journal: a restore in progress and the stage it reached.
public final class BackupRecord {
    /**
     * Only the row whose singleton_id is 1 is ever read back.
     */
    public final int singletonId;
    public final String operationToken;
    public final String sourceHash;
    public final String libraryJson;
    public final String preferencesJson;
    /**
     * Read as text. ThemeDatabaseHolder.updateStage moves the journal to a new stage, given the
     * expected current stage and the operation token.
     */
    public final String stage;
    public final long createdAt;
    public final long updatedAt;

    public BackupRecord(int singletonId, String operationToken, String sourceHash, String libraryJson,
                        String preferencesJson, String stage, long createdAt, long updatedAt) {
        this.singletonId = singletonId;
        this.operationToken = operationToken;
        this.sourceHash = sourceHash;
        this.libraryJson = libraryJson;
        this.preferencesJson = preferencesJson;
        this.stage = stage;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }
}
