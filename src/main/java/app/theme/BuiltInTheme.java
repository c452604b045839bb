/*
 * Describes one registered built-in theme and builds its colors on demand. The constructor accepts
 * only a built-in reference (type 1 with a widget kind). It stores the renderer ID the theme
 * expects, the dark flag and a selector. createRenderer switches on the selector's value to pick a
 * default palette or an inline ThemeColors set. It returns that set only when the set's renderer
 * ID equals kindIndex, so each selector must be registered with a matching ID.
 */
package app.theme;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.e3_2;

import java.util.Objects;

import app.palette.DefaultPalettes;

/**
 * Describes one built-in theme of the unified registry.
 */
public final class BuiltInTheme {

	/**
	 * Theme reference.
	 */
	public final @NonNull ThemeReference reference;

	/**
	 * Renderer identifier.
	 */
	public final int kindIndex;

	/**
	 * Whether the theme is dark by default.
	 */
	public final boolean dark;

	/**
	 * Selects the color set created by {@link #createRenderer()}.
	 */
	public final @NonNull e3_2 factory;

	public BuiltInTheme(
		final @NonNull ThemeReference reference,
		final int kindIndex,
		final boolean dark,
		final @NonNull e3_2 factory
	) {
		Objects.requireNonNull(reference, "Built-in theme reference is not provided");
		this.reference = reference;
		// User references (type 2) and references without a kind are rejected here, before
		// kindIndex, dark or factory are assigned.
		if (reference.type != 1
			|| reference.kind == null)
		{
			e3_2.n(reference, "Expected a built-in reference: ");
			throw null;
		}
		this.kindIndex = kindIndex;
		this.dark = dark;
		this.factory = factory;
	}

	/**
	 * Returns the theme renderer, or {@code null} if its renderer ID does not match.
	 */
	public ThemeColors createRenderer() {
		final ThemeColors colors;
		// Selector values 10 to 16 each pick one set. Sets 12, 15 and 16 are written inline with
		// renderer IDs 202, 302 and 400, which match the homeGray, wearLight2 and notificationDark
		// registrations.
		switch (this.factory.a) {
			case 10:
				colors = DefaultPalettes.homeLight();
				break;
			case 11:
				colors = DefaultPalettes.homeDark();
				break;
			case 12:
				colors = new ThemeColors(
					202, "#00C2F7", "#40000000", "#FFffffff", "#D9ffffff", "#20ffffff", "#50ffffff", "#e9e9e9", "#e9e9e9", "#DF013A", "#DF013A",
					"#888888", "#30000000", "#2D2D2D", "#20000000", "#90000000", "#40000000", "#2D2D2D", "#99e9e9e9", "#2D2D2D", "#2D2D2D",
					"#d5d5d5", "#99ffffff", "#e9e9e9", "#40e9e9e9", 0xFF, false, 0xFF, "#e9e9e9", "#37ffffff", "#20000000",
					"#58AFE2", "#222222", "#999999", "#58AFE2", "#FFFFFF", "#CCffffff"
				);
				break;
			case 13:
				colors = DefaultPalettes.wearDark();
				break;
			case 14:
				colors = DefaultPalettes.wearLight();
				break;
			case 15:
				colors = new ThemeColors(
					302, "#00C2F7", "#40000000", "#ffffff", "#D9ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#DF013A", "#DF013A",
					"#888888", "#30000000", "#000000", "#20000000", "#90000000", "#40000000", "#000000", "#000000", "#000000", "#000000",
					"#f1f1f1", 0xFF, "#FFffffff", "#FFffffff", "#FFededed", "#FF58AFE2", "#cc000000", "#FFa9a9a9", "#FF58AFE2", "#FFFFFFFF",
					"#CCffffff", "#000000", "#DF013A", "#00000000"
				);
				break;
			case 16:
				colors = new ThemeColors(
					400, "#0098C1", "#40000000", "#ffffff", "#D9ffffff", "#00000000", "#00000000", "#0d0d0d", "#0d0d0d", "#DF013A", "#DF013A",
					"#888888", "#25ffffff", "#ffffff", "#40ffffff", "#E6ffffff", "#40000000", "#ffffff", "#ffffff", "#ffffff", "#ffffff",
					"#20ffffff", "#00000000", "#00000000", "#00000000", 0xFF, false, 0xFF, "#000000", "#232323", "#444444",
					"#58AFE2", "#e6e6e6", "#90ffffff", "#58AFE2", "#FFFFFF", "#CC171819"
				);
				break;
			default:
				// Light home colors reused under the notification renderer ID
				colors = DefaultPalettes.homeLight();
				colors.rendererId = 400;
				break;
		}
		// Example: notificationLight is registered with selector 17, which takes the default
		// branch. That branch gets ID 400, which matches its kindIndex of 400. A selector paired
		// with any other ID reaches the mismatch path below.
		if (colors.rendererId == this.kindIndex) {
			return colors;
		}
		e3_2.r(this.reference, "Factory returned an invalid renderer ID for ");
		return null;
	}
}
