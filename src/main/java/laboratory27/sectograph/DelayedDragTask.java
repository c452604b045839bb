package laboratory27.sectograph;

import laboratory27.commons.SEvent;

/**
 * Delayed work posted to the drag view of a {@link SectoTouchHandler}. Kind 0 handles an
 * expired long press by opening the sector's event editor; any other kind commits the
 * current selection.
 */
public final class DelayedDragTask implements Runnable {
    public final int kind;
    public final SectoTouchHandler owner;

    public DelayedDragTask(SectoTouchHandler owner, int key) {
        this.kind = key;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SectoTouchHandler ythis = owner;
                DraftProvider host = ythis.host;
                // Fires only once no further movement cancelled the long press.
                if (ythis.phase != 2 || ythis.selectedSector == null) return;
                ythis.phase = 3;
                SEvent seed = SEvent.cloneObject(ythis.selectedSector.event);
                host.activity.onEventOpened(seed);
                if (host.isDraftReady()) {
                    ythis.anchorMillis = host.getCurrentDraftId();
                } else {
                    ythis.phase = 5;
                }
                break;
            }
            default: {
                owner.commitSelection();
                break;
            }
        }
    }
}
