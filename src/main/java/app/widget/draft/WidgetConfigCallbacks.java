/*
 * Routes callbacks from the widget configuration screen back into HomeWidgetConfigActivity.
 * Activity results either apply a theme picked in the theme picker (mode 1) or refresh premium
 * state (any other mode). Colour picker results set a custom background, and window insets are
 * split between the root view and the footer. Each path edits the activity's draft through
 * restoreDraft, or edits its padding.
 */
package app.widget.draft;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import app.sync.ThemeReadResult;
import app.widget.theme.SectographHelper;
import app.widget.theme.ThemeDefinition;
import colorpicker.ColorPickerListener;
import colorpicker.ColorPickerResult;
import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

/** Колбэки экрана. */
public final class WidgetConfigCallbacks
        implements OnApplyWindowInsetsListener, ActivityResultCallback,
        ColorPickerListener {

    public final int mode;
    public final HomeWidgetConfigActivity activity;

    public WidgetConfigCallbacks(HomeWidgetConfigActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object o) {
        int mode=this.mode;HomeWidgetConfigActivity activity=this.activity;ActivityResult activityResult=(ActivityResult)o;switch(mode){case 1:

                    int resultCode = activityResult.getResultCode(); Intent data = activityResult.getData();
                    // Cancelled or failed picks are ignored, as are picks arriving before the
                    // draft is ready or while busy.
                    if (resultCode != Activity.RESULT_OK) return;
                    if (!activity.draftReady || activity.busy) return;
                    ThemeReadResult result = SectographHelper.readSelection(data);
                    ThemeDefinition theme = (ThemeDefinition) result.value;
                    // Only a non-null theme with result code 1 is applied.
                    if (theme == null || result.code != 1
                            || theme == null) return;
                    // The chosen theme is kept on the activity and also written into the draft as
                    // CUSTOM through withTheme.
                    activity.customSelection = theme;
                    activity.restoreDraft(activity.draft.withTheme(WidgetType.CUSTOM, theme));
                    return;

                default:

                    activity.refreshPremiumState();
                    return;
            }
    }

    @Override
    public void onResult(ColorPickerResult result) {HomeWidgetConfigActivity activity=this.activity;


                // Ignores picks while editing is not allowed, and picks made for any target other
                // than the background field.
                if (!activity.canEdit()) return;
                if (!"home_widget_background".equals(result.targetId)) return;
                activity.restoreDraft(activity.draft.withBackground(
                        WidgetBackground.CUSTOM, true, result.color));
            
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {HomeWidgetConfigActivity activity=this.activity;Insets bars = insets.getInsets(647);
                // System bar insets pad the root on three sides. The bottom inset goes to the
                // footer instead, added to its base padding so that repeated inset passes do not
                // accumulate.
                view.setPadding(bars.left, bars.top, bars.right, 0);
                activity.footerView.setPadding(activity.footerView.getPaddingLeft(),
                        activity.footerView.getPaddingTop(),
                        activity.footerView.getPaddingRight(),
                        activity.footerBasePaddingBottom + bars.bottom);
                activity.footerView.post(new WidgetConfigTask(activity, 1));
                activity.rootView.post(new WidgetConfigTask(activity, 6));
                // The insets are returned as received, not consumed.
                return insets;
            }
}
