/*
 * Holds one Context reference in a final field, set once by the constructor.
 */
package app.widget.draft;

import android.content.Context;

public final class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
