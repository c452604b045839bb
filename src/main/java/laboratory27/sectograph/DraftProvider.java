package laboratory27.sectograph;

import drafts.DraftSource;
import editor.EditorFragment;

/**
 * Exposes the editor sheet's draft state to {@link SectoTouchHandler}.
 */
public final class DraftProvider implements DraftSource {
    public final MainActivity activity;

    public DraftProvider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isDraftAt(long id) {
        EditorFragment fragment = isDraftReady()
                ? activity.editorSheet.findEditorFragment() : null;
        return fragment != null && fragment.covers(id);
    }

    @Override
    public long getCurrentDraftId() {
        return isDraftReady() ? activity.editorSheet.getEventId() : -1L;
    }

    @Override
    public boolean isDraftReady() {
        return activity.editorSheet != null && activity.editorSheet.hasEvent();
    }
}
