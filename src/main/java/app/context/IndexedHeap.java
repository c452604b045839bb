/*
 * Keeps DelayedTask nodes in an array-backed binary min-heap ordered by compareTo, with the root at
 * index 0 and each node's index holding its current slot. add links a node to this heap through setHeap,
 * appends it and sifts it up; removeAt takes out any slot by moving it to the end, restoring order
 * and unlinking it. The element count lives in a volatile int that is read and written through
 * BackgroundMode.unsafe at SIZE_OFFSET. swap is the only place that moves nodes, and it keeps
 * every index in step with the array.
 */
package app.context;

import java.util.Arrays;

import app.util.BackgroundMode;
import kotlinx.coroutines.EventLoopImplBase.DelayedTask;
import kotlinx.coroutines.EventLoopImplBase.DelayedTaskQueue;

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

    public DelayedTask[] nodes;

    public final void add(DelayedTask heapNode) {
        heapNode.setHeap((DelayedTaskQueue) this);
        DelayedTask[] tmp = nodes;
        // Storage is created lazily with 4 slots and doubled when full, so adding a fifth node
        // copies the array into 8 slots.
        if (tmp == null) {
            tmp = new DelayedTask[4];
            nodes = tmp;
        } else if (size() >= tmp.length) {
            tmp = Arrays.copyOf(tmp, size() * 2);
            nodes = tmp;
        }

        int index = size();
        BackgroundMode.unsafe.putIntVolatile(this, SIZE_OFFSET, index + 1);

        tmp[index] = heapNode;
        // index must hold the slot before siftUp, because swap rewrites it as the node moves.
        heapNode.setIndex(index);
        siftUp(index);
    }

    public final int size() {
        return BackgroundMode.unsafe.getIntVolatile(this, SIZE_OFFSET);
    }

    public final DelayedTask removeAt(int index) {
        DelayedTask[] tmp = nodes;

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
                DelayedTask current = tmp[index];
                DelayedTask parent = tmp[parentIndex];
                // A replacement smaller than its parent can only move up, for example from slot 5
                // towards parent 2, so the downward pass is skipped.
                if (current.compareTo(parent) < 0) {
                    swap(index, parentIndex);
                    siftUp(parentIndex);
                    DelayedTask removedNode = tmp[size()];
                    removedNode.setHeap(null);
                    removedNode.setIndex(-1);
                    tmp[size()] = null;
                    return removedNode;
                }
            }

            while (true) {
                int left = index * 2;
                int right = left + 1;
                if (right >= size()) break;
                DelayedTask[] nodesLocal = nodes;

                // Pick the smaller child; ties go to the first one.
                left += 2;
                if (left < size()) {
                    DelayedTask leftNode = nodesLocal[left];
                    DelayedTask rightNode = nodesLocal[right];
                    if (leftNode.compareTo(rightNode) >= 0) {
                        left = right;
                    }
                } else {
                    left = right;
                }

                DelayedTask currentNode = nodesLocal[index];
                DelayedTask childNode = nodesLocal[left];
                if (currentNode.compareTo(childNode) > 0) {
                    swap(index, left);
                    index = left;
                } else {
                    break;
                }
            }
        }

        DelayedTask removedNode = tmp[size()];
        // The removed node is detached: its heap link is cleared, its index is set to -1 and the vacated
        // slot is nulled.
        removedNode.setHeap(null);
        removedNode.setIndex(-1);
        tmp[size()] = null;
        return removedNode;
    }

    public final void siftUp(int start) {
        int i = start;
        while (i > 0) {
            DelayedTask[] tmp = nodes;

            // The parent of slot i is (i - 1) / 2, so slots 3 and 4 both have parent 1.
            int parentIndex = (i - 1) / 2;
            DelayedTask parent = tmp[parentIndex];

            DelayedTask child = tmp[i];

            // The loop stops when the parent is not greater, so equal nodes are never swapped.
            if (parent.compareTo(child) <= 0) break;
            swap(i, parentIndex);
            i = parentIndex;
        }
    }

    public final void swap(int from, int to) {
        DelayedTask[] tmp = nodes;

        DelayedTask fromNode = tmp[to];
        DelayedTask toNode = tmp[from];

        tmp[from] = fromNode;
        tmp[to] = toNode;

        fromNode.setIndex(from);
        toNode.setIndex(to);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
