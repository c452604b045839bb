package sorting;

import java.util.Comparator;
import java.util.Map;

import app.sequential.EventItem;

/** Orderings by kind: 5 event list items by start time; 11 and 12 map entries by their integer key. */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (kind == 5) return Long.compare(((EventItem) a).startMillis, ((EventItem) b).startMillis);
        return Integer.compare((Integer) ((Map.Entry) a).getKey(), (Integer) ((Map.Entry) b).getKey());
    }
}
