/*
 * Keeps m0_2 nodes in an array-backed binary min-heap ordered by compareTo, with the root at index
 * 0 and each node's e field holding its current slot. add links a node to this heap through d,
 * appends it and sifts it up; removeAt takes out any slot by moving it to the end, restoring order
 * and unlinking it. The element count lives in a volatile int that is read and written through
 * BackgroundMode.unsafe at SIZE_OFFSET. swap is the only place that moves nodes, and it keeps
 * every e in step with the array.
 */
package app.context;

import java.util.Arrays;

import app.util.BackgroundMode;
import o7.m0_2;
import o7.n0_2;

public abstract class IndexedHeap {

    // Looked up by name for the volatile size offset below.
    private volatile int _size$volatile;

    /**
     * Offset of _size$volatile, resolved once; any failure during the lookup is rethrown from the
     * static initializer.
     */
    public static final long SIZE_OFFSET;

    static {
        try {
            SIZE_OFFSET = BackgroundMode.unsafe.objectFieldOffset(IndexedHeap.class.getDeclaredField("_size$volatile"));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public m0_2[] nodes;

    public final void add(m0_2 heapNode) {
        heapNode.d((n0_2) this);
        m0_2[] tmp = nodes;
        // Storage is created lazily with 4 slots and doubled when full, so adding a fifth node
        // copies the array into 8 slots.
        if (tmp == null) {
            tmp = new m0_2[4];
            nodes = tmp;
        } else if (size() >= tmp.length) {
            tmp = Arrays.copyOf(tmp, size() * 2);
            nodes = tmp;
        }

        int index = size();
        BackgroundMode.unsafe.putIntVolatile(this, SIZE_OFFSET, index + 1);

        tmp[index] = heapNode;
        // e must hold the slot before siftUp, because swap rewrites it as the node moves.
        heapNode.e = index;
        siftUp(index);
    }

    public final int size() {
        return BackgroundMode.unsafe.getIntVolatile(this, SIZE_OFFSET);
    }

    public final m0_2 removeAt(int index) {
        m0_2[] tmp = nodes;

        // After the decrement, size() is the index of the last node, and that slot ends up holding
        // the removed one.
        int size = size() - 1;
        BackgroundMode.unsafe.putIntVolatile(this, SIZE_OFFSET, size);

        // Removing the last slot needs no reordering; otherwise the target is swapped to the end
        // and the node moved into index is sifted up or down.
        if (index < size()) {
            swap(index, size());
            int parentIndex = (index - 1) / 2;
            if (index > 0) {
                m0_2 current = tmp[index];
                m0_2 parent = tmp[parentIndex];
                // A replacement smaller than its parent can only move up, for example from slot 5
                // towards parent 2, so the downward pass is skipped.
                if (current.compareTo(parent) < 0) {
                    swap(index, parentIndex);
                    siftUp(parentIndex);
                    m0_2 removedNode = tmp[size()];
                    removedNode.d(null);
                    removedNode.e = -1;
                    tmp[size()] = null;
                    return removedNode;
                }
            }

            while (true) {
                int left = index * 2;
                int right = left + 1;
                if (right >= size()) break;
                m0_2[] nodesLocal = nodes;

                // Pick the smaller child; ties go to the first one.
                left += 2;
                if (left < size()) {
                    m0_2 leftNode = nodesLocal[left];
                    m0_2 rightNode = nodesLocal[right];
                    if (leftNode.compareTo(rightNode) >= 0) {
                        left = right;
                    }
                } else {
                    left = right;
                }

                m0_2 currentNode = nodesLocal[index];
                m0_2 childNode = nodesLocal[left];
                if (currentNode.compareTo(childNode) > 0) {
                    swap(index, left);
                    index = left;
                } else {
                    break;
                }
            }
        }

        m0_2 removedNode = tmp[size()];
        // The removed node is detached: its heap link is cleared, e is set to -1 and the vacated
        // slot is nulled.
        removedNode.d(null);
        removedNode.e = -1;
        tmp[size()] = null;
        return removedNode;
    }

    public final void siftUp(int start) {
        int i = start;
        while (i > 0) {
            m0_2[] tmp = nodes;

            // The parent of slot i is (i - 1) / 2, so slots 3 and 4 both have parent 1.
            int parentIndex = (i - 1) / 2;
            m0_2 parent = tmp[parentIndex];

            m0_2 child = tmp[i];

            // The loop stops when the parent is not greater, so equal nodes are never swapped.
            if (parent.compareTo(child) <= 0) break;
            swap(i, parentIndex);
            i = parentIndex;
        }
    }

    public final void swap(int from, int to) {
        m0_2[] tmp = nodes;

        m0_2 fromNode = tmp[to];
        m0_2 toNode = tmp[from];

        tmp[from] = fromNode;
        tmp[to] = toNode;

        fromNode.e = from;
        toNode.e = to;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
