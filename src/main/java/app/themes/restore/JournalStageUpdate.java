/*
 * Moves the single backup-restore journal row to a new stage, as a callback that takes a SQLite
 * connection. The row changes only when its operation token and current stage both match the
 * expected ones, so the update acts as a compare-and-set. The Integer it returns is the number of
 * changed rows, and a caller can treat 0 as a mismatch.
 */
package app.themes.restore;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class JournalStageUpdate implements Function1 {
    public final String stage;
    public final long updatedAt;
    public final String operationToken;
    public final String expectedStage;

    /**
     * The parameter order (updatedAt, stage, token, expectedStage) differs from the field order,
     * so callers must pass updatedAt first.
     */
    public JournalStageUpdate(long updatedAt, String stage, String operationToken, String expectedStage) {
        this.stage = stage;
        this.updatedAt = updatedAt;
        this.operationToken = operationToken;
        this.expectedStage = expectedStage;
    }

    @Override
    public final Object invoke(Object conn) {
        try {
            String stage = this.stage;
            long updatedAt = this.updatedAt;
            String operationToken = this.operationToken;
            String expectedStage = this.expectedStage;
            SQLiteConnection connection = (SQLiteConnection) conn;
            SQLiteStatement _stmt = connection.prepare("UPDATE backup_restore_journal SET stage = ?, updated_at = ? WHERE singleton_id = 1 AND operation_token = ? AND stage = ?");
            Integer _result;
            try {
                int _argIndex = 1;
                _stmt.bindText(_argIndex, stage);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, updatedAt);
                _argIndex = 3;
                // A null token binds SQL NULL, and `operation_token = NULL` is never true in SQL,
                // so no row is updated and the result is 0.
                if (operationToken == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, operationToken);
                }
                _argIndex = 4;
                _stmt.bindText(_argIndex, expectedStage);
                _stmt.step();
                // The changed-row count is read right after step and before the statement is
                // closed. It is 0 when the token or the expected stage did not match.
                _result = androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(connection);
            } finally {
                // The statement is closed in finally, so it is released even when binding or
                // stepping throws.
                _stmt.close();
            }
            return _result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
