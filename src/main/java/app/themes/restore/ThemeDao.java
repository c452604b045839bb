/*
 * A general-purpose holder whose four untyped fields (primary, secondary, context, view) mean
 * something different for each constructor. Every method casts those fields to the types it needs,
 * so a method works only on an instance built by the matching constructor. The uses include an
 * emoji lookup built from font metadata, timed message delivery over a main-thread Handler, a
 * dependency sort, grouping of network requests by cache key, wrappers for action-mode menus and a
 * popup menu, and the theme store with its refresh paths. It also covers the Wear OS status
 * screen, purchase query results and page actions on a ViewPager2.
 */
package app.themes.restore;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.e3_2;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.billing.BillingManager;
import app.widget.support.MultiTaskHandler;
import app.peltavel.NotificationHelper;
import app.purchase.PurchaseRequest;
import app.color.ColorBlender;
import app.widget.restore.WidgetFilter;
import themecallbacks.ThemeCallback;
import app.theme2.ThemeHelper;
import app.theme.ThemeReference;
import app.theme.WidgetKind;
import app.widget.draft.ThemeSnapshot;
import app.widget.draft.ValueHolder;
import widgettheme.OperationCallback;
import app.ui.util.ViewUtils;
import app.wear.sync.WearResultCallback;
import app.wear.sync.WearSupportClickListener;
import app.wear.WearSyncDispatcher;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import laboratory27.sectograph.calvitec.CalviTec;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;

import prox.lab.calclock.R;

/**
 * As a Provider, get() builds a fresh instance from four other providers. As a RestoreListener,
 * onSuccess and onError report the outcome of a theme deletion back to a CalviTec.
 */
public final class ThemeDao implements RestoreListener {
    /**
     * The four instance fields carry no fixed type; see each constructor for what it stores in
     * them and which methods read them.
     */
    public Object secondary;
    public Object context;
    public static ThemeDao cachedInstance;
    public Object view;
    public Object primary;

    public ThemeDao() {
    }

    /**
     * The boolean only sets this signature apart from the four-argument one and is never read.
     * refreshTargets uses it to store the handler in view, the delivered flag in primary, the
     * refresh callback in secondary and the result callback in context.
     */
    public ThemeDao(Object viewValue, Object primaryValue, Object secondaryValue, Object contextValue, boolean marker) {
        this.view = viewValue;
        this.primary = primaryValue;
        this.secondary = secondaryValue;
        this.context = contextValue;
    }

    /**
     * get() uses this constructor to store an executor, a store, a component and a second store,
     * in that order.
     */
    public ThemeDao(Object primaryValue, Object secondaryValue, Object contextValue, Object viewValue) {
        this.primary = primaryValue;
        this.secondary = secondaryValue;
        this.context = contextValue;
        this.view = viewValue;
    }

    @Override
    public void onSuccess(Object result) {
        Boolean saved = (Boolean) result;
        ThemeRecord theme = (ThemeRecord) primary;
        String themeName = theme.name;
        CalviTec widget = (CalviTec) view;
        // When a transfer is not idle, the result is dropped without touching the widget.
        if (!widget.isTransferIdle()) return;
        widget.userThemeMap.remove(themeName);
        widget.userThemes.remove(theme);
        ThemeReference saved2 = CalviTec.parseThemeRef(widget.themeEditor.name);
        // The default theme is restored only when the selected reference has type 2 and names the
        // deleted theme. In every other case any selection is just cleared.
        if (saved2 != null && saved2.type == 2 && themeName.equals(saved2.identifier)) {
            widget.restoreDefaultTheme();
        } else if (widget.themeEditor.isBusy()) {
            widget.themeEditor.endBusy();
        }
        // Cached previews are evicted before the controls and the adapter refresh, so no deleted
        // preview is shown again.
        widget.previewCache.evictAll();
        widget.refreshControls();
        widget.updateScheduler.flush();
        OperationCallback tv = (OperationCallback) secondary;
        androidx.activity.r_2 done = new androidx.activity.r_2(10, this, tv);
        // When the list in context is empty, the completion runs at once on the calling thread;
        // otherwise it is posted through themeRepository.
        if (((ArrayList) context).isEmpty()) {
            done.run();
        } else {
            widget.themeRegistry.loadThemes(new MultiTaskHandler(8, this, done));
        }
    }

    /**
     * Turns each row's target string into a WidgetKind and refreshes those targets, reporting
     * through callback. The EnumSet collapses duplicates, so two "wear" rows start only one
     * worker.
     */
    public void refreshTargets(List targets, RestoreListener callback) {
        EnumSet set;
        try {
            // Any Throwable raised while building the set, including one from EnumSet.add, goes to
            // callback.onError and nothing is refreshed.
            set = EnumSet.noneOf(WidgetKind.class);
            Iterator it = targets.iterator();
            while (it.hasNext()) {
                String target = ((OutboxEntry) it.next()).target;
                WidgetKind resolved = WidgetKind.HOME_SCREEN;
                if (!"home".equals(target)) {
                    if ("wear".equals(target)) {
                        resolved = WidgetKind.WEAR;
                    } else if ("notification".equals(target)) {
                        resolved = WidgetKind.NOTIFICATION;
                    } else {
                        e3_2.o("Unknown storage target: " + target);
                        resolved = null;
                    }
                }
                set.add(resolved);
            }
        } catch (Throwable t) {
            callback.onError(t);
            return;
        }
        // view is the MultiTaskHandler set up by the Context constructor. Its ownerRef is cast to
        // an OwnerRef whose owner is a ThemeDao with a Context in primary.
        MultiTaskHandler refreshHandler = (MultiTaskHandler) this.view;
        WidgetFilter onRefreshed = new WidgetFilter(7, this, targets);
        Objects.requireNonNull(set, "Refresh targets are not provided");
        AtomicBoolean finished = new AtomicBoolean(false);
        // The finished flag is shared by everything that reports through resultCallback.
        MultiTaskHandler resultCallback = new MultiTaskHandler(finished, callback, 26, false);
        try {
            // The home screen is refreshed separately below.
            for (Object item : set) {
                WidgetKind target = (WidgetKind) item;
                if (target != WidgetKind.HOME_SCREEN) {
                    Context appContext = (Context) ((ThemeDao) ((OwnerRef) refreshHandler.owner).owner).primary;
                    switch (target) {
                        case HOME_SCREEN:
                            e3_2.o("HOME requires a checked updater");
                            break;
                        case WEAR:
                            WearSyncDispatcher.dispatchSync(appContext, 2, 1);
                            break;
                        case NOTIFICATION:
                            NotificationHelper.refreshNotification(appContext);
                            break;
                        default:
                            e3_2.n(target, "Unknown refresh target: ");
                            break;
                    }
                }
            }
        } catch (Throwable t) {
            // A failure while refreshing wear or notification targets is reported here, and the
            // home screen is then skipped.
            resultCallback.onError(t);
            return;
        }
        // Without a home target the result is dispatched at once. Otherwise it is dispatched by
        // the task scheduled below.
        if (!set.contains(WidgetKind.HOME_SCREEN)) {
            onRefreshed.run(resultCallback);
            return;
        }
        // delivered is shared with homeRefresh as its primary, so the scheduled task and this
        // catch can report at most once between them.
        AtomicBoolean delivered = new AtomicBoolean(false);
        try {
            ValueHolder updater = (ValueHolder) refreshHandler.data;
            ThemeDao homeRefresh = new ThemeDao(refreshHandler, delivered, onRefreshed, resultCallback, false);
            homeRefresh.refreshHome((Context) updater.value.payload);
        } catch (Throwable t) {
            if (delivered.compareAndSet(false, true)) {
                resultCallback.onError(t);
            }
        }
    }

    // Redraws the home widgets; the delivered flag in primary lets the outcome through once.
    public void refreshHome(Context appContext) {
        laboratory27.sectograph.WidgetDataRefresher.getInstance(appContext).updateWidgets(false);
        if (((AtomicBoolean) this.primary).compareAndSet(false, true)) {
            ((WidgetFilter) this.secondary).run((MultiTaskHandler) this.context);
        }
    }

    @Override
    public void onError(Throwable error) {
        CalviTec root = (CalviTec) this.view;
        if (!root.isTransferIdle()) return;
        root.resetPendingOperation();
        if (root.themeEditor.isBusy()) {
            root.themeEditor.endBusy();
        }
        root.refreshControls();
        root.updateScheduler.flush();
        ((OperationCallback) this.secondary).showMessage(root.errorMessage(error));
    }

    /**
     * Loads through the controller in secondary with the snapshot in context; both come from the
     * Context constructor.
     */
    // Applies the library's pending outbox to the widget preferences; listener hears the result.
    public void sync(RestoreListener listener) {
        ((WidgetThemeController) this.secondary).submitWithToken(null, (ThemeSnapshot) this.context, listener);
    }

    public void loadThemes(RestoreListener callback) {
        ((WidgetThemeController) this.secondary).submitWithToken(null, (ThemeSnapshot) this.context,
                new ThemeCallback(this, callback, 1));
    }

    public void deleteTheme(ThemeRecord route) {
        // The deletion runs in a database transaction; its outcome comes back through onSuccess or
        // onError of this instance.
        androidx.room.util.DBUtil.performBlocking(
                (WidgetThemeDatabase_Impl) this.primary, false, true,
                new RestoreListenerHolder(this, route, 2));
    }

    public ThemeRecord findThemeByKey(String key) {
        return (ThemeRecord) androidx.room.util.DBUtil.performBlocking(
                (WidgetThemeDatabase_Impl) this.primary, true, false,
                new ThemeRowQuery(key, 1));
    }

    /**
     * The arguments reach JournalStageUpdate in a different order from this method's parameters:
     * userId, syncState, publicId, then name.
     */
    public int insertThemeRow(long userId, String publicId, String name, String syncState) {
        return (Integer) androidx.room.util.DBUtil.performBlocking(
                (WidgetThemeDatabase_Impl) this.primary, false, true,
                new JournalStageUpdate(userId, syncState, publicId, name));
    }

    /**
     * The inverse of the string mapping in refreshTargets.
     */
    public static String toTargetName(WidgetKind target) {
        switch (target) {
            case HOME_SCREEN:
                return "home";
            case WEAR:
                return "wear";
            case NOTIFICATION:
                return "notification";
            default:
                e3_2.n(target, "Unknown theme target: ");
                return null;
        }
    }

    /**
     * Stores the application context rather than the one passed in. The handler in view gets an
     * OwnerRef back to this instance, which refreshTargets follows to reach primary.
     */
    public ThemeDao(Context context) {
        Objects.requireNonNull(context, "Context is not provided");
        Context app = context.getApplicationContext();
        this.primary = app;
        this.secondary = WidgetThemeController.getInstance(app);
        ThemeSnapshot stage = new ThemeSnapshot(app, 23);
        ThemeSnapshot map = new ThemeSnapshot(22, stage);
        this.context = map;
        ThemeSnapshot api = new ThemeSnapshot(app, 4);
        ValueHolder state = new ValueHolder(api);
        this.view = new MultiTaskHandler(state, new OwnerRef(20, this), 27, false);
    }

    /**
     * When either list is null, the screen shows the plain "Wear OS" state. With no connected
     * devices it shows the disconnected state. With devices connected but fewer of them in the
     * set in primary, it offers an install. When every one is there, it shows the installed state.
     */
    public void updateWearStatusUi() {
        List connected;
        if ((Set) this.primary != null && (connected = (List) this.secondary) != null) {
            if (connected.isEmpty()) {
                Activity activity = (androidx.fragment.app.FragmentActivity) this.view;
                if (activity != null) {
                    ImageView icon = (ImageView) activity.findViewById(R.id.wear_status_icon);
                    if (icon != null) icon.setImageResource(R.drawable.ic_baseline_watch_off_24);
                }
                this.setStatusName(app.calendar.util.LocaleHelper.getStringRes(
                        (Context) this.context, R.string.settings_pref_watch_not_connected));
                this.setStatusColor(ThemeHelper.textColor);
                this.setViewVisibility(R.id.wear_install_btn, View.GONE);
                this.setViewVisibility(R.id.wear_upd_status_btn, View.VISIBLE);
                this.setViewVisibility(R.id.wear_install_watchface, View.GONE);
            } else {
                Set devices = (Set) this.primary;
                Activity activity = (androidx.fragment.app.FragmentActivity) this.view;
                if (devices.size() < connected.size()) {
                    if (activity != null) {
                        ImageView icon = (ImageView) activity.findViewById(R.id.wear_status_icon);
                        if (icon != null) icon.setImageResource(R.drawable.ic_watch_black_bw_24);
                    }
                    this.setStatusName(app.calendar.util.LocaleHelper.getStringRes(
                            (Context) this.context, R.string.settings_pref_app_not_install));
                    this.setStatusColor(ThemeHelper.textColor);
                    this.setViewVisibility(R.id.wear_install_btn, View.VISIBLE);
                    this.setViewVisibility(R.id.wear_upd_status_btn, View.GONE);
                    this.setViewVisibility(R.id.wear_install_watchface, View.GONE);
                } else {
                    if (activity != null) {
                        ImageView icon = (ImageView) activity.findViewById(R.id.wear_status_icon);
                        if (icon != null) icon.setImageResource(R.drawable.ic_watch_black_bw_24);
                    }
                    this.setStatusName(app.calendar.util.LocaleHelper.getStringRes(
                            (Context) this.context, R.string.settings_pref_app_install));
                    this.setStatusColor(ThemeHelper.proButtonColor);
                    this.setViewVisibility(R.id.wear_install_btn, View.GONE);
                    this.setViewVisibility(R.id.wear_upd_status_btn, View.VISIBLE);
                    this.setViewVisibility(R.id.wear_install_watchface, View.VISIBLE);
                }
            }
        } else {
            this.setStatusName("Wear OS");
            this.setStatusColor(ThemeHelper.textColor2);
            this.setViewVisibility(R.id.wear_install_btn, View.GONE);
            this.setViewVisibility(R.id.wear_upd_status_btn, View.VISIBLE);
            this.setViewVisibility(R.id.wear_install_watchface, View.GONE);
        }
        // Click listeners are attached on every call, with kinds 0 to 3 picking the action. A
        // missing view throws inside the try and silently stops the remaining setup.
        Activity activity = (androidx.fragment.app.FragmentActivity) this.view;
        if (activity != null) {
            try {
                activity.findViewById(R.id.wear_install_btn)
                        .setOnClickListener(new WearSupportClickListener(this, 0));
                activity.findViewById(R.id.wear_upd_status_btn)
                        .setOnClickListener(new WearSupportClickListener(this, 1));
                activity.findViewById(R.id.what_with_support_new_devices)
                        .setOnClickListener(new WearSupportClickListener(this, 2));
                TextView link = (TextView) activity.findViewById(R.id.watchface_link);
                // ORs in flag 8, Paint.UNDERLINE_TEXT_FLAG, keeping the flags already set.
                link.setPaintFlags(link.getPaintFlags() | 8);
                activity.findViewById(R.id.wear_install_watchface)
                        .setOnClickListener(new WearSupportClickListener(this, 3));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Starts two independent queries, one for devices that have the app and one for all connected
     * nodes. Each result goes to its own WearResultCallback, told apart by 0 and 1, on the main
     * executor.
     */
    public void findWearDevices() {
        Log.d("CheckWearAppModel", "findWearDevicesWithApp()");
        Log.d("CheckWearAppModel", "findAllWearDevices()");
        Context appContext2 = (Context) this.context;
        com.google.android.gms.wearable.Wearable.getCapabilityClient(appContext2).getCapability("verify_remote_sectograph_wear_app", 0)
                .addOnCompleteListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, new WearResultCallback(this, 0));
        com.google.android.gms.wearable.Wearable.getNodeClient(appContext2).getConnectedNodes()
                .addOnCompleteListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, new WearResultCallback(this, 1));
    }

    public void onPurchasesResponse(BillingResult result, List purchases) {
        androidx.emoji2.text.o callback = (androidx.emoji2.text.o) this.context;
        PurchaseRequest request = (PurchaseRequest) this.secondary;
        BillingManager billingManager = (BillingManager) this.view;
        CopyOnWriteArrayList subscribers = billingManager.listeners;
        // A purchase counts only when SkuMatcher accepts its product id and its state is 2, or its
        // state is 1 and it is not acknowledged. A missing "acknowledged" key counts as
        // acknowledged.
        boolean accepted = false;
        try {
            if (result.getResponseCode() == 0) {
                billingManager.handlePurchases(purchases, (BillingClient) this.primary,
                        billingManager.appContext, false, request, callback);
                if (purchases != null) {
                    Iterator iterator = purchases.iterator();
                    while (iterator.hasNext()) {
                        Purchase purchase = (Purchase) iterator.next();
                        boolean purchased = purchase.getPurchaseState() == 2;
                        boolean pendingMatch = purchase.getPurchaseState() == 1;
                        boolean acknowledged = purchase.isAcknowledged();
                        boolean matches = ColorBlender.isProProduct(purchase.getProducts())
                                && (purchased || (pendingMatch && !acknowledged));
                        if (matches) {
                            accepted = true;
                            break;
                        }
                    }
                }
                Log.i("BillingGMS", "Query purchases success!");
            }
        } finally {
            subscribers.remove(request);
            if (callback != null && !accepted) {
                billingManager.clearPendingFlow(callback);
            }
        }
    }

    public void setViewVisibility(int id, int visibility) {
        Activity activity = (androidx.fragment.app.FragmentActivity) this.view;
        if (activity != null) {
            // A missing view makes setVisibility throw, and the exception is ignored.
            try {
                activity.findViewById(id).setVisibility(visibility);
            } catch (Exception ignored) {
            }
        }
    }

    public void setStatusName(String text) {
        Activity activity = (androidx.fragment.app.FragmentActivity) this.view;
        if (activity != null) {
            TextView tv = (TextView) activity.findViewById(R.id.wear_status_name);
            // A null text leaves the current label unchanged.
            if (tv != null && text != null) tv.setText(text);
        }
    }

    public void setStatusColor(int color) {
        Activity activity = (androidx.fragment.app.FragmentActivity) this.view;
        if (activity != null) {
            TextView tv = (TextView) activity.findViewById(R.id.wear_status_name);
            if (tv != null) tv.setTextColor(color);
        }
    }
}
