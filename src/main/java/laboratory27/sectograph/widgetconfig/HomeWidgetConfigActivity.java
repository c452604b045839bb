/*
 * Drives the setup screen for a home-screen widget in three cases: the host has just placed a
 * widget, an existing widget is being reconfigured, or a pin request is being prepared before the
 * widget exists. onCreate either restores a saved session that still matches the launching intent
 * or builds an Entry from the intent, then adopts a draft from a stored pin record or starts a new
 * session. Each edit replaces the Draft and calls syncUi, which restyles every control and
 * requests preview bitmaps through a RenderCache. Saving runs commitDraft on a background
 * executor; a pre-pin entry instead issues a pin request whose token and draft hash are checked
 * against HomeWidgetPendingPinStore on resume and on window focus. The flags busy, draftReady,
 * awaitingPin and editingBlockedPin, together with two generation counters, decide which of these
 * paths may run at any moment.
 */
package laboratory27.sectograph.widgetconfig;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.e3_2;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.emoji2.text.r_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.o0;

import base.BaseActivity;

import app.eventeditor.CalendarSettings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.nimbusds.jose.a_2;

import app.sync.ThemeReadResult;



import app.util.ActivityHelper;

import app.widget.draft.ConfigCallback;
import app.widget.draft.ContextHolder;
import app.widget.draft.Draft;
import app.widget.draft.DraftBuilder;
import app.widget.draft.BitmapRenderTask;
import app.widget.draft.DraftCodec;
import app.widget.draft.DraftField;
import app.widget.draft.HomeWidgetOpacityListener;
import app.widget.draft.HomeWidgetPendingPinStore;
import app.widget.draft.HourStepListener;
import app.widget.draft.LayoutChangeListener;
import app.widget.draft.MainThreadDispatcher;
import app.widget.draft.PendingRequest;
import app.widget.draft.PinRequestState;
import app.widget.draft.RenderCache;
import app.widget.draft.ThemeIoTask;
import app.widget.draft.WidgetConfigNotifier;
import app.widget.draft.WidgetHelper;
import app.widget.draft.ThemeButtonListener;
import app.widget.draft.ActivityHolder;
import app.widget.draft.ThemedContextWrapper;
import app.widget.draft.ThemeDraftFactory;
import homeconfig.ThemeLoadCallback;
import homeconfig.ThemeLoader;
import app.widget.draft.WidgetType;
import app.widget.draft.WidgetBackground;
import app.widget.draft.WidgetConfigTask;
import app.widget.draft.WidgetConfigCallbacks;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import laboratory27.sectograph.calvitec.CalviTec;

import listeners.BackgroundClickListener;

import app.themes.restore.WidgetThemeController;
import app.widget.pin.PinRequestResult;

import session.Entry;

import store.ThemeStore;

import app.theme2.ThemeHelper;
import support.ConfigResult;

import app.widget.support.MultiTaskHandler;


import app.theme.BuiltInThemes;
import app.theme.HourNumbersOption;
import app.theme.ThemeReference;
import app.theme.SeedColor;

import app.widget.theme.SectographHelper;
import app.widget.theme.ThemeDefinition;
import app.widget.theme.ThumbnailBackgroundDrawable;

import filters.WidgetFilter;

/**
 * onCreate assigns every view field below before any method that reads it can run, so syncUi,
 * setControlsEnabled and showError use them without null checks; only onDestroy and
 * updateFooterPadding guard their views.
 */
public final class HomeWidgetConfigActivity extends BaseActivity {
    public static final int INITIAL_STATE;
    /**
     * Paired with pinToken, identifies the pin request this screen is waiting on. hasPinToken
     * requires both values to pass the store's checks, and getPendingIfMatches looks a record up
     * only by this exact pair.
     */
    public String pinDraftHash;
    public MaterialButton returnFreeButton;
    public MaterialButton saveButton;
    public boolean isPro;
    public View progressView;
    /**
     * Becomes true once a Draft is in place through applyDraft, adoptPinDraft or the restore path.
     * While it is false, syncUi, updateFooterButtons, loadPreviews and canEdit do nothing.
     */
    public boolean draftReady;
    public int footerBasePaddingBottom;
    /**
     * True while a commit or pin request is running; setBusy keeps it in step with the enabled
     * state of the controls and with the footer's progress view.
     */
    public boolean busy;
    public int insetTop;
    public int insetBottom;
    public boolean destroyed;
    public boolean resumed;
    public boolean windowFocused;
    public RenderCache renderCache;
    /**
     * Set when a finished pin record reports failure code 2. While it holds, handlePinResult stops
     * replacing the draft from the record, and applyDraftChanges commits to pinAppWidgetId with
     * reason 4 instead of requesting a new pin.
     */
    public boolean editingBlockedPin;
    /**
     * Records that the user asked to leave an INITIAL_HOST session before any draft existed;
     * applyDraft and the restore path in onCreate call finishInitialExit once a draft is
     * available.
     */
    public boolean pendingInitialExit;
    /**
     * True between an accepted pin request and the moment its outcome is read back;
     * clearPendingExit acts only while it is set.
     */
    public boolean awaitingPin;
    /**
     * Incremented by each loadThemes call, by adoptPinDraft and by onDestroy, so no generation
     * value handed out earlier equals the current one.
     */
    public long loadGeneration;
    /**
     * Incremented by every commitDraft and by onDestroy; each commit's ConfigCallback receives the
     * value that was current when that commit started.
     */
    public long commitGeneration;
    /**
     * Action behind the retry button. showError sets it, showLoading and hideError clear it, and
     * closePreview reads it to tell whether an error with a retry is on screen.
     */
    public Runnable retryAction;
    public ActivityResultLauncher createThemeLauncher;
    public ActivityResultLauncher generateThemeLauncher;
    public View rootView;
    public View headerView;
    public View contentView;
    public View footerView;
    public View footerFadeView;
    public View loadingView;
    public View progressIndicator;
    public TextView loadingMessage;
    public View errorView;
    public TextView errorMessage;
    public MaterialButton retryButton;
    public View closeButton;
    public MaterialCardView previewCard;
    public ImageView previewImage;
    public View previewBackground;
    public View previewButton;
    public TextView hourProBadge;
    public ImageView lightThemePreview;
    public ImageView darkThemePreview;
    public MultiTaskHandler entryResolver;
    public ImageView customThemePreview;
    public ThemeLoader themeLoader;
    public View customThemeActions;
    public MultiTaskHandler widgetRefresher;
    public MaterialButton generateThemeButton;
    public WidgetThemeController pinRequester;
    public MaterialButton createThemeButton;
    public androidx.appcompat.widget.a0_2 commitExecutor;
    public View customThemeProBadge;
    public WidgetConfigTask afterPinTask;
    public Entry entry;
    public Draft draft;
    public View customBackgroundSwatch;
    public Draft beforeDraft;
    public View customBackgroundProBadge;
    /**
     * Draft committed when the user leaves an INITIAL_HOST session, so a newly placed widget still
     * receives a configuration. startNewSession uses its default draft for this role as well.
     */
    public Draft initialExitDraft;
    public Slider opacitySlider;
    public ThemeDefinition customSelection;
    public TextView opacityValue;
    public String pinToken;
    public MaterialButton applyProButton;
    public final ThemeDraftFactory draftFactory = new ThemeDraftFactory();
    public final WidgetHelper exitPolicy = new WidgetHelper();
    public final WidgetHelper layoutPolicy = new WidgetHelper();
    public final DraftCodec draftCodec = new DraftCodec();
    public final WidgetHelper opacityPolicy = new WidgetHelper();
    public final ThemeHelper backgroundColorHelper = new ThemeHelper(28);
    public final SecureRandom random = new SecureRandom();
    /**
     * Widget id taken from the last pin record that was read back; 0 means none. Reason-4 commits
     * and closePreview use it only when it is above 0.
     */
    public int pinAppWidgetId = 0;
    public final ActivityHolder themeChangeListener = new ActivityHolder(this);
    /**
     * Index i in hourButtons and hourProBadges matches ThemeDraftFactory.HOUR_STEPS[i]; badge slot
     * 1 stays null because the 12-hour button has no badge.
     */
    public final MaterialButton[] hourButtons = new MaterialButton[6];
    public final TextView[] hourProBadges = new TextView[6];
    /**
     * Theme cards are ordered light, dark, custom, and background cards transparent, black, white,
     * custom. syncUi compares these indexes with WidgetType and WidgetBackground ordinals, so the
     * enum order and these arrays must stay aligned.
     */
    public final MaterialCardView[] themeCards = new MaterialCardView[3];
    public final ImageView[] themeSelectedIcons = new ImageView[3];
    public final MaterialCardView[] backgroundCards = new MaterialCardView[4];
    public final ImageView[] backgroundSelectedIcons = new ImageView[4];
    /**
     * One worker thread handed to RenderCache, so previews render one at a time; onDestroy stops
     * it with shutdownNow.
     */
    public final ExecutorService previewExecutor = Executors.newSingleThreadExecutor();

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Checks whether a saved Entry still belongs to the intent that relaunched the activity. A
     * PRE_PIN entry matches only the pre-pin action, whatever the extras hold. Any other entry
     * needs an appWidgetId extra (default 0) equal to its id, plus either the system configure
     * action or the app's reconfigure action. A null intent never matches, so onCreate then
     * discards the saved session.
     */
    public static boolean matchesIntent(Entry candidate, Intent intent) {
        if (intent != null) {
            if ((PinRequestState) candidate.mode == PinRequestState.PRE_PIN) {
                return "laboratory27.sectograph.action.HOME_WIDGET_PRE_PIN".equals(intent.getAction());
            }
            if (intent.getIntExtra("appWidgetId", 0) == candidate.id && ("android.appwidget.action.APPWIDGET_CONFIGURE"
                    .equals(intent.getAction())
                    || "laboratory27.sectograph.action.HOME_WIDGET_RECONFIGURE".equals(intent.getAction()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the custom theme written by onSaveInstanceState. Its sub-bundle is wrapped in a
     * throwaway Intent so SectographHelper can read it the same way it reads launch extras.
     * Returns null when the key is absent, when no theme comes back, or when the read result code
     * is anything other than 1.
     */
    public static ThemeDefinition readCustomSelection(Bundle bundle) {
        Bundle selection = bundle.getBundle("home_widget_config.custom_selection");
        if (selection == null) {
            return null;
        }
        ThemeReadResult result = SectographHelper.readSelection(new Intent().putExtras(selection));
        ThemeDefinition theme = (ThemeDefinition) result.value;
        if (theme != null && result.code == 1) {
            return theme;
        }
        return null;
    }

    /**
     * Inverse of the origin names written in onSaveInstanceState: SYSTEM_HOST maps to 1 and
     * INTERNAL to 2. Any other text throws IllegalArgumentException, and onCreate catches it to
     * drop the saved session.
     */
    public static int parseEntryOrigin(String name) {
        if ("SYSTEM_HOST".equals(name)) return 1;
        if ("INTERNAL".equals(name)) return 2;
        throw new IllegalArgumentException("No entry origin ".concat(name));
    }

    /**
     * Opens the theme designer for the custom slot and does nothing while canEdit is false. A
     * CUSTOM draft passes its own theme. Otherwise the last custom selection is reused, or a new
     * one is built with a random UUID and the blue action color as seed, then stored in
     * customSelection, so reopening the designer before saving keeps the same theme id. The result
     * arrives through the callback of createThemeLauncher.
     */
    public final void openThemeDesigner() {
        if (!canEdit()) {
            return;
        }
        Draft current = this.draft;
        ThemeDefinition theme;
        if (current.kind == WidgetType.CUSTOM) {
            theme = current.theme;
        } else {
            theme = customSelection;
            if (theme == null) {
                theme = ThemeDefinition.create(UUID.randomUUID(), new SeedColor(getColor(prox.lab.calclock.R.color.home_widget_config_action_blue)),
                        "BUILTIN_COPY", null,
                        getString(prox.lab.calclock.R.string.home_widget_config_theme_custom), null, null);
                customSelection = theme;
            }
        }
        ActivityResultLauncher launcher = createThemeLauncher;
        Intent intent = new Intent(this, CalviTec.class)
                .putExtra("laboratory27.sectograph.extra.INITIAL_DESIGN_MODE", 1)
                .putExtra("laboratory27.sectograph.extra.WIDGET_THEME_COMPLETION_MODE", "RETURN_HOME_THEME_SELECTION");
        if (theme != null) {
            SectographHelper.putThemeSelection(intent, theme);
        }
        launcher.launch(intent, null);
    }

    /**
     * Installs a complete session state in one step. A CUSTOM draft overrides the passed
     * selection, so the custom card always previews the theme in use. Order matters: draftReady
     * must be true before syncUi, which otherwise returns early, and a deferred initial exit runs
     * only after initialExitDraft is set, because finishInitialExit needs it.
     */
    public final void applyDraft(Draft draft, Draft beforeDraft, Draft initialExitDraft,
            ThemeDefinition customSelection) {
        this.draft = draft;
        this.beforeDraft = beforeDraft;
        this.initialExitDraft = initialExitDraft;
        this.customSelection = customSelection;
        if (draft.kind == WidgetType.CUSTOM) {
            this.customSelection = draft.theme;
        }
        draftReady = true;
        hideError();
        syncUi();
        if (pendingInitialExit) {
            finishInitialExit();
        }
    }

    /**
     * Reads pro status fresh from the application context on every call; callers store the result
     * in isPro themselves.
     */
    public final boolean checkPremium() {
        return ActivityHelper.isPro(getApplicationContext());
    }

    /**
     * Reads back the outcome of the pending pin request, only while resumed and holding a valid
     * token and hash. The value of record.a minus one picks the branch. 0 resets the widget id and
     * ends any wait. 1 adopts the pinned draft and runs afterPinTask. 2 returns the widget id to
     * the caller and finishes once the window has focus. 3 treats the record as a failure and
     * reads its code from record.c.
     */
    public final void handlePinResult() {
        if (resumed && hasPinToken()) {
            WidgetThemeController requester = this.pinRequester;
            String token = pinToken;
            String draftHash = pinDraftHash;
            r_2 record = ((HomeWidgetPendingPinStore) requester.helper).getPendingIfMatches(token, draftHash);
            boolean restart = true;
            WidgetConfigTask retry = null;
            // No stored record matches this token and hash. Worked example: a RECONFIGURE entry
            // holding a draft whose hostMode is PRE_PIN keeps restart true, so all drafts are
            // discarded and startNewSession begins again. A PRE_PIN entry, a missing entry, or any
            // other draft sets restart to false.
            if (record == null) {
                Entry current = this.entry;
                if (current != null) {
                    PinRequestState mode = (PinRequestState) current.mode;
                    PinRequestState prePin = PinRequestState.PRE_PIN;
                    if (mode != prePin) {
                        Draft currentDraft = this.draft;
                        if (currentDraft == null || currentDraft.hostMode != prePin) {
                            restart = false;
                        }
                    } else {
                        restart = false;
                    }
                } else {
                    restart = false;
                }
                clearPinState();
                if (restart) {
                    this.draft = null;
                    beforeDraft = null;
                    initialExitDraft = null;
                    customSelection = null;
                    draftReady = false;
                    startNewSession();
                    return;
                }
                // clearPendingExit clears busy only when awaitingPin was set; the busy check below
                // also covers a screen left busy without awaitingPin.
                clearPendingExit();
                if (busy) {
                    setBusy(false);
                    syncUi();
                    hideError();
                    return;
                }
            } else {
                int appWidgetId = record.b;
                // Worked example: record.a of 2 gives state 1, the adopt-and-continue branch; 4
                // gives state 3, the failure branch; 1 gives state 0 and lands in the final else.
                int state = record.a - 1;
                if (state != 0) {
                    if (state == 1) {
                        // State 1: the pinned widget id and draft are adopted, busy stays on, and
                        // afterPinTask carries the flow on. A RuntimeException from that task is
                        // caught here, so it does not escape the resume or focus callback.
                        editingBlockedPin = false;
                        pinAppWidgetId = appWidgetId;
                        adoptPinDraft(record);
                        awaitingPin = false;
                        hideError();
                        setBusy(true);
                        syncUi();
                        try {
                            afterPinTask.run();
                            return;
                        } catch (RuntimeException e) {
                            return;
                        }
                    }
                    int messageRes = prox.lab.calclock.R.string.home_widget_config_error_invalid_widget;
                    if (state != 2) {
                        // State 3: adopting the record's draft is skipped while editingBlockedPin
                        // holds, so edits made after a blocked pin are kept. Busy ends in every
                        // failure case.
                        if (state == 3) {
                            awaitingPin = false;
                            pinAppWidgetId = appWidgetId;
                            if (!editingBlockedPin) {
                                adoptPinDraft(record);
                            }
                            setBusy(false);
                            // Failure codes: 2 enters blocked-editing mode without an error. 3
                            // shows the stale-theme message with a retry task. 7 shows the load
                            // error. 1 keeps the invalid-widget message. Any other code shows the
                            // apply error. Once blocked editing is on, later failures only resync
                            // the screen.
                            int failure = record.c;
                            if (failure == 2) {
                                editingBlockedPin = true;
                                isPro = checkPremium();
                                hideError();
                                syncUi();
                                return;
                            }
                            if (editingBlockedPin) {
                                hideError();
                                syncUi();
                                return;
                            }
                            if (failure == 3) {
                                retry = new WidgetConfigTask(this, 0);
                            }
                            if (failure == 3) {
                                messageRes = prox.lab.calclock.R.string.home_widget_config_error_theme_stale;
                            } else if (failure == 7) {
                                messageRes = prox.lab.calclock.R.string.home_widget_config_error_load;
                            } else if (failure != 1) {
                                messageRes = prox.lab.calclock.R.string.home_widget_config_error_apply;
                            }
                            showError(messageRes, retry);
                            return;
                        }
                        // Reached for any state other than the four handled above.
                        a_2.s("\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u043e\u0435 \u0441\u043e\u0441\u0442\u043e\u044f\u043d\u0438\u0435 pin operation");
                        return;
                    }
                    // State 2: the result is delivered only while resumed and focused. A record
                    // read in onResume before focus arrives therefore waits for
                    // onWindowFocusChanged to call this method again. An id of 0 or below cannot
                    // be returned to the host, so the invalid-widget error is shown instead.
                    pinAppWidgetId = appWidgetId;
                    boolean focused = windowFocused;
                    if (focused && resumed && focused) {
                        if (appWidgetId <= 0) {
                            setBusy(false);
                            showError(prox.lab.calclock.R.string.home_widget_config_error_invalid_widget, null);
                            return;
                        }
                        // RESULT_OK (-1) together with the new id replaces the RESULT_CANCELED set
                        // in onCreate, and the pin state is cleared before finishing.
                        setResult(-1, new Intent().putExtra("appWidgetId", appWidgetId));
                        clearPinState();
                        finish();
                        return;
                    }
                } else {
                    // State 0: the request ended without a widget, so the id and the
                    // blocked-editing flag are reset and any busy wait ends; the token and hash
                    // stay set.
                    pinAppWidgetId = 0;
                    editingBlockedPin = false;
                    clearPendingExit();
                }
            }
        }
    }

    /**
     * A change in pro status restyles the whole screen, because the hour, theme and background
     * locks all depend on it; with no change, only the footer buttons are recomputed. Nothing runs
     * before a draft is ready.
     */
    public final void refreshPremiumState() {
        boolean pro = checkPremium();
        if (pro != isPro) {
            isPro = pro;
            if (draftReady && draft != null) {
                syncUi();
                return;
            }
        } else if (draftReady && draft != null) {
            updateFooterButtons();
        }
    }

    /**
     * Picks which footer controls are visible. Worked example: a non-pro user with a customized
     * draft and busy false sees the apply-pro and return-free buttons, and save is hidden. When
     * busy, only the progress view shows. A pro user, or a draft that isCustomized rejects, sees
     * only save. The follow-up task is posted to the footer instead of running inline.
     */
    public final void updateFooterButtons() {
        if (draftReady) {
            Draft current = this.draft;
            if (current != null) {
                boolean pro = isPro;
                boolean needsPro;
                if (!pro) {
                    needsPro = ThemeDraftFactory.isCustomized(current);
                } else {
                    needsPro = false;
                }
                progressView.setVisibility(busy ? View.VISIBLE : View.GONE);
                applyProButton.setVisibility(!busy && needsPro ? View.VISIBLE : View.GONE);
                returnFreeButton.setVisibility(!busy && needsPro ? View.VISIBLE : View.GONE);
                saveButton.setVisibility(busy || needsPro ? View.GONE : View.VISIBLE);
                footerView.post(new WidgetConfigTask(this, 1));
            }
        }
    }

    /**
     * Requests a preview bitmap for one named slot: main, light, dark or custom. A view not yet
     * laid out has width 0 and returns at once. The render size is capped at 720 px, so a 900 px
     * wide view renders at 720. The cache key joins the theme payload hash, the size and the hour
     * count, for example hash:720:12, so the same theme at another size or hour step is rendered
     * separately.
     */
    public final void loadPreview(String key, ImageView view, SeedColor settings, int hours) {
        int width = view.getWidth();
        if (width <= 0) {
            return;
        }
        int size = Math.max(1, Math.min(width, 720));
        RenderCache cache = renderCache;
        MultiTaskHandler callback = new MultiTaskHandler(11, this, view);
        if (size > 0) {
            String cacheKey = new StringBuilder(ActivityHelper.hashThemePayload(settings)).append(':').append(size)
                    .append(':').append(hours).toString();
            long requestId;
            Object cached;
            // Under the cache lock, a cache marked stale by onDestroy accepts no new requests.
            // Otherwise a new request id is taken from the shared counter and stored under the
            // slot key, replacing that slot's previous id, and the LRU map is checked for a
            // finished bitmap with the same cache key.
            synchronized (cache) {
                if (cache.stale) {
                    return;
                }
                requestId = cache.generation + 1L;
                cache.generation = requestId;
                ((LinkedHashMap) cache.entries).put(key, requestId);
                cached = ((LinkedHashMap) cache.lruEntries).get(cacheKey);
            }
            // A cached bitmap is delivered on the main thread, otherwise it is rendered in the background
            if (cached != null) {
                ((MainThreadDispatcher) cache.renderer)
                        .execute(new ThemeIoTask(cache, key, requestId, callback, cached, 0));
                return;
            }
            ((Executor) cache.executor)
                    .execute(new BitmapRenderTask(cache, settings, size, hours, key, requestId, callback, cacheKey));
            return;
        }
        e3_2.o("\u0420\u0430\u0437\u043c\u0435\u0440 preview \u0434\u043e\u043b\u0436\u0435\u043d \u0431\u044b\u0442\u044c \u043f\u043e\u043b\u043e\u0436\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u043c");
    }

    /**
     * Refreshes all four preview slots at the draft's hour count. The slots show the draft's
     * theme, the two built-in themes, and the custom selection; with no custom selection, a seed
     * from the blue action color is used, matching the placeholder that openThemeDesigner creates.
     * Skipped after onDestroy.
     */
    public final void loadPreviews() {
        if (draftReady) {
            Draft current = this.draft;
            if (current != null && !destroyed) {
                loadPreview("main", previewImage, current.theme.settings(), this.draft.size);
                loadPreview("light", lightThemePreview, BuiltInThemes.createSettings(BuiltInThemes.homeLight),
                        this.draft.size);
                loadPreview("dark", darkThemePreview, BuiltInThemes.createSettings(BuiltInThemes.homeDark),
                        this.draft.size);
                ImageView customPreview = customThemePreview;
                ThemeDefinition selection = this.customSelection;
                loadPreview("custom", customPreview,
                        selection == null ? new SeedColor(getColor(prox.lab.calclock.R.color.home_widget_config_action_blue)) : selection.settings(),
                        this.draft.size);
            }
        }
    }

    /**
     * Rebuilds the look of every control from draft, isPro and busy, and keeps no state of its
     * own, so it can be called after any change. It ends by refreshing the footer, requesting
     * previews and applying the busy enabled state.
     */
    public final void syncUi() {
        if (draftReady && this.draft != null) {
            View badge = this.hourProBadge;
            boolean pro = isPro;
            int backgroundPreviewColor = 0;
            badge.setVisibility(pro ? View.GONE : View.VISIBLE);
            int selectedOutline = getColor(prox.lab.calclock.R.color.home_widget_config_outline_blue);
            int proOutline = getColor(prox.lab.calclock.R.color.home_widget_config_outline_gold);
            int selectedBackground = getColor(prox.lab.calclock.R.color.home_widget_config_action_blue);
            int idleBackground = getColor("black".equals(ThemeHelper.getUiTheme(this))
                    ? prox.lab.calclock.R.color.home_widget_config_hour_choice_background_dark
                    : prox.lab.calclock.R.color.home_widget_config_hour_choice_background_light);
            int selectedText = getColor(prox.lab.calclock.R.color.home_widget_config_action_blue_content);
            int strokeWidth = getResources()
                    .getDimensionPixelSize(prox.lab.calclock.R.dimen.home_widget_config_hour_choice_stroke_width);
            int defaultText = ThemeHelper.resolveThemeColor(this, prox.lab.calclock.R.attr.colorText);
            // For each hour button: a selected button gets the blue fill and outline. A button is
            // locked when the user is not pro and its step is anything other than 12. A locked
            // button that is not selected gets a gold outline over a transparent fill (color 0). A
            // plain button gets the idle fill and no stroke. A step's pro badge shows only when
            // that step is both locked and selected.
            for (int index = 0; index < hourButtons.length; index++) {
                int hours = ThemeDraftFactory.HOUR_STEPS[index];
                boolean selected = this.draft.size == hours;
                boolean locked = !isPro && hours != 12;
                boolean plain = !(selected || locked);
                MaterialButton button = hourButtons[index];
                button.setBackgroundTintList(
                        ColorStateList.valueOf(selected ? selectedBackground : plain ? idleBackground : 0));
                button.setStrokeColor(ColorStateList.valueOf(selected ? selectedOutline : locked ? proOutline : 0));
                button.setStrokeWidth(plain ? 0 : strokeWidth);
                button.setTextColor(selected ? selectedText : defaultText);
                View proBadge = hourProBadges[index];
                if (proBadge != null) {
                    proBadge.setVisibility(locked && selected ? View.VISIBLE : View.GONE);
                }
                applySelectionState(button, selected, locked);
            }
            // Theme cards are matched by WidgetType ordinal, and the third card is locked for
            // non-pro users. The selected icons are always hidden; selection shows through the
            // stroke that styleCard sets.
            int themeIndex = this.draft.kind.ordinal();
            for (int index = 0; index < themeCards.length; index++) {
                boolean selected = themeIndex == index;
                boolean locked = index == 2 && !isPro;
                styleCard(themeCards[index], selected);
                themeSelectedIcons[index].setVisibility(View.GONE);
                applySelectionState(themeCards[index], selected, locked);
            }
            // A non-pro user with a CUSTOM draft sees the create and generate actions in place of
            // the custom preview. INVISIBLE, unlike GONE, keeps the preview's layout space.
            boolean showCustomActions = !isPro && this.draft.kind == WidgetType.CUSTOM;
            customThemeActions.setVisibility(showCustomActions ? View.VISIBLE : View.GONE);
            customThemePreview.setVisibility(showCustomActions ? View.INVISIBLE : View.VISIBLE);
            customThemeProBadge.setVisibility(isPro ? View.GONE : View.VISIBLE);
            int backgroundIndex = this.draft.background.ordinal();
            for (int index = 0; index < backgroundCards.length; index++) {
                boolean selected = backgroundIndex == index;
                boolean locked = index == 3 && !isPro;
                styleCard(backgroundCards[index], selected);
                backgroundSelectedIcons[index].setVisibility(View.GONE);
                applySelectionState(backgroundCards[index], selected, locked);
            }
            customBackgroundProBadge.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            Draft current = this.draft;
            // The swatch shows the draft's offset color when blurred is set, otherwise a
            // placeholder drawable.
            boolean hasCustomBackground = current.blurred;
            View swatch = this.customBackgroundSwatch;
            if (hasCustomBackground) {
                swatch.setBackgroundColor(current.offset);
            } else {
                swatch.setBackgroundResource(prox.lab.calclock.R.drawable.home_widget_config_background_custom_placeholder);
            }
            View background = previewBackground;
            Draft latest = this.draft;
            WidgetBackground mode = latest.background;
            int customColor = latest.offset;
            Objects.requireNonNull(mode,
                    "\u0420\u0435\u0436\u0438\u043c \u0444\u043e\u043d\u0430 \u043d\u0435 \u0437\u0430\u0434\u0430\u043d");
            // Backdrop tint by background ordinal: 1 gives opaque black (-16777216, which is
            // 0xFF000000), 2 opaque white (-1), 3 the draft's custom color, and 0 keeps 0, a fully
            // transparent tint.
            int modeIndex = mode.ordinal();
            if (modeIndex != 1) {
                if (modeIndex != 2) {
                    if (modeIndex == 3) {
                        backgroundPreviewColor = customColor;
                    }
                } else {
                    backgroundPreviewColor = -1;
                }
            } else {
                backgroundPreviewColor = -16777216;
            }
            ColorStateList tint = ColorStateList.valueOf(backgroundPreviewColor);
            ViewCompat.setBackgroundTintList(background, tint);
            int opacity = this.draft.opacity;
            // setValue is skipped when the rounded slider value already equals the draft's
            // opacity, so the slider's change listener is not fired again for the same value.
            if (Math.round(opacitySlider.getValue()) != opacity) {
                opacitySlider.setValue(opacity);
            }
            opacityValue.setText(getString(prox.lab.calclock.R.string.home_widget_config_opacity_value,
                    Integer.valueOf(opacity)));
            ViewCompat.setStateDescription(opacitySlider,
                    getString(prox.lab.calclock.R.string.home_widget_config_opacity_value, Integer.valueOf(opacity)));
            // The outside-buttons color is parsed from the theme settings, Color.rgb drops its
            // alpha, and the opacity is applied separately. If snapOpacity returns 40, alpha is
            // round(40 * 255 / 100) = 102. mutate() gives the preview button its own drawable
            // state, so the tint and alpha do not reach other users of the same resource.
            int buttonColor = Color.parseColor((String) this.draft.theme.settings().get(HourNumbersOption.OUTSIDE_BUTTONS_COLOR));
            Drawable buttonBackground = previewButton.getBackground();
            if (buttonBackground != null) {
                Drawable drawable = buttonBackground.mutate();
                drawable.setTint(Color.rgb(Color.red(buttonColor), Color.green(buttonColor), Color.blue(buttonColor)));
                drawable.setAlpha(Math.round(WidgetHelper.snapOpacity(opacity) * 255.0F / 100.0F));
                previewButton.setBackground(drawable);
            }
            updateFooterButtons();
            loadPreviews();
            setControlsEnabled(!busy);
            return;
        }
    }

    /**
     * Ends a wait for a pin result. It acts only while awaitingPin is set, so calling it from
     * onResume when no wait is pending leaves a running commit busy.
     */
    public final void clearPendingExit() {
        if (!awaitingPin) {
            return;
        }
        awaitingPin = false;
        setBusy(false);
        syncUi();
        hideError();
    }

    /**
     * The single place that changes busy: controls are disabled while busy, and the footer swaps
     * its buttons for the progress view.
     */
    public final void setBusy(boolean busy) {
        this.busy = busy;
        setControlsEnabled(!busy);
        updateFooterButtons();
    }

    /**
     * Enables or disables every editing control, the footer buttons included. The retry button is
     * not touched, so its state does not depend on busy.
     */
    public final void setControlsEnabled(boolean enabled) {
        closeButton.setEnabled(enabled);
        opacitySlider.setEnabled(enabled);
        for (MaterialButton button : hourButtons) {
            button.setEnabled(enabled);
        }
        for (MaterialCardView card : themeCards) {
            card.setEnabled(enabled);
        }
        for (MaterialCardView card : backgroundCards) {
            card.setEnabled(enabled);
        }
        generateThemeButton.setEnabled(enabled);
        createThemeButton.setEnabled(enabled);
        applyProButton.setEnabled(enabled);
        returnFreeButton.setEnabled(enabled);
        saveButton.setEnabled(enabled);
    }

    /**
     * Sets the accessibility state text and the selected flag. Worked example: selected and locked
     * joins the two strings with a comma; locked alone gives only the pro string; neither passes
     * null, which clears any earlier description.
     */
    public final void applySelectionState(View view, boolean selected, boolean locked) {
        String description;
        if (selected) {
            description = getString(prox.lab.calclock.R.string.home_widget_config_selected_state);
        } else {
            description = null;
        }
        if (locked) {
            String proState = getString(prox.lab.calclock.R.string.home_widget_config_requires_pro_state);
            description = description != null ? description + ", " + proState : proState;
        }
        ViewCompat.setStateDescription(view, description);
        view.setSelected(selected);
    }

    /**
     * The loading overlay and the error panel share loadingView, so showing loading hides the
     * error and forgets any retry action.
     */
    public final void showLoading() {
        retryAction = null;
        progressIndicator.setContentDescription(getString(prox.lab.calclock.R.string.home_widget_config_loading));
        loadingMessage.setText(prox.lab.calclock.R.string.home_widget_config_loading);
        loadingView.setVisibility(View.VISIBLE);
        progressIndicator.setVisibility(View.VISIBLE);
        loadingMessage.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Shows the error inside the same overlay and hides the progress indicator. The retry button
     * appears only when an action is given: stale-theme failures pass one, invalid-widget errors
     * do not.
     */
    public final void showError(int messageRes, Runnable retryAction) {
        this.retryAction = retryAction;
        loadingView.setVisibility(View.VISIBLE);
        progressIndicator.setVisibility(View.GONE);
        loadingMessage.setVisibility(View.GONE);
        errorMessage.setText(messageRes);
        errorView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(retryAction == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts a session that has no saved draft. A widget the host has just placed, with no other
     * widget of this provider, gets a default draft at once: the built-in light theme at 12 hours
     * with DraftField.HOUR marked, used as the current, before and exit draft, so no theme load is
     * needed. Every other entry shows loading and calls loadThemes.
     */
    public final void startNewSession() {
        showLoading();
        Entry current = this.entry;
        PinRequestState mode = (PinRequestState) current.mode;
        PinRequestState initialHost = PinRequestState.INITIAL_HOST;
        if (mode == initialHost && !current.other) {
            int appWidgetId = current.id;
            ThemeReference light = BuiltInThemes.homeLight;
            DraftBuilder builder = ThemeDraftFactory.createDraft(initialHost, appWidgetId,
                    ThemeDefinition.fromBuiltIn(light, 0L, BuiltInThemes.createSettings(light)));
            builder.capacity = 12;
            ((EnumSet) builder.values).add(DraftField.HOUR);
            Draft created = new Draft(builder);
            applyDraft(created, created, created, null);
            return;
        }
        loadThemes();
    }

    /**
     * Selected cards get the blue outline at 2 dp; unselected cards get the theme's separator
     * color at 1 dp, which overwrites the first setStrokeColor. At density 2.75 the widths round
     * to 6 px and 3 px.
     */
    public final void styleCard(MaterialCardView card, boolean selected) {
        card.setStrokeColor(getColor(selected ? prox.lab.calclock.R.color.home_widget_config_outline_blue
                : android.R.color.transparent));
        if (!selected) {
            card.setStrokeColor(ThemeHelper.resolveThemeColor(this, prox.lab.calclock.R.attr.colorSeparator2));
        }
        card.setStrokeWidth(Math.round((selected ? 2 : 1) * getResources().getDisplayMetrics().density));
    }

    /**
     * Pads the bottom of the content by the footer fade height plus 16 dp, so content can scroll
     * past the fade. Worked example: a 120 px fade at density 3 gives 120 + 48 = 168 px.
     */
    public final void updateFooterPadding() {
        if (contentView != null && footerView != null && footerFadeView != null) {
            int spacing = Math.round(16.0F * getResources().getDisplayMetrics().density);
            int fadeHeight = footerFadeView.getHeight();
            if (fadeHeight >= 0 && spacing >= 0) {
                View content = contentView;
                content.setPadding(content.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), fadeHeight + spacing);
                return;
            }
            e3_2.o("Padding \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043e\u0442\u0440\u0438\u0446\u0430\u0442\u0435\u043b\u044c\u043d\u044b\u043c");
        }
    }

    /**
     * Sizes the preview card from the space under the header. Width is the smaller of the max-size
     * dimension and the available width minus screen padding on both sides. Height is 75% of that
     * width, capped at 40% of the available height. Worked example: 1080 px wide, no root padding,
     * 48 px screen padding and a 960 px max give width min(960, 984) = 960; with 2000 px of height
     * left, height is min(720, 800) = 720. Layout params are replaced only when a value changes.
     */
    public final void sizePreview() {
        int availableWidth = rootView.getWidth() - rootView.getPaddingLeft() - rootView.getPaddingRight();
        int availableHeight = rootView.getHeight() - rootView.getPaddingTop() - headerView.getHeight();
        if (availableWidth > 0 && availableHeight > 0) {
            int screenPadding = getResources()
                    .getDimensionPixelSize(prox.lab.calclock.R.dimen.home_widget_config_screen_padding);
            int maxSize = getResources()
                    .getDimensionPixelSize(prox.lab.calclock.R.dimen.home_widget_config_preview_max_size);
            if (availableWidth > 0 && screenPadding >= 0 && maxSize > 0) {
                int width = Math.max(1, Math.min(maxSize, availableWidth - screenPadding * 2));
                if (width > 0 && availableHeight > 0) {
                    int height = Math.min(Math.max(1, Math.round(width * 0.75F)),
                            Math.max(1, Math.round(availableHeight * 0.4F)));
                    ViewGroup.LayoutParams params = previewCard.getLayoutParams();
                    if (params.width != width || params.height != height) {
                        params.width = width;
                        params.height = height;
                        previewCard.setLayoutParams(params);
                    }
                    previewImage.post(new WidgetConfigTask(this, 4));
                    return;
                }
                e3_2.o("\u0420\u0430\u0437\u043c\u0435\u0440\u044b preview \u0434\u043e\u043b\u0436\u043d\u044b \u0431\u044b\u0442\u044c \u043f\u043e\u043b\u043e\u0436\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u043c\u0438");
                return;
            }
            e3_2.o("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0435 \u0440\u0430\u0437\u043c\u0435\u0440\u044b \u043a\u043e\u043d\u0444\u0438\u0433\u0443\u0440\u0430\u0442\u043e\u0440\u0430");
        }
    }

    /**
     * Puts back a draft without touching beforeDraft or the exit draft. A CUSTOM draft also
     * becomes the custom selection; any other kind leaves the previous selection in place.
     */
    public final void restoreDraft(Draft draft) {
        this.draft = draft;
        if (draft.kind == WidgetType.CUSTOM) {
            customSelection = draft.theme;
        }
        syncUi();
    }

    /**
     * The base context is wrapped before super attaches it, so the activity's later resource and
     * theme lookups go through ThemedContextWrapper.
     */
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(new ThemedContextWrapper(context));
    }

    /**
     * Takes over the draft stored with a pin record. The encoded draft is accepted only when it
     * decodes and its hostMode is PRE_PIN; otherwise the current state is left as it was.
     * Incrementing loadGeneration makes the generation of any theme load already running differ
     * from the current one. The before and exit drafts are dropped together with any pending
     * initial exit.
     */
    public final void adoptPinDraft(r_2 record) {
        String encoded = (String) record.f;
        Draft restored = DraftCodec.decode(encoded);
        if (restored != null && restored.hostMode == PinRequestState.PRE_PIN) {
            loadGeneration += 1L;
            this.draft = restored;
            beforeDraft = null;
            initialExitDraft = null;
            customSelection = restored.kind == WidgetType.CUSTOM ? restored.theme : null;
            pendingInitialExit = false;
            draftReady = true;
        }
    }

    /**
     * Sets up the screen, then takes the session from the first source that applies: a saved
     * session that still matches the intent, a stored pin record for the same widget, or a new
     * session.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // The app theme is applied before super.onCreate so the views inflated below use it.
        // RESULT_CANCELED (0) is set first, so leaving early reports a cancelled configuration to
        // the host.
        ThemeHelper.applyAppTheme(this);
        super.onCreate(bundle);
        setResult(0);
        new ThemeHelper(false, this);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(prox.lab.calclock.R.layout.activity_home_widget_config);
        ThemeHelper.applyWindowTheme(this);
        this.entryResolver = new MultiTaskHandler(this);
        themeLoader = new ThemeLoader(this);
        widgetRefresher = new MultiTaskHandler(this, 15);
        this.pinRequester = new WidgetThemeController(this);
        this.commitExecutor = new androidx.appcompat.widget.a0_2(this);
        afterPinTask = new WidgetConfigTask(this, 2);
        ExecutorService service = previewExecutor;
        // RenderCache renders on previewExecutor and returns its results through the main-thread
        // dispatcher to the rendered callback.
        MainThreadDispatcher mainExecutor = new MainThreadDispatcher(0, this);
        WidgetConfigCallbacks renderedCallback = new WidgetConfigCallbacks(this, 3);
        renderCache = new RenderCache(service, mainExecutor, renderedCallback);
        // Both launchers are registered here in onCreate because the Activity Result API requires
        // registration before the activity is started.
        createThemeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WidgetConfigCallbacks(this, 1));
        generateThemeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WidgetConfigCallbacks(this, 2));
        ImageView[] themeSelectedIcons = this.themeSelectedIcons;
        MaterialCardView[] themeCards = this.themeCards;
        ImageView[] backgroundSelectedIcons = this.backgroundSelectedIcons;
        MaterialCardView[] backgroundCards = this.backgroundCards;
        rootView = findViewById(prox.lab.calclock.R.id.home_widget_config_root);
        headerView = findViewById(prox.lab.calclock.R.id.home_widget_config_header);
        contentView = findViewById(prox.lab.calclock.R.id.home_widget_config_content);
        footerView = findViewById(prox.lab.calclock.R.id.home_widget_config_footer);
        footerFadeView = findViewById(prox.lab.calclock.R.id.home_widget_config_footer_fade);
        closeButton = findViewById(prox.lab.calclock.R.id.home_widget_config_close);
        loadingView = findViewById(prox.lab.calclock.R.id.home_widget_config_loading);
        progressIndicator = findViewById(prox.lab.calclock.R.id.home_widget_config_progress_indicator);
        loadingMessage = (TextView) findViewById(prox.lab.calclock.R.id.home_widget_config_loading_message);
        errorView = findViewById(prox.lab.calclock.R.id.home_widget_config_error);
        errorMessage = (TextView) findViewById(prox.lab.calclock.R.id.home_widget_config_error_message);
        retryButton = (MaterialButton) findViewById(prox.lab.calclock.R.id.home_widget_config_retry);
        previewCard = (MaterialCardView) findViewById(prox.lab.calclock.R.id.home_widget_config_preview);
        previewImage = (ImageView) findViewById(prox.lab.calclock.R.id.home_widget_config_preview_image);
        previewBackground = findViewById(prox.lab.calclock.R.id.home_widget_config_preview_background);
        previewButton = findViewById(prox.lab.calclock.R.id.home_widget_config_preview_button);
        // Order 24, 12, 6, 4, 2, 1 must match ThemeDraftFactory.HOUR_STEPS, because the click
        // listeners and syncUi look up each step by the same index.
        int[] hourButtonIds = {prox.lab.calclock.R.id.home_widget_config_hour_24,
                prox.lab.calclock.R.id.home_widget_config_hour_12, prox.lab.calclock.R.id.home_widget_config_hour_6,
                prox.lab.calclock.R.id.home_widget_config_hour_4, prox.lab.calclock.R.id.home_widget_config_hour_2,
                prox.lab.calclock.R.id.home_widget_config_hour_1};
        // The 12-hour option has no pro badge
        int[] hourBadgeIds = {prox.lab.calclock.R.id.home_widget_config_hour_24_pro_badge, -1,
                prox.lab.calclock.R.id.home_widget_config_hour_6_pro_badge,
                prox.lab.calclock.R.id.home_widget_config_hour_4_pro_badge,
                prox.lab.calclock.R.id.home_widget_config_hour_2_pro_badge,
                prox.lab.calclock.R.id.home_widget_config_hour_1_pro_badge};
        for (int index = 0; index < hourButtons.length; index++) {
            hourButtons[index] = (MaterialButton) findViewById(hourButtonIds[index]);
            int badgeId = hourBadgeIds[index];
            if (badgeId != -1) {
                hourProBadges[index] = (TextView) findViewById(badgeId);
            }
        }
        hourProBadge = (TextView) findViewById(prox.lab.calclock.R.id.home_widget_config_hour_pro_badge);
        themeCards[0] = (MaterialCardView) findViewById(prox.lab.calclock.R.id.home_widget_config_theme_light);
        themeCards[1] = (MaterialCardView) findViewById(prox.lab.calclock.R.id.home_widget_config_theme_dark);
        themeCards[2] = (MaterialCardView) findViewById(prox.lab.calclock.R.id.home_widget_config_theme_custom);
        themeSelectedIcons[0] = (ImageView) findViewById(prox.lab.calclock.R.id.home_widget_config_theme_light_selected);
        themeSelectedIcons[1] = (ImageView) findViewById(prox.lab.calclock.R.id.home_widget_config_theme_dark_selected);
        themeSelectedIcons[2] = (ImageView) findViewById(prox.lab.calclock.R.id.home_widget_config_theme_custom_selected);
        lightThemePreview = (ImageView) findViewById(prox.lab.calclock.R.id.home_widget_config_theme_light_preview);
        darkThemePreview = (ImageView) findViewById(prox.lab.calclock.R.id.home_widget_config_theme_dark_preview);
        customThemePreview = (ImageView) findViewById(prox.lab.calclock.R.id.home_widget_config_theme_custom_preview);
        customThemeActions = findViewById(prox.lab.calclock.R.id.home_widget_config_theme_custom_actions);
        generateThemeButton = (MaterialButton) findViewById(prox.lab.calclock.R.id.home_widget_config_theme_generate);
        createThemeButton = (MaterialButton) findViewById(prox.lab.calclock.R.id.home_widget_config_theme_create);
        customThemeProBadge = findViewById(prox.lab.calclock.R.id.home_widget_config_theme_custom_pro_badge);
        backgroundCards[0] = (MaterialCardView) findViewById(prox.lab.calclock.R.id.home_widget_config_background_transparent);
        backgroundCards[1] = (MaterialCardView) findViewById(prox.lab.calclock.R.id.home_widget_config_background_black);
        backgroundCards[2] = (MaterialCardView) findViewById(prox.lab.calclock.R.id.home_widget_config_background_white);
        backgroundCards[3] = (MaterialCardView) findViewById(prox.lab.calclock.R.id.home_widget_config_background_custom);
        backgroundSelectedIcons[0] =
                (ImageView) findViewById(prox.lab.calclock.R.id.home_widget_config_background_transparent_selected);
        backgroundSelectedIcons[1] =
                (ImageView) findViewById(prox.lab.calclock.R.id.home_widget_config_background_black_selected);
        backgroundSelectedIcons[2] =
                (ImageView) findViewById(prox.lab.calclock.R.id.home_widget_config_background_white_selected);
        backgroundSelectedIcons[3] =
                (ImageView) findViewById(prox.lab.calclock.R.id.home_widget_config_background_custom_selected);
        customBackgroundSwatch = findViewById(prox.lab.calclock.R.id.home_widget_config_background_custom_swatch);
        customBackgroundProBadge = findViewById(prox.lab.calclock.R.id.home_widget_config_background_custom_pro_badge);
        opacitySlider = (Slider) findViewById(prox.lab.calclock.R.id.home_widget_config_opacity_slider);
        opacityValue = (TextView) findViewById(prox.lab.calclock.R.id.home_widget_config_opacity_value);
        applyProButton = (MaterialButton) findViewById(prox.lab.calclock.R.id.home_widget_config_apply_pro);
        returnFreeButton = (MaterialButton) findViewById(prox.lab.calclock.R.id.home_widget_config_return_free);
        saveButton = (MaterialButton) findViewById(prox.lab.calclock.R.id.home_widget_config_save);
        progressView = findViewById(prox.lab.calclock.R.id.home_widget_config_progress);
        footerBasePaddingBottom = footerView.getPaddingBottom();
        View previewCanvas = findViewById(prox.lab.calclock.R.id.home_widget_config_preview_canvas);
        // The checkerboard is decoded without density scaling, then scaled by 1.5 with filtering
        // off so its square edges stay sharp; for example, a 16 px tile becomes 24 px. If decoding
        // fails, the drawable checker resource is used instead.
        BitmapFactory.Options checkerOptions = new BitmapFactory.Options();
        checkerOptions.inScaled = false;
        checkerOptions.inDensity = DisplayMetrics.DENSITY_DEVICE_STABLE;
        Bitmap checker = BitmapFactory.decodeResource(getResources(), prox.lab.calclock.R.drawable.photosh_bg_2x2_dark,
                checkerOptions);
        Drawable checkerDrawable;
        if (checker == null) {
            checkerDrawable = getDrawable(prox.lab.calclock.R.drawable.home_widget_config_checker_dark);
        } else {
            Bitmap scaledChecker = Bitmap.createScaledBitmap(checker, Math.round(checker.getWidth() * 1.5F),
                    Math.round(checker.getHeight() * 1.5F), false);
            // createScaledBitmap can return the source itself when the size does not change, so
            // the original is recycled only when a new bitmap was created.
            if (scaledChecker != checker) {
                checker.recycle();
            }
            Resources resources = getResources();
            BitmapDrawable tile = new BitmapDrawable(resources, scaledChecker);
            checkerDrawable = tile;
            Shader.TileMode mode = Shader.TileMode.REPEAT;
            tile.setTileModeXY(mode, mode);
        }
        previewCanvas.setBackground(checkerDrawable);
        // Six thumbnail areas, the custom actions panel among them, each get their own
        // ThumbnailBackgroundDrawable instance.
        int[] canvasIds = {prox.lab.calclock.R.id.home_widget_config_theme_light_canvas,
                prox.lab.calclock.R.id.home_widget_config_theme_dark_canvas,
                prox.lab.calclock.R.id.home_widget_config_theme_custom_canvas,
                prox.lab.calclock.R.id.home_widget_config_theme_custom_actions,
                prox.lab.calclock.R.id.home_widget_config_background_transparent_canvas,
                prox.lab.calclock.R.id.home_widget_config_background_custom_canvas};
        for (int index = 0; index < 6; index++) {
            View canvas = findViewById(canvasIds[index]);
            Resources resources = getResources();
            canvas.setBackground(new ThumbnailBackgroundDrawable(resources));
        }
        // Layout direction follows the first configured locale, so right-to-left locales mirror
        // the screen.
        rootView.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(getResources().getConfiguration()
                .getLocales().get(0)));
        getOnBackPressedDispatcher().addCallback(this, new o0(this, 4));
        FragmentManager fragmentManager = getSupportFragmentManager();
        WidgetConfigCallbacks backgroundPickerCallback = new WidgetConfigCallbacks(this, 4);
        fragmentManager.setFragmentResultListener("home_widget_config_background_picker", this,
                new WidgetFilter(4, backgroundPickerCallback));
        closeButton.setOnClickListener(new ThemeButtonListener(this, 7));
        retryButton.setOnClickListener(new ThemeButtonListener(this, 0));
        for (int index = 0; index < hourButtons.length; index++) {
            int hours = ThemeDraftFactory.HOUR_STEPS[index];
            hourButtons[index].setOnClickListener(new HourStepListener(this, hours));
        }
        themeCards[0].setOnClickListener(new ThemeButtonListener(this, 1));
        themeCards[1].setOnClickListener(new ThemeButtonListener(this, 2));
        themeCards[2].setOnClickListener(new ThemeButtonListener(this, 3));
        generateThemeButton.setOnClickListener(new ThemeButtonListener(this, 4));
        createThemeButton.setOnClickListener(new ThemeButtonListener(this, 5));
        // The first three background cards map directly to WidgetBackground.values()[0..2]; the
        // custom card gets its own listener below.
        for (int index = 0; index < 3; index++) {
            WidgetBackground background = WidgetBackground.values()[index];
            backgroundCards[index].setOnClickListener(new BackgroundClickListener(4, this, background));
        }
        backgroundCards[3].setOnClickListener(new ThemeButtonListener(this, 6));
        opacitySlider.addOnChangeListener(new HomeWidgetOpacityListener(this));
        applyProButton.setOnClickListener(new ThemeButtonListener(this, 8));
        returnFreeButton.setOnClickListener(new ThemeButtonListener(this, 9));
        saveButton.setOnClickListener(new ThemeButtonListener(this, 10));
        View fadeView = footerFadeView;
        int fadeColor = ThemeHelper.resolveThemeColor(this, prox.lab.calclock.R.attr.colorBackground);
        // The footer fade runs top to bottom from the background color at alpha 0, through 216, to
        // fully opaque 255.
        int[] fadeColors = {ColorUtils.setAlphaComponent(fadeColor, 0), ColorUtils.setAlphaComponent(fadeColor, 216),
                ColorUtils.setAlphaComponent(fadeColor, 255)};
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        fadeView.setBackground(new GradientDrawable(orientation, fadeColors));
        View root = rootView;
        // Insets reach the screen through this callback; requestApplyInsets asks for a pass now,
        // since decor fitting was turned off above.
        WidgetConfigCallbacks insetsCallback = new WidgetConfigCallbacks(this, 0);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsCallback);
        ViewCompat.requestApplyInsets(rootView);
        rootView.addOnLayoutChangeListener(new LayoutChangeListener(this, 0));
        footerView.addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
        // The listener joins a shared static set. onDestroy removes it; until then the set holds a
        // reference to this activity.
        ActivityHolder listener = themeChangeListener;
        CopyOnWriteArraySet listeners = WidgetConfigNotifier.listeners;
        Objects.requireNonNull(listener, "Listener \u043d\u0435 \u0437\u0430\u0434\u0430\u043d");
        listeners.add(listener);
        Intent intent = getIntent();
        HomeWidgetPendingPinStore pinStore = (HomeWidgetPendingPinStore) this.pinRequester.helper;
        long now = System.currentTimeMillis();
        // Drop a stored pin request that has expired or finished more than a day ago
        synchronized (HomeWidgetPendingPinStore.LOCK) {
            PendingRequest record = pinStore.readState();
            // A request in state 1 expires once the clock reaches windowEndAt. States 3 and 4 are
            // dropped one day (86,400,000 ms) after updatedAt. An updatedAt above Long.MAX_VALUE
            // minus one day, 9,223,372,036,768,375,807, would overflow when the day is added, so
            // the limit is clamped to Long.MAX_VALUE and such a record never ages out.
            boolean expired = record != null && record.state == 1 && now >= record.windowEndAt;
            boolean finishedLongAgo;
            if (record != null) {
                int state = record.state;
                if (state == 3 || state == 4) {
                    long completedAt = record.updatedAt;
                    if (now >= (completedAt > 9223372036768375807L ? Long.MAX_VALUE : completedAt + 86400000L)) {
                        finishedLongAgo = true;
                    } else {
                        finishedLongAgo = false;
                    }
                } else {
                    finishedLongAgo = false;
                }
            } else {
                finishedLongAgo = false;
            }
            if (expired || finishedLongAgo) {
                pinStore.stateFile.delete();
            }
        }
        // isPro is read before either path below can call syncUi, so the locks render correctly
        // from the first frame.
        isPro = checkPremium();
        // Restore path: any failed check leaves the labeled block through break restore and falls
        // through to resolving the entry from the intent, as if no state had been saved.
        restore: {
            if (bundle != null && bundle.getBoolean("home_widget_config.has_session", false)) {
                Draft restored;
                try {
                    String modeName = bundle.getString("home_widget_config.entry_mode");
                    Objects.requireNonNull(modeName);
                    PinRequestState mode = PinRequestState.valueOf(modeName);
                    String originName = bundle.getString("home_widget_config.entry_origin");
                    Objects.requireNonNull(originName);
                    int origin = parseEntryOrigin(originName);
                    int appWidgetId = bundle.getInt("home_widget_config.entry_id", 0);
                    boolean other = bundle.getBoolean("home_widget_config.entry_other", false);
                    Entry restoredEntry = new Entry(mode, origin, appWidgetId, other);
                    // A saved session for another widget or action is discarded, so any restored
                    // entry describes the current intent.
                    if (!matchesIntent(restoredEntry, intent)) {
                        break restore;
                    }
                    String encodedDraft = bundle.getString("home_widget_config.draft");
                    Draft decoded = DraftCodec.decode(encodedDraft);
                    // A draft key that is present but fails to decode rejects the whole session;
                    // an absent key is allowed and leads to startNewSession below.
                    if (bundle.containsKey("home_widget_config.draft") && decoded == null) {
                        break restore;
                    }
                    // A draft whose hostMode differs from the entry's mode is kept only when
                    // verifyRestoredPin finds a stored pin record for the same token, hash and
                    // widget id.
                    if (decoded != null && decoded.hostMode != (PinRequestState) restoredEntry.mode && !verifyRestoredPin(
                            restoredEntry, decoded,
                            bundle.getString("home_widget_config.pin_token"),
                            bundle.getString("home_widget_config.pin_draft_hash"),
                            bundle.getInt("home_widget_config.pin_app_widget_id", 0))) {
                        break restore;
                    }
                    entry = restoredEntry;
                    this.draft = decoded;
                    beforeDraft = DraftCodec.decode(bundle.getString("home_widget_config.before_draft"));
                    initialExitDraft = DraftCodec.decode(bundle.getString("home_widget_config.initial_exit_draft"));
                    ThemeDefinition selection = customSelection = readCustomSelection(bundle);
                    Draft current = this.draft;
                    if (current != null && selection == null && current.kind == WidgetType.CUSTOM) {
                        customSelection = current.theme;
                    }
                    pendingInitialExit = bundle.getBoolean("home_widget_config.pending_initial_exit", false);
                    awaitingPin = bundle.getBoolean("home_widget_config.awaiting_pin", false);
                    pinToken = bundle.getString("home_widget_config.pin_token");
                    pinDraftHash = bundle.getString("home_widget_config.pin_draft_hash");
                    pinAppWidgetId = bundle.getInt("home_widget_config.pin_app_widget_id", 0);
                    editingBlockedPin = bundle.getBoolean("home_widget_config.editing_blocked_pin", false);
                    // Pin fields without a valid token and hash are wiped. The blocked-editing
                    // flag survives only if the store still holds a matching record whose a equals
                    // 4 and whose b equals the saved widget id, which must be above 0.
                    if (!hasPinToken()) {
                        clearPinState();
                    } else if (editingBlockedPin) {
                        WidgetThemeController requester = this.pinRequester;
                        String token = pinToken;
                        String draftHash = pinDraftHash;
                        r_2 record = ((HomeWidgetPendingPinStore) requester.helper).getPendingIfMatches(token, draftHash);
                        if (record != null && record.a == 4) {
                            int blockedId = pinAppWidgetId;
                            if (!(blockedId > 0 && record.b == blockedId)) {
                                editingBlockedPin = false;
                            }
                        } else {
                            editingBlockedPin = false;
                        }
                    }
                    restored = this.draft;
                    draftReady = restored != null;
                    busy = false;
                } catch (IllegalArgumentException | NullPointerException e) {
                    break restore;
                }
                // An entry was restored but no draft was saved, so a session is begun for that
                // entry.
                if (restored == null) {
                    startNewSession();
                    return;
                }
                // A restored wait for a pin result keeps the screen busy until onResume or a focus
                // change reads the record.
                if (awaitingPin) {
                    setBusy(true);
                    syncUi();
                    hideError();
                } else {
                    hideError();
                    syncUi();
                }
                if (pendingInitialExit && initialExitDraft != null) {
                    finishInitialExit();
                }
                return;
            }
        }
        // Builds the Entry from the launch intent. The pre-pin action yields mode PRE_PIN, origin
        // 2 and id -1, with other set when any widget of this provider already exists. The
        // reconfigure action yields RECONFIGURE with origin 2. The system configure action yields
        // origin 1, with RECONFIGURE when the widget's configured preference is true and
        // INITIAL_HOST otherwise. Any other action, a null intent, or an id that
        // isWidgetOfProvider rejects resolves to null, and the activity finishes.
        MultiTaskHandler resolver = this.entryResolver;
        r_2 storedPin = null;
        Entry resolved;
        resolve: {
            if (intent != null) {
                String action = intent.getAction();
                int appWidgetId = intent.getIntExtra("appWidgetId", 0);
                PinRequestState mode = PinRequestState.RECONFIGURE;
                MultiTaskHandler widgets = (MultiTaskHandler) resolver.data;
                if ("laboratory27.sectograph.action.HOME_WIDGET_PRE_PIN".equals(action)) {
                    PinRequestState prePin = PinRequestState.PRE_PIN;
                    int[] appWidgetIds = ((AppWidgetManager) widgets.data).getAppWidgetIds((ComponentName) widgets.owner);
                    if (appWidgetIds == null) {
                        appWidgetIds = new int[0];
                    }
                    boolean hasOther = false;
                    for (int widgetId : appWidgetIds) {
                        if (widgetId > 0 && widgets.isWidgetOfProvider(widgetId)) {
                            hasOther = true;
                            break;
                        }
                    }
                    resolved = new Entry(prePin, 2, -1, hasOther);
                } else {
                    int origin;
                    if ("laboratory27.sectograph.action.HOME_WIDGET_RECONFIGURE".equals(action)) {
                        origin = 2;
                    } else {
                        if (!"android.appwidget.action.APPWIDGET_CONFIGURE".equals(action)) {
                            resolved = null;
                            break resolve;
                        }
                        MultiTaskHandler preferences = (MultiTaskHandler) ((filter.WidgetFilter) resolver.owner).owner;
                        boolean configured;
                        // Ids of 0 or below are never treated as configured, and a preference
                        // stored with another type reads as not configured instead of throwing.
                        if (appWidgetId > 0) {
                            try {
                                configured = ((SharedPreferences) preferences.owner)
                                        .getBoolean(MultiTaskHandler.getConfiguredPrefKey(appWidgetId), false);
                            } catch (ClassCastException e) {
                                configured = false;
                            }
                        } else {
                            configured = false;
                        }
                        if (!configured) {
                            mode = PinRequestState.INITIAL_HOST;
                        }
                        origin = 1;
                    }
                    if (widgets.isWidgetOfProvider(appWidgetId)) {
                        int[] appWidgetIds = ((AppWidgetManager) widgets.data)
                                .getAppWidgetIds((ComponentName) widgets.owner);
                        if (appWidgetIds == null) {
                            appWidgetIds = new int[0];
                        }
                        boolean hasOther = false;
                        // other leaves out the widget being configured, so a host showing only
                        // this widget gives false.
                        for (int widgetId : appWidgetIds) {
                            if (widgetId != appWidgetId && widgetId > 0 && widgets.isWidgetOfProvider(widgetId)) {
                                hasOther = true;
                                break;
                            }
                        }
                        resolved = new Entry(mode, origin, appWidgetId, hasOther);
                    } else {
                        resolved = null;
                    }
                }
            } else {
                resolved = null;
            }
        }
        entry = resolved;
        if (resolved == null) {
            finish();
            return;
        }
        // For an entry with a real widget id, a stored pin record that is not in state 1 and
        // targets this widget takes priority over a new session. State 2 adopts it busy and state
        // 4 adopts it editable; any other state falls through to startNewSession.
        if ((PinRequestState) resolved.mode != PinRequestState.PRE_PIN) {
            int appWidgetId = resolved.id;
            if (appWidgetId > 0) {
                HomeWidgetPendingPinStore storedPins = (HomeWidgetPendingPinStore) this.pinRequester.helper;
                synchronized (HomeWidgetPendingPinStore.LOCK) {
                    PendingRequest record = storedPins.readState();
                    if (record != null && record.state != 1 && record.widgetId == appWidgetId) {
                        storedPin = new r_2(record);
                    }
                }
                if (storedPin != null) {
                    int state = storedPin.a;
                    if (state == 2 || state == 4) {
                        pinToken = (String) storedPin.d;
                        pinDraftHash = (String) storedPin.e;
                        pinAppWidgetId = storedPin.b;
                        awaitingPin = false;
                        editingBlockedPin = false;
                        adoptPinDraft(storedPin);
                        hideError();
                        setBusy(storedPin.a == 2);
                        syncUi();
                        return;
                    }
                }
            }
        }
        startNewSession();
    }

    /**
     * Teardown order: the flags go first, so handlePinResult and loadPreviews skip further work.
     * Both generation counters are bumped next. The render cache is then marked stale and emptied
     * under its lock, so loadPreview accepts no new requests, and shutdownNow interrupts the
     * render thread. Clearing the image drawables drops the views' references to preview bitmaps.
     */
    @Override
    public final void onDestroy() {
        ActivityHolder listener = themeChangeListener;
        if (listener != null) {
            WidgetConfigNotifier.listeners.remove(listener);
        }
        resumed = false;
        windowFocused = false;
        destroyed = true;
        loadGeneration += 1L;
        commitGeneration += 1L;
        RenderCache cache = renderCache;
        if (cache != null) {
            synchronized (cache) {
                cache.stale = true;
                ((LinkedHashMap) cache.entries).clear();
                ((LinkedHashMap) cache.lruEntries).clear();
            }
        }
        previewExecutor.shutdownNow();
        ImageView preview = previewImage;
        if (preview != null) {
            preview.setImageDrawable(null);
            lightThemePreview.setImageDrawable(null);
            darkThemePreview.setImageDrawable(null);
            customThemePreview.setImageDrawable(null);
        }
        super.onDestroy();
    }

    /**
     * Clearing resumed and windowFocused makes handlePinResult ignore records until the screen is
     * resumed again, and makes its state-2 branch wait for fresh focus.
     */
    @Override
    public final void onPause() {
        resumed = false;
        windowFocused = false;
        super.onPause();
    }

    /**
     * Pro status is refreshed on every resume. A valid pin token then triggers a read of the pin
     * record; without one, any leftover wait for a pin is ended.
     */
    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        refreshPremiumState();
        if (hasPinToken()) {
            handlePinResult();
            return;
        }
        clearPendingExit();
    }

    /**
     * Writes the session under the keys onCreate reads back. Nothing is written without an entry,
     * so a relaunch then resolves from the intent again. Origin 1 is saved as SYSTEM_HOST and 2 as
     * INTERNAL, the names parseEntryOrigin expects. Drafts are stored as DraftCodec strings, and
     * the pin fields are saved only with a valid token and hash.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (entry != null) {
            bundle.putBoolean("home_widget_config.has_session", true);
            bundle.putString("home_widget_config.entry_mode", ((PinRequestState) entry.mode).name());
            int origin = entry.origin;
            String originName;
            if (origin != 1) {
                if (origin != 2) {
                    throw null;
                }
                originName = "INTERNAL";
            } else {
                originName = "SYSTEM_HOST";
            }
            bundle.putString("home_widget_config.entry_origin", originName);
            bundle.putInt("home_widget_config.entry_id", entry.id);
            bundle.putBoolean("home_widget_config.entry_other", entry.other);
            Draft current = this.draft;
            if (current != null) {
                bundle.putString("home_widget_config.draft", DraftCodec.encode(current));
            }
            Draft before = this.beforeDraft;
            if (before != null) {
                bundle.putString("home_widget_config.before_draft", DraftCodec.encode(before));
            }
            Draft exitDraft = initialExitDraft;
            if (exitDraft != null) {
                bundle.putString("home_widget_config.initial_exit_draft", DraftCodec.encode(exitDraft));
            }
            ThemeDefinition selection = this.customSelection;
            if (selection != null) {
                // The custom theme payload is measured in UTF-8 bytes, not characters, against
                // 65,536 bytes before it goes into the bundle.
                if (ActivityHelper.serializeThemePayload(selection.settings()).getBytes(StandardCharsets.UTF_8).length > 65536) {
                    e3_2.o("Theme payload exceeds 64 KiB");
                    return;
                }
                Intent intent = new Intent();
                SectographHelper.putThemeSelection(intent, selection);
                bundle.putBundle("home_widget_config.custom_selection", intent.getExtras());
            }
            bundle.putBoolean("home_widget_config.pending_initial_exit", pendingInitialExit);
            bundle.putBoolean("home_widget_config.awaiting_pin", awaitingPin);
            if (hasPinToken()) {
                bundle.putString("home_widget_config.pin_token", pinToken);
                bundle.putString("home_widget_config.pin_draft_hash", pinDraftHash);
                bundle.putInt("home_widget_config.pin_app_widget_id", pinAppWidgetId);
                bundle.putBoolean("home_widget_config.editing_blocked_pin", editingBlockedPin);
            }
        }
    }

    /**
     * Focus is the second condition for delivering a finished pin, so when focus returns while
     * resumed with a token, the record is checked again.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
        if (hasFocus && resumed && hasPinToken()) {
            handlePinResult();
        }
    }

    /**
     * Starts a background save of the draft to a widget and marks the screen busy. The reason code
     * tells the task why: 1 for save, 2 and 3 for an initial exit (3 when other widgets exist), 4
     * for committing to the widget of a blocked pin. The callback receives the generation current
     * at start; any later commit or onDestroy moves the counter past it.
     */
    public final void commitDraft(int reason, int appWidgetId, Draft draft) {
        hideError();
        setBusy(true);
        long generation = commitGeneration += 1L;
        ConfigResult task = new ConfigResult(draft, appWidgetId, reason);
        commitExecutor.b(task, new ConfigCallback(this, generation, reason, appWidgetId, draft));
    }

    /**
     * Commits the exit draft for a newly placed widget. Nothing happens while busy or without an
     * exit draft or entry, and an entry in any mode other than INITIAL_HOST reaches the call at
     * the end instead of committing.
     */
    public final void finishInitialExit() {
        if (!busy) {
            Draft exitDraft = initialExitDraft;
            if (exitDraft != null) {
                Entry current = this.entry;
                if (current != null) {
                    if ((PinRequestState) current.mode == PinRequestState.INITIAL_HOST) {
                        commitDraft(current.other ? 3 : 2, this.entry.id, exitDraft);
                        return;
                    }
                    e3_2.o("\u041f\u0440\u0438\u0447\u0438\u043d\u0430 initial-exit \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u0430 \u0442\u043e\u043b\u044c\u043a\u043e \u0434\u043b\u044f INITIAL");
                }
            }
        }
    }

    /**
     * Edits are allowed only with a ready draft while no save or pin request is running.
     */
    public final boolean canEdit() {
        return draftReady && !busy && draft != null;
    }

    /**
     * Resets every pin field held by the activity; the record kept by HomeWidgetPendingPinStore is
     * left untouched.
     */
    public final void clearPinState() {
        pinToken = null;
        pinDraftHash = null;
        awaitingPin = false;
        editingBlockedPin = false;
        pinAppWidgetId = 0;
    }

    /**
     * Leaves the screen; does nothing while busy or without an entry.
     */
    public final void closePreview() {
        if (!busy && this.entry != null) {
            boolean pinPending = hasPinToken();
            // 1: commit the initial draft, 2: wait until it is loaded, 3: just finish
            int exitAction = 3;
            boolean hasExitDraft = false;
            // With a pending pin, the widget id comes from the matching record, or from
            // pinAppWidgetId when no record matches. A widget id above 0 must be marked configured
            // before the record is cleared; if that fails, the apply error is shown with a retry.
            // The screen then finishes for pre-pin entries and for drafts adopted from a pin;
            // other entries go on to the normal exit below.
            if (pinPending) {
                WidgetThemeController requester = this.pinRequester;
                String token = pinToken;
                String draftHash = pinDraftHash;
                r_2 record = ((HomeWidgetPendingPinStore) requester.helper).getPendingIfMatches(token, draftHash);
                int appWidgetId;
                if (record == null) {
                    appWidgetId = pinAppWidgetId;
                } else {
                    appWidgetId = record.b;
                }
                if (appWidgetId > 0 && !widgetRefresher.markConfigured(appWidgetId)) {
                    showError(prox.lab.calclock.R.string.home_widget_config_error_apply, new WidgetConfigTask(this, 3));
                    return;
                }
                WidgetThemeController pinRemover = this.pinRequester;
                String removedToken = pinToken;
                String removedHash = pinDraftHash;
                ((HomeWidgetPendingPinStore) pinRemover.helper).clearIfMatches(removedToken, removedHash);
                if (appWidgetId > 0) {
                    widgetRefresher.markConfigured(appWidgetId);
                }
                Entry current = this.entry;
                PinRequestState prePin = PinRequestState.PRE_PIN;
                Draft currentDraft;
                boolean pinnedFromDraft;
                if (current != null && (PinRequestState) current.mode != prePin && (currentDraft = this.draft) != null
                        && currentDraft.hostMode == prePin) {
                    pinnedFromDraft = true;
                } else {
                    pinnedFromDraft = false;
                }
                clearPinState();
                if (pinnedFromDraft || (PinRequestState) this.entry.mode == prePin) {
                    finish();
                    return;
                }
            }
            // Normal exit: an INITIAL_HOST entry commits its exit draft when one exists. Without
            // one, it sets pendingInitialExit and waits, and showLoading is skipped when an error
            // with a retry action is already on screen. Every other mode finishes at once.
            Entry current = this.entry;
            if (initialExitDraft != null) {
                hasExitDraft = true;
            }
            Objects.requireNonNull(current, "Entry \u043d\u0435 \u0437\u0430\u0434\u0430\u043d");
            if ((PinRequestState) current.mode == PinRequestState.INITIAL_HOST) {
                if (hasExitDraft) {
                    exitAction = 1;
                } else {
                    exitAction = 2;
                }
            }
            if (exitAction == 2) {
                pendingInitialExit = true;
                if (retryAction == null) {
                    showLoading();
                    return;
                }
            } else {
                if (exitAction == 1) {
                    pendingInitialExit = true;
                    finishInitialExit();
                    return;
                }
                finish();
            }
        }
    }

    /**
     * Saves the current draft, and runs only when ready, not busy, with both a draft and an entry.
     * Pro status is read again first; a customized draft without pro only restyles the screen, so
     * the footer offers the pro options. After that, a blocked pin commits with reason 4 to its
     * widget, a PRE_PIN entry sends a pin request through pinRequester, and any other entry
     * commits with reason 1.
     */
    public final void applyDraftChanges() {
        if (draftReady && !busy && this.draft != null && this.entry != null) {
            isPro = checkPremium();
            Draft current = this.draft;
            if (ThemeDraftFactory.isCustomized(current) && !isPro) {
                syncUi();
                return;
            }
            if (editingBlockedPin && pinAppWidgetId > 0 && hasPinToken()) {
                Draft blockedDraft = this.draft;
                commitDraft(4, pinAppWidgetId, blockedDraft);
                return;
            }
            Entry currentEntry = this.entry;
            if ((PinRequestState) currentEntry.mode == PinRequestState.PRE_PIN) {
                setBusy(true);
                PinRequestResult result = null;
                try {
                    // An exception from requestPin leaves result null, which is then handled the
                    // same way as a refused request.
                    result = pinRequester.requestPin(this.draft);
                } catch (RuntimeException e) {
                    // a failed request is reported below as an unavailable pin
                }
                // An accepted request must still return a token and hash that pass validation;
                // otherwise the pin state is wiped and the pin-unavailable error offers a retry.
                // With both valid, the screen stays busy with awaitingPin set until onResume or a
                // focus change reads the record.
                if (result != null && result.accepted) {
                    pinToken = result.token;
                    pinDraftHash = result.draftHash;
                    if (!hasPinToken()) {
                        clearPinState();
                        setBusy(false);
                        showError(prox.lab.calclock.R.string.home_widget_config_pin_unavailable,
                                new WidgetConfigTask(this, 5));
                    } else {
                        awaitingPin = true;
                        setBusy(true);
                        hideError();
                    }
                } else {
                    setBusy(false);
                    showError(prox.lab.calclock.R.string.home_widget_config_pin_unavailable,
                            new WidgetConfigTask(this, 5));
                }
            } else {
                Draft saveDraft = this.draft;
                commitDraft(1, currentEntry.id, saveDraft);
            }
        }
    }

    /**
     * Both parts must pass the store's checks; handlePinResult, closePreview and the state saving
     * in onSaveInstanceState act on pin data only when this returns true.
     */
    public final boolean hasPinToken() {
        return HomeWidgetPendingPinStore.isValidToken(pinToken) && HomeWidgetPendingPinStore.isValidHash(pinDraftHash);
    }

    /**
     * Hides the overlay that showLoading and showError share, and forgets the retry action along
     * with it.
     */
    public final void hideError() {
        retryAction = null;
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Accepts a saved draft that came from a pin request only when all of these hold: the entry is
     * not PRE_PIN, the draft's hostMode is PRE_PIN, the saved widget id equals the entry id, the
     * token and hash are valid, and the store still holds a matching record whose b equals that
     * id, which must be above 0. Any failed condition returns false, and onCreate drops the saved
     * session.
     */
    public final boolean verifyRestoredPin(Entry candidate, Draft restoredDraft, String token, String draftHash,
            int appWidgetId) {
        PinRequestState mode = (PinRequestState) candidate.mode;
        PinRequestState prePin = PinRequestState.PRE_PIN;
        if (mode != prePin && restoredDraft.hostMode == prePin && candidate.id == appWidgetId
                && HomeWidgetPendingPinStore.isValidToken(token) && HomeWidgetPendingPinStore.isValidHash(draftHash)) {
            r_2 record = ((HomeWidgetPendingPinStore) pinRequester.helper).getPendingIfMatches(token, draftHash);
            if (record != null && appWidgetId > 0 && record.b == appWidgetId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the saved themes in the background and shows loading first. Pro status is captured
     * once here and passed to the load callback along with this call's generation, so the result
     * is tied to the state at the time of the request.
     */
    public final void loadThemes() {
        showLoading();
        boolean pro = isPro = checkPremium();
        long generation = 1L + loadGeneration;
        loadGeneration = generation;
        ThemeLoader loader = this.themeLoader;
        CalendarSettings resultCallback = new CalendarSettings(generation, this);
        // Only the newest load request is allowed to run
        synchronized (loader) {
            if (generation < loader.latestGeneration) {
                return;
            }
            loader.latestGeneration = generation;
        }
        ContextHolder holder = (ContextHolder) loader.source;
        ThemeLoadCallback loadCallback = new ThemeLoadCallback(loader, generation, pro, resultCallback);
        // ThemeStore.loadAll receives the context kept by the loader's source, not this activity.
        ThemeStore.loadAll((Context) holder.context, loadCallback);
    }
}
