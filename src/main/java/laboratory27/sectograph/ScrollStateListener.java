/*
 * Drives two unrelated scroll reactions, chosen by kind. Kind 0 reaches MainActivity through the
 * EventsLoadTask's host and hides or shows the floating action button. Its onScrolled adds up
 * movement in one direction in clickCount, and its onScrollStateChanged reacts when a drag starts
 * at a list edge or on a list that cannot scroll. Any other kind recomputes a FastScroller's thumb
 * positions and sizes on each scroll and moves it between states 0 and 1. Its scroll-state
 * callback does nothing.
 */
package laboratory27.sectograph;

import androidx.recyclerview.widget.RecyclerView;

import recycler.FastScroller;
import app.calendar.callbacks.EventsLoadTask;

/** Scroll listener that either toggles the FAB or updates a fast scroller, depending on its kind. */
public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final int kind;
    /**
     * An EventsLoadTask when kind is 0, otherwise a FastScroller; the casts in both callbacks
     * depend on this pairing.
     */
    public final Object target;

    public ScrollStateListener(int key, Object target) {
        this.kind = key;
        this.target = target;
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        switch (kind) {
            case 0: {
                EventsLoadTask ythis = (EventsLoadTask) target;
                androidx.emoji2.text.i_2 activity_uncasted = (androidx.emoji2.text.i_2) ythis.host;
                if (dy == 0 || ((MainActivity)activity_uncasted.i).isPro) return;
                // A change of direction clears the running total, so only unbroken scrolling one
                // way counts; for example a total of -10 followed by dy +12 becomes 12, not 2.
                if ((dy > 0 && ((MainActivity)activity_uncasted.i).clickCount < 0)
                        || (dy < 0 && ((MainActivity)activity_uncasted.i).clickCount > 0)) {
                    ((MainActivity)activity_uncasted.i).clickCount = 0;
                }
                ((MainActivity)activity_uncasted.i).clickCount += dy;
                // Past 30 px toward the list end the button hides and the count restarts. If the
                // button is already hidden the count keeps growing, with no effect.
                if (((MainActivity)activity_uncasted.i).clickCount > 30) {
                    if (((MainActivity)activity_uncasted.i).fab.isShown()) {
                        ((MainActivity)activity_uncasted.i).fab.hide();
                        ((MainActivity)activity_uncasted.i).clickCount = 0;
                    }
                } else if (((MainActivity)activity_uncasted.i).clickCount < -30 && !((MainActivity)activity_uncasted.i).fab.isShown() && ((MainActivity)activity_uncasted.i).isEditorHidden()) {
                    ((MainActivity)activity_uncasted.i).fab.show();
                    ((MainActivity)activity_uncasted.i).clickCount = 0;
                }
                break;
            }
            default: {
                FastScroller ythis = (FastScroller) target;

                int hOffset = rv.computeHorizontalScrollOffset();
                int vOffset = rv.computeVerticalScrollOffset();
                int mr = ythis.minRange;

                int verticalRange = ythis.recyclerView.computeVerticalScrollRange();
                int trackHeight = ythis.trackHeight;
                // A thumb is active only when the content is longer than the track and the track
                // is at least minRange long.
                ythis.verticalActive =
                        verticalRange - trackHeight > 0
                                && trackHeight >= mr;
                int horizontalRange = ythis.recyclerView.computeHorizontalScrollRange();
                int trackWidth = ythis.trackWidth;
                ythis.horizontalActive =
                        horizontalRange - trackWidth > 0
                                && trackWidth >= mr;
                if (!(ythis.verticalActive || ythis.horizontalActive)) {
                    if (ythis.state != 0) {
                        ythis.setState(0);
                    }
                } else {
                    if (ythis.verticalActive) {
                        float height = trackHeight;
                        // For example, trackHeight 1000, vOffset 500 and range 4000 give offset
                        // (500 + 500) * 1000 / 4000 = 250 and size 1000 * 1000 / 4000 = 250; min
                        // caps the size at the full track when the range is shorter.
                        ythis.verticalThumbOffset =
                                (int) ((height / 2.0f + vOffset) * height / verticalRange);
                        ythis.verticalThumbSize =
                                Math.min(trackHeight, trackHeight * trackHeight / verticalRange);
                    }
                    if (ythis.horizontalActive) {
                        float width = trackWidth;
                        ythis.horizontalThumbOffset =
                                (int) ((width / 2.0f + hOffset) * width / horizontalRange);
                        ythis.horizontalThumbSize =
                                Math.min(trackWidth, trackWidth * trackWidth / horizontalRange);
                    }
                    // Only states 0 and 1 are set to 1 here; any other state the scroller is in is
                    // left unchanged.
                    if (ythis.state == 0 || ythis.state == 1) {
                        ythis.setState(1);
                    }
                }
                break;
            }
        }
    }
    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        switch (kind) {
            case 0: {
                EventsLoadTask ythis = (EventsLoadTask) target;
                androidx.emoji2.text.i_2 activity_uncasted = (androidx.emoji2.text.i_2) ythis.host;
                // Acts only at the moment a user drag begins, never for settling or idle states.
                if (((MainActivity)activity_uncasted.i).isPro
                        || newState != RecyclerView.SCROLL_STATE_DRAGGING
                        || rv.getLayoutManager() == null) return;

                if (rv.canScrollVertically(1) || rv.canScrollVertically(-1)) {
                    // A drag that starts at the bottom hides the button; one at the top shows it,
                    // unless the editor is visible.
                    if (!rv.canScrollVertically(1)) {
                        if (((MainActivity)activity_uncasted.i).fab.isShown()) {
                            ((MainActivity)activity_uncasted.i).fab.hide();
                        }
                    } else if (!rv.canScrollVertically(-1) && !((MainActivity)activity_uncasted.i).fab.isShown() &&  ((MainActivity)activity_uncasted.i).isEditorHidden()) {
                        ((MainActivity)activity_uncasted.i).fab.show();
                    }
                } else {
                    ((MainActivity)activity_uncasted.i).clickCount = 0;
                    // When the list cannot scroll at all, each drag toggles the button, provided
                    // there are items and the editor is hidden. isOrWillBeShown also counts a show
                    // animation still running, so a second quick drag hides it.
                    if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && ((MainActivity)activity_uncasted.i).isEditorHidden()) {
                        if (((MainActivity)activity_uncasted.i).fab.isOrWillBeShown()) {
                            ((MainActivity)activity_uncasted.i).fab.hide();
                        } else {
                            ((MainActivity)activity_uncasted.i).fab.show();
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
