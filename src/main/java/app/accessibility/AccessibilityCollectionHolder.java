/*
 * Wraps an Android accessibility CollectionInfo or CollectionItemInfo in a Provider. The static
 * factories obtain the platform object and store it, and get() returns that same stored instance
 * on every call.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import javax.inject.Provider;

/** Provider that hands out a fixed accessibility collection info object. */
public final class AccessibilityCollectionHolder implements Provider {

    public final Object value;

    public AccessibilityCollectionHolder(Object value) {
        this.value = value;
    }

    /**
     * The collection info is always created with hierarchical set to false; only the row count,
     * column count and selection mode come from the caller.
     */
    public static AccessibilityCollectionHolder obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        return new AccessibilityCollectionHolder(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }

    public static AccessibilityCollectionHolder obtainCollectionItemInfo(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading, boolean selected) {
        return new AccessibilityCollectionHolder(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected));
    }

    /**
     * Returns the stored reference typed as Object, so callers must cast it to the info class they
     * asked for.
     */
    @Override
    public Object get() {
        return value;
    }

}
