/*
 * Builds a calendar-event editing screen. onCreate calls Utils.setTheme before setContentView,
 * binds each field to its view, and then calls switchAction. switchAction sets the all-day switch
 * to off and attaches a listener. Each later toggle goes through allDayMode, which hides or shows
 * only the start and end time views; the date views are left alone.
 */
package laboratory27.sectograph.CalendarEditor;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import laboratory27.sectograph.R;
import laboratory27.sectograph.ThemeClass;
import laboratory27.sectograph.Utils;

public class EventEditorMain extends AppCompatActivity {

    Switch event_all_day;
    EditText event_title, event_location, event_description;
    TextView event_start_date, event_start_time, event_end_date, event_end_time, event_reminder_1, event_reminder_2, event_reminder_3, event_repetition;

    /**
     * INVISIBLE rather than GONE keeps the time views' space in the layout, so neighbouring views
     * don't shift when the mode is toggled.
     */
    void allDayMode (boolean bool) {
        if (bool) {
            event_start_time.setVisibility(View.INVISIBLE);
            event_end_time.setVisibility(View.INVISIBLE);
        } else {
            event_start_time.setVisibility(View.VISIBLE);
            event_end_time.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setTheme(this);
        ThemeClass themeClass = new ThemeClass(this);

        setContentView(R.layout.activity_event);

        event_title = findViewById(R.id.event_title);
        event_location = findViewById(R.id.event_location);
        event_description = findViewById(R.id.event_description);

        event_all_day = findViewById(R.id.event_all_day);

        event_start_date = findViewById(R.id.event_start_date);
        event_start_time = findViewById(R.id.event_start_time);

        event_end_date = findViewById(R.id.event_end_date);
        event_end_time = findViewById(R.id.event_end_time);

        event_reminder_1 = findViewById(R.id.event_reminder_1);
        event_reminder_2 = findViewById(R.id.event_reminder_2);
        event_reminder_3 = findViewById(R.id.event_reminder_3);
        event_repetition = findViewById(R.id.event_repetition);

        // This must run after the findViewById calls, because switchAction and allDayMode use the
        // bound views.
        switchAction();

    }


    void switchAction () {
        // setChecked(false) runs before the listener is attached, so it doesn't call allDayMode.
        // The time views keep their layout visibility until the first toggle.
        event_all_day.setChecked(false);
        event_all_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                allDayMode(b);
            }
        });
    }

}
