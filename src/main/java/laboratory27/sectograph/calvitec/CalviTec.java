/*
 * A single activity that lets the user design, save, apply, import and export color themes for
 * three targets: the home-screen widget, the Wear watch face and the notification panel. A
 * ThemeEditor holds the loaded theme and the draft. Its state integer moves through loading,
 * clean, edit-existing, new-from-base, random-draft and busy, and refreshControls, canApply,
 * saveTheme and onSaveInstanceState all branch on it. Each edit flows from a color row or control
 * into the editor's draft, then through createRenderConfig into renderConfig, and from there into
 * the preview bitmap and the status label. Save, apply and delete record a pending operation
 * before the editor goes busy, so that work interrupted by recreation can later be settled against
 * the stored catalog. In HOME selection mode, the activity takes a detached candidate from its
 * intent and builds a ThemeDefinition to hand back to the caller.
 */
package laboratory27.sectograph.calvitec;

import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.e3_2;
import androidx.appcompat.widget.m_2;
import androidx.fragment.app.Fragment;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;

import app.calvitec.actions.CancelCallbackListener;
import app.calvitec.actions.ConfirmClickListener;
import app.calvitec.actions.CopyThemeClickListener;
import app.calvitec.actions.DeferredActionRunnable;
import app.calvitec.actions.CalviTecActionCallback;
import app.calvitec.actions.CalviTecCancelListener;
import app.calvitec.actions.CalviTecClickListener;
import app.calvitec.actions.CalviTecDelayedAction;
import app.calvitec.actions.CalviTecDialogClickListener;
import actions.DiscardClickListener;
import app.calvitec.actions.LayoutChangeListener;
import actions.PreviewLayoutListener;
import app.calvitec.actions.RenameDialogShowListener;
import app.calvitec.actions.ThemeActionClickListener;
import app.calvitec.actions.ThemeImportCallback;
import app.calvitec.actions.ThemeInsetsListener;
import app.calvitec.actions.ThemeSaveConsumer;
import app.calvitec.actions.ThemeSavedRunnable;

import background.ApplyThemeTask;
import background.BackupListener;

import clicks.ClickAdapter;

import app.util.ActivityHelper;

import app.backup.restore.RestoreHolder;

import filters.WidgetFilter;

import app.widget.draft.ThemeIoTask;
import app.widget.draft.ThemeSnapshot;
import importing.TransferStatus;

import app.backup.DispatchCallback;

import app.palette.ColorPickerSheetHelper;
import app.palette.SwatchDrawable;
import app.palette.FragmentListenerAdapter;

import picker.ColorPickerHelper;

import pins.PinPromptCallback;

import app.widget.WidgetUtils;

import prompts.PromptDismissListener;

import prox.lab.calclock.R;

import helpers.ContextHelper;
import app.palette.CollectionUtil;
import app.sync.ThemeReadResult;
import render.ThemeSaveCallback;

import scheduling.UpdateScheduler;

import session.SessionToken;

import app.themes.restore.BackupLookupCallable;
import app.themes.restore.BooleanFlag;
import app.themes.restore.OutboxEntry;
import app.themes.restore.ResetRestoreCallable;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeRecord;
import storage.ThemeSelection;
import app.themes.restore.ThemeUpdateCallable;
import app.themes.restore.WidgetThemeController;

import app.theme2.ThemeHelper;

import app.widget.support.MultiTaskHandler;
import support.SeekBarListener;

import app.theme.BuiltInThemes;
import app.theme.HourNumbersOption;
import app.theme.ThemeColors;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.theme.WidgetKind;

import transfer.ExportTask;
import transfer.TransferBinder;

import app.ui.DispatchClickListener;
import app.ui.NoOpClickListener;
import app.ui.ToggleCheckedListener;

import util.WidgetHelpersKt;

import app.watchface.CalendarWindow;
import app.watchface.WatchFaceUtils;
import app.watchface.WidgetPrefs;

import widgettheme.AllowedActions;
import app.widget.theme.ArcTextUtils;
import app.widget.theme.CursorUtils;
import app.widget.theme.EventIconDrawer;
import app.widget.theme.PayloadKind;
import app.widget.theme.SectographHelper;
import widgettheme.ThemeAction;
import app.widget.theme.ThemeData;
import app.widget.theme.ThemeDefinition;
import app.widget.theme.ThemeEditor;
import app.widget.theme.ThemeOption;
import widgettheme.OperationCallback;
import app.widget.theme.ThemeTarget;
import app.widget.theme.WidgetThemeSnackbar;

import java.security.SecureRandom;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import laboratory27.commons.SEvent;
import laboratory27.sectograph.IconBitmapFactory;
import laboratory27.sectograph.WidgetProvider;

/**
 * Almost all state sits in public fields, and many listener and callback objects are built with
 * this activity as an argument. Navigation drawer selections are always refused, because
 * onNavigationItemSelected returns false.
 */
public class CalviTec extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * designMode holds one of these values. currentTargetType maps 2 to WEAR, 3 to NOTIFICATION
	 * and anything else to HOME_SCREEN. currentWidgetTypeId maps 2 to 104, 3 to 103 and anything
	 * else to 102.
	 */
	public static final int MODE_AND_HOME = 1, MODE_WEAR = 2, MODE_NOTIF_PANEL = 3;

	/**
	 * onCreate reads this extra. "NORMAL" or a missing value gives completionMode 1, and
	 * "RETURN_HOME_THEME_SELECTION" gives 2, which isHomeSelectionMode tests for.
	 */
	public  static final String EXTRA_WIDGET_THEME_COMPLETION_MODE =
			"laboratory27.sectograph.extra.WIDGET_THEME_COMPLETION_MODE";
	private static final String COMPLETION_NORMAL = "NORMAL";
	private static final String COMPLETION_RETURN_HOME_THEME_SELECTION =
			"RETURN_HOME_THEME_SELECTION";
	/**
	 * Editor name used for a detached candidate in HOME selection mode. buildResultTheme
	 * recognizes it and returns the detached definition unchanged while the user has made no
	 * edits.
	 */
	private static final String RESULT_THEME_TOKEN = "selection:home:detached-anchor";
	/**
	 * When this extra is true, onThemeApplied sets RESULT_OK and finishes right after a successful
	 * apply.
	 */
	public  static final String EXTRA_FINISH_AFTER_APPLY =
			"laboratory27.sectograph.extra.FINISH_AFTER_APPLY";
	/**
	 * Keys saved only in HOME selection mode: the preview background choice, plus the candidate id
	 * and hash that keep the returned theme's identity stable across recreation.
	 */
	private static final String STATE_HOME_SELECTION_PREVIEW_BACKGROUND =
			"home_theme_selection_preview_background";
	private static final String STATE_HOME_SELECTION_CANDIDATE_ID =
			"home_theme_selection_candidate_id";
	private static final String STATE_HOME_SELECTION_CANDIDATE_HASH =
			"home_theme_selection_candidate_hash";

	/**
	 * Request codes that onActivityResult dispatches on: the home widget pin flow, the export
	 * document picker and the import document picker.
	 */
	private static final int    RQ_PIN_HOME_WIDGET = 122;
	private static final int    RQ_EXPORT = 120, RQ_IMPORT = 121;
	/**
	 * Export id and name are saved whenever an export id is set. onCreate reads them back only
	 * when IMPORT is allowed.
	 */
	private static final String STATE_PENDING_EXPORT_ID = "widget_theme_pending_export_id";
	private static final String STATE_PENDING_EXPORT_NAME = "widget_theme_pending_export_name";
	private static final String STATE_TRANSFER_TOKEN = "widget_theme_file_transfer_token";

	/**
	 * Editor snapshot keys. onSaveInstanceState writes them only while the editor holds a payload,
	 * and onCreate rebuilds the editor from them according to the saved state name.
	 */
	private static final String STATE_EDITOR = "widget_theme_editor_state";
	private static final String STATE_WORKING_PAYLOAD = "widget_theme_working_payload";
	private static final String STATE_BASE_PAYLOAD = "widget_theme_base_payload";
	private static final String STATE_PREVIEW_REF = "widget_theme_preview_ref";
	private static final String STATE_SOURCE_REF = "widget_theme_source_ref";
	private static final String STATE_PREVIOUS_REF = "widget_theme_previous_ref";
	private static final String STATE_PREVIOUS_PAYLOAD = "widget_theme_previous_payload";
	private static final String STATE_PREVIOUS_REVISION = "widget_theme_previous_revision";
	private static final String STATE_REVISION = "widget_theme_revision";
	private static final String STATE_DRAFT_ORIGIN = "widget_theme_draft_origin";
	private static final String STATE_DRAFT_NAME = "widget_theme_draft_name";
	private static final String STATE_GENERATOR_SEED = "widget_theme_generator_seed";
	private static final String STATE_PENDING_OPERATION = "widget_theme_pending_operation";
	private static final String STATE_PENDING_REF = "widget_theme_pending_ref";
	private static final String STATE_PENDING_HASH = "widget_theme_pending_hash";
	private static final String STATE_PENDING_APPLY_AFTER_SAVE =
			"widget_theme_pending_apply_after_save";
	private static final String STATE_FREE_DRAFT_NOTICE_SHOWN =
			"widget_theme_free_draft_notice_shown";
	private static final String STATE_FREE_DRAFT_NOTICE_PENDING =
			"widget_theme_free_draft_notice_pending";
	private static final String STATE_DETAIL_SIDE = "design_widget_detail_side";

	/**
	 * Values for draftOrigin. clearPreviousDraft resets the field to BUILTIN_COPY. GENERATED marks
	 * a random draft and makes buildResultTheme and the detached-candidate path in onCreate treat
	 * the payload as generated.
	 */
	private static final String DRAFT_BUILT_IN_COPY = "BUILTIN_COPY";
	private static final String DRAFT_USER_COPY     = "USER_COPY";
	private static final String DRAFT_RANDOM        = "GENERATED";

	// Editor states
	private static final int EDITOR_LOADING = 1;
	/**
	 * Values stored in ThemeEditor.state. onSaveInstanceState writes them by name, and
	 * WidgetHelpersKt.parseWidgetEditorState turns the name back into the integer.
	 */
	private static final int EDITOR_CLEAN = 2;
	private static final int EDITOR_EDIT_EXISTING = 3;
	private static final int EDITOR_NEW_FROM_BASE = 4;
	private static final int EDITOR_RANDOM_DRAFT = 5;
	private static final int EDITOR_BUSY = 6;

	// Pending operations
	private static final int OP_NONE = 1;
	/**
	 * Values for pendingOperation. beginPendingOperation sets one, resetPendingOperation returns
	 * to OP_NONE, and the value is saved by name so resolvePendingOperation can finish it after
	 * recreation.
	 */
	private static final int OP_SAVE = 2;
	private static final int OP_APPLY = 3;
	private static final int OP_DELETE = 4;

	// Theme reference kinds
	private static final int REF_BUILT_IN = 1;
	/**
	 * Compared against ThemeReference.type. Any reference that is not built-in is looked up by its
	 * identifier in userThemeMap.
	 */
	private static final int REF_USER = 2;

	/** Revision counters shared by all instances, one per completion mode. */
	public static final MultiTaskHandler SHARED_COUNTERS = new MultiTaskHandler(9);

	public ColorPickerSheetHelper colorSheetHelper;
	/**
	 * Payload last loaded from storage or from a saved theme. It is null while a new or random
	 * draft has no stored original, and onSaveInstanceState writes it only when it is set.
	 */
	public SeedColor basePayload;
	/**
	 * previousRef, previousPayload and previousRevision snapshot what the editor showed before a
	 * draft was opened, and they are passed to ThemeEditor.openDraft. clearPreviousDraft zeroes
	 * them whenever a stored theme is loaded.
	 */
	public String previousRef;
	public SeedColor previousPayload;
	public long previousRevision;
	public String draftName;
	/**
	 * Seed of a generated draft. It is restored from the bundle only when the key is present, so
	 * null means no seed rather than 0.
	 */
	public Long generatorSeed;
	/**
	 * Raised only while this class itself sets the inside-numbers checkbox and the transparency
	 * seek bar, so a programmatic value can be told apart from a user change.
	 */
	public boolean ignoreSettingChanges;
	/**
	 * Set to false at the end of onCreate. It gates checkEditable, saveTheme, canApply's buttons,
	 * import and the done button outside selection mode, until other code sets it again.
	 */
	public boolean themeAvailable;
	/**
	 * Message of the last load or restore failure. checkEditable, saveTheme and the import menu
	 * show it in place of the generic unavailable text, and buildThemePickerState passes it to the
	 * picker.
	 */
	public String lastError;
	public boolean restoredState;
	/**
	 * Session of this instance in the shared counter for its completion mode. isTransferIdle
	 * accepts transfer statuses only while no newer instance has taken the counter.
	 */
	public SessionToken transferSession;
	/**
	 * pendingRef, pendingHash and pendingApplyAfterSave describe the operation in progress.
	 * resolvePendingOperation compares them with the stored catalog and the stored selection.
	 */
	public String pendingRef;
	public String pendingHash;
	public boolean pendingApplyAfterSave;
	/**
	 * Id and display name of the theme the export picker was opened for. clearExport nulls both
	 * when the export ends, fails or is cancelled.
	 */
	public String exportId;
	public String exportName;
	/**
	 * Set while an export or import transfer has been started and not yet finished.
	 * onActivityResult and the import menu refuse to start a second transfer while it is set.
	 */
	public boolean exportPending;
	/**
	 * importReady is set when the import status reports a new record. importStarted keeps
	 * startImportIfReady from submitting the import twice.
	 */
	public boolean importReady;
	public boolean importStarted;
	public ImageView saveButton;
	public ImageView moreButton;
	public ImageView closeButton;
	public ImageView rerollButton;
	/**
	 * True when the screen is at least 420dp wide and wider than it is tall. It selects the
	 * side-by-side layout and the preview sizing rules.
	 */
	public boolean isWideLayout;
	public boolean hasLargeScreen;
	public RestoreHolder rerollPulse;
	/**
	 * When false, narrow screens under 420dp get the fixed preview cap from computePreviewSize
	 * without measuring the canvas.
	 */
	public boolean measuredPreview;
	public boolean pulseRunning;
	public boolean previewPending;
	public AppCompatAutoCompleteTextView themeDropdown;
	public int previewSize;
	public ImageView doneButton;
	public Toolbar toolbar;
	public LinearLayout oneEventOptionsList;
	public boolean finishAfterApply;
	public LinearLayout baseOptionsList;
	public int transparency;
	/**
	 * Candidate received from the intent in HOME selection mode, or a homeLight definition when
	 * the intent carries none.
	 */
	public ThemeDefinition detachedPayload;
	/**
	 * Identity of the theme returned to the HOME selection caller. buildResultTheme keeps the UUID
	 * while the content hash stays equal to candidateHash.
	 */
	public UUID candidateId;
	public String candidateHash;
	/**
	 * Colors the preview renders with. It is rebuilt from the current draft by createRenderConfig,
	 * and refreshSettingsLayout falls back to the stored widget style when there is no draft. The
	 * seek bar and the inside-numbers checkbox read it.
	 */
	public ThemeColors renderConfig;
	public boolean freeDraftNoticeShown;
	public WidgetThemeController themeRepository;
	public boolean freeDraftNoticePending;
	public ThemeSnapshot selectionRegistry;
	public WidgetThemeSnackbar proPromoPopup;
	public ThemeDao themeRegistry;
	public WidgetThemeSnackbar pinPromptPopup;
	public ThemeEditor themeEditor;
	public ColorPickerHelper colorPickerHelper;
	/**
	 * Share of the preview cap used for the full dial. computePreviewSize uses the whole cap only
	 * for the one-event preview.
	 */
	public final float previewScale;
	public final CalviTecDelayedAction previewRunnable;
	public int designMode;
	/**
	 * Preview side: 1 shows the full dial and base options, 2 shows the one-event preview and its
	 * options. It is saved in the bundle.
	 */
	public int detailSide;
	public int widgetTypeId;
	public final UpdateScheduler updateScheduler;
	/**
	 * Maps each color option to the id of its marker image. bindColorSetting fills it, and
	 * applyColorChange reads it to retint only the row whose color changed.
	 */
	public final EnumMap<HourNumbersOption, Integer> sectorColors;
	/**
	 * userThemes keeps display order with the newest first, and userThemeMap indexes the same
	 * records by id. putUserTheme updates both together.
	 */
	public final ArrayList<ThemeRecord> userThemes;
	public final HashMap<String, ThemeRecord> userThemeMap;
	public final Handler mainHandler;
	/**
	 * Single background thread. onDestroy shuts it down with shutdownNow.
	 */
	public final ExecutorService themesExecutor;
	public final SecureRandom secureRandom;
	public boolean releasePending;
	public String draftOrigin;
	public boolean loading;
	/**
	 * Editor state captured by beginPendingOperation just before the editor goes busy.
	 * onSaveInstanceState saves this instead of BUSY.
	 */
	public int lastEditorState;
	public int pendingOperation;
	/**
	 * Token returned by TransferBinder.begin. A value of 0 means no transfer is tracked, and
	 * handleTransferStatus ignores statuses whose token differs.
	 */
	public long transferToken;
	/**
	 * Registered as TransferBinder.listener in onCreate. onDestroy clears it only if it is still
	 * the registered listener.
	 */
	public final WidgetFilter importCallback;
	public int completionMode;
	/**
	 * Set of ThemeAction values permitted in this mode. Nearly every user action checks it first,
	 * and onCreate replaces it with the HOME_SELECTION set in selection mode.
	 */
	public AllowedActions allowedActions;
	/**
	 * Preview background, 1 or 2. It is only used as is when the WRITE_PREVIEW_BACKGROUND action
	 * is missing. Otherwise resolvePreviewBackground reads the preference.
	 */
	public int previewBackground;
	/**
	 * Cache of preview entries with room for 16. It is cleared after a user theme is saved and on
	 * destroy.
	 */
	public final LruCache previewCache;

	/**
	 * Defaults before onCreate runs: home mode, full-dial side, widget type 102, editor LOADING,
	 * loading true, no pending operation, no transfer token, normal completion mode, editor action
	 * set and preview background 2.
	 */
	public CalviTec() {
		previewScale = 0.7F;
		previewRunnable = new CalviTecDelayedAction(this, 0);
		designMode = MODE_AND_HOME;
		detailSide = 1;
		widgetTypeId = 102;
		updateScheduler = new UpdateScheduler(this);
		sectorColors = new EnumMap<>(HourNumbersOption.class);
		userThemes = new ArrayList<>();
		userThemeMap = new HashMap<>();
		mainHandler = new Handler(Looper.getMainLooper());
		themesExecutor = Executors.newSingleThreadExecutor();
		secureRandom = new SecureRandom();
		draftOrigin = DRAFT_BUILT_IN_COPY;
		loading = true;
		lastEditorState = EDITOR_LOADING;
		pendingOperation = OP_NONE;
		transferToken = 0L;
		importCallback = new WidgetFilter(16, this);
		completionMode = 1;
		allowedActions = new AllowedActions(AllowedActions.EDITOR_DEFAULT);
		previewBackground = 2;
		previewCache = new LruCache<>(16);
	}

	/**
	 * Built-in theme shown when no other theme applies. restoreDefaultTheme uses it after the
	 * displayed user theme has been deleted.
	 */
	public static ThemeReference defaultThemeFor(WidgetKind target) {
		if (target == WidgetKind.WEAR) {
			return BuiltInThemes.wearDark1;
		}
		if (target == WidgetKind.NOTIFICATION) {
			return BuiltInThemes.notificationDark;
		}
		return BuiltInThemes.homeLight;
	}

	/**
	 * Returns null both for a null string and for any string that ThemeReference.parse rejects
	 * with IllegalArgumentException. Callers treat null as having no usable reference.
	 */
	public static ThemeReference parseThemeRef(String ref) {
		if (ref == null) {
			return null;
		}
		try {
			return ThemeReference.parse(ref);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	public static void runIfPresent(Runnable runnable) {
		if (runnable != null) {
			runnable.run();
		}
	}

	/**
	 * Colors a swatch inside an ImageView. An unparsable color string leaves the view untouched. A
	 * drawable that is not a SwatchDrawable is replaced once, with the color filter cleared, and
	 * later calls reuse the same swatch. When the parsed int equals the current stroke color,
	 * nothing is invalidated; for example "#F00" would fail to parse, while "#FFFF0000" and
	 * "#ff0000" give the same int.
	 */
	public final void tintView(String colorText, int viewId) {
		final ImageView img = (ImageView) findViewById(viewId);
		final int parsedColor;
		try {
			parsedColor = Color.parseColor(colorText);
		} catch (IllegalArgumentException ignored) {
			return;
		}
		final Drawable drawable = img.getDrawable();
		SwatchDrawable swatch;
		if (drawable instanceof SwatchDrawable) {
			swatch = (SwatchDrawable) drawable;
		} else {
			swatch = new SwatchDrawable(getResources());
			img.clearColorFilter();
			img.setImageDrawable(swatch);
		}
		final Paint p = swatch.strokePaint;
		if (p.getColor() == parsedColor) {
			return;
		}
		p.setColor(parsedColor);
		swatch.invalidateSelf();
	}

	/** Loads the theme currently stored for the target, falling back to the legacy widget settings. */
	public final void loadActiveTheme() {
		final WidgetKind target = currentTargetType();
		final String storedRef = storedThemeRefFor(target);
		final ThemeReference ref = parseThemeRef(storedRef);
		SeedColor payload;
		// Only a built-in reference that BuiltInThemes recognizes produces a built-in payload.
		// User references and missing references fall back to the stored widget style converted by
		// CollectionUtil.fromColors.
		if (ref != null && ref.type == REF_BUILT_IN && BuiltInThemes.isBuiltIn(ref)) {
			payload = BuiltInThemes.createSettings(ref);
		} else {
			payload = CollectionUtil.fromColors(
					ContextHelper.getWidgetStyle(getBaseContext(), currentWidgetTypeId()));
		}
		// Without a stored reference, the editor is named "legacy:" plus the target label, so it
		// always has a non-null name and a revision of 0.
		final String previewRef = storedRef == null ? "legacy:".concat(target.label) : storedRef;
		themeEditor.loadSavedTheme(previewRef, payload, 0L);
		basePayload = payload;
		clearPreviousDraft();
		refreshControls();
	}

	public final void onThemeApplied() {
		// The pending operation is cleared before the editor leaves BUSY, so a recreation from
		// this point saves no operation to replay.
		resetPendingOperation();
		if (themeEditor.isBusy()) {
			themeEditor.endBusy();
		}
		refreshControls();
		updateScheduler.flush();
		final WidgetKind target = currentTargetType();
		final WidgetKind home = WidgetKind.HOME_SCREEN;
		int widgetCount;
		// AppWidgetManager is asked for the provider's widget ids only for the home target. Other
		// targets use -1 and so always take the toast branch.
		if (target == home) {
			final ComponentName provider = new ComponentName(this, WidgetProvider.class);
			widgetCount = AppWidgetManager.getInstance(this).getAppWidgetIds(provider).length;
		} else {
			widgetCount = -1;
		}
		// Home target with no widget placed: instead of a toast, a prompt offers to pin one, if
		// pinning is allowed and the activity is still alive.
		if (target == home && widgetCount == 0) {
			// No home widget placed yet: offer to pin one.
			if (allowedActions.actions.contains(ThemeAction.PIN_HOME_WIDGET) && !isFinishing() && !isDestroyed()) {
				final View content = findViewById(android.R.id.content);
				if (content instanceof ViewGroup) {
					final BaseTransientBottomBar pinPrompt = pinPromptPopup;
					// Only one pin prompt is shown at a time. A visible pro promo is dismissed
					// first so the two bars never stack.
					if (pinPrompt == null || !pinPrompt.isShown()) {
						final BaseTransientBottomBar proPromo = proPromoPopup;
						if (proPromo != null && proPromo.isShown()) {
							proPromoPopup.dismiss();
						}
						proPromoPopup = null;
						final ViewGroup anchor = (ViewGroup) content;
						final NoOpClickListener dismissAction = new NoOpClickListener(3);
						final ThemeActionClickListener pinAction = new ThemeActionClickListener(this, 1);
						final View promptView = LayoutInflater.from(anchor.getContext())
								.inflate(R.layout.view_home_widget_pin_prompt, anchor, false);
						final PromptDismissListener contentCallback = new PromptDismissListener(promptView, 2);
						final Context context = anchor.getContext();
						final WidgetThemeSnackbar snackbar = new WidgetThemeSnackbar(context, anchor, promptView, contentCallback);
						// Transparent background, zero padding and zero elevation leave only the
						// inflated prompt layout visible inside the snackbar.
						final ColorDrawable background = new ColorDrawable(0);
						final View snackbarView = snackbar.getView();
						snackbarView.setBackground(background);
						snackbarView.setPadding(0, 0, 0, 0);
						snackbarView.setElevation(0.0F);
						promptView.findViewById(R.id.home_widget_pin_prompt_no)
								.setOnClickListener(new DispatchClickListener(snackbar, dismissAction));
						promptView.findViewById(R.id.home_widget_pin_prompt_yes)
								.setOnClickListener(new ClickAdapter(6, snackbar, pinAction));
						snackbar.setAnimationMode(0);
						// -2 is the indefinite snackbar duration, so the prompt stays until one of
						// its buttons or code dismisses it.
						snackbar.setDuration(-2);
						snackbar.show();
						pinPromptPopup = snackbar;
						final PinPromptCallback callback = new PinPromptCallback(this, 1);
						snackbar.addCallback(callback);
					}
				}
			}
		} else {
			final int mode = designMode;
			Toast.makeText(this,
					mode == MODE_WEAR ? R.string.widget_theme_applied_wear
					: mode == MODE_NOTIF_PANEL ? R.string.widget_theme_applied_notification
					: R.string.widget_theme_applied_home, Toast.LENGTH_SHORT).show();
		}
		// Runs after both the pin prompt and the toast branch, so a caller that asked to finish
		// after apply gets RESULT_OK even while a pin prompt is showing.
		if (finishAfterApply) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Prompts for a name in a single-line field with the cursor at the end. The positive button
	 * gets no listener here, so RenameDialogShowListener, attached on show, handles it. One
	 * AtomicBoolean is shared by the negative-button, show and cancel listeners.
	 */
	public final void showRenameDialog(int titleRes, String initialName, Consumer onName, Runnable onCancel) {
		final EditText input = new EditText(this);
		input.setSingleLine(true);
		input.setText(initialName);
		input.setSelection(input.getText().length());
		final AtomicBoolean handled = new AtomicBoolean(false);
		final MaterialAlertDialogBuilder builder = ArcTextUtils.dialogFor(this);
		builder.setTitle(titleRes);
		builder.setView(input);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setNegativeButton(android.R.string.cancel, new ConfirmClickListener(handled, onCancel, 0));
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new RenameDialogShowListener(input, dialog, handled, onName, this));
		dialog.setOnCancelListener(new CancelCallbackListener(handled, onCancel, 0));
		dialog.show();
	}

	/**
	 * Moves the editor to CLEAN on the saved record. Name, saved and draft payloads and the
	 * revision are set, and the draft fields are cleared. The record is stored, cached previews
	 * are evicted, and the whole layout is rebuilt. wasActive is computed before anything changes,
	 * from whether the stored selection already pointed at this user theme. When syncFirst is
	 * true, ThemeSavedRunnable runs only after themeRegistry.sync succeeds, and onFailed is wired
	 * into the same scheduler.
	 */
	public final void onUserThemeSaved(ThemeRecord record, SeedColor payload, boolean syncFirst,
			boolean applyAfterSave, Runnable onDone, Runnable onFailed) {
		final ThemeReference ref = ThemeReference.ofUser(record.id);
		final ThemeSelection selection = selectionRegistry.lookup(ThemeDao.toTargetName(currentTargetType()));
		final boolean wasActive = ref.encode().equals(selection.themeRef);
		final ThemeEditor editor = themeEditor;
		final String key = ref.encode();
		final long revision = record.revision;
		editor.name = key;
		editor.savedTheme = payload;
		editor.draftTheme = payload;
		editor.timestamp = revision;
		editor.state = EDITOR_CLEAN;
		editor.stateBeforeBusy = EDITOR_CLEAN;
		editor.draftName = null;
		editor.draftTitle = null;
		editor.pendingTheme = null;
		editor.draftTimestamp = 0L;
		basePayload = payload;
		clearPreviousDraft();
		putUserTheme(record);
		previewCache.evictAll();
		applyEditorState(true);
		final ThemeSavedRunnable afterSave = new ThemeSavedRunnable(this, applyAfterSave, syncFirst, wasActive, onDone);
		if (!syncFirst) {
			afterSave.run();
			return;
		}
		themeRegistry.sync(new UpdateScheduler(this, afterSave, onFailed, 21));
	}

	/**
	 * A null or empty message falls back to the generic action-unavailable string, shown as a long
	 * toast.
	 */
	public final void showToast(CharSequence message) {
		Toast.makeText(this,
				message == null || message.length() == 0
				? getString(R.string.widget_theme_action_unavailable) : message, Toast.LENGTH_LONG).show();
	}

	/**
	 * A built-in entry is selected when its encoded reference equals the editor's current name. It
	 * lists the targets whose stored selection uses it and carries revision 0.
	 */
	public final ThemeOption buildBuiltinThemeItem(ThemeReference ref, String selected) {
		return new ThemeOption(ref.encode(), CursorUtils.getBuiltInThemeName(this, ref),
				getString(R.string.widget_theme_builtin_description), true, ref.encode().equals(selected),
				themeScopesFor(ref.encode()), 0L);
	}

	/**
	 * Does nothing until onCreate has found the dropdown and created the editor, so calls made
	 * earlier in onCreate are harmless.
	 */
	public final void refreshControls() {
		if (themeDropdown != null) {
			final ThemeEditor editor = themeEditor;
			if (editor != null) {
				final int state = editor.state;
				boolean doneEnabled = true;
				// A theme counts as a draft when it is edit-existing with changes, or
				// new-from-base, or random. For example, EDIT_EXISTING without changes counts as
				// clean, which shows the more button when RENAME is allowed and hides save and
				// close.
				final boolean draft = state == EDITOR_EDIT_EXISTING && editor.hasChanges()
						|| state == EDITOR_NEW_FROM_BASE || state == EDITOR_RANDOM_DRAFT;
				final boolean clean = state == EDITOR_CLEAN
						|| state == EDITOR_EDIT_EXISTING && !themeEditor.hasChanges();
				final boolean canRename = allowedActions.actions.contains(ThemeAction.RENAME);
				moreButton.setVisibility(clean && canRename ? View.VISIBLE : View.GONE);
				saveButton.setVisibility(draft && allowedActions.actions.contains(ThemeAction.SAVE)
						? View.VISIBLE : View.GONE);
				closeButton.setVisibility(draft ? View.VISIBLE : View.GONE);
				closeButton.setImageResource(R.drawable.ic_close_blue_24dp);
				closeButton.setContentDescription(getString(R.string.design_widget_close_description));
				final boolean randomDraft = state == EDITOR_RANDOM_DRAFT;
				rerollButton.setVisibility(randomDraft ? View.VISIBLE : View.GONE);
				// Leaving the random-draft state stops and hides the reroll pulse animation.
				if (!randomDraft) {
					pulseRunning = false;
					final RestoreHolder pulse = rerollPulse;
					if (pulse != null) {
						pulse.cancelAndHide();
					}
				}
				// A BUSY editor disables every control. The dropdown is also disabled while
				// loading.
				final boolean idle = state != EDITOR_BUSY;
				themeDropdown.setEnabled(idle && !loading);
				moreButton.setEnabled(idle && themeAvailable && canRename);
				moreButton.setContentDescription(getString(R.string.widget_theme_more_actions_description,
						currentThemeName()));
				saveButton.setEnabled(idle && themeAvailable && allowedActions.actions.contains(ThemeAction.SAVE));
				closeButton.setEnabled(idle);
				rerollButton.setEnabled(idle && themeAvailable);
				final View done = doneButton;
				// In selection mode, done needs only a draft payload. Otherwise it needs
				// themeAvailable. While busy it is always disabled.
				if (idle) {
					if (isHomeSelectionMode()) {
						final ThemeEditor current = themeEditor;
						if (current.toTheme(current.draftTheme) == null) {
							doneEnabled = false;
						}
					} else if (!themeAvailable) {
						doneEnabled = false;
					}
				} else {
					doneEnabled = false;
				}
				done.setEnabled(doneEnabled);
				if (themeDropdown != null) {
					final ThemeEditor current = themeEditor;
					if (current != null) {
						final int currentState = current.state;
						// The status line defaults to pending while loading or busy. It says
						// unsaved when the draft has changes. It says active when the editor's
						// reference equals the stored one and the draft hash matches the stored
						// hash. It says not applied when the references differ. A matching
						// reference with a different or missing hash stays pending.
						int status = R.string.widget_theme_status_pending;
						if (!loading && currentState != EDITOR_BUSY) {
							if (current.hasChanges()) {
								status = R.string.widget_theme_status_unsaved;
							} else {
								final String previewRef = themeEditor.name;
								final ThemeSelection selection =
										selectionRegistry.lookup(ThemeDao.toTargetName(currentTargetType()));
								final String activeRef = selection.themeRef;
								final ThemeEditor latest = themeEditor;
								final SeedColor working = latest.toTheme(latest.draftTheme);
								final String hash = working == null ? null : ActivityHelper.hashThemePayload(working);
								if (previewRef != null && previewRef.equals(activeRef) && hash != null
										&& hash.equals(selection.payloadHash)) {
									status = R.string.widget_theme_status_active;
								} else if (previewRef == null || !previewRef.equals(activeRef)) {
									status = R.string.widget_theme_status_not_applied;
								}
							}
						}
						final CharSequence name = currentThemeName();
						// The label is the theme name, a newline, then the status text at 75
						// percent size. Passing false to setText keeps the dropdown from filtering
						// on the new text.
						final SpannableStringBuilder label = new SpannableStringBuilder(name);
						label.append('\n');
						final int start = label.length();
						label.append(getString(status));
						label.setSpan(new RelativeSizeSpan(0.75F), start, label.length(), 33);
						themeDropdown.setText(label, false);
					}
				}
			}
		}
	}

	/**
	 * A clean, known built-in theme uses its own renderer unchanged. Anything else converts the
	 * draft payload with a target-specific argument to CollectionUtil.toColors.
	 */
	public final ThemeColors createRenderConfig(SeedColor payload) {
		final ThemeReference ref = parseThemeRef(themeEditor.name);
		if (themeEditor.state == EDITOR_CLEAN && ref != null && ref.type == REF_BUILT_IN
				&& BuiltInThemes.isBuiltIn(ref)) {
			return BuiltInThemes.getBuiltIn(ref).createRenderer();
		}
		final WidgetKind target = currentTargetType();
		if (target == WidgetKind.WEAR) {
			return CollectionUtil.toColors(payload, 305);
		}
		if (target == WidgetKind.NOTIFICATION) {
			return CollectionUtil.toColors(payload, 400);
		}
		return CollectionUtil.toColors(payload, 203);
	}

	/**
	 * HashMap.put returns the record it replaced. A new id goes to the front of the list. A known
	 * id is replaced in place, keeping its position. If the old record is no longer in the list,
	 * the new one goes to the front.
	 */
	public final void putUserTheme(ThemeRecord record) {
		final ThemeRecord previous = userThemeMap.put(record.id, record);
		if (previous == null) {
			userThemes.add(0, record);
			return;
		}
		final int index = userThemes.indexOf(previous);
		if (index >= 0) {
			userThemes.set(index, record);
			return;
		}
		userThemes.add(0, record);
	}

	/**
	 * Only a non-busy editor with changes is reset. The theme returned by commit becomes the new
	 * base, the draft metadata is cleared, and the full layout is rebuilt.
	 */
	public final void discardEdits() {
		final ThemeEditor editor = themeEditor;
		if (editor != null && !editor.isBusy() && themeEditor.hasChanges()) {
			basePayload = themeEditor.commit().theme;
			clearPreviousDraft();
			applyEditorState(true);
		}
	}

	/** Scales a dp value by the display density. */
	public final int dpToPx(int dp) {
		// For example, 12dp at density 2.75 is 33.0 and rounds to 33px.
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	public final void updatePreview() {
		// widgetTypeId is refreshed here so the renderers below draw for the current design mode.
		widgetTypeId = currentWidgetTypeId();
		final ImageView img = (ImageView) findViewById(R.id.widget_designed_img);
		final int mode = designMode;
		// The one-event preview is used only for home and wear at detail side 2. The notification
		// panel always shows the full dial.
		final boolean oneEventMode = (mode == MODE_AND_HOME || mode == MODE_WEAR) && detailSide == 2;
		final int size = computePreviewSize(oneEventMode);
		previewSize = size;
		if (oneEventMode) {
			widgetTypeId = currentWidgetTypeId();
			// Demo event spanning 30 minutes before and after now, that is 1,800,000 ms each way.
			// Its id comes from the start time, and its hand angles are computed against a
			// CalendarWindow.
			final long now = System.currentTimeMillis();
			final long startDateTs = now - 1800000L;
			final long endDateTs = now + 1800000L;
			final CalendarWindow window = new CalendarWindow(12, 0L, getBaseContext());
			final SEvent event = SEvent.newInstance();
			event.id = String.valueOf(startDateTs);
			event.title = getBaseContext().getResources().getString(R.string.demo_event_15);
			event.allDay = false;
			event.startMillis_origin = startDateTs;
			event.startMillis = startDateTs;
			event.endMillis_origin = endDateTs;
			event.endMillis = endDateTs;
			event.startAngle = WatchFaceUtils.computeHandAngle(startDateTs, window);
			event.endAngle = WatchFaceUtils.computeHandAngle(endDateTs, window);
			((ImageView) findViewById(R.id.widget_designed_img)).setImageBitmap(
					EventIconDrawer.drawEventIcon(getBaseContext(), event, widgetTypeId, renderConfig, size));
		} else {
			// The full-dial preview is drawn with the hour format resolved for the current widget
			// type.
			final int hourMode = WatchFaceUtils.resolveHourFormat(getBaseContext(), widgetTypeId, 1);
			img.setImageBitmap(ArcTextUtils.renderPreview(getBaseContext(), renderConfig, currentTargetType(),
					size, hourMode, null));
		}
		((ImageView) findViewById(R.id.func_widget_button))
				.setImageBitmap(IconBitmapFactory.createWidgetIcon(300, getBaseContext(), 4, ""));
	}

	/**
	 * Undoes the busy state the same way onThemeApplied does. The exception's localized message is
	 * shown, and showToast falls back to the generic text when it is empty.
	 */
	public final void onApplyFailed(Throwable e) {
		resetPendingOperation();
		if (themeEditor.isBusy()) {
			themeEditor.endBusy();
		}
		refreshControls();
		updateScheduler.flush();
		showToast(e.getLocalizedMessage());
	}

	/**
	 * Returns true only when apply may run right now. Otherwise it shows the pro promo or a
	 * generic toast and returns false.
	 */
	public final boolean canApply() {
		if (!allowedActions.actions.contains(ThemeAction.APPLY)) {
			return false;
		}
		final ThemeEditor editor = themeEditor;
		final ThemeReference ref = editor == null ? null : parseThemeRef(editor.name);
		final int state = themeEditor == null ? EDITOR_LOADING : themeEditor.state;
		final boolean draft = state == EDITOR_NEW_FROM_BASE || state == EDITOR_RANDOM_DRAFT;
		final boolean pro = ActivityHelper.isPro(getBaseContext());
		final boolean dirty = themeEditor != null && themeEditor.hasChanges();
		// 1: allowed, 2: needs PRO, 3: unavailable
		int verdict;
		// A non-pro user gets verdict 2 for any draft, for any user theme, and for a built-in with
		// changes. Only a clean built-in is allowed. For example, a free user on an unchanged
		// built-in gets 1, and on a saved user theme gets 2. An editor name that does not parse
		// gives 3 unless the editor holds a draft.
		if (draft) {
			verdict = pro ? 1 : 2;
		} else if (ref == null) {
			verdict = 3;
		} else if (!pro && (dirty || ref.type != REF_BUILT_IN)) {
			verdict = 2;
		} else {
			verdict = 1;
		}
		if (verdict == 1) {
			return true;
		}
		if (verdict == 2) {
			showProPromo();
			return false;
		}
		showToast(null);
		return false;
	}

	/**
	 * Reports refusals through the caller's callback rather than a toast.
	 */
	public final boolean checkActionAllowed(ThemeAction action, OperationCallback callback) {
		if (allowedActions.actions.contains(action)) {
			return true;
		}
		callback.showMessage(getString(R.string.widget_theme_action_unavailable));
		return false;
	}

	/**
	 * The editor must be loaded, available and not busy. The last load error is preferred over the
	 * generic message when reporting a refusal.
	 */
	public final boolean checkEditable(OperationCallback callback) {
		if (themeAvailable && !loading && !themeEditor.isBusy()) {
			return true;
		}
		final String error = lastError;
		callback.showMessage(error == null ? getString(R.string.widget_theme_action_unavailable) : error);
		return false;
	}

	/**
	 * Finds the reference shown as the target's current theme. The stored selection comes first
	 * and goes through BuiltInThemes.getCounterpart. Otherwise legacy preferences decide the
	 * reference.
	 */
	public final String storedThemeRefFor(WidgetKind target) {
		final String key = ThemeDao.toTargetName(target);
		final ThemeSelection selection = selectionRegistry.lookup(key);
		final String userThemeId = selection.userThemeId;
		final ThemeReference ref = parseThemeRef(selection.themeRef);
		if (ref != null && (ref.type == REF_USER || ref.kind == target)) {
			return BuiltInThemes.getCounterpart(ref).encode();
		}
		// Home legacy color scheme: 1 gives homeDark, 2 the counterpart of homeGray, 3 homeLight,
		// and 4 the stored user theme when its id exists.
		if (target == WidgetKind.HOME_SCREEN) {
			final int scheme = WidgetPrefs.widgetColorId(getBaseContext());
			if (scheme == 1) {
				return BuiltInThemes.homeDark.encode();
			}
			if (scheme == 2) {
				return BuiltInThemes.getCounterpart(BuiltInThemes.homeGray).encode();
			}
			if (scheme == 3) {
				return BuiltInThemes.homeLight.encode();
			}
			if (scheme == 4 && userThemeId != null) {
				return ThemeReference.ofUser(userThemeId).encode();
			}
		} else {
			// The notification panel with no usable stored selection always gets notificationDark.
			if (target != WidgetKind.WEAR) {
				return BuiltInThemes.notificationDark.encode();
			}
			final Context baseContext = getBaseContext();
			final Integer[] schemeIds = WidgetPrefs.VALID_HOURS;
			final boolean pro = ActivityHelper.isPro(baseContext);
			// Wear scheme preference, defaulting to 1. A free user with scheme 5 is treated as
			// scheme 1. Scheme 5 with no user id, or any unknown scheme, falls through to null.
			int scheme = WidgetUtils.getStringIntPref(1, baseContext, "PREF_WEAR_scheme_id");
			if (!pro && scheme == 5) {
				scheme = 1;
			}
			if (scheme == 1) {
				return BuiltInThemes.wearDark1.encode();
			}
			if (scheme == 3) {
				return BuiltInThemes.wearLight1.encode();
			}
			if (scheme == 4) {
				return BuiltInThemes.getCounterpart(BuiltInThemes.wearLight2).encode();
			}
			if (scheme == 5 && userThemeId != null) {
				return ThemeReference.ofUser(userThemeId).encode();
			}
		}
		// Null makes loadActiveTheme use a legacy name and the stored widget style.
		return null;
	}

	/**
	 * Collects every target whose stored selection equals the reference. The picker uses this to
	 * mark where a theme is in use.
	 */
	public final EnumSet<ThemeTarget> themeScopesFor(String ref) {
		final EnumSet<ThemeTarget> result = EnumSet.noneOf(ThemeTarget.class);
		for (WidgetKind target : WidgetKind.values()) {
			if (ref.equals(selectionRegistry.lookup(ThemeDao.toTargetName(target)).themeRef)) {
				result.add(target == WidgetKind.WEAR ? ThemeTarget.WEAR
						: target == WidgetKind.NOTIFICATION ? ThemeTarget.NOTIFICATION : ThemeTarget.HOME);
			}
		}
		return result;
	}

	public final CharSequence currentThemeName() {
		final ThemeEditor editor = themeEditor;
		final int state = editor.state;
		// Drafts get generated names. A new-from-base draft uses draftName or a default. An
		// unparsable reference is shown as legacy. A user reference whose record is missing gets a
		// fallback name.
		if (state == EDITOR_RANDOM_DRAFT) {
			return getString(R.string.widget_theme_random_draft_name);
		}
		if (state == EDITOR_NEW_FROM_BASE) {
			final String name = draftName;
			if (name == null) {
				return getString(R.string.widget_theme_default_new_name);
			}
			return name;
		}
		final ThemeReference ref = parseThemeRef(editor.name);
		if (ref == null) {
			return getString(R.string.widget_theme_legacy_name);
		}
		if (ref.type == REF_BUILT_IN) {
			return CursorUtils.getBuiltInThemeName(this, ref);
		}
		final ThemeRecord record = userThemeMap.get(ref.identifier);
		if (record == null) {
			return getString(R.string.widget_theme_user_fallback_name);
		}
		return record.name;
	}

	/**
	 * Returns the exception's message, or the generic unavailable string when it is null or empty.
	 */
	public final String errorMessage(Throwable e) {
		final String message = e.getLocalizedMessage();
		if (message != null && message.length() != 0) {
			return message;
		}
		return getString(R.string.widget_theme_action_unavailable);
	}

	/**
	 * ThemeReference.parse is not guarded here, so a bad name throws IllegalArgumentException to
	 * the caller; duplicateTheme catches it. A user theme is returned only when its JSON parses
	 * and its hash equals the stored payloadHash. A missing record or a hash mismatch returns null
	 * after passing a message to e3_2.n.
	 */
	public final SeedColor resolveUserPayload(ThemeOption item) {
		final ThemeReference ref = ThemeReference.parse(item.name);
		if (ref.type == REF_BUILT_IN) {
			return BuiltInThemes.createSettings(ref);
		}
		final ThemeRecord record = userThemeMap.get(ref.identifier);
		if (record != null) {
			final SeedColor payload = ActivityHelper.parseThemePayload(record.payloadJson);
			if (ActivityHelper.hashThemePayload(payload).equals(record.payloadHash)) {
				return payload;
			}
			e3_2.n(ref, "User theme hash does not match: ");
			return null;
		}
		e3_2.n(ref, "User theme not found: ");
		return null;
	}

	public final WidgetKind currentTargetType() {
		final int mode = designMode;
		if (mode == MODE_WEAR) {
			return WidgetKind.WEAR;
		}
		if (mode == MODE_NOTIF_PANEL) {
			return WidgetKind.NOTIFICATION;
		}
		return WidgetKind.HOME_SCREEN;
	}

	public final int currentWidgetTypeId() {
		final int mode = designMode;
		if (mode != MODE_WEAR) {
			if (mode != MODE_NOTIF_PANEL) {
				return 102;
			}
			return 103;
		}
		return 104;
	}

	/**
	 * Acts only while this instance still owns the transfer session and holds a token. A status
	 * carrying another token wipes the local transfer and export state.
	 */
	public final void handleTransferStatus(TransferStatus status) {
		if (isTransferIdle()) {
			final long token = transferToken;
			if (token != 0L) {
				final long statusToken = status.token;
				final int type = status.type;
				if (statusToken != token) {
					resetTransferState();
					clearExport();
					return;
				}
				final int state = status.state;
				// State 2 only marks the transfer as in progress and waits for a later status.
				if (state == 2) {
					exportPending = true;
					return;
				}
				exportPending = false;
				// State 4 is a failure. Type 2 is the export, which also clears the export id, and
				// anything else is reported as an import error.
				if (state == 4) {
					final boolean wasExport = type == 2;
					resetTransferState();
					if (wasExport) {
						clearExport();
					}
					showToast(getString(wasExport ? R.string.widget_theme_export_error
							: R.string.widget_theme_import_error));
					return;
				}
				if (state == 3) {
					// Export success is confirmed only when the status payload equals the export
					// id this instance requested. Otherwise an export error is shown.
					if (type == 2) {
						final String id = exportId;
						final boolean success = id != null && id.equals((String) status.payload);
						resetTransferState();
						clearExport();
						if (!success) {
							showToast(getString(R.string.widget_theme_export_error));
							return;
						}
						Toast.makeText(this, R.string.widget_theme_export_success, Toast.LENGTH_SHORT).show();
						return;
					}
					// Import result: a null flag is an error and a false flag means the theme
					// already exists. True marks the import ready, and startImportIfReady submits
					// it once a theme is loaded.
					if (type == 3) {
						final BooleanFlag record = (BooleanFlag) status.result;
						if (record == null) {
							resetTransferState();
							showToast(getString(R.string.widget_theme_import_error));
							return;
						}
						if (!record.value) {
							resetTransferState();
							Toast.makeText(this, R.string.widget_theme_import_already_exists, Toast.LENGTH_SHORT)
									.show();
							return;
						}
						importReady = true;
						startImportIfReady();
					}
				}
			}
		}
	}

	public final void applyColorSettings() {
		// The map is cleared first, so it holds only rows bound in this pass.
		sectorColors.clear();
		bindColorSetting(R.id.sectrors, HourNumbersOption.SECTOR_COLOR);
		bindColorSetting(R.id.sectrors_header, HourNumbersOption.SECTOR_HEADER_COLOR);
		bindColorSetting(R.id.teatles, HourNumbersOption.TITLE_COLOR);
		bindColorSetting(R.id.times, HourNumbersOption.TIME_EVENT_COLOR);
		bindColorSetting(R.id.bg_1, HourNumbersOption.BG1_COLOR);
		bindColorSetting(R.id.bg_2, HourNumbersOption.BG2_COLOR);
		bindColorSetting(R.id.bg_3, HourNumbersOption.BG3_COLOR);
		bindColorSetting(R.id.hands_lin, HourNumbersOption.HANDS_COLOR);
		bindColorSetting(R.id.min_lin, HourNumbersOption.MINUTE_HAND_COLOR);
		bindColorSetting(R.id.time_line_color, HourNumbersOption.TIME_LINE_COLOR);
		bindColorSetting(R.id.scale_hour, HourNumbersOption.HOUR_SCALE_COLOR);
		bindColorSetting(R.id.center_bg, HourNumbersOption.CENTER_BG_COLOR);
		bindColorSetting(R.id.center_bg_2, HourNumbersOption.CENTER_BG2_COLOR);
		bindColorSetting(R.id.center_circle_charge, HourNumbersOption.CHARGE_RING_COLOR);
		bindColorSetting(R.id.center_circle_discharge, HourNumbersOption.DISCHARGE_RING_COLOR);
		bindColorSetting(R.id.center_text_color, HourNumbersOption.CENTER_TEXT_COLOR);
		bindColorSetting(R.id.day_scale_arc_color, HourNumbersOption.DAY_SCALE_ARC_COLOR);
		bindColorSetting(R.id.day_scale_bg_arc_color, HourNumbersOption.DAY_SCALE_BG_ARC_COLOR);
		bindColorSetting(R.id.day_scale_text_color, HourNumbersOption.DAY_SCALE_TEXT_COLOR);
		bindColorSetting(R.id.oval_delay, HourNumbersOption.DELAY_OVAL_COLOR);
		bindColorSetting(R.id.oval_delay_fontColor, HourNumbersOption.DELAY_OVAL_FONT_COLOR);
		bindColorSetting(R.id.event_delay_color, HourNumbersOption.EVENT_DELAY_COLOR);
		bindColorSetting(R.id.scale_hour_numb_outside_color, HourNumbersOption.HOUR_NUMBERS_OUTSIDE_COLOR);
		bindColorSetting(R.id.scale_hour_numb_inside_color, HourNumbersOption.HOUR_NUMBERS_INSIDE_COLOR);
		bindColorSetting(R.id.scale_outside_color, HourNumbersOption.OUTSIDE_SCALE_COLOR);
		bindColorSetting(R.id.scale_min_color, HourNumbersOption.MINUTE_SCALE_COLOR);
		bindColorSetting(R.id.widget_outside_btns, HourNumbersOption.OUTSIDE_BUTTONS_COLOR);
		bindColorSetting(R.id.oneEventWidgetRingBg, HourNumbersOption.ONE_EVENT_RING_BG_COLOR);
		bindColorSetting(R.id.oneEventWidgetMain, HourNumbersOption.ONE_EVENT_MAIN_COLOR);
		bindColorSetting(R.id.oneEventWidgetSuccessSector, HourNumbersOption.ONE_EVENT_SUCCESS_SECTOR_COLOR);
		bindColorSetting(R.id.oneEventWidgetEmptySector, HourNumbersOption.ONE_EVENT_EMPTY_SECTOR_COLOR);
		bindColorSetting(R.id.oneEventWidgetText, HourNumbersOption.ONE_EVENT_TEXT_COLOR);
		bindColorSetting(R.id.oneEventWidgetDatetime, HourNumbersOption.ONE_EVENT_DATETIME_COLOR);
		bindColorSetting(R.id.oneEventWidgetButtonBg, HourNumbersOption.ONE_EVENT_BUTTON_BG_COLOR);
		bindColorSetting(R.id.oneEventWidgetButtonIcon, HourNumbersOption.ONE_EVENT_BUTTON_ICON_COLOR);
	}

	/**
	 * Rebuilds everything that depends on mode and colors: render config, preview, header, seek
	 * bar, detail button, option lists and color rows. It then shows or hides rows for the current
	 * mode and the user's widget preferences.
	 */
	public final void refreshSettingsLayout() {
		final ThemeEditor editor = themeEditor;
		final SeedColor working = editor == null ? null : editor.toTheme(editor.draftTheme);
		if (working == null) {
			// Without a draft payload, the preview uses the stored widget style for the current
			// widget type.
			renderConfig = ContextHelper.getWidgetStyle(getBaseContext(), currentWidgetTypeId());
		} else {
			renderConfig = createRenderConfig(working);
		}
		updatePreview();
		updateDeviceHeader(designMode);
		updateTransparencySeekbar();
		updateDetailButton();
		updateOptionsListVisibility();
		applyColorSettings();
		final int mode = designMode;
		// Any mode other than home or notification gets the wear row set: battery rings shown,
		// outside-number, outside-button and transparency rows hidden.
		if (mode != MODE_AND_HOME && mode != MODE_NOTIF_PANEL) {
			// Wear watch face settings
			findViewById(R.id.scale_hour_numb_inside_color).setVisibility(View.VISIBLE);
			findViewById(R.id.scale_hour_numb_inside_color).setAlpha(1.0F);
			findViewById(R.id.center_circle_charge).setVisibility(View.VISIBLE);
			findViewById(R.id.center_circle_discharge).setVisibility(View.VISIBLE);
			findViewById(R.id.center_bg_2).setVisibility(View.GONE);
			findViewById(R.id.scale_hour_numb_inside_through).setVisibility(View.GONE);
			findViewById(R.id.scale_hour_numb_outside_color).setVisibility(View.GONE);
			findViewById(R.id.scale_outside_color).setVisibility(View.GONE);
			findViewById(R.id.other_category).setVisibility(View.GONE);
			findViewById(R.id.widget_outside_btns).setVisibility(View.GONE);
			findViewById(R.id.seekbar_transparent).setVisibility(View.GONE);
			final Context baseContext = getBaseContext();
			final Integer[] schemeIds = WidgetPrefs.VALID_HOURS;
			if (!WidgetUtils.getBoolPref(baseContext, "PREF_is_wear_show_center_day_scale", true)) {
				findViewById(R.id.day_scale_arc_color).setVisibility(View.GONE);
				findViewById(R.id.day_scale_bg_arc_color).setVisibility(View.GONE);
				findViewById(R.id.day_scale_text_color).setVisibility(View.GONE);
				return;
			}
			findViewById(R.id.day_scale_arc_color).setVisibility(View.VISIBLE);
			findViewById(R.id.day_scale_bg_arc_color).setVisibility(View.VISIBLE);
			findViewById(R.id.day_scale_text_color).setVisibility(View.VISIBLE);
			return;
		}
		// The notification panel hides the other-options category, the outside buttons and the
		// transparency seek bar, which the home widget shows.
		final Context baseContext = getBaseContext();
		final int visibility = designMode == MODE_NOTIF_PANEL ? View.GONE : View.VISIBLE;
		findViewById(R.id.other_category).setVisibility(visibility);
		findViewById(R.id.widget_outside_btns).setVisibility(visibility);
		findViewById(R.id.seekbar_transparent).setVisibility(visibility);
		findViewById(R.id.center_bg_2).setVisibility(View.GONE);
		findViewById(R.id.center_circle_charge).setVisibility(View.GONE);
		findViewById(R.id.center_circle_discharge).setVisibility(View.GONE);
		// Time area "1" hides the center area rows. This method never re-shows them.
		if (WidgetUtils.getStringPref(baseContext, "PREF_time_area", "4").equals("1")) {
			findViewById(R.id.category_center_area).setVisibility(View.GONE);
			findViewById(R.id.center_bg).setVisibility(View.GONE);
			findViewById(R.id.center_text_color).setVisibility(View.GONE);
		}
		final Integer[] schemeIds = WidgetPrefs.VALID_HOURS;
		if (!WidgetUtils.getBoolPref(baseContext, "PREF_is_show_center_day_scale", true)) {
			findViewById(R.id.day_scale_arc_color).setVisibility(View.GONE);
			findViewById(R.id.day_scale_bg_arc_color).setVisibility(View.GONE);
			findViewById(R.id.day_scale_text_color).setVisibility(View.GONE);
		} else {
			findViewById(R.id.day_scale_arc_color).setVisibility(View.VISIBLE);
			findViewById(R.id.day_scale_bg_arc_color).setVisibility(View.VISIBLE);
			findViewById(R.id.day_scale_text_color).setVisibility(View.VISIBLE);
		}
		if (WidgetUtils.getStringPref(baseContext, "PREF_min_hand", "3").equals("1")) {
			findViewById(R.id.min_lin).setVisibility(View.GONE);
		}
		final String minDashes = WidgetUtils.getStringPref(baseContext, "PREF_min_dashes", "1");
		if (minDashes.equals("2") || minDashes.equals("4")) {
			findViewById(R.id.scale_min_color).setVisibility(View.GONE);
		}
		// Hour numbering "2" shows the inside-number rows, "3" the outside-number color, and "4"
		// the outside scale. Other values change nothing.
		final String numbering = WidgetUtils.getStringPref(baseContext, "PREF_numbering_hours", "2");
		switch (numbering) {
			case "2":
				findViewById(R.id.scale_hour_numb_inside_through).setVisibility(View.VISIBLE);
				findViewById(R.id.scale_hour_numb_inside_color).setVisibility(View.VISIBLE);
				break;
			case "3":
				findViewById(R.id.scale_hour_numb_outside_color).setVisibility(View.VISIBLE);
				break;
			case "4":
				findViewById(R.id.scale_outside_color).setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// 24-hour mode overrides the numbering choice: inside rows shown, outside rows hidden.
		if (WidgetPrefs.hourMode(baseContext) == 24) {
			findViewById(R.id.scale_hour_numb_inside_through).setVisibility(View.VISIBLE);
			findViewById(R.id.scale_hour_numb_inside_color).setVisibility(View.VISIBLE);
			findViewById(R.id.scale_hour_numb_outside_color).setVisibility(View.GONE);
			findViewById(R.id.scale_outside_color).setVisibility(View.GONE);
		}
		final ThemeColors config = renderConfig;
		final boolean through = config == null || config.transparentNumbers;
		final CheckBox box = (CheckBox) findViewById(R.id.scale_hour_numb_inside_through);
		// The listener installed by an earlier call is still attached during setChecked, so the
		// flag is raised around the programmatic change.
		ignoreSettingChanges = true;
		box.setChecked(through);
		ignoreSettingChanges = false;
		final View insideColor = (LinearLayout) findViewById(R.id.scale_hour_numb_inside_color);
		// When numbers are transparent on the home widget, the inside color row is dimmed to 40
		// percent and made unclickable.
		if (through && designMode == MODE_AND_HOME) {
			insideColor.setClickable(false);
			insideColor.setAlpha(0.4F);
		}
		if (designMode == MODE_NOTIF_PANEL) {
			box.setVisibility(View.GONE);
		}
		box.setOnCheckedChangeListener(new ToggleCheckedListener(5, this));
	}

	/** Whether this instance was opened to pick a HOME theme and return it to the caller. */
	public final boolean isHomeSelectionMode() {
		return completionMode == 2;
	}

	/**
	 * Positions the watch artwork behind the rendered dial. It returns early until both the canvas
	 * and the image have a measured size.
	 */
	public final void layoutPreviewWidget() {
		final View previewCanvas = (RelativeLayout) findViewById(R.id.preview_canvas);
		final View watchStyleBackground = (RelativeLayout) findViewById(R.id.watch_style_bg);
		final View designedImg = (ImageView) findViewById(R.id.widget_designed_img);

		if (previewCanvas.getWidth() == 0
				|| previewCanvas.getHeight() == 0
				|| designedImg.getWidth() == 0
				|| designedImg.getHeight() == 0
		) return;

		// Watch artwork follows the widget image so it stays centred on it.
		final int preferredSize = Math.round(
				Math.min(designedImg.getWidth(), designedImg.getHeight()) * 932f / 907f);
		final int preferredHeight = Math.round(preferredSize * 1047f / 932f);
		final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) watchStyleBackground.getLayoutParams();
		if (p.width != preferredSize || p.height != preferredHeight) {
			p.width = preferredSize;
			p.height = preferredHeight;
			p.addRule(RelativeLayout.CENTER_IN_PARENT);
			watchStyleBackground.setLayoutParams(p);
		}
		final float originalSvgOffsetX = 12.5f;
		final float originalSvgOffsetY = 0.0f;
		// The translation is the artwork's fixed 12.5 offset scaled to the new width, plus the
		// distance from the canvas center to the image center. For example, a canvas 1000 wide and
		// an image 700 wide at left 100 give 12.5 plus (450 minus 500), which is -37.5.
		watchStyleBackground.setTranslationX(
				originalSvgOffsetX * preferredSize / 932f
				+ (designedImg.getWidth() / 2f + designedImg.getLeft() - previewCanvas.getWidth() / 2f)
		);
		watchStyleBackground.setTranslationY(
				originalSvgOffsetY * preferredHeight / 1047f
				+ (designedImg.getHeight() / 2f + designedImg.getTop() - previewCanvas.getHeight() / 2f)
		);
	}

	public final void startImportIfReady() {
		// The import is submitted at most once per transfer. It needs a ready status, a loaded and
		// available theme, and a live token.
		if (importReady && !importStarted && themeAvailable && !loading) {
			final long token = transferToken;
			if (token != 0L) {
				importStarted = true;
				final WidgetThemeController repository = themeRepository;
				final ThemeImportCallback callback = new ThemeImportCallback(this, token, true, false);
				repository.submit(new BackupLookupCallable(repository, 0), callback);
			}
		}
	}

	/**
	 * Offers the pro promo once per saved instance state to free users, when OPEN_PRO is allowed.
	 */
	public final void maybeShowProPromo() {
		if (allowedActions.actions.contains(ThemeAction.OPEN_PRO)
				&& !freeDraftNoticeShown
				&& !freeDraftNoticePending
				&& !ActivityHelper.isPro(getBaseContext())) {
			final UpdateScheduler scheduler = updateScheduler;
			// Postpone the prompt while widget updates are still running.
			if (scheduler != null && !((HashSet) scheduler.pendingUpdates).isEmpty()) {
				freeDraftNoticePending = true;
				return;
			}
			freeDraftNoticePending = false;
			if (!freeDraftNoticeShown) {
				// Records whether the promo actually appeared, so a refused attempt can try again
				// later.
				freeDraftNoticeShown = showProPromo();
			}
		}
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * onCreate increments the shared counter for its completion mode. A newer instance in the same
	 * mode therefore changes the counter, and this older instance stops accepting transfer
	 * statuses. It also rejects statuses while finishing or destroyed.
	 */
	public final boolean isTransferIdle() {
		final SessionToken session = transferSession;
		return session != null
				&& ((AtomicLong) session.counter).get() == session.value
				&& !isFinishing()
				&& !isDestroyed();
	}

	/**
	 * Without write permission, the in-memory choice is used: 1 stays 1 and anything else becomes
	 * 2. With it, the preference (default 2) is normalized to 1 or 2 and written back if it
	 * differed. For example, a stored 0 returns 2 and rewrites the preference to 2.
	 */
	public final int resolvePreviewBackground() {
		final boolean canWrite = allowedActions.actions.contains(ThemeAction.WRITE_PREVIEW_BACKGROUND);
		int background = 1;
		if (!canWrite) {
			if (previewBackground == 1) {
				return 1;
			}
			return 2;
		}
		final int stored = WidgetUtils.getIntPref(2, getBaseContext(), "design_widget_bg");
		if (stored != 1) {
			background = 2;
		}
		if (stored != background) {
			WidgetUtils.putIntPref(background, getBaseContext(), "design_widget_bg");
		}
		return background;
	}

	/**
	 * Does nothing while the editor has no draft payload. Structural changes rebuild the whole
	 * settings layout. Otherwise only the colors, seek bar and preview are refreshed, and the
	 * controls are updated afterwards.
	 */
	public final void applyEditorState(boolean structural) {
		final ThemeEditor editor = themeEditor;
		final SeedColor payload = editor.toTheme(editor.draftTheme);
		if (payload == null) {
			return;
		}
		renderConfig = createRenderConfig(payload);
		if (structural) {
			refreshSettingsLayout();
		} else {
			applyColorSettings();
			updateTransparencySeekbar();
			updatePreview();
		}
		refreshControls();
		updateScheduler.flush();
	}

	/**
	 * Must run before openDraft so the draft carries the reference, payload and revision it
	 * replaced. duplicateTheme relies on this order.
	 */
	public final void snapshotPreviousDraft() {
		final ThemeEditor editor = themeEditor;
		previousRef = editor.name;
		previousPayload = editor.toTheme(editor.draftTheme);
		previousRevision = themeEditor.timestamp;
	}

	@Override
	public final void finish() {
		final Toolbar bar = toolbar;
		if (bar != null) {
			bar.dismissPopupMenus();
		}
		super.finish();
	}

	/**
	 * Opens the widget configuration screen for pinning a home widget after dismissing the pin
	 * prompt. onActivityResult finishes this activity when that screen returns RESULT_OK with a
	 * positive widget id.
	 */
	public final void launchHomeWidgetPin() {
		if (!allowedActions.actions.contains(ThemeAction.PIN_HOME_WIDGET)) {
			return;
		}
		final BaseTransientBottomBar pinPrompt = pinPromptPopup;
		if (pinPrompt != null && pinPrompt.isShown()) {
			pinPromptPopup.dismiss();
		}
		pinPromptPopup = null;
		startActivityForResult(new Intent("laboratory27.sectograph.action.HOME_WIDGET_PRE_PIN")
				.setClassName(this, "laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity"),
				RQ_PIN_HOME_WIDGET);
	}

	/** Runs the action once the current theme can be edited, copying a clean built-in theme first. */
	public final void ensureEditableThenRun(Runnable pending) {
		final ThemeEditor editor = themeEditor;
		// A missing or busy editor only gets the preview re-rendered.
		if (editor != null && !editor.isBusy()) {
			if (!themeAvailable) {
				showToast(lastError);
				applyEditorState(false);
				return;
			}
			final ThemeEditor current = themeEditor;
			// Any state other than CLEAN is already editable, so the action runs at once.
			if (current.state != EDITOR_CLEAN) {
				pending.run();
				return;
			}
			final SeedColor payload = current.toTheme(current.draftTheme);
			final String theme = themeEditor.name;
			// Nothing happens when the clean editor has no payload or no name.
			if (payload != null && theme != null) {
				final ThemeReference ref = parseThemeRef(theme);
				// A clean user theme becomes editable in place. It is restored from its stored
				// JSON and revision, with no copy made. A missing record shows a toast instead.
				if (ref != null && ref.type == REF_USER) {
					final ThemeRecord record = userThemeMap.get(ref.identifier);
					if (record == null) {
						showToast(getString(R.string.widget_theme_action_unavailable));
						applyEditorState(false);
						return;
					}
					final SeedColor restored = ActivityHelper.parseThemePayload(record.payloadJson);
					themeEditor.restore(theme, restored, record.revision);
					basePayload = restored;
					maybeShowProPromo();
					pending.run();
					return;
				}
				// A clean built-in or legacy theme cannot be edited directly. A dialog offers to
				// make a copy, and CopyThemeClickListener carries the pending action. Cancelling
				// goes to the activity's own listeners.
				final CharSequence base = currentThemeName();
				final MaterialAlertDialogBuilder builder = ArcTextUtils.dialogFor(this);
				builder.setTitle(R.string.widget_theme_create_copy_title);
				builder.setMessage(R.string.widget_theme_create_copy_message);
				builder.setPositiveButton(R.string.widget_theme_create_copy_action,
						new CopyThemeClickListener(this, theme, payload, base, pending));
				builder.setNegativeButton(android.R.string.cancel, new CalviTecDialogClickListener(this, 2));
				builder.setOnCancelListener(new CalviTecCancelListener(this));
				builder.show();
			}
			return;
		}
		applyEditorState(false);
	}

	public final void reloadStoredTheme() {
		final ThemeReference ref = parseThemeRef(storedThemeRefFor(currentTargetType()));
		try {
			// A built-in reference is used only when it belongs to the current target. A user
			// reference is used only when its record is loaded. Anything else, or a parse failure
			// whose message is kept in lastError, falls back to loadActiveTheme.
			if (ref != null && ref.type == REF_BUILT_IN && ref.kind == currentTargetType()
					&& BuiltInThemes.isBuiltIn(ref)) {
				final SeedColor payload = BuiltInThemes.createSettings(ref);
				themeEditor.loadSavedTheme(ref.encode(), payload, 0L);
				basePayload = payload;
				clearPreviousDraft();
				applyEditorState(true);
				return;
			}
			if (ref != null && ref.type == REF_USER) {
				final ThemeRecord record = userThemeMap.get(ref.identifier);
				if (record != null) {
					final SeedColor payload = ActivityHelper.parseThemePayload(record.payloadJson);
					themeEditor.loadSavedTheme(ref.encode(), payload, record.revision);
					basePayload = payload;
					clearPreviousDraft();
					applyEditorState(true);
					return;
				}
			}
		} catch (IllegalArgumentException e) {
			lastError = e.getLocalizedMessage();
		}
		loadActiveTheme();
		applyEditorState(true);
	}

	/** Settles an operation that was interrupted by recreation, using the stored catalog as the source of truth. */
	public final void resolvePendingOperation() {
		final int operation = pendingOperation;
		final ThemeReference ref = parseThemeRef(pendingRef);
		final ThemeRecord record;
		// Only user references are looked up. A built-in or unparsable pending reference leaves
		// record null, so SAVE then counts as not stored.
		if (ref != null && ref.type == REF_USER) {
			record = userThemeMap.get(ref.identifier);
		} else {
			record = null;
		}
		boolean stored;
		if (operation == OP_DELETE) {
			stored = record != null;
		} else if (record == null) {
			stored = false;
		} else {
			final String hash = pendingHash;
			stored = hash != null && hash.equals(record.payloadHash);
		}
		final ThemeSelection selection = selectionRegistry.lookup(ThemeDao.toTargetName(currentTargetType()));
		boolean active = false;
		final String theme = pendingRef;
		if (theme != null && theme.equals(selection.themeRef)) {
			final String hash = pendingHash;
			if (hash != null && hash.equals(selection.payloadHash)) {
				active = true;
			}
		}
		final boolean applyAfterSave = pendingApplyAfterSave;
		// 1: nothing to settle, 2: saved, 3: saved and apply, 4: applied, 5: deleted
		int outcome;
		if (operation == OP_SAVE) {
			if (stored) {
				outcome = applyAfterSave ? 3 : 2;
			} else {
				outcome = 1;
			}
		} else if (operation == OP_APPLY) {
			outcome = active ? 4 : 3;
		} else if (operation == OP_DELETE && !stored) {
			outcome = 5;
		} else {
			outcome = 1;
		}
		if (outcome == 2) {
			// tryLoadTheme rechecks the payload hash. If it fails, the stored theme is reloaded
			// and a generic toast is shown.
			if (tryLoadTheme(ref, record)) {
				resetPendingOperation();
				return;
			}
			resetPendingOperation();
			reloadStoredTheme();
			showToast(getString(R.string.widget_theme_action_unavailable));
			return;
		}
		if (outcome == 3) {
			if (tryLoadTheme(ref, record)) {
				resetPendingOperation();
				applyThemeToDevice();
				return;
			}
			resetPendingOperation();
			reloadStoredTheme();
			showToast(getString(R.string.widget_theme_action_unavailable));
			return;
		}
		if (outcome == 4) {
			onThemeApplied();
			return;
		}
		if (outcome == 5) {
			resetPendingOperation();
			// If the deleted theme is the one on screen, the editor falls back to the target's
			// default built-in theme.
			if (ref != null && ref.encode().equals(themeEditor.name)) {
				restoreDefaultTheme();
				return;
			}
			applyEditorState(true);
			return;
		}
		resetPendingOperation();
		applyEditorState(true);
	}

	/**
	 * Returns the preview edge in pixels, never below 1. The one-event preview may use the full
	 * cap; the dial is limited to 70 percent of it.
	 */
	public final int computePreviewSize(boolean fullSize) {
		int maxSize;
		if (fullSize) {
			maxSize = ContextHelper.accentColor3_Widget;
		} else {
			maxSize = (int) (ContextHelper.accentColor3_Widget * previewScale);
		}
		// Narrow screens under 420dp that have not been measured get the cap directly.
		if (!isWideLayout && !measuredPreview && getResources().getConfiguration().screenWidthDp < 420) {
			return Math.max(1, maxSize);
		}
		final View previewCanvas = findViewById(R.id.preview_canvas);
		final View previewPanel = findViewById(R.id.photosh_bg);
		int available;
		if (previewCanvas.getWidth() > 0 && previewCanvas.getHeight() > 0) {
			// For example, with a canvas 900 by 1200, a panel 1000 high, top 0 and density 2,
			// height is min(1200, 1000) minus 0, giving 1000. Available is min(900, 1000) minus
			// 24, giving 876, and the result is min(cap, 876). Wide layouts also keep 112dp clear
			// of the canvas width.
			final int height = Math.min(previewCanvas.getBottom(), previewPanel.getHeight()) - previewCanvas.getTop();
			available = Math.min(previewCanvas.getWidth(), height) - dpToPx(12);
			if (isWideLayout) {
				available = Math.min(available, previewCanvas.getWidth() - dpToPx(112));
			}
		} else {
			// Before the canvas is measured, 220dp (wide) or 280dp is assumed.
			available = dpToPx(isWideLayout ? 220 : 280);
		}
		return Math.max(1, Math.min(maxSize, available));
	}

	public final void restorePendingOperation(Bundle savedInstanceState) {
		// A missing operation name restores OP_NONE. The reference, hash and apply flag are read
		// back alongside it.
		final String name = savedInstanceState.getString(STATE_PENDING_OPERATION);
		int operation = OP_NONE;
		if (name != null) {
			if (!name.equals("NONE")) {
				if (name.equals("SAVE")) {
					operation = OP_SAVE;
				} else if (name.equals("APPLY")) {
					operation = OP_APPLY;
				} else if (name.equals("DELETE")) {
					operation = OP_DELETE;
				} else {
					e3_2.o("No enum constant laboratory27.sectograph.widgetthemes.ui.WidgetThemeOperationRecovery.Operation."
							.concat(name));
					operation = 0;
				}
			}
		}
		pendingOperation = operation;
		pendingRef = savedInstanceState.getString(STATE_PENDING_REF);
		pendingHash = savedInstanceState.getString(STATE_PENDING_HASH);
		pendingApplyAfterSave = savedInstanceState.getBoolean(STATE_PENDING_APPLY_AFTER_SAVE, false);
	}

	/**
	 * The editor is first loaded with the previous theme, or with the working payload when none
	 * was saved, so openDraft has a saved theme to sit on. The draft is then reopened with the
	 * same previous values. The source reference falls back to the preview reference, and
	 * basePayload is null because a draft has no stored original.
	 */
	public final void restorePreviousState(Bundle savedInstanceState, int editorState, SeedColor working) {
		previousRef = savedInstanceState.getString(STATE_PREVIOUS_REF);
		final String previousText = savedInstanceState.getString(STATE_PREVIOUS_PAYLOAD);
		previousPayload = previousText == null ? null : ActivityHelper.parseThemePayload(previousText);
		previousRevision = savedInstanceState.getLong(STATE_PREVIOUS_REVISION, 0L);
		String previewRef = previousRef;
		if (previewRef == null) {
			previewRef = "legacy:".concat(currentTargetType().label);
		}
		final SeedColor previous = previousPayload;
		final SeedColor loaded = previous == null ? working : previous;
		themeEditor.loadSavedTheme(previewRef, loaded, previousRevision);
		if (editorState == EDITOR_RANDOM_DRAFT) {
			themeEditor.openDraft(EDITOR_RANDOM_DRAFT, null, working, previousRef, previousPayload, previousRevision);
		} else {
			final String sourceRef = savedInstanceState.getString(STATE_SOURCE_REF);
			final String source = sourceRef == null ? previewRef : sourceRef;
			themeEditor.openDraft(EDITOR_NEW_FROM_BASE, source, working, previousRef, previousPayload, previousRevision);
		}
		basePayload = null;
	}

	/**
	 * In selection mode, edits are discarded without asking. A dirty editor gets a save, discard
	 * or cancel dialog, where one AtomicBoolean is shared by all its listeners. A clean editor
	 * runs the confirmed action at once.
	 */
	public final void confirmDiscardChanges(Runnable confirmed, Runnable cancelled) {
		if (isHomeSelectionMode()) {
			discardEdits();
			confirmed.run();
			return;
		}
		final ThemeEditor editor = themeEditor;
		if (editor != null && editor.hasChanges()) {
			final AtomicBoolean handled = new AtomicBoolean(false);
			final MaterialAlertDialogBuilder builder = ArcTextUtils.dialogFor(this);
			builder.setTitle(R.string.widget_theme_dirty_title);
			builder.setMessage(R.string.widget_theme_dirty_message);
			builder.setPositiveButton(R.string.widget_theme_action_save, new DiscardClickListener(this, handled, confirmed, cancelled, 0));
			builder.setNegativeButton(R.string.widget_theme_action_discard, new DiscardClickListener(this, handled, confirmed, 1));
			final ConfirmClickListener cancelAction = new ConfirmClickListener(handled, cancelled, 1);
			builder.setNeutralButton(android.R.string.cancel, cancelAction);
			builder.setOnCancelListener(new CancelCallbackListener(handled, cancelled, 1));
			builder.show();
			return;
		}
		confirmed.run();
	}

	/**
	 * Edits the draft through the builder returned by working.edit(). A rejected value shows a
	 * toast and leaves the draft and preview unchanged.
	 */
	public final void applyColorChange(HourNumbersOption colorKey, String color) {
		final ThemeEditor editor = themeEditor;
		final SeedColor working = editor.toTheme(editor.draftTheme);
		SeedColor updated = null;
		if (working != null) {
			try {
				final m_2 builder = working.edit();
				builder.t(colorKey, color);
				final SeedColor result = builder.l();
				themeEditor.setDraftTheme(result);
				renderConfig = createRenderConfig(result);
				updated = result;
			} catch (IllegalArgumentException | IllegalStateException e) {
				showToast(e.getMessage());
			}
		}
		if (updated == null) {
			return;
		}
		// Only a row bound by bindColorSetting is retinted. The color is read back from the
		// updated payload rather than taken from the argument.
		final Integer markerId = sectorColors.get(colorKey);
		int viewId;
		if (markerId == null) {
			viewId = -1;
		} else {
			viewId = markerId;
		}
		if (viewId != -1) {
			tintView((String) updated.get(colorKey), viewId);
		}
		updatePreview();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final int noWidgetId = 0;
		if (requestCode == RQ_PIN_HOME_WIDGET) {
			// A pin result finishes this activity only for RESULT_OK with a positive widget id. A
			// missing intent counts as id 0.
			final int appWidgetId = data != null ? data.getIntExtra("appWidgetId", 0) : noWidgetId;
			if (requestCode == RQ_PIN_HOME_WIDGET && resultCode == RESULT_OK && appWidgetId > 0) {
				finish();
				return;
			}
		} else if (requestCode == RQ_EXPORT || requestCode == RQ_IMPORT) {
			// Both pickers need a returned document URI. A cancelled export picker clears the
			// export id.
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				final Uri uri = data.getData();
				final AllowedActions actions = allowedActions;
				if (requestCode == RQ_EXPORT) {
					if (!actions.actions.contains(ThemeAction.EXPORT)) {
						clearExport();
						return;
					}
					final String id = exportId;
					// An export starts only for a known export id with no transfer running. The
					// export id was recorded before the picker opened.
					if (id != null && !exportPending && transferToken == 0L) {
						exportPending = true;
						final WidgetThemeController repository = themeRepository;
						final ThemeHelper callback = new ThemeHelper(26);
						final ExecutorService transferExecutor = TransferBinder.executor;
						final Context applicationContext = getApplicationContext();
						// TransferBinder.begin returns 0 when the transfer cannot start. In that
						// case nothing is submitted and the export ends with an error toast.
						long token = TransferBinder.begin(2, id, callback);
						if (token != 0L) {
							final ExportTask task = new ExportTask(token, id, callback, applicationContext, uri);
							repository.submit(new ResetRestoreCallable(repository, id, 1), task);
						}
						transferToken = token;
						if (token == 0L) {
							exportPending = false;
							clearExport();
							showToast(getString(R.string.widget_theme_export_error));
							return;
						}
						// The last published status is read under the binder's lock and handled at
						// once, so a status already published for this token is not missed.
						TransferStatus status;
						synchronized (TransferBinder.lock) {
							status = TransferBinder.lastStatus;
						}
						handleTransferStatus(status);
						return;
					}
					clearExport();
					showToast(getString(R.string.widget_theme_export_error));
					return;
				}
				if (actions.actions.contains(ThemeAction.IMPORT)) {
					// Import is refused while another transfer runs or before a theme is
					// available.
					if (exportPending || !themeAvailable || transferToken != 0L) {
						showToast(getString(R.string.widget_theme_import_error));
						return;
					}
					exportPending = true;
					final WidgetThemeController repository = themeRepository;
					final ThemeHelper callback = new ThemeHelper(27);
					final ExecutorService transferExecutor = TransferBinder.executor;
					final Context applicationContext = getApplicationContext();
					long token = TransferBinder.begin(3, null, callback);
					if (token != 0L) {
						// If scheduling the import task throws, the failure is reported through
						// TransferBinder.fail under the same token.
						try {
							final Executor executor = TransferBinder.executor;
							final ThemeIoTask task = new ThemeIoTask(applicationContext, uri, token, callback, repository, 1);
							executor.execute(task);
						} catch (RuntimeException e) {
							TransferBinder.fail(token, 3, null, callback, e);
						}
					}
					transferToken = token;
					if (token == 0L) {
						exportPending = false;
						showToast(getString(R.string.widget_theme_import_error));
					} else {
						TransferStatus status;
						synchronized (TransferBinder.lock) {
							status = TransferBinder.lastStatus;
						}
						handleTransferStatus(status);
					}
				}
			} else if (requestCode == RQ_EXPORT) {
				clearExport();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		new ThemeHelper(false, this);
		super.onCreate(savedInstanceState);
		// The default result is canceled, so leaving without completing returns RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		final String completionName = getIntent().getStringExtra(EXTRA_WIDGET_THEME_COMPLETION_MODE);
		int completion;
		// Mode name parsing: "NORMAL" gives 1, "RETURN_HOME_THEME_SELECTION" gives 2, and no extra
		// gives 1.
		if (completionName != null) {
			try {
				if (completionName.equals(COMPLETION_NORMAL)) {
					completion = 1;
				} else if (completionName.equals(COMPLETION_RETURN_HOME_THEME_SELECTION)) {
					completion = 2;
				} else {
					e3_2.o("No enum constant laboratory27.sectograph.calvitec.CalviTec.CompletionMode."
							.concat(completionName));
					completion = 0;
				}
			} catch (IllegalArgumentException ignored) {
				completion = 1;
			}
		} else {
			completion = 1;
		}
		completionMode = completion;
		final MultiTaskHandler counters = SHARED_COUNTERS;
		AtomicLong counter;
		// Each completion mode has its own counter, so a selection-mode instance does not
		// invalidate a normal editor's transfer session, nor the reverse.
		if (isHomeSelectionMode()) {
			counter = (AtomicLong) counters.data;
		} else {
			counter = (AtomicLong) counters.owner;
		}
		transferSession = new SessionToken(counter, counter.incrementAndGet(), 1);

		ThemeHelper.applyAppTheme(this);
		final String value;
		value = ThemeHelper.getUiTheme(this);
		// The "white" UI theme gets light system bars; every other theme gets dark ones. The
		// navigation bar uses the theme's background color.
		final boolean whiteIsActive = "white".equals(value);
		final int backgroundColor = ThemeHelper.backgroundColor;
		EdgeToEdge.enable(
				this,
				whiteIsActive ? SystemBarStyle.light(0, 0) : SystemBarStyle.dark(0),
				whiteIsActive
						? SystemBarStyle.light(backgroundColor, backgroundColor)
						: SystemBarStyle.dark(backgroundColor)
		);
		setContentView(R.layout.activity_main_widgetpalette);
		final Configuration config = getResources().getConfiguration();
		final int screenWidthDp = config.screenWidthDp;
		isWideLayout = screenWidthDp >= 420 && screenWidthDp > config.screenHeightDp;

		final LinearLayout contentContainer = (LinearLayout) findViewById(R.id.design_widget_content);
		final View previewContainer = findViewById(R.id.photosh_bg);
		final View settingsContainer = findViewById(R.id.design_widget_settings_scroll);

		if (isWideLayout) {
			// Wide: preview on the left half, settings on the right half.
			contentContainer.setOrientation(LinearLayout.HORIZONTAL);
			previewContainer.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
			settingsContainer.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
			((AppCompatAutoCompleteTextView) findViewById(R.id.design_theme_dropdown)).setSingleLine(true);
		} else {
			// Narrow layouts stack a fixed 350dp preview above settings that take the rest of the
			// height.
			contentContainer.setOrientation(LinearLayout.VERTICAL);
			previewContainer.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(350)));
			settingsContainer.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			// Narrow layouts in landscape get an extra layout-change listener on the content
			// container.
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				contentContainer.addOnLayoutChangeListener(
						new LayoutChangeListener(this, contentContainer, previewContainer));
			}
		}

		final View rootView = findViewById(R.id.design_widget_root);
		final View scrollView3 = findViewById(R.id.design_widget_settings_scroll);
		// The listener gets the original paddings of the root and the settings scroll view, so
		// window insets are added to those base values.
		final ThemeInsetsListener insetsListener = new ThemeInsetsListener(scrollView3,
				rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(),
				rootView.getPaddingBottom(), scrollView3.getPaddingLeft(), scrollView3.getPaddingTop(),
				scrollView3.getPaddingRight(), scrollView3.getPaddingBottom());
		ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
		ViewCompat.requestApplyInsets(rootView);

		getOnBackPressedDispatcher().addCallback(this, new androidx.fragment.app.o0(this, 3));
		allowedActions = isHomeSelectionMode()
				? new AllowedActions(AllowedActions.HOME_SELECTION)
				: new AllowedActions(AllowedActions.EDITOR_DEFAULT);
		final Intent intent = getIntent();
		ThemeDefinition selection;
		if (isHomeSelectionMode()) {
			// A candidate is accepted only when the intent's read result has code 1 and a value.
			final ThemeReadResult result = SectographHelper.readSelection(intent);
			selection = (ThemeDefinition) result.value;
			if (selection == null || result.code != 1) {
				selection = null;
			}
		} else {
			selection = null;
		}
		detachedPayload = selection;
		if (isHomeSelectionMode()) {
			final int storedBackground = WidgetUtils.getIntPref(2, getBaseContext(), "design_widget_bg");
			// A saved instance state overrides the stored preference. The value is normalized to 1
			// or 2, with any value other than 1 becoming 2.
			previewBackground = (savedInstanceState == null
					? storedBackground == 1
					: savedInstanceState.getInt(STATE_HOME_SELECTION_PREVIEW_BACKGROUND, storedBackground) == 1) ? 1 : 2;
			if (savedInstanceState != null) {
				final String id = savedInstanceState.getString(STATE_HOME_SELECTION_CANDIDATE_ID);
				final String hash = savedInstanceState.getString(STATE_HOME_SELECTION_CANDIDATE_HASH);
				// The candidate identity is restored only when both id and hash were saved. An
				// invalid UUID clears both.
				if (id != null && hash != null) {
					try {
						candidateId = UUID.fromString(id);
						candidateHash = hash;
					} catch (IllegalArgumentException ignored) {
						candidateId = null;
						candidateHash = null;
					}
				}
			}
		}
		finishAfterApply = getIntent().getBooleanExtra(EXTRA_FINISH_AFTER_APPLY, false);
		freeDraftNoticeShown = savedInstanceState != null
				&& savedInstanceState.getBoolean(STATE_FREE_DRAFT_NOTICE_SHOWN, false);
		freeDraftNoticePending = savedInstanceState != null
				&& savedInstanceState.getBoolean(STATE_FREE_DRAFT_NOTICE_PENDING, false);
		if (savedInstanceState != null && savedInstanceState.getInt(STATE_DETAIL_SIDE, 1) == 2) {
			detailSide = 2;
		}
		colorPickerHelper = new ColorPickerHelper(new CalviTecActionCallback(this, 4));
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final ColorPickerHelper picker = colorPickerHelper;
		final WidgetFilter pickerResult = new WidgetFilter(17, picker);
		fragmentManager.setFragmentResultListener("design_widget_color_picker", this, new WidgetFilter(3, pickerResult));
		final FragmentManager sheetFragmentManager = getSupportFragmentManager();
		final View previewCanvasView;
		final ColorPickerSheetHelper sheetHelper = new ColorPickerSheetHelper(sheetFragmentManager,
				findViewById(R.id.photosh_bg),
				previewCanvasView = findViewById(R.id.preview_canvas),
				findViewById(R.id.preview_bottom_controls),
				findViewById(R.id.widget_designed_img),
				findViewById(R.id.watch_style_bg),
				findViewById(R.id.func_widget_button));
		colorSheetHelper = sheetHelper;
		// Only narrow layouts track the color-picker sheet. Its helper listens to layout changes
		// of the preview views and to fragment lifecycle. After recreation, it reattaches a sheet
		// fragment that is already STARTED. onDestroy undoes each step.
		if (!isWideLayout && !sheetHelper.active) {
			sheetHelper.active = true;
			final g5.d_2 layoutListener = sheetHelper.handler;
			previewCanvasView.addOnLayoutChangeListener(layoutListener);
			final View[] trackedViews = sheetHelper.outlineViews;
			for (View tracked : trackedViews) {
				tracked.addOnLayoutChangeListener(layoutListener);
			}
			final FragmentListenerAdapter callbacks = sheetHelper.fragmentCallbacks;
			sheetFragmentManager.registerFragmentLifecycleCallbacks(callbacks, false);
			final Fragment fragment = sheetFragmentManager.findFragmentByTag("design_widget_color_picker_sheet");
			if (fragment != null
					&& fragment.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
				sheetHelper.attachFragment(fragment);
			}
		}
		ContextHelper.attachWidgetUpdater(this);
		setSupportActionBar(toolbar = (Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		oneEventOptionsList = (LinearLayout) findViewById(R.id.one_event_options_list);
		baseOptionsList = (LinearLayout) findViewById(R.id.base_widget_options_list);
		// Selection mode always designs for the home widget. An absent or invalid extra, which
		// reads as Integer.MIN_VALUE, falls back to the saved design-mode preference.
		int mode = getIntent().getIntExtra("laboratory27.sectograph.extra.INITIAL_DESIGN_MODE", Integer.MIN_VALUE);
		if (isHomeSelectionMode()) {
			mode = MODE_AND_HOME;
		} else if (mode != MODE_AND_HOME && mode != MODE_WEAR && mode != MODE_NOTIF_PANEL) {
			mode = WidgetUtils.getIntPref(MODE_AND_HOME, getBaseContext(), "DEVISE_OR_WEAR_DESIGN_MODE");
		}
		designMode = mode;
		themeRepository = WidgetThemeController.getInstance(getApplicationContext());
		selectionRegistry = new ThemeSnapshot(getApplicationContext(), 23);
		themeRegistry = new ThemeDao(getApplicationContext());
		themeEditor = new ThemeEditor(new app.appearance.ThemeHelper());
		themeDropdown = (AppCompatAutoCompleteTextView) findViewById(R.id.design_theme_dropdown);
		moreButton = (ImageView) findViewById(R.id.design_theme_more_button);
		saveButton = (ImageView) findViewById(R.id.design_theme_save_button);
		closeButton = (ImageView) findViewById(R.id.design_theme_close_button);
		rerollButton = (ImageView) findViewById(R.id.design_theme_reroll_button);
		final RestoreHolder pulse = rerollPulse;
		if (pulse != null) {
			pulse.cancelAndHide();
		}
		rerollPulse = new RestoreHolder(findViewById(R.id.design_theme_reroll_pulse));
		doneButton = (ImageView) findViewById(R.id.icon_design_widget_done);
		// A null key listener stops text entry, so the dropdown only reacts to clicks.
		themeDropdown.setKeyListener(null);
		themeDropdown.setOnClickListener(new ThemeActionClickListener(this, 3));
		moreButton.setOnClickListener(new ThemeActionClickListener(this, 4));
		saveButton.setOnClickListener(new ThemeActionClickListener(this, 5));
		closeButton.setOnClickListener(new ThemeActionClickListener(this, 6));
		rerollButton.setOnClickListener(new ThemeActionClickListener(this, 7));
		doneButton.setOnClickListener(new ThemeActionClickListener(this, 0));
		refreshControls();
		// Export and transfer state is restored only when import is allowed.
		if (allowedActions.actions.contains(ThemeAction.IMPORT) && savedInstanceState != null) {
			exportId = savedInstanceState.getString(STATE_PENDING_EXPORT_ID);
			exportName = savedInstanceState.getString(STATE_PENDING_EXPORT_NAME);
			transferToken = savedInstanceState.getLong(STATE_TRANSFER_TOKEN, 0L);
		}

		boolean restored = false;
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_EDITOR)) {
			try {
				final int restoredEditorState =
						WidgetHelpersKt.parseWidgetEditorState(savedInstanceState.getString(STATE_EDITOR));
				final String workingText = savedInstanceState.getString(STATE_WORKING_PAYLOAD);
				final SeedColor working = workingText == null ? null : ActivityHelper.parseThemePayload(workingText);
				if (working != null) {
					final String previewRef = savedInstanceState.getString(STATE_PREVIEW_REF);
					final long revision = savedInstanceState.getLong(STATE_REVISION, 0L);
					boolean valid = true;
					// A saved clean editor needs its preview reference. An edit-existing editor
					// needs both reference and base payload: it loads the base, restores it as
					// editable, then puts the working payload back as the draft.
					if (restoredEditorState == EDITOR_CLEAN) {
						if (previewRef == null) {
							valid = false;
						} else {
							themeEditor.loadSavedTheme(previewRef, working, revision);
							basePayload = working;
						}
					} else if (restoredEditorState == EDITOR_EDIT_EXISTING) {
						final String baseText = savedInstanceState.getString(STATE_BASE_PAYLOAD);
						final SeedColor base = baseText == null ? null : ActivityHelper.parseThemePayload(baseText);
						if (previewRef == null || base == null) {
							valid = false;
						} else {
							themeEditor.loadSavedTheme(previewRef, base, revision);
							themeEditor.restore(previewRef, base, revision);
							themeEditor.setDraftTheme(working);
							basePayload = base;
						}
					} else if (restoredEditorState == EDITOR_NEW_FROM_BASE
							|| restoredEditorState == EDITOR_RANDOM_DRAFT) {
						restorePreviousState(savedInstanceState, restoredEditorState, working);
					} else {
						// Any other saved state, such as LOADING or BUSY, is treated as invalid,
						// and the activity loads its theme fresh.
						valid = false;
					}
					if (valid) {
						draftOrigin = savedInstanceState.getString(STATE_DRAFT_ORIGIN, DRAFT_BUILT_IN_COPY);
						draftName = savedInstanceState.getString(STATE_DRAFT_NAME);
						generatorSeed = savedInstanceState.containsKey(STATE_GENERATOR_SEED)
								? Long.valueOf(savedInstanceState.getLong(STATE_GENERATOR_SEED))
								: null;
						restorePendingOperation(savedInstanceState);
						refreshControls();
						restored = true;
					}
				}
			} catch (IllegalArgumentException | IllegalStateException e) {
				lastError = e.getLocalizedMessage();
			}
		}

		restoredState = restored;
		if (!restored) {
			final String detachedAnchor = RESULT_THEME_TOKEN;
			if (!isHomeSelectionMode()) {
				restored = false;
			} else {
				ThemeDefinition detached = detachedPayload;
				if (detached == null) {
					final ThemeReference homeRef = BuiltInThemes.homeLight;
					detached = ThemeDefinition.fromReference(homeRef, 0L, BuiltInThemes.createSettings(homeRef));
					detachedPayload = detached;
				}
				final String detachedOrigin = detached.origin;
				final SeedColor payload = detached.settings();
				candidateId = detached.candidateId;
				candidateHash = detached.signature;
				final PayloadKind kind = detached.payloadKind;
				final ThemeEditor editor = themeEditor;
				// A candidate that names a stored theme opens clean on it. Any other candidate
				// opens as a draft over RESULT_THEME_TOKEN: a random draft when its origin is
				// GENERATED, otherwise new-from-base on its source reference.
				if (kind == PayloadKind.STORED_REFERENCE) {
					editor.loadSavedTheme(detached.reference.encode(), payload, detached.revision);
					basePayload = payload;
					clearPreviousDraft();
				} else {
					editor.loadSavedTheme(RESULT_THEME_TOKEN, payload, 0L);
					previousRef = RESULT_THEME_TOKEN;
					previousPayload = payload;
					previousRevision = 0L;
					if (DRAFT_RANDOM.equals(detachedOrigin)) {
						themeEditor.openDraft(EDITOR_RANDOM_DRAFT, null, payload, previousRef, previousPayload,
								previousRevision);
					} else {
						final ThemeReference baseRef = detached.sourceReference;
						final String sourceRef = baseRef != null ? baseRef.encode() : detachedAnchor;
						themeEditor.openDraft(EDITOR_NEW_FROM_BASE, sourceRef, payload, previousRef, previousPayload,
								previousRevision);
					}
					basePayload = null;
					draftOrigin = detachedOrigin;
					draftName = detached.name;
					generatorSeed = detached.generatorSeed;
				}
				restored = true;
			}
			restoredState = restored;
		}
		if (!restored) {
			loadActiveTheme();
		}
		final View previewCanvas = (RelativeLayout) findViewById(R.id.preview_canvas);
		final View designedImg = (ImageView) findViewById(R.id.widget_designed_img);
		// The preview is laid out again whenever the canvas or the image changes size.
		previewCanvas.addOnLayoutChangeListener(new PreviewLayoutListener(this, 0));
		designedImg.addOnLayoutChangeListener(new PreviewLayoutListener(this, 1));
		previewCanvas.post(new DeferredActionRunnable(0, this));
		refreshSettingsLayout();
		// However the editor was restored, it starts locked: loading true and no theme available.
		// Save, apply, import and the buttons stay disabled until these flags are changed again,
		// after the work handed to BackupListener.runWhenReady.
		loading = true;
		themeAvailable = false;
		lastError = null;
		refreshControls();
		updateScheduler.flush();
		BackupListener.runWhenReady(this, new DispatchCallback(2, this));
		// The listener is registered and the last status read under one lock, then that status is
		// posted to the binder's main handler so it is delivered after onCreate.
		if (allowedActions.actions.contains(ThemeAction.IMPORT)) {
			final WidgetFilter listener = importCallback;
			TransferStatus status;
			synchronized (TransferBinder.lock) {
				TransferBinder.listener = listener;
				status = TransferBinder.lastStatus;
			}
			TransferBinder.mainHandler.post(new androidx.activity.r_2(18, listener, status));
		}
		final TextView title_page_text = (TextView) findViewById(R.id.title_page);
		title_page_text.setOnClickListener(new CalviTecClickListener(this, 0));
		((RelativeLayout) findViewById(R.id.btn_change_bg)).setOnClickListener(new CalviTecClickListener(this, 1));
		((RelativeLayout) findViewById(R.id.btn_change_device)).setOnClickListener(new CalviTecClickListener(this, 2));
		((RelativeLayout) findViewById(R.id.btn_change_detail)).setOnClickListener(new CalviTecClickListener(this, 3));
		// In selection mode the title cannot switch targets. It loses its click handling and
		// drawable, and done is announced as save.
		if (isHomeSelectionMode()) {
			title_page_text.setOnClickListener(null);
			title_page_text.setClickable(false);
			title_page_text.setFocusable(false);
			title_page_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			// Expose the visible label as the accessible name.
			title_page_text.setContentDescription(title_page_text.getText());
			final View done = doneButton;
			if (done != null) {
				done.setContentDescription(getString(R.string.save_label));
			}
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.design_widget_main, menu);
		// Show icons in the overflow menu.
		if (menu instanceof MenuBuilder) {
			((MenuBuilder) menu).setOptionalIconsVisible(true);
		}
		// Selection mode hides the pin-widget and import items.
		if (isHomeSelectionMode()) {
			menu.findItem(R.id.menu_design_widget_info_widget).setVisible(false);
			menu.findItem(R.id.menu_design_widget_import_theme).setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onDestroy() {
		final Toolbar bar = toolbar;
		if (bar != null) {
			bar.dismissPopupMenus();
		}
		int index = 0;
		pulseRunning = false;
		final BaseTransientBottomBar proPromo = proPromoPopup;
		// Both snackbars are dismissed and their references dropped before the views go away.
		if (proPromo != null && proPromo.isShown()) {
			proPromoPopup.dismiss();
		}
		proPromoPopup = null;
		final BaseTransientBottomBar pinPrompt = pinPromptPopup;
		if (pinPrompt != null && pinPrompt.isShown()) {
			pinPromptPopup.dismiss();
		}
		pinPromptPopup = null;
		final RestoreHolder pulse = rerollPulse;
		if (pulse != null) {
			pulse.cancelAndHide();
		}
		final ColorPickerSheetHelper sheetHelper = colorSheetHelper;
		// Undoes the sheet tracking set up in onCreate: layout listeners removed, fragment
		// callbacks unregistered, fragment detached, state reset.
		if (sheetHelper != null && sheetHelper.active) {
			sheetHelper.active = false;
			final View canvas = sheetHelper.scaledView;
			final g5.d_2 layoutListener = sheetHelper.handler;
			canvas.removeOnLayoutChangeListener(layoutListener);
			final View[] trackedViews = sheetHelper.outlineViews;
			final int length = trackedViews.length;
			for (; index < length; index++) {
				trackedViews[index].removeOnLayoutChangeListener(layoutListener);
			}
			sheetHelper.fragmentManager.unregisterFragmentLifecycleCallbacks(sheetHelper.fragmentCallbacks);
			sheetHelper.detachFragment();
			sheetHelper.fragment = null;
			sheetHelper.resetState();
		}
		final View previewCanvas = findViewById(R.id.preview_canvas);
		if (previewCanvas != null) {
			previewCanvas.removeCallbacks(previewRunnable);
		}
		if (allowedActions.actions.contains(ThemeAction.IMPORT)) {
			final WidgetFilter listener = importCallback;
			final Object lock = TransferBinder.lock;
			synchronized (lock) {
				// The transfer listener is cleared only when it is still this instance's, so a
				// newer instance's registration stays in place.
				if (TransferBinder.listener == listener) {
					TransferBinder.listener = null;
				}
			}
		}
		((HashSet) updateScheduler.pendingUpdates).clear();
		themesExecutor.shutdownNow();
		previewCache.evictAll();
		super.onDestroy();
		toolbar = null;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Up goes through the back dispatcher, which runs the same callback as the back button.
		if (android.R.id.home == item.getItemId()) {
			getOnBackPressedDispatcher().onBackPressed();
			return true;
		}
		if (item.getItemId() == R.id.menu_design_widget_info_widget) {
			launchHomeWidgetPin();
			return true;
		}
		if (item.getItemId() == R.id.menu_design_widget_import_theme) {
			final AbstractCollection actions = allowedActions.actions;
			if (!actions.contains(ThemeAction.IMPORT) || !allowedActions.actions.contains(ThemeAction.IMPORT)) {
				return true;
			}
			// Import needs pro, a loaded and idle editor, and no running transfer. Otherwise the
			// last error or a generic message is shown, and free users see the promo.
			if (ActivityHelper.isPro(getBaseContext())) {
				final ThemeEditor editor = themeEditor;
				if (editor != null && !editor.isBusy() && themeAvailable && !exportPending && transferToken == 0L) {
					try {
						startActivityForResult(TransferBinder.importIntent(), RQ_IMPORT);
						return true;
					} catch (ActivityNotFoundException ignored) {
						Toast.makeText(this, R.string.widget_theme_file_picker_unavailable, Toast.LENGTH_LONG).show();
						return true;
					}
				}
				final String error = lastError;
				showToast(error == null ? getString(R.string.widget_theme_action_unavailable) : error);
				return true;
			}
			showProPromo();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// The theme sheet's last listener left: run the widget updates held back while it was open.
	public final void releaseController() {
		updateScheduler.flush();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Pending widget updates are flushed on every resume.
		final UpdateScheduler scheduler = updateScheduler;
		scheduler.flush();
		// Show a promo that was postponed while widget updates were running.
		if (freeDraftNoticePending && ((HashSet) scheduler.pendingUpdates).isEmpty()) {
			freeDraftNoticePending = false;
			if (!freeDraftNoticeShown) {
				freeDraftNoticeShown = showProPromo();
			}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		final ThemeEditor editor = themeEditor;
		// Nothing about the editor is saved while it has no draft payload, so onCreate then loads
		// the theme fresh.
		if (editor != null && editor.toTheme(editor.draftTheme) != null) {
			int state = themeEditor.state;
			// A busy editor is saved in its pre-operation state, with LOADING turned into CLEAN.
			// For example, a save started from EDIT_EXISTING is saved as EDIT_EXISTING together
			// with a SAVE pending operation, which resolvePendingOperation can settle after
			// recreation.
			if (state == EDITOR_BUSY) {
				// Save the state the editor had before the interrupted operation.
				state = lastEditorState;
				if (state == EDITOR_LOADING) {
					state = EDITOR_CLEAN;
				}
			}
			String stateName;
			switch (state) {
				case EDITOR_LOADING:
					stateName = "LOADING";
					break;
				case EDITOR_CLEAN:
					stateName = "CLEAN";
					break;
				case EDITOR_EDIT_EXISTING:
					stateName = "EDIT_EXISTING";
					break;
				case EDITOR_NEW_FROM_BASE:
					stateName = "NEW_FROM_BASE";
					break;
				case EDITOR_RANDOM_DRAFT:
					stateName = "RANDOM_DRAFT";
					break;
				case EDITOR_BUSY:
					stateName = "BUSY";
					break;
				default:
					throw null;
			}
			outState.putString(STATE_EDITOR, stateName);
			final ThemeEditor current = themeEditor;
			outState.putString(STATE_WORKING_PAYLOAD,
					ActivityHelper.serializeThemePayload(current.toTheme(current.draftTheme)));
			final SeedColor base = basePayload;
			if (base != null) {
				outState.putString(STATE_BASE_PAYLOAD, ActivityHelper.serializeThemePayload(base));
			}
			outState.putString(STATE_PREVIEW_REF, themeEditor.name);
			// The source reference is the editor's draftName, which restorePreviousState passes
			// back to openDraft.
			outState.putString(STATE_SOURCE_REF, themeEditor.draftName);
			outState.putLong(STATE_REVISION, themeEditor.timestamp);
			outState.putString(STATE_PREVIOUS_REF, previousRef);
			final SeedColor previous = previousPayload;
			if (previous != null) {
				outState.putString(STATE_PREVIOUS_PAYLOAD, ActivityHelper.serializeThemePayload(previous));
			}
			outState.putLong(STATE_PREVIOUS_REVISION, previousRevision);
			outState.putString(STATE_DRAFT_ORIGIN, draftOrigin);
			outState.putString(STATE_DRAFT_NAME, draftName);
			final Long seed = generatorSeed;
			if (seed != null) {
				outState.putLong(STATE_GENERATOR_SEED, seed);
			}
			final int operation = pendingOperation;
			// Pending operation fields are written only when an operation is in progress.
			if (operation != OP_NONE) {
				String operationName;
				switch (operation) {
					case OP_NONE:
						operationName = "NONE";
						break;
					case OP_SAVE:
						operationName = "SAVE";
						break;
					case OP_APPLY:
						operationName = "APPLY";
						break;
					case OP_DELETE:
						operationName = "DELETE";
						break;
					default:
						throw null;
				}
				outState.putString(STATE_PENDING_OPERATION, operationName);
				outState.putString(STATE_PENDING_REF, pendingRef);
				outState.putString(STATE_PENDING_HASH, pendingHash);
				outState.putBoolean(STATE_PENDING_APPLY_AFTER_SAVE, pendingApplyAfterSave);
			}
		}
		final String id = exportId;
		if (id != null) {
			outState.putString(STATE_PENDING_EXPORT_ID, id);
			outState.putString(STATE_PENDING_EXPORT_NAME, exportName);
		}
		final long token = transferToken;
		if (token != 0L) {
			outState.putLong(STATE_TRANSFER_TOKEN, token);
		}
		// Candidate identity and preview background are saved only in HOME selection mode.
		if (isHomeSelectionMode()) {
			final UUID id2 = candidateId;
			if (id2 != null && candidateHash != null) {
				outState.putString(STATE_HOME_SELECTION_CANDIDATE_ID, id2.toString());
				outState.putString(STATE_HOME_SELECTION_CANDIDATE_HASH, candidateHash);
			}
			outState.putInt(STATE_HOME_SELECTION_PREVIEW_BACKGROUND, previewBackground);
		}
		outState.putBoolean(STATE_FREE_DRAFT_NOTICE_SHOWN, freeDraftNoticeShown);
		outState.putBoolean(STATE_FREE_DRAFT_NOTICE_PENDING, freeDraftNoticePending);
		outState.putInt(STATE_DETAIL_SIDE, detailSide);
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onStop() {
		final Toolbar bar = toolbar;
		if (bar != null) {
			bar.dismissPopupMenus();
		}
		super.onStop();
	}

	public final void applyThemeToDevice() {
		// Apply needs the APPLY action and canApply. A built-in reference must belong to the
		// current target; a user reference may be applied to any target.
		if (!allowedActions.actions.contains(ThemeAction.APPLY) || !canApply()) {
			return;
		}
		final ThemeReference ref = parseThemeRef(themeEditor.name);
		final String noHash = null;
		if (ref != null && (ref.type != REF_BUILT_IN || ref.kind == currentTargetType())) {
			final String key = ref.encode();
			final ThemeEditor editor = themeEditor;
			final SeedColor working = editor.toTheme(editor.draftTheme);
			// The operation is recorded with the draft hash before the editor goes busy. The work
			// then runs once the registry's context is ready, and CalviTecActionCallback receives
			// the outcome.
			beginPendingOperation(OP_APPLY, key, working != null ? ActivityHelper.hashThemePayload(working) : noHash, false);
			final ThemeDao registry = themeRegistry;
			final WidgetKind target = currentTargetType();
			final CalviTecActionCallback callback = new CalviTecActionCallback(this, 2);
			BackupListener.runWhenReady((Context) registry.primary, new ApplyThemeTask(registry, target, ref, callback));
			return;
		}
		showToast(null);
	}

	/**
	 * Every path that does not finish saving runs onFailed, if given. Free users see the promo
	 * first.
	 */
	public final void saveTheme(boolean applyAfterSave, Runnable onSaved, Runnable onFailed) {
		final AbstractCollection actions = allowedActions.actions;
		final ThemeAction save = ThemeAction.SAVE;
		if (!actions.contains(save)) {
			runIfPresent(onFailed);
			return;
		}
		final ThemeEditor editor = themeEditor;
		if (editor != null && !editor.isBusy()) {
			if (allowedActions.actions.contains(save)) {
				if (ActivityHelper.isPro(getBaseContext())) {
					if (!themeAvailable) {
						showToast(lastError);
						runIfPresent(onFailed);
						return;
					}
					final ThemeEditor current = themeEditor;
					final int state = current.state;
					// A clean theme has nothing to save. It is applied when apply was requested;
					// otherwise onSaved runs.
					if (state == EDITOR_CLEAN) {
						if (applyAfterSave) {
							applyThemeToDevice();
							return;
						}
						if (onSaved != null) {
							onSaved.run();
						}
						return;
					}
					final SeedColor working = current.toTheme(current.draftTheme);
					if (working == null) {
						showToast(null);
						runIfPresent(onFailed);
						return;
					}
					if (state == EDITOR_EDIT_EXISTING) {
						if (!allowedActions.actions.contains(save)) {
							runIfPresent(onFailed);
							return;
						}
						final ThemeReference ref = parseThemeRef(themeEditor.name);
						final ThemeRecord record;
						if (ref == null) {
							record = null;
						} else {
							record = userThemeMap.get(ref.identifier);
						}
						// Only a loaded user theme can be saved in place. The new record keeps id,
						// name, revision and origin metadata, and replaces the JSON, hash and
						// update time.
						if (ref != null && ref.type == REF_USER && record != null) {
							final long now = System.currentTimeMillis();
							final String encoded = ActivityHelper.serializeThemePayload(working);
							final String hash = ActivityHelper.hashThemePayload(working);
							final ThemeRecord updated = new ThemeRecord(record.id, record.name, encoded, 1, hash,
									record.revision, record.origin, record.sourceBuiltinRef, record.legacySourceTarget,
									record.legacySourceHash, record.generatorVersion, record.generatorSeed, record.createdAt, now);
							final ArrayList<OutboxEntry> outbox = new ArrayList<>();
							// Re-send the theme to every target that currently uses it.
							for (WidgetKind target : WidgetKind.values()) {
								final ThemeSelection selection = selectionRegistry.lookup(ThemeDao.toTargetName(target));
								if (ref.encode().equals(selection.themeRef)) {
									outbox.add(new OutboxEntry(ThemeDao.toTargetName(target), UUID.randomUUID().toString(),
											ref.encode(), hash, 1, "set", ref.identifier, encoded, "keep", "clear",
											System.currentTimeMillis()));
								}
							}
							beginPendingOperation(OP_SAVE, ref.encode(), hash, applyAfterSave);
							final WidgetThemeController repository = themeRepository;
							final long revision = themeEditor.timestamp;
							final ThemeSaveCallback callback = new ThemeSaveCallback(this, working, outbox,
									applyAfterSave, onSaved, onFailed, record);
							// The update is submitted with the editor's current revision.
							// ThemeSaveCallback receives the result together with the outbox and
							// the old record.
							repository.submit(new ThemeUpdateCallable(repository, updated, revision, outbox, 1), callback);
							return;
						}
						showToast(null);
						runIfPresent(onFailed);
						return;
					}
					if (state != EDITOR_NEW_FROM_BASE && state != EDITOR_RANDOM_DRAFT) {
						showToast(null);
						runIfPresent(onFailed);
						return;
					}
					// A new or random draft is named through the rename dialog, which starts from
					// draftName or the default name. ThemeSaveConsumer then completes the save.
					final String name = draftName;
					showRenameDialog(R.string.widget_theme_name_dialog_title,
							name == null ? getString(R.string.widget_theme_default_new_name) : name,
							new ThemeSaveConsumer(this, working, applyAfterSave, onSaved, onFailed), onFailed);
					return;
				}
				showProPromo();
			}
			runIfPresent(onFailed);
			return;
		}
		runIfPresent(onFailed);
	}

	/**
	 * Records the editor's current state and the operation before switching the editor to BUSY,
	 * after requireNotBusy is called. Controls are refreshed immediately.
	 */
	public final void beginPendingOperation(int operation, String ref, String hash, boolean applyAfterSave) {
		final ThemeEditor editor = themeEditor;
		lastEditorState = editor.state;
		pendingOperation = operation;
		pendingRef = ref;
		pendingHash = hash;
		pendingApplyAfterSave = applyAfterSave;
		editor.requireNotBusy();
		editor.stateBeforeBusy = editor.state;
		editor.state = EDITOR_BUSY;
		refreshControls();
		updateScheduler.flush();
	}

	public final void updateBackgroundToggle(int background) {
		final ImageView btnChangeBgIcon = (ImageView) findViewById(R.id.btn_change_bg_icon);
		int mode;
		// Background 1 gets the black reroll pulse. The preview tiles are then redrawn for the
		// same choice.
		if (background == 1) {
			mode = 1;
		} else {
			mode = 2;
		}
		findViewById(R.id.design_theme_reroll_pulse)
				.setBackgroundResource(mode == 1 ? R.drawable.bg_design_theme_reroll_pulse_black
				: R.drawable.bg_design_theme_reroll_pulse);
		if (mode != 1) {
			updatePreviewBackground(2);
			btnChangeBgIcon.setImageResource(R.drawable.icon_change_bg_previre);
			return;
		}
		updatePreviewBackground(1);
		btnChangeBgIcon.setImageResource(R.drawable.icon_change_bg_previre);
	}

	/**
	 * Opens a new-from-base draft copied from the chosen theme and gives it a unique copy name.
	 * callback.setBusy(true) is called only on success; a bad reference or payload goes to
	 * callback.showMessage.
	 */
	public final void duplicateTheme(ThemeOption item, OperationCallback callback) {
		try {
			final SeedColor payload = resolveUserPayload(item);
			snapshotPreviousDraft();
			themeEditor.openDraft(EDITOR_NEW_FROM_BASE, item.name, payload, previousRef, previousPayload, previousRevision);
			basePayload = null;
			draftOrigin = item.isBuiltIn ? DRAFT_BUILT_IN_COPY : DRAFT_USER_COPY;
			draftName = uniqueThemeName(getString(R.string.widget_theme_copy_name, item.title));
			generatorSeed = null;
			applyEditorState(true);
			maybeShowProPromo();
			callback.setBusy(true);
			return;
		}
		catch (IllegalArgumentException | IllegalStateException e) {
			callback.showMessage(errorMessage(e));
		}
	}

	/**
	 * Resolves and draws the preview background first. It then sets the device icon and title,
	 * showing the watch artwork only in wear mode.
	 */
	public final void updateDeviceHeader(int mode) {
		final ImageView deviceIcon = (ImageView) findViewById(R.id.btn_change_device_icon);
		final View watchStyleBackground = (RelativeLayout) findViewById(R.id.watch_style_bg);
		final TextView title = (TextView) findViewById(R.id.title_page);
		final String homeTitle = getString(R.string.widget_theme_type_home_screen);
		final String wearTitle = getString(R.string.widget_theme_type_wear_watch_face);
		final String notificationTitle = getString(R.string.widget_theme_type_notification_panel);
		updateBackgroundToggle(resolvePreviewBackground());
		if (mode != MODE_WEAR) {
			if (mode != MODE_NOTIF_PANEL) {
				deviceIcon.setImageResource(R.drawable.ic_smartphone_black_24dp);
				watchStyleBackground.setVisibility(View.INVISIBLE);
				title.setText(homeTitle);
				return;
			}
			deviceIcon.setImageResource(R.drawable.ic_view_agenda_white_bw_24);
			watchStyleBackground.setVisibility(View.INVISIBLE);
			title.setText(notificationTitle);
			return;
		}
		deviceIcon.setImageResource(R.drawable.ic_watch_black_bw_24);
		watchStyleBackground.setVisibility(View.VISIBLE);
		title.setText(wearTitle);
	}

	/**
	 * Each color row carries a child tagged "colorMarker". Its id is recorded for the option, and
	 * it is tinted from the draft. The tint defaults to opaque white "#FFFFFFFF" when there is no
	 * draft or the value is not a string.
	 */
	public final void bindColorSetting(int lineId, HourNumbersOption colorKey) {
		final View line = (LinearLayout) findViewById(lineId);
		final View marker = (ImageView) line.findViewWithTag("colorMarker");
		final Integer markerId = marker.getId();
		sectorColors.put(colorKey, markerId);
		final ThemeEditor editor = themeEditor;
		SeedColor payload;
		if (editor == null) {
			payload = null;
		} else {
			payload = editor.toTheme(editor.draftTheme);
		}
		String color = "#FFFFFFFF";
		if (payload != null) {
			final Object value = payload.get(colorKey);
			if (value instanceof String) {
				color = (String) value;
			}
		}
		tintView(color, marker.getId());
		line.setOnClickListener(new ClickAdapter(2, this, colorKey));
	}

	public final void updateOptionsListVisibility() {
		// The notification panel always shows the base list. The other modes show the one-event
		// list on detail side 2.
		if (detailSide != 1 && designMode != MODE_NOTIF_PANEL) {
			baseOptionsList.setVisibility(View.GONE);
			oneEventOptionsList.setVisibility(View.VISIBLE);
			return;
		}
		baseOptionsList.setVisibility(View.VISIBLE);
		oneEventOptionsList.setVisibility(View.GONE);
	}

	/** Builds the theme returned to the HOME selection caller. */
	public final ThemeDefinition buildResultTheme() {
		final ThemeEditor editor = themeEditor;
		final SeedColor payload = editor.toTheme(editor.draftTheme);
		if (payload != null) {
			final ThemeEditor current = themeEditor;
			final int state = current.state;
			final String previewRef = current.name;
			// A theme with unsaved work becomes a new candidate definition. An edited existing
			// theme is returned as a user copy under a unique name.
			if (state != EDITOR_CLEAN && (state != EDITOR_EDIT_EXISTING || current.hasChanges())) {
				String origin = draftOrigin;
				ThemeReference sourceReference = parseThemeRef(themeEditor.draftName);
				String name = draftName;
				Long seed;
				Integer sourceKind;
				if (state == EDITOR_EDIT_EXISTING) {
					sourceReference = parseThemeRef(previewRef);
					name = uniqueThemeName(getString(R.string.widget_theme_copy_name, currentThemeName()));
					origin = DRAFT_USER_COPY;
					seed = null;
					sourceKind = null;
				} else if (state == EDITOR_RANDOM_DRAFT) {
					sourceKind = 3;
					seed = generatorSeed;
					origin = DRAFT_RANDOM;
				} else {
					if (state != EDITOR_NEW_FROM_BASE) {
						com.nimbusds.jose.a_2.s("Theme is not ready to be returned");
						return null;
					}
					seed = null;
					sourceKind = null;
				}
				final String contentHash = ActivityHelper.hashThemePayload(payload);
				// The same content keeps the same candidate identity.
				if (candidateId == null || !contentHash.equals(candidateHash)) {
					candidateId = UUID.randomUUID();
					candidateHash = contentHash;
				}
				return ThemeDefinition.create(candidateId, payload, origin, sourceReference, name, sourceKind, seed);
			}
			// An unchanged detached payload is returned exactly as it was received.
			if (RESULT_THEME_TOKEN.equals(previewRef)) {
				final ThemeDefinition detached = detachedPayload;
				if (detached != null && detached.payloadKind == PayloadKind.DETACHED_PAYLOAD) {
					return detached;
				}
			}
			// A clean theme with a parsable reference is returned as a reference at the editor's
			// revision. Any other case passes a message to com.nimbusds.jose.a_2.s and returns
			// null.
			final ThemeReference ref = parseThemeRef(previewRef);
			if (ref != null) {
				return ThemeDefinition.fromReference(ref, themeEditor.timestamp, payload);
			}
			com.nimbusds.jose.a_2.s("HOME theme reference is not provided");
			return null;
		}
		com.nimbusds.jose.a_2.s("Theme payload is not loaded");
		return null;
	}

	public final void updateDetailButton() {
		// The notification panel has no detail side, so its toggle is hidden. The icon reflects
		// the side currently shown.
		final View detailButton = (RelativeLayout) findViewById(R.id.btn_change_detail);
		final ImageView detailIcon = (ImageView) findViewById(R.id.btn_change_detail_icon);
		if (designMode == MODE_NOTIF_PANEL) {
			detailButton.setVisibility(View.GONE);
		} else {
			detailButton.setVisibility(View.VISIBLE);
		}
		if (detailSide == 1) {
			detailIcon.setImageResource(R.drawable.icon_detail_view_widget);
			return;
		}
		detailIcon.setImageResource(R.drawable.icon_clock_view_widget);
	}

	/**
	 * Checks names against every loaded user theme, whatever its target.
	 */
	public final String uniqueThemeName(String base) {
		final HashSet<String> names = new HashSet<>();
		for (ThemeRecord r : userThemes) {
			names.add(r.name);
		}
		return EventIconDrawer.makeUniqueName(base, names);
	}

	/**
	 * With no render config, the seek bar shows full opacity, 255. The listener is replaced after
	 * the value is set.
	 */
	public final void updateTransparencySeekbar() {
		final ThemeColors config = renderConfig;
		int alpha;
		if (config == null) {
			alpha = 255;
		} else {
			alpha = config.alpha;
		}
		final SeekBar bar = (SeekBar) findViewById(R.id.transparent_widget_option);
		ignoreSettingChanges = true;
		bar.setProgress(alpha);
		transparency = alpha;
		ignoreSettingChanges = false;
		bar.setOnSeekBarChangeListener(new SeekBarListener(1, this));
	}

	public final ThemeData buildThemePickerState() {
		final WidgetKind kind = currentTargetType();
		final ThemeTarget notificationTarget = ThemeTarget.NOTIFICATION;
		WidgetKind listKind = WidgetKind.NOTIFICATION;
		final ThemeTarget wearTarget = ThemeTarget.WEAR;
		final WidgetKind wearKind = WidgetKind.WEAR;
		ThemeTarget target;
		// The picker target follows the current design mode. Built-in items come from the defaults
		// for that same kind, while every loaded user theme is listed.
		if (kind == wearKind) {
			target = wearTarget;
		} else if (kind == listKind) {
			target = notificationTarget;
		} else {
			target = ThemeTarget.HOME;
		}
		if (target == wearTarget) {
			listKind = wearKind;
		} else if (target != notificationTarget) {
			listKind = WidgetKind.HOME_SCREEN;
		}
		final ThemeEditor editor = themeEditor;
		String selected;
		if (editor == null) {
			selected = null;
		} else {
			selected = editor.name;
		}
		final ArrayList<ThemeOption> builtInItems = new ArrayList<>();
		for (ThemeReference ref : (List<ThemeReference>) BuiltInThemes.KIND_DEFAULTS.get(listKind)) {
			builtInItems.add(buildBuiltinThemeItem(ref, selected));
		}
		final ArrayList<ThemeOption> userItems = new ArrayList<>();
		for (ThemeRecord record : userThemes) {
			final String ref = ThemeReference.ofUser(record.id).encode();
			final String description = getString(R.string.widget_theme_user_description);
			userItems.add(new ThemeOption(ref, record.name, description, false, ref.equals(selected),
					themeScopesFor(ref), record.revision));
		}
		final boolean isLoading = loading;
		final String error = lastError;
		boolean showPro;
		// The pro entry appears only for a free user with no user themes, once loading finished
		// without error, and only when OPEN_PRO is allowed.
		if (!isLoading && error == null && userItems.isEmpty() && !ActivityHelper.isPro(getBaseContext())) {
			showPro = allowedActions.actions.contains(ThemeAction.OPEN_PRO);
		} else {
			showPro = false;
		}
		final boolean canRename = allowedActions.actions.contains(ThemeAction.RENAME);
		return new ThemeData(target, builtInItems, userItems, isLoading, error, showPro, canRename);
	}

	public final void updatePreviewBackground(int background) {
		final View photosh_bg = (RelativeLayout) findViewById(R.id.photosh_bg);
		final BitmapFactory.Options opt = new BitmapFactory.Options();
		// inScaled false decodes the tile at its stored pixel size. Each side is then enlarged 1.5
		// times without filtering and repeated, so a 64 by 64 tile becomes 96 by 96.
		opt.inScaled = false;
		try {
			opt.inDensity = DisplayMetrics.DENSITY_DEVICE_STABLE;
		} catch (Exception ignored) {
		}

		// Background 2 selects the dark tile; any other value selects the light one.
		final int resId = background != 1 && background == 2
				? R.drawable.photosh_bg_2x2_dark
				: R.drawable.photosh_bg_2x2;
		final Bitmap b = BitmapFactory.decodeResource(getResources(), resId, opt);
		final Bitmap bm = Bitmap.createScaledBitmap(
				b,
				Math.round(b.getWidth() * 1.5F),
				Math.round(b.getHeight() * 1.5F),
				false
		);
		final BitmapDrawable tiledBackground = new BitmapDrawable(getResources(), bm);
		tiledBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		photosh_bg.setBackground(tiledBackground);
	}

	/**
	 * Also resets draft origin, name and seed, so a loaded stored theme carries no draft metadata.
	 */
	public final void clearPreviousDraft() {
		previousRef = null;
		previousPayload = null;
		previousRevision = 0L;
		draftOrigin = DRAFT_BUILT_IN_COPY;
		draftName = null;
		generatorSeed = null;
	}

	/**
	 * Loads the target's default built-in theme as clean, with revision 0, and rebuilds the
	 * layout.
	 */
	public final void restoreDefaultTheme() {
		final ThemeReference ref = defaultThemeFor(currentTargetType());
		final SeedColor payload = BuiltInThemes.createSettings(ref);
		themeEditor.loadSavedTheme(ref.encode(), payload, 0L);
		basePayload = payload;
		clearPreviousDraft();
		applyEditorState(true);
	}

	public final void clearExport() {
		exportId = null;
		exportName = null;
	}

	public final void showModeMenu(View anchor) {
		if (!allowedActions.actions.contains(ThemeAction.CHANGE_TARGET)) {
			return;
		}
		// The "black" UI theme uses its own popup style. The current mode's item is checked before
		// the menu is shown.
		final int style = ThemeHelper.getUiTheme(this).equals("black") ? R.style.popup_list_item_event_BT
				: R.style.popup_list_item_event;
		final ContextThemeWrapper themedContext;
		final androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(themedContext = new ContextThemeWrapper(this, style), anchor);
		final MenuBuilder menu = (MenuBuilder) popup.getMenu();
		new SupportMenuInflater(themedContext).inflate(R.menu.design_widget_modes, menu);
		final int mode = designMode;
		menu.findItem(mode != MODE_WEAR
				? mode != MODE_NOTIF_PANEL ? R.id.menu_design_mode_device
				: R.id.menu_design_mode_notification : R.id.menu_design_mode_watch)
				.setChecked(true);
		popup.setOnMenuItemClickListener(new CalviTecActionCallback(this, 3));
		popup.show();
	}

	/**
	 * Forgets the tracked transfer, so a new export or import can start.
	 */
	public final void resetTransferState() {
		transferToken = 0L;
		exportPending = false;
		importReady = false;
		importStarted = false;
	}

	/**
	 * Returns false for a built-in of another target or one BuiltInThemes does not know. It also
	 * returns false for a missing record, a payload whose hash differs from the stored one, or a
	 * parse failure. Otherwise the theme is loaded clean and the layout is rebuilt.
	 */
	public final boolean tryLoadTheme(ThemeReference ref, ThemeRecord record) {
		if (ref != null) {
			try {
				final SeedColor payload;
				final long revision;
				if (ref.type == REF_BUILT_IN) {
					if (ref.kind != currentTargetType() || !BuiltInThemes.isBuiltIn(ref)) {
						return false;
					}
					payload = BuiltInThemes.createSettings(ref);
					revision = 0L;
				} else {
					if (record == null) {
						return false;
					}
					payload = ActivityHelper.parseThemePayload(record.payloadJson);
					if (!ActivityHelper.hashThemePayload(payload).equals(record.payloadHash)) {
						return false;
					}
					revision = record.revision;
				}
				themeEditor.loadSavedTheme(ref.encode(), payload, revision);
				basePayload = payload;
				clearPreviousDraft();
				applyEditorState(true);
				return true;
			} catch (IllegalArgumentException ignored) {
			}
		}
		return false;
	}

	public final void resetPendingOperation() {
		pendingOperation = OP_NONE;
		pendingRef = null;
		pendingHash = null;
		pendingApplyAfterSave = false;
	}

	/**
	 * Clears the postponed flag in every case. Returns true only when the promo bar was actually
	 * shown, which maybeShowProPromo and onResume store as shown.
	 */
	public final boolean showProPromo() {
		freeDraftNoticePending = false;
		if (allowedActions.actions.contains(ThemeAction.OPEN_PRO)
				&& !isFinishing()
				&& !isDestroyed()
				&& !ActivityHelper.isPro(getBaseContext())) {
			final View content = findViewById(android.R.id.content);
			if (content instanceof ViewGroup) {
				final BaseTransientBottomBar proPromo = proPromoPopup;
				if (proPromo != null && proPromo.isShown()) {
					proPromoPopup.dismiss();
				}
				final ViewGroup anchor = (ViewGroup) content;
				final ThemeActionClickListener openPro = new ThemeActionClickListener(this, 2);
				final View promoView = LayoutInflater.from(anchor.getContext())
						.inflate(R.layout.view_widget_theme_pro_promo, anchor, false);
				final PromptDismissListener contentCallback = new PromptDismissListener(promoView, 3);
				final Context context = anchor.getContext();
				final WidgetThemeSnackbar snackbarTask = new WidgetThemeSnackbar(context, anchor, promoView, contentCallback);
				final ColorDrawable background = new ColorDrawable(0);
				final View snackbarView = snackbarTask.getView();
				snackbarView.setBackground(background);
				snackbarView.setPadding(0, 0, 0, 0);
				snackbarView.setElevation(0.0F);
				// Both the whole promo view and its action button use the same listener. The bar
				// stays for 6000 ms.
				final ClickAdapter openProStore = new ClickAdapter(7, snackbarTask, openPro);
				promoView.setOnClickListener(openProStore);
				promoView.findViewById(R.id.widget_theme_pro_promo_action).setOnClickListener(openProStore);
				snackbarTask.setAnimationMode(0);
				snackbarTask.setDuration(6000);
				snackbarTask.show();
				proPromoPopup = snackbarTask;
				return true;
			}
		}
		return false;
	}
}
