package app.snackbar;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import prox.lab.calclock.R;

/** Forgets the billing snackbar remembered on its view once that snackbar is dismissed. */
public final class SnackbarCallback extends BaseTransientBottomBar.BaseCallback {
    public final View view;
    public final int kind;

    public SnackbarCallback(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onDismissed(Object bar, int event) {
        if (view.getTag(R.id.billing_snackbar_current) == bar) view.setTag(R.id.billing_snackbar_current, null);
    }
}
