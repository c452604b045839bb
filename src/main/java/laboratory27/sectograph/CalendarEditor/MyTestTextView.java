/*
 * Shows the fixed string "blablabla" as its text as soon as it is built, since both constructors
 * run the same init step right after the superclass constructor.
 */
package laboratory27.sectograph.CalendarEditor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

class MyTestTextView extends AppCompatTextView {
    public MyTestTextView(Context context, AttributeSet attrs) {
        super(context,attrs);

        init();

    }

    public MyTestTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();

    }

    private void init() {
        setText("blablabla");

    }
}
