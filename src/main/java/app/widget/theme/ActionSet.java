/*
 * Holds a set of WidgetAction values, alongside two shared constants: one with every action and
 * one with the editing group.
 */
package app.widget.theme;

import java.util.EnumSet;

/** A set of widget actions. */
public final class ActionSet {
    public static final EnumSet<WidgetAction> ALL = EnumSet.allOf(WidgetAction.class);

    public static final EnumSet<WidgetAction> EDITING_ACTIONS =
            EnumSet.of(WidgetAction.PREVIEW, WidgetAction.EDIT, WidgetAction.DUPLICATE,
                    WidgetAction.CREATE, WidgetAction.GENERATE, WidgetAction.COLOR_PICKER, WidgetAction.RETURN_SELECTION);

    public final EnumSet<WidgetAction> actions;

    public ActionSet(EnumSet<WidgetAction> actions) {
        // Copies the argument, so later changes to the caller's set never reach actions.
        this.actions = EnumSet.copyOf(actions);
    }
}
