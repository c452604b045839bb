package g;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.widget.theme.ThemeDismissRunnable;
import app.widget.theme.WidgetThemeSheetFragment;
import widgettheme.OperationCallback;

/** App code left by the shrinker: the theme sheet's action callback. */
public final class m0_2 implements OperationCallback {
    public boolean d;
    public Object e;

    public m0_2(WidgetThemeSheetFragment fragment, boolean dismiss) {
        this.e = fragment;
        this.d = dismiss;
    }

    /** Shows the message in the sheet and ends its loading state. */
    public void c(String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            WidgetThemeSheetFragment fragment = (WidgetThemeSheetFragment) e;
            fragment.setLoading(false);
            if (fragment.errorText != null) {
                fragment.errorText.setText(message);
                fragment.errorText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showMessage(CharSequence message) {
        c(String.valueOf(message));
    }

    @Override
    public void setBusy(boolean busy) {
        d(busy);
    }

    /** Ends the action; with dismiss the sheet's dialog closes. */
    public void d(boolean dismiss) {
        this.d = dismiss;
        new Handler(Looper.getMainLooper()).post(new ThemeDismissRunnable(this, dismiss));
    }
}
