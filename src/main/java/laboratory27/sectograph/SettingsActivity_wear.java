/*
 * Shows the wear settings fragment as the activity's entire content. Tapping the up arrow closes
 * the screen, and each time the activity stops it asks DataRefresher to update its data.
 */
package laboratory27.sectograph;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

public class SettingsActivity_wear extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment_wear()).commit();

        try {
            // getSupportActionBar returns null when the theme has no action bar, so the call sits
            // in a try that ignores the failure.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ex) {
        }
        try {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment_wear()).commit();
        } catch (Exception ex) {
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        int id = item.getItemId();

        if (android.R.id.home == id) {
            // The up arrow sends a back key press, pops the fragment back stack, and then
            // finishes, so the activity closes in every case.
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            getFragmentManager().popBackStack();
            finish();
        } else {

            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onStop() {
        super.onStop();

        // This also runs after the up arrow's finish, since that finish stops the activity.
        DataRefresher.getObject(getBaseContext()).UpdateData(0, true);

    }
}
