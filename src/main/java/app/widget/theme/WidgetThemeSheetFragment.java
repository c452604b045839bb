/*
 * Bottom-sheet fragment listing widget themes for one target and driving display mode, base-theme
 * selection, create and reload actions. onCreate reads the target from arguments and the display
 * mode from default preferences. onAttach takes the controller from a CalviTec host. onViewCreated
 * binds the views, builds the ThemeListAdapter and registers changeListener with that controller.
 * New states arrive through onStateChanged, which applies them on the main thread and lets
 * bindState rebuild the rows with DiffUtil. onDismiss and onDestroyView unregister the listener;
 * onDestroyView also drops every view reference.
 */
package app.widget.theme;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.e3_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.calvitec.actions.CalviTecDelayedAction;
import scheduling.UpdateScheduler;
import app.sequential.EventDiffCallback;
import app.widget.draft.WidgetHelper;
import app.appearance.ThemeHelper;
import widget.calendar.CalendarTask;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DiffUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.color.MaterialColors;

import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

public final class WidgetThemeSheetFragment extends BottomSheetDialogFragment {
    /**
     * View fields are set in onViewCreated and nulled in onDestroyView, so code that may run after
     * the view is gone checks them for null first.
     */
    public TextView description;
    public ImageButton closeButton;
    public ImageButton displayModeButton;
    public MaterialButton createButton;
    public MaterialButton randomButton;
    public LinearProgressIndicator progressIndicator;
    public TextView errorText;
    public MaterialButton retryButton;
    public RecyclerView themeList;
    /**
     * Main list adapter; bindState returns early while it is null.
     */
    public ThemeListAdapter adapter;
    /**
     * Base-theme dialog opened by action 2. Its dismiss listener or onDestroyView clears it.
     */
    public AlertDialog dialog;
    /**
     * Adapter of that dialog's list, kept so setLoading can toggle it.
     */
    public ThemeListAdapter secondaryAdapter;
    /**
     * True while changeListener is in the controller's listener set; unregisterListener acts only
     * when it is set.
     */
    public boolean listening;
    /**
     * The host's UpdateScheduler. It stays null unless the fragment attaches to a CalviTec, and
     * then the actions show the missing-controller error.
     */
    public UpdateScheduler controller;
    public View rootView;
    /**
     * onCreate sets this from the arguments, and onStateChanged replaces it with each state's
     * source.
     */
    public ThemeTarget target = ThemeTarget.HOME;
    /**
     * Last applied state. It starts as an empty placeholder so bindState and setLoading always
     * have a value.
     */
    public ThemeData state;
    /**
     * 1 list, 2 two-column grid, 3 three-column grid.
     */
    public int displayMode;
    /**
     * Added to the controller's listeners; onViewCreated pushes the first state through its
     * settings field.
     */
    public final SettingsHolder changeListener;

    public WidgetThemeSheetFragment() {
        List emptyList = Collections.EMPTY_LIST;
        this.state = new ThemeData(this.target, emptyList, emptyList, true, null, false, true);
        this.displayMode = 1;
        this.changeListener = new SettingsHolder(this);
    }

    /**
     * Example: mode 3 gives a three-span GridLayoutManager whose lookup gives non-theme rows the
     * full width, and mode 1 gives a vertical LinearLayoutManager. Any other value throws.
     */
    public final LinearLayoutManager createLayoutManager(int i) {
        if (i != 1) {
            int spans = 1;
            if (i != 1) {
                spans = 2;
                if (i != 2) {
                    spans = 3;
                    if (i != 3) {
                        throw null;
                    }
                }
            }
            requireContext();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), spans);
            gridLayoutManager.setSpanSizeLookup(new WidgetThemeSpanSizeLookup(this, spans));
            return gridLayoutManager;
        }
        requireContext();
        return new LinearLayoutManager(requireContext(), 1, false);
    }

    /**
     * Returns early until onViewCreated has made the adapter, progress bar and error text. The
     * rows are rebuilt in this order: built-in header, base themes, user header, then the extras.
     * With no extras, the last row is a promo if visible is set and an empty message otherwise.
     * Example with two base themes, no extras and visible set: header, theme, theme, header,
     * promo.
     */
    public final void bindState(ThemeData themeData) {
        ThemeListAdapter themeListAdapter = this.adapter;
        if (themeListAdapter == null || this.progressIndicator == null || this.errorText == null) {
            return;
        }
        ThemeTarget target = themeData.source;
        boolean locked = themeData.locked;
        themeListAdapter.target = target;
        // locked drives both the adapter's showActions and the display-mode button's visibility
        // further down.
        themeListAdapter.showActions = locked;
        ArrayList arrayList = new ArrayList();
        Context context = themeListAdapter.context;
        arrayList.add(new ThemeEntry(1, "section:builtin", null, context.getString(R.string.widget_theme_section_built_in)));
        List<ThemeOption> list = themeData.items;
        ThemeListAdapter.addThemeItems(arrayList, list);
        arrayList.add(new ThemeEntry(1, "section:user", null, context.getString(R.string.widget_theme_section_user)));
        List<ThemeOption> list2 = themeData.extras;
        if (list2.isEmpty()) {
            if (themeData.visible) {
                arrayList.add(new ThemeEntry(5, "promo:user-pro", null, null));
            } else {
                arrayList.add(new ThemeEntry(3, "message:user-empty", null, context.getString(R.string.widget_theme_user_empty)));
            }
        } else {
            ThemeListAdapter.addThemeItems(arrayList, list2);
        }
        List<ThemeEntry> list3 = themeListAdapter.items;
        // The diff runs against the old rows before they are swapped for an unmodifiable copy, and
        // only then is it dispatched to the adapter.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new EventDiffCallback(list3, arrayList, 1));
        themeListAdapter.items = Collections.unmodifiableList(new ArrayList(arrayList));
        diff.dispatchUpdatesTo(themeListAdapter);
        this.progressIndicator.setVisibility(themeData.enabled ? 0 : 8);
        String str = themeData.label;
        this.errorText.setText(str);
        // A null or empty label hides both the error text and the retry button.
        boolean hasError = str != null && str.length() > 0;
        this.errorText.setVisibility(hasError ? 0 : 8);
        MaterialButton retryButton = this.retryButton;
        if (retryButton != null) {
            retryButton.setVisibility(hasError ? 0 : 8);
        }
        TextView textView = this.description;
        if (textView != null) {
            ThemeTarget themeTarget = themeData.source;
            ThemeTarget object2 = ThemeTarget.WEAR;
            textView.setText(themeTarget == object2 ? R.string.widget_theme_sheet_description_wear : themeTarget == ThemeTarget.NOTIFICATION ? R.string.widget_theme_sheet_description_notification : R.string.widget_theme_sheet_description_home);
        }
        ImageButton displayModeButton = this.displayModeButton;
        if (displayModeButton != null) {
            // The button is gone and disabled unless locked is set.
            displayModeButton.setVisibility(locked ? 0 : 8);
            this.displayModeButton.setEnabled(locked);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A controller that is already set is kept. Otherwise the scheduler of a CalviTec host is
        // used, and any other context leaves it null.
        if (this.controller == null) {
            getParentFragment();
            if (context instanceof CalviTec) {
                this.controller = ((CalviTec) context).updateScheduler;
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // A missing argument, or a name that is no ThemeTarget constant, falls back to HOME.
        ThemeTarget target = ThemeTarget.HOME;
        if (arguments != null) {
            String string = arguments.getString("widget_theme_target");
            if (string != null) {
                try {
                    target = ThemeTarget.valueOf(string);
                } catch (IllegalArgumentException unused) {
                }
            }
        }
        this.target = target;
        List emptyList = Collections.EMPTY_LIST;
        // Rebuilt so the placeholder state carries the target just read.
        this.state = new ThemeData(this.target, emptyList, emptyList, true, null, false, true);
        String string2 = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("widget_theme_sheet_display_mode", null);
        // LIST or no stored value gives 1, GRID_2 gives 2 and GRID_3 gives 3. Any other string
        // goes through e3_2.o and leaves 0.
        int i = 1;
        if (string2 != null) {
            try {
                if (!string2.equals("LIST")) {
                    if (string2.equals("GRID_2")) {
                        i = 2;
                    } else if (string2.equals("GRID_3")) {
                        i = 3;
                    } else {
                        e3_2.o("No enum constant laboratory27.sectograph.widgetthemes.ui.WidgetThemeListAdapter.DisplayMode.".concat(string2));
                        i = 0;
                    }
                }
            } catch (IllegalArgumentException unused2) {
            }
        }
        this.displayMode = i;
        // The dialog style comes from a theme attribute, so the sheet follows the app theme.
        setStyle(DialogFragment.STYLE_NORMAL, ThemeHelper.resolveStyle(requireContext(), R.attr.style_WidgetThemePickerDialogStyle));
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.bottom_sheet_widget_themes, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // Unregisters first so no state arrives while the views are being cleared.
        unregisterListener();
        // An open base dialog is closed too, because its adapter and dismiss listener refer to
        // this fragment.
        AlertDialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
            this.dialog = null;
        }
        RecyclerView recyclerView = this.themeList;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        // With every view and adapter field nulled, later calls such as setLoading or bindState
        // find nothing and skip their work.
        this.rootView = null;
        this.description = null;
        this.closeButton = null;
        this.displayModeButton = null;
        this.createButton = null;
        this.randomButton = null;
        this.progressIndicator = null;
        this.errorText = null;
        this.retryButton = null;
        this.themeList = null;
        this.adapter = null;
        this.secondaryAdapter = null;
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment, android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Closing the sheet also unregisters. A later call from onDestroyView then does nothing,
        // because listening was cleared.
        unregisterListener();
        super.onDismiss(dialogInterface);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog sheetDialog = (BottomSheetDialog) dialog;
            FrameLayout frameLayout = (FrameLayout) sheetDialog.findViewById(R.id.design_bottom_sheet);
            if (frameLayout != null) {
                ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                // The frame is made full height first. On API 29 and later, the pre-draw listener
                // then trims it by the status-bar inset.
                layoutParams.height = -1;
                frameLayout.setLayoutParams(layoutParams);
                if (Build.VERSION.SDK_INT >= 29) {
                    View view = (View) frameLayout.getParent();
                    view.getViewTreeObserver().addOnPreDrawListener(new BottomSheetHeightPreDrawListener(view, frameLayout));
                }
            }
            BottomSheetBehavior bottomSheetBehavior = sheetDialog.getBehavior();
            // Skipping the collapsed state and starting expanded opens the sheet fully, and a drag
            // down hides it without stopping halfway.
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.setState(3);
            // Below API 29, the button icons are refreshed once before the first draw instead.
            if (Build.VERSION.SDK_INT < 29) {
                View view2 = this.rootView;
                if (view2 == null || this.createButton == null || this.randomButton == null) {
                    return;
                }
                view2.getViewTreeObserver().addOnPreDrawListener(new IconRefreshPreDrawListener(view2, this.createButton, this.randomButton));
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.rootView = view;
        this.description = (TextView) view.findViewById(R.id.widget_theme_sheet_description);
        this.closeButton = (ImageButton) view.findViewById(R.id.widget_theme_sheet_close);
        this.displayModeButton = (ImageButton) view.findViewById(R.id.widget_theme_sheet_display_mode);
        this.createButton = (MaterialButton) view.findViewById(R.id.widget_theme_sheet_create);
        this.randomButton = (MaterialButton) view.findViewById(R.id.widget_theme_sheet_random);
        this.progressIndicator = (LinearProgressIndicator) view.findViewById(R.id.widget_theme_sheet_progress);
        this.errorText = (TextView) view.findViewById(R.id.widget_theme_sheet_error);
        this.retryButton = (MaterialButton) view.findViewById(R.id.widget_theme_sheet_retry);
        this.themeList = (RecyclerView) view.findViewById(R.id.widget_theme_sheet_list);
        View findViewById = view.findViewById(R.id.widget_theme_sheet_actions_fade);
        int background = MaterialColors.getColor(findViewById, R.attr.colorBackground);
        // The fade view gets a top-to-bottom gradient of the background colour at alpha 0, 216 and
        // 255, so the list fades out under the action buttons.
        findViewById.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{androidx.core.graphics.ColorUtils.setAlphaComponent(background, 0), androidx.core.graphics.ColorUtils.setAlphaComponent(background, 216), androidx.core.graphics.ColorUtils.setAlphaComponent(background, 255)}));
        UpdateScheduler themeController = this.controller;
        // Without a controller, a new WidgetHelper serves as the task factory so the adapter can
        // still be built.
        ThemeTaskFactory taskFactory = themeController == null ? new WidgetHelper() : (CalendarTask) themeController.taskFactory;
        WidgetThemeAdapterCallbacks callbacks = new WidgetThemeAdapterCallbacks(this, 1);
        Context requireContext = requireContext();
        ThemeTarget themeTarget = this.target;
        ThemeListAdapter listAdapter = new ThemeListAdapter(requireContext, 1, themeTarget, taskFactory, callbacks);
        this.adapter = listAdapter;
        int i = this.displayMode;
        // gridMode follows displayMode, except that an adapter in mode 2 always uses 1. The
        // adapter is only notified when the value changes.
        if (listAdapter.mode == 2) {
            i = 1;
        }
        if (listAdapter.gridMode != i) {
            listAdapter.gridMode = i;
            listAdapter.notifyDataSetChanged();
        }
        this.themeList.setLayoutManager(createLayoutManager(this.displayMode));
        this.themeList.setAdapter(this.adapter);
        this.themeList.setHasFixedSize(false);
        this.description.setText(this.target == ThemeTarget.WEAR ? R.string.widget_theme_sheet_description_wear : this.target == ThemeTarget.NOTIFICATION ? R.string.widget_theme_sheet_description_notification : R.string.widget_theme_sheet_description_home);
        // Each number selects the WidgetThemeClickListener branch for that button.
        this.closeButton.setOnClickListener(new WidgetThemeClickListener(this, 0));
        this.displayModeButton.setOnClickListener(new WidgetThemeClickListener(this, 1));
        updateDisplayModeIcon();
        this.createButton.setOnClickListener(new WidgetThemeClickListener(this, 2));
        this.randomButton.setOnClickListener(new WidgetThemeClickListener(this, 3));
        this.retryButton.setOnClickListener(new WidgetThemeClickListener(this, 4));
        // The placeholder state is drawn first so the sheet shows its layout before the host
        // answers.
        bindState(this.state);
        UpdateScheduler listeningController = this.controller;
        // Without a controller, the error is shown and the fragment never registers.
        if (listeningController == null) {
            showControllerMissing();
            return;
        }
        // With listening set here, unregisterListener later removes this same changeListener.
        this.listening = true;
        HashSet listeners = (HashSet) listeningController.listeners;
        SettingsHolder changeListener = this.changeListener;
        listeners.add(changeListener);
        CalviTec host = (CalviTec) listeningController.host;
        app.widget.support.MultiTaskHandler sharedCounters = CalviTec.SHARED_COUNTERS;
        // The host builds its current state right away and it is passed through changeListener, so
        // the list fills without waiting for a change.
        ThemeData state = host.buildThemePickerState();
        changeListener.settings.onStateChanged(state);
    }

    /**
     * true disables every control, both adapters and cancelling. The progress bar stays visible
     * while loading or while the state's enabled flag is set. Example: setLoading(false) with
     * enabled false hides the bar and re-enables the controls.
     */
    public final void setLoading(boolean z) {
        LinearProgressIndicator linearProgressIndicator = this.progressIndicator;
        if (linearProgressIndicator != null) {
            linearProgressIndicator.setVisibility((z || this.state.enabled) ? 0 : 8);
        }
        ThemeListAdapter themeListAdapter = this.adapter;
        if (themeListAdapter != null) {
            themeListAdapter.setEnabled(!z);
        }
        ThemeListAdapter themeListAdapter2 = this.secondaryAdapter;
        if (themeListAdapter2 != null) {
            themeListAdapter2.setEnabled(!z);
        }
        ImageButton imageButton = this.closeButton;
        if (imageButton != null) {
            imageButton.setEnabled(!z);
        }
        ImageButton imageButton2 = this.displayModeButton;
        if (imageButton2 != null) {
            imageButton2.setEnabled(!z);
        }
        MaterialButton materialButton = this.createButton;
        if (materialButton != null) {
            materialButton.setEnabled(!z);
        }
        MaterialButton materialButton2 = this.randomButton;
        if (materialButton2 != null) {
            materialButton2.setEnabled(!z);
        }
        MaterialButton materialButton3 = this.retryButton;
        if (materialButton3 != null) {
            materialButton3.setEnabled(!z);
        }
        setCancelable(!z);
    }

    /**
     * Shows the missing-controller error, hides the progress bar and disables the main adapter and
     * the create, random and display-mode buttons. The retry button is hidden, since retrying
     * without a controller only shows this error again.
     */
    public final void showControllerMissing() {
        String string = getString(R.string.widget_theme_controller_missing);
        TextView textView = this.errorText;
        if (textView != null) {
            textView.setText(string);
            this.errorText.setVisibility(0);
        }
        LinearProgressIndicator linearProgressIndicator = this.progressIndicator;
        if (linearProgressIndicator != null) {
            linearProgressIndicator.setVisibility(8);
        }
        ThemeListAdapter themeListAdapter = this.adapter;
        if (themeListAdapter != null) {
            themeListAdapter.setEnabled(false);
        }
        MaterialButton materialButton = this.createButton;
        if (materialButton != null) {
            materialButton.setEnabled(false);
        }
        MaterialButton materialButton2 = this.randomButton;
        if (materialButton2 != null) {
            materialButton2.setEnabled(false);
        }
        ImageButton imageButton = this.displayModeButton;
        if (imageButton != null) {
            imageButton.setEnabled(false);
        }
        MaterialButton materialButton3 = this.retryButton;
        if (materialButton3 != null) {
            materialButton3.setVisibility(8);
        }
    }

    // May be called from any thread; the state is applied on the main thread.
    public final void onStateChanged(ThemeData state) {
        // Without an attached activity, a call from another thread is dropped.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (getActivity() != null) {
                requireActivity().runOnUiThread(new androidx.activity.r_2(27, this, state));
            }
            return;
        }
        this.state = state;
        // target follows the state's source, which later base dialogs and the create check read.
        this.target = state.source;
        bindState(state);
    }

    public final void updateDisplayModeIcon() {
        ImageButton imageButton = this.displayModeButton;
        if (imageButton == null) {
            return;
        }
        // Mode 1 shows the list icon, 2 and 3 the grid icon. The content description names the
        // exact mode for accessibility.
        imageButton.setImageResource(this.displayMode == 1 ? R.drawable.ic_baseline_format_list_bw_24 : R.drawable.ic_grid_on_black_24dp);
        this.displayModeButton.setContentDescription(getString(R.string.widget_theme_display_mode_button_description, getString(this.displayMode == 2 ? R.string.widget_theme_display_mode_grid_2 : this.displayMode == 3 ? R.string.widget_theme_display_mode_grid_3 : R.string.widget_theme_display_mode_list)));
    }

    public final void unregisterListener() {
        // Acts only while registered and while a controller exists.
        if (this.listening) {
            UpdateScheduler themeController = this.controller;
            if (themeController != null) {
                HashSet listeners = (HashSet) themeController.listeners;
                listeners.remove(this.changeListener);
                CalviTec host = (CalviTec) themeController.host;
                // Leaving also clears the host's pulseRunning flag. If the reroll button and its
                // pulse exist and the theme editor is in state 5, a CalviTecDelayedAction is
                // posted on that button.
                if (host.pulseRunning) {
                    host.pulseRunning = false;
                    View view = host.rerollButton;
                    if (view != null && host.rerollPulse != null) {
                        ThemeEditor themeEditor = host.themeEditor;
                        if (themeEditor != null && themeEditor.state == 5) {
                            view.post(new CalviTecDelayedAction(host, 2));
                        }
                    }
                }
                // When no listeners remain and the host has releasePending set, an m_2 task
                // holding the controller is posted on the host's main handler.
                if (listeners.isEmpty() && host.releasePending) {
                    host.mainHandler.post(new androidx.activity.m_2(19, themeController));
                }
                // Cleared after the removal, so a second call does nothing.
                this.listening = false;
            }
        }
    }
}
