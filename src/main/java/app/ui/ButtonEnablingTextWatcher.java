/*
 * Ties a button's enabled state to whether an EditText holds text. After every edit, non-empty
 * text enables the button at full opacity, and empty text disables it and dims it to half opacity.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public final class ButtonEnablingTextWatcher implements TextWatcher {

    public final EditText input;
    public final Button button;

    public ButtonEnablingTextWatcher(EditText input, Button button) {
        this.input = input;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // enable the button only while the input is not empty
        int lenght = input.getText().toString().length();
        if (lenght > 0) {
            this.button.setEnabled(true);
            this.button.setAlpha((float) 1);
        } else {
            this.button.setEnabled(false);
            this.button.setAlpha((float) 0.5);
        }
    }
}
