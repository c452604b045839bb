/*
 * Focus listener whose kind chooses both the owner and the reaction. Kind 0 commits the colour
 * picker's hex field when it loses focus. Kind 1 hides the soft keyboard when a SearchView's field
 * loses focus. Any other kind asks the event editor sheet to scroll to a newly focused view.
 */
package colorpicker;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.eventeditor.EditorSheetController;

import com.google.android.material.search.SearchView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    public final int kind;
    public final Object owner;

    public FocusChangeListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0: {
                ColorPickerDialogFragment fragment = (ColorPickerDialogFragment) owner;
                // Nothing happens while ignoreChanges is set. If the typed hex cannot be applied,
                // the field is rewritten from the current colour, so the bad text does not stay.
                if (!hasFocus && !fragment.ignoreChanges && !fragment.applyHexInput()) {
                    fragment.updateHexText();
                }
                return;
            }
            case 1: {
                SearchView searchView = (SearchView) owner;
                if (!hasFocus) {
                    // The window insets controller is used when the SearchView is set to use it.
                    // If that setting is off or no controller is found, InputMethodManager hides
                    // the keyboard instead.
                    if (searchView.isUseWindowInsetsController()) {
                        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(v);
                        if (controller != null) {
                            controller.hide(WindowInsetsCompat.Type.ime());
                            // Returns at once, so InputMethodManager is not also called.
                            return;
                        }
                    }
                    InputMethodManager imm = v.getContext()
                            .getSystemService(InputMethodManager.class);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return;
            }
            default: {
                EditorSheetController editorSheetController = (EditorSheetController) owner;
                if (hasFocus) {
                    editorSheetController.requestScrollToFocus();
                }
            }
        }
    }
}
