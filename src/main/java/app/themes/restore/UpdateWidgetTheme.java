/*
 * Rewrites the editable columns of one widget theme row, but only where both the id and the
 * expected revision match. The same statement raises revision by one and returns the number of
 * changed rows. The constructor captures every value, and invoke binds them on the connection it
 * receives. A result of 0 means no row had that id at that revision, so nothing was written.
 */
package app.themes.restore;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

public final class UpdateWidgetTheme implements Function1 {
    public final int $payloadVersion;
    public final String $id;

    public final String $sourceBuiltinRef;
    public final Long $generatorSeed;
    public final long $updatedAt;

    public final String $payloadHash;
    public final String $legacySourceHash;

    public final String $payloadJson;
    public final String $name;

    public final String $origin;
    public final Integer $generatorVersion;
    public final long $revision;

    public final String $legacySourceTarget;

    /**
     * The constructor's parameter order differs from the bind order. id and revision are bound
     * last, at positions 12 and 13, because they feed the WHERE clause.
     */
    public UpdateWidgetTheme(String name, String payloadJson, int payloadVersion, String payloadHash, String origin,
                                                      String sourceBuiltinRef, String legacySourceTarget,
                                                      String legacySourceHash, Integer generatorVersion, Long generatorSeed, long updatedAt, String id,
                                                      long revision) {
        this.$name = name;
        this.$payloadJson = payloadJson;
        this.$payloadVersion = payloadVersion;
        this.$payloadHash = payloadHash;
        this.$origin = origin;
        this.$sourceBuiltinRef = sourceBuiltinRef;
        this.$legacySourceTarget = legacySourceTarget;
        this.$legacySourceHash = legacySourceHash;
        this.$generatorVersion = generatorVersion;
        this.$generatorSeed = generatorSeed;
        this.$updatedAt = updatedAt;
        this.$id = id;
        this.$revision = revision;

    }

    @Override
    public final Object invoke(Object obj) {
        try {
            SQLiteConnection connection = (SQLiteConnection) obj;
            // SQLite computes the new revision from the stored value. For example, a row at
            // revision 4 matched with $revision 4 becomes 5, and running the same update again
            // then matches nothing and returns 0. created_at is not in the SET list, so it keeps
            // its original value.
            String sql = "UPDATE user_widget_themes SET " +
                    "name = ?, payload_json = ?, payload_version = ?, payload_hash = ?, revision = revision + 1, " +
                    "origin = ?, source_builtin_ref = ?, legacy_source_target = ?, legacy_source_hash = ?, " +
                    "generator_version = ?, generator_seed = ?, updated_at = ? " +
                    "WHERE id = ? AND revision = ?";
            SQLiteStatement statement = connection.prepare(sql);
            try {
                if (this.$name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, $name);
                }
                if (this.$payloadJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, $payloadJson);
                }
                // payloadVersion is a primitive int, so position 3 always gets a number.
                statement.bindLong(3, this.$payloadVersion);
                if (this.$payloadHash == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, $payloadHash);
                }
                if (this.$origin == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, $origin);
                }
                if (this.$sourceBuiltinRef == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, $sourceBuiltinRef);
                }
                if (this.$legacySourceTarget == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, $legacySourceTarget);
                }
                if (this.$legacySourceHash == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, $legacySourceHash);
                }
                if (this.$generatorVersion == null) {
                    statement.bindNull(9);
                } else {
                    // The boxed Integer is widened to long for SQLite. A null value stays NULL at
                    // position 9.
                    statement.bindLong(9, (long) this.$generatorVersion.intValue());
                }
                if (this.$generatorSeed == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, this.$generatorSeed.longValue());
                }
                // updated_at is set to the captured value as given; no time is read here.
                statement.bindLong(11, this.$updatedAt);
                // A null id binds NULL, which never equals any stored id, so no row changes and
                // the result is 0.
                if (this.$id == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, $id);
                }
                // Position 13 is the revision the caller expects the row to have now, not the new
                // one. The increment happens in SQL.
                statement.bindLong(13, this.$revision);
                statement.step();
                // The count is read on the same connection directly after step(), while the
                // statement is still open.
                return Integer.valueOf(androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(connection));

            } finally {
                statement.close();
            }
        } catch (Throwable thrown) {
            // The statement is closed by the finally block before the original throwable is
            // rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
