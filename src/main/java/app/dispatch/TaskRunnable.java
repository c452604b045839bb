/*
 * Defers small UI, billing and data actions behind one Runnable. Each instance holds a tag and a
 * single target object, and run() casts the target to the type that tag expects and performs one
 * action on it. The constructors only store the pair, so a caller must pass a target of the
 * matching type, or run() fails with a ClassCastException. Tags 0 to 28 each select a branch; any
 * other value falls to the last branch, which treats the target as a pending billing request.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.q_2;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceGroup;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.InstalledAppsLoader;
import app.ui.AndroidOnClickListener;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.calendar.callbacks.DateHolder;
import app.calendar.callbacks.EventLoadTask;

import navigation.NavigationGate;
import navigation.ThemeDatabaseHolder;

import support.ListBinder;
import support.ListSyncer;
import app.widget.support.MultiTaskHandler;

import app.sync.BillingClient;
import sync.ListViewFactory;
import sync.PendingRequest;

import app.util.ActivityHelper;
import app.theme2.ThemeHelper;
import app.settings.PrefNavigationListener;
import app.settings.SettingsFragment;
import sheet.SettleTracker;
import pro.demo.PurchaseClickListener;
import widget.calendar.CalendarTask;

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

	// Only the billing client is kept; the other two arguments are not used.
	public TaskRunnable(BillingClient client, ThemeHelper themeHelper, q_2 unused) {
		// Kind 27 makes run() report a failed consume on this client.
		this.kind = 27;
		this.target = client;
	}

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
					} else if (kind == 4) {
						androidx.viewpager2.adapter.FragmentStateAdapter adapter = (androidx.viewpager2.adapter.FragmentStateAdapter) this.target;
						// mIsInGracePeriod is cleared before gcFragments() runs.
						adapter.mIsInGracePeriod = false;
						adapter.gcFragments();
					} else if (kind == 5) {
						// Kinds 5 and 6 both close a DataHolder; kind 5 reaches it through a
						// data buffer.
						((AbstractDataBuffer) this.target).close();
					} else if (kind == 6) {
						int status = ((DataHolder) this.target).getStatusCode();
						((DataHolder) this.target).close();
					} else if (kind == 7) {
						// The body of DrawerLayout's peek runnable.
						((DrawerLayout.ViewDragCallback) this.target).peekDrawer();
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
					} else if (kind == 11) {
						SettleTracker tracker = (SettleTracker) this.target;
						// posted is cleared first so the tracker can be posted again.
						tracker.posted = false;
						BottomSheetBehavior behavior = (BottomSheetBehavior) tracker.behavior;
						ViewDragHelper dragHelper = behavior.viewDragHelper;
						// While the drag helper is still settling, settling continues toward
						// targetState. Otherwise, setStateInternal(targetState) is called only when
						// the state is 2.
						if (dragHelper != null && dragHelper.continueSettling(true)) {
							tracker.settleTo(tracker.targetState);
						} else if (behavior.getState() == 2) {
							behavior.setStateInternal(tracker.targetState);
						}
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
					} else if (kind == 13) {
						ViewPager viewPager = (ViewPager) this.target;
						// Scroll state is set to 0 before populate() runs.
						viewPager.setScrollState(0);
						viewPager.populate();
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
					} else if (kind == 16) {
						((ThemeDatabaseHolder) this.target).update();
					} else if (kind == 17) {
						ThemeDatabaseHolder holder = (ThemeDatabaseHolder) ((CalendarTask) this.target).owner;
						Api.Client client = holder.client;
						// The reason text is the client's class name followed by " disconnecting
						// because it was signed out."
						client.disconnect((new StringBuilder()).append(client.getClass().getName()).append(" disconnecting because it was signed out.").toString());
					} else if (kind == 18) {
						NavigationGate gate = (NavigationGate) this.target;
						// The handler receives a fresh outcome with code 4 and both other fields
						// null.
						gate.resultHandler.deliver(new ConnectionResult(4, null, null));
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

					} else if (kind == 23) {
						ListBinder binder = (ListBinder) this.target;
						binder.bind();
					} else if (kind == 24) {
						ViewGroup listView = (ViewGroup) ((ListFragment) this.target).getListView();
						listView.focusableViewAvailable(listView);
					} else if (kind == 25) {
						synchronized (this) {
							((PreferenceGroup) this.target).mIdRecycleCache.clear();
						}

					} else if (kind == 26) {
						((ListSyncer) this.target).sync();
					} else if (kind == 27) {
						BillingClient client = (BillingClient) this.target;
						// The same shared error result is reported to the client with codes 24 and
						// 4, then passed to onConsumeResponse.
						BillingResult result = ListViewFactory.ERROR_RESULT;
						client.reportFailure(24, 4, result);
						ThemeHelper.onConsumeResponse(result);
					} else if (kind == 28) {
						MultiTaskHandler handler = (MultiTaskHandler) this.target;

						// Any Throwable from the listener is logged rather than propagated, so
						// run() never throws here.
						try {
							((BillingClient) handler.client).stateListener.onBillingServiceDisconnected();
						} catch (Throwable t) {
							android.util.Log.w("BillingClient", "Exception calling onBillingServiceDisconnected.", t);
						}
					} else {
						// The client state is reset to 0 before the failure is reported. The
						// request is then completed with the same error result, reported with code
						// 24 and the request's own type.
						PendingRequest request = (PendingRequest) this.target;
						BillingClient client = request.client;
						client.setState(0);
						BillingResult result = ListViewFactory.ERROR_RESULT;
						client.reportRequestFailure(24, request.requestType, result);
						request.complete(result);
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
