/*
 * Builds the fixed registry of built-in themes once, in the static initializer, and answers
 * lookups against it. Each reference constant is registered with its expected renderer ID, dark
 * flag and color selector. BY_REFERENCE keeps registration order, BY_KIND groups the same themes
 * per widget kind, and KIND_DEFAULTS lists two references per kind. The constants are declared
 * above the static block, so they are already set when it runs. createSettings combines default
 * palettes with a theme's own renderer, and getCounterpart folds homeGray and wearLight2 onto
 * their base themes.
 */
package app.theme;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.e3_2;
import androidx.appcompat.widget.m_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.palette.CollectionUtil;
import app.palette.DefaultPalettes;

public abstract class BuiltInThemes {

	/**
	 * Each name must appear in ThemeReference.knownNamesByKind for its kind. Otherwise ofBuiltIn
	 * returns null, and registering that null fails in the BuiltInTheme constructor.
	 */
	public static final @NonNull ThemeReference homeLight =
		ThemeReference.ofBuiltIn(WidgetKind.HOME_SCREEN, "light");

	public static final @NonNull ThemeReference wearDark1 =
		ThemeReference.ofBuiltIn(WidgetKind.WEAR, "dark1");
	public static final @NonNull ThemeReference wearLight1 =
		ThemeReference.ofBuiltIn(WidgetKind.WEAR, "light1");
	public static final @NonNull ThemeReference wearLight2 =
		ThemeReference.ofBuiltIn(WidgetKind.WEAR, "light2");

	public static final @NonNull ThemeReference homeDark =
		ThemeReference.ofBuiltIn(WidgetKind.HOME_SCREEN, "dark");
	public static final @NonNull ThemeReference homeGray =
		ThemeReference.ofBuiltIn(WidgetKind.HOME_SCREEN, "gray");
	public static final @NonNull ThemeReference notificationDark =
		ThemeReference.ofBuiltIn(WidgetKind.NOTIFICATION, "dark");
	public static final @NonNull ThemeReference notificationLight =
		ThemeReference.ofBuiltIn(WidgetKind.NOTIFICATION, "light");
	/** The theme of a target that has none chosen. */
	public static final @NonNull ThemeReference homeDefault = homeLight, wearDefault = wearDark1, notificationDefault = notificationDark;

	public static final @NonNull Map<ThemeReference, BuiltInTheme> BY_REFERENCE;
	public static final @NonNull Map<WidgetKind, List<BuiltInTheme>> BY_KIND;
	public static final @NonNull Map<WidgetKind, List<ThemeReference>> KIND_DEFAULTS;

	static {
		final LinkedHashMap<ThemeReference, BuiltInTheme> registry = new LinkedHashMap<>();
		final EnumMap<WidgetKind, List<BuiltInTheme>> kindLists = new EnumMap<>(WidgetKind.class);
		// Every kind gets a list up front. This lets register append without a null check, and a
		// kind with no themes still maps to an empty list.
		for (final var kind : WidgetKind.values()) {
			kindLists.put(kind, new ArrayList<>());
		}

		register(registry, kindLists,
			homeLight,
			200,
			false, new e3_2(10));

		register(registry, kindLists,
			homeDark,
			201,
			true, new e3_2(11));

		register(registry, kindLists,
			homeGray,
			202,
			false, new e3_2(12));

		register(registry, kindLists,
			wearDark1,
			303,
			true, new e3_2(13));

		register(registry, kindLists,
			wearLight1,
			301,
			false, new e3_2(14));

		register(registry, kindLists,
			wearLight2,
			302,
			false, new e3_2(15));

		// Both notification themes share renderer ID 400. kindIndex need not be unique; it only
		// has to match what the selector builds.
		register(registry, kindLists,
			notificationDark,
			400,
			true, new e3_2(16));
		register(registry, kindLists,
			notificationLight,
			400,
			false, new e3_2(17));

		BY_REFERENCE = Collections.unmodifiableMap(registry);
		// Lists are wrapped only after all registrations, because register must still append to
		// the mutable ones.
		for (final var kind : WidgetKind.values()) {
			kindLists.put(kind, Collections.unmodifiableList(kindLists.get(kind)));
		}
		BY_KIND = Collections.unmodifiableMap(kindLists);

		final var kindDefaults = new EnumMap<WidgetKind, List<ThemeReference>>(WidgetKind.class);
		// homeGray and wearLight2 are left out of the defaults. They are the two references that
		// getCounterpart maps to homeLight and wearLight1.
		kindDefaults.put(WidgetKind.HOME_SCREEN, Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
			homeLight, homeDark
		))));
		kindDefaults.put(WidgetKind.WEAR, Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
			wearDark1, wearLight1
		))));
		kindDefaults.put(WidgetKind.NOTIFICATION, Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
			notificationDark, notificationLight
		))));
		KIND_DEFAULTS = Collections.unmodifiableMap(kindDefaults);
	}

	/**
	 * Returns {@code true} if reference points to a built-in theme.
	 * @param reference reference to check
	 */
	public static boolean isBuiltIn(final ThemeReference reference) {
		// The lookup relies on ThemeReference equality by type, kind and identifier, so a parsed
		// reference matches the constant. A null reference gives false.
		return reference != null && BY_REFERENCE.containsKey(reference);
	}

	public static boolean isAvailable(final ThemeReference reference) {
		return isBuiltIn(reference);
	}

	public static ThemeReference resolve(final @NonNull ThemeReference reference) {
		return getCounterpart(reference);
	}

	public static SeedColor seedColorOf(final @NonNull ThemeReference reference) {
		return createSettings(reference);
	}

	/**
	 * Creates settings for a built-in theme.
	 * @param reference theme reference
	 */
	public static SeedColor createSettings(final @NonNull ThemeReference reference) {
		// The reference must be registered, because builtIn is dereferenced right away. Example:
		// homeDark is dark, so the base is the dark home palette. The three options copied below
		// come from the dark wear palette and override the home values.
		final var builtIn = getBuiltIn(reference);
		final boolean dark = builtIn.dark;
		final var defaultColors = dark ? DefaultPalettes.homeDark() : DefaultPalettes.homeLight();
		final SeedColor seed = CollectionUtil.fromColors(dark ? DefaultPalettes.wearDark() : DefaultPalettes.wearLight());
		final m_2 colors = CollectionUtil.fromColors(defaultColors).toBuilder();
		colors.t(HourNumbersOption.CENTER_BG2_COLOR, seed.get(HourNumbersOption.CENTER_BG2_COLOR));
		colors.t(HourNumbersOption.CHARGE_RING_COLOR, seed.get(HourNumbersOption.CHARGE_RING_COLOR));
		colors.t(HourNumbersOption.DISCHARGE_RING_COLOR, seed.get(HourNumbersOption.DISCHARGE_RING_COLOR));
		// The renderer from createRenderer is passed on as is, including null when its ID does not
		// match.
		return CollectionUtil.create(colors.l(),
			builtIn.createRenderer(), builtIn.reference.kind
		);
	}

	/**
	 * Returns the substitute built-in theme: the gray home theme maps to the light one
	 * and the second light wear theme to the first; any other reference is returned as is.
	 * @param builtInReference built-in theme reference
	 * @throws NullPointerException builtInReference is {@code null}
	 */
	public static ThemeReference getCounterpart(final @NonNull ThemeReference builtInReference) {
		Objects.requireNonNull(builtInReference, "Theme reference is not provided");
		if (homeGray.equals(builtInReference)) {
			return homeLight;
		}
		if (wearLight2.equals(builtInReference)) {
			return wearLight1;
		}
		return builtInReference;
	}

	public static void register(
		final @NonNull LinkedHashMap<ThemeReference, BuiltInTheme> registry,
		final @NonNull EnumMap<WidgetKind, List<BuiltInTheme>> kindLists,
		final @NonNull ThemeReference reference,
		final int kindIndex,
		final boolean dark,
		final @NonNull e3_2 factory
	) {
		final var builtIn = new BuiltInTheme(reference, kindIndex, dark, factory);
		// For a repeated reference, put returns the earlier value. By then the map already holds
		// the new theme, while the kind list keeps the earlier one, and the call below is made.
		if (registry.put(reference, builtIn) == null) {
			kindLists.get(reference.kind).add(builtIn);
			return;
		}
		e3_2.p(reference, "Duplicate built-in reference: ");
	}

	/**
	 * Returns built-in theme for reference.
	 * @throws NullPointerException reference is {@code null}
	 */
	public static BuiltInTheme getBuiltIn(final @NonNull ThemeReference reference) {
		Objects.requireNonNull(reference, "Theme reference is not provided");
		// A user reference, or any reference not registered in the static block, is absent from
		// the map and takes the path below.
		final var theme = BY_REFERENCE.get(reference);
		if (theme != null) {
			return theme;
		}
		e3_2.n(reference, "Reference does not point to a built-in theme: ");
		return null;
	}

}
