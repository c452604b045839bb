/*
 * Hosts the main dial screen: a rendered clock-face image of calendar events, a circular seekbar
 * whose pointer tracks the shown time, a date header, an event list and a bottom-sheet event
 * editor. Most state flows through the static timeOffsetMillis and selectedEvent; buttons,
 * activity results and restored instance state change them, then updateClockImage, updateDateText,
 * updateSeekbar and requestRefresh redraw from them. Editor changes arrive through onEvent as a
 * preview event, and scheduleFrameUpdate turns them into at most one queued frame update at a
 * time. onCreate builds the views and the EditorSheetController, onStart and onStop attach and
 * detach the editor listener, onPause drops pending list and frame work, and onDestroy unregisters
 * the sheet's listeners.
 */
package laboratory27.sectograph;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.e0_2;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.view.MenuCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.o0;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import app.calendar.CalendarAdapter;
import base.BaseActivity;
import base.StartupTask;
import cache.EventCache;
import app.calendar.callbacks.LayoutListenerRunner;
import app.calendar.callbacks.MotionStateListener;
import app.calendar.callbacks.OneShotLayoutListener;
import clicks.FabClickListener;
import app.eventeditor.DrawerEventListener;
import eventeditor.EditorFragment;
import eventeditor.EditorRepository;
import eventeditor.EditorSession;
import app.eventeditor.EditorSheetController;
import eventeditor.EditorViewModel;
import eventeditor.RevealRunnable;
import app.dial.ArcSpec;
import helpers.ContextHelper;
import app.widget.theme.EventIconDrawer;
import laboratory27.commons.CommonModels.CircleSeekbar.CircleSeekbar;
import laboratory27.commons.SEvent;
import laboratory27.sectograph.CalendarPicker.CalendarPicker;
import laboratory27.sectograph.EventEditor.EditEventActivity;
import laboratory27.sectograph.EventEditor.EditorSheetBehavior;
import laboratory27.sectograph.Graph.LearnLayout;
import laboratory27.sectograph.ModalsActivities.Modals.Modal_ask_deactivate_battery_save_mode;
import laboratory27.sectograph.ModalsActivities.Modals.Modal_calendar_denied_or_not_found;
import laboratory27.sectograph.ModalsActivities.Modals.Modal_pro_alert_ask;
import laboratory27.sectograph.ModalsActivities.Modals.Modal_rate_alert;
import laboratory27.sectograph.ModalsActivities.Modals.Modal_rate_alert_good;
import laboratory27.sectograph.ModalsActivities.Modals.Modal_support_donate;
import laboratory27.sectograph.SettingsActivitys.SettingsActivity;
import laboratory27.sectograph.calvitec.CalviTec;
import prox.lab.calclock.R;
import events.EventProvider;
import events.TimezoneUtil;
import calendar.sync.CalendarCreator;
import state.AppState;
import app.themes.restore.WidgetThemeController;
import widget.calendar.CalendarTask;
import widget.calendar.PermissionRequester;
import app.theme2.ThemeHelper;
import tracking.TouchTracker;
import app.ui.util.ViewUtils;
import util.Span;
import views.DrawerStateCallback;
import listeners.LayoutRefreshListener;
import app.watchface.CalendarWindow;
import app.watchface.WatchFaceUtils;
import app.watchface.WidgetPrefs;
import app.widget.WidgetUtils;

/**
 * Acts as its own drawer navigation listener, toolbar search listener and editor
 * DrawerEventListener, so editor panel updates (onEvent), close requests (onClose) and resets
 * (onReset) all come back into this activity.
 */
public class MainActivity extends BaseActivity
		implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener, DrawerEventListener {

	/**
	 * These keys name entries in the instance-state Bundle, not SharedPreferences entries:
	 * onSaveInstanceState writes them and onCreate reads them back after recreation.
	 */
	private static final String PREF_MILLIS_OFFSET = "main_editor_millis_offset";
	private static final String PREF_LEARN_PAGE = "main_learn_page";
	private static final String PREF_LEARN_OFFSET = "main_learn_offset";
	private static final String PREF_EDITOR_OPENING_OFFSET = "main_editor_opening_offset";
	private static final String PREF_EDITOR_MANUAL_OFFSET = "main_editor_manual_offset";
	private static final String PREF_EDITOR_HAS_MANUAL_OFFSET = "main_editor_has_manual_offset";
	private static final String PREF_EDITOR_MANUAL_VIEWPORT = "main_editor_manual_viewport";
	private static final String PREF_EDITOR_SHEET_OPEN = "main_editor_sheet_open";
	private static final String PREF_EDITOR_SHEET_POSITION = "main_editor_sheet_position";
	private static final String PREF_EDITOR_SHEET_SCROLL = "main_editor_sheet_scroll";
	/**
	 * Milliseconds that scheduleListAnimationReset waits before posting its list task; each new
	 * call cancels the earlier post, so the delay restarts.
	 */
	private static final long START_DELAY = 500;

	/**
	 * Offset in milliseconds from the current time of the moment the dial shows; zero means live
	 * time and gives the reset button its gray tint. Being static, it outlives one activity
	 * instance and is also restored from the Bundle in onCreate.
	 */
	public static long timeOffsetMillis;
	public static boolean isResumed;
	/**
	 * Static view references taken from the latest layout; onDestroy nulls them only while the
	 * static toolbar still belongs to the instance being destroyed.
	 */
	public static Button resetButton;
	public static Button resetCurrentHideButton;
	public static ProgressBar outlookImportProgress;
	public static ImageView outlookImportIcon;
	public static Toolbar toolbar;
	/**
	 * Event picked by tapping a sector; an empty SEvent means nothing is selected, which
	 * hasSelectedEvent checks. While one is set, the dial shows that event's icon instead of the
	 * full dial and the seekbar is disabled.
	 */
	public static SEvent selectedEvent = new SEvent();
	/**
	 * While true, updateSeekbar disables the seekbar; launchEditor hides the list layout and
	 * clears the flag before opening an editor.
	 */
	public static boolean widgetListOpen = false;
	public static boolean outlookSyncRequested = false;
	public static boolean accountAdded;

	/**
	 * The three formatters use the default locale as it was when the class loaded; updateDateText
	 * picks the form with the year only when the shown date falls in a different year.
	 */
	public final static DateTimeFormatter dayMonthFormatter = DateTimeFormatter.ofPattern("dd MMMM", Locale.getDefault());
	public final static DateTimeFormatter dayMonthYearFormatter = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.getDefault());
	public final static DateTimeFormatter weekdayFormatter = DateTimeFormatter.ofPattern("EEEE", Locale.getDefault());
	public           Button                                                      clockPlusButton;
	public           Button                                                      clockMinButton;
	public           MaterialButton                                              nextDayButton;
	public           MaterialButton                                              preDayButton;
	public           View                                                        datePickerLayout;
	public           DelayedStart                                                scrollRunnable;
	public           Button                                                      openCalButton;
	public           MaterialButton                                              changeHourModeButton;
	public           MaterialButton                                              fullCalendarDayButton;
	public           MotionLayout                                                mainMotionLayout;
	public           ImageView                                                   clockImage;
	public           NavigationView                                              navigationView;
	public           RelativeLayout                                              dragLine;
	public           TextView                                                    dateDayText;
	public           TextView                                                    weekDayText;
	public           RecyclerView                                                sequentialLineList;
	public           ImageView                                                   noEventIcon;
	public           View                                                        eventListBlock;
	public           EditorSheetController                                       sheetController;
	public           SectoTouchHandler                                           sectorDragger;
	public           boolean                                                     sectorTouchActive;
	public           EditorViewModel                                             editorViewModel;
	public           SEvent                                                      previewEvent;
	public           String                                                      previewId;
	public           long                                                        previewStart;
	public           long                                                        openingOffset;
	public           long                                                        manualOffset;
	public           boolean                                                     hasManualOffset;
	public           boolean                                                     manualViewport;
	public           Context                                                     context;
	public           boolean                                                     pendingEditorOpen;
	public           boolean                                                     draftEditing, draftModified, sheetClosing;
	public           long                                                        draftStart, draftEnd, pendingOffset;
	public           int                                                         editCount, sheetState;
	/**
	 * Set while frameUpdater is queued, so scheduleFrameUpdate never queues a second copy; onPause
	 * clears it together with the queued runnable.
	 */
	public           boolean                                                     animationPending;
	public           boolean                                                     pendingRedraw;
	public           boolean                                                     listScrolling;
	public           boolean                                                     listAnimating;
	public           boolean                                                     refreshPending;
	public           long                                                        lastHapticMillis;
	public           long                                                        lastScrollMillis;
	/**
	 * Incremented by onPause when work was pending; requestRefresh passes the current value as a
	 * token with each refresh it posts.
	 */
	public           int                                                         pauseGeneration;
	public           long                                                        lastRefreshMillis;
	public           ImageView                                                   googleSyncIcon;
	public           ProgressBar                                                 googleSyncProgress;
	public           ImageView                                                   christmasIcon;
	public           SearchView                                                  searchView;
	public           MenuItem                                                    searchMenuItem;
	public           CalendarAdapter                                             calendarCache;
	public           DrawerLayout                                                drawerLayout;
	public           Handler                                                     handler;
	public           FloatingActionButton                                        fab;
	public           WidgetThemeController                                       syncManager;
	public           TextView                                                    fabDemoText;
	public           CircleSeekbar                                               seekbar;
	public final     int                                                         bigWidgetId = R.id.big_widget;
	public           float                                                       scale = 1.0f;
	public           String                                                      language = "en";
	public           long                                                        lastClickMillis = 0L;
	public           int                                                         clickCount = 0;
	public           String                                                      themeName = "black";
	public           ZoneId                                                      zoneId = ZoneId.systemDefault();
	public           boolean                                                     firstResume = false;
	public           int                                                         layoutMode = 1;
	/**
	 * -1 means no preview is held; otherwise it is the editor panel id that previewEvent,
	 * previewId and previewStart came from.
	 */
	public           long                                                        previewSheetKey = -1L;
	/**
	 * One reusable runnable queued for the next animation frame by scheduleFrameUpdate and removed
	 * from clockImage in onPause and onDestroy.
	 */
	public final     DelayedStart                                                frameUpdater = new DelayedStart(this, 7);
	public           boolean                                                     introDone = true;
	public           boolean                                                     isPro = false;
	public           boolean                                                     isManualMode = false;
	public           boolean                                                     darkTheme = false;
	public           int                                                         hapticFeedbackMode = 1;
	public           int                                                         listAnimationMode = 2;
	public           int                                                         hourMode = 12;
	public           int                                                         lastDragIndex = -1;
	public           Runnable                                                    pendingTick = new androidx.emoji2.text.m_2(9);
	public final     androidx.emoji2.text.m_2                                    pendingUpdate = new androidx.emoji2.text.m_2(10);
	public final     Handler                                                     mainHandler = new Handler(Looper.getMainLooper());
	public final     TouchTracker                                                touchTracker = new TouchTracker();
	public final     Handler                                                     postHandler = new Handler(Looper.getMainLooper());
	public           long                                                        listAnimationStartMillis = -1L;
	public           long                                                        listAnimationEndMillis = -1L;
	public           int                                                         listAnimationStep = 0;

	public static boolean hasSelectedEvent() {
		return !selectedEvent.isEmpty();
	}

	/**
	 * Syncs the circular seekbar with the dial: enables it only when no event is selected and the
	 * widget list is closed, then places the pointer at now plus timeOffsetMillis and counts how
	 * many times that target has wrapped around the dial.
	 */
	public final void updateSeekbar() {
		// Looks the view up lazily, in case the call comes before onCreate assigned it.
		if (seekbar == null) {
			seekbar = findViewById(R.id.seekbar_point);
		}

		if (seekbar != null) {
			if (hasSelectedEvent() || widgetListOpen) {
				seekbar.setSeekBarEnable(false);
			} else {
				seekbar.setSeekBarEnable(true);
			}
		}

		CircleSeekbar seekbarView = seekbar;
		long offset = timeOffsetMillis;
		Context ctx = context;

		if (seekbarView == null) return;

		// A single window configured with a zero offset serves both angle computations, so the
		// current time and the shifted time are measured on the same dial.
		CalendarWindow window = new CalendarWindow();
		window.configure(ctx, 0L, 0, 0, 100);

		// Угол стрелки для текущего момента
		float nowAngle = WatchFaceUtils.computeHandAngle(System.currentTimeMillis(), window);
		float nowAngleNormalized = WatchFaceUtils.normalizeAngle(nowAngle);

		// Угол стрелки для времени со смещением
		float targetAngle = WatchFaceUtils.computeHandAngle(System.currentTimeMillis() + offset, window);
		float targetAngleNormalized = WatchFaceUtils.normalizeAngle(targetAngle);

		// Остаток круга от текущего положения стрелки
		int deadZoneSize = (int) (360.0F - nowAngleNormalized);

		// Количество полных оборотов между текущим и смещённым временем
		float angleDiff = targetAngle - nowAngle;
		int spin = 0;

		// Example with the hand at 300° (dead zone 60): a diff of 100 gives wrapDiff 40 and spin
		// floor(40/360 + 1) = 1. A diff of -320 takes the else branch, giving -320 + 300 = -20 and
		// spin ceil(-20/360 - 1) = -1. A diff of 50 gives 350, which is not negative, so spin
		// stays 0.
		if (angleDiff >= deadZoneSize) {
			float wrapDiff = angleDiff - deadZoneSize;
			if (wrapDiff > 0) {
				spin = (int) Math.floor(wrapDiff / 360.0f + 1.0f);
			}
		} else {
			float wrapDiffNeg = angleDiff + (360 - deadZoneSize);

			if (wrapDiffNeg < 0) {
				spin = (int) Math.ceil(wrapDiffNeg / 360.0f + (-1.0f));
			}
		}

		// The wrap count is pushed before the pointer angle, which is set without animation at the
		// end of the method.
		seekbarView.setSpinHard(spin);

		// Если опция включена в настройках И в этот момент курсор обязан быть видимым
		boolean showIcon   = WidgetUtils.getBoolPref(seekbarView.getContext(), "PREF_show_cirle_seekbar_icon", true);
		boolean visibility = showIcon && seekbarView.isPointerShown();

		if (visibility) {
			seekbarView.pointerIcon.setAlpha(255);
		} else {
			seekbarView.pointerIcon.setAlpha(0);
		}

		// startAngle is the live-time position, so the pointer is drawn relative to where the hand
		// is now.
		seekbarView.startAngle = nowAngleNormalized;
		seekbarView.setPointerAngle(targetAngleNormalized, false);
	}

	/**
	 * True only for a non-pro user with no event open in the editor sheet; an open editor or isPro
	 * always makes it false.
	 */
	public final boolean isEditorHidden() {
		if (!isPro && (sheetController == null || !sheetController.hasEvent())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Handles a tap on a dial sector according to the PREF_sector_click setting: mode 1 draws the
	 * event's icon on the dial and stores it as the selection, and mode 2 opens it in the editor.
	 * Any other value does nothing.
	 */
	public final void onSectorClicked(SEvent sectorEvent) {
		if (sectorEvent == null || sectorEvent.isEmpty()) return;

		// 1. Проверяем, открыта ли уже форма редактирования
		if (sheetController != null && sheetController.hasEvent()) {
			return;
		}

		// 2. Получаем настройку "sectorClick"
		int sectorClick = WidgetUtils.getParsedIntPref(1, context, "PREF_sector_click");

		switch (sectorClick) {
			case 1: // прорисовка выбранного события на циферблате
				Context baseContext = getBaseContext();
				Bitmap iconBitmap = EventIconDrawer.drawEventIcon(
						baseContext,
						sectorEvent,
						100,
						ContextHelper.scaledSize(baseContext, 100),
						ContextHelper.accentColor3_Widget
				);
				clockImage.setImageBitmap(iconBitmap);
				// Stored statically so that later redraws through updateClockImage and onResume
				// keep showing this event until the selection is cleared.
				selectedEvent = sectorEvent;
				break;

			case 2: // popup
				// Вызываем существующую логику открытия редактора
				onEventOpened(sectorEvent);
				break;
		}
	}

	/**
	 * Refreshes the whole screen: hour button, then list and clock image, then date text, then
	 * seekbar, and finally a frame update, which does nothing unless a preview event is held.
	 */
	public final void refreshAll() {
		updateHourButton();
		refreshDateAndEvents();
		updateSeekbar();
		scheduleFrameUpdate();
	}

	/**
	 * With imageOnly false the list animation reset is scheduled too; the clock image is always
	 * redrawn at the current offset and a list refresh is requested.
	 */
	public final void refreshEvents(boolean imageOnly) {
		if (!imageOnly) scheduleListAnimationReset();
		updateClockImage(timeOffsetMillis);
		requestRefresh();
	}

	public final void refreshDateAndEvents() {
		refreshEvents(false);
		updateDateText();
	}

	///////////////////////////////////////////////  Редакторская часть  ////////////////////////////////////////////

	@Override
	public final void onEvent(final long panelId,
							  final SEvent event,
							  final String id,
							  final long bucketKey) {
		// Receives editor updates for one panel. Updates for any panel other than the one open in
		// the sheet are dropped. If a sector drag is in progress on the same event, the drag is
		// restarted from the updated times. The event is then stored as the dial preview, and
		// unchanged repeats return early.
		if (sheetController == null || !sheetController.hasEvent() || panelId
				!= sheetController.getEventId()) {
			return;
		}

		// Если сектор сейчас перетаскивается, продолжаем перетаскивание по обновлённому событию
		SectoTouchHandler dragger = sectorDragger;
		// Labeled block: break dragUpdate skips the drag restart but still runs the preview
		// handling below it.
		dragUpdate:
		if (dragger != null) {
			DraftProvider draftProvider = dragger.host;
			int dragMode = 3;
			// Phase 4 with a selected sector and a ready draft for this panel is the only state in
			// which a drag is continued; all-day events and sectors whose id or original start
			// differ from the update are never re-anchored.
			if (dragger.phase == 4 && dragger.selectedSector != null && draftProvider.isDraftReady()
					&& panelId == draftProvider.getCurrentDraftId()) {
				long dragSheetKey = dragger.anchorMillis;
				if ((dragSheetKey < 0L || panelId == dragSheetKey)
						&& Objects.equals(dragger.selectedSector.event.id, id)
						&& dragger.selectedSector.event.startMillis_origin == bucketKey
						&& draftProvider.isDraftAt(panelId) && !event.allDay) {
					// Only gestures 2, 3 and 4 are carried over as the new drag mode; any other
					// gesture leaves the block without restarting the drag.
					switch (dragger.gesture) {
						case 2:
						case 3:
						case 4:
							dragMode = dragger.gesture;
							break;
						default:
							break dragUpdate;
					}
					// The last touch point is converted back to a dial angle so the restarted
					// gesture continues from where the finger is, using the updated start and end.
					PolarPoint hit = dragger.toPolar(dragger.lastX, dragger.lastY);
					if (hit != null && dragger.range != null) {
						dragger.startGesture(dragMode, event.startMillis_origin, event.endMillis_origin, hit.angle,
								panelId);
						dragger.view.performHapticFeedback(0, 2);
					}
				}
			}
		}

		// A different panel than the one last previewed means this is a new preview, which needs a
		// full redraw.
		boolean shouldPreloadNow = previewSheetKey != panelId;

		if (!shouldPreloadNow) {
			// For the same panel, an update whose times, all-day flag, color, title, id and bucket
			// key all match the stored preview is a repeat and returns without scheduling a frame.
			if (previewEvent != null
					&& previewEvent.startMillis_origin == event.startMillis_origin
					&& previewEvent.endMillis_origin == event.endMillis_origin
					&& previewEvent.allDay == event.allDay
					&& previewEvent.color == event.color
					&& Objects.equals(previewEvent.title, event.title) && Objects.equals(previewId,
					id) && previewStart == bucketKey) {
				return;
			}
		}

		if (!shouldPreloadNow) {
			// If the event's start, end or all-day flag changed, the manual viewport flag is
			// cleared; a color or title change alone keeps it.
			if (previewEvent != null && (previewEvent.startMillis_origin != event.startMillis_origin
					|| previewEvent.endMillis_origin != event.endMillis_origin
					|| previewEvent.allDay != event.allDay)) {
				manualViewport = false;
			}
		}

		previewSheetKey = panelId;
		previewEvent = event;
		previewId = id;
		previewStart = bucketKey;

		// pendingRedraw is raised only for a new panel; changes within the same panel rely on the
		// frame update alone.
		if (shouldPreloadNow) {
			pendingRedraw = true;
		}

		// Does nothing if a frame update is already queued; the queued one picks up the fields
		// stored above.
		scheduleFrameUpdate();
	}

	/**
	 * Starts the screen tied to the tapped drawer item. The calendar, about and support items
	 * return false without closing the drawer; the other items fall through, close the drawer and
	 * return true.
	 */
	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.menu_calendar) {
			Intent myIntent = new Intent(MainActivity.this, CalendarPicker.class);
			// Request code 501 makes onActivityResult refresh the toolbar sync icons when the
			// picker returns.
			startActivityForResult(myIntent, 501);
			return false;
		} else if (id == R.id.menu_config) {
			Intent myIntent = new Intent(MainActivity.this, SettingsActivity.class);
			startActivity(myIntent);

		} else if (id == R.id.menu_design_widget) {
			Intent myIntent = new Intent(MainActivity.this, CalviTec.class);
			startActivity(myIntent);

		} else if (id == R.id.menu_about) {
			Intent myIntent = new Intent(MainActivity.this, AboutPage.class);
			startActivity(myIntent);
			return false;

		} else if (id == R.id.menu_how_support) {
			Intent myIntent = new Intent(MainActivity.this, Modal_support_donate.class);
			startActivity(myIntent);
			return false;

		} else if (id == R.id.menu_faq) {
			Intent myIntent = new Intent(MainActivity.this, Faq.class);
			startActivity(myIntent);
		}

		// Reached by the settings, widget design and FAQ items, and by any id not handled above.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawers();
		return true;
	}

	/**
	 * Hides the editor only when confirmDiscardChanges returns true; otherwise the sheet stays
	 * open.
	 */
	@Override
	public final void onClose() {
		if (sheetController != null
				&& sheetController.confirmDiscardChanges()) {

			sheetController.hideEditor();
		}
	}

	/**
	 * Collapses the search field and sends the query through EventProvider with code 256 and this
	 * activity's component name; returning true marks the submit as handled.
	 */
	@Override
	public final boolean onQueryTextSubmit(String query) {
		searchMenuItem.collapseActionView();
		EventProvider.getInstance(this).sendEvent(
				this, 256L, null, null, null, 0,
				0L, query, getComponentName()
		);
		return true;
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		return false;
	}

	/**
	 * Unlike onClose, hides the editor without asking about unsaved changes.
	 */
	@Override
	public final void onReset() {
		if (sheetController != null) {
			sheetController.hideEditor();
		}
	}

	/**
	 * On a successful result, a "resetData" extra replaces the dial offset and, when the editor is
	 * open, is also recorded as its manual offset. The request code then picks the follow-up,
	 * which runs whatever the result code was.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			// Only results that carry the key change the offset; other OK results leave
			// timeOffsetMillis as it was.
			if (extras != null && extras.containsKey("resetData")) {
				timeOffsetMillis = extras.getLong("resetData");
				applyResetOffset();
			}
		}

		// 501 is the calendar picker started from the drawer; 504 asks for calendar read and write
		// permissions with request code 1, which onRequestPermissionsResult handles.
		switch (requestCode) {
			case 501:
				updateSyncIcons();                                   // ===  Обновление синков в тулбаре  ===
				break;

			case 504:
				PermissionRequester.requestPermissions(this,
						new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, 1);
				break;
		}
	}

	/**
	 * Builds the screen in a fixed order: theme, restored offsets, views and drawer, editor view
	 * model and sheet (reopening a sheet that was open before recreation), then the first draw,
	 * click listeners, the prompt dialogs, tutorial, footer, seekbar and one-shot layout tasks.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, so it comes ahead of any view inflation.
		new ThemeHelper(false, this);
		super.onCreate(savedInstanceState);

		// The offset is taken from the Bundle only when the key exists; otherwise the static value
		// left by an earlier instance is kept.
		if (savedInstanceState != null && savedInstanceState.containsKey(PREF_MILLIS_OFFSET)) {
			timeOffsetMillis = savedInstanceState.getLong(PREF_MILLIS_OFFSET);
		}

		// Fallback chain on restore: the opening offset defaults to the time offset, and the
		// manual offset defaults to the opening offset.
		if (savedInstanceState != null) {
			openingOffset = savedInstanceState.getLong(PREF_EDITOR_OPENING_OFFSET, timeOffsetMillis);
			manualOffset = savedInstanceState.getLong(PREF_EDITOR_MANUAL_OFFSET, openingOffset);
			hasManualOffset = savedInstanceState.getBoolean(PREF_EDITOR_HAS_MANUAL_OFFSET);
			manualViewport = savedInstanceState.getBoolean(PREF_EDITOR_MANUAL_VIEWPORT);
		}

		// Tells the first onResume after creation to skip its posted refresh, since this method
		// already draws everything.
		firstResume = true;

		widgetListOpen = false;

		// The base context is kept in a field and reused by most preference reads and drawing
		// calls in this class.
		context = getBaseContext();
		ViewUtils.applyLanguage(context);

		setContentView(R.layout.activity_main);

		language = getResources().getConfiguration().locale.getLanguage();
		themeName = ThemeHelper.getUiTheme(getBaseContext());
		drawerLayout = findViewById(R.id.drawer_layout);
		mainMotionLayout = findViewById(R.id.mainMotionLayout);
		clockImage = findViewById(R.id.imageView1);
		navigationView = findViewById(R.id.navigation_view);
		dragLine = findViewById(R.id.dragLine);
		dateDayText = findViewById(R.id.date_day);
		weekDayText = findViewById(R.id.week_day);
		fab = findViewById(R.id.fab);
		fabDemoText = findViewById(R.id.fab_demo_text);
		resetButton = findViewById(R.id.reset_button);
		seekbar = findViewById(R.id.seekbar_point);
		clockPlusButton = findViewById(R.id.clock_plu);
		clockMinButton = findViewById(R.id.clock_min);
		nextDayButton = findViewById(R.id.next_day);
		preDayButton = findViewById(R.id.pre_day);
		openCalButton = findViewById(R.id.open_cal);
		changeHourModeButton = findViewById(R.id.change_hour_mode_button);
		fullCalendarDayButton = findViewById(R.id.full_calendar_day_button);
		resetCurrentHideButton = findViewById(R.id.reset_current_hide);
		datePickerLayout = findViewById(R.id.datePickerLayout);
		toolbar = findViewById(R.id.toolbar);
		outlookImportProgress = findViewById(R.id.progressBar_outlook_import);
		outlookImportIcon = findViewById(R.id.icon_outlook_import);
		googleSyncIcon = findViewById(R.id.icon_google_sync);
		googleSyncProgress = findViewById(R.id.progressBar_google_sync);
		christmasIcon = findViewById(R.id.christmas_toolbar_image);
		sequentialLineList = findViewById(R.id.sequential_line_list);
		noEventIcon = findViewById(R.id.no_event_icon_sequential);
		eventListBlock = findViewById(R.id.eventListBlock);
		// Created on the main thread, so the no-argument Handler uses the main looper;
		// requestRefresh posts through it.
		handler = new Handler();
		syncManager = new WidgetThemeController(context);

		setSupportActionBar(toolbar);

		navigationView.setNavigationItemSelectedListener(this);
		navigationView.setItemIconTintList(null);
		// use ActionBarDrawerToggle to be able to set the visibility of the sandwich button on the toolbar
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(toggle);

		// sync the toggle state with the drawer
		toggle.syncState();

		// =====  поддержка back для закрытия боковой панели  =================================================================
		o0 backDrawer =
				new o0(this, drawerLayout.isDrawerOpen(8388611));

		// Делегат drawer-state → backDrawer.isEnabled
		drawerLayout.addDrawerListener(new DrawerStateCallback(1, backDrawer));
		// Регистрация в OnBackPressedDispatcher
		getOnBackPressedDispatcher().addCallback(this, backDrawer);

		// The view model survives configuration changes, so the repository is created only once,
		// when it is still null.
		editorViewModel =
				(EditorViewModel) new ViewModelProvider(this).get(EditorViewModel.class);

		Context appContext = getApplicationContext();
		if (editorViewModel.repository == null) {
			Context repositoryContext = appContext.getApplicationContext();
			editorViewModel.repository = new EditorRepository(editorViewModel, repositoryContext, 0);
		}

		// The two DelayedStart tasks with codes 4 and 5 are handed to the controller, which keeps
		// a reference back to this activity.
		sheetController =
				new EditorSheetController(this, editorViewModel, new DelayedStart(this, 4),
						new DelayedStart(this, 5));

		// If the sheet was open when state was saved and the fragment manager restored the editor
		// fragment, the sheet is rebuilt around it instead of creating a new session.
		if (savedInstanceState != null && savedInstanceState.getBoolean(PREF_EDITOR_SHEET_OPEN, false)) {
			Fragment fragment = sheetController.findEditorFragment();
			if (fragment != null) {
				sheetController.currentEvent =
						EditorSession.readFromFragmentArguments(fragment.requireArguments());
				sheetController.slideOutPending = false;
				sheetController.prepare();
				long eventId = sheetController.currentEvent.eventId;
				editorViewModel.select(eventId);
				sheetController.savedScrollY = savedInstanceState.getInt(PREF_EDITOR_SHEET_SCROLL, 0);

				// Position 4 is BottomSheetBehavior.STATE_COLLAPSED, the same state launchEditor
				// opens with; onSaveInstanceState only ever stores expanded or collapsed.
				sheetController.targetState =
						savedInstanceState.getInt(PREF_EDITOR_SHEET_POSITION, 4);

				sheetController.checkExistsSync = true;
				sheetController.needUndoSnapshot = false;
				// Incrementing dismissCount gives this reveal a generation number, and onDestroy
				// increments it again. The deadline lies 5000 ms after now in uptime.
				int generation = ++sheetController.dismissCount;
				sheetController.animationDeadline =
						SystemClock.uptimeMillis() + 5000L;

				View sheetContainer = sheetController.sheetContainer;

				sheetContainer.animate().cancel();
				sheetContainer.setTranslationY(0.0F);
				// The container starts fully transparent at its resting position; the posted
				// RevealRunnable carries the generation taken above.
				sheetContainer.setAlpha(0.0F);
				sheetContainer.setVisibility(View.VISIBLE);
				sheetController.backCallback.setEnabled(true);
				sheetController.updateLayout();
				if (fragment.getView() != null) {
					sheetController.bindEditor(fragment.getView());
				}
				sheetContainer.post(new RevealRunnable(sheetController, generation, 0));
			}
		}

		// The drag handler works on the clock image and receives a DraftProvider bound to this
		// activity; updateClockImage later gives it the dial geometry and events.
		sectorDragger = new SectoTouchHandler(
				clockImage,
				new DraftProvider(this)
		);

		introDone = WidgetPrefs.isLearnPages(context);
		isPro = WidgetPrefs.isDemoMode(context);
		isManualMode = WidgetPrefs.isManualNeedShow(context);
		darkTheme = AppState.isDarkTheme(context);

		// Records the first-launch time only once; the rate and pro prompts below measure their
		// delays from it.
		if (WidgetPrefs.firstDate(context) == 0) {
			WidgetPrefs.firstDate(context, System.currentTimeMillis());
		}

		EdgeToEdge.enable(this);
		ThemeHelper.applyWindowTheme(this);

		ViewUtils.applyWindowInsetsMargins(drawerLayout, true, false, true);

		ContextHelper.attachWidgetUpdater(this);

		// Планируем обновления виджетов, если нужно
		WidgetUtils.rescheduleUpdates(this.getBaseContext());

		Context startupContext = getApplicationContext();
		Handler uiHandler = new Handler();
		// The startup task is posted, so it runs after onCreate returns.
		uiHandler.post(new StartupTask(startupContext, 1));

		// Users who have not finished the intro are sent to IntroSlider in a cleared task.
		// finish() does not stop this method, so the rest of the setup still runs on this
		// instance.
		if (!WidgetPrefs.isLearnPages(context)) {
			Intent myIntent = new Intent(this, IntroSlider.class);
			myIntent.setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_ACTIVITY_CLEAR_TASK
			);

			startActivity(myIntent);
			finish();
		}

		// First draw of the dial, list and date header at the restored offset.
		updateClockImage(timeOffsetMillis);
		requestRefresh();
		updateDateText();

		// Each ButtonClickListener gets a numeric action code; one listener class serves all these
		// buttons.
		datePickerLayout.setOnClickListener(new ButtonClickListener(this, 2));
		nextDayButton.setOnClickListener(new ButtonClickListener(this, 3));
		preDayButton.setOnClickListener(new ButtonClickListener(this, 4));

		clockPlusButton.setOnClickListener(new ButtonClickListener(this, 7));
		clockMinButton.setOnClickListener(new ButtonClickListener(this, 8));

		openCalButton.setOnClickListener(new ButtonClickListener(this, 1));

		updateHourButton();

		resetButton.setOnClickListener(new ButtonClickListener(this, 10));
		resetCurrentHideButton.setOnClickListener(new ButtonClickListener(this, 0));

		// ========================  =========================
		// тут обновляем текст для статических дат
		TextView date = findViewById(R.id.date_static);
		TextView week_day = findViewById(R.id.week_static);

		// Устанавливаем сегодняшнюю дату
		long now = System.currentTimeMillis();
		java.util.Calendar       calendar    = java.util.Calendar.getInstance();
		calendar.setTimeInMillis(now);
		Date    mydate  = calendar.getTime();
		String  d       = DateFormat.format("dd", mydate).toString();    // get date
		String  set_date = ViewUtils.capitalize(DateFormat.format("MMM", mydate).toString()) + ". " + d;
		String  week_1  = DateFormat.format("EEEE", mydate).toString();  // get week_day string

		date.setText(set_date);
		week_day.setText(week_1);

		View fabBlock  = findViewById(R.id.fab_block);

		// Under isPro the floating button shows a close icon at full opacity together with the
		// demo caption, and a string preference records that it was set from this screen.
		if (isPro) {

			fab.setImageResource(R.drawable.button_close_white_res);
			fabBlock.setAlpha(1.0F);
			fabDemoText.setVisibility(TextView.VISIBLE);
			WidgetUtils.setStringPref(getBaseContext(), "out_widget_button_lb", "main_activity");
		} else {

			fab.setImageResource(R.drawable.plus_btn);
			fabBlock.setAlpha(0.9F);
			fabDemoText.setVisibility(TextView.INVISIBLE);
		}

		fab.setOnClickListener(new FabClickListener(1, this, fabBlock));

		// The floating button stays hidden while a restored editor sheet holds an event.
		if (sheetController != null && sheetController.hasEvent()) {
			fab.hide();
		}

		new Handler().post(new DelayedStart(this, 6));

		// Rate and pro prompts are considered only when the intro is done and neither isPro nor
		// manual mode is on.
		boolean ask_rate_alert = introDone && !isPro && !isManualMode;

		// Логика показа диалогов оценки:
		// ask = 1 - ничего не показываем
		// ask = 2 - просьба оценить
		// ask = 3 - благодарность
		long    now_1            = System.currentTimeMillis();
		boolean rated            = WidgetUtils.getOrSetBoolPref(context, "rated_boolean", false, new Boolean[]{null});
		int     rateStage        = WidgetPrefs.ratePromptStage(context);
		long    first_show_rater = WidgetPrefs.firstDate(context);
		long    read_go_to_rev   = WidgetPrefs.lastAskRate(context);
		long    readed_but_go    = WidgetPrefs.nextGoodRatePrompt(context);
		int     ask              = 1;

		// Stage 3, or an earlier rating, suppresses the prompts. Stage 1 shows the thank-you
		// dialog at once, and stage 2 shows it once the stored next-prompt time has passed. Stage
		// 0 may ask for a rating.
		if (ask_rate_alert && !rated && rateStage != 3) {

			if (rateStage == 1) {
				ask = 3;
			} else if (rateStage == 2) {
				if (readed_but_go > 0 && now_1 >= readed_but_go) {
					ask = 3;
				}
			} else if (rateStage == 0) {

				// Stage 0 asks only after 259200000 ms (three days) since first launch, and then
				// only if it never asked before or at least 2592000000 ms (thirty days) have
				// passed since the last ask. Example: first launch on day 0 and no earlier ask
				// gives ask = 2 from day 3.
				if (first_show_rater > 0
						&& now_1 >= first_show_rater
						&& now_1 - first_show_rater >= 259200000L) { // три дня после установки
					if (read_go_to_rev == 0
							|| read_go_to_rev > 0
							&& now_1 >= read_go_to_rev
							&& now_1 - read_go_to_rev
							>= 2592000000L) { // 30 дней
						ask = 2;
					}
				}
			}
		}

		// The ask time is stored before the rate dialog opens, which starts the thirty-day wait
		// for the next ask.
		if (ask == 2) {
			WidgetPrefs.lastAskRate(context, now_1);
			startActivity(new Intent(this, Modal_rate_alert.class));
		} else if (ask == 3) {
			startActivity(new Intent(this, Modal_rate_alert_good.class));
		} else {

			// The pro prompt is only a fallback when no rate dialog was started, and it also needs
			// darkTheme off.
			if (introDone && !isPro && !isManualMode && !darkTheme) {
				long fd_1 = WidgetPrefs.firstDate(context);
				long ask_1 = WidgetPrefs.lastAskPro(context);
				long now_2 = System.currentTimeMillis();
				// On the first check the ask time is set to now, so the first prompt waits a full
				// interval from that moment as well as from first launch.
				if (ask_1 == 0) {
					WidgetPrefs.lastAskPro(context, now_2);
					ask_1 = now_2;
				}

				// Intervals in milliseconds: 345600000 is four days, and 2505600000 is twenty-nine
				// days, used when the UI language is "ru".
				long time_to_show_none_test = 345600000L;
				long time_to_show_ru        = 2505600000L;
				long time_to_show           = time_to_show_none_test;
				if (language.equals("ru")) {
					time_to_show = time_to_show_ru;
				}

				// Example with the four-day interval: first launch on day 0 and first check on day
				// 1 set the ask time to day 1, so the prompt appears from day 5 on, and each
				// prompt restarts the wait.
				if (fd_1 > 0 && now_2 - fd_1 >= time_to_show && now_2 > ask_1 + time_to_show) {
					WidgetPrefs.lastAskPro(context, now_2);
					startActivity(new Intent(this, Modal_pro_alert_ask.class));
				}
			}
		}

		// The widget prompt is considered only for users with neither isPro nor manual mode on,
		// and only when PREF_check_widget_is_added is true (default false).
		if (!isPro && !isManualMode
				&& ViewUtils.getPrefBoolean(getBaseContext(),
				"PREF_check_widget_is_added", false)) {

			ContextHelper.showWidgetPrompt(getBaseContext(), this, true);
		}

		// The battery-saver dialog opens whenever the system is in power-save mode, unless the
		// user turned off that setting (default on).
		if (((PowerManager) getSystemService(POWER_SERVICE)).isPowerSaveMode()
				&& WidgetUtils.getBoolPref(context, PrefKeys.askDeactivateBatterySave, true)) {
			startActivity(new Intent(this, Modal_ask_deactivate_battery_save_mode.class));
		}

		// The tutorial layout is shown only when isPro and manual mode are both set; otherwise it
		// is removed from layout with GONE.
		if (isPro && isManualMode) {
			findViewById(R.id.manual_layout_include).setVisibility(View.VISIBLE);
			LearnLayout learnLayout = findViewById(R.id.manual_body);

			if (savedInstanceState != null
					&& savedInstanceState.containsKey(PREF_LEARN_PAGE)) {
				int  page   = savedInstanceState.getInt(PREF_LEARN_PAGE);
				long offset = savedInstanceState.getLong(PREF_LEARN_OFFSET);
				learnLayout.mainActivity = this;
				learnLayout.page =
						Math.max(0, Math.min(page, learnLayout.pageCount));
				learnLayout.tutorialOffsetMillis = offset;
				learnLayout.invalidate();
			} else {
				if (learnLayout.mainActivity == null) {
					learnLayout.mainActivity = this;
				}
				// A fresh tutorial starts at page 0 and writes a 12-hour dial and a "2" old-events
				// setting into the preferences before the demo time is set.
				learnLayout.page = 0;
				WidgetPrefs.hourMode(learnLayout.getContext(), 12);
				WidgetUtils.setStringPref(learnLayout.getContext(),
						"PREF_old_events_hours", "2");
				learnLayout.setDemoTime(0);
				learnLayout.invalidate();
			}
		} else {
			findViewById(R.id.manual_layout_include).setVisibility(View.GONE);
		}

		final boolean darkUser = darkTheme;

		LinearLayout proFooterLineRoot = findViewById(R.id.proFooterLineRoot);
		LinearLayout proFooterLine     = findViewById(R.id.proFooterLine);
		ImageView    proFooterLine1    = findViewById(R.id.proFooterLine_leftImage);
		ImageView    proFooterLine2    = findViewById(R.id.proFooterLine_rightImage);
		ImageView    proFooterLine3    = findViewById(R.id.proFooterLine_rightImage_ok);
		TextView     footerText        = findViewById(R.id.footer_text);

		proFooterLine.setOnClickListener(new ProFooterClickListener(this, darkUser));

		// With darkTheme on, the footer shows the local-activity icon and the check image, taking
		// its colors from the UI theme; a theme name other than "white" or "black" keeps the
		// layout's colors.
		if (darkUser) {
			proFooterLine1.setImageResource(R.drawable.ic_local_activity_black_24dp);
			proFooterLine2.setVisibility(View.GONE);
			proFooterLine3.setVisibility(View.VISIBLE);
			footerText.setText(getResources().getString(R.string.pro_menu_line));

			switch (themeName) {
				case "white":
					proFooterLineRoot.setBackgroundColor(
							getResources().getColor(R.color.colorBackground2_WT));

					proFooterLine1.setColorFilter(getBaseContext().getColor(R.color.colorText2_WT),
							PorterDuff.Mode.SRC_IN);
					proFooterLine3.setColorFilter(getBaseContext().getColor(R.color.colorText2_WT),
							PorterDuff.Mode.SRC_IN);
					footerText.setTextColor(
							getResources().getColor(R.color.colorText2_WT));
					break;
				case "black":
					proFooterLineRoot.setBackgroundColor(
							getResources().getColor(R.color.colorBackground2_BT));

					proFooterLine1.setColorFilter(getBaseContext().getColor(R.color.colorText2_BT),
							PorterDuff.Mode.SRC_IN);
					proFooterLine3.setColorFilter(getBaseContext().getColor(R.color.colorText2_BT),
							PorterDuff.Mode.SRC_IN);
					footerText.setTextColor(
							getResources().getColor(R.color.colorText2_BT));
					break;
			}
		} else {
			// Otherwise the footer text is painted with a horizontal-diagonal gradient spanning
			// its measured width, so the two colors stretch across the current text only.
			float     width1 = footerText.getPaint().measureText(footerText.getText().toString());
			Shader    textShader3;
			@ColorInt final int startColor = Color.parseColor("#4FAEE3");
			@ColorInt final int endColor   = Color.parseColor("#e7700d");

			// TileMode.CLAMP repeats the end colors past the gradient's bounds.
			textShader3 = new LinearGradient(0, 0, width1, footerText.getTextSize(),
					new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
			footerText.getPaint().setShader(textShader3);
		}

		// обновляем иконки
		updateSyncIcons();

		// Runs after the first draw, so the pointer uses the offset restored above.
		updateSeekbar();

		// A separate DraftProvider instance from the one handed to the drag handler receives the
		// seekbar point changes.
		seekbar.setOnSwagPointsChangeListener(new DraftProvider(this));

		mainMotionLayout.setTransitionListener(new MotionStateListener(this, 1));

		// Запускаем задачи после построения разметки циферблата и списка
		View clockView = clockImage;
		// The zoom tasks need measured sizes, so they run once after the next global layout. A
		// post is used only if the tree observer is no longer alive.
		LayoutZoomListener clockLayoutTask = new LayoutZoomListener(this, 0);
		ViewTreeObserver clockObserver = clockView.getViewTreeObserver();
		if (clockObserver.isAlive()) {
			clockObserver.addOnGlobalLayoutListener(new OneShotLayoutListener(clockView, clockLayoutTask, 1));
		} else {
			clockView.post(new LayoutListenerRunner(clockLayoutTask, 1));
		}

		View noEventView = noEventIcon;
		LayoutZoomListener noEventLayoutTask = new LayoutZoomListener(this, 1);
		ViewTreeObserver noEventObserver = noEventView.getViewTreeObserver();
		if (noEventObserver.isAlive()) {
			noEventObserver.addOnGlobalLayoutListener(new OneShotLayoutListener(noEventView, noEventLayoutTask, 1));
			// Returning here skips the post below, which is only for a dead observer.
			return;
		}
		noEventView.post(new LayoutListenerRunner(noEventLayoutTask, 1));
	}

	/**
	 * Inflates the toolbar menu, wires search, enables group dividers and checks the three list
	 * options from SharedPreferences, all of which default to true.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// Ensure optional icons are shown in dropdown menus from the Toolbar
		if (menu instanceof MenuBuilder) {
			((MenuBuilder) menu).setOptionalIconsVisible(true);
		}

		// The search field is configured only when the item has an action view; onQueryTextSubmit
		// collapses this item.
		searchMenuItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		if (searchView != null) {
			TimezoneUtil.setupSearchView(searchView, this);
			searchView.setOnQueryTextListener(this);
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext());

		// menu dividers
		if (menu instanceof MenuBuilder) {
			((MenuBuilder) menu).setGroupDividerEnabled(true);
		} else {
			// Outside MenuBuilder, group dividers are enabled only on API level 28 and above.
			if (Build.VERSION.SDK_INT >= 28) {
				MenuCompat.setGroupDividerEnabled(menu, true);
			}
		}

		boolean allDayInList =
				prefs.getBoolean("main_PREF_all_day_in_list", true);
		MenuItem allDayInListChecker = menu.findItem(R.id.all_day_in_list);
		allDayInListChecker.setChecked(allDayInList);

		boolean numberingWidget =
				prefs.getBoolean("main_PREF_numbering_widget_in_app", true);
		MenuItem numberingWidgetChecker = menu.findItem(R.id.numbering_widget_in_app);
		numberingWidgetChecker.setChecked(numberingWidget);

		boolean hiddenEventsInList =
				prefs.getBoolean("main_PREF_hidden_events_in_list", true);
		MenuItem hiddenEventsInListChecker = menu.findItem(R.id.hidden_events_in_list);
		hiddenEventsInListChecker.setChecked(hiddenEventsInList);

		// The toolbar title view gets a fixed text when darkTheme is on or the UI language is
		// "ru".
		TextView tv = findViewById(R.id.textView);
		if (tv != null && (darkTheme || language.equals("ru"))) {
			tv.setText("Sectograph");
		}

		// A missing share button throws when its listener is set, and the empty catch leaves the
		// menu built.
		try {
			ImageView card = findViewById(R.id.share_btn);
			card.setOnClickListener(new ToolbarActionListener(this, 3));
		} catch (Exception e) {
		}

		return true;
	}

	/**
	 * Tears down in reverse of onCreate: clears static views owned by this instance, stops frame
	 * updates and dragging, then detaches every listener, callback and dialog the sheet controller
	 * registered, before calling super.
	 */
	@Override
	public final void onDestroy() {
		// The static fields are cleared only if they still point at this instance's toolbar, so
		// references set by another MainActivity instance survive.
		if (toolbar == findViewById(R.id.toolbar)) {
			resetButton = null;
			resetCurrentHideButton = null;
			outlookImportProgress = null;
			outlookImportIcon = null;
			toolbar = null;
		}

		View clockImage1 = clockImage;
		if (clockImage1 != null) {
			// Removes a queued frame update so it cannot run against a destroyed activity.
			clockImage1.removeCallbacks(frameUpdater);
		}

		if (sectorDragger != null) {
			sectorDragger.reset(false);
		}

		// The controller fields are read into locals first because several of them are used more
		// than once during teardown.
		EditorSheetController controller = sheetController;
		if (controller != null) {
			MainActivity activity = controller.activity;
			View rootView = controller.rootLayout;
			LayoutRefreshListener layoutListener = controller.layoutChangeListener;
			Dialog dialog = controller.dirtyDialog;
			if (dialog != null) {
				dialog.dismiss();
			}
			controller.dirtyDialog = null;
			// Bumping dismissCount makes the generation held by any queued RevealRunnable stale.
			controller.dismissCount++;
			controller.slideOutPending = false;
			EditorSheetBehavior behavior = controller.sheetBehavior;
			behavior.setDraggable(false);
			behavior.settling = false;
			controller.sheetContainer.animate().cancel();
			controller.releaseKeyboard();
			// Every listener the controller attached to the fragment manager, root view, widget
			// container and optional right panel is removed here, so none outlive the activity.
			activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(controller.fragmentCallback);
			rootView.removeOnLayoutChangeListener(layoutListener);
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(controller.globalLayoutListener);
			controller.widgetContainer.removeOnLayoutChangeListener(layoutListener);
			View anchorView = controller.rightPanel;
			if (anchorView != null) {
				anchorView.removeOnLayoutChangeListener(layoutListener);
			}
			controller.backCallback.remove();
			// The window's soft-input mode is restored only if the controller changed it, as
			// adjustSoftInput does in launchEditor.
			if (controller.softInputAdjusted) {
				activity.getWindow().setSoftInputMode(controller.savedSoftInputMode);
				controller.softInputAdjusted = false;
			}
		}

		super.onDestroy();
	}

	/**
	 * Each option toggles its own check state and writes it with a synchronous commit. The all-day
	 * and hidden-events options refresh the list, the numbering option redraws only the clock
	 * image, and other ids go to the superclass.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.all_day_in_list) {
			item.setChecked(!item.isChecked());
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.edit();
			editor.putBoolean("main_PREF_all_day_in_list", item.isChecked());
			// commit() writes synchronously, so the preference is stored before requestRefresh
			// posts its refresh.
			editor.commit();
			requestRefresh();
			return true;
		}

		if (id == R.id.hidden_events_in_list) {
			item.setChecked(!item.isChecked());
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.edit();
			editor.putBoolean("main_PREF_hidden_events_in_list", item.isChecked());
			editor.commit();
			requestRefresh();
			return true;
		}

		if (id == R.id.numbering_widget_in_app) {
			item.setChecked(!item.isChecked());
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.edit();
			editor.putBoolean("main_PREF_numbering_widget_in_app", item.isChecked());
			editor.commit();
			updateClockImage(timeOffsetMillis);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Any drag is always reset. Pending list, scroll and frame work is dropped only when one of
	 * the four flags was set, and in that case pauseGeneration also moves on.
	 */
	@Override
	public final void onPause() {
		boolean hasPendingWork = listScrolling || listAnimating || refreshPending || pendingRedraw;
		if (sectorDragger != null) sectorDragger.reset(false);
		if (hasPendingWork) {
			// Advanced before the flags are cleared, so a refresh posted earlier by requestRefresh
			// holds an older token than the current one.
			pauseGeneration++;
			listScrolling = false;
			listAnimating = false;
			refreshPending = false;
			sectorTouchActive = false;
			pendingRedraw = false;
			clockImage.removeCallbacks(frameUpdater);
			animationPending = false;
		}
		super.onPause();
		// The theme controller is paused after super.onPause; onResume resumes it.
		syncManager.pause();

		isResumed = false;
	}

	/**
	 * Request code 1 (calendar): when granted, redraws everything and updates home-screen widgets;
	 * when denied, or when the result is empty, opens the denied dialog. Request code 2 opens the
	 * system alarms screen only when granted.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions,
												 int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// An empty grantResults array, as when the request was interrupted, counts as not granted.
		boolean isCalendarPermission =
				(requestCode == 1 && grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED);

		if (isCalendarPermission) {
			updateClockImage(timeOffsetMillis);
			requestRefresh();
			updateDateText();

			WidgetDataRefresher.getInstance(getBaseContext()).updateWidgets(false);

		} else if (requestCode == 1) {
			// Reached for code 1 whenever the first permission was not granted.
			Intent myIntent = new Intent(MainActivity.this,
					Modal_calendar_denied_or_not_found.class);
			startActivity(myIntent);

		} else if (requestCode == 2) {
			boolean isAlarmPermission =
					(grantResults.length > 0
							&& grantResults[0] == PackageManager.PERMISSION_GRANTED);

			if (isAlarmPermission) {
				// The empty catch covers the case where no activity handles the alarms intent.
				try {
					Intent intent = new Intent("android.intent.action.SHOW_ALARMS");
					startActivity(intent);
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Recreates the activity if the darkTheme setting changed while it was away. Otherwise it
	 * reloads dial preferences, cancels a notification that launched it, re-resolves the selected
	 * event from the cache and posts a refresh except on the first resume.
	 */
	@Override
	public final void onResume() {
		super.onResume();

		boolean isDarkTheme = AppState.isDarkTheme(getBaseContext());
		// recreate() rebuilds the screen with the new setting, so the return skips the rest of the
		// work on this instance.
		if (darkTheme != isDarkTheme) {
			darkTheme = isDarkTheme;
			recreate();
			return;
		}

		Log.d("MainActivity Class", "onResume...");

		isResumed = true;

		syncManager.resume();

		if (sheetController == null || !sheetController.hasEvent()) {
			fab.show();
		}

		Context ctx = getBaseContext();

		// Reloaded on every resume, so settings changed in other screens apply without recreation.
		hourMode = WidgetPrefs.hourMode(context);
		hapticFeedbackMode = WidgetUtils.getParsedIntPref(1, ctx, "PREF_hour_hand_haptic_feedback");
		listAnimationMode = WidgetUtils.getParsedIntPref(2, ctx, "PREF_event_list_animation_by_hour_hand");

		// -1 means the activity was not opened from an event notification; otherwise the id, cast
		// to int, is the notification to cancel.
		long extraValue = getIntent().getLongExtra("notification_click_intent_extra_event_id", -1L);

		if (extraValue != -1L) {
			NotificationManager nm = (NotificationManager) getSystemService(
					NOTIFICATION_SERVICE);
			nm.cancel((int) extraValue);
		}

		// The selection is looked up again by id in EventCache.events and then
		// EventCache.extraEvents, so it points at the current cached object; a match in the second
		// list wins.
		if (!selectedEvent.isEmpty()) {

			Context baseContext = getBaseContext();
			WidgetUtils.renderWidgetWithEvent(baseContext, timeOffsetMillis, 0, 100,
					ContextHelper.accentColor3_Widget, false, ContextHelper.scaledSize(baseContext, 100), null,
					null, 0L);

			String selected_event_Id = selectedEvent.id;
			selectedEvent = new SEvent();

			for (SEvent event : (ArrayList<SEvent>) EventCache.events) {
				if (selected_event_Id.equals(event.id)) {
					selectedEvent = event;
					break;
				}
			}
			for (SEvent event : (ArrayList<SEvent>) EventCache.extraEvents) {
				if (selected_event_Id.equals(event.id)) {
					selectedEvent = event;
					break;
				}
			}

			// If neither list has the id, the selection becomes an empty SEvent, which clears it.
			if (selectedEvent.isEmpty())
				selectedEvent = new SEvent();
		}

		// onCreate sets firstResume, so only later resumes post the DelayedStart refresh with code
		// 0.
		if (!firstResume) {
			new Handler().post(new DelayedStart(this, 0));
		} else {
			firstResume = false;
		}
	}

	/**
	 * Saves the offset, the tutorial page and its offset in manual mode, the editor offsets, and
	 * whether the sheet is open along with its position and scroll.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {

		outState.putLong(PREF_MILLIS_OFFSET, timeOffsetMillis);

		// The page is written only if the layout exists and its page is not negative; onCreate
		// clamps it again on restore.
		if (isManualMode) {
			LearnLayout learnLayout = findViewById(R.id.manual_body);
			if (learnLayout != null && learnLayout.page >= 0) {
				outState.putInt(PREF_LEARN_PAGE, learnLayout.page);
				outState.putLong(PREF_LEARN_OFFSET, learnLayout.getTutorialOffset());
			}
		}

		outState.putLong(PREF_EDITOR_OPENING_OFFSET, openingOffset);
		outState.putLong(PREF_EDITOR_MANUAL_OFFSET, manualOffset);
		outState.putBoolean(PREF_EDITOR_HAS_MANUAL_OFFSET, hasManualOffset);
		outState.putBoolean(PREF_EDITOR_MANUAL_VIEWPORT, manualViewport);

		if (sheetController != null) {
			outState.putBoolean(PREF_EDITOR_SHEET_OPEN, sheetController.hasEvent());

			if (sheetController.hasEvent()) {

				int pos = sheetController.sheetBehavior.getState();
				// Any state other than expanded, such as dragging or settling, is saved as
				// collapsed, so restore always starts from a stable state.
				if (pos != BottomSheetBehavior.STATE_EXPANDED) {
					pos = BottomSheetBehavior.STATE_COLLAPSED;
				}
				outState.putInt(PREF_EDITOR_SHEET_POSITION, pos);

				View scrollView = sheetController.scrollView;

				// Uses the live scroll position when the scroll view exists, else the value
				// restored earlier, so a sheet that was never bound keeps its saved scroll.
				outState.putInt(PREF_EDITOR_SHEET_SCROLL, scrollView != null
						? scrollView.getScrollY() : sheetController.savedScrollY);
			}
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Opens the toolbar search field when the menu item exists; returning false skips the system
	 * search dialog.
	 */
	@Override
	public final boolean onSearchRequested() {
		if (searchMenuItem != null) {
			searchMenuItem.expandActionView();
		}
		return false;
	}

	@Override
	public final void onStart() {
		super.onStart();

		// Зарегистрировать активность как слушателя редактора
		if (editorViewModel != null) {
			// The listener is set on every start and cleared in onStop, so editor callbacks reach
			// the activity only while it is started.
			editorViewModel.setListener(this);
		}

		isResumed = true;
	}

	@Override
	public final void onStop() {
		// Clears the listener only if it is still this activity, so a newer instance that already
		// registered itself stays attached.
		if (editorViewModel != null
				&& editorViewModel.listener == this) {
			editorViewModel.listener = null;
		}
		super.onStop();

		isResumed = false;

		// Posted after onStop returns, using DelayedStart code 8.
		new Handler().post(new DelayedStart(this, 8));
	}

	/**
	 * Opens an event editor intent. Intents for other activities are started directly. Intents
	 * aimed at EditEventActivity instead open the in-app bottom sheet with a new EditorSession,
	 * synchronously adding the editor fragment before the reveal animation is posted.
	 */
	public final void launchEditor(Intent calendarIntent) {
		// A null intent, or an editor sheet that already holds an event, makes the call a no-op.
		if (calendarIntent == null || sheetController.hasEvent()) return;

		// Clearing the selection first makes the dial redraw as the full dial rather than an event
		// icon before the editor opens.
		if (hasSelectedEvent()) {
			selectedEvent = new SEvent();
			updateClockImage(timeOffsetMillis);
			updateSeekbar();
		}

		// Close list if opened
		if (widgetListOpen) {
			widgetListOpen = false;
			findViewById(R.id.widget_listView_layout).setVisibility(View.GONE);
			updateClockImage(timeOffsetMillis);
		}

		ComponentName comp = calendarIntent.getComponent();

		// Only an explicit component naming EditEventActivity goes to the sheet; implicit intents
		// have no component and are started as activities.
		if (comp == null ||
				!EditEventActivity.class.getName().equals(comp.getClassName())) {
			// ----------  обычный Activity (CalendarContract и т.п.)  ----------------------------------------
			try {
				// RuntimeException covers failures such as no activity found for the intent; the
				// failure is only logged.
				startActivity(calendarIntent);
			} catch (RuntimeException exception) {
				Log.e("MainActivity Class",
						"Could not open selected calendar editor", exception);
			}
			return;
		}

		CalendarCreator.createDeviceCalendarIfNeeded(getBaseContext());

		// A new editor starts with no manual offset and no manual viewport; both opening and
		// manual offsets start at the current dial offset.
		openingOffset = timeOffsetMillis;
		manualOffset = openingOffset;
		hasManualOffset = false;
		manualViewport = false;
		pendingEditorOpen = false;

		EditorSheetController sheet = sheetController;
		// The session id keeps the random UUID's most significant bits with the sign bit masked
		// off, so it is never negative.
		EditorSession s =
				new EditorSession(calendarIntent, UUID.randomUUID()
						.getMostSignificantBits() & Long.MAX_VALUE);

		View sheetContainer = sheet.sheetContainer;

		if (!sheet.hasEvent()) {
			editorViewModel.select(s.eventId);
			sheet.currentEvent = s;
			sheet.showOnDial = false;
			sheet.slideOutPending = false;
			sheet.prepare();
			sheet.targetState = BottomSheetBehavior.STATE_COLLAPSED;
			sheet.backCallback.setEnabled(true);
			sheet.updateLayout();
			sheet.checkExistsSync = true;
			sheet.needUndoSnapshot = false;
			sheet.adjustSoftInput();
			// The new generation is passed to RevealRunnable so that a later dismissal, which
			// increments dismissCount, can make this reveal stale.
			int generation = ++sheet.dismissCount;
			sheet.animationDeadline =
					SystemClock.uptimeMillis() + 5000L;
			sheetContainer.animate().cancel();
			sheetContainer.setTranslationY(0.0F);
			sheetContainer.setAlpha(0.0F);
			sheet.sheetBehavior
					.setState(BottomSheetBehavior.STATE_COLLAPSED);
			sheetContainer.setVisibility(View.VISIBLE);
			FragmentManager fm = sheet.activity.getSupportFragmentManager();

			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_event_editor_sheet,
					EditorFragment.newInstance(s),
					"main_event_editor_fragment");
			// commitNow adds the fragment synchronously, so it exists before the reveal runnable
			// is posted.
			ft.commitNow();
			sheetContainer.post(new RevealRunnable(sheet, generation, 1));
		}

		// The floating button is hidden only if the sheet now holds an event.
		if (sheetController.hasEvent()) {
			fab.hide();
		}
	}

	/**
	 * Opens an event in the editor unless it is empty, hidden, or the sheet already holds an
	 * event. Sector type 5 is handed to CalendarTask instead, and every other type needs a numeric
	 * id to build the editor intent.
	 */
	public final void onEventOpened(SEvent sectorEvent) {
		if (sectorEvent != null && !sectorEvent.isEmpty() && !sheetController.hasEvent()
				&& !AppState.isEventHidden(this, sectorEvent.id, sectorEvent.startMillis_origin,
				sectorEvent.endMillis_origin)) {

			// Type 5 events take their own click handling and never reach the editor.
			if (sectorEvent.sectorType == 5) {
				CalendarTask.setEventClickIntent(sectorEvent, getBaseContext(), null);

				return;
			}
			// The event id is parsed as a number; an id that is not numeric ends in the logged
			// catch below and opens nothing.
			try {
				Intent intent = new e0_2(this, new Span(
						sectorEvent.startMillis_origin,
						sectorEvent.endMillis_origin,
						Long.parseLong(sectorEvent.id),
						sectorEvent.allDay)).d();

				launchEditor(intent);
			} catch (NumberFormatException exception) {
				Log.e("MainActivity Class", "Event has no calendar ID", exception);
			}
		}
	}

	/**
	 * Debounces the list animation reset: cancels the previous post, turns off the item animator
	 * at once, and posts a fresh DelayedStart with code 1 after START_DELAY. Example: calls 200 ms
	 * apart leave one post, running 500 ms after the last call.
	 */
	public final void scheduleListAnimationReset() {
		if (sequentialLineList == null)
			return;

		if (scrollRunnable != null) postHandler.removeCallbacks(
				scrollRunnable);

		if (sequentialLineList.getItemAnimator() != null) {
			sequentialLineList.setItemAnimator(null);
		}

		scrollRunnable = new DelayedStart(this, 1);
		postHandler.postDelayed(scrollRunnable,
				START_DELAY);
	}

	/**
	 * Redraws the dial bitmap for the given offset; the optional allDay argument defaults to false
	 * and only the first value is read. It then feeds the drawn size and events to the drag
	 * handler, updates the editor's return button and tints the reset button.
	 */
	public final void updateClockImage(long offset, boolean... allDay) {

		boolean isAllDay = (allDay.length > 0) ? allDay[0] : false;

		boolean empty = selectedEvent.isEmpty();

		// A selected event replaces the dial with its icon, drawn at the same size settings the
		// dial uses.
		if (!empty) { // Widget - выбранное событие
			Context baseContext = getBaseContext();
			Bitmap iconBitmap = EventIconDrawer.drawEventIcon(
					baseContext,
					selectedEvent,
					100,
					ContextHelper.scaledSize(baseContext, 100),
					ContextHelper.accentColor3_Widget
			);
			clockImage.setImageBitmap(iconBitmap);
		} else {
			Context baseContext = getBaseContext();
			// The preview is drawn only when the sheet is open on the same panel the preview came
			// from; a preview left from an earlier panel is not used.
			if (previewEvent != null && sheetController != null
					&& sheetController.hasEvent() && previewSheetKey
					== sheetController.getEventId()) {
				clockImage.setImageBitmap(WidgetUtils.renderWidgetWithEvent
						(
								baseContext,
								offset,
								0,
								100,
								ContextHelper.accentColor3_Widget,
								isAllDay,
								ContextHelper.scaledSize(baseContext, 100),
								previewEvent,
								previewId,
								previewStart
						));
			} else {
				clockImage.setImageBitmap(WidgetUtils.renderWidgetWithEvent
						(
								baseContext,
								offset,
								0,
								100,
								ContextHelper.accentColor3_Widget,
								isAllDay,
								ContextHelper.scaledSize(baseContext, 100),
								null,
								null,
								0L
						));
			}
			// This branch runs only when the selection is already empty, so it just installs a new
			// empty SEvent.
			selectedEvent = new SEvent();
		}

		Drawable drawable = clockImage.getDrawable();
		CalendarWindow baseConfig = null;

		if (drawable != null) {
			int width  = clockImage.getDrawable().getIntrinsicWidth();
			int height = clockImage.getDrawable().getIntrinsicHeight();

			// While an event icon is shown, the drag handler gets no arc, config or events, so no
			// sector can be dragged; the full dial gives it the same event config used for
			// drawing.
			if (!empty) {
				if (sectorDragger != null) {
					sectorDragger.setData(width, height, null, null, null, null);
				}
			} else {
				baseConfig = WidgetUtils.buildEventConfig
						(
								getBaseContext(),
								offset,
								0,
								100
						);

				if (sectorDragger != null) {
					ArcSpec arcSpec =
							new ArcSpec(100, ContextHelper.accentColor3_Widget);
					sectorDragger.setData(width, height, arcSpec, baseConfig, EventCache.events,
							EventCache.extraEvents);
				}
			}
		}

		if (sheetController != null) {

			// The return button is shown only when the full dial is drawn, the preview belongs to
			// the open panel, and isOutsideSector reports the preview event as inside the dial
			// window, with old events counted from dayStart plus oldEventsMillis.
			boolean showReturnButton =
					baseConfig != null && sheetController.hasEvent()
							&& previewEvent != null
							&& previewSheetKey == sheetController.getEventId()
							&& !ContextHelper.isOutsideSector(baseConfig.dayStart,
							baseConfig.dayEnd,
							previewEvent.startMillis_origin,
							previewEvent.endMillis_origin,
							previewEvent.allDay,
							baseConfig.dayStart
									+ baseConfig.oldEventsMillis,
							baseConfig.zone);

			// The button's visibility is touched only when the value changes, and a missing button
			// view is tolerated.
			if (sheetController.showOnDial != showReturnButton) {
				sheetController.showOnDial = showReturnButton;
				View button = sheetController.revealButton;
				if (button != null) {
					button.setVisibility(showReturnButton ? View.VISIBLE : View.GONE);
				}
			}
		}

		// Blue tint marks a shifted dial and gray marks live time; the tint follows the static
		// offset, not the offset argument.
		if (timeOffsetMillis != 0) {
			resetButton.setBackgroundTintList(
					ColorStateList.valueOf(ThemeHelper.blueButtonColor));
		} else {
			resetButton.setBackgroundTintList(
					ColorStateList.valueOf(ThemeHelper.grayButtonColor));
		}
	}

	/**
	 * Shows the date at now plus the offset in zoneId. Example: an offset crossing into the next
	 * year switches to the "dd MMMM yyyy" form; within the same year the year is left out. A "▾"
	 * is appended as a picker hint.
	 */
	public final void updateDateText() {
		long             utcNow      = System.currentTimeMillis();
		long             utcWidget   = utcNow + timeOffsetMillis;
		ZonedDateTime    zonedNow    = Instant.ofEpochMilli(utcNow).atZone(zoneId);
		ZonedDateTime    zonedWidget = Instant.ofEpochMilli(utcWidget).atZone(zoneId);
		String           date;
		if (zonedWidget.getYear() == zonedNow.getYear())
			date = zonedWidget.format(dayMonthFormatter);
		else date = zonedWidget.format(dayMonthYearFormatter);
		String weekDay = zonedWidget.format(weekdayFormatter);
		dateDayText.setText(date + " ▾");
		weekDayText.setText(weekDay);
	}

	/**
	 * The full-day button appears only with darkTheme on and a 24-hour mode. Its check state and
	 * listener are set only when shown, so a hidden button keeps its old listener.
	 */
	public final void updateFullCalendarButton(int hourMode) {
		boolean showNow =
				darkTheme && hourMode == 24;
		fullCalendarDayButton.setVisibility(showNow
				? View.VISIBLE : View.GONE);
		if (!showNow) {
			return;
		}
		fullCalendarDayButton.setChecked(WidgetPrefs.isActivityFullDay(context));
		fullCalendarDayButton.setOnClickListener(new ButtonClickListener(this, 9));
	}

	/**
	 * With darkTheme off the button shows a fixed "12/24" label with action 5 and the full-day
	 * button is hidden. With it on, the label is the stored hour mode, the tap action is 6, and a
	 * long-press listener is added.
	 */
	public final void updateHourButton() {
		if (!darkTheme) {
			updateFullCalendarButton(12);
			changeHourModeButton.setText("12/24");
			changeHourModeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			changeHourModeButton.setOnClickListener(new ButtonClickListener(this, 5));
			return;
		}

		int currentHour = WidgetPrefs.hourMode(this.context);
		changeHourModeButton.setText(String.valueOf(currentHour));
		updateFullCalendarButton(currentHour);

		changeHourModeButton.setOnClickListener(new ButtonClickListener(this, 6));
		changeHourModeButton.setOnLongClickListener(new HourModeLongClickListener(this));
	}

	// If refresh is blocked right now, remember it and do it later
	public final void requestRefresh() {
		// While the list scrolls or animates the refresh is only flagged, and onPause clears that
		// flag. Otherwise a refresh is posted through handler with the current pauseGeneration as
		// its token.
		if (listScrolling || listAnimating) {
			refreshPending = true;
		} else {

			int token = pauseGeneration;
			handler.post(new androidx.emoji2.text.i_2(token, 6
			, this));
		}
	}

	/**
	 * Refreshes the toolbar: the watch-sync icon, the account import icon, the sync icon listener,
	 * the seasonal icon, and the action bar's title and home-button flags.
	 */
	public final void updateSyncIcons() {
		ImageView imageView = findViewById(R.id.icon_watch_import);

		boolean show1 = WidgetUtils.getBoolPref(getBaseContext(), "PREF_sync_wear_enable",
				false);

		if (show1) {
			imageView.setVisibility(View.VISIBLE);
			toolbar.refreshDrawableState();
			imageView.setOnClickListener(new ToolbarActionListener(this, 0));
		} else {
			imageView.setVisibility(View.GONE);
		}

		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String account = preferences.getString("PREF_outlook_account", "");

		// The import icon is shown only when an account string is stored; an empty string hides it
		// as INVISIBLE, which keeps its space in the toolbar.
		if (!account.equals("")) {
			outlookImportIcon.setVisibility(View.VISIBLE);
			outlookImportIcon.setOnClickListener(new ToolbarActionListener(this, 1));
		} else {
			outlookImportIcon.setVisibility(View.INVISIBLE);
		}

		googleSyncIcon.setOnClickListener(new ToolbarActionListener(this, 2));

		Calendar calendar = Calendar.getInstance();

		int month = calendar.get(Calendar.MONTH);
		int day   = calendar.get(Calendar.DAY_OF_MONTH);

		// Новогодняя иконка: с 25 декабря по 10 января
		if (month == Calendar.DECEMBER || month == Calendar.JANUARY) {

			// The seasonal icon shows from 25 December to 10 January inclusive. Outside December
			// and January its visibility is left unchanged.
			if (month == Calendar.DECEMBER && day >= 25 || month == Calendar.JANUARY && day <= 10) {
				christmasIcon.setVisibility(View.VISIBLE);
				getSupportActionBar()
						.setDisplayShowHomeEnabled(true);
			} else {
				christmasIcon.setVisibility(View.GONE);
			}
		}

		// These action bar flags are set on every call, regardless of the icons above.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Records the current offset as the editor's manual offset and viewport, but only while the
	 * editor sheet holds an event; otherwise it returns without a change.
	 */
	public final void applyResetOffset() {
		if (sheetController == null || !sheetController.hasEvent()) {
			return;
		}
		manualOffset = timeOffsetMillis;
		hasManualOffset = true;
		manualViewport = true;
	}

	/**
	 * Queues frameUpdater for the next animation frame only when a preview exists and none is
	 * already queued, so bursts of editor updates collapse into one frame.
	 */
	public final void scheduleFrameUpdate() {
		if (previewEvent == null || animationPending) return;
		animationPending = true;
		clockImage
				.postOnAnimation(frameUpdater);
	}

}
