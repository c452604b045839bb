/*
 * Hosts SettingsFragment as the app's main settings screen, with an Up button in the action bar.
 * Activity results are passed to WearableHelper, and every stop asks WidgetUpdater to refresh its
 * data.
 */
package laboratory27.sectograph.SettingsActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import wearable.WearableHelper;

import laboratory27.sectograph.WidgetUpdater;

import app.theme2.ThemeHelper;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only the request code and the intent are forwarded; the result code i2 is not passed on.
        WearableHelper.handleActivityResult(this, i, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        new ThemeHelper(true, this);
        // The theme is applied before the fragment is handed to the fragment manager chain
        // beginTransaction().replace(...).commit(), with android.R.id.content as the container.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (android.R.id.home == menuItem.getItemId()) {
            // Up first dispatches a key-down event for KEYCODE_BACK, then calls popBackStack() on the
            // fragment manager, then finishes the activity. Returning true marks the item as
            // handled.
            dispatchKeyEvent(new KeyEvent(0, 4));
            getSupportFragmentManager().popBackStack();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, whether or not a setting changed.
        WidgetUpdater.getInstance(getBaseContext()).updateData(0L, true);
    }
}
