/*
 * Holds a heading row whose whole item view is the title text.
 */
package app.widget.theme;

import android.view.View;
import android.widget.TextView;

/**
 * Row holder for a section heading.
 */
public final class HeaderHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
{
	public static final int VIEW_TYPE_HEADER = 0;

	public final TextView titleView;

	public HeaderHolder(final View itemView)
	{
		super(itemView);
		// The item view must itself be a TextView, or this cast throws ClassCastException.
		titleView = (TextView) itemView;
	}

}
