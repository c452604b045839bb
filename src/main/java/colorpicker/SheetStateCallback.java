/*
 * Bottom sheet callback whose kind chooses the owner and how state changes are handled. Kind 0
 * dismisses the colour picker fragment on hide, and kind 1 cancels a BottomSheetDialog on hide.
 * Kind 3 keeps the event editor sheet's draggability, hideability and handle in step with the
 * scroll tracker. Any other kind updates the editor sheet controller's target state and row
 * visibility. onSlide and onLayout do nothing for any kind.
 */
package colorpicker;

import android.os.SystemClock;
import android.view.View;

import androidx.activity.r_2;
import androidx.core.widget.NestedScrollView;

import app.eventeditor.ActionRunnable;
import app.eventeditor.EditorSheetController;
import app.eventeditor.ScrollTracker;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import laboratory27.sectograph.EventEditor.EditorSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final int kind;
    public final Object owner;

    public SheetStateCallback(int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    private void emptyHandlerH(View view) {
    }

    private void emptyHandlerG(View view) {
    }

    private void emptyHandlerD(View view) {
    }

    private void emptyHandlerE(View view) {
    }

    private void emptyHandlerF(View view) {
    }

    public final void onLayout(View bottomSheet) {
        switch (kind) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        switch (kind) {
            case 0: {
                ColorPickerDialogFragment colorPickerDialogFragment = (ColorPickerDialogFragment) owner;
                // isAdded keeps dismiss from running on a fragment that is no longer attached.
                if (newState == BottomSheetBehavior.STATE_HIDDEN
                        && colorPickerDialogFragment.isAdded()) {
                    colorPickerDialogFragment.dismiss();
                }
                return;
            }
            case 1:
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    ((BottomSheetDialog) owner).cancel();
                }
                return;
            case 3: {
                EditorSheetBehavior behavior = (EditorSheetBehavior) owner;
                ScrollTracker scrollTracker = behavior.scrollTracker;
                // Collapsed is never left hideable. A locked tracker forces the sheet back to
                // expanded and disables dragging. Otherwise the content scrolls to the top, an
                // idle tracker is updated, and dragging is enabled again with the handle set for
                // the collapsed state.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setHideable(false);
                    if (scrollTracker.locked) {
                        behavior.setDraggable(false);
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        NestedScrollView nestedScrollView = behavior.contentScrollView;
                        if (nestedScrollView != null) {
                            nestedScrollView.scrollTo(0, 0);
                        }
                        if (!scrollTracker.active) {
                            scrollTracker.update(SystemClock.uptimeMillis(), true);
                        }
                        behavior.setDraggable(true);
                        behavior.updateHandle(false);
                    }
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Reaching expanded while a sheet drag is still in progress sets ignoreScroll.
                    // Dragging stays disabled for as long as the tracker is locked.
                    if (scrollTracker.isSheetDragging()) {
                        behavior.ignoreScroll = true;
                    }
                    behavior.setHideable(false);
                    behavior.setDraggable(!scrollTracker.locked);
                    behavior.updateHandle(true);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // A hide does not stick: the back action runs if one is set, and otherwise the
                    // sheet returns to collapsed.
                    r_2 backAction = behavior.onBackCallback;
                    if (backAction != null) {
                        backAction.run();
                    } else {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
                return;
            }
            default: {
                EditorSheetController editorSheetController = (EditorSheetController) owner;
                if (newState == BottomSheetBehavior.STATE_COLLAPSED
                        || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Collapsed always becomes the target and ends any reveal. Expanded during a
                    // reveal with the keyboard hidden posts an ActionRunnable instead of recording
                    // the target. Otherwise expanded becomes the target.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        editorSheetController.targetState = newState;
                        editorSheetController.revealing = false;
                    } else if (editorSheetController.revealing
                            && !editorSheetController.isImeVisible()) {
                        editorSheetController.sheetContainer.post(new ActionRunnable(editorSheetController, 0));
                    } else {
                        editorSheetController.targetState = newState;
                    }
                }
                // Every state except collapsed restores hidden views, including dragging and
                // settling. Only expanded also scrolls to the focused view.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    editorSheetController.hideOverlappingRows();
                } else {
                    editorSheetController.restoreHiddenViews();
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        editorSheetController.requestScrollToFocus();
                    }
                }
            }
        }
    }
}
