package laboratory27.sectograph;

import android.content.Intent;
import android.view.View;

import laboratory27.sectograph.Pro.ProLending;

/** The drawer's Pro line: opens the Pro page unless Pro is already unlocked. */
public final class ProFooterClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final boolean proUnlocked;

    public ProFooterClickListener(MainActivity activity, boolean proUnlocked) {
        this.activity = activity;
        this.proUnlocked = proUnlocked;
    }

    @Override
    public final void onClick(View view) {
        if (!proUnlocked) {
            activity.startActivity(new Intent(activity, ProLending.class));
        }
    }
}
