/*
 * Robolectric tests of the CalviTec widget designer, drawn natively so the preview's pixels can be
 * counted. setUp clears the WidgetThemeController and WidgetThemeDatabase singletons so each test
 * gets fresh instances, and sets the Pro purchase flag. designAndSave goes from the main menu to
 * the designer, then to the colour picker sheet, then to the save dialog. positive, type and menu
 * act on the latest dialog or popup, and stored reads the saved row off the main thread.
 */
package laboratory27.sectograph.calvitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Executors;

import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeDatabaseHolder;
import app.themes.restore.ThemeRecord;
import app.themes.restore.WidgetThemeController;
import app.theme.WidgetKind;
import colorpicker.ColorPickerDialogFragment;
import laboratory27.sectograph.MainActivity;
import laboratory27.sectograph.MainScreenFixture;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;
import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalviTecTest {
    /**
     * pixels() compares the full ARGB value, so drawn pixels must be opaque to match.
     */
    static final int COLOUR = 0xFF123456;
    Application app;

    @Before
    public void setUp() {
        // Both singletons are static, so without this reset they would keep the previous test's
        // state.
        WidgetThemeController.instance = null;
        WidgetThemeDatabase.instance = null;
        app = MainScreenFixture.app();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_pro_buy_result", true).commit();
    }

    /** Opens the designer from the main menu, sets the dial centre colour in the picker sheet and saves a user theme. */
    CalviTec designAndSave(String name) {
        MainActivity main = MainScreenFixture.start();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.menu_design_widget));
        // The designer is built from the intent that the menu selection made MainActivity start.
        CalviTec d = Robolectric.buildActivity(CalviTec.class, shadowOf(main).getNextStartedActivity()).setup().get();
        MainScreenFixture.settle();
        // Clicking the dial centre brings up a dialog; confirming it opens the picker sheet, which
        // is then found by its tag.
        d.findViewById(R.id.center_bg).performClick();
        positive();
        ColorPickerDialogFragment sheet = (ColorPickerDialogFragment) d.getSupportFragmentManager()
                .findFragmentByTag("design_widget_color_picker_sheet");
        sheet.hexInput.setText("#FF123456");
        // The IME done action on the hex field commits the typed colour.
        sheet.hexInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        MainScreenFixture.settle();
        // Saving asks for a name, which type() enters and confirms.
        d.saveButton.performClick();
        MainScreenFixture.settle();
        type(name);
        return d;
    }

    /**
     * Settling before the click makes sure the dialog exists, and settling after lets the click's
     * effects run.
     */
    static void positive() {
        MainScreenFixture.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenFixture.settle();
    }

    static void type(String text) {
        // Fills the first EditText found in the latest dialog's view tree.
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(text);
        positive();
    }

    /**
     * Searches depth first in child order and returns the first EditText found, or null when the
     * tree holds none.
     */
    static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** Opens the "more" menu and clicks its item at the position (rename, duplicate, export, delete). */
    static void menu(CalviTec d, int position) {
        d.moreButton.performClick();
        MainScreenFixture.settle();
        ListView list = (ListView) shadowOf(d.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is a ListView. The click passes the same number as view index,
        // position and id, so position 0 must be a visible child.
        list.performItemClick(list.getChildAt(position), position, position);
        MainScreenFixture.settle();
    }

    /**
     * The row id is everything after the first colon: "x:42" gives "42". A ref with no colon gives
     * indexOf -1, so substring(0) returns the whole string.
     */
    static ThemeRecord stored(String ref) throws Exception {
        ThemeDatabaseHolder dao = (ThemeDatabaseHolder) WidgetThemeController.instance.holder;
        // Room rejects queries on the main thread unless allowed, so the lookup runs on a separate
        // executor and get() waits for it.
        return Executors.newSingleThreadExecutor().submit(() -> dao.findById(ref.substring(ref.indexOf(':') + 1))).get();
    }

    static int pixels(CalviTec d, int colour) {
        Bitmap b = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.widget_designed_img)).getDrawable()).getBitmap();
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == colour) n++;
        return n;
    }

    /** A colour chosen in the picker sheet is drawn in the preview and saved with the user theme in Room; delete removes it. */
    @Test
    public void pickedColourIsPreviewedAndSaved() throws Exception {
        CalviTec d = designAndSave("Evening");
        // The preview must hold more than 1000 pixels of exactly the picked colour.
        assertTrue(pixels(d, COLOUR) > 1000);
        ThemeRecord saved = stored(d.themeEditor.name);
        assertEquals("Evening", saved.name);
        // Upper-casing the JSON makes the hex match case-insensitive. The JSON itself is the
        // failure message.
        assertTrue(saved.payloadJson, saved.payloadJson.toUpperCase().contains("#FF123456"));
        // Position 3 is delete; positive() confirms it, and the row is then looked up by its bare
        // id.
        menu(d, 3);
        positive();
        assertNull(stored(saved.id));
    }

    /** The user theme's menu renames it in Room; the done button applies it to the home widget; a duplicate takes its name. */
    @Test
    public void userThemeRenameAndApply() throws Exception {
        CalviTec d = designAndSave("Evening");
        String ref = d.themeEditor.name;
        // Position 0 is rename, and the new name must reach the stored row.
        menu(d, 0);
        type("Night");
        assertEquals("Night", stored(ref).name);

        d.doneButton.performClick();
        MainScreenFixture.settle();
        // Done records the theme's reference for the home-screen target in the selection registry.
        assertEquals(ref, d.selectionRegistry.lookup(ThemeDao.toTargetName(WidgetKind.HOME_SCREEN)).themeRef);
        // Position 1 is duplicate, and the copy's draft name comes from widget_theme_copy_name
        // with "Night".
        menu(d, 1);
        assertEquals(d.getString(R.string.widget_theme_copy_name, "Night"), d.draftName);
    }
}
