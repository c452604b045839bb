package app.theme;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds all {@link ThemeSource} values as an unmodifiable list.
 */
public abstract class ThemeKinds {

	public static final List<ThemeSource> allKinds = Collections.unmodifiableList(Arrays.asList(
		ThemeSource.values()
	));

}
