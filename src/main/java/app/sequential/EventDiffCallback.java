/*
 * Supplies RecyclerView's DiffUtil with identity and content checks between an old and a new list,
 * switching on kind: 0 reads both lists as EventItem, any other value reads them as ThemeEntry.
 * Identity uses eventId or key, while content compares the fields that are shown, so a change in
 * any of them gets the row rebound. List sizes come straight from the stored lists. The
 * constructor keeps the references it is given, so the lists must not change while a diff runs.
 */
package app.sequential;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.recyclerview.widget.DiffUtil;

import app.widget.theme.ThemeEntry;

// kind 0 compares EventItem lists, any other kind compares ThemeEntry lists.
public final class EventDiffCallback extends DiffUtil.Callback {
    /**
     * Raw lists: every element must be of the type that kind selects, or the casts in the compare
     * methods throw ClassCastException.
     */
    public final List oldItems;
    public final ArrayList newItems;
    public final int kind;

    /**
     * Arguments arrive as old list, new list, kind, in that order.
     */
    public EventDiffCallback(List list, ArrayList list1, int kind) {
        this.kind = kind;
        this.oldItems = list;
        this.newItems = list1;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        int kind = this.kind;
        List oldList = this.oldItems;
        ArrayList newList = this.newItems;
        boolean isContentTheSame = true;
        switch (kind) {
            case 0: {
                EventItem oldItem = (EventItem) oldList.get(oldItemPosition);
                EventItem newItem = (EventItem) newList.get(newItemPosition);

                // Any single differing field gives false; only when all listed fields match is the
                // initial true returned. The string fields use equals on the old item's value, so
                // those values are expected to be non-null.
                return (!oldItem.eventId.equals(newItem.eventId)
                        || oldItem.startMillis != newItem.startMillis
                        || oldItem.endMillis != newItem.endMillis
                        || oldItem.originStartMillis != newItem.originStartMillis
                        || oldItem.originEndMillis != newItem.originEndMillis
                        || oldItem.local != newItem.local
                        || !oldItem.eventStyle.equals(newItem.eventStyle)
                        || oldItem.color != newItem.color
                        || oldItem.eventColor != newItem.eventColor
                        || oldItem.allDay != newItem.allDay
                        || oldItem.backgroundRes != newItem.backgroundRes
                        || oldItem.textColor != newItem.textColor
                        || oldItem.inProgress != newItem.inProgress
                        || oldItem.progress != newItem.progress
                        || oldItem.progressColor != newItem.progressColor
                        || oldItem.progressAlpha != newItem.progressAlpha
                        || oldItem.highlightedNow != newItem.highlightedNow
                        || oldItem.fillColor != newItem.fillColor
                        || oldItem.barColor != newItem.barColor
                        || !oldItem.title.equals(newItem.title)
                        || oldItem.crossed != newItem.crossed
                        || oldItem.hidden != newItem.hidden
                        || !oldItem.timeRange.equals(newItem.timeRange)
                        || !oldItem.durationText.equals(newItem.durationText)
                        || oldItem.iconRes != newItem.iconRes
                        || !oldItem.timeText.equals(newItem.timeText)
                        || oldItem.alpha != newItem.alpha
                        || oldItem.dayEpoch != newItem.dayEpoch
                        || oldItem.selected != newItem.selected) ? false : isContentTheSame;
            }
            default: {
                ThemeEntry currentItem = (ThemeEntry) oldList.get(oldItemPosition);
                ThemeEntry newItem = (ThemeEntry) newList.get(newItemPosition);

                // A differing index decides the result at once, because every later step is
                // guarded by isContentTheSame.
                if (currentItem.index != newItem.index) {
                    isContentTheSame = false;
                }

                // Entries with a value on both sides compare the value, the rest compare their text.
                if (isContentTheSame && currentItem.value != null && newItem.value != null) {
                    // Each step keeps the flag false once it fails. For example, the same id and
                    // title but a different name gives false at the name check.
                    isContentTheSame = isContentTheSame && currentItem.value.id == newItem.value.id;
                    isContentTheSame = isContentTheSame && Objects.equals(currentItem.value.title.toString(), newItem.value.title.toString());
                    isContentTheSame = isContentTheSame && Objects.equals(currentItem.value.subtitle, newItem.value.subtitle);
                    isContentTheSame = isContentTheSame && currentItem.value.name.equals(newItem.value.name);
                    isContentTheSame = isContentTheSame && currentItem.value.isBuiltIn == newItem.value.isBuiltIn;
                    isContentTheSame = isContentTheSame && currentItem.value.types.equals(newItem.value.types);
                    isContentTheSame = isContentTheSame && currentItem.value.isDark == newItem.value.isDark;
                } else if (isContentTheSame) {
                    // This branch also runs when only one side has a value. String.valueOf turns a
                    // null text into "null", so two null texts compare as equal.
                    isContentTheSame = String.valueOf(currentItem.text).contentEquals(String.valueOf(newItem.text));
                }

                return isContentTheSame;
            }
        }
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        int kind = this.kind;
        List oldList = this.oldItems;
        ArrayList newList = this.newItems;
        switch (kind) {
            case 0:
                // Objects.equals lets two null ids count as the same item.
                return Objects.equals(((EventItem) oldList.get(oldItemPosition)).eventId, ((EventItem) newList.get(newItemPosition)).eventId);
            default:
                // ThemeEntry identity is its key alone, so an entry whose value changes under the
                // same key is updated in place rather than moved.
                return ((ThemeEntry) oldList.get(oldItemPosition)).key.equals(((ThemeEntry) newList.get(newItemPosition)).key);
        }
    }

    @Override
    public final int getNewListSize() {
        // Both branches return the same size, so kind has no effect on the list sizes.
        int kind = this.kind;
        ArrayList newList = this.newItems;
        switch (kind) {
            case 0:
                return newList.size();
            default:
                return newList.size();
        }
    }

    @Override
    public final int getOldListSize() {
        int kind = this.kind;
        List oldList = this.oldItems;
        switch (kind) {
            case 0:
                return oldList.size();
            default:
                return oldList.size();
        }
    }
}
