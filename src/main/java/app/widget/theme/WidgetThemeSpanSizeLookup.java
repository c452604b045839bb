/*
 * Grid span lookup that createLayoutManager installs for the two grid modes. It reads the sheet's
 * current adapter on every call.
 */
package app.widget.theme;

import androidx.recyclerview.widget.GridLayoutManager;

public final class WidgetThemeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final WidgetThemeSheetFragment owner;
    public final int spanCount;

    public WidgetThemeSpanSizeLookup(WidgetThemeSheetFragment fragment, int i) {
        this.owner = fragment;
        this.spanCount = i;
    }

    // Theme items take a single span; every other row spans the whole grid.
    @Override
    public final int getSpanSize(int i) {
        ThemeListAdapter listAdapter = this.owner.adapter;
        // Example with three spans: an entry whose index is 2 takes 1 span, and any other entry or
        // an out-of-range position takes 3. With no adapter, every position takes 1.
        return (listAdapter == null || (i >= 0 && i < listAdapter.items.size() && ((ThemeEntry) listAdapter.items.get(i)).index == 2)) ? 1 : this.spanCount;
    }
}
