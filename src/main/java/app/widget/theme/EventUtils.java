/*
 * Orders two calendar events for sorting and wraps small SQLite and java.time chores.
 * compareEvents walks a chain of keys and returns at the first non-zero result; an event with a
 * pending update is keyed by deletedId and scheduledAt in place of its own id and start. execSql
 * and countChanges each prepare one statement on the caller's connection, step it once and close
 * it before returning or rethrowing. The other helpers keep no state.
 */
package app.widget.theme;

import android.database.SQLException;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import laboratory27.commons.SEvent;
import util.WidgetHelpersKt;

/**
 * Static helpers for ordering calendar events, running SQLite statements and
 * checking arguments.
 *
 * Events are compared by:
 * 1. Event duration, longest first
 * 2. Event ID
 * 3. Original start time
 * 4. Account type and account name
 * 5. Sector type
 * 6. The given indexes
 */

public abstract class EventUtils
{
	/**
	 * Returns a negative value when event_0 sorts first. Null ids, account types and account names
	 * sort before non-null ones, and two nulls tie and fall through to the next key.
	 */
	public static
	int compareEvents(
			SEvent event_0,
			int eventID_0,
			SEvent event_1,
			int i,
			String updatedEventId,
			String deletedId,
			long scheduledAt)
	{
		long duration_0 = Math.max(0, event_0.endMillis - event_0.startMillis);
		long duration_1 = Math.max(0, event_1.endMillis - event_1.startMillis);
		// The arguments are swapped so longer events sort first. Example: event_0 lasts 3,600,000
		// ms and event_1 lasts 0, so Long.compare(0, 3600000) is -1 and event_0 comes first. A
		// negative span counts as 0.
		int compare = Long.compare(duration_1, duration_0);
		if (compare != 0)
			return compare;

		// Both conditions must hold: the event's id equals updatedEventId and deletedId is
		// non-empty.
		boolean isUpdate_0 = updatedEventId != null && updatedEventId.equals(event_0.id) && deletedId != null && !deletedId.isEmpty();
		boolean isUpdate_1 = updatedEventId != null && updatedEventId.equals(event_1.id) && deletedId != null && !deletedId.isEmpty();

		String eventId_updated = isUpdate_0 ? deletedId : event_0.id;
		String eventId_deleted = isUpdate_1 ? deletedId : event_1.id;
		if (eventId_updated == null)
			compare = eventId_deleted == null ? 0 : -1;
		else if (eventId_deleted == null)
			compare = 1;
		else
			compare = eventId_updated.compareTo(eventId_deleted);

		if (compare != 0)
			return compare;

		long start_0 = isUpdate_0 ? scheduledAt : event_0.startMillis_origin;
		long start_1 = isUpdate_1 ? scheduledAt : event_1.startMillis_origin;
		compare = Long.compare(start_0, start_1);
		if (compare != 0)
			return compare;

		String accountType_0 = event_0.accountType;
		String accountType_1 = event_1.accountType;
		if (accountType_0 == null)
			compare = accountType_1 == null ? 0 : -1;
		else if (accountType_1 == null)
			compare = 1;
		else
			compare = accountType_0.compareTo(accountType_1);
		if (compare != 0)
			return compare;

		String accountName_0 = event_0.accountName;
		String accountName_1 = event_1.accountName;
		if (accountName_0 == null)
			compare = accountName_1 == null ? 0 : -1;
		else if (accountName_1 == null)
			compare = 1;
		else
			compare = accountName_0.compareTo(accountName_1);
		if (compare != 0)
			return compare;

		compare = Integer.compare(event_0.sectorType, event_1.sectorType);
		if (compare != 0)
			return compare;

		// The two integer arguments, ascending, break any remaining tie.
		return Integer.compare(eventID_0, i);
	}

	public static final void execSql(final androidx.sqlite.SQLiteConnection connection, String sql)
	{
		androidx.sqlite.SQLiteStatement statement = connection.prepare(sql);

		try {
			statement.step();
		} catch (Throwable error) {
			try {
				throw error;
			} catch (Throwable rethrown) {
				// Handing the error to closeFinally keeps the step's own exception as the one
				// rethrown.
				kotlin.jdk7.AutoCloseableKt.closeFinally(statement, error);
				throw rethrown;
			}
		}
		kotlin.jdk7.AutoCloseableKt.closeFinally(statement, null);
	}

	public static final int countChanges(final androidx.sqlite.SQLiteConnection connection) {
		// changes() counts rows touched by the most recent INSERT, UPDATE or DELETE on this
		// connection, so call this right after that statement.
		androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT changes()");
		long changes;
		try {
			statement.step();
			changes = statement.getLong(0);
		} catch (Throwable throwable) {
			try {
				throw throwable;
			} catch (Throwable rethrown) {
				kotlin.jdk7.AutoCloseableKt.closeFinally(statement, throwable);
				throw rethrown;
			}
		}
		kotlin.jdk7.AutoCloseableKt.closeFinally(statement, null);
		return (int)changes;
	}

	public void configureFab(FloatingActionButton fab) {
	}

	public void reset() {
	}

	public static char toStatusCode(int rawStatus) {
		// Statuses 1 to 5 map to distinct characters; every other value, including 0 and
		// negatives, gets one shared fallback.
		return switch (rawStatus) {
			case 1 -> (char)81;
			case 2 -> (char)73;
			case 3 -> (char)85;
			case 4 -> (char)68;
			case 5 -> (char)66;
			default -> (char)63;
		};
	}

	public static final void throwSqlError(String message, int code) {
		// Always throws. A null message makes String.concat throw NullPointerException first.
		throw new SQLException(WidgetHelpersKt.concatInt("Error code: ", code) + ", message: ".concat(message));
	}

	public static long toEpochMillis(LocalDate date, ZoneId zoneId, LocalTime localTime) {
		// A local time inside a daylight-saving gap is moved forward by the gap length; in an
		// overlap the earlier offset is used.
		Instant instant = date.atTime(localTime).atZone(zoneId).toInstant();
		return instant.toEpochMilli();
	}

	public static void requireNonNullElements(int size, Object[] va) {
		// Only the first size slots are checked; a size above va.length throws
		// ArrayIndexOutOfBoundsException.
		for(int i = 0; i < size; ++i) {
			if (va[i] == null) {
				throw new NullPointerException("at index " + i);
			}
		}

	}

}
