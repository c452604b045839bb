/*
 * Bundles a theme list's source, item and extra lists, label and three flags into one snapshot.
 */
package app.widget.theme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable theme list data; the lists are copied on construction.
 */
public final class ThemeData
{
	public final ThemeTarget source;
	public final List items;
	public final List extras;
	public final boolean enabled;
	public final String label;
	public final boolean visible;
	public final boolean locked;

	public ThemeData(ThemeTarget source, List items, List extras, boolean enabled, String label, boolean visible, boolean locked)
	{
		this.source = source;
		// Copying keeps later edits to the caller's lists out of this object; a null list throws
		// NullPointerException here.
		this.items = Collections.unmodifiableList(new ArrayList<>(items));
		this.extras = Collections.unmodifiableList(new ArrayList<>(extras));
		this.enabled = enabled;
		this.label = (label == null ? null : label.toString());
		this.visible = visible;
		this.locked = locked;
	}
}
