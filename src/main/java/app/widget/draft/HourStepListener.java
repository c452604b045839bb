/*
 * Click handler that sets the draft's hour step to hourCount. When the activity allows editing, it
 * copies the current draft into a builder, sets capacity, marks HOUR as changed and passes the
 * rebuilt draft to restoreDraft.
 */
package app.widget.draft;

import android.view.View;

import java.util.EnumSet;

import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

public final class HourStepListener implements View.OnClickListener {
    public final HomeWidgetConfigActivity activity;

    public final int hourCount;

    public HourStepListener(HomeWidgetConfigActivity o, int i) {
        super();
        this.activity = o;
        this.hourCount = i;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.canEdit()) {
            DraftBuilder builder = new DraftBuilder(this.activity.draft);
            builder.capacity = this.hourCount;
            ((EnumSet) builder.values).add(DraftField.HOUR);
            activity.restoreDraft(new Draft(builder));
        }
    }
}
