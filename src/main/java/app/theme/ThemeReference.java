package app.theme;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.e3_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import app.database.StringUtils;

/**
 * References a built-in or user theme.
 * <p>A theme reference can be encoded as a string.
 * @see #parse To parse an encoded theme reference
 * @see #encode To encode a theme reference
 * @see #ofBuiltIn To create a built-in theme reference
 * @see BuiltInThemes
 * @see #ofUser To create a user theme reference
 */
public final class ThemeReference {

	/**
	 * Theme source: 1 for a built-in theme, 2 for a user theme, 0 for none.
	 */
	public final int type;

	/**
	 * Widget kind.
	 */
	public final WidgetKind kind;

	/**
	 * Theme identifier. It can be:
	 * <ul>
	 * <li>Name for a built-in theme</li>
	 * <li>UUID for a user theme</li>
	 * </ul>
	 */
	public final @NonNull String identifier;

	/**
	 * Known built-in theme names per widget kind.
	 */
	public static final Map<WidgetKind, Set<String>> knownNamesByKind;

	static {
		final var temp = new EnumMap<WidgetKind, Set<String>>(WidgetKind.class);
		temp.put(WidgetKind.HOME_SCREEN, Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
			"light",
			"dark",
			"gray"
		))));
		temp.put(WidgetKind.WEAR, Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
			"dark1",
			"light1",
			"light2"
		))));
		temp.put(WidgetKind.NOTIFICATION, Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
			"dark",
			"light"
		))));
		knownNamesByKind = Collections.unmodifiableMap(temp);
	}

	public ThemeReference(
		final int type,
		final WidgetKind kind,
		final @NonNull String id
	) {
		this.type = type;
		this.kind = kind;
		this.identifier = Objects.requireNonNull(id, "Theme identifier is not provided");
	}

	/**
	 * Parses an encoded theme reference.
	 * @param each encoded theme reference or {@code null}
	 * @return theme reference or {@code null}
	 * @see #encode To encode a theme reference
	 */
	public static ThemeReference parse(final String each) {
		if (each == null) {
			e3_2.o("Theme reference is not provided");
			return null;
		}
		final var refParts = each.split(":", -1);
		if (refParts.length == 2 && "user".equals(refParts[0])) {
			return ofUser(refParts[1]);
		} else if (refParts.length == 3
			&& "builtin".equals(refParts[0]))
		{
			final String widgetType = refParts[1];
			WidgetKind kind = null;
			for (final var knownKind : WidgetKind.values()) {
				if (knownKind.label.equals(widgetType)) {
					kind = knownKind;
					break;
				}
			}
			if (kind == null) {
				e3_2.o(StringUtils.concat(
					"Unknown widget theme kind: ", widgetType
				));
				return null;
			}
			return ofBuiltIn(kind, refParts[2]);
		}
		e3_2.o("Invalid theme reference: " + each);
		return null;
	}

	/**
	 * Creates a built-in theme reference.
	 * @param kind theme kind
	 * @param name theme name
	 * @return built-in theme reference or {@code null} if name doesn't
	 * exist
	 * @see #parse To parse an encoded theme reference
	 * @see BuiltInThemes
	 * @see #ofUser To create a user theme reference
	 */
	public static ThemeReference ofBuiltIn(
		final WidgetKind kind,
		final String name
	) {
		if (name != null && knownNamesByKind.get(kind).contains(name)) {
			return new ThemeReference(1, kind, name);
		}
		e3_2.h(
			"Unknown built-in theme ", kind, ": ", name
		);
		return null;
	}

	/**
	 * Creates a user theme reference.
	 * @param id user theme UUID identifier
	 * @return user theme reference or {@code null} if id is {@code null}
	 * @see #parse To parse an encoded theme reference
	 * @see #ofBuiltIn To create a built-in theme reference
	 */
	public static ThemeReference ofUser(final String id) {
		if (id == null) {
			e3_2.o("Theme UUID is not provided");
			return null;
		}
		final var uuid = UUID.fromString(id.trim());
		return new ThemeReference(
			2,
			null,
			Objects.requireNonNull(uuid, "Theme UUID is not provided").toString()
		);
	}

	/**
	 * Encodes reference into a string.
	 * @return encoded theme reference
	 * @see #parse To parse an encoded theme reference
	 */
	public @NonNull String encode() {
		final String name = this.identifier;
		return this.type == 2
			? new StringBuilder(StringUtils.typeName(this.type)).append(":").append(name).toString()
			: new StringBuilder(StringUtils.typeName(this.type))
			.append(":")
			.append(this.kind.label)
			.append(":")
			.append(name).toString();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof ThemeReference) {
			final ThemeReference each = (ThemeReference) o;
			return this.type == each.type
				&& this.kind == each.kind
				&& this.identifier.equals(each.identifier);
		}
		return false;
	}

	@Override
	public int hashCode() {
		final int type = this.type;
		return Objects.hash(
			type == 0
				? null : (type - 1),
			this.kind,
			this.identifier
		);
	}

	/**
	 * @return encoded theme reference
	 * @see #encode
	 */
	@Override
	public String toString() {
		return encode();
	}
}
