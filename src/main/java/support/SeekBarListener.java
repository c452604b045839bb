package support;

import android.widget.SeekBar;

import app.scheduling.DispatchTask;
import app.theme.HourNumbersOption;
import laboratory27.sectograph.calvitec.CalviTec;

/** The designer's transparency bar: follows the thumb, and puts the value into the theme when the thumb is let go. */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final CalviTec widget;

    public SeekBarListener(int kind, CalviTec widget) {
        this.kind = kind;
        this.widget = widget;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!widget.ignoreSettingChanges) widget.transparency = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (!widget.ignoreSettingChanges) {
            widget.ensureEditableThenRun(new DispatchTask(widget, HourNumbersOption.ALL_TRANSPARENT, widget.transparency, 3));
        }
    }
}
