/*
 * Shows the event editor form for the session passed in as fragment arguments. When the view is
 * created, it loads the event's values through the repository of the activity-scoped view model.
 * If the event does not exist it closes; otherwise it builds the draft and form and publishes a
 * preview. publish turns the form into an SEvent for the dial, and save collects the form, writes
 * it and closes.
 */
package eventeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.eventeditor.EventDraft;
import app.eventeditor.EventEditor;
import app.eventeditor.EventValues;
import laboratory27.commons.SEvent;
import prox.lab.calclock.R;

/** The in-app event editor: loads the session's event into the sheet's form and writes it back on save. */
public final class EditorFragment extends Fragment {
    public EditorSession session;
    public EventDraft draft;
    public EventEditor form;
    public EditorViewModel model;

    /**
     * The session travels as arguments, so it is restored with the fragment after recreation.
     */
    public static EditorFragment newInstance(EditorSession session) {
        EditorFragment f = new EditorFragment();
        f.setArguments(session.toArguments());
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_event_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        session = EditorSession.readFromFragmentArguments(requireArguments());
        // The model is scoped to the activity, so its repository is shared with other users of
        // that model and created only once.
        model = new ViewModelProvider(requireActivity()).get(EditorViewModel.class);
        if (model.repository == null)
            model.repository = new EditorRepository(model, requireContext().getApplicationContext(), 0);
        model.repository.load(session, values -> {
            // The load answers asynchronously; if the view was destroyed in the meantime, the
            // result is dropped.
            if (getView() == null) return;
            if (!values.exists) {
                model.close(true);
                return;
            }
            draft = new EventDraft(values);
            form = new EventEditor(getView(), session.eventId, values);
            publish();
        });
    }

    public final boolean covers(long id) {
        return form != null && form.contains(id);
    }

    /** Hands the form's current times to the dial's preview. */
    public final void publish() {
        if (form == null) return;
        EventValues v = form.collect();
        SEvent e = new SEvent();
        e.id = String.valueOf(session.calendarEventId);
        e.title = v.title == null ? "" : v.title;
        e.startMillis = e.startMillis_origin = v.start;
        e.endMillis = e.endMillis_origin = v.end;
        e.allDay = v.allDay;
        e.color = v.color;
        model.publish(session.eventId, e, e.id, v.start);
    }

    /** The editor's actions: action_done saves and closes. */
    public final void handleAction(int id) {
        if (id == R.id.action_done) save(null);
    }

    /** Writes the form to the calendar; after runs on the main thread once the write is done. */
    public final void save(Runnable after) {
        // Form and draft stay null until the load finishes, so save does nothing before then.
        if (form == null) return;
        EventValues v = form.collect();
        draft.current = v;
        model.repository.save(session.eventId, session.calendarEventId, v, id -> {
            // A negative id means the write failed; the original is updated only on success, and
            // the model is told which case occurred.
            if (id >= 0) draft.original = v.copy();
            model.close(id >= 0);
            if (after != null) after.run();
        });
    }
}
