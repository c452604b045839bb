/*
 * Shows a color picker in a Material bottom sheet dialog, configured by a ColorPickerRequest
 * passed in the fragment arguments. The request's initial color seeds a ColorPickerState that the
 * wheel, spectrum, brightness and alpha sliders, comparison swatch, hex field and role list all
 * write into. After each write, the views are refreshed from that state and a ColorEventDispatcher
 * turns the change into fragment results under the request key. Before any other control acts, a
 * hex edit in progress is committed or reverted, and the state is saved to and restored from the
 * instance Bundle. Sheet width, height and shape are set while the dialog is created and started,
 * and one dismissed event is sent when it goes away.
 */
package com.garberio.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.garberio.colorpicker.internal.ColorEventDispatcher;
import com.garberio.colorpicker.internal.ColorMath;
import com.garberio.colorpicker.internal.ColorPickerState;
import com.garberio.colorpicker.internal.ColorRoleAdapter;
import com.garberio.colorpicker.internal.view.ColorComparisonView;
import com.garberio.colorpicker.internal.view.PaletteWheelView;
import com.garberio.colorpicker.internal.view.SpectrumView;
import com.garberio.colorpicker.internal.view.ThemeColors;
import com.garberio.colorpicker.internal.view.VerticalColorSliderView;

/**
 * Must be built through newInstance so that the request argument exists; otherwise onCreate throws
 * from requireRequest.
 */
public final class ColorPickerBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Key under which newInstance parcels the request and requireRequest reads it back.
     */
    private static final String ARG_REQUEST = "l27_colorpicker_request";

    /**
     * restoreState treats the presence of this key as the sign that a saved state exists at all.
     */
    private static final String STATE_COLOR = "l27_colorpicker_state_color";

    private static final String STATE_HUE = "l27_colorpicker_state_hue";

    private static final String STATE_SATURATION = "l27_colorpicker_state_saturation";

    private static final String STATE_VALUE = "l27_colorpicker_state_value";

    private static final String STATE_ALPHA = "l27_colorpicker_state_alpha";

    private static final String STATE_LAST_HUE = "l27_colorpicker_state_last_hue";

    /**
     * Holds the tab index, 0 to 2, as used by configureTabs and showSelectedTab.
     */
    private static final String STATE_TAB = "l27_colorpicker_state_tab";

    /**
     * Saved with putString, so a null role id is stored as null and read back as null.
     */
    private static final String STATE_ROLE = "l27_colorpicker_state_role";

    private ColorPickerRequest request;

    /**
     * Created in onCreate, before any view exists, so restoreState and configureTabs can read and
     * adjust it before the views bind to it.
     */
    private ColorPickerState state;

    private ColorRoleAdapter roleAdapter;

    /**
     * Stays null until onViewCreated runs; sendDismissedOnce relies on that to skip the event when
     * no view was ever built.
     */
    private ColorEventDispatcher eventDispatcher;

    /**
     * Kept so focus can be moved off the hex field onto the root, and so onStart can tell whether
     * the view was created.
     */
    private View root;
    private TextView titleView;
    private View pickerSection;
    private RecyclerView rolesView;
    private PaletteWheelView wheelView;
    private SpectrumView spectrumView;
    private VerticalColorSliderView brightnessView;
    private VerticalColorSliderView alphaView;
    private ColorComparisonView comparisonView;
    private EditText hexInput;

    /**
     * Resolved in configureAnalysisPanel; applySheetShape reads the surface color and setHexError
     * reads the two hex colors, so both depend on the view having been set up first.
     */
    private int sheetSurfaceColor;
    private int hexNormalColor;
    private int hexErrorColor;

    /**
     * True while this class itself sets the hex text or moves focus, so the focus listener and
     * commitHex ignore those programmatic changes.
     */
    private boolean bindingInputs;
    /**
     * Ensures the dismissed event goes out at most once, even if onDismiss is called more than
     * once.
     */
    private boolean dismissedEventSent;

    /**
     * Kept so applySheetHeight can remove the callback it added earlier before adding a new one,
     * since that method runs on each onStart.
     */
    private BottomSheetBehavior.BottomSheetCallback hideCallback;

    /**
     * Parcels the request into the arguments so it survives fragment recreation; the request
     * itself is required.
     */
    public static ColorPickerBottomSheetFragment newInstance(@NonNull ColorPickerRequest request) {
        ColorPickerBottomSheetFragment fragment = new ColorPickerBottomSheetFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_REQUEST, request);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is read first because both the dialog theme and the initial state come from
        // it.
        request = requireRequest();
        // resolveDialogTheme returns 0 for any mode other than LIGHT or DARK, and in that case the
        // default dialog style is kept. setStyle has to happen here, before onCreateDialog builds
        // the dialog.
        int theme = resolveDialogTheme(request.getThemeMode());
        if (theme != 0) {
            setStyle(STYLE_NORMAL, theme);
        }
        // The initial color seeds the state, and restoreState then overwrites it when a saved
        // state exists.
        state = new ColorPickerState(request.getInitialColor());
        restoreState(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Lets back presses and taps outside the sheet dismiss it, which leads to onDismiss and
        // the dismissed event.
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Only a BottomSheetDialog exposes the behavior whose maximum width is set.
        if (dialog instanceof BottomSheetDialog) {
            configureSheetWidth((BottomSheetDialog) dialog);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing FLAG_DIM_BEHIND and setting a zero dim amount leaves the content behind the
            // sheet undimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0f);
        }
        return dialog;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // When an overlay id is given, the inflater is cloned with a ContextThemeWrapper so that
        // only this sheet's views pick up the overlay; 0 means no overlay.
        LayoutInflater themedInflater = request.getThemeOverlay() != 0
                ? inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), request.getThemeOverlay()))
                : inflater;
        // attachToRoot is false because the fragment attaches the returned view itself.
        return themedInflater.inflate(R.layout.l27_colorpicker_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        root = view;
        // Views are bound first because every configure step below reads the view fields.
        bindViews(view);
        configureTitle();
        configureAnalysisPanel(view);
        configureTabs(view);
        configureControls();
        configureInputs();
        // configureRoles creates roleAdapter, which selectInitialRole and updateAllViews then use,
        // so it must come before them.
        configureRoles();
        // The dispatcher receives the target id, the view's postOnAnimation as its way to schedule
        // work, and emitResult as the place its events go.
        eventDispatcher = new ColorEventDispatcher(request.getTargetId(), view::postOnAnimation, this::emitResult);
        selectInitialRole();
        // Pushes the restored or initial state into every view, including the hex text and which
        // tab's views are visible.
        updateAllViews(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The root check skips sheet setup when no view was created.
        if (dialog instanceof BottomSheetDialog && root != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0f);
            }
            // design_bottom_sheet is the Material id of the sheet container inside a
            // BottomSheetDialog. The shape is applied at once, but the height is posted so the
            // decor view has been laid out and has a height and insets to measure.
            View sheet = ((BottomSheetDialog) dialog).findViewById(
                    com.google.android.material.R.id.design_bottom_sheet);
            if (sheet != null) {
                applySheetShape(sheet);
                sheet.post(() -> applySheetHeight(sheet));
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Hue, saturation, value and alpha are saved along with the packed color, so restoreState
        // can hand them back as they were instead of rebuilding them from the int.
        outState.putInt(STATE_COLOR, state.getColor());
        outState.putFloat(STATE_HUE, state.getHue());
        outState.putFloat(STATE_SATURATION, state.getSaturation());
        outState.putFloat(STATE_VALUE, state.getValue());
        outState.putFloat(STATE_ALPHA, state.getAlpha());
        outState.putFloat(STATE_LAST_HUE, state.getLastChromaticHue());
        outState.putInt(STATE_TAB, state.getSelectedTab());
        outState.putString(STATE_ROLE, state.getSelectedRoleId());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs before super.onDismiss while the state and dispatcher are still in place;
        // sendDismissedOnce itself guards against repeat calls.
        sendDismissedOnce();
        super.onDismiss(dialog);
    }

    private void bindViews(@NonNull View view) {
        titleView = view.findViewById(R.id.l27_colorpicker_title);
        pickerSection = view.findViewById(R.id.l27_colorpicker_picker_section);
        rolesView = view.findViewById(R.id.l27_colorpicker_roles);
        wheelView = view.findViewById(R.id.l27_colorpicker_wheel);
        spectrumView = view.findViewById(R.id.l27_colorpicker_spectrum);
        brightnessView = view.findViewById(R.id.l27_colorpicker_brightness);
        alphaView = view.findViewById(R.id.l27_colorpicker_alpha);
        comparisonView = view.findViewById(R.id.l27_colorpicker_comparison);
        hexInput = view.findViewById(R.id.l27_colorpicker_hex_input);
        // Needs comparisonView, so it runs after that field is bound.
        expandOriginalColorTouchTarget();
    }

    private void configureTitle() {
        if (titleView == null) {
            return;
        }
        String title = request.getTitle();
        titleView.setText(title);
        // A null title hides the view with GONE, which also keeps applySheetHeight from adding its
        // height.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);

        int normalTitle = ThemeColors.resolve(
                titleView.getContext(),
                com.google.android.material.R.attr.colorOnSurface,
                0xFF000000);
        // Both lookups use colorOnSurface and differ only in the third argument: opaque black in
        // the first, and that result with alpha 184 of 255 in the second.
        titleView.setTextColor(ThemeColors.resolve(
                titleView.getContext(),
                com.google.android.material.R.attr.colorOnSurface,
                ColorUtils.setAlphaComponent(normalTitle, 184)));
    }

    private void configureAnalysisPanel(@NonNull View view) {
        Context context = view.getContext();
        int surface = ThemeColors.resolve(context,
                com.google.android.material.R.attr.colorSurface, 0xFFF7F2FA);
        int normalText = ThemeColors.resolve(context,
                com.google.android.material.R.attr.colorOnSurface, 0xFF000000);
        int accent = ThemeColors.resolve(context,
                com.google.android.material.R.attr.colorPrimary, 0xFF6750A4);
        // The third argument for panel is the surface with the accent layered over it at 6%
        // opacity.
        int panel = ThemeColors.resolve(context,
                com.google.android.material.R.attr.colorSurfaceVariant,
                MaterialColors.layer(surface, accent, 0.06f));
        int secondary = ThemeColors.resolve(context,
                com.google.android.material.R.attr.colorOnSurfaceVariant,
                ColorUtils.setAlphaComponent(normalText, 184));
        int outline = ThemeColors.resolve(context,
                com.google.android.material.R.attr.colorOutline,
                ColorUtils.setAlphaComponent(normalText, 72));
        int error = ThemeColors.resolve(context,
                com.google.android.material.R.attr.colorError, 0xFFB3261E);

        // Stored for later use, because applySheetShape and setHexError run outside this method.
        sheetSurfaceColor = surface;
        hexNormalColor = normalText;
        hexErrorColor = error;
        // The active-indicator color is the panel with the accent layered at 18% opacity.
        int selectedTabColor = MaterialColors.layer(panel, accent, 0.18f);
        View analysis = view.findViewById(R.id.l27_colorpicker_analysis);
        View divider = view.findViewById(R.id.l27_colorpicker_analysis_divider);
        BottomNavigationView tabs = view.findViewById(R.id.l27_colorpicker_tabs);

        // Clips the sheet content to the root view's outline.
        view.setClipToOutline(true);
        analysis.setBackgroundColor(panel);
        divider.setBackgroundColor(outline);
        hexInput.setTextColor(hexNormalColor);
        // The underline flag is ORed into the existing paint flags so the other flags are kept.
        hexInput.setPaintFlags(hexInput.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Order matters here: the checked state is listed first, because the empty state set
        // matches every state and would win if it came first.
        ColorStateList icons = new ColorStateList(
                new int[][] {
                        new int[] {android.R.attr.state_checked},
                        new int[] {}
                },
                new int[] {accent, secondary});
        tabs.setItemIconTintList(icons);
        tabs.setItemTextColor(icons);
        tabs.setItemActiveIndicatorEnabled(true);
        tabs.setItemActiveIndicatorColor(ColorStateList.valueOf(selectedTabColor));
        tabs.setBackgroundColor(Color.TRANSPARENT);
    }

    // Tab indices: 0 = palette, 1 = spectrum, 2 = roles.
    private void configureTabs(@NonNull View view) {
        BottomNavigationView tabs = view.findViewById(R.id.l27_colorpicker_tabs);
        Menu menu = tabs.getMenu();
        // The roles tab is shown only when the request has role groups.
        menu.findItem(R.id.l27_colorpicker_tab_roles).setVisible(request.hasRoleGroups());

        // A saved roles tab with no role groups falls back to the palette tab, so no hidden tab
        // stays selected.
        if (!request.hasRoleGroups() && state.getSelectedTab() == 2) {
            state.setSelectedTab(0);
        }
        int selectedId;
        if (state.getSelectedTab() == 1) {
            selectedId = R.id.l27_colorpicker_tab_spectrum;
        } else if (state.getSelectedTab() == 2) {
            selectedId = R.id.l27_colorpicker_tab_roles;
        } else {
            selectedId = R.id.l27_colorpicker_tab_palette;
        }
        // The initial item is selected before the listener is set, so the restored selection does
        // not run the listener's hex commit.
        tabs.setSelectedItemId(selectedId);
        tabs.setOnItemSelectedListener(item -> {
            // A pending hex edit is committed or reverted before the tab switch.
            finishHexEditingBeforeControl();
            if (item.getItemId() == R.id.l27_colorpicker_tab_spectrum) {
                state.setSelectedTab(1);
            } else if (item.getItemId() == R.id.l27_colorpicker_tab_roles) {
                state.setSelectedTab(2);
            } else {
                state.setSelectedTab(0);
            }
            showSelectedTab();
            // Returning true lets the tapped item show as selected.
            return true;
        });
    }

    private void configureControls() {
        brightnessView.setMode(VerticalColorSliderView.Mode.BRIGHTNESS);
        alphaView.setMode(VerticalColorSliderView.Mode.ALPHA);
        // Acts only on ACTION_DOWN, once per gesture, and returns false so each view still handles
        // the touch itself.
        View.OnTouchListener finishHexOnTouch = (v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                finishHexEditingBeforeControl();
            }
            return false;
        };
        wheelView.setOnTouchListener(finishHexOnTouch);
        spectrumView.setOnTouchListener(finishHexOnTouch);
        brightnessView.setOnTouchListener(finishHexOnTouch);
        alphaView.setOnTouchListener(finishHexOnTouch);
        comparisonView.setOnTouchListener(finishHexOnTouch);

        // Each control listener follows the same order: settle the hex field, write into the
        // state, then refresh and publish. The finished flag comes from the view.
        wheelView.setOnSelectionListener((hue, saturation, finished) -> {
            finishHexEditingBeforeControl();
            state.selectWheel(hue, saturation);
            publishControlChange(ColorPickerEvent.Source.WHEEL, finished);
        });

        spectrumView.setOnSelectionListener((hue, value, finished) -> {
            finishHexEditingBeforeControl();
            state.selectSpectrum(hue, value);
            publishControlChange(ColorPickerEvent.Source.SPECTRUM, finished);
        });

        brightnessView.setOnValueChangeListener((value, finished) -> {
            finishHexEditingBeforeControl();
            state.setBrightness(value);
            publishControlChange(ColorPickerEvent.Source.BRIGHTNESS, finished);
        });

        alphaView.setOnValueChangeListener((value, finished) -> {
            finishHexEditingBeforeControl();
            state.setAlpha(value);
            publishControlChange(ColorPickerEvent.Source.ALPHA, finished);
        });

        // Tapping the original swatch restores the original color and reselects the target's role,
        // and it always counts as finished.
        comparisonView.setOnOriginalColorClickListener(() -> {
            finishHexEditingBeforeControl();
            state.setColor(state.getOriginalColor());
            state.setSelectedRole(request.getTargetId());
            publishControlChange(ColorPickerEvent.Source.ORIGINAL, true);
        });
    }

    /**
     * Views are refreshed before any event goes out, and finished is always sent after changed for
     * the same color.
     */
    private void publishControlChange(ColorPickerEvent.Source source, boolean finished) {
        updateAllViews(true);
        eventDispatcher.changed(state.getColor(), source);
        if (finished) {
            eventDispatcher.finished(state.getColor(), source);
        }
    }

    private void configureInputs() {
        // Done is consumed even when the text is invalid, so the field keeps focus and shows the
        // error color. The keyboard is hidden only after a successful commit.
        hexInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (commitHex()) {
                    clearHexFocusAndHideKeyboard();
                }
                return true;
            }
            return false;
        });
        hexInput.setOnFocusChangeListener((v, hasFocus) -> {
            // Losing focus commits the text, and invalid text is replaced by the current color.
            // bindingInputs is checked first, so focus moves made by this class do nothing here.
            if (!hasFocus && !bindingInputs && !commitHex()) {
                bindInputValues();
            }
        });
    }

    private void configureRoles() {
        rolesView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Settles the hex field on ACTION_DOWN but returns false, so the list still scrolls and
        // handles taps.
        rolesView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                finishHexEditingBeforeControl();
            }
            return false;
        });
        // A role tap is a single discrete choice, so the listener sends changed and finished
        // together, right after the views refresh.
        roleAdapter = new ColorRoleAdapter(request.getRoleGroups(), role -> {
            finishHexEditingBeforeControl();
            state.setColor(role.getColor());
            state.setSelectedRole(role.getId());
            updateAllViews(true);
            eventDispatcher.changed(state.getColor(), ColorPickerEvent.Source.ROLE);
            eventDispatcher.finished(state.getColor(), ColorPickerEvent.Source.ROLE);
        });
        rolesView.setAdapter(roleAdapter);
    }

    private void selectInitialRole() {
        // Runs only when no role was restored. break leaves only the inner loop, but every match
        // sets the same id, the target id, so later groups change nothing.
        if (state.getSelectedRoleId() == null) {
            for (ColorRoleGroup group : request.getRoleGroups()) {
                for (ColorRole role : group.getRoles()) {
                    if (request.getTargetId().equals(role.getId())) {
                        state.setSelectedRole(role.getId());
                        break;
                    }
                }
            }
        }
        // The adapter is told the selection even when it is null.
        roleAdapter.setSelectedRoleId(state.getSelectedRoleId());
    }

    private ColorPickerRequest requireRequest() {
        Bundle args = requireArguments();
        // Setting the class loader lets the Bundle unparcel the request class.
        args.setClassLoader(ColorPickerRequest.class.getClassLoader());
        ColorPickerRequest value = args.getParcelable(ARG_REQUEST);
        if (value == null) {
            throw new IllegalStateException("ColorPickerRequest is required");
        }
        return value;
    }

    private int resolveDialogTheme(ColorPickerThemeMode mode) {
        if (mode == ColorPickerThemeMode.LIGHT) {
            return R.style.l27_colorpicker_Theme_Light;
        }
        if (mode == ColorPickerThemeMode.DARK) {
            return R.style.l27_colorpicker_Theme_Dark;
        }
        // Returning 0 tells onCreate to keep the default dialog style.
        return 0;
    }

    private void restoreState(@Nullable Bundle savedInstanceState) {
        // Nothing is restored on first creation, or when the saved Bundle lacks the color key.
        if (savedInstanceState == null || !savedInstanceState.containsKey(STATE_COLOR)) {
            return;
        }
        state.setColor(savedInstanceState.getInt(STATE_COLOR));
        // restoreInternal runs after setColor, so the saved hue, saturation, value, alpha and last
        // hue are the last values written.
        state.restoreInternal(
                savedInstanceState.getFloat(STATE_HUE),
                savedInstanceState.getFloat(STATE_SATURATION),
                savedInstanceState.getFloat(STATE_VALUE),
                savedInstanceState.getFloat(STATE_ALPHA),
                savedInstanceState.getFloat(STATE_LAST_HUE));
        state.setSelectedTab(savedInstanceState.getInt(STATE_TAB));
        state.setSelectedRole(savedInstanceState.getString(STATE_ROLE));
    }

    /**
     * refreshHexText is false when the caller rewrites the hex text itself. Even when true, the
     * text is left alone while the field has focus, so text being typed is not overwritten.
     */
    private void updateAllViews(boolean refreshHexText) {
        wheelView.setColorState(state.getHue(), state.getSaturation(), state.getValue(), state.getAlpha());
        spectrumView.setColorState(state.getHue(), state.getSaturation(), state.getValue(), state.getAlpha());
        brightnessView.setEnabled(request.isBrightnessEnabled());
        // A disabled brightness slider is drawn at 38% opacity but still shows the current value.
        brightnessView.setAlpha(request.isBrightnessEnabled() ? 1f : 0.38f);
        brightnessView.setValue(state.getValue());
        brightnessView.setColorContext(
                state.getHue(), state.getSaturation(), state.getValue(), state.getAlpha());
        alphaView.setValue(state.getAlpha());
        alphaView.setColorContext(
                state.getHue(), state.getSaturation(), state.getValue(), state.getAlpha());
        comparisonView.setColors(state.getOriginalColor(), state.getColor());
        roleAdapter.setSelectedRoleId(state.getSelectedRoleId());
        if (refreshHexText && !hasFocusedInput()) {
            bindInputValues();
        }
        // Runs last, so the visible views always match the selected tab in the state.
        showSelectedTab();
    }

    private void showSelectedTab() {
        if (pickerSection == null) {
            return;
        }

        boolean rolesTab = state.getSelectedTab() == 2;
        boolean spectrumTab = state.getSelectedTab() == 1;
        // Tab 0 shows the wheel, tab 1 the spectrum, and tab 2 shows the role list in place of the
        // picker section.
        pickerSection.setVisibility(rolesTab ? View.GONE : View.VISIBLE);
        rolesView.setVisibility(rolesTab ? View.VISIBLE : View.GONE);
        wheelView.setVisibility(rolesTab || spectrumTab ? View.GONE : View.VISIBLE);
        spectrumView.setVisibility(rolesTab || !spectrumTab ? View.GONE : View.VISIBLE);
    }

    private void bindInputValues() {
        // The flag is held while the text is set, so any listener fired by setText is treated as
        // programmatic; the text color is also reset to normal.
        bindingInputs = true;
        hexInput.setText(ColorMath.formatHex(state.getColor()));
        setHexError(false);
        bindingInputs = false;
    }

    private boolean commitHex() {
        // While inputs are being bound, it reports failure without parsing, so programmatic text
        // is never committed.
        if (bindingInputs) {
            return false;
        }
        try {
            // Any IllegalArgumentException from parseHex marks the text invalid; then the state is
            // left unchanged and the field shows the error color.
            int parsed = ColorMath.parseHex(textOf(hexInput));
            setHexError(false);
            applyDiscreteInput(parsed, ColorPickerEvent.Source.HEX);
            return true;
        } catch (IllegalArgumentException ignored) {
            setHexError(true);
            return false;
        }
    }

    private void applyDiscreteInput(int color, ColorPickerEvent.Source source) {
        state.setColor(color);
        // Passing false and then calling bindInputValues directly rewrites the text in formatHex
        // form even while the field still has focus, which updateAllViews would skip.
        updateAllViews(false);
        bindInputValues();
        eventDispatcher.changed(state.getColor(), source);
        eventDispatcher.finished(state.getColor(), source);
    }

    private static String textOf(EditText editText) {
        Editable editable = editText.getText();
        // A null Editable is read as an empty string, so the parse and compare steps never see
        // null.
        return editable == null ? "" : editable.toString();
    }

    // Grows the touch area of the original-color half of the comparison view to at least 48dp.
    private void expandOriginalColorTouchTarget() {
        View comparisonParent = (View) comparisonView.getParent();
        // Posted so the comparison view has been laid out and its hit rect and width are real. The
        // touch area starts as its left half in parent coordinates.
        comparisonParent.post(() -> {
            Rect touchArea = new Rect();
            comparisonView.getHitRect(touchArea);
            touchArea.right = touchArea.left + comparisonView.getWidth() / 2;
            int targetSize = Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    48f,
                    getResources().getDisplayMetrics()));
            // Example: at density 2 the target is 96 px. For a half area with left 16, top 8,
            // width 100 and height 32, widthExtra is 0 and heightExtra is 64, so top becomes
            // max(0, 8 − 64) = 0. The area grows only left and up, is clamped at 0, and its right
            // and bottom stay put.
            int widthExtra = Math.max(0, targetSize - touchArea.width());
            int heightExtra = Math.max(0, targetSize - touchArea.height());
            touchArea.left = Math.max(0, touchArea.left - widthExtra);
            touchArea.top = Math.max(0, touchArea.top - heightExtra);
            // A parent holds one TouchDelegate, so this replaces any delegate already set on it.
            comparisonParent.setTouchDelegate(new TouchDelegate(touchArea, comparisonView));
        });
    }

    private void finishHexEditingBeforeControl() {
        // A case-insensitive compare, so text that differs from formatHex only in letter case
        // counts as matching.
        boolean stateMatchesText = ColorMath.formatHex(state.getColor())
                .equalsIgnoreCase(textOf(hexInput));
        // With no focus and matching text there is nothing to settle. Otherwise the text is
        // committed, focus leaves the field, and a failed commit puts the current color back.
        if (!hasFocusedInput() && stateMatchesText) {
            return;
        }

        boolean committed = commitHex();
        // Focus leaves even when the commit failed, so the next control's change can rewrite the
        // text.
        clearHexFocusAndHideKeyboard();
        if (!committed) {
            bindInputValues();
        }
    }

    private boolean hasFocusedInput() {
        return hexInput.hasFocus();
    }

    private void clearHexFocusAndHideKeyboard() {
        // The flag is held during the focus move so the focus listener does not commit a second
        // time. Focus goes to the root when there is one, and otherwise is simply cleared.
        bindingInputs = true;
        if (root != null) {
            root.requestFocus();
        } else {
            hexInput.clearFocus();
        }
        bindingInputs = false;
        InputMethodManager imm = (InputMethodManager) hexInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden through the field's window token.
            imm.hideSoftInputFromWindow(hexInput.getWindowToken(), 0);
        }
    }

    private void configureSheetWidth(BottomSheetDialog dialog) {
        int maxWidth = getResources()
                .getDimensionPixelSize(R.dimen.l27_colorpicker_sheet_max_width);
        // Caps the sheet width at the dimen value, so the sheet does not stretch across wide
        // screens.
        dialog.getBehavior().setMaxWidth(maxWidth);
    }

    private void applySheetHeight(@NonNull View sheet) {
        // Example: landscape, decor height 1080, top bar 60 and bottom bar 0 give 1020. The
        // maximum is round(1020 × 0.9) = 918, and a fraction of 0.6 gives 612. At density 2 and
        // font scale 1 the minimum is 960, so the peek becomes min(918, max(612, 960)) = 918. A 48
        // px title still caps at 918.
        View decorView = requireDialog().getWindow().getDecorView();
        int effectiveHeight = decorView.getHeight();
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
        boolean imeVisible = false;
        if (insets != null) {
            effectiveHeight -= insets.getInsets(WindowInsetsCompat.Type.systemBars()).top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
        }
        // Clamped to at least 1, so insets larger than the decor height cannot make the sizes zero
        // or negative.
        int availableHeight = Math.max(1, effectiveHeight);
        int maximumHeight = Math.round(availableHeight * 0.9f);
        int peekHeight = Math.round(availableHeight * request.getHeightFraction());
        Configuration configuration = getResources().getConfiguration();
        // Landscape, large fonts or a visible keyboard leave little vertical room.
        boolean compact = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                || configuration.fontScale > 1.2f
                || imeVisible;
        if (request.isAdaptiveHeightEnabled() && compact) {
            int minimumHeight = Math.round(
                    getResources().getDisplayMetrics().density * 480f * configuration.fontScale);
            peekHeight = Math.min(maximumHeight, Math.max(peekHeight, minimumHeight));
        }
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            peekHeight = Math.min(maximumHeight, peekHeight + titleView.getHeight());
        }

        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        // The sheet's own height is set to the peek height, so when expanded it is exactly that
        // tall.
        params.height = peekHeight;
        sheet.setLayoutParams(params);

        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // Keeps the rounded top corners when expanded. With collapse skipped and hiding allowed, a
        // swipe down moves straight to hidden, which the callback below turns into a dismiss.
        behavior.setShouldRemoveExpandedCorners(false);
        behavior.setPeekHeight(peekHeight, false);
        behavior.setSkipCollapsed(true);
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Posted so the sheet is laid out at its new height before the shape is reapplied and the
        // wheel's parent is measured.
        sheet.post(() -> {
            applySheetShape(sheet);
            expandSheetForSquareControl(sheet, behavior, availableHeight);
        });
        // Removing the previous callback keeps repeated onStart calls from stacking several
        // callbacks on one behavior.
        if (hideCallback != null) {
            behavior.removeBottomSheetCallback(hideCallback);
        }
        hideCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // isAdded keeps dismiss from being called on a fragment that is no longer
                // attached.
                if (newState == BottomSheetBehavior.STATE_HIDDEN && isAdded()) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
        behavior.addBottomSheetCallback(hideCallback);
    }

    /**
     * Only the top corners are rounded, while the bottom ones stay square. It replaces the sheet's
     * background and clips content to that outline.
     */
    private void applySheetShape(@NonNull View sheet) {
        float radius = getResources()
                .getDimension(R.dimen.l27_colorpicker_sheet_corner);
        ShapeAppearanceModel shape = ShapeAppearanceModel.builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                .setTopRightCorner(CornerFamily.ROUNDED, radius)
                .setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                .build();
        MaterialShapeDrawable background = new MaterialShapeDrawable(shape);
        background.setFillColor(ColorStateList.valueOf(sheetSurfaceColor));
        ViewCompat.setBackground(sheet, background);
        sheet.setClipToOutline(true);
    }

    private void expandSheetForSquareControl(@NonNull View sheet,
            @NonNull BottomSheetBehavior<View> behavior,
            int effectiveHeight) {
        // Only with adaptive height. It grows the sheet until the wheel's parent is about as tall
        // as it is wide.
        if (!request.isAdaptiveHeightEnabled() || wheelView == null) {
            return;
        }
        View wheelParent = (View) wheelView.getParent();
        int toleranceDp = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                getResources().getDisplayMetrics()));
        // Example at density 2: tolerance is 4 px. A parent 1000 wide and 700 tall needs 300 more.
        // With a current sheet of 1350 and effectiveHeight 2250, the target is min(2025, 1650) =
        // 1650.
        int requiredExtraHeight = wheelParent.getWidth() - wheelParent.getHeight();
        if (requiredExtraHeight <= toleranceDp) {
            return;
        }

        int currentHeight = sheet.getHeight();
        int targetHeight = Math.min(
                Math.round(effectiveHeight * 0.9f),
                currentHeight + requiredExtraHeight);
        // The sheet is never shrunk, and once it is at the 90% cap this returns without change.
        if (targetHeight <= currentHeight) {
            return;
        }
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        params.height = targetHeight;
        sheet.setLayoutParams(params);
        behavior.setPeekHeight(targetHeight, false);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        applySheetShape(sheet);
    }

    private void emitResult(ColorPickerEvent event) {
        // Each event is delivered to the parent FragmentManager under the request's key as a
        // Bundle built by ColorPickerContract.eventBundle.
        getParentFragmentManager().setFragmentResult(
                request.getRequestKey(),
                ColorPickerContract.eventBundle(event));
    }

    private void sendDismissedOnce() {
        // No event is sent when the dialog closes before onViewCreated created the dispatcher.
        if (!dismissedEventSent && eventDispatcher != null) {
            dismissedEventSent = true;
            eventDispatcher.dismissed(state.getColor());
        }
    }

    private void setHexError(boolean error) {
        // An error switches the text to the error color and announces the invalid-hex message for
        // accessibility; clearing it only restores the normal color.
        hexInput.setTextColor(error ? hexErrorColor : hexNormalColor);
        if (error) {
            hexInput.announceForAccessibility(getString(R.string.l27_colorpicker_invalid_hex));
        }
    }
}
