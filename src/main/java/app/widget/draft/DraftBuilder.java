/*
 * Holds either the mutable input for a Draft or a sparse list of coefficients for one solver row,
 * and kind selects which. In list mode, ids, values and links are parallel arrays. Each used slot
 * stores a variable id, its coefficient and the slot index of the next node; head is the first
 * slot and -1 ends the chain. Adds, sets and removals keep each variable's usageCount and its row
 * membership in step with the list. In draft mode the same fields carry Draft's values, and the
 * Draft constructor reads them once.
 */
package app.widget.draft;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import app.scheduling.NodeMessageSender;
import solver.Row;
import solver.Variable;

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
     * Starts list mode with 8 slots, an empty chain and no slot reuse. anchor is the row that
     * every listed variable is added to or removed from.
     */
    public DraftBuilder(Row anchor, NodeMessageSender owner) {
        this.kind = 1;
        this.size = 0;
        this.capacity = 8;
        this.ids = new int[capacity];
        this.links = new int[capacity];
        this.values = new float[capacity];
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.anchor = anchor;
        this.owner = owner;
    }

    /**
     * Adds value to the variable's coefficient, which either creates a new entry, updates the
     * existing one or drops it.
     */
    public void a(Variable variable, float value, boolean removeFromRow) {
        final Row row = (Row) this.anchor;
        // A change smaller than 0.001 in magnitude is ignored, so near-zero noise never creates an
        // entry.
        if (value > -0.001f && value < 0.001f) {
            return;
        }
        // The first entry always goes to slot 0, and tail moves from -1 to 0.
        if (this.head == -1) {
            this.head = 0;
            ((float[]) this.values)[0] = value;
            ((int[]) this.ids)[0] = variable.id;
            ((int[]) this.links)[0] = -1;
            variable.usageCount++;
            variable.addTo(row);
            ++this.size;
            if (!full) {
                tail++;
                if (tail >= ((int[]) ids).length) {
                    this.full = true;
                    this.tail = ((int[]) ids).length - 1;
                }
            }
            return;
        }

        int current = this.head;
        int previous = -1;
        int idx = 0;
        // The size bound stops the walk even if links point past the live chain.
        while (current != -1 && idx < this.size) {
            final int varId = ((int[]) this.ids)[current];
            if (varId == variable.id) {
                // The sum snaps to 0 inside ±0.001. For example, 0.5 + (-0.4995) = 0.0005 becomes
                // 0, and the entry is unlinked.
                final float calcVal = ((float[]) this.values)[current] + value;
                ((float[]) this.values)[current] = calcVal > -0.001f && calcVal < 0.001f ? 0.0f : calcVal;
                if (((float[]) values)[current] == 0.0f) {
                    if (current == head) {
                        head = ((int[]) links)[current];
                    } else {
                        ((int[]) links)[previous] = ((int[]) links)[current];
                    }
                    if (removeFromRow) {
                        variable.removeFrom(row);
                    }
                    if (full) {
                        tail = current;
                    }
                    variable.usageCount--;
                    size--;
                    return;
                }
                return;
            }
            // previous ends as the last visited node with a smaller id and becomes the new node's
            // predecessor. When ids ascend along the chain, this keeps them in order.
            if (varId < variable.id) {
                previous = current;
            }
            current = ((int[]) links)[current];
            ++idx;
        }

        // To choose a slot when full, reuse tail if its id is -1; otherwise take the slot right
        // after tail.
        int target;
        if (full) {
            if (((int[]) ids)[tail] == -1) {
                target = tail;
            } else {
                target = ((int[]) ids).length;
            }
        } else {
            target = tail + 1;
        }

        // If the target is past the end but room remains, the first slot whose id is -1 is taken.
        if (target >= ((int[]) ids).length && size < ((int[]) ids).length) {
            for (int i = 0; i < ((int[]) ids).length; i++) {
                if (((int[]) ids)[i] == -1) {
                    target = i;
                    break;
                }
            }
        }

        // With no free slot, the arrays are doubled and the first new slot is used. For example, 8
        // filled slots give capacity 16, target 8 and tail 7, which then advances to 8.
        if (target >= ((int[]) ids).length) {
            target = ((int[]) ids).length;
            capacity *= 2;
            this.full = false;
            this.tail = target - 1;
            this.values = Arrays.copyOf((float[]) this.values, capacity);
            this.ids = Arrays.copyOf((int[]) this.ids, capacity);
            this.links = Arrays.copyOf((int[]) this.links, capacity);
        }

        ((int[]) this.ids)[target] = variable.id;
        ((float[]) this.values)[target] = value;
        // The new node is linked after its predecessor, or at the head when no smaller id was
        // seen.
        if (previous != -1) {
            ((int[]) this.links)[target] = ((int[]) this.links)[previous];
            ((int[]) this.links)[previous] = target;
        } else {
            ((int[]) this.links)[target] = this.head;
            this.head = target;
        }
        variable.usageCount++;
        variable.addTo(row);
        ++this.size;
        if (!full) {
            tail++;
        }
        if (tail >= ((int[]) ids).length) {
            this.full = true;
            this.tail = ((int[]) ids).length - 1;
        }
    }

    /**
     * Detaches the row from every listed variable, found by id in the owner's variables array
     * (null entries are skipped), then empties the chain. Array contents and usageCount are left
     * unchanged.
     */
    public void b() {
        int current = head;
        int i = 0;
        while ((current != -1) && (i < size)) {
            final Variable variable = ((Variable[]) ((NodeMessageSender) owner).variables)[((int[]) ids)[current]];
            if (variable != null) {
                variable.removeFrom((Row) anchor);
            }
            ++i;
            current = ((int[]) links)[current];
        }
        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    /**
     * Walks the chain linearly and returns 0 for an unlisted variable, the same value a dropped
     * coefficient would have.
     */
    public float c(Variable variable) {
        int current = head;
        int i = 0;
        while ((current != -1) && (i < size)) {
            if (((int[]) ids)[current] == variable.id) {
                return ((float[]) values)[current];
            }
            ++i;
            current = ((int[]) links)[current];
        }
        return 0.0f;
    }

    public int d() {
        return size;
    }

    /**
     * Returns the variable at a position along the chain, not at an array slot. It returns null
     * when index is negative or at least size.
     */
    @Nullable
    public Variable e(int index) {
        int current = head;
        int i = 0;
        while ((current != -1) && (i < size)) {
            if (i == index) {
                return ((Variable[]) ((NodeMessageSender) owner).variables)[((int[]) ids)[current]];
            }
            ++i;
            current = ((int[]) links)[current];
        }

        return null;
    }

    /**
     * Returns the coefficient at a chain position, or 0 when out of range. Together with e and d,
     * this allows index-based iteration.
     */
    public float f(int index) {
        int idx = head;
        int current = 0;

        while ((idx != -1) && (current < size)) {
            if (current == index) {
                return ((float[]) values)[idx];
            }
            ++current;
            idx = ((int[]) links)[idx];
        }

        return 0.0f;
    }

    /**
     * Sets the coefficient rather than adding to it. Only an exact 0 removes the entry, so unlike
     * in a, tiny values are stored.
     */
    public void g(Variable variable, float value) {
        final Row row = (Row) this.anchor;
        if (value == 0.0f) {
            remove(variable, true);
            return;
        }

        if (this.head == -1) {
            this.head = 0;
            ((float[]) this.values)[0] = value;
            ((int[]) this.ids)[0] = variable.id;
            ((int[]) this.links)[0] = -1;
            variable.usageCount++;
            variable.addTo(row);
            ++this.size;
            if (!full) {
                tail++;
                if (tail >= ((int[]) ids).length) {
                    this.full = true;
                    this.tail = ((int[]) ids).length - 1;
                }
            }
            return;
        }

        int current = this.head;
        int previous = -1;
        int idx = 0;
        while (current != -1 && idx < this.size) {
            final int varId = ((int[]) this.ids)[current];
            // An existing entry is overwritten in place, and usageCount and row membership stay as
            // they are.
            if (varId == variable.id) {
                ((float[]) this.values)[current] = value;
                return;
            }
            if (varId < variable.id) {
                previous = current;
            }
            current = ((int[]) this.links)[current];
            ++idx;
        }

        int target = -1;
        if (full) {
            if (((int[]) ids)[tail] == -1) {
                target = tail;
            } else {
                target = ((int[]) ids).length;
            }
        } else {
            target = tail + 1;
        }

        if (target >= ((int[]) ids).length && size < ((int[]) ids).length) {
            for (int i = 0; i < ((int[]) ids).length; i++) {
                if (((int[]) ids)[i] == -1) {
                    target = i;
                    break;
                }
            }
        }

        if (target >= ((int[]) ids).length) {
            target = ((int[]) ids).length;
            capacity *= 2;
            this.full = false;
            this.tail = target - 1;
            values = Arrays.copyOf((float[]) values, capacity);
            this.ids = Arrays.copyOf((int[]) this.ids, capacity);
            this.links = Arrays.copyOf((int[]) this.links, capacity);
        }

        ((int[]) this.ids)[target] = variable.id;
        ((float[]) this.values)[target] = value;
        if (previous != -1) {
            ((int[]) this.links)[target] = ((int[]) this.links)[previous];
            ((int[]) this.links)[previous] = target;
        } else {
            ((int[]) this.links)[target] = this.head;
            this.head = target;
        }
        variable.usageCount++;
        variable.addTo(row);
        ++this.size;
        if (!this.full) {
            this.tail++;
        }
        // Filling every slot also marks the list full, so the next insert looks for a free slot
        // before growing.
        if (this.size >= ((int[]) this.ids).length) {
            this.full = true;
        }
        if (this.tail >= ((int[]) this.ids).length) {
            this.full = true;
            this.tail = ((int[]) this.ids).length - 1;
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    public float remove(Variable variable, boolean removeFromRow) {
        int current = this.head;
        int previous = -1;
        int idx = 0;

        while (current != -1 && idx < this.size) {
            if (((int[]) this.ids)[current] == variable.id) {
                if (current == this.head) {
                    this.head = ((int[]) this.links)[current];
                } else {
                    ((int[]) this.links)[previous] = ((int[]) this.links)[current];
                }
                if (removeFromRow) {
                    variable.removeFrom((Row) anchor);
                }
                variable.usageCount--;
                this.size--;
                ((int[]) this.ids)[current] = -1;
                // While full, tail points at the freed slot so the next insert reuses it first.
                if (full) {
                    this.tail = current;
                }
                return ((float[]) this.values)[current];
            }
            previous = current;
            current = ((int[]) this.links)[current];
            ++idx;
        }
        return 0.0f;
    }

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

    @NonNull
    @Override
    public String toString() {
        // Prints each entry in chain order as " -> coefficient : variable". Draft mode falls back
        // to Object's form.
        if (this.kind == 1) {
            String str = "";
            int current = head;
            int i = 0;
            while ((current != -1) && (i < size)) {
                str = str + " -> " + ((float[]) values)[current] + " : " + ((Variable[]) ((NodeMessageSender) owner).variables)[((int[]) ids)[current]];
                ++i;
                current = ((int[]) links)[current];
            }
            return str;
        }
        return super.toString();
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
