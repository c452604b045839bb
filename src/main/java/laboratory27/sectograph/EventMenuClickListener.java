/*
 * Carries one list row's event values, captured when EventListAdapter binds that row. On click it
 * hands them, along with the adapter, the anchor layout and the clicked view, to
 * EventListAdapter.onEventMenuClicked.
 */
package laboratory27.sectograph;

import android.view.View;
import android.widget.LinearLayout;

public final class EventMenuClickListener implements View.OnClickListener {
    public final EventListAdapter adapter;
    public final LinearLayout menuLayout;
    public final String source;
    public final long startTime;
    public final long endTime;
    public final String status;
    public final Integer eventId;
    public final Boolean flag;

    public EventMenuClickListener(
        final EventListAdapter adapter,
        final LinearLayout menuLayout,
        final String source,
        final long startTime,
        final long endTime,
        final String status,
        final Integer eventId,
        final Boolean flag) {
        this.adapter = adapter;
        this.menuLayout = menuLayout;
        this.source = source;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.eventId = eventId;
        this.flag = flag;
    }

    @Override
    public final void onClick(View v) {
        // The fields are final, so the menu always receives the values from bind time. The adapter
        // passes them to its shared popup, which is shown anchored at menuLayout.
        EventListAdapter.onEventMenuClicked(
            this.adapter,
            this.menuLayout,
            this.source,
            this.startTime,
            this.endTime,
            this.status,
            this.eventId,
            this.flag,
            v);
    }
}
