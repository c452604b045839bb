/*
 * Immutable value pairing a color index with whether that color is selected.
 */
package app.palette;

public final class ColorSelection {

	public final boolean selected;
	public final int colorIndex;

	public ColorSelection(int colorIndex, boolean selected) {
		this.colorIndex = colorIndex;
		this.selected = selected;
	}
}
