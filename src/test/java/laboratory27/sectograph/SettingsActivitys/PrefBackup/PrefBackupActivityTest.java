/*
 * Exercises the backup screen's export, import and journaled restore against the theme database
 * that WidgetThemeController's holder exposes. The bg helper runs each database call on its own
 * thread and waits for it. The await helper polls the activity's busy flag while idling the main
 * looper. The answer helper clicks a button, feeds the chosen document URI back as the picker's
 * result, and waits. The theme helper builds a ThemeRecord whose payload comes from the built-in
 * home light settings.
 */
package laboratory27.sectograph.SettingsActivitys.PrefBackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.room.util.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import app.backup.restore.ThemeLibraryCodec;
import app.theme.BuiltInThemes;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.themes.restore.BackupRecord;
import app.themes.restore.DaoQuery;
import app.themes.restore.ThemeDatabaseHolder;
import app.themes.restore.ThemeRecord;
import app.themes.restore.ThemeRowQuery;
import app.themes.restore.ThemeWriteAction;
import app.themes.restore.WidgetThemeController;
import app.util.ActivityHelper;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class PrefBackupActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final ThemeDatabaseHolder dao = (ThemeDatabaseHolder) WidgetThemeController.getInstance(app).holder;

    private static <T> T bg(Callable<T> job) throws Exception {
        Object[] out = new Object[1];
        // A failing job ends the worker thread with a RuntimeException, so out[0] stays null and
        // null is what gets returned.
        Thread t = new Thread(() -> { try { out[0] = job.call(); } catch (Exception e) { throw new RuntimeException(e); } });
        t.start();
        // join waits for the worker to finish, which also makes its write to out[0] visible to
        // this thread.
        t.join();
        return (T) out[0];
    }

    private static PrefBackupActivity await(PrefBackupActivity a) throws Exception {
        // The loop stops at whichever comes first: busy cleared, the activity finishing, or 100
        // rounds of 50 ms (about 5 s). It returns on timeout without failing, so the caller's
        // assertions are what catch a stuck job.
        for (int i = 0; i < 100 && a.busy && !a.isFinishing(); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        return a;
    }

    private static void answer(PrefBackupActivity a, int button, Uri uri) throws Exception {
        a.findViewById(button).performClick();
        // The click must have launched a picker for result. Its intent is fed back with RESULT_OK
        // and the document URI as the data.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        await(a);
    }

    private static ThemeRecord theme(String id) {
        // The stored hash is computed from the same payload that is serialized, so the record's
        // hash matches its content.
        SeedColor payload = BuiltInThemes.createSettings(BuiltInThemes.homeLight);
        return new ThemeRecord(id, "Evening", ActivityHelper.serializeThemePayload(payload), 1,
                ActivityHelper.hashThemePayload(payload), 1L, "USER_COPY", null, null, null, null, null, 1000L, 1000L);
    }

    /** As far as it runs: export opens the chosen document (a provider's or a file) for writing and stops at the backup's hidden DES key
     *  (BackupManager.writeBackup); importing what it wrote stops at the same key (readBackup, InvalidKeyException). */
    @Test
    public void exportThenImportStopAtHiddenKey() throws Exception {
        // A user theme is stored first so the export has a library row to write.
        bg(() -> { dao.insert(theme("0b0e8a6c-7f3e-4a55-9d0a-1c2b3d4e5f60")); return null; });
        Uri doc = Uri.parse("content://docs/b.spref");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Anything written to this content URI lands in the in-memory stream, and those same bytes
        // are replayed later as the import's input.
        shadowOf(app.getContentResolver()).registerOutputStream(doc, file);
        PrefBackupActivity a = await(Robolectric.buildActivity(PrefBackupActivity.class).setup().get());
        answer(a, R.id.id_export_pref, doc);
        assertEquals(app.getString(R.string.settings_pref_backuppref_error_export), ShadowToast.getTextOfLatestToast());
        // A non-empty stream shows that the document was opened and written to before the export
        // reported its error.
        assertTrue(file.size() > 0);
        java.io.File saved = new java.io.File(app.getCacheDir(), "b.spref");
        // Repeating the export with a file URI covers the file path as well as the provider path.
        answer(a, R.id.id_export_pref, Uri.fromFile(saved));
        assertTrue(saved.length() > 0);
        // Registering the exported bytes under the same URI makes the import read exactly what the
        // export wrote.
        shadowOf(app.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream(file.toByteArray()));
        answer(a, R.id.id_import_pref, doc);
        // The import's failure is read from the first log entry under the PrefBackup tag.
        assertTrue(ShadowLog.getLogsForTag("PrefBackup").get(0).throwable instanceof InvalidKeyException);
        assertFalse(a.busy);
    }

    /** Opening the screen resumes a journaled restore: a "prepared" journal puts back the theme library and the prefs
     *  into cleared prefs, applies the restored home theme and ends; an unknown stage is reported and its journal kept. */
    @Test
    public void journaledRestoreResumesOnOpen() throws Exception {
        String id = "5d1f2e3a-0c4b-4d6e-8f70-91a2b3c4d5e6";
        LinkedHashMap<String, Object> saved = new LinkedHashMap<>();
        saved.put("PREF_color_arcs_as_sectors", true);
        saved.put("PREF_WIDGET_THEME_ACTIVE_HOME", ThemeReference.ofUser(id).encode());
        // The same setup runs twice: the "prepared" stage must complete, and the unknown stage
        // must fail.
        for (String stage : new String[] {"prepared", "bogus"}) {
            // Preferences are cleared each round, so any restored value can only come from the
            // journal.
            prefs.edit().clear().commit();
            BackupRecord journal = new BackupRecord(1, "op-" + stage, "h", ThemeLibraryCodec.encodeThemeLibrary(Collections.singletonList(theme(id))),
                    ThemeLibraryCodec.encodePreferences(saved), stage, 1000L, 1000L);
            // The journal is stored inside a blocking write transaction before the screen opens,
            // so resuming it is left to the screen's own start.
            bg(() -> DBUtil.performBlocking(dao.database, false, true, new ThemeWriteAction(dao, journal, 3)));
            PrefBackupActivity a = await(Robolectric.buildActivity(PrefBackupActivity.class).setup().get());
            assertFalse(a.busy);
            boolean ok = stage.equals("prepared");
            // The read-only query returns null exactly when the stage was "prepared". For the
            // unknown stage its result is non-null.
            assertEquals(ok, bg(() -> DBUtil.performBlocking(dao.database, true, false, new DaoQuery(6))) == null);
            // The boolean defaults to false, so reading true proves that the saved preferences
            // were written back.
            assertEquals(ok, prefs.getBoolean("PREF_color_arcs_as_sectors", false));
            if (ok) assertNotNull(bg(() -> dao.findById(id)));
            // Only a completed restore sets Widget_color_id to 4; the unknown stage shows the
            // recovery error toast instead.
            if (ok) assertEquals(4, prefs.getInt("Widget_color_id", 0));
            else assertEquals(app.getString(R.string.settings_pref_backuppref_error_recovery), ShadowToast.getTextOfLatestToast());
            // A write transaction keyed by this round's operation token runs before the next round
            // starts.
            bg(() -> DBUtil.performBlocking(dao.database, false, true, new ThemeRowQuery(journal.operationToken, 0)));
        }
    }
}
