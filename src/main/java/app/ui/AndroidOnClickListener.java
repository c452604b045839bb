/*
 * Click listener with two behaviours, chosen by the constructor used. In mode 1, the first click
 * looks for a public method whose name is the tag string and which takes one View. It searches the
 * view's context, then each base context beneath ContextWrapper layers. The method and the context
 * that owns it are cached and then invoked by reflection on every click. In mode 0, the stored
 * LinearLayout turns on the Y axis to 90 degrees over 300 ms. When the animation ends, it runs a
 * TaskRunnable built with 8 and this listener.
 */
package app.ui;

import laboratory27.sectograph.ModalsActivities.Modals;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.dispatch.TaskRunnable;

public final class AndroidOnClickListener implements View.OnClickListener {

    /**
     * Picks the onClick branch: 0 from the modal constructor, 1 from the View/String constructor.
     */
    public final int mode;
    public final View view;
    public final Object tag;
    public Context context;
    /**
     * Holds the ImageView in mode 0. In mode 1 it holds the cached reflective Method, which stays
     * null until the first click finds it.
     */
    public Object handlerMethod;
    /**
     * The layout's camera distance before the first turn; zero means it has not been captured yet.
     */
    private float baseCameraDistance;

    /**
     * Mode 0: the layout, relative layout and image are kept in view, tag and handlerMethod for
     * the animation and its end action.
     */
    public AndroidOnClickListener(Modals.Modal_buy_extension_24_mode mHostContext, LinearLayout linearLayout, RelativeLayout relativeLayout, ImageView imageView) {
        super();
        mode = 0;
        context = mHostContext;
        view = linearLayout;
        tag = relativeLayout;
        handlerMethod = imageView;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 1:
                Method mHandler = (Method) handlerMethod;
                if (mHandler == null) {
                    // walk up the context chain looking for the named onClick handler
                    Context context = view.getContext();
                    while (context != null) {
                        try {
                            // Restricted contexts are skipped, but the walk still moves on to
                            // their base context.
                            if (!context.isRestricted()) {
                                mHandler = context.getClass().getMethod((String) tag, new Class[]{View.class});
                                if (mHandler != null) {
                                    handlerMethod = mHandler;
                                    this.context = context;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException e) {
                        }
                        if (context instanceof ContextWrapper) {
                            context = ((ContextWrapper) context).getBaseContext();
                        } else {
                            context = null;
                        }
                    }
                    if (mHandler == null) {
                        final int id = view.getId();
                        String idText = "";
                        if (id != View.NO_ID) {
                            // The resource entry name is added only when the view has an id, so
                            // the message can name the offending view.
                            idText = " with id '" + view.getContext().getResources().getResourceEntryName(id) + "'";
                        }
                        throw new IllegalStateException(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append("Could not find method ").append((String) tag).append("(View) in a parent or ancestor Context for android:onClick ").toString()).append("attribute defined on view ").toString()).append(view.getClass()).toString()).append(idText).toString()).toString()).toString()).toString());
                    }
                }
                try {
                    mHandler.invoke(context, new Object[]{v});
                    return;
                } catch (IllegalAccessException e2) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e2);
                } catch (InvocationTargetException e3) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e3);
                }
            case 0:
                LinearLayout buySync = (LinearLayout) view;
                // Screen density scales the camera distance, so the perspective of the turn stays
                // the same across displays.
                final float scale = ((Modals.Modal_buy_extension_24_mode) context).getApplicationContext().getResources().getDisplayMetrics().density;
                // Captured only once, so repeated clicks scale from the original distance instead
                // of multiplying an already enlarged one.
                if (baseCameraDistance == 0f) baseCameraDistance = buySync.getCameraDistance();
                // The factor scale / 1f + scale is twice the density: at density 2.0 the distance
                // becomes 4 times the base value.
                buySync.setCameraDistance((scale / 1f + scale) * baseCameraDistance);

                buySync.animate().withLayer().rotationY(90.0f).setDuration(300).withEndAction(
                        new TaskRunnable(8, this)
                ).start();
                return;
        }
    }

    /**
     * Mode 1: tag is the handler method name. handlerMethod and context stay null until the first
     * click fills them.
     */
    public AndroidOnClickListener(View view, String tag) {
        super();
        mode = 1;
        this.view = view;
        this.tag = tag;
    }
}
