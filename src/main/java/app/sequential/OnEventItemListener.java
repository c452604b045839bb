/*
 * Callbacks that an event row sends for taps, long presses and settings.
 */
package app.sequential;

import android.view.View;

public interface OnEventItemListener {
    void onItemClick(int position);
    void onItemLongClick(View view, int position);
    void onSettingsClick(View view, int position);
}
