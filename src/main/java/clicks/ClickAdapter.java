package clicks;

import android.view.View;

import androidx.activity.r_2;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import laboratory27.sectograph.calvitec.CalviTec;

/** Designer clicks: kind 2 opens the colour picker for a theme field; kinds 6 and 7 close a prompt and run its action. */
public final class ClickAdapter implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickAdapter(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            CalviTec widget = (CalviTec) target;
            widget.ensureEditableThenRun(new r_2(9, widget, argument));
            return;
        }
        ((BaseTransientBottomBar) target).dismiss();
        ((View.OnClickListener) argument).onClick(view);
    }
}
