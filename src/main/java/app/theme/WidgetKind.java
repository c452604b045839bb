package app.theme;

/**
 * Defines identifiers for the supported widget types.
 */
public enum WidgetKind {

	HOME_SCREEN("home"),
	WEAR("wear"),
	NOTIFICATION("notification");

	/**
	 * Label used in encoded theme references.
	 */
	public final String label;

	WidgetKind(final String label) {
		this.label = label;
	}

}
