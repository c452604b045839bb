/*
 * Holds the Pro call-to-action row and gives it an accessibility description.
 */
package app.widget.theme;

import android.view.View;

import prox.lab.calclock.R;

/**
 * Row holder for the Pro call-to-action.
 */

public final class ThemeProCtaHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
{
	public static final int VIEW_TYPE_CTA = 0;

	public ThemeProCtaHolder(final ThemeListAdapter adapter, final View itemView)
	{
		super(itemView);
		this.adapter = adapter;

		// Read through the adapter's context, which must already be set.
		itemView.setContentDescription(adapter.context.getString(R.string.widget_theme_pro_cta));
	}

	public final ThemeListAdapter adapter;
}
