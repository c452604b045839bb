/*
 * A text view that always sets its text to the fixed placeholder "blablabla" right after
 * construction, replacing any text given in the layout attributes.
 */
package laboratory27.sectograph;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

class MyTextView extends AppCompatTextView {


    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDefaultText();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDefaultText();
    }

    private void setDefaultText() {
        this.setText("blablabla");
    }

}
