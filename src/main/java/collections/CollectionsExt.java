/*
 * Copies lists or iterables into new ArrayLists. copyList and toList wrap the copy as
 * unmodifiable, while sortedWith returns its sorted copy still modifiable.
 */
package collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Read-only list copies and sorting of iterables. */
public final class CollectionsExt {

    public static List copyList(List list) {
        return Collections.unmodifiableList(new ArrayList(list));
    }

    public static List toList(Iterable items) {
        ArrayList out = new ArrayList();
        for (Object o : items) out.add(o);
        return Collections.unmodifiableList(out);
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        ArrayList out = new ArrayList();
        for (Object o : items) out.add(o);
        // Sorting a copy leaves the source iterable's order untouched.
        out.sort(comparator);
        return out;
    }
}
