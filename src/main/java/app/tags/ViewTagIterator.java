package app.tags;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

import app.pool.ObjectPool;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.AccessibilityDelegateCompat.AccessibilityDelegateAdapter;
import androidx.core.view.ViewCompat;

import kotlin.collections.builders.MapBuilder;

/**
 * Shared base for a cursor over a {@link MapBuilder}, a reader of shorts from a
 * {@link ByteBuffer}, and a helper that sets a view tag and refreshes the view's
 * accessibility state when the tag value changes. Which role applies depends on
 * what {@link #collection} holds.
 */
public abstract class ViewTagIterator {

    /**
     * Backing object: a {@link MapBuilder}, a {@link ByteBuffer} or the
     * expected {@link Class} of the tag value, depending on use.
     */
    public Object collection;

    /**
     * Cursor position within the collection; the tag key in {@link #setViewTag}.
     */
    public int index;

    /**
     * Index of the last returned element ({@code -1} if none), the base offset
     * in {@link #readShort}, or the minimum SDK level in {@link #setViewTag}.
     */
    public int offset;

    /**
     * Expected modification count of the backing {@link MapBuilder}; the read
     * limit in {@link #readShort}; the change type reported in {@link #setViewTag}.
     */
    public int expectedModCount;


    public ViewTagIterator() {
        if (ObjectPool.instance == null) {
            ObjectPool.instance = new ObjectPool(28);
        }
    }

    /**
     * Returns the 16-bit short at {@code offset + byteOffset}, or 0 if
     * {@code byteOffset} is not below {@code expectedModCount}.
     */
    public int readShort(int byteOffset) {
        return byteOffset < expectedModCount
                ? ((ByteBuffer) collection).getShort(offset + byteOffset)
                : 0;
    }

    /**
     * Guards the iterator against concurrent modification.
     *
     * <p>Compares the recorded modification count ({@link #expectedModCount})
     * against the live count of the backing {@link MapBuilder}.</p>
     */
    public void checkForComodification() {
        if (((MapBuilder) collection).modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Advances the internal index, skipping any slots whose stored value is
     * negative.
     */
    public void advanceToValid() {
        while (this.index < ((MapBuilder) this.collection).length
                && ((MapBuilder) this.collection).presenceArray[this.index] < 0) {
            this.index++;
        }
    }

    /**
     * Returns {@code true} if there are more elements to iterate over.
     *
     * @return {@code false} once all slots in the collection have been consumed
     */
    public boolean hasNext() {
        return this.index < ((MapBuilder) this.collection).length;
    }

    /**
     * Removes the element at {@link #offset} from the backing {@link MapBuilder}
     * and resets {@link #offset} to {@code -1}.
     *
     * @throws ConcurrentModificationException if the backing {@link MapBuilder}
     *         was modified outside this iterator
     */
    public void remove() {
        MapBuilder container = (MapBuilder) this.collection;
        checkForComodification();
        if (offset != -1) {
            container.checkIsMutable$kotlin_stdlib();
            container.removeEntryAt(offset);
            offset = -1;
            expectedModCount = container.modCount;
        } else {
            com.nimbusds.jose.a_2.s("Call next() before removing element from the iterator.");
        }
    }

    /**
     * Returns whether the tag should be replaced, given the value currently
     * stored on the view and the incoming one.
     */
    public abstract boolean shouldUpdateTag(Object incoming, Object val);

    /**
     * Writes {@code incoming} to the view directly; used from the SDK level in {@link #offset} on.
     */
    public abstract void writeViewTag(View val, Object incoming);

    /**
     * Reads the current tag value from the view directly.
     */
    public abstract Object readViewTag(View incoming);

    /**
     * Stores {@code incoming} as the tag for {@code val} at {@link #index} and
     * notifies accessibility if the value changed.
     */
    public void setViewTag(View val, Object incoming) {
        if (Build.VERSION.SDK_INT >= this.offset) {
            writeViewTag(val, incoming);
            return;
        }
        Object populated;
        if (Build.VERSION.SDK_INT >= this.offset) {
            populated = readViewTag(val);
        } else {
            populated = val.getTag(this.index);
            if (!((Class) this.collection).isInstance(populated)) populated = null;
        }
        if (shouldUpdateTag(populated, incoming)) {
            AccessibilityDelegateCompat sendEvent = null;

            // Make sure the view carries a delegate wrapper before reporting the change.
            View.AccessibilityDelegate originalDelegate = ViewCompat.getAccessibilityDelegateInternal(val);
            if (originalDelegate != null) {
                if (originalDelegate instanceof AccessibilityDelegateAdapter) {
                    sendEvent = ((AccessibilityDelegateAdapter) originalDelegate).mCompat;
                } else {
                    sendEvent = new AccessibilityDelegateCompat(originalDelegate);
                }
            }
            if (sendEvent == null) sendEvent = new AccessibilityDelegateCompat();
            ViewCompat.setAccessibilityDelegate(val, sendEvent);

            val.setTag(this.index, incoming);
            // We report the state change forward to accessibility.
            ViewCompat.notifyViewAccessibilityStateChangedIfNeeded(val, this.expectedModCount);
        }
    }

    /**
     * Creates an instance without initialising the shared object pool.
     */
    public ViewTagIterator(int ignored) {}
}
