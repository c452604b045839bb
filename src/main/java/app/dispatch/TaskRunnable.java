/*
 * Defers small UI, billing and data actions behind one Runnable. Each instance holds a tag and a
 * single target object, and run() casts the target to the type that tag expects and performs one
 * action on it. The constructors only store the pair, so a caller must pass a target of the
 * matching type, or run() fails with a ClassCastException. The library tags are kept out of the build
 * (TaskRunnable.library-parts.txt).
 */
package app.dispatch;

import android.content.Intent;
import android.text.format.Time;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.InstalledAppsLoader;
import app.ui.AndroidOnClickListener;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

import app.calendar.callbacks.DateHolder;
import app.calendar.callbacks.EventLoadTask;

import app.util.ActivityHelper;
import app.settings.PrefNavigationListener;
import app.settings.SettingsFragment;
import pro.demo.PurchaseClickListener;

import timezone.EventProvider;
import app.calendar.events.TimezoneUtil;

import laboratory27.sectograph.CalendarViewer.ClMainActivity;
import laboratory27.sectograph.CalendarViewer.largeMonthCalendar.MonthListView;
import laboratory27.sectograph.ModalsActivities.Modals;
import laboratory27.sectograph.Pro.ProLending;

import app.purchase.ActivityCallback;
import app.purchase.ActivityState;

import prox.lab.calclock.R;

/*
 * Runs one of several small tasks; which one is chosen by kind.
 */
public final class TaskRunnable implements Runnable {
	/**
	 * Fixed at construction; each value maps to exactly one branch of run().
	 */
	public final int kind;
	/**
	 * Must be an instance of whatever type the branch for kind casts it to.
	 */
	public final Object target;


	// The second argument is not used.
	public TaskRunnable(int kind, Object unused, Object target) {
		this.kind = kind;
		this.target = target;
	}

	public TaskRunnable(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		int kind = this.kind;
		if (kind != 0) {
			if (kind != 1) {
				if (kind != 2) {
					if (kind == 3) {
						// LiveData's pending-value fields are package-private; the public setter re-applies the value.
						((androidx.lifecycle.MutableLiveData) this.target).setValue(((LiveData) this.target).getValue());
					} else if (kind == 5) {
						// Kinds 5 and 6 both close a DataHolder; kind 5 reaches it through a
						// data buffer.
						((AbstractDataBuffer) this.target).close();
					} else if (kind == 6) {
						int status = ((DataHolder) this.target).getStatusCode();
						((DataHolder) this.target).close();
					} else if (kind == 8) {
						AndroidOnClickListener listener = (AndroidOnClickListener) this.target;
						LinearLayout card = (LinearLayout) listener.view;
						ImageView image = (ImageView) listener.handlerMethod;
						Modals.Modal_buy_extension_24_mode modal = (Modals.Modal_buy_extension_24_mode) listener.context;

						int side;
						try {
							// If reading the side throws, the task ends with nothing changed.
							side = modal.visibleSide;
						} catch (Exception e) {
							return;
						}

						RelativeLayout details = (RelativeLayout) listener.tag;
						try {
							// Side 1 shows the details (VISIBLE) and removes the image (GONE),
							// then records side 2. Any other value does the reverse and records
							// side 1.
							if (side == 1) {
								details.setVisibility(0);
								image.setVisibility(8);
								modal.visibleSide = 2;
							} else {
								details.setVisibility(8);
								image.setVisibility(0);
								modal.visibleSide = 1;
							}

							// The card starts edge-on at -90 degrees and turns back to 0 over 300
							// ms, so the swap reads as a flip. Exceptions here are swallowed.
							card.setRotationY(-90.0F);
							card.animate().withLayer().rotationY(0.0F).setDuration(300L).start();
						} catch (Exception e) {
							;
						}
					} else if (kind == 9) {
						InstalledAppsLoader loader = (InstalledAppsLoader) this.target;
						ProgressBar progressBar = loader.progressBar;

						try {
							// If showing the dialog throws, the spinner is hidden (INVISIBLE) and
							// stopped, and a short toast appears instead. Any toast failure is
							// ignored.
							loader.dialog.show();
						} catch (Exception e) {
							progressBar.setVisibility(4);
							progressBar.setIndeterminate(false);

							try {
								Toast.makeText(loader.appContext, "\ud83d\ude22 " + loader.widgetConfigModal.getString(R.string.no_g_calendar_title) + " \ud83d\ude22", 0).show();
							} catch (Exception ignored) {
								;
							}
						}
					} else if (kind == 10) {
						// ToolbarActionBar is package-private; its public invalidateOptionsMenu() runs this rebuild.
						((androidx.appcompat.app.ActionBar) this.target).invalidateOptionsMenu();
					} else if (kind == 12) {
						ProLending activity = ((PurchaseClickListener) this.target).lending;
						// In launch mode 2, an activity that is finishing or destroyed is left
						// alone.
						if (activity.billingStatus == 2 && (activity.isFinishing() || activity.isDestroyed())) {
							return;
						}

						if (ActivityHelper.isPro(activity.getBaseContext()))
						{
							if (activity.billingStatus == 2) {
								ActivityHelper.syncToWear(activity.getApplicationContext(), 2, 1);
								ActivityState purchaseFlow = activity.activityState;
								ProLending host = activity.activity;
								int mode = activity.billingStatus;
								boolean available;
								// The flag passed to the purchase flow is true only when the host
								// passes ActivityState.isAvailable and its application context
								// also has a pro purchase.
								if (ActivityState.isActive(host) && ActivityHelper.isPro(host.getApplicationContext())) {
									available = true;
								} else {
									available = false;
								}

								purchaseFlow.complete(mode, available, new ActivityCallback(0, host));
							} else {
                                // With a pro purchase in any mode other than 2, the process exits
                                // with status 0.
                                System.exit(0);
                            }
						} else {
							// Without a pro purchase, the host is shown the purchase-not-found
							// message.
							activity.themeHelper.show(R.string.pro_landing_purchase_not_found, activity.activity);
						}
					} else if (kind == 14) {
						EventLoadTask task = (EventLoadTask) this.target;
						ViewPager2 viewPager = task.activity.viewPager;
						if (viewPager != null) {
							// If the activity has no pager yet, nothing happens.
							viewPager.setOffscreenPageLimit(1);
						}
					} else if (kind == 15) {
						PrefNavigationListener navigationListener = (PrefNavigationListener) this.target;
						SettingsFragment fragment = navigationListener.fragment;
						Intent intent = new Intent(fragment.appContext, Modals.Modal_widget_button_area_info.class);
						intent.setFlags(268468224);

						// A failure to start the info screen is ignored.
						try {
							fragment.startActivity(intent);
						} catch (Exception e) {
							;
						}
					} else if (kind == 19) {
						throw null;
					} else if (kind == 20) {
						((EventProvider) this.target).timezoneListener.switchTimezone(TimezoneUtil.currentZoneId());
					} else if (kind == 21) {
						// Nothing happens unless the static container layout exists. Otherwise the
						// pending flag and selected date are published through ClMainActivity
						// statics.
						if (ClMainActivity.containerLayout != null) {
							ClMainActivity.hasPendingUpdate = true;
							Time time = (Time) this.target;
							ClMainActivity.selectedDate = new DateHolder(time.monthDay, time.month, time.year);
							MotionLayout layout = ClMainActivity.containerLayout;
							// A detached layout only records half_calendar as its target state.
							layout.transitionToState(R.id.half_calendar, 350);
						}

					} else if (kind == 22) {
						MonthListView monthList = (MonthListView) this.target;
						Time time = monthList.currentTime;
						// The timezone is refreshed only when both the time and the list adapter
						// exist.
						if (time != null && monthList.listAdapter != null) {
							time.timezone = TimezoneUtil.currentZoneId();
						}

					} else if (kind == 24) {
						ViewGroup listView = (ViewGroup) ((ListFragment) this.target).getListView();
						listView.focusableViewAvailable(listView);
					}
				} else {
					((Toolbar) this.target).showOverflowMenu();
				}
			} else {
				// mResolveHoverRunnable is cleared before drawableStateChanged(), so the refreshed drawable state is
				// computed without it.
				// DropDownListView is package-private; refreshDrawableState() runs its drawableStateChanged().
				((View) this.target).refreshDrawableState();
			}
		} else {
			((ViewDragHelper) this.target).abort();
		}
	}
}
