/*
 * Applies the user's light or dark choice to activities and exposes the resulting theme colors as
 * static fields that other code reads. getUiTheme turns the stored PREF_uitheme value and the
 * system night mode into "white" or "black". The applyXTheme methods map that result to a style.
 * The Context constructor sets that style, resolves color attributes into the static fields, and
 * can style the window bars through applyWindowTheme. The class also serves several unrelated
 * callbacks whose behavior is switched on the final kind field set by each constructor:
 * profile-installer result logging, preference summaries, billing logs and a snackbar shown one at
 * a time.
 */
package app.theme2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.activity.o;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import base.BaseActivity;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.profileinstaller.ProfileInstaller;
import com.google.android.material.snackbar.Snackbar;
import app.snackbar.SnackbarCallback;
import com.google.android.material.internal.ViewUtils;
import com.android.billingclient.api.BillingResult;
import app.theme.SeedColor;
import app.ui.NoOpClickListener;
import app.widget.WidgetUtils;
import app.window.StatusBarInsetsListener;

import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import prox.lab.calclock.R;

public class ThemeHelper implements ViewUtils.OnApplyWindowInsetsListener, ProfileInstaller.DiagnosticsCallback {

    public static ThemeHelper sInstance;
    public static ThemeHelper sSecondInstance;
    /**
     * Process-wide colors written by the Context constructor; they hold these defaults until an
     * instance is constructed, and every construction overwrites them for all readers.
     */
    public static int backgroundColor = Color.WHITE;
    public static int backgroundColor2 = Color.WHITE;
    public static int backgroundColor3 = Color.WHITE;
    public static int textColor = Color.WHITE;
    public static int textColor2 = Color.WHITE;
    public static int separatorColor = Color.WHITE;
    public static int blueButtonColor = Color.WHITE;
    public static int grayButtonColor = Color.WHITE;
    public static int proButtonColor = Color.GREEN;

    private void reset() {

    }

    private void ignoreResult(int code, Object data) {

    }

    /**
     * Order matters: applyAppTheme must set the style before resolveThemeColor runs, since
     * attributes are resolved against the context's current theme. When setWindow is true the
     * context must be an Activity, or the cast below throws ClassCastException.
     */
    public ThemeHelper(boolean setWindow, Context context) {
        kind = 11;

        applyAppTheme(context);

        ThemeHelper.backgroundColor = resolveThemeColor(context, R.attr.colorBackground);
        ThemeHelper.backgroundColor2 = resolveThemeColor(context, R.attr.colorBackground2);
        ThemeHelper.backgroundColor3 = resolveThemeColor(context, R.attr.colorBackground3);
        int themePrimaryColor = resolveThemeColor(context, R.attr.colorPrimary);
        int themeBgCurrentEventColor = resolveThemeColor(context, R.attr.colorBackgroundCurrentEvent);
        ThemeHelper.textColor = resolveThemeColor(context, R.attr.colorText);
        ThemeHelper.textColor2 = resolveThemeColor(context, R.attr.colorText2);
        ThemeHelper.separatorColor = resolveThemeColor(context, R.attr.colorSeparator);
        int separatorColor2 = resolveThemeColor(context, R.attr.colorSeparator2);
        ThemeHelper.blueButtonColor = resolveThemeColor(context, R.attr.colorBlueButton);
        ThemeHelper.grayButtonColor = resolveThemeColor(context, R.attr.colorGrayButton);
        int blueOrGrayButtonColor = resolveThemeColor(context, R.attr.colorBlueOrGrayButton);
        // This color comes from a fixed color resource rather than a theme attribute, resolved
        // against the theme just applied.
        ThemeHelper.proButtonColor = context.getResources().getColor(R.color.pro_btn_green, context.getTheme());


        if (setWindow)
            applyWindowTheme((Activity)context);

    }


    /**
     * Reads the static backgroundColor, so a ThemeHelper should be constructed first; before that
     * the bars get the white default.
     */
    public static void applyWindowTheme(Activity act){
        boolean isLightTheme = false;
        int colorx1 = ThemeHelper.backgroundColor;
        int colorx2 = ThemeHelper.backgroundColor;

        String uiTheme = ThemeHelper.getUiTheme(act.getBaseContext());

        if (uiTheme.equals("white")){
            isLightTheme = true;
        }

        String actName = act.getClass().getSimpleName();

        // Matched by simple class name, so any activity with that name gets dark-theme status
        // icons and its own bar colors whatever the user's setting.
        if (actName.equals("ProLending")) {
            //pro lending - force
            isLightTheme = false;
            colorx1 = act.getResources().getColor(R.color.colorBackground_BT, act.getTheme());
            colorx2 = act.getResources().getColor(R.color.colorBackground2_BT, act.getTheme());
        }

        Window window = act.getWindow();

        if (Build.VERSION.SDK_INT < 35) { // bar colors are set directly only below API 35
            window.setStatusBarColor(colorx1);
            // An alpha of 220 out of 255 leaves the navigation bar slightly translucent.
            window.setNavigationBarColor(ColorUtils.setAlphaComponent(colorx2, 220));
        } else {

            // From API 35 the color is handed to an insets listener on the decor view, and only
            // the status-bar color is passed to it.
            View decorView = window.getDecorView();

            decorView.setOnApplyWindowInsetsListener(
                    new StatusBarInsetsListener(act, colorx1, decorView));
        }


        new WindowInsetsControllerCompat(window, window.getDecorView())
                .setAppearanceLightStatusBars(isLightTheme);


        // Navigation icon lightness follows isLightTheme like the status bars, so ProLending gets
        // dark-theme icons on both bars whatever the user's setting.
        new WindowInsetsControllerCompat(window, window.getDecorView())
                .setAppearanceLightNavigationBars(isLightTheme);


    }



    /**
     * Any value other than "black" falls back to the white style; getUiTheme only returns those
     * two values.
     */
    public static void applyAppTheme(Context context) {
        String uiTheme = ThemeHelper.getUiTheme(context);  //white or black
        switch (uiTheme) {
            case "black":
                context.setTheme(R.style.AppTheme_BLACK);
                break;
            case "white":
                context.setTheme(R.style.AppTheme_WHITE);
                break;
            default:
                context.setTheme(R.style.AppTheme_WHITE);
                break;
        }

    }

    /**
     * Same white/black mapping as applyAppTheme, but onto the rounded modal styles.
     */
    public static void applyModalTheme(BaseActivity act) {

        String uiTheme = ThemeHelper.getUiTheme(act);  //white or black
        switch (uiTheme) {
            case "black":
                act.setTheme(R.style.roundedModalTheme_BT);
                break;
            case "white":
                act.setTheme(R.style.roundedModalTheme_WT);
                break;
            default:
                act.setTheme(R.style.roundedModalTheme_WT);
                break;
        }


    }

    /**
     * Same mapping again, onto the transparent styles.
     */
    public static void applyTransparentTheme(BaseActivity act) {

        String uiTheme = ThemeHelper.getUiTheme(act);  //white or black
        switch (uiTheme) {
            case "black":
                act.setTheme(R.style.AppTheme_BLACK_transparent_br);
                break;
            case "white":
                act.setTheme(R.style.AppTheme_WHITE_transparent_br);
                break;
            default:
                act.setTheme(R.style.AppTheme_WHITE_transparent_br);
                break;
        }

    }

    /**
     * With resolveRefs set to true, references are followed to their final value, so for a color
     * attribute data holds the packed ARGB int.
     */
    public static int resolveThemeColor(Context context, int colorAttrId) {
        Resources.Theme theme = context.getTheme();

        TypedValue typedValue = new TypedValue();
        // Resolve the attribute from the theme
        theme.resolveAttribute(colorAttrId, typedValue,
                true);
        // Return the resolved color value
        return typedValue.data;
    }


    /**
     * Returns 1.0 whatever dp is passed.
     */
    public float scale(float dp)
    {
        return 1.0f;
    }



    /**
     * initialValues is changed in place, so calling twice with the same object adds the insets
     * twice. Start and end swap for right-to-left layouts: with a left inset of 10 and a right
     * inset of 20, LTR adds 10 to start and 20 to end, while RTL adds 20 to start and 10 to end.
     * Top is never changed.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding initialValues) {


        // Add the system window insets to the initial padding
        initialValues.bottom += insets.getSystemWindowInsetBottom();
        final boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        final int left = insets.getSystemWindowInsetLeft();
        final int right = insets.getSystemWindowInsetRight();
        initialValues.start += isRtl ? right : left;
        initialValues.end += isRtl ? left : right;
        view.setPaddingRelative(initialValues.start, initialValues.top, initialValues.end, initialValues.bottom);

        return insets;
    }

    /**
     * A stored 1 gives white and 2 gives black. 0 follows the system and gives black only when the
     * night bits equal UI_MODE_NIGHT_YES. Any other number gives white.
     */
    public static String getUiTheme(Context c)
    {
        int oldTheme =0;
        String s = "white";
        oldTheme = WidgetUtils.getParsedIntPref(oldTheme, c, "PREF_uitheme");
        switch (oldTheme)
        {
            case 0: {
                // Masking keeps only the night-mode bits; NIGHT_NO and NIGHT_UNDEFINED both leave
                // the result white.
                int nightModeFlags = c.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        s = "black";break;

                }
                break;
            }
            case 1:
                s = "white";break;
            case 2:
                s = "black";
                break;
        }
        return s;
    }

    @Override
    public void onDiagnosticReceived(int code, Object data) {
        // Kind 15 silences both profile callbacks.
        if (kind != 15) {
            Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
        }
    }


    @Override
    public void onResultReceived(int resultCode, Object diagnostic) {
        if (kind == 15) {
            return;
        }


        // Codes not listed keep the empty string and are logged at debug level with no message
        // text.
        String toast = "";
        switch (resultCode) {
            case 2: {
                toast = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 6: {
                toast = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 11: {
                toast = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }

            case 5: {
                toast = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }

            case 10: {
                toast = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 1: {
                toast = "RESULT_INSTALL_SUCCESS";
                break;
            }
            case 7: {
                toast = "RESULT_IO_EXCEPTION";
                break;
            }
            case 4: {
                toast = "RESULT_NOT_WRITABLE";
                break;
            }

            case 8: {
                toast = "RESULT_PARSE_EXCEPTION";
                break;
            }

            case 3: {
                toast = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }



        }


        switch (resultCode) {

            // Only these three results are logged as errors, with diagnostic passed as the
            // throwable; the cast throws if diagnostic is some other non-null type.
            case 6: case 7: case 8:

            {
                Log.e("ProfileInstaller", toast, (Throwable) diagnostic);
                break;
            }



            default: {

                Log.d("ProfileInstaller", toast);
            }
        }

    }


    // Selects which behavior the shared instance methods use
    public final int kind;

    /**
     * Used for callback-only instances; the code here reacts to 15 (profile logging silenced) and
     * 13 (edit-text summaries), while the other constructors set 11 and 21.
     */
    public ThemeHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Sets kind 21; the opt reads do not throw when a key is missing.
     */
    public ThemeHelper(JSONObject jsonObject) {
        kind = 21;
        jsonObject.optString("billingPeriod");
        jsonObject.optString("formattedPrice");
        jsonObject.optLong("priceAmountMicros");
        jsonObject.optString("priceCurrencyCode");
        jsonObject.optInt("recurrenceMode");
        jsonObject.optInt("billingCycleCount");
    }

    /**
     * Only response code 0 is logged; every other code is ignored.
     */
    public static void onConsumeResponse(final BillingResult result) {
        if (result.getResponseCode() == 0) {
            Log.i("BillingGMS", "Purchase consume success!");
        }
    }


    /**
     * Throws ClassCastException unless holder is a SeedColor.
     */
    public static SeedColor extractFlow(Object holder) {
        return (SeedColor) holder;
    }

    /**
     * Kind 13 treats pref as an EditTextPreference and every other kind as a ListPreference, so
     * passing the other type throws ClassCastException; in both cases an empty value shows the
     * not_set string instead.
     */
    public CharSequence getSummary(Preference pref) {
        switch (kind) {default: {

            ListPreference listPref = (ListPreference) pref;
            return TextUtils.isEmpty(listPref.getEntry()) ? listPref.getContext()
                    .getString(R.string.not_set) : listPref.getEntry();
        } case 13: {

            EditTextPreference editTextPref = (EditTextPreference) pref;
            return TextUtils.isEmpty(editTextPref.getText()) ? editTextPref.getContext()
                    .getString(R.string.not_set) : editTextPref.getText();
        } }
    }

    public void showSnackbar(
            final int messageResId,
            Activity activityIn
            ) {
        if (activityIn == null) {
            return;
        }
        // Off the main looper the work is handed to runOnUiThread and this call returns at once,
        // so the steps below always run on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activityIn.runOnUiThread(
                    new o(this, activityIn, messageResId, 2));
            return;
        }

        // Stops for an activity that is finishing or destroyed, whose views are being torn down.
        if (activityIn.isFinishing() || activityIn.isDestroyed()) {
            return;
        }

        // Prefers the bg_content view and falls back to the content root; if neither exists,
        // nothing is shown.
        final View contentRoot = activityIn.findViewById(R.id.bg_content);
        View viewForSnackbar = contentRoot != null ? contentRoot
                : activityIn.findViewById(android.R.id.content);
        if (viewForSnackbar == null) {
            return;
        }

        // The view's tag remembers the snackbar last shown on it, so a new message replaces the
        // previous one instead of stacking on top of it.
        final Object tagObj = viewForSnackbar.getTag(R.id.billing_snackbar_current);
        if (tagObj instanceof Snackbar) {
            ((Snackbar) tagObj).dismiss();
        }

        CharSequence finalText = activityIn.getText(messageResId);
        CharSequence obfuscatedId = null;
        final CharSequence m;
        if (!TextUtils.isEmpty(obfuscatedId)) {
            m = TextUtils.concat(finalText, "\n", obfuscatedId);
        } else {
            m = finalText;
        }

        Snackbar sb = Snackbar.make(viewForSnackbar, m, Snackbar.LENGTH_INDEFINITE);
        // Assumes the container's first child is the content layout; raising max lines to 10 lets
        // long billing messages show up to ten lines.
        final SnackbarContentLayout layout = (SnackbarContentLayout) ((android.view.ViewGroup) sb.getView()).getChildAt(0);
        layout.getMessageView().setMaxLines(10);

        sb.setAction(R.string.billing_snackbar_action_ok,
                new NoOpClickListener(1));

        SnackbarCallback callback = new SnackbarCallback(viewForSnackbar, 0);
        sb.addCallback(callback);
        // The tag is updated before show so the next call can find and dismiss this snackbar.
        viewForSnackbar.setTag(R.id.billing_snackbar_current, sb);
        sb.show();
    }
}
