/*
 * Splits a duration in minutes into day, hour and minute NumberPickers, each with a minimum of 0,
 * and keeps the listener that is to receive the total.
 */
package app.picker;

import android.content.Context;
import android.widget.NumberPicker;

/** The days/hours/minutes pickers of a duration dialog; the total in minutes goes to valueListener. */
public final class TimePickerState {
    public final NumberPicker dayPicker;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker.OnValueChangeListener valueListener;

    public TimePickerState(Context context, int totalMinutes, NumberPicker.OnValueChangeListener valueListener) {
        this.valueListener = valueListener;
        // For 1505 minutes: 1505 / 1440 gives 1 day, the remaining 65 / 60 gives 1 hour, and 1505
        // % 60 gives 25 minutes.
        dayPicker = picker(context, 27, totalMinutes / 1440);
        hourPicker = picker(context, 23, totalMinutes % 1440 / 60);
        minutePicker = picker(context, 59, totalMinutes % 60);
    }

    private static NumberPicker picker(Context context, int max, int value) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(0);
        p.setMaxValue(max);
        p.setValue(value);
        return p;
    }
}
