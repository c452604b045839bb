/*
 * Hosts the event editor fragment in a bare frame and routes the back key through the fragment's
 * save. The fragment is added under the tag "editor", and the back callback looks it up by that
 * same tag, so the two must stay in step.
 */
package laboratory27.sectograph.EventEditor;

import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.UUID;

import base.BaseActivity;
import eventeditor.EditorFragment;
import eventeditor.EditorSession;

/** The event editor as a screen of its own (from the calendar viewer and widgets); back saves and closes. */
public class EditEventActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.content + 1);
        setContentView(root);
        // Only on a fresh start: after recreation the fragment manager restores the editor itself,
        // and adding it again would stack a second one.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(root.getId(), EditorFragment.newInstance(
                    new EditorSession(getIntent(), UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE)), "editor").commitNow();
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                EditorFragment f = (EditorFragment) getSupportFragmentManager().findFragmentByTag("editor");
                // With a form present, finish waits until save calls back; with no fragment or no
                // form, back closes at once.
                if (f != null && f.form != null) f.save(EditEventActivity.this::finish);
                else finish();
            }
        });
    }
}
