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
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.SupportActionModeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.appcompat.widget.e3_2;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;
import androidx.core.util.Preconditions;
import com.android.volley.CacheDispatcher;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager2.widget.ViewPager2;

import apicall.ApiClientHandle;
import apiclient.ApiClientBase;
import apiclient.ApiSettings;
import apiutil.ResultBridge;
import app.billing.BillingManager;
import converters.ObjectPool;
import flatbuf.EmojiMetadataEntry;
import flatbuf.EmojiMetadataTable;
import app.widget.support.MultiTaskHandler;
import inject.LazyComponent;
import app.peltavel.NotificationHelper;
import app.purchase.PurchaseRequest;
import app.color.ColorBlender;
import app.widget.restore.WidgetFilter;
import snackbar.BarCallback;
import snackbar.MessageRecord;
import snackbar.TimeoutCallback;
import snackbar.TransientBar;
import store.StoreHandle;
import tasks.CallbackExecutor;
import tasks.CallbackExecutors;
import app.tasks.CompletionDispatcher;
import app.tasks.ObserverQueue;
import tasks.PendingTask;
import themecallbacks.ThemeCallback;
import app.theme2.ThemeHelper;
import app.theme.ThemeReference;
import app.theme.WidgetKind;
import app.widget.draft.ThemeSnapshot;
import app.widget.draft.ValueHolder;
import app.widget.theme.LabelListener;
import app.ui.util.ViewUtils;
import wear.WearApiClient;
import wear.WearQueryCall;
import app.wear.sync.WearResultCallback;
import app.wear.sync.WearSupportClickListener;
import workers.GlanceRefreshWorker;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Provider;

import laboratory27.sectograph.calvitec.CalviTec;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;

import prox.lab.calclock.R;

/**
 * As a Provider, get() builds a fresh instance from four other providers. As a RestoreListener,
 * onSuccess and onError report the outcome of a theme deletion back to a CalviTec.
 */
public final class ThemeDao implements Provider, RestoreListener {
    /**
     * The four instance fields carry no fixed type; see each constructor for what it stores in
     * them and which methods read them.
     */
    public Object secondary;
    public Object context;
    public static ThemeDao cachedInstance;
    /**
     * Shared instance of kind 13, created lazily by getInstance; its secondary Handler runs the
     * timeouts for MessageRecord requests.
     */
    public static ThemeDao instance;
    public Object view;
    public Object primary;

    // Builds the emoji lookup tree from the metadata table of the font.
    public ThemeDao(Typeface typeface, EmojiMetadataTable metadataList) {
        this.view = typeface;
        this.primary = metadataList;
        // Every entry in the loop below is added to this object through a(), so it must exist
        // before the loop runs.
        this.context = new androidx.emoji2.text.u_2(1024);
        // fieldOffset returns 0 when the table lacks field 6, which gives a count of zero.
        // Otherwise the int at the field is a relative offset to the vector, and the vector's
        // first int is its length. For example, an offset of 8 at position 100 reads the int at
        // 108; if that int is 20, the length is read at 128.
        int listOffset = metadataList.fieldOffset(6);
        int emojiCount;
        if (listOffset != 0) {
            int vectorPosition = listOffset + metadataList.position;
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(vectorPosition) + vectorPosition;
            emojiCount = ((ByteBuffer) metadataList.buffer).getInt(vectorStart);
        } else {
            emojiCount = 0;
        }
        // Two chars are reserved per entry because Character.toChars writes a supplementary code
        // point as a surrogate pair. A code point in the basic plane fills only the first slot and
        // leaves the second at zero.
        this.secondary = new char[emojiCount * 2];
        // Field 6 is read a second time, so itemCount always equals emojiCount and the loop stays
        // inside the char array.
        int countOffset = metadataList.fieldOffset(6);
        int itemCount;
        if (countOffset != 0) {
            int vectorPosition = countOffset + metadataList.position;
            int vectorStart = ((ByteBuffer) metadataList.buffer).getInt(vectorPosition) + vectorPosition;
            itemCount = ((ByteBuffer) metadataList.buffer).getInt(vectorStart);
        } else {
            itemCount = 0;
        }
        for (int index = 0; index < itemCount; index++) {
            // Each wrapper pairs this instance with the entry index, and b() is called again for
            // every field read.
            androidx.emoji2.text.x_2 metadata = new androidx.emoji2.text.x_2(this, index);
            EmojiMetadataEntry item = metadata.b();
            int idOffset = item.fieldOffset(4);
            // Field 4 is read as one int code point, or 0 when absent, and written at slot index *
            // 2.
            Character.toChars(idOffset != 0 ? ((ByteBuffer) item.buffer).getInt(idOffset + item.position) : 0,
                    (char[]) this.secondary, index * 2);
            EmojiMetadataEntry lengthItem = metadata.b();
            // Field 16 is a vector; only its length is used here. An entry with no such field, or
            // an empty one, gets 0 and fails the check below with an
            // IllegalArgumentException-style argument failure from Checks.
            int lengthOffset = lengthItem.fieldOffset(16);
            int codepointCount;
            if (lengthOffset != 0) {
                int vectorPosition = lengthOffset + lengthItem.position;
                int vectorStart = ((ByteBuffer) lengthItem.buffer).getInt(vectorPosition) + vectorPosition;
                codepointCount = ((ByteBuffer) lengthItem.buffer).getInt(vectorStart);
            } else {
                codepointCount = 0;
            }
            Preconditions.checkArgument(codepointCount > 0, "invalid metadata codepoint length");
            androidx.emoji2.text.u_2 root = (androidx.emoji2.text.u_2) this.context;
            EmojiMetadataEntry endItem = metadata.b();
            int endOffset = endItem.fieldOffset(16);
            int codepointLength;
            if (endOffset != 0) {
                int vectorPosition = endOffset + endItem.position;
                int vectorStart = ((ByteBuffer) endItem.buffer).getInt(vectorPosition) + vectorPosition;
                codepointLength = ((ByteBuffer) endItem.buffer).getInt(vectorStart);
            } else {
                codepointLength = 0;
            }
            // The entry is added with the index range 0 to length - 1. For a three-code-point
            // sequence the range is 0 to 2.
            root.a(metadata, 0, codepointLength - 1);
        }
    }

    /**
     * Builds the kind-13 instance on the first call and returns the same one afterwards. There is
     * no locking around the null check.
     */
    public static ThemeDao getInstance() {
        if (instance == null) instance = new ThemeDao(13);
        return instance;
    }

    public ThemeDao() {
    }

    /**
     * The kind picks the field layout. Kind 6 fills all four fields with empty containers. Kind 13
     * stores a lock object and a main-looper Handler whose TimeoutCallback receives the messages
     * posted by scheduleTimeout. Any other kind stores an InstancePool, a KeyedMap of neighbour
     * lists read by topologicalVisit, an ArrayList used as the wrapper cache by getMenuWrapper,
     * and a HashSet.
     */
    public ThemeDao(int kind) {
        switch (kind) {
            case 6:
                this.primary = new ArrayMap(0);
                this.secondary = new SparseArray<>();
                this.context = new LongSparseArray();
                this.view = new ArrayMap(0);
                return;
            case 13:
                this.primary = new Object();
                this.secondary = new Handler(Looper.getMainLooper(), new TimeoutCallback(this));
                return;
            default:
                this.primary = new Pools.SimplePool(10);
                this.secondary = new SimpleArrayMap(0);
                this.context = new ArrayList<>();
                this.view = new HashSet<>();
                return;
        }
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
        ThemeReference saved2 = CalviTec.parseThemeRef(widget.themeSelector.selectedRef);
        // The default theme is restored only when the selected reference has type 2 and names the
        // deleted theme. In every other case any selection is just cleared.
        if (saved2 != null && saved2.type == 2 && themeName.equals(saved2.identifier)) {
            widget.restoreDefaultTheme();
        } else if (widget.themeSelector.hasSelection()) {
            widget.themeSelector.clearSelection();
        }
        // Cached previews are evicted before the controls and the adapter refresh, so no deleted
        // preview is shown again.
        widget.previewCache.evictAll();
        widget.refreshControls();
        widget.themeAdapter.refreshItems();
        LabelListener tv = (LabelListener) secondary;
        androidx.activity.r_2 done = new androidx.activity.r_2(10, this, tv);
        // When the list in context is empty, the completion runs at once on the calling thread;
        // otherwise it is posted through themeRepository.
        if (((ArrayList) context).isEmpty()) {
            done.run();
        } else {
            widget.themeRepository.post(new MultiTaskHandler(8, this, done));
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
                            GlanceRefreshWorker.startWorker(appContext, 2, 1);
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
            MultiTaskHandler.dispatch(onRefreshed, resultCallback);
            return;
        }
        // delivered is shared with homeRefresh as its primary, so the scheduled task and this
        // catch can report at most once between them.
        AtomicBoolean delivered = new AtomicBoolean(false);
        try {
            ValueHolder updater = (ValueHolder) refreshHandler.data;
            ThemeDao homeRefresh = new ThemeDao(refreshHandler, delivered, onRefreshed, resultCallback, false);
            updater.scheduler.schedule(3, 0, new ThemeSnapshot(10, homeRefresh));
        } catch (Throwable t) {
            if (delivered.compareAndSet(false, true)) {
                resultCallback.onError(t);
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        CalviTec root = (CalviTec) this.view;
        if (!root.isTransferIdle()) return;
        root.clearTransferState();
        if (root.themeSelector.hasSelection()) {
            root.themeSelector.clearSelection();
        }
        root.refreshControls();
        root.themeAdapter.refreshItems();
        ((LabelListener) this.secondary).setText(root.errorMessage(error));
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
        ((WidgetThemeController) this.secondary).load(null, (ThemeSnapshot) this.context,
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

    @Override
    public Object get() {
        Executor executor = (Executor) ((Provider) this.primary).get();
        StoreHandle store = (StoreHandle) ((Provider) this.secondary).get();
        LazyComponent component = (LazyComponent) ((LazyComponent) this.context).get();
        StoreHandle secondStore = (StoreHandle) ((Provider) this.view).get();
        return new ThemeDao(executor, store, component, secondStore);
    }

    /**
     * A duration of -2 schedules nothing. -1 becomes 1500 ms, and any other value of zero or below
     * becomes 2750 ms; a positive value is used as given. For example, -3 gives 2750 ms.
     */
    public void scheduleTimeout(MessageRecord request) {
        Handler handler = (Handler) this.secondary;
        int timeout = request.duration;
        if (timeout == -2) return;
        if (timeout <= 0) {
            timeout = (timeout == -1) ? 1500 : 2750;
        }
        // Pending messages for this request are removed first, so at most one timeout per request
        // is queued.
        handler.removeCallbacksAndMessages(request);
        Message message = Message.obtain(handler, 0, request);
        handler.sendMessageDelayed(message, timeout);
    }

    // Depth-first visit that appends each node after its dependencies.
    public void topologicalVisit(Object node, ArrayList order, HashSet visited) {
        // order holds finished nodes. visited holds only the nodes on the current recursion path,
        // since each is removed on the way out, so meeting one of them again means a cycle. With
        // edges A to B and B to C, visiting A yields C, B, A.
        if (order.contains(node)) return;
        if (visited.contains(node)) {
            com.nimbusds.jose.a_2.o("This graph contains cyclic dependencies");
            return;
        }
        visited.add(node);
        // secondary maps each node to a list of its dependencies; a node with no entry is a leaf.
        ArrayList neighbors = (ArrayList) ((SimpleArrayMap) this.secondary).get(node);
        if (neighbors != null) {
            for (int i = 0, n = neighbors.size(); i < n; i++) {
                topologicalVisit(neighbors.get(i), order, visited);
            }
        }
        visited.remove(node);
        order.add(node);
    }

    /**
     * Pauses the current request under the lock in primary by removing its queued timeout. A call
     * for a request that is not current, or one already paused, changes nothing.
     */
    public void markCancelled(BarCallback token) {
        synchronized (this.primary) {
            if (isCurrentRequest(token)) {
                MessageRecord request = (MessageRecord) this.context;
                if (request.paused) return;
                request.paused = true;
                ((Handler) this.secondary).removeCallbacksAndMessages(request);
            }
        }
    }

    public void resumeRequest(BarCallback token) {
        synchronized (this.primary) {
            if (isCurrentRequest(token)) {
                MessageRecord request = (MessageRecord) this.context;
                if (!request.paused) return;
                request.paused = false;
                // The timer restarts from the full duration, because scheduleTimeout reads
                // request.duration rather than any remaining time.
                scheduleTimeout(request);
            }
        }
    }

    /**
     * Promotes the request waiting in view to current, in context. If its callback reference is
     * already empty, the current slot is cleared and nothing is shown.
     */
    public void deliverPending() {
        MessageRecord request = (MessageRecord) this.view;
        if (request == null) return;
        this.context = request;
        this.view = null;
        BarCallback callback = (BarCallback) request.callbackRef.get();
        if (callback == null) {
            this.context = null;
            return;
        }
        Handler handler = TransientBar.handler;
        // Message code 0 with the callback's bar goes to the handler shared by TransientBar.
        handler.sendMessage(handler.obtainMessage(0, callback.bar));
    }

    /**
     * Cancels the request's timeout and sends message code 1 with the given code as arg1. It
     * returns false and leaves the timeout queued when the callback reference is empty.
     */
    public boolean sendResult(MessageRecord request, int code) {
        BarCallback callback = (BarCallback) request.callbackRef.get();
        if (callback == null) return false;
        ((Handler) this.secondary).removeCallbacksAndMessages(request);
        Handler handler = TransientBar.handler;
        handler.sendMessage(handler.obtainMessage(1, code, 0, callback.bar));
        return true;
    }

    public boolean isCurrentRequest(BarCallback token) {
        MessageRecord request = (MessageRecord) this.context;
        // The match is by identity, and a null token never matches.
        return request != null && token != null && request.callbackRef.get() == token;
    }

    /**
     * primary maps each cache key to a list of requests on hold. The key's presence, even with a
     * null value, marks a request for it as in flight. The first request for a key stores null and
     * returns false so the caller sends it; later ones are added to the list and return true. For
     * example, after A and then B with the same key, the map holds that key with the list [B].
     */
    public boolean addToWaitingOrSend(Request request) {
        synchronized (this) {
            String cacheKey = request.getCacheKey();
            if (((HashMap) this.primary).containsKey(cacheKey)) {
                List waiters = (List) ((HashMap) this.primary).get(cacheKey);
                if (waiters == null) {
                    waiters = new ArrayList();
                }
                request.addMarker("waiting-for-response");
                waiters.add(request);
                ((HashMap) this.primary).put(cacheKey, waiters);
                if (VolleyLog.DEBUG)
                    VolleyLog.v("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
                return true;
            }
            ((HashMap) this.primary).put(cacheKey, null);
            synchronized (request.lock) {
                // The listener is set under the request's own lock; finishWaitingRequest uses the
                // same lock.
                request.listener = this;
            }
            if (VolleyLog.DEBUG)
                VolleyLog.v("new request, sending to network %s", cacheKey);
            return false;
        }
    }

    /**
     * Sends the next request on hold for the finished request's key. For example, with [B, C]
     * waiting, B goes to the queue in view and the map keeps [C], so the key stays in flight. With
     * nothing waiting, the key is removed and the next request for it goes out directly.
     */
    public synchronized void finishWaitingRequest(Request request) {
        String cacheKey = request.getCacheKey();
        List waiting = (List) ((HashMap) this.primary).remove(cacheKey);
        if (waiting != null && !waiting.isEmpty()) {
            if (VolleyLog.DEBUG) {
                VolleyLog.d("%d waiting requests for cacheKey=%s; resend to network",
                        waiting.size(), cacheKey);
            }
            Request next = (Request) waiting.remove(0);
            ((HashMap) this.primary).put(cacheKey, waiting);
            synchronized (next.lock) {
                next.listener = this;
            }
            try {
                ((BlockingQueue) this.view).put(next);
            } catch (InterruptedException e) {
                // On interrupt the thread's interrupt flag is set again and the CacheWorker in
                // context is told to quit.
                VolleyLog.e("Couldn't add request to queue. %s", e.toString());
                Thread.currentThread().interrupt();
                ((CacheDispatcher) this.context).quit();
            }
        }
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
     * A linear search by the identity of the wrapped mode. On a miss a new wrapper is created and
     * appended; nothing here ever removes one, so the cache grows with each distinct mode.
     */
    public SupportActionModeWrapper getMenuWrapper(androidx.appcompat.view.ActionMode mode) {
        ArrayList cache = (ArrayList) this.context;
        for (int i = 0, n = cache.size(); i < n; i++) {
            SupportActionModeWrapper wrapper = (SupportActionModeWrapper) cache.get(i);
            if (wrapper != null && wrapper.wrapped == mode) return wrapper;
        }
        SupportActionModeWrapper wrapper = new SupportActionModeWrapper((Context) this.secondary, mode);
        cache.add(wrapper);
        return wrapper;
    }

    public ThemeDao(Context themedContext, View anchor) {
        this(themedContext, anchor, 0, R.attr.popupMenuStyle, 0);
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
     * primary holds the context, secondary the menu model and context the popup helper shown by
     * showMenuPopup.
     */
    public ThemeDao(Context context, View anchor, int gravity, int styleAttr, int styleRes) {
        this.primary = context;
        MenuBuilder menu = new MenuBuilder(context);
        this.secondary = menu;
        menu.setCallback(new androidx.appcompat.widget.m_2(3, this));
        MenuPopupHelper popup = new MenuPopupHelper(context, menu, anchor, false, styleAttr, styleRes);
        this.context = popup;
        popup.setGravity(gravity);
        popup.setOnDismissListener(new androidx.appcompat.widget.h2_2());
    }

    /**
     * When either list is null, the screen shows the plain "Wear OS" state. With no connected
     * devices it shows the disconnected state. With devices connected but the set in primary
     * empty, it offers an install. When both have entries, it shows the installed state.
     * Visibility 0 is View.VISIBLE and 8 is View.GONE.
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
                this.setViewVisibility(R.id.wear_install_btn, 8);
                this.setViewVisibility(R.id.wear_upd_status_btn, 0);
                this.setViewVisibility(R.id.wear_install_watchface, 8);
            } else {
                Set devices = (Set) this.primary;
                Activity activity = (androidx.fragment.app.FragmentActivity) this.view;
                if (devices.isEmpty()) {
                    if (activity != null) {
                        ImageView icon = (ImageView) activity.findViewById(R.id.wear_status_icon);
                        if (icon != null) icon.setImageResource(R.drawable.ic_watch_black_bw_24);
                    }
                    this.setStatusName(app.calendar.util.LocaleHelper.getStringRes(
                            (Context) this.context, R.string.settings_pref_app_not_install));
                    this.setStatusColor(ThemeHelper.textColor);
                    this.setViewVisibility(R.id.wear_install_btn, 0);
                    this.setViewVisibility(R.id.wear_upd_status_btn, 8);
                    this.setViewVisibility(R.id.wear_install_watchface, 8);
                } else {
                    if (activity != null) {
                        ImageView icon = (ImageView) activity.findViewById(R.id.wear_status_icon);
                        if (icon != null) icon.setImageResource(R.drawable.ic_watch_black_bw_24);
                    }
                    this.setStatusName(app.calendar.util.LocaleHelper.getStringRes(
                            (Context) this.context, R.string.settings_pref_app_install));
                    this.setStatusColor(ThemeHelper.proButtonColor);
                    this.setViewVisibility(R.id.wear_install_btn, 8);
                    this.setViewVisibility(R.id.wear_upd_status_btn, 0);
                    this.setViewVisibility(R.id.wear_install_watchface, 0);
                }
            }
        } else {
            this.setStatusName("Wear OS");
            this.setStatusColor(ThemeHelper.textColor2);
            this.setViewVisibility(R.id.wear_install_btn, 8);
            this.setViewVisibility(R.id.wear_upd_status_btn, 0);
            this.setViewVisibility(R.id.wear_install_watchface, 8);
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

    public void showMenuPopup() {
        MenuPopupHelper popup = (MenuPopupHelper) this.context;
        // Calling this while the popup is already showing does nothing.
        if (popup.isShowing()) return;
        if (!popup.tryShow()) {
            com.nimbusds.jose.a_2.s("MenuPopupHelper cannot be used without an anchor");
        }
    }

    /**
     * Starts two independent queries, one for devices that have the app and one for all connected
     * nodes. Each result goes to its own WearResultCallback, told apart by 0 and 1, on the main
     * executor.
     */
    public void findWearDevices() {
        Log.d("CheckWearAppModel", "findWearDevicesWithApp()");
        Context appContext = (Context) this.context;
        ApiSettings settings = ApiSettings.DEFAULTS;
        ApiClientBase api = new WearApiClient(appContext, settings, 0);
        ApiClientHandle handle = api.client;
        WearQueryCall query = new WearQueryCall(handle, 0);
        handle.enqueue(query);
        PendingTask task = ResultBridge.asTask(query, new ObjectPool(14));
        WearResultCallback callback = new WearResultCallback(this, 0);
        CallbackExecutor mainExecutor = CallbackExecutors.MAIN;
        CompletionDispatcher dispatcher = new CompletionDispatcher(mainExecutor, callback);
        ((ObserverQueue) task.dispatcher).enqueue(dispatcher);
        task.notifyListeners();

        Log.d("CheckWearAppModel", "findAllWearDevices()");
        Context appContext2 = (Context) this.context;
        wearhost.Wearable.getNodeClient(appContext2).getConnectedNodes()
                .addOnCompleteListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, new WearResultCallback(this, 1));
    }

    /**
     * Each MenuBuilder gets one MenuWrapper, cached in view, so repeated calls hand the callback the
     * same Menu object.
     */
    public boolean createActionModeMenu(androidx.appcompat.view.ActionMode mode, MenuBuilder menu) {
        ActionMode.Callback callback = (ActionMode.Callback) this.primary;
        SupportActionModeWrapper handle = getMenuWrapper(mode);
        SimpleArrayMap menuMap = (SimpleArrayMap) this.view;
        Menu resolved = (Menu) menuMap.get(menu);
        if (resolved == null) {
            resolved = new MenuWrapperICS((Context) this.secondary, menu);
            menuMap.put(menu, resolved);
        }
        return callback.onCreateActionMode(handle, resolved);
    }

    public void updatePageAccessibilityActions() {
        AccessibilityViewCommand previousCommand = (AccessibilityViewCommand) this.secondary;
        AccessibilityViewCommand nextCommand = (AccessibilityViewCommand) this.primary;
        ViewPager2 pager = (ViewPager2) this.view;
        // All four page actions are removed first, so actions from an earlier orientation or
        // position never linger.
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageLeft);
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageRight);
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageUp);
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageDown);
        if (pager.getAdapter() != null) {
            int itemCount = pager.getAdapter().getItemCount();
            if (itemCount != 0 && pager.isUserInputEnabled()) {
                if (pager.getOrientation() == 0) {
                    // In a horizontal pager with right-to-left layout, the next page maps to the
                    // left action and the previous page to the right.
                    boolean rtl = pager.getLayoutDirection() == 1;
                    int nextId = rtl
                            ? android.R.id.accessibilityActionPageLeft
                            : android.R.id.accessibilityActionPageRight;
                    int previousId = rtl
                            ? android.R.id.accessibilityActionPageRight
                            : android.R.id.accessibilityActionPageLeft;
                    // The next action is added only while pager.getCurrentItem() is below itemCount - 1, and the
                    // previous action only while it is above 0. With three items and j at 0, only
                    // the next action is offered.
                    if (pager.getCurrentItem() < itemCount - 1) {
                        ViewCompat.replaceAccessibilityAction(pager,
                                new AccessibilityNodeInfoCompat.AccessibilityActionCompat(nextId, (CharSequence) null), null, nextCommand);
                    }
                    if (pager.getCurrentItem() > 0) {
                        ViewCompat.replaceAccessibilityAction(pager,
                                new AccessibilityNodeInfoCompat.AccessibilityActionCompat(previousId, (CharSequence) null), null, previousCommand);
                    }
                } else {
                    if (pager.getCurrentItem() < itemCount - 1) {
                        ViewCompat.replaceAccessibilityAction(pager,
                                new AccessibilityNodeInfoCompat.AccessibilityActionCompat(android.R.id.accessibilityActionPageDown, (CharSequence) null),
                                null, nextCommand);
                    }
                    if (pager.getCurrentItem() > 0) {
                        ViewCompat.replaceAccessibilityAction(pager,
                                new AccessibilityNodeInfoCompat.AccessibilityActionCompat(android.R.id.accessibilityActionPageUp, (CharSequence) null),
                                null, previousCommand);
                    }
                }
            }
        }
    }

    /**
     * The clicked item is wrapped anew on each call; the mode's wrapper comes from the shared
     * cache.
     */
    public boolean onMenuItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
        return ((ActionMode.Callback) this.primary).onActionItemClicked(
                getMenuWrapper(mode), new MenuItemWrapperICS((Context) this.secondary, (SupportMenuItem) item));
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
