/*
 * Holds either the mutable input for a Draft or a sparse list of coefficients for one solver row,
 * and kind selects which. In list mode, ids, values and links are parallel arrays. Each used slot
 * stores a variable id, its coefficient and the slot index of the next node; head is the first
 * slot and -1 ends the chain. Adds, sets and removals keep each variable's usageCount and its row
 * membership in step with the list. In draft mode the same fields carry Draft's values, and the
 * Draft constructor reads them once.
 */
package app.widget.draft;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

/**
 * Either a builder for {@link Draft} ({@code kind == 0}) or a sparse linked list of
 * variable coefficients of a row ({@code kind == 1}); both modes share the fields.
 */
public final class DraftBuilder {

    /**
     * Set once by the constructor: 1 for the coefficient list, 0 for draft input.
     */
    public final int kind;
    public Object owner;
    /**
     * In list mode this is the number of linked entries; in draft mode it is the widget id.
     */
    public int size;
    public final Object anchor;
    /**
     * In list mode this is the array length, doubled on growth; in draft mode it is the size that
     * Draft checks against hourSteps.
     */
    public int capacity;
    public Object values;
    /**
     * In list mode this is the last used slot while not full, otherwise a slot to reuse; in draft
     * mode it is the opacity.
     */
    public int tail;
    /**
     * In list mode this is the first slot, or -1 when empty; in draft mode it is the offset.
     */
    public int head;
    /**
     * In list mode this is set once tail reaches the array end, after which new entries take freed
     * slots first; in draft mode it is the blurred flag.
     */
    public boolean full;
    public Object ids;
    public Serializable links;

    /**
     * Draft mode only, because values must hold the EnumSet. A null argument leaves the set empty;
     * otherwise the set mirrors types.
     */
    public void setTypes(Set<DraftField> types) {
        //noinspection unchecked
        EnumSet<DraftField> types1 = (EnumSet<DraftField>) values;
        types1.clear();
        if (types != null) {
            types1.addAll(types);
        }
    }

    /**
     * Copies every Draft field into the builder so that a changed copy can be rebuilt; the
     * defaults set first are all overwritten. The flags go into a fresh EnumSet, so edits here
     * never reach the source draft.
     */
    public DraftBuilder(Draft draft) {
        this.kind = 0;
        this.size = -1;
        this.capacity = 12;
        this.owner = WidgetType.LIGHT;
        this.links = WidgetBackground.TRANSPARENT;
        this.head = -1;
        this.tail = 25;
        final EnumSet<DraftField> types = EnumSet.noneOf(DraftField.class); // values опакован через Object, field = EnumSet
        this.values = types;
        this.anchor = draft.hostMode;
        this.size = draft.widgetId;
        this.capacity = draft.size;
        this.owner = draft.kind;
        this.ids = draft.theme;
        this.links = draft.background;
        this.full = draft.blurred;
        this.head = draft.offset;
        this.tail = draft.opacity;
        types.addAll(draft.flags);
    }

    /**
     * Sets the draft-mode defaults: widgetId -1, size 12, LIGHT, TRANSPARENT, offset -1, opacity
     * 25 and no flags. Only the host mode is required, and with widgetId -1 Draft accepts the
     * result only in PRE_PIN mode.
     */
    public DraftBuilder(PinRequestState hostMode) {
        this.kind = 0;
        this.size = -1;
        this.capacity = 12;
        this.owner = WidgetType.LIGHT;
        this.links = WidgetBackground.TRANSPARENT;
        this.head = -1;
        this.tail = 25;
        this.values = EnumSet.noneOf(DraftField.class);
        this.anchor = Objects.requireNonNull(hostMode, "Режим входа не задан");
    }
}
