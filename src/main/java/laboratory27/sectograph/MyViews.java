package laboratory27.sectograph;

import android.support.v7.app.AppCompatActivity;

/**
 * This activity has no members of its own and only inherits AppCompatActivity.
 */
public class MyViews extends AppCompatActivity {
}
