/*
 * On each global layout, resizes the calendar screen's timeline list to the list container's
 * current height minus the bottom list's top-margin dimension.
 */
package androidx.appcompat.widget;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;

import prox.lab.calclock.R;

/** App code left by the shrinker: layout callbacks (4 the calendar's timeline takes the list area's height). */
public final class u_2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int a;
    public final Object b;

    public u_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public void onGlobalLayout() {
        ClMainActivity activity = (ClMainActivity) this.b;
        ViewGroup.LayoutParams params = activity.timeLineList.getLayoutParams();
        // getDimension returns pixels as a float, so the difference is truncated toward zero; a
        // 900 px container with a 56.5 px margin gives 843.
        params.height = (int) (activity.findViewById(R.id.list_container).getHeight() - activity.getResources().getDimension(R.dimen.bottom_list_full_margin_top));
        activity.timeLineList.setLayoutParams(params);
    }
}
