/*
 * Applies the clicked card's background to the configuration screen's draft, but only when the
 * activity's canEdit allows editing. The new draft keeps the current blur flag and offset, so the
 * background is the only change, and it is installed through restoreDraft.
 */
package listeners;

import android.view.View;

import app.widget.draft.Draft;
import app.widget.draft.WidgetBackground;
import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

/** A background card of the widget configuration (kind 4): picks that background for the draft. */
public final class BackgroundClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeWidgetConfigActivity activity;
    public final WidgetBackground background;

    public BackgroundClickListener(int kind, HomeWidgetConfigActivity activity, WidgetBackground background) {
        this.kind = kind;
        this.activity = activity;
        this.background = background;
    }

    @Override
    public final void onClick(View view) {
        // When canEdit is false, the click is dropped without any feedback.
        if (activity.canEdit()) {
            Draft current = activity.draft;
            activity.restoreDraft(current.withBackground(background, current.blurred, current.offset));
        }
    }
}
