package app.themes.restore;

import app.widget.theme.EventUtils;
import functions.Comparator2;
import z1.a_2;
import z1.c_2;

public final class JournalStageUpdate implements Comparator2 {
    public final String stage;
    public final long updatedAt;
    public final String operationToken;
    public final String expectedStage;

    public JournalStageUpdate(long updatedAt, String stage, String operationToken, String expectedStage) {
        this.stage = stage;
        this.updatedAt = updatedAt;
        this.operationToken = operationToken;
        this.expectedStage = expectedStage;
    }

    @Override
    public final Object apply(Object conn) {
        try {
            String stage = this.stage;
            long updatedAt = this.updatedAt;
            String operationToken = this.operationToken;
            String expectedStage = this.expectedStage;
            a_2 connection = (a_2) conn;
            c_2 _stmt = connection.s("UPDATE backup_restore_journal SET stage = ?, updated_at = ? WHERE singleton_id = 1 AND operation_token = ? AND stage = ?");
            Integer _result;
            try {
                int _argIndex = 1;
                _stmt.f(stage, _argIndex);
                _argIndex = 2;
                _stmt.c(_argIndex, updatedAt);
                _argIndex = 3;
                if (operationToken == null) {
                    _stmt.b(_argIndex);
                } else {
                    _stmt.f(operationToken, _argIndex);
                }
                _argIndex = 4;
                _stmt.f(expectedStage, _argIndex);
                _stmt.p();
                _result = EventUtils.countChanges(connection);
            } finally {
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
