package laboratory27.sectograph.SettingsActivitys.PrefBackup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import prox.lab.calclock.R;

@RunWith(RobolectricTestRunner.class)
public class PrefBackupActivityTest {

    /** J13 (as far as it runs): once ready, export asks for a file to create (request 10), import for one to open (11). */
    @Test
    public void exportAndImportAskForFile() throws Exception {
        PrefBackupActivity a = Robolectric.buildActivity(PrefBackupActivity.class).setup().get();
        for (int i = 0; i < 100 && a.busy; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        a.findViewById(R.id.id_export_pref).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.getAction());
        assertEquals(10, pick.requestCode);
        a.findViewById(R.id.id_import_pref).performClick();
        pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals(11, pick.requestCode);
    }
}
