/*
 * Immutable description of one theme choice; toKey combines its name and id with a target type.
 */
package app.widget.theme;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Information about a widget theme option.
 *
 * <p>Contains the name, title, subtitle, two flags, the widget types the theme
 * applies to, and an id.</p>
 */
public final class ThemeOption {
    public final String name;
    public final String title;
    public final String subtitle;
    public final boolean isBuiltIn;
    public final boolean isDark;
    public final Set<ThemeTarget> types;
    public final long id;

    public ThemeOption(String name, CharSequence title, String subtitle, boolean isBuiltIn, boolean isDark, EnumSet<ThemeTarget> types, long id) {
        this.name = name;
        // title is required; a null title throws NullPointerException.
        this.title = title.toString();
        this.subtitle = (subtitle == null) ? null : subtitle.toString();
        this.isBuiltIn = isBuiltIn;
        this.isDark = isDark;
        // Copies into a fresh EnumSet behind an unmodifiable view, so later changes to the
        // caller's set never show here; null types throws.
        EnumSet<ThemeTarget> newTypes = EnumSet.noneOf(ThemeTarget.class);
        newTypes.addAll(types);
        this.types = Collections.unmodifiableSet(newTypes);
        this.id = id;
    }

    /** Builds a key from the name, the id and the given target. */
    public String toKey(ThemeTarget type) {
        // For example, name "dark", id 7 and WEAR give "dark:7:WEAR".
        return name + ':' + id + ':' + type.name();
    }
}
