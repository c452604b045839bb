/*
 * Binds one theme row and renders its preview thumbnail. A preview requested before layout waits
 * in pendingItem and pendingKey; renderPendingPreview later sizes it from the laid-out preview
 * view and hands it to renderPreview. That method asks the adapter's callbacks for a square image
 * and keeps the returned handle in loader.
 */
package app.widget.theme;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import app.widget.support.MultiTaskHandler;

import prox.lab.calclock.R;

/**
 * Row holder for a theme: shows its preview, title, description and state views.
 */
public final class ThemeViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
{
	public static final int VIEW_TYPE_ROW = 0;

	public CancelHandle loader;
	public String pendingKey;
	public ThemeOption pendingItem;
	/**
	 * Key plus pixel size, as in "ocean:84", naming the image last requested.
	 */
	public String cacheKey;

	public final ThemeListAdapter adapter;
	public final TextView activeLabel;
	public final TextView description;
	public final MaterialCardView card;
	public final ImageButton moreButton;
	public final ImageView preview;
	public final ImageView selectedIcon;
	public final TextView title;
	public final boolean selectable;
	public final androidx.activity.m_2 refresher = new androidx.activity.m_2(25, this);

	public ThemeViewHolder(final ThemeListAdapter adapter, final View itemView, final boolean selectable)
	{
		super(itemView);
		this.adapter = adapter;
		this.selectable = selectable;

		card = itemView.findViewById(R.id.widget_theme_row_card);
		preview = itemView.findViewById(R.id.widget_theme_row_preview);
		preview.setBackground(new ThumbnailBackgroundDrawable(adapter.context.getResources()));
		title = itemView.findViewById(R.id.widget_theme_row_title);
		description = itemView.findViewById(R.id.widget_theme_row_description);
		activeLabel = itemView.findViewById(R.id.widget_theme_row_active);
		selectedIcon = itemView.findViewById(R.id.widget_theme_row_selected);
		moreButton = itemView.findViewById(R.id.widget_theme_row_more);
	}

	/** Renders a pending preview at the preview view's inner size, or 96dp if it has none yet. */
	public final void renderPendingPreview()
	{
		final ThemeOption pendingItem = this.pendingItem;
		final String pendingKey = this.pendingKey;
		if (pendingItem == null || pendingKey == null) {
			return;
		}

		// Cleared before rendering, so a second call without a new request does nothing.
		this.pendingItem = null;
		this.pendingKey = null;
		final View preview = this.preview;
		final int availableWidth = preview.getWidth() - preview.getPaddingStart() - preview.getPaddingEnd();
		final int availableHeight = preview.getHeight() - preview.getPaddingTop() - preview.getPaddingBottom();
		// The smaller inner side wins: a 120 by 100 px view with 8 px padding on each side gives
		// 104 and 84, so 84. Zero or less, as before layout, falls back to 96dp.
		final int width = Math.min(availableWidth, availableHeight);
		final int size = width > 0 ? width : adapter.dpToPx(96);
		renderPreview(pendingItem, pendingKey, size);
	}

	public final void renderPreview(ThemeOption item, String key, int sizePx)
	{
		cacheKey = key + ":" + sizePx;
		final ThemeListAdapter adapter = this.adapter;
		// Width and height are both sizePx, so the preview is square; the handler gets the same
		// cacheKey. Each call replaces loader.
		loader = adapter.callbacks.create(item, adapter.target, sizePx, sizePx, new MultiTaskHandler(9, this, cacheKey));
	}

}
