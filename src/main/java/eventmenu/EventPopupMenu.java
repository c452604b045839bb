/*
 * Shows a themed popup of actions for one calendar event and carries out the chosen one. showMenu
 * builds the PopupMenu and disables the item matching the event's current style. It also disables
 * the color item in demo mode and hides delete for non-numeric ids. An EventMenuItemListener
 * routes clicks to onItemClick. Style changes are saved through EventStyles, and the dismiss
 * listener is notified at once. Delete goes through EventStyles.chooseStyle with a
 * ScheduleDelayedTask, whose scheduleRefresh later notifies the listener and starts a wear sync.
 */
package eventmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import app.calendar.events.EventStyles;

import app.prefs.AppPrefs;

import app.wear.WearSyncDispatcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import laboratory27.sectograph.ColorStyleEventPicker.ColorStyleEventPickerModal;

import app.theme2.ThemeHelper;

import prox.lab.calclock.R;

public class EventPopupMenu {
	/**
	 * context and activity both hold the same constructor argument; activity is kept for the calls
	 * that need an Activity.
	 */
	private final Context context;
	private final Activity activity;
	private final int menuResId;
	private final int popupStyle;
	private final int popupStyleBt;
	private final int colorId;
	private final int strikeId;
	private final int hideId;
	private final int normalViewId;
	private final int deleteId;
	/**
	 * Replaced on every showMenu call and null before the first one, so dismiss only affects the
	 * most recently shown popup.
	 */
	public PopupMenu menu;
	/**
	 * Read once from AppPrefs.isDemoMode at construction; later preference changes are not seen by
	 * this instance.
	 */
	private final boolean colorDisabled;
	private DismissListener listener;
	/**
	 * Holds the activity's simple class name, which is sent to the color picker as the
	 * "parentClass" extra.
	 */
	private String parentClass = "";
	private int themeRes;

	public interface DismissListener {
		void onDismiss();
	}

	public EventPopupMenu(Activity act, DismissListener dismissListener) {
		this(act);
		setDismissListener(dismissListener);
	}

	// Constructor
	public EventPopupMenu(Activity activity) {
		this.menuResId = R.menu.list_item_event_menu;
		this.popupStyle = R.style.popup_list_item_event;
		this.popupStyleBt = R.style.popup_list_item_event_BT;
		this.colorId = R.id.event_config_color;
		this.strikeId = R.id.event_config_strike;
		this.hideId = R.id.event_config_hide;
		this.normalViewId = R.id.event_config_normal_view;
		this.deleteId = R.id.event_config_delete;
		this.parentClass = "";
		this.themeRes = R.style.popup_list_item_event;

		this.parentClass = activity.getClass().getSimpleName();
		this.context = activity;
		this.activity = activity;
		this.colorDisabled = AppPrefs.isDemoMode(this.activity);
		// Must run after this.context is assigned, because resolvePopupStyle reads it; it replaces
		// the popupStyle placeholder set above.
		this.themeRes = resolvePopupStyle();
	}

	private void notifyListener() {
		if (this.listener != null) {
			this.listener.onDismiss();
		}
	}

	private int resolvePopupStyle() {
		// Only the theme named "black" selects the BT style; every other theme name falls back to
		// popupStyle.
		return ThemeHelper.getUiTheme(this.context).equals("black") ? popupStyleBt : popupStyle;
	}

	public void dismiss() {
		if (this.menu != null) {
			this.menu.dismiss();
		}
	}

	public void setDismissListener(DismissListener listener) {
		this.listener = listener;
	}

	public void showMenu(final View anchorView, final String eventId, final long beginTime, final long endTime,
			final String style, final int color, final boolean isLocalEvent) {
		if (this.context == null) {
			return;
		}

		PopupMenu typedNovel = new PopupMenu(new ContextThemeWrapper(this.context, this.themeRes), anchorView);
		menu = typedNovel;

		// Force the popup to show the item icons
		try {
			// Reflectively finds PopupMenu's mPopup helper and calls its setForceShowIcon(true);
			// any failure, such as a missing field or method, is swallowed and the menu is shown
			// without forced icons.
			Field[] fields = typedNovel.getClass().getDeclaredFields();
			for (Field field : fields) {
				if ("mPopup".equals(field.getName())) {
					field.setAccessible(true);
					Object menuPopupHelper = field.get(menu);
					Class<?> popupClass = Class.forName(menuPopupHelper.getClass().getName());
					Method setForceIcons = popupClass.getMethod("setForceShowIcon", boolean.class);
					setForceIcons.invoke(menuPopupHelper, true);
					break;
				}
			}
		} catch (Exception ignored) {
		}

		menu.getMenuInflater().inflate(R.menu.list_item_event_menu, menu.getMenu());
		menu.setGravity(5);
		menu.setOnMenuItemClickListener(
				new EventMenuItemListener(this, eventId, isLocalEvent,
						beginTime, style, color, endTime));
		// style must be non-null. The item for the current style is disabled: "crossed" disables
		// strike, "hidden" disables hide and "" disables normal view, while any other style leaves
		// all three enabled.
		if (style.equals("crossed")) {
			menu.getMenu().findItem(strikeId).setEnabled(false);
		}
		if (style.equals("hidden")) {
			menu.getMenu().findItem(hideId).setEnabled(false);
		}
		if (style.isEmpty()) {
			menu.getMenu().findItem(normalViewId).setEnabled(false);
		}
		if (colorDisabled) {
			menu.getMenu().findItem(colorId).setEnabled(false);
		}
		// Delete stays visible only for ids made up entirely of digits.
		if (!TextUtils.isDigitsOnly(eventId)) {
			menu.getMenu().findItem(deleteId).setVisible(false);
		}
		menu.show();
	}

	public static boolean onItemClick(EventPopupMenu popup, String eventId, boolean isLocalEvent, long beginTime, String style, int color, long endTime,
			MenuItem item) {
		switch (item.getItemId()) {
		case R.id.event_config_color: {
			// Opens the picker with the event's data; endTime is not passed, and the listener is
			// not notified from this case.
			Intent intent = new Intent(popup.context, ColorStyleEventPickerModal.class);
			intent.putExtra("MODE", 1);
			intent.putExtra("parentClass", popup.parentClass);
			intent.putExtra("event_id", eventId);
			intent.putExtra("event_is_local", isLocalEvent);
			intent.putExtra("event_begin_unix", beginTime);
			intent.putExtra("event_style", style);
			intent.putExtra("event_color", color);
			popup.context.startActivity(intent);
			return true;
		}
		case R.id.event_config_delete:
			// The listener is not notified directly here; that is left to the ScheduleDelayedTask
			// passed to chooseStyle.
			EventStyles.chooseStyle(popup.activity, eventId, beginTime, endTime, new ScheduleDelayedTask(popup));
			return true;
		case R.id.event_config_hide:
			// Each style case saves the new style and then notifies the listener; "" is the empty
			// style that showMenu treats as normal view.
			EventStyles.setEventStyle(eventId, beginTime, "hidden", popup.context);
			popup.notifyListener();
			return true;
		case R.id.event_config_normal_view:
			EventStyles.setEventStyle(eventId, beginTime, "", popup.context);
			popup.notifyListener();
			return true;
		case R.id.event_config_strike:
			EventStyles.setEventStyle(eventId, beginTime, "crossed", popup.context);
			popup.notifyListener();
			return true;
		default:
			return false;
		}
	}

	/**
	 * Schedules the listener notification and, later, the sync dispatch.
	 */
	public static void scheduleRefresh(EventPopupMenu popup) {
		// new Handler() binds to the calling thread's Looper. Both delays count from this call, so
		// the listener is notified at 350 ms and the sync starts at 600 ms, 250 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new NotifyDismissTask(popup), 350L);
		handler = new Handler();
		handler.postDelayed(new ShowNoticeTask(popup), 600L);
	}

	public static void dispatchDismiss(EventPopupMenu popup) {
		popup.notifyListener();
	}

	public static void dispatchWearSync(EventPopupMenu popup) {
		WearSyncDispatcher.dispatchSync(popup.activity, 1, 1);
	}
}
