package laboratory27.sectograph.SettingsActivitys;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.widget.WidgetUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityChildrensTest {

    /** J9: a change on the sectors screen is written where the dial's sector renderer reads it. */
    @Test
    public void sectorRoundingReachesDial() {
        SettingsActivityChildrens.SettingsActivity_sectors screen =
                Robolectric.buildActivity(SettingsActivityChildrens.SettingsActivity_sectors.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) screen.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        SeekBarPreference rounding = fragment.findPreference("PREF_sector_corner_rounding");
        rounding.setValue(7);
        Context ctx = screen.getApplicationContext();
        assertEquals(7, WidgetUtils.getIntPref(3, ctx, "PREF_sector_corner_rounding"));
    }
}
