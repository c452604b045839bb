package app.window;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/** From API 35 the status bar is drawn by the app: pads the decor view by the status-bar inset and paints it. */
public final class StatusBarInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Activity activity;
    public final int color;
    public final View decorView;

    public StatusBarInsetsListener(Activity activity, int color, View decorView) {
        this.activity = activity;
        this.color = color;
        this.decorView = decorView;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int top = insets.getInsets(WindowInsets.Type.statusBars()).top;
        view.setBackgroundColor(color);
        view.setPadding(0, top, 0, 0);
        return view.onApplyWindowInsets(insets);
    }
}
