/*
 * Supplies the widget list's rows from a copy of the shared event list, taken again on each data
 * change. Each row is the event's title in the widget style's text color, with a fill-in intent
 * that holds its position.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;

import helpers.ContextHelper;
import laboratory27.commons.SEvent;
import prox.lab.calclock.R;

/** Rows of the home widget's event list: the events under the tapped point, see WidgetDataRefresher.eventsList. */
public final class ListViewFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Set from outside; getViewAt needs it for the package name and the widget style, so it must
     * be assigned before the first row is built.
     */
    public Context context;
    public ArrayList items = new ArrayList();

    @Override
    public void onCreate() {
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        // Because this is a copy, later changes to the shared list show only after the next data
        // change notice.
        items = new ArrayList(WidgetDataRefresher.eventsList);
    }

    @Override
    public void onDestroy() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.item_main_widgeteventlist);
        SEvent event = (SEvent) items.get(position);
        row.setTextViewText(R.id.tvItemText, event.title);
        // The color string is parsed again for every row; a string that cannot be parsed throws.
        row.setTextColor(R.id.tvItemText, Color.parseColor(ContextHelper.getWidgetStyle(context, 200).textColor));
        Intent fill = new Intent();
        // The position is merged into the list's click template, so a tap reports which row was
        // tapped.
        fill.putExtra("widget_listview_item_position", position);
        row.setOnClickFillInIntent(R.id.tvItemText, fill);
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and are not stable, so the host cannot match old rows to new ones
        // after a change.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
