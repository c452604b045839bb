/*
 * Lets only the newest theme resolution for a widget publish its result. A caller takes a number
 * from nextGeneration, resolves the themes, then hands that number to publish or reportFailure; a
 * number that is no longer the latest is ignored. The generation counter is read and written only
 * inside synchronized methods, so the check and the writes of publish and reportFailure happen as
 * one step under the instance lock.
 */
package app.widget.draft;

import app.eventeditor.CalendarSettings;
import app.theme.BuiltInThemes;
import app.widget.theme.ThemeDefinition;

/** One home widget's render state: the generation being resolved and the last theme published for it. */
public final class WidgetInstance {
    public final Object pinScheduler;
    public final Object preferencesHolder;
    /**
     * Starts at 0, so the first nextGeneration returns 1.
     */
    private long generation;
    public CalendarSettings settings;
    public ThemeDefinition selectedTheme;
    public ThemeDefinition activeTheme;
    public WidgetAppearance background;
    public int status;
    public boolean failed;

    public WidgetInstance(Object pinScheduler, Object preferencesHolder) {
        this.pinScheduler = pinScheduler;
        this.preferencesHolder = preferencesHolder;
    }

    /**
     * Builds a new stored-reference definition for the built-in home default at revision 0 on each
     * call.
     */
    public static ThemeDefinition defaultTheme() {
        return ThemeDefinition.create(BuiltInThemes.homeDefault, 0L, BuiltInThemes.createSettings(BuiltInThemes.homeDefault));
    }

    public synchronized long nextGeneration() {
        return ++generation;
    }

    public synchronized boolean isCurrent(long generation) {
        return this.generation == generation;
    }

    /** Keeps the resolved themes of a current generation; status 1 resolved, 2 missing, 3 changed or invalid. */
    public synchronized boolean publish(long generation, CalendarSettings settings, ThemeDefinition selected,
            ThemeDefinition active, WidgetAppearance background, int status) {
        // A later nextGeneration makes this call stale: it returns false and the earlier published
        // state stays.
        if (this.generation != generation) return false;
        this.settings = settings;
        this.selectedTheme = selected;
        // A null active theme falls back to the default, so activeTheme is non-null after any
        // publish.
        this.activeTheme = active != null ? active : defaultTheme();
        this.background = background;
        this.status = status;
        this.failed = false;
        return true;
    }

    /**
     * Sets only settings, activeTheme and failed; selectedTheme, background and status keep their
     * last published values.
     */
    public synchronized void reportFailure(long generation, CalendarSettings settings) {
        if (this.generation != generation) return;
        this.settings = settings;
        this.activeTheme = defaultTheme();
        this.failed = true;
    }
}
