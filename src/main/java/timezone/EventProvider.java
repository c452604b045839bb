package timezone;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.ListView;

import app.calendar.events.TimezoneUtil;

/** The agenda list; its time follows the device's time zone (TaskRunnable kind 20 switches it). */
public class EventProvider extends ListView {
    public final Time timezoneListener = new Time(TimezoneUtil.currentZoneId());

    public EventProvider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
