package widgettheme;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** The actions open in the designer's current mode: the full editor, or choosing a home widget theme for the widget settings. */
public final class AllowedActions {
    public static final Set<ThemeAction> EDITOR_DEFAULT = Collections.unmodifiableSet(EnumSet.complementOf(EnumSet.of(ThemeAction.RETURN_SELECTION)));
    public static final Set<ThemeAction> HOME_SELECTION = Collections.unmodifiableSet(EnumSet.of(ThemeAction.CREATE, ThemeAction.SAVE,
            ThemeAction.RENAME, ThemeAction.DELETE, ThemeAction.PREVIEW, ThemeAction.OPEN_PRO, ThemeAction.RETURN_SELECTION,
            ThemeAction.WRITE_PREVIEW_BACKGROUND));

    public final EnumSet<ThemeAction> actions;

    public AllowedActions(Set<ThemeAction> actions) {
        this.actions = actions.isEmpty() ? EnumSet.noneOf(ThemeAction.class) : EnumSet.copyOf(actions);
    }
}
