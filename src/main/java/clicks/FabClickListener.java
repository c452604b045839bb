package clicks;

import android.view.View;

import androidx.appcompat.widget.e0_2;

import app.watchface.WidgetPrefs;
import laboratory27.sectograph.MainActivity;
import util.Span;

/** The main screen's add button (kind 1): in demo mode it leaves the demo, else it opens the editor on a new event
 *  starting at the dial's time. */
public final class FabClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;
    public final View block;

    public FabClickListener(int kind, MainActivity activity, View block) {
        this.kind = kind;
        this.activity = activity;
        this.block = block;
    }

    @Override
    public final void onClick(View view) {
        MainActivity a = activity;
        if (a.isPro) {
            WidgetPrefs.isDemoMode(a.context, false);
            a.recreate();
            return;
        }
        // whole seconds, as the editor's times keep them, so an untouched new event is not taken as changed
        long start = (System.currentTimeMillis() + MainActivity.timeOffsetMillis) / 1000L * 1000L;
        a.launchEditor(new e0_2(a, new Span(start, start + WidgetPrefs.defaultDuration(a.context))).c());
    }
}
