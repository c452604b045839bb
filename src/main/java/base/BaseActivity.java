package base;

import androidx.appcompat.app.AppCompatActivity;

/** The app's activities' common base: an AppCompatActivity. */
public class BaseActivity extends AppCompatActivity {
}
