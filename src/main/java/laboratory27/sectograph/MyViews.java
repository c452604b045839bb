/*
 * Declares an empty AppCompatActivity subclass with no behaviour of its own.
 */
package laboratory27.sectograph;

import androidx.appcompat.app.AppCompatActivity;

public class MyViews extends AppCompatActivity {
}
