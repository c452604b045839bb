/*
 * Hosts a color picker in a bottom sheet. onCreate reads a PickerConfig from the arguments and
 * builds the ColorModel, restoring its fields from saved state. onViewCreated binds the views,
 * resolves theme colors and wires listeners, and onStart sizes, shapes and insets the sheet
 * container. Every input path (wheel, spectrum, sliders, roles, hex field) edits the shared
 * ColorModel; refreshViews then pushes that model back into all views, and ResultTracker reports
 * the color. The ignoreChanges flag keeps code-driven hex updates from being handled as typing,
 * and onDismiss sends any pending change followed by one dismissal result.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.r_2;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.garberio.colorpicker.internal.view.ColorComparisonView;
import com.garberio.colorpicker.internal.view.PaletteWheelView;
import com.garberio.colorpicker.internal.view.SpectrumView;
import com.garberio.colorpicker.internal.view.VerticalColorSliderView;

import display.AdjustmentType;

import java.util.List;
import java.util.Objects;

import pickercore.ColorModel;
import pickercore.ResultTracker;
import pickercore.RolesAdapter;

import prox.lab.calclock.R;

/** Bottom sheet edit surface that groups the swatch palette, wheel, and comparison controls. */
public final class ColorPickerDialogFragment extends BottomSheetDialogFragment {

    /**
     * Single color model shared by all controls. onCreate creates it from the request's initial
     * color and, after recreation, overwrites it with the saved components.
     */
    public ColorModel state;
    /**
     * Read from the arguments in onCreate. onCreateView, onViewCreated and refreshViews all expect
     * it to be set.
     */
    public PickerConfig request;
    /**
     * Created near the end of onViewCreated with the target id and root view. It is null until
     * then, and onDismiss checks for that before sending anything.
     */
    public ResultTracker resultSender;

    public PaletteWheelView wheelView;
    public SpectrumView spectrumView;
    public VerticalColorSliderView brightnessSlider;
    public VerticalColorSliderView alphaSlider;
    public ColorComparisonView comparisonView;

    public RecyclerView rolesList;
    public RolesAdapter rolesAdapter;

    // Set once the dismiss results have been sent.
    public boolean dismissHandled;
    public SheetStateCallback hideCallback;
    // Set while the hex field is changed from code, so its listeners ignore it.
    public boolean ignoreChanges;
    /**
     * Set by configureSheetWidth when the landscape fraction gives a wide enough sheet.
     * applySheetInsets reads it to choose gravity and which side margin to drop.
     */
    public boolean landscapeEndPane;

    /**
     * Resolved from theme attributes in onViewCreated. backgroundColor fills the sheet in
     * applyRoundedBackground, and setHexInvalid switches the hex text between textColor and
     * errorColor.
     */
    public int backgroundColor, textColor, errorColor;
    public View contentView, pickerSection;
    public TextView titleView;
    public EditText hexInput;

    @Override
    public final Dialog onCreateDialog(Bundle b) {
        // The sheet can be cancelled by back or by an outside touch. Width is set here and again
        // in onStart, because the decor view may have no width yet at this point.
        Dialog d = super.onCreateDialog(b);
        setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        configureSheetWidth((BottomSheetDialog) d);
        Window w = d.getWindow();
        if (w != null) { // No dimming behind the sheet.
            w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setDimAmount(0f);
        }
        return d;
    }

    // Rounds the top corners of the sheet and fills it with the sheet color.
    public final void applyRoundedBackground(View s) {
        float r = getResources().getDimension(R.dimen.l27_colorpicker_sheet_corner);
        ShapeAppearanceModel shape = ShapeAppearanceModel.builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, r).setTopRightCorner(CornerFamily.ROUNDED, r)
                .setBottomLeftCorner(CornerFamily.ROUNDED, 0f).setBottomRightCorner(CornerFamily.ROUNDED, 0f).build();

        MaterialShapeDrawable bg = new MaterialShapeDrawable(shape);
        bg.setFillColor(ColorStateList.valueOf(backgroundColor));
        s.setBackground(bg);
        // Clipping to the outline keeps child content inside the rounded top corners.
        s.setClipToOutline(true);
    }

    // Writes the current color into the hex field without handling it as user input.
    public final void updateHexText() {
        // The flag covers both setText and setHexInvalid. applyHexInput returns false while the
        // flag is set, so this write never re-enters the parse and report path.
        ignoreChanges = true;
        hexInput.setText(t3.ColorPickerMath.toHexString(state.color));
        setHexInvalid(false);
        ignoreChanges = false;
    }

    @Override
    public final void onCreate(Bundle s) {
        super.onCreate(s);
        // requireArguments throws if the fragment has no arguments. The class loader must be set
        // so the Parcelable PickerConfig can be unmarshalled.
        Bundle a = requireArguments();
        a.setClassLoader(PickerConfig.class.getClassLoader());
        PickerConfig params = (PickerConfig) a.getParcelable("l27_colorpicker_request");
        // Without a request, the method returns before request and state are assigned.
        if (params == null) {
            com.nimbusds.jose.a_2.s("ColorPickerRequest is required");
            return;
        }
        request = params;

        int t = request.themeMode;
        // Worked example: themeMode 2 picks the light style and 3 the dark style. Any other value
        // leaves r at 0, so setStyle is skipped and the default dialog theme is kept.
        int r = t == 2 ? R.style.l27_colorpicker_Theme_Light : t == 3 ? R.style.l27_colorpicker_Theme_Dark : 0;
        if (r != 0) setStyle(STYLE_NORMAL, r);

        state = new ColorModel(request.initialColor);
        // Saved values are used only when the color key is present. Otherwise a fresh session
        // starts from the request's initial color.
        if (s != null && s.containsKey("l27_colorpicker_state_color")) {
            // The packed color is set first, then hue, saturation, value, alpha and last hue are
            // written directly through wrapHue and clamp01, and updateColor runs after them. This
            // keeps a hue the packed color cannot carry, such as the hue of a gray.
            state.setColor(s.getInt("l27_colorpicker_state_color"), false);
            float hue = s.getFloat("l27_colorpicker_state_hue");
            float saturation = s.getFloat("l27_colorpicker_state_saturation");
            float value = s.getFloat("l27_colorpicker_state_value");
            float alpha = s.getFloat("l27_colorpicker_state_alpha");
            float lastHue = s.getFloat("l27_colorpicker_state_last_hue");
            state.hue = t3.ColorPickerMath.wrapHue(hue);
            state.saturation = t3.ColorPickerMath.clamp01(saturation);
            state.value = t3.ColorPickerMath.clamp01(value);
            state.alpha = t3.ColorPickerMath.clamp01(alpha);
            state.lastHue = t3.ColorPickerMath.wrapHue(lastHue);
            state.updateColor();
            int tab = s.getInt("l27_colorpicker_state_tab");
            // A negative saved tab becomes 0. Values above 2 are kept and behave like tab 0 in
            // both updateTabVisibility and the tab selection.
            state.tab = Math.max(0, tab);
            state.roleId = s.getString("l27_colorpicker_state_role");
        }
    }

    // In landscape the sheet may be narrowed to the requested fraction of the free width.
    public final void configureSheetWidth(BottomSheetDialog d) {
        // The default is the configured maximum sheet width. It is narrowed only in landscape,
        // when the argument fraction is positive.
        int defaultWidth = getResources().getDimensionPixelSize(R.dimen.l27_colorpicker_sheet_max_width);
        Configuration content = getResources().getConfiguration();
        float fraction = requireArguments().getFloat("l27_colorpicker_landscape_end_pane_fraction", 0f);
        landscapeEndPane = false;
        if (content.orientation == Configuration.ORIENTATION_LANDSCAPE && fraction > 0f) {
            // A decor width of 0 or less means the window has not been laid out yet. In that case
            // the configured screen width in dp times density is used, with no inset subtraction.
            // Otherwise the left and right system insets are removed.
            int window = d.getWindow().getDecorView().getWidth();
            if (window <= 0) {
                int contentWidth = Math.round(content.screenWidthDp * getResources().getDisplayMetrics().density);
                window = contentWidth;
            } else {
                Insets systemBars = getSystemInsets(d.getWindow());
                int freeWidth = window - (systemBars.left + systemBars.right);
                window = freeWidth;
            }
            // Worked example: 2400 px free width and fraction 0.4 give 960 px. At density 2.75 the
            // 320 dp minimum is 880 px, so the sheet is capped at min(max width, 960) and end-pane
            // mode is turned on. If the target is below the minimum, the default width stays and
            // landscapeEndPane remains false.
            int target = Math.round(Math.max(1, window) * fraction);
            int min = Math.round(getResources().getDisplayMetrics().density * 320f);
            if (target >= min) {
                defaultWidth = Math.min(defaultWidth, target);
                landscapeEndPane = true;
            }
        }
        // Applied on every call, so a configuration that no longer qualifies goes back to the
        // default maximum width.
        d.getBehavior().setMaxWidth(defaultWidth);
    }

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        // A nonzero columnCount is applied as a theme resource on a cloned inflater, so only this
        // inflation is affected.
        if (request.columnCount != 0) {
            i = i.cloneInContext(new ContextThemeWrapper(i.getContext(), request.columnCount));
        }
        return i.inflate(R.layout.l27_colorpicker_bottom_sheet, c, false);
    }

    // Applies edited hex text, hides the keyboard and restores the text if it was invalid.
    public final void commitHexIfChanged() {
        String computedHex = t3.ColorPickerMath.toHexString(state.color);
        CharSequence inputText = hexInput.getText();
        String typed = inputText == null ? "" : inputText.toString();
        // The comparison ignores case, so the same digits typed in another case count as
        // unchanged. A focused field is still committed, which releases focus and the keyboard.
        boolean unchanged = computedHex.equalsIgnoreCase(typed);
        if (hexInput.hasFocus() || !unchanged) {
            boolean valid = applyHexInput();
            clearHexFocus();
            // After a failed parse, the field is rewritten with the current color, and
            // updateHexText also clears the error color.
            if (!valid) updateHexText();
        }
    }

    // In end-pane mode the sheet keeps no margin on the side it is aligned to.
    public final void applySheetInsets(View s, Insets sys) {
        // The cast requires the sheet to be a direct child of a CoordinatorLayout.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) s.getLayoutParams();
        // Worked example: in end-pane mode with left-to-right layout, the left margin is 0 and the
        // right keeps sys.right. With right-to-left layout, the right margin becomes 0 instead.
        // Outside end-pane mode, both system insets are kept.
        int gravity = 48 | (landscapeEndPane ? 8388613 : 1);
        boolean rtl = s.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int left = landscapeEndPane && !rtl ? 0 : sys.left;
        int right = landscapeEndPane && rtl ? 0 : sys.right;
        // Layout params are reassigned only when something differs, because setLayoutParams
        // requests a new layout.
        if (lp.gravity != gravity || lp.leftMargin != left || lp.rightMargin != right) {
            lp.gravity = gravity;
            lp.leftMargin = left;
            lp.rightMargin = right;
            s.setLayoutParams(lp);
        }
        // Horizontal padding is forced to zero so the margins alone carry the side insets.
        if (s.getPaddingLeft() != 0 || s.getPaddingRight() != 0) {
            s.setPadding(0, s.getPaddingTop(), 0, s.getPaddingBottom());
        }
    }

    // Redraws the controls and reports the change from the given source.
    public final void notifyColorChanged(int src, boolean committed) {
        // Views, hex text included, are refreshed before the tracker is notified. A finished
        // result is sent only when committed is true, so uncommitted calls report changes only.
        refreshViews(true);
        resultSender.notifyChanged(state.color, src);
        if (committed) resultSender.notifyFinished(state.color, src);
    }

    public final void setHexInvalid(boolean on) {
        hexInput.setTextColor(on ? errorColor : textColor);
        // Only the switch to invalid is announced to accessibility services. Clearing the error is
        // silent.
        if (on) hexInput.announceForAccessibility(getString(R.string.l27_colorpicker_invalid_hex));
    }

    public final void updateTabVisibility() {
        // Returns early before the views are bound. After that, tab 2 shows the roles list, tab 1
        // the spectrum, and any other value the wheel.
        if (pickerSection == null) return;
        boolean roleTab = state.tab == 2;
        pickerSection.setVisibility(roleTab ? View.GONE : View.VISIBLE);
        rolesList.setVisibility(roleTab ? View.VISIBLE : View.GONE);
        boolean spectrum = state.tab == 1;
        wheelView.setVisibility(roleTab || spectrum ? View.GONE : View.VISIBLE);
        spectrumView.setVisibility(roleTab || !spectrum ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onSaveInstanceState(Bundle out) {
        // These keys must match the ones onCreate reads back. The role id may be null and is
        // restored as null.
        super.onSaveInstanceState(out);
        out.putInt("l27_colorpicker_state_color", state.color);
        out.putFloat("l27_colorpicker_state_hue", state.hue);
        out.putFloat("l27_colorpicker_state_saturation", state.saturation);
        out.putFloat("l27_colorpicker_state_value", state.value);
        out.putFloat("l27_colorpicker_state_alpha", state.alpha);
        out.putFloat("l27_colorpicker_state_last_hue", state.lastHue);
        out.putInt("l27_colorpicker_state_tab", state.tab);
        out.putString("l27_colorpicker_state_role", state.roleId);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog d = getDialog();
        // Returns early if the dialog is not a bottom sheet or the view was never created, so
        // nothing below runs without bound views and resolved colors.
        if (!(d instanceof BottomSheetDialog) || contentView == null) return;

        BottomSheetDialog s = (BottomSheetDialog) d;
        // Width is recomputed here because, unlike in onCreateDialog, the decor view may now have
        // a width.
        configureSheetWidth(s);
        Window w = d.getWindow();
        if (w != null) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setDimAmount(0f);
        }
        // Background, margins and insets go on the Material bottom sheet container, not on
        // contentView.
        View b = s.findViewById(R.id.design_bottom_sheet);
        if (w == null || b == null) return;

        // onViewCreated runs before this, so backgroundColor already holds the resolved theme
        // color.
        applyRoundedBackground(b);
        ViewCompat.setOnApplyWindowInsetsListener(contentView, new b3.j_2(4, this, b));

        // Insets are applied once directly and then requested again, so the sheet has correct
        // margins before the listener first runs.
        applySheetInsets(b, getSystemInsets(w));
        ViewCompat.requestApplyInsets(contentView);

        // The remaining sheet work is posted and runs later on the UI thread, after this method
        // returns.
        b.post(new DeferredTask(this, d, b, w, 0));
    }

    @Override
    public final void onViewCreated(View v, Bundle s) {
        super.onViewCreated(v, s);
        // onStart checks contentView to know the view exists, and clearHexFocus moves focus to it.
        contentView = v;
        titleView = v.findViewById(R.id.l27_colorpicker_title);
        pickerSection = v.findViewById(R.id.l27_colorpicker_picker_section);
        rolesList = v.findViewById(R.id.l27_colorpicker_roles);
        wheelView = v.findViewById(R.id.l27_colorpicker_wheel);
        spectrumView = v.findViewById(R.id.l27_colorpicker_spectrum);
        brightnessSlider = v.findViewById(R.id.l27_colorpicker_brightness);
        alphaSlider = v.findViewById(R.id.l27_colorpicker_alpha);
        comparisonView = v.findViewById(R.id.l27_colorpicker_comparison);
        hexInput = v.findViewById(R.id.l27_colorpicker_hex_input);

        View a = (View) comparisonView.getParent();
        // Deferred until the comparison view's parent processes its posted message.
        a.post(new r_2(4, this, a));

        if (titleView != null) {
            String title = request.title;
            titleView.setText(title);
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            // titleBase is colorOnSurface, or opaque black if the attribute is missing. The outer
            // call returns the attribute itself when it exists. So the 184-alpha fallback only
            // applies when colorOnSurface is missing, which gives black at about 72 percent
            // opacity.
            int titleBase = MaterialColors.getColor(titleView.getContext(), R.attr.colorOnSurface, 0xFF000000);
            titleView.setTextColor(MaterialColors.getColor(
                titleView.getContext(),
                R.attr.colorOnSurface,
                ColorUtils.setAlphaComponent(titleBase, 184)
            ));
        }

        Context colorContext = v.getContext();
        // Each theme color falls back to a fixed value when its attribute is missing.
        // surfaceVariant starts as primary blended over surface at 6 percent and is replaced by
        // colorSurfaceVariant when the theme defines it.
        int surface = MaterialColors.getColor(colorContext, R.attr.colorSurface, 0xFFF7F2FA);
        Integer onSurfaceAttr = MaterialColors.getColorOrNull(colorContext, R.attr.colorOnSurface);
        int onSurface = onSurfaceAttr != null ? onSurfaceAttr : 0xFF000000;
        Integer primaryAttr = MaterialColors.getColorOrNull(colorContext, R.attr.colorPrimary);
        int primary = primaryAttr != null ? primaryAttr : 0xFF6750A4;
        int surfaceVariant = MaterialColors.layer(surface, primary, 0.06f);
        Integer surfaceVariantAttr = MaterialColors.getColorOrNull(colorContext, R.attr.colorSurfaceVariant);
        if (surfaceVariantAttr != null) {
            surfaceVariant = surfaceVariantAttr;
        }
        // Alpha 184 of 255 keeps about 72 percent opacity, and 72 keeps about 28 percent. These
        // are the fallbacks for onSurfaceVariant and outline.
        int onSurfaceVariantFallback = ColorUtils.setAlphaComponent(onSurface, 184);
        Integer onSurfaceVariantAttr = MaterialColors.getColorOrNull(colorContext, R.attr.colorOnSurfaceVariant);
        int onSurfaceVariant = onSurfaceVariantAttr != null ? onSurfaceVariantAttr : onSurfaceVariantFallback;
        int outlineFallback = ColorUtils.setAlphaComponent(onSurface, 72);
        Integer outlineAttr = MaterialColors.getColorOrNull(colorContext, R.attr.colorOutline);
        int outline = outlineAttr != null ? outlineAttr : outlineFallback;
        Integer error = MaterialColors.getColorOrNull(colorContext, R.attr.colorError);
        errorColor = error != null ? error : 0xFFB3261E;

        backgroundColor = surfaceVariant;
        textColor = onSurface;
        // The active indicator blends primary over whichever surfaceVariant was chosen, at 18
        // percent.
        int activeIndicator = MaterialColors.layer(surfaceVariant, primary, 0.18f);

        View analysis = v.findViewById(R.id.l27_colorpicker_analysis);
        View divider = v.findViewById(R.id.l27_colorpicker_analysis_divider);
        BottomNavigationView tabs = v.findViewById(R.id.l27_colorpicker_tabs);

        ViewCompat.setOnApplyWindowInsetsListener(tabs, new com.nimbusds.jose.a_2(12));
        v.setClipToOutline(true);
        analysis.setBackgroundColor(surfaceVariant);
        divider.setBackgroundColor(outline);
        hexInput.setTextColor(textColor);
        TextView underlined = hexInput;
        // The underline flag is added to the existing paint flags rather than replacing them.
        underlined.setPaintFlags(underlined.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // A ColorStateList uses the first entry whose states all match. Checked items get primary,
        // and the empty set catches every other item with onSurfaceVariant.
        int[][] navigationStates = {{android.R.attr.state_checked}, {}};
        ColorStateList navigationTint = new ColorStateList(
            navigationStates,
            new int[] {primary, onSurfaceVariant}
        );
        tabs.setItemIconTintList(navigationTint);
        tabs.setItemTextColor(navigationTint);
        tabs.setItemActiveIndicatorEnabled(true);
        tabs.setItemActiveIndicatorColor(ColorStateList.valueOf(activeIndicator));
        tabs.setBackgroundColor(Color.TRANSPARENT);

        BottomNavigationView g = v.findViewById(R.id.l27_colorpicker_tabs);
        Menu m = g.getMenu();
        // The roles tab is visible only when the request has role groups.
        m.findItem(R.id.l27_colorpicker_tab_roles).setVisible(!request.roleGroups.isEmpty());
        if (request.roleGroups.isEmpty() && state.tab == 2) { // The roles tab is hidden, so fall back to the first tab.
            state.tab = Math.max(0, 0);
        }
        g.setOnItemSelectedListener(new ColorPickerCallbacks(this, 1));
        // Tab 1 selects spectrum and tab 2 roles. Any other value selects palette.
        int id = state.tab == 1 ? R.id.l27_colorpicker_tab_spectrum
            : state.tab == 2 ? R.id.l27_colorpicker_tab_roles : R.id.l27_colorpicker_tab_palette;
        g.setSelectedItemId(id);

        brightnessSlider.setMode(AdjustmentType.BRIGHTNESS);
        alphaSlider.setMode(AdjustmentType.ALPHA);
        // One listener instance is shared by the five picker views. The roles list gets its own
        // instance, built with a different code.
        ActionDownListener touchCoordinator = new ActionDownListener(this, 1);
        wheelView.setOnTouchListener(touchCoordinator);
        spectrumView.setOnTouchListener(touchCoordinator);
        brightnessSlider.setOnTouchListener(touchCoordinator);
        alphaSlider.setOnTouchListener(touchCoordinator);
        comparisonView.setOnTouchListener(touchCoordinator);
        wheelView.setOnSelectionListener(new ColorPickerCallbacks(this, 4));
        spectrumView.setOnSelectionListener(new ColorPickerCallbacks(this, 5));
        brightnessSlider.setOnValueChangeListener(new ColorPickerCallbacks(this, 6));
        alphaSlider.setOnValueChangeListener(new ColorPickerCallbacks(this, 0));
        comparisonView.setOnOriginalColorClickListener(new androidx.activity.m_2(8, this));
        hexInput.setOnEditorActionListener(new EditorActionListener(this));
        hexInput.setOnFocusChangeListener(new FocusChangeListener(0, this));

        rolesList.setLayoutManager(new LinearLayoutManager(requireContext()));
        rolesList.setOnTouchListener(new ActionDownListener(this, 0));
        // The adapter receives the request's role groups as they are. Selection callbacks come
        // back through a ColorPickerCallbacks with code 2.
        rolesAdapter = new RolesAdapter(request.roleGroups, new ColorPickerCallbacks(this, 2));
        rolesList.setAdapter(rolesAdapter);

        PickerConfig pc = request;
        String targetId = pc.targetId;
        View pipeline = v;
        ColorPickerCallbacks pickerSettings = new ColorPickerCallbacks(this, 3);
        // Once resultSender exists, onDismiss can send results.
        resultSender = new ResultTracker(targetId, pipeline, pickerSettings);
        // With no matching role, roleId stays null.
        if (state.roleId == null) { // Preselect the role whose id matches the target.
            for (Object g2 : request.roleGroups) {
                // The break leaves only the current group. Later groups are still scanned, and a
                // repeated match writes the same id again.
                for (Role role : (List<Role>) ((RoleGroup) g2).roles) {
                    if (request.targetId.equals(role.id)) {
                        state.roleId = role.id;
                        break;
                    }
                }
            }
        }
        String selectedRole = state.roleId;
        String previousRole = rolesAdapter.selectedRoleId;
        // The old and new role rows are both notified, so one loses its highlight and the other
        // gains it. Nothing happens if the id is unchanged.
        if (!Objects.equals(previousRole, selectedRole)) {
            rolesAdapter.selectedRoleId = selectedRole;
            rolesAdapter.notifyRoleChanged(previousRole);
            rolesAdapter.notifyRoleChanged(selectedRole);
        }
        // This first full refresh also writes the hex text and applies tab visibility.
        refreshViews(true);
    }

    /**
     * Returns false when the change is programmatic or the text does not parse. On success, the
     * parsed color becomes the model color and is reported as both changed and finished.
     */
    public final boolean applyHexInput() {
        if (ignoreChanges) return false;

        try {
            CharSequence input = hexInput.getText();
            int color = t3.ColorPickerMath.parseHex(input == null ? "" : input.toString());
            setHexInvalid(false);
            state.setColor(color, false);
            // refreshViews skips hex syncing here. updateHexText then rewrites the field in the
            // form toHexString produces for the parsed color.
            refreshViews(false);
            updateHexText();
            // Source 6 matches the component code that ColorPickerResult writes as HEX.
            resultSender.notifyChanged(state.color, 6);
            resultSender.notifyFinished(state.color, 6);
            return true;
        } catch (IllegalArgumentException ignored) {
            // A parse error leaves the model unchanged and only styles the text as invalid.
            setHexInvalid(true);
            return false;
        }
    }

    // Moves focus away from the hex field and hides the soft keyboard.
    public final void clearHexFocus() {
        // Any applyHexInput call triggered while focus moves returns false, because the flag is
        // set.
        ignoreChanges = true;
        // Focus goes to the root view when one exists. Otherwise the field just drops focus.
        if (contentView != null) contentView.requestFocus();
        else hexInput.clearFocus();
        ignoreChanges = false;
        InputMethodManager manager = (InputMethodManager) hexInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(hexInput.getWindowToken(), 0);
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        // dismissHandled ensures results are sent only once, even if onDismiss is called again. If
        // resultSender was never created, nothing is sent and the flag stays false.
        if (!dismissHandled) {
            ResultTracker tracker = resultSender;
            if (tracker != null) {
                String targetId = tracker.targetId;
                ColorPickerCallbacks c = tracker.callbacks;
                dismissHandled = true;
                // The model color is read before the flush, so the dismissal carries it even when
                // the pending color differs.
                int current = state.color;
                if (tracker.pending) { // Send a change that was not reported yet.
                    tracker.pending = false;
                    // Stage 1 is COLOR_CHANGED, and the pending source is reused as the component.
                    c.sendResult(new ColorPickerResult(
                        tracker.pendingColor,
                        1,
                        tracker.pendingSource,
                        targetId
                    ));
                }
                // Stage 3 with component 8 is written as DISMISSED from SYSTEM.
                c.sendResult(new ColorPickerResult(current, 3, 8, targetId));
            }
        }
        super.onDismiss(d);
    }

    /**
     * Pushes the model into every view, passing hue through wrapHue and the other components
     * through clamp01. syncHexInput controls whether the hex field may be rewritten.
     */
    public final void refreshViews(boolean syncHexInput) {
        wheelView.hue = t3.ColorPickerMath.wrapHue(state.hue);
        wheelView.saturation = t3.ColorPickerMath.clamp01(state.saturation);
        wheelView.value = t3.ColorPickerMath.clamp01(state.value);
        wheelView.alpha = t3.ColorPickerMath.clamp01(state.alpha);
        wheelView.invalidate();

        spectrumView.hue = t3.ColorPickerMath.wrapHue(state.hue);
        spectrumView.value = t3.ColorPickerMath.clamp01(state.value);
        spectrumView.saturation = t3.ColorPickerMath.clamp01(state.saturation);
        spectrumView.updateGradients();
        spectrumView.invalidate();

        // When showPreview is false, the brightness slider is disabled and drawn at 0.38 opacity.
        // It still receives the model's values.
        brightnessSlider.setEnabled(request.showPreview);
        brightnessSlider.setAlpha(request.showPreview ? 1f : 0.38f);
        brightnessSlider.setValue(state.value);
        brightnessSlider.hue = t3.ColorPickerMath.wrapHue(state.hue);
        brightnessSlider.saturation = t3.ColorPickerMath.clamp01(state.saturation);
        brightnessSlider.value = t3.ColorPickerMath.clamp01(state.value);
        brightnessSlider.updateGradient();
        brightnessSlider.invalidate();

        alphaSlider.setValue(state.alpha);
        alphaSlider.hue = t3.ColorPickerMath.wrapHue(state.hue);
        alphaSlider.saturation = t3.ColorPickerMath.clamp01(state.saturation);
        alphaSlider.value = t3.ColorPickerMath.clamp01(state.value);
        alphaSlider.updateGradient();
        alphaSlider.invalidate();

        // The original color is drawn on the left and the current color on the right. The content
        // description reads both hex strings and the reset hint.
        int original = state.originalColor;
        int current = state.color;
        comparisonView.leftColor = original;
        comparisonView.rightColor = current;
        comparisonView.setContentDescription(comparisonView.getContext().getString(R.string.l27_colorpicker_original_color) + " "
            + t3.ColorPickerMath.toHexString(original) + "; " + comparisonView.getContext().getString(R.string.l27_colorpicker_current_color) + " "
            + t3.ColorPickerMath.toHexString(current) + "; " + comparisonView.getContext().getString(R.string.l27_colorpicker_reset_original));
        comparisonView.invalidate();

        String selectedRole = state.roleId;
        String previousRole = rolesAdapter.selectedRoleId;
        if (!Objects.equals(previousRole, selectedRole)) {
            rolesAdapter.selectedRoleId = selectedRole;
            rolesAdapter.notifyRoleChanged(previousRole);
            rolesAdapter.notifyRoleChanged(selectedRole);
        }
        // The hex text is never rewritten while the field has focus, so text being typed is not
        // replaced.
        if (syncHexInput && !hexInput.hasFocus()) updateHexText();
        updateTabVisibility();
    }

    /**
     * Used by configureSheetWidth to subtract side insets and by onStart to set the sheet margins.
     */
    public static Insets getSystemInsets(Window w) {
        WindowInsetsCompat root = ViewCompat.getRootWindowInsets(w.getDecorView());
        // No insets while the root insets are unavailable.
        return root == null ? Insets.NONE : root.getInsets(647);
    }
}
