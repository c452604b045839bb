/*
 * Checks that Room stores a theme record and reads it back. The test builds WidgetThemeDatabase on
 * a named file, inserts one ThemeRecord through themeDao, reads it back by id and looks up an id
 * that was never stored.
 */
package app.themes.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeLibraryTest {

    /** A user theme saved in the Room theme library is read back whole by its id; an unknown id finds nothing. */
    @Test
    public void savedThemeIsReadBack() {
        // Room rejects queries on the main thread unless allowMainThreadQueries is set, and this
        // test calls the DAO directly.
        WidgetThemeDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), WidgetThemeDatabase.class,
                "widget_theme_library.db").allowMainThreadQueries().build();
        ThemeDatabaseHolder dao = db.themeDao();
        // The fields checked below are name, payload JSON, revision 3, generator seed 42 and
        // update time 2000.
        dao.insert(new ThemeRecord("u1", "Evening", "{\"bg\":-16777216}", 1, "h1", 3L, "user", null, null, null,
                2, 42L, 1000L, 2000L));
        ThemeRecord back = dao.findById("u1");
        assertEquals("Evening", back.name);
        assertEquals("{\"bg\":-16777216}", back.payloadJson);
        assertEquals(3L, back.revision);
        assertEquals(Long.valueOf(42L), back.generatorSeed);
        assertEquals(2000L, back.updatedAt);
        // An unknown id returns null, not an empty record.
        assertNull(dao.findById("missing"));
        // Closing the database releases its file before the next test.
        db.close();
    }
}
