/*
 * Gives each child settings screen its own host activity. The abstract base applies the theme,
 * puts the fragment from createFragment into the content area, and makes the action bar's home
 * arrow close the screen. Each nested subclass only chooses which BaseSettingsFragment subclass to
 * show, so a new screen needs one more subclass with its own createFragment.
 */
package laboratory27.sectograph.SettingsActivitys;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.theme2.ThemeHelper;

public abstract class SettingsActivityChildrens extends AppCompatActivity {
    // Hosts of the child settings screens, one per BaseSettingsFragment

    public abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The helper is constructed with this activity and not kept. Construction happens before
        // the fragment transaction.
        new ThemeHelper(true, this);
        // replace runs on every onCreate, including after recreation. Any fragment the manager
        // restored into the content area is then swapped for a new one from createFragment.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, createFragment()).commit();
        // The up arrow is enabled only when the theme provides an action bar.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item is the up arrow. finish returns to whichever screen started this one
        // instead of navigating to a declared parent.
        if (android.R.id.home == menuItem.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Each subclass below differs only in the fragment it returns, and every call returns a new
     * instance.
     */
    public static class SettingsActivity_sectors extends SettingsActivityChildrens {
        public Fragment createFragment() { return new BaseSettingsFragment.SectorsFragment(); }
    }

    public static class SettingsActivity_hands extends SettingsActivityChildrens {
        public Fragment createFragment() { return new BaseSettingsFragment.HandsFragment(); }
    }

    public static class SettingsActivity_24config extends SettingsActivityChildrens {
        public Fragment createFragment() { return new BaseSettingsFragment.ClockConfigFragment(); }
    }

    public static class SettingsActivity_hswidgetconfig extends SettingsActivityChildrens {
        public Fragment createFragment() { return new BaseSettingsFragment.HsWidgetConfigFragment(); }
    }

    public static class SettingsActivity_arcconfig extends SettingsActivityChildrens {
        public Fragment createFragment() { return new BaseSettingsFragment.ArcConfigFragment(); }
    }

    public static class SettingsActivity_wear extends SettingsActivityChildrens {
        public Fragment createFragment() { return new BaseSettingsFragment.WearFragment(); }
    }

    public static class SettingsActivity_eventlist extends SettingsActivityChildrens {
        public Fragment createFragment() { return new BaseSettingsFragment.EventListFragment(); }
    }

    public static class SettingsActivity_editor_and_calendar extends SettingsActivityChildrens {
        public Fragment createFragment() { return new BaseSettingsFragment.EditorAndCalendarFragment(); }
    }

    public static class SettingsActivity_events extends SettingsActivityChildrens {
        public Fragment createFragment() { return new BaseSettingsFragment.EventsFragment(); }
    }

    public static class SettingsActivity_outlook extends SettingsActivityChildrens {
        public Fragment createFragment() { return new BaseSettingsFragment.OutlookSettingsFragment(); }
    }
}
