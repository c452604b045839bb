/*
 * Validates the name typed into a dialog's field when its button is clicked. The text is trimmed
 * of whitespace and space characters at both ends. It is then accepted only if it has 1 to 60 code
 * points and no control characters. An invalid name puts an error on the field and leaves the
 * dialog open. A valid name sets the submitted flag, dismisses the dialog and passes the trimmed
 * name to the consumer, in that order.
 */
package app.calvitec.actions;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

import app.widget.support.MultiTaskHandler;

public final class ThemeNameClickListener implements View.OnClickListener {
    public final CalviTec widget;
    public final EditText nameField;
    public final AtomicBoolean submitted;
    public final AlertDialog dialog;
    public final Consumer onNameChosen;

    public ThemeNameClickListener(final EditText nameField, final AlertDialog dialog, final AtomicBoolean submitted, final Consumer onNameChosen, final CalviTec widget) {
        this.widget = widget;
        this.nameField = nameField;
        this.submitted = submitted;
        this.dialog = dialog;
        this.onNameChosen = onNameChosen;
    }

    @Override
    public final void onClick(View v) {
        final MultiTaskHandler counters = CalviTec.SHARED_COUNTERS;
        EditText nameField = this.nameField;
        String text = nameField.getText().toString();
        String normalizeThemeName = null;
        if (text != null) {
            int end = text.length();
            int index = 0;
            int start;
            int codePoint;
            // Skip leading whitespace.
            for (start = 0; start < end; start += Character.charCount(codePoint)) {
                // Steps by Character.charCount so a surrogate pair is read as one code point.
                // Testing isSpaceChar as well as isWhitespace also trims a no-break space, which
                // isWhitespace alone does not match.
                codePoint = text.codePointAt(start);
                if (!Character.isWhitespace(codePoint) && !Character.isSpaceChar(codePoint)) {
                    break;
                }
            }
            int previousCodePoint;
            // Skip trailing whitespace.
            for (; end > start; end -= Character.charCount(previousCodePoint)) {
                // Works backward with codePointBefore and never passes start, so text that is all
                // blanks trims to an empty string.
                previousCodePoint = text.codePointBefore(end);
                if (!Character.isWhitespace(previousCodePoint) && !Character.isSpaceChar(previousCodePoint)) {
                    break;
                }
            }
            String trimmed = text.substring(start, end);
            // Length is counted in code points, not chars: 60 characters that each need a
            // surrogate pair pass, even though the string holds 120 chars.
            int codePointCount = trimmed.codePointCount(0, trimmed.length());
            validation: {
                // A name has 1 to 60 code points and no control characters.
                if (codePointCount >= 1 && codePointCount <= 60) {
                    int current;
                    for (; index < trimmed.length(); index += Character.charCount(current)) {
                        current = trimmed.codePointAt(index);
                        // Type 15 is the Character.CONTROL category; a tab or newline inside the
                        // name fails here, even though trimming removed any at the ends.
                        if (Character.isISOControl(current) || Character.getType(current) == 15) {
                            break validation;
                        }
                    }
                    normalizeThemeName = trimmed;
                }
            }
        }
        if (normalizeThemeName == null) {
            nameField.setError(this.widget.getString(R.string.widget_theme_name_invalid));
            return;
        }
        // The flag is set before dismiss, so it already reads true if anything checks it while the
        // dialog closes.
        this.submitted.set(true);
        this.dialog.dismiss();
        this.onNameChosen.accept(normalizeThemeName);
    }
}
