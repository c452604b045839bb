/*
 * Pairs a theme option with its position, key and display text for one list entry.
 */
package app.widget.theme;

/**
 * One entry of the theme list.
 */
public final class ThemeEntry
{
	public final int index;
	public final String key;
	public final ThemeOption value;
	public final CharSequence text;

	public ThemeEntry(int index, String key, ThemeOption value, CharSequence text)
	{
		this.index = index;
		this.key = key;
		this.value = value;
		this.text = text;
	}
}
