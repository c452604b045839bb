/*
 * Supplies rows for a widget event list: each row inflates a layout, shows one string from items
 * in the configured text colour and paints the parent list in the background colour. items,
 * inflater and both colours are public and must be set before the list asks for rows, since
 * getCount reads items directly.
 */
package app.widget2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import prox.lab.calclock.R;

public final class WidgetEventListAdapter extends BaseAdapter {
    public ArrayList items;
    public int textColor;
    public int backgroundColor;
    public LayoutInflater inflater;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String value = "";
        try {
            // A failed cast or an out-of-range position leaves value empty instead of throwing, so
            // a bad item shows as a blank row.
            value = (String) items.get(position);
        } catch (Exception ignored) { }
        if (value == null || value.isEmpty()) {
            value = "";
        }

        View result = inflater.inflate(R.layout.item_main_widgeteventlist, (ViewGroup) null);
        TextView textView = (TextView) result.findViewById(R.id.tvItemText);
        try {
            textView.setTextColor(textColor);
            // The background is set on the parent list each time a row is built; failures from
            // either colour call are ignored.
            parent.setBackgroundColor(backgroundColor);
        } catch (Exception ignored) { }
        // Checked again because the try above swallows the NullPointerException when the layout
        // has no such text view.
        if (textView != null) {
            textView.setText(value);
        }
        return result;
    }

}
