package app.theme;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds all {@link HourNumbersOption} values as an unmodifiable list.
 */
public abstract class ThemeKinds {

	public static final List<HourNumbersOption> allKinds = Collections.unmodifiableList(Arrays.asList(
		HourNumbersOption.values()
	));

}
