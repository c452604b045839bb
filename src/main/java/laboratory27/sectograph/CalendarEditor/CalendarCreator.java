/*
 * Creates, updates and deletes a calendar in the Android Calendar provider, always under the one
 * fixed account built from ACCOUNT_NAME and ACCOUNT_TYPE. Every provider call goes through
 * buildCalUri, which marks the caller as a sync adapter and attaches that account.
 * buildContentValues supplies the row columns for both insert and update. addCalendar first
 * registers the account through AccountManager when DO_JELLYBEAN is set, then inserts the row and
 * queries it back by NAME to confirm it exists. syncAllAccounts is independent of the rest and
 * only asks for an immediate sync of the calendar authority.
 */
package laboratory27.sectograph.CalendarEditor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.util.Log;
import android.widget.Toast;

public class CalendarCreator {

    private static final String TAG = "CalendarCreator";

    public static final String ACCOUNT_NAME = "Local calendar";
    public static final String COM_ANDROID_CALENDAR_AUTHORITY = "com.android.calendar";
    public static final String ACCOUNT_TYPE;

    /**
     * True only below API 16; it selects the custom account type and the explicit account
     * registration in addCalendar.
     */
    private static final boolean DO_JELLYBEAN = Build.VERSION.SDK_INT < 16;
    private static final String NAME_PREFIX = "local_";
    public static final Account ACCOUNT;

    static {
        // ACCOUNT is built only after ACCOUNT_TYPE is chosen here, because Account takes the type
        // in its constructor.
        ACCOUNT_TYPE = DO_JELLYBEAN ? "prox.lab.calclock.account" : CalendarContract.ACCOUNT_TYPE_LOCAL;
        ACCOUNT = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
    }

    /**
     * Returns true only when AccountManager actually created the account; it returns false if the
     * account already exists or could not be added, and sync for that account is then left
     * unchanged.
     */
    private static boolean addAccount(final Context context) {
        boolean result = false;

        Log.d(TAG, "Добавляем акаунт");
        if (AccountManager.get(context).addAccountExplicitly(ACCOUNT, null, null)) {
            // Automatic sync is switched off and the account is marked not syncable, so the
            // framework never runs sync for this account on its own.
            ContentResolver.setSyncAutomatically(ACCOUNT, COM_ANDROID_CALENDAR_AUTHORITY, false);
            ContentResolver.setIsSyncable(ACCOUNT, COM_ANDROID_CALENDAR_AUTHORITY, 0);
            result = true;
        }

        return result;
    }

    /**
     * Throws IllegalArgumentException for a null displayName, or when the insert succeeded but the
     * row cannot be found again; an insert failure instead shows a toast and returns normally.
     */
    public static void addCalendar(final Context context, String displayName, int color, ContentResolver contentResolver) {
        if (displayName == null) {
            throw new IllegalArgumentException();
        }

        if (DO_JELLYBEAN) {
            if (addAccount(context)) {
                Log.d(TAG, "Акаунт добавлен");
                try {
                    // Waits 1.5 s only after a newly added account before inserting; an interrupt
                    // is logged and the insert still goes ahead.
                    Thread.sleep(1500);
                } catch (InterruptedException ex) {
                    Log.d(TAG, "Interrupt", ex);
                }
            } else {
                Log.d(TAG, "При попытке добавить аккаунт что-то пошло не так");
            }
        }
        // New calendars are always created visible (1).
        final ContentValues cv = buildContentValues(displayName, color, 1);

        // добавляем календарь
        try {
            final Uri createCal = contentResolver.insert(buildCalUri(), cv);
            if (createCal == null) {
                // A null Uri is turned into an exception so the catch below treats it like a
                // provider failure: toast and return.
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Error. Check permissions for the application please", Toast.LENGTH_LONG).show();
            return;
        }

        // поищем наш календарь
        final Cursor c = contentResolver.query(buildCalUri(), new String[] {
                BaseColumns._ID, CalendarContract.Calendars.NAME}, CalendarContract.Calendars.NAME + " = ?", new String[] {
                cv.getAsString(CalendarContract.Calendars.NAME)},
                null);
        try {
            // At least one row with the prefixed NAME counts as success; the finally block still
            // runs after this return, and its isClosed check keeps the cursor from being closed
            // twice.
            if (c != null && c.moveToFirst()) {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                return;
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        // Reached when the query returned a null cursor or no rows.
        Log.d(TAG, "Похоже на запрет доступа к календарю");
        throw new IllegalArgumentException();
    }

    /**
     * The sync-adapter flag plus the account name and type let the provider accept writes to
     * columns that only a sync adapter may set; the same URI is used for insert, query, update and
     * delete.
     */
    private static Uri buildCalUri() {
        return CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
    }

    // добавляем имя аккаунта и тип аккаунта в content values для вставки или обновления записи
    private static ContentValues buildContentValues(final String displayName, final int color, final int visible) {
        // For displayName "Work" this stores NAME "local_Work" and display name "Work";
        // addCalendar looks the row up by this prefixed NAME.
        final String name = NAME_PREFIX + displayName;
        final ContentValues cv = new ContentValues();
        cv.put(CalendarContract.Calendars.NAME, name);
        cv.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        cv.put(CalendarContract.Calendars.CALENDAR_COLOR, color);
        // Owner access level gives the app full rights over the calendar's events.
        cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        cv.put(CalendarContract.Calendars.VISIBLE, visible);
        cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

        return cv;
    }

    /**
     * A negative id throws IllegalArgumentException; the result is true only when exactly one row
     * was deleted.
     */
    public static boolean deleteCalendar(final long calId, ContentResolver contentResolver) {
        if (calId < 0) {
            throw new IllegalArgumentException();
        }
        return contentResolver.delete(ContentUris.withAppendedId(buildCalUri(), calId), null, null) == 1;
    }

    /**
     * Passing a null account asks for a sync of every account on the calendar authority; any
     * exception from requestSync is swallowed here.
     */
    public static void syncAllAccounts(final Context context) throws Exception {
        try {
            final Bundle bundle = new Bundle();
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            ContentResolver.requestSync(null, COM_ANDROID_CALENDAR_AUTHORITY, bundle);
        } catch (Exception ex) {

        }
    }

    /**
     * Rewrites every column from buildContentValues, including NAME, for the given id; exceptions
     * are ignored and the count of updated rows is not checked.
     */
    public static void updateCalendar(long calendarId, String displayName, int color, int visible,
                                      ContentResolver contentResolver) {
        try {
            final ContentValues cv = buildContentValues(displayName, color, visible);
            contentResolver.update(ContentUris.withAppendedId(buildCalUri(), calendarId), cv, null, null);
        } catch (Exception ignore) {
        }
    }
}
