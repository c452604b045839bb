package app.state;

import android.content.Context;
import android.widget.Toast;

import prox.lab.calclock.R;

// Tells the user the result of a Pro check: kind 2 Pro found, kind 3 no purchase found.
public final class ResultNotifier implements Runnable {
    public final Context context;
    public final int kind;

    public ResultNotifier(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) Toast.makeText(context, R.string.pro_landing_purchase_not_found, Toast.LENGTH_LONG).show();
        else if (kind == 2) Toast.makeText(context, R.string.pro_menu_line, Toast.LENGTH_SHORT).show();
    }
}
