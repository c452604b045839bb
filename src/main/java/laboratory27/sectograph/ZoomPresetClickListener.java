/*
 * Handles the zoom preset buttons: each sets the dial's hour mode from the button's index, redraws
 * the activity and hides the preset row. Index 0 to 4 give 1, 2, 4, 6 and 12 hours.
 */
package laboratory27.sectograph;

import android.view.View;
import android.widget.HorizontalScrollView;

import app.watchface.WidgetPrefs;

public final class ZoomPresetClickListener implements View.OnClickListener {
    /**
     * The button index; it is mapped to hours only in onClick.
     */
    public final int zoomIndex;
    public final MainActivity activity;
    public final HorizontalScrollView scrollView;

    public ZoomPresetClickListener(MainActivity activity, HorizontalScrollView scrollView, int i) {
        this.zoomIndex = i;
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View view) {
        int zoom = zoomIndex;
        HorizontalScrollView scroll = scrollView;
        MainActivity a = activity;
        switch (zoom) {
            // Any index outside 0 to 4, negative or large, falls here and gives 24 hours.
            default:
                boolean z = MainActivity.isResumed;
                WidgetPrefs.hourMode(a.context, 24);
                // The redraw must follow the preference write so that it reads the new hour mode.
                a.refreshAll();
                // Hidden rather than removed, so the row keeps its place in the layout.
                scroll.setVisibility(View.INVISIBLE);
                return;
            case 4:
                boolean z2 = MainActivity.isResumed;
                WidgetPrefs.hourMode(a.context, 12);
                a.refreshAll();
                scroll.setVisibility(View.INVISIBLE);
                return;
            case 3:
                boolean z3 = MainActivity.isResumed;
                WidgetPrefs.hourMode(a.context, 6);
                a.refreshAll();
                scroll.setVisibility(View.INVISIBLE);
                return;
            case 2:
                boolean z4 = MainActivity.isResumed;
                WidgetPrefs.hourMode(a.context, 4);
                a.refreshAll();
                scroll.setVisibility(View.INVISIBLE);
                return;
            case 1:
                boolean z5 = MainActivity.isResumed;
                WidgetPrefs.hourMode(a.context, 2);
                a.refreshAll();
                scroll.setVisibility(View.INVISIBLE);
                return;
            case 0:
                boolean z6 = MainActivity.isResumed;
                WidgetPrefs.hourMode(a.context, 1);
                a.refreshAll();
                scroll.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
