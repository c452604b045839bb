/*
 * Runs one of two statements on a SQLite connection, chosen by kind. Kind 0 deletes the journal
 * row with singleton_id 1 when its operation token matches and returns the changed-row count. Any
 * other kind loads one user widget theme by id and maps it to a ThemeRecord, or null when absent.
 * The single key string is the token in the first case and the theme id in the second. Checked
 * exceptions are rethrown unchecked.
 */
package app.themes.restore;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ThemeRowQuery implements Function1 {
    public final int kind;
    public final String key;

    /**
     * The parameter order (key, kind) is the reverse of LegacyThemeQuery's, with the kind last.
     */
    public ThemeRowQuery(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final Object invoke(Object conn) {
        try {
            int i = kind;
            // hex holds key as is, whether key is a token or an id.
            String hex = key;
            switch (i) {
                case 0: {
                    SQLiteConnection connection = (SQLiteConnection) conn;
                    // The delete removes the journal row only for the matching token, so a token
                    // from a different operation leaves the row in place.
                    SQLiteStatement _stmt = connection.prepare("DELETE FROM backup_restore_journal WHERE singleton_id = 1 AND operation_token = ?");
                    try {
                        int _argIndex = 1;
                        // A null key binds NULL, which never equals a column in SQL, so nothing is
                        // deleted and the count is 0.
                        if (hex == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            _stmt.bindText(_argIndex, hex);
                        }
                        _stmt.step();
                        // The count is taken after step and before the finally block closes the
                        // statement. A result of 0 means no journal row held this token.
                        return androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(connection);
                    } finally {
                        _stmt.close();
                    }
                }
                default: {
                    // Looks a theme up by id. LIMIT 1 keeps the result to at most one row.
                    SQLiteStatement _stmt = ((SQLiteConnection) conn).prepare("SELECT * FROM user_widget_themes WHERE id = ? LIMIT 1");
                    try {
                        int _argIndex = 1;
                        // A null id binds NULL, so no row matches and the method returns null.
                        if (hex == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            _stmt.bindText(_argIndex, hex);
                        }
                        // Columns are resolved by name, so the mapping does not depend on the
                        // table's column order. A missing column throws, and the exception is
                        // rethrown.
                        final int _cursorIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                        final int _cursorIndexOfName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                        final int _cursorIndexOfPayloadJson = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload_json");
                        final int _cursorIndexOfPayloadVersion = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload_version");
                        final int _cursorIndexOfPayloadHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload_hash");
                        final int _cursorIndexOfRevision = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "revision");
                        final int _cursorIndexOfOrigin = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
                        final int _cursorIndexOfSourceBuiltinRef = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_builtin_ref");
                        final int _cursorIndexOfLegacySourceTarget = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "legacy_source_target");
                        final int _cursorIndexOfLegacySourceHash = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "legacy_source_hash");
                        final int _cursorIndexOfGeneratorVersion = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "generator_version");
                        final int _cursorIndexOfGeneratorSeed = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "generator_seed");
                        final int _cursorIndexOfCreatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
                        final int _cursorIndexOfUpdatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
                        final ThemeRecord _result;
                        // When step finds no row, the result is null and no column is read.
                        if (_stmt.step()) {
                            final String _tmpId;
                            // Text columns go through isNull first, so SQL NULL becomes a Java
                            // null instead of being read as text.
                            if (_stmt.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _stmt.getText(_cursorIndexOfId);
                            }
                            final String _tmpName;
                            if (_stmt.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _stmt.getText(_cursorIndexOfName);
                            }
                            final String _tmpPayloadJson;
                            if (_stmt.isNull(_cursorIndexOfPayloadJson)) {
                                _tmpPayloadJson = null;
                            } else {
                                _tmpPayloadJson = _stmt.getText(_cursorIndexOfPayloadJson);
                            }
                            final int _tmpPayloadVersion;
                            // payload_version is read without a null check and narrowed from long
                            // to int.
                            _tmpPayloadVersion = (int) (_stmt.getLong(_cursorIndexOfPayloadVersion));
                            final String _tmpPayloadHash;
                            if (_stmt.isNull(_cursorIndexOfPayloadHash)) {
                                _tmpPayloadHash = null;
                            } else {
                                _tmpPayloadHash = _stmt.getText(_cursorIndexOfPayloadHash);
                            }
                            final long _tmpRevision;
                            // revision and both timestamps are read as primitive longs with no
                            // null check.
                            _tmpRevision = _stmt.getLong(_cursorIndexOfRevision);
                            final String _tmpOrigin;
                            if (_stmt.isNull(_cursorIndexOfOrigin)) {
                                _tmpOrigin = null;
                            } else {
                                _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin);
                            }
                            final String _tmpSourceBuiltinRef;
                            if (_stmt.isNull(_cursorIndexOfSourceBuiltinRef)) {
                                _tmpSourceBuiltinRef = null;
                            } else {
                                _tmpSourceBuiltinRef = _stmt.getText(_cursorIndexOfSourceBuiltinRef);
                            }
                            final String _tmpLegacySourceTarget;
                            if (_stmt.isNull(_cursorIndexOfLegacySourceTarget)) {
                                _tmpLegacySourceTarget = null;
                            } else {
                                _tmpLegacySourceTarget = _stmt.getText(_cursorIndexOfLegacySourceTarget);
                            }
                            final String _tmpLegacySourceHash;
                            if (_stmt.isNull(_cursorIndexOfLegacySourceHash)) {
                                _tmpLegacySourceHash = null;
                            } else {
                                _tmpLegacySourceHash = _stmt.getText(_cursorIndexOfLegacySourceHash);
                            }
                            // The generator version and seed are boxed so that NULL columns come
                            // back as null.
                            final Integer _tmpGeneratorVersion;
                            if (_stmt.isNull(_cursorIndexOfGeneratorVersion)) {
                                _tmpGeneratorVersion = null;
                            } else {
                                _tmpGeneratorVersion = (int) (_stmt.getLong(_cursorIndexOfGeneratorVersion));
                            }
                            final Long _tmpGeneratorSeed;
                            if (_stmt.isNull(_cursorIndexOfGeneratorSeed)) {
                                _tmpGeneratorSeed = null;
                            } else {
                                _tmpGeneratorSeed = _stmt.getLong(_cursorIndexOfGeneratorSeed);
                            }
                            final long _tmpCreatedAt;
                            _tmpCreatedAt = _stmt.getLong(_cursorIndexOfCreatedAt);
                            final long _tmpUpdatedAt;
                            _tmpUpdatedAt = _stmt.getLong(_cursorIndexOfUpdatedAt);
                            // The argument order follows ThemeRecord's constructor, the same order
                            // used in LegacyThemeQuery and importLegacyTheme.
                            _result = new ThemeRecord(_tmpId,_tmpName,_tmpPayloadJson,_tmpPayloadVersion,_tmpPayloadHash,_tmpRevision,_tmpOrigin,_tmpSourceBuiltinRef,_tmpLegacySourceTarget,_tmpLegacySourceHash,_tmpGeneratorVersion,_tmpGeneratorSeed,_tmpCreatedAt,_tmpUpdatedAt);
                        } else {
                            _result = null;
                        }
                        return _result;
                    } finally {
                        // The statement is closed whether the row was mapped, absent, or reading
                        // it failed.
                        _stmt.close();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Whatever the connection throws, including checked exceptions, passes through rethrow
            // unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
