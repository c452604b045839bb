/*
 * Computes and dispatches list change notifications from a list of matching diagonals (Snake runs
 * between an old and a new list). The first constructor tags every old and new position in two int
 * arrays with its partner position and a status, then pairs leftover positions as moves.
 * dispatchUpdates walks the diagonals from the end and turns those tags into batched remove,
 * insert, move and change calls, using findMatchingOperation to pair the two halves of each move.
 */
package app.widget.draft;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import diff.BatchUpdater;
import diff.ListComparator;
import diff.PendingMove;
import diff.Snake;

public final class BackgroundSettings {

    public final Serializable oldItems;
    public final Serializable oldFlags;
    public final Serializable newFlags;
    public final boolean detectMoves;
    public final int oldSize;
    public final int newSize;

    /**
     * oldItems is the diagonal list and is changed in place; mask and reference must hold at least
     * the old and new sizes, and both are zeroed so that 0 means unmatched.
     */
    public BackgroundSettings(ListComparator callback, ArrayList oldItems, int[] mask, int[] reference) {
        this.oldItems = oldItems;
        this.oldFlags = mask;
        this.newFlags = reference;
        Arrays.fill(mask, 0);
        Arrays.fill(reference, 0);

        this.oldSize = callback.getOldSize();
        int ns = callback.getNewSize();
        this.newSize = ns;
        this.detectMoves = true;

        Snake sentinel = null;
        if (!oldItems.isEmpty()) {
            sentinel = (Snake) oldItems.get(0);
        }
        // A leading (0,0,0) diagonal is inserted unless one starting at 0,0 already comes first,
        // and an empty trailing one at (oldSize, newSize) is appended, so the gap scans cover both
        // list ends.
        if (sentinel == null || sentinel.x != 0 || sentinel.y != 0) {
            Snake first = new Snake(0, 0, 0);
            oldItems.add(0, first);
        }
        Snake last = new Snake(this.oldSize, ns, 0);
        oldItems.add(last);

        Iterator groups = oldItems.iterator();

        // Flags: position << 4 | status (1 unchanged, 2 changed, 4 moved and changed, 8 moved)
        while (groups.hasNext()) {
            Snake snake = (Snake) groups.next();
            for (int i = 0; i < snake.size; i++) {
                int oldPos = snake.x + i;
                int newPos = snake.y + i;
                boolean sameItem = callback.isSameItem(oldPos, newPos);
                int status;
                if (sameItem) {
                    status = 1;
                } else {
                    status = 2;
                }
                // Example: old 3 paired with new 5 and unchanged gives mask[3] = 5 << 4 | 1 = 81
                // and reference[5] = 3 << 4 | 1 = 49; status is never 0, so a paired slot never
                // reads as unmatched.
                mask[oldPos] = (newPos << 4) | status;
                reference[newPos] = (oldPos << 4) | status;
            }
        }
        if (detectMoves) {
            int posX = 0;
            groups = oldItems.iterator();
            while (groups.hasNext()) {
                Snake snake = (Snake) groups.next();
                // Only old positions in the gap before each diagonal are candidates; positions on
                // a diagonal are already paired.
                while (posX < snake.x) {
                    if (mask[posX] == 0) {
                        int candidates = oldItems.size();
                        int j = 0;
                        int posY = 0;
                        search:
                        while (j < candidates) {
                            Snake candidate = (Snake) oldItems.get(j);
                            while (true) {
                                int candidateY = candidate.y;
                                if (posY >= candidateY) {
                                    // Skip past this diagonal to the next unmatched range
                                    posY = candidate.size + candidateY;
                                    j++;
                                    break;
                                }
                                if (reference[posY] == 0) {
                                    boolean sameContent = callback.isSameContent(posX, posY);
                                    if (sameContent) {
                                        // isSameContent finds the partner; isSameItem then picks
                                        // status 8 when true and 4 when false.
                                        boolean sameItem2 = callback.isSameItem(posX, posY);
                                        int status2;
                                        if (sameItem2) {
                                            status2 = 8;
                                        } else {
                                            status2 = 4;
                                        }
                                        mask[posX] = (posY << 4) | status2;
                                        reference[posY] = status2 | (posX << 4);
                                        break search;
                                    }
                                }
                                posY++;
                            }
                        }
                    }
                    posX++;
                }
                // Jump over the diagonal so its positions are never scanned.
                posX = snake.size + snake.x;
            }
        }
    }

    /**
     * Removes and returns the first queued move with the given pos whose isAdd equals
     * comparePivotY, or null if there is none. Only moves queued after the match are shifted, down
     * by one when comparePivotY is true and up by one when false; with no match nothing shifts.
     */
    public static PendingMove findMatchingOperation(ArrayDeque deque, int pos, boolean comparePivotY) {
        Iterator it = deque.iterator();
        PendingMove op = null;
        while (true) {
            boolean has = it.hasNext();
            if (!has) {
                break;
            }
            PendingMove candidate = (PendingMove) it.next();
            if (candidate.pos == pos && candidate.isAdd == comparePivotY) {
                it.remove();
                op = candidate;
                break;
            }
        }
        while (it.hasNext()) {
            PendingMove next = (PendingMove) it.next();
            if (comparePivotY) {
                int currentPos = next.currentPos;
                int updated = currentPos - 1;
                next.currentPos = updated;
            } else {
                int currentPos2 = next.currentPos;
                int updated = currentPos2 + 1;
                next.currentPos = updated;
            }
        }
        return op;
    }

    public void dispatchUpdates(androidx.recyclerview.widget.RecyclerView.Adapter adaptor) {
        ThemeSnapshot rawUpdatesCollector = new ThemeSnapshot(5, adaptor);
        int[] deltas = (int[]) oldFlags;
        ArrayList diagonals = (ArrayList) oldItems;
        // The code below grows bd's pending run directly through its type, position and count
        // fields, and calls flush before starting a run of a different shape.
        BatchUpdater bd = new BatchUpdater(rawUpdatesCollector);
        ArrayDeque pendingOps = new ArrayDeque();
        int i = diagonals.size() - 1;
        // currentListSize tracks the list size after the calls sent so far; it starts at oldSize
        // and moves with each removal and insertion.
        int currentListSize = oldSize;
        int posNew = newSize;
        int posOld = currentListSize;
        // Walk the diagonals backwards so earlier positions stay valid
        while (i >= 0) {
            Snake diagonal = (Snake) diagonals.get(i);
            int endX = diagonal.x;
            int endY = diagonal.y;
            int snakeSize = diagonal.size;
            int dsX = snakeSize + endX;
            int dsY = snakeSize + endY;
            while (posOld > dsX) {
                posOld--;
                int flag = deltas[posOld];
                // Bits 4 and 8 mark a move, so this position was paired off-diagonal and must
                // become a move, not a removal.
                int polarity = flag & 12;
                if (polarity != 0) {
                    int pos = flag >> 4;
                    PendingMove pair = findMatchingOperation(pendingOps, pos, false);
                    // The insertion half was already seen, so the move is sent now, followed by a
                    // change when the status is 4.
                    if (pair != null) {
                        int previousStart = currentListSize - pair.currentPos - 1;
                        bd.notifyMoved(posOld, previousStart);
                        int f = flag & 4;
                        if (f != 0) {
                            bd.notifyChanged(previousStart, 1);
                        }
                    } else {
                        // Otherwise the removal half is queued, with its position counted from the
                        // current end of the list.
                        PendingMove pending = new PendingMove(posOld, true, currentListSize - posOld - 1);
                        pendingOps.add(pending);
                    }
                } else {
                    boolean run;
                    boolean runEqualsEnd;
                    int runStart;
                    if (bd.type == 2) {
                        runStart = bd.position;
                        run = true;
                    } else {
                        run = false;
                        runStart = -1;
                    }
                    // A removal joins the current removal run only when that run starts at posOld
                    // or posOld + 1; for example, a run at 6 absorbs posOld 5 and moves its start
                    // to 5.
                    if (runStart >= posOld) {
                        if (run) {
                            runEqualsEnd = runStart <= posOld + 1;
                        } else {
                            runEqualsEnd = false;
                        }
                    } else {
                        runEqualsEnd = false;
                    }
                    if (runEqualsEnd) {
                        bd.count++;
                        bd.position = posOld;
                    } else {
                        bd.flush();
                        bd.position = posOld;
                        bd.count = 1;
                        bd.type = 2;
                    }
                    currentListSize--;
                }
            }
            while (posNew > dsY) {
                posNew--;
                int flag2 = ((int[]) newFlags)[posNew];
                int polarity2 = flag2 & 12;
                if (polarity2 != 0) {
                    int pos2 = flag2 >> 4;
                    PendingMove pair2 = findMatchingOperation(pendingOps, pos2, true);
                    // No removal half yet, so the insertion half is queued for a later old
                    // position to complete.
                    if (pair2 == null) {
                        PendingMove pending2 = new PendingMove(posNew, false, currentListSize - posOld);
                        pendingOps.add(pending2);
                    } else {
                        int previousStart2 = currentListSize - pair2.currentPos - 1;
                        bd.notifyMoved(previousStart2, posOld);
                        int f2 = flag2 & 4;
                        if (f2 != 0) {
                            bd.notifyChanged(posOld, 1);
                        }
                    }
                } else {
                    boolean run = bd.type == 1;
                    int runStart = bd.position;
                    boolean runEqualsEnd;
                    if (run) {
                        runEqualsEnd = posOld >= runStart;
                    } else {
                        runEqualsEnd = false;
                    }
                    if (runEqualsEnd) {
                        // An insertion joins the run when posOld lies between its start and start
                        // + count; otherwise the run is flushed and a new one-item run begins.
                        boolean inBounds = posOld <= runStart + bd.count;
                        if (inBounds) {
                            bd.count++;
                            bd.position = Math.min(posOld, runStart);
                        } else {
                            bd.flush();
                            bd.position = posOld;
                            bd.count = 1;
                            bd.type = 1;
                        }
                    } else {
                        bd.flush();
                        bd.position = posOld;
                        bd.count = 1;
                        bd.type = 1;
                    }
                    currentListSize++;
                }
            }
            // Inside a diagonal only status 2 needs a call, as a one-item change at its old
            // position.
            int changedPos = endX;
            for (int snakeSize2 = 0; snakeSize2 < snakeSize; snakeSize2++) {
                int status = deltas[changedPos] & 15;
                if (status == 2) {
                    bd.notifyChanged(changedPos, 1);
                }
                changedPos++;
            }
            i--;
            // The next diagonal's gaps end where this diagonal starts.
            posOld = endX;
            posNew = endY;
        }
        bd.flush();
    }

    /**
     * Stores the arguments as they are, without running the diff; dispatchUpdates casts oldItems
     * and oldFlags to ArrayList and int[], so it fits only instances from the first constructor.
     */
    public BackgroundSettings(ConfigState source, ConfigState state, WidgetType first, WidgetType second, boolean flag, int start, int end) {
        this.oldItems = state;
        this.oldFlags = first;
        this.newFlags = second;
        this.detectMoves = flag;
        this.oldSize = start;
        this.newSize = end;
    }
}
