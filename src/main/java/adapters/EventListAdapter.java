/*
 * Supplies the rows of a list of event titles: each row is a reused or freshly inflated TextView,
 * given the title at its position and the shared text colour.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Titles of the events under a tap on the dial, one text row each (layoutId's root is a TextView). */
public final class EventListAdapter extends BaseAdapter {

    public int layoutId;
    public int textColor;
    public LayoutInflater inflater;
    public ArrayList<String> titles = new ArrayList<>();

    @Override
    public final int getCount() { return titles.size(); }

    @Override
    public final Object getItem(int position) { return titles.get(position); }

    @Override
    public final long getItemId(int position) { return position; }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as is; otherwise the layout is inflated without attaching.
        // inflater and layoutId must be set before the first row is drawn, and the cast fails if
        // the layout's root is not a TextView.
        TextView text = (TextView) (view != null ? view : inflater.inflate(layoutId, parent, false));
        text.setText(titles.get(position));
        text.setTextColor(textColor);
        return text;
    }
}
