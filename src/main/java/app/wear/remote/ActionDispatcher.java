/*
 * Multiplexes several unrelated callbacks behind one class. The int mode chosen at construction
 * decides which behaviour runs, and the three Object fields hold that behaviour's collaborators,
 * which each method casts back to their real types. The behaviours are: showing Pro pricing and
 * wiring purchase clicks; writing, reading and summarising transport events in a SQLite event
 * store; routing preference clicks; continuing a legacy theme import; starting an activity on wear
 * nodes; and handling theme menu items. execute stores an event by running a mode 2 instance of
 * this same class inside the store's transaction, then asks the backend to schedule delivery.
 * Callers must pair each mode with the matching field types, because every cast is unchecked until
 * it runs.
 */
package app.wear.remote;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.a0_2;
import androidx.appcompat.widget.e3_2;
import androidx.appcompat.widget.PopupMenu;
import androidx.emoji2.text.o;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import api.ApiExecutor;

import app.backup.restore.RestoreHolder;

import billing.BillingResponse;
import billing.BillingUtils;
import billing.ProductsResponseListener;
import app.sync.PurchaseParams;

import app.calvitec.actions.CalviTecActionCallback;

import common.LogHelper;
import app.widget.theme.ThemeOption;

import pro.demo.DemoBottomSheet;

import eventstore.EventStore;
import eventstore.GuardedSection;
import eventstore.PersistedEvent;
import eventstore.StoreConfig;

import functions.DatabaseFunction;

import futures.FutureCompleter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import laboratory27.sectograph.Pro.ProLending;
import laboratory27.sectograph.calvitec.CalviTec;

import app.widget.restore.WidgetFilter;

import mapping.PriorityMapper;

import metrics.ClientStats;
import metrics.DropReason;
import metrics.DroppedEvent;
import metrics.GlobalStats;
import metrics.MetricsWindow;
import metrics.SourceMetrics;
import metrics.StorageStats;

import pool.ObjectPool;

import prox.lab.calclock.R;

import app.billing.BillingManager;
import purchases.PurchaseClickListener;

import restore.ImportSummary;
import app.themes.restore.LegacyImportCallable;
import app.themes.restore.LegacyThemeMigrator;
import restore.MetricsBuilder;
import app.themes.restore.RestoreCallback;
import app.themes.restore.RestoreListener;
import restore.RestoreResultListener;
import app.themes.restore.RestoreStartCallback;
import app.themes.restore.ThemeImportResult;
import app.themes.restore.WidgetThemeController;

import app.scheduling.NodeMessageSender;
import app.scheduling.SchedulerConfig;

import app.widget.support.MultiTaskHandler;

import taskutil.TaskChains;

import app.tasks.CompletionDispatcher;
import app.tasks.ObserverQueue;
import tasks.PendingTask;

import transport.Payload;
import transport.TransportEvent;
import transport.TransportTarget;

import types.EventPriority;
import types.PayloadEncoding;

import wearable.ConnectedNodesCall;
import wearable.WearNodeClient;

public final class ActionDispatcher implements DatabaseFunction, GuardedSection, ProductsResponseListener, Preference.OnPreferenceClickListener, PopupMenu.OnMenuItemClickListener, RestoreResultListener {
    /**
     * Branch selector read by onProductsLoaded, apply and onResult; a value no case matches falls
     * to that method's default branch. handlePreferenceClick, startRemoteActivity, execute and
     * onMenuItemClick ignore it.
     */
    public final int mode;
    /**
     * Collaborators whose types depend on mode; a mismatch between mode and field types surfaces
     * as a ClassCastException only when the method runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Mode 9 wiring for onResult: the token goes into third and the listener into second, the
     * reverse of the parameter order.
     */
    public ActionDispatcher(LegacyThemeMigrator legacyThemeMigrator, String token, RestoreListener restoreListener) {
        this.mode = 9;
        this.first = legacyThemeMigrator;
        this.third = token;
        this.second = restoreListener;
    }

    /**
     * With mode 5, fills a price label from the "pro_price" product; any other mode attaches or
     * launches the purchase flow for the "pro_action" product. A response code other than 0 or an
     * empty product list makes both branches do nothing.
     */
    @Override
    public void onProductsLoaded(BillingResponse billingResponse, MultiTaskHandler products) {
        switch (this.mode) {
            case 5: {
                ProLending proLending = (ProLending) this.first;
                TextView textView = (TextView) this.second;
                ProgressBar progressBar = (ProgressBar) this.third;
                List prices = BillingUtils.findProducts("pro_price", products);
                if (billingResponse.responseCode == 0 && prices.size() > 0) {
                    // Only the first matching product's formatted price is used.
                    String price = ((PurchaseParams) prices.get(0)).getPriceDetails().formattedPrice;
                    if (price != null && !price.isEmpty()) {
                        proLending.getBaseContext();
                        // Builds a struck-through "regular" price at twice the actual one
                        String doubledPrice = "";
                        if (!price.isEmpty()) {
                            // Comma prices are turned into dot form so parseDouble accepts them,
                            // then turned back afterwards; e.g. "9,99 €" becomes "9.99 €", then
                            // "20.0 €", then "20,0 €".
                            boolean usesComma = price.contains(",");
                            String normalizedPrice;
                            if (usesComma) {
                                normalizedPrice = price.replace(",", ".");
                            } else {
                                normalizedPrice = price;
                            }
                            // Keeps only digits and dots, so "$9.99" yields "9.99".
                            String number = normalizedPrice.replaceAll("[^\\d.]+", "");
                            if (!number.isEmpty()) {
                                // A parse failure is swallowed and leaves doubledPrice empty; e.g.
                                // "1,299.00" normalises to "1.299.00", which parseDouble rejects.
                                try {
                                    // Doubles the price and rounds up, rendered by
                                    // Double.toString: 9.99 gives 19.98, ceil gives 20.0, the text
                                    // is "20.0", so "$9.99" becomes "$20.0".
                                    String format = String.valueOf(Double.valueOf(Math.ceil(Double.parseDouble(number) * 2.0d)));
                                    // number is used as a regular expression here, and its match
                                    // in the normalised text is replaced with the doubled figure.
                                    doubledPrice = normalizedPrice.replaceAll(number, format);
                                    if (usesComma) {
                                        doubledPrice = doubledPrice.replace(".", ",");
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // Falls back to the plain price when no doubled figure could be made or it
                        // equals the original text.
                        if (doubledPrice.isEmpty() || price.equals(doubledPrice)) {
                            textView.setText(price);
                        } else {
                            // Shows the real price and the doubled one in separate font colours,
                            // separated by two non-breaking spaces, with the doubled value struck
                            // through.
                            textView.setText(Html.fromHtml("<font color=#e9e9e9>" + price + "</font>&nbsp;&nbsp;<font color=#b36e2e><strike>" + doubledPrice + "</strike></font>", 0));
                        }
                    }
                    // Reached only after a successful lookup with at least one product, so a
                    // failed lookup leaves the progress bar as it was.
                    progressBar.setVisibility(4);
                }
                return;
            }
            // Here first is an optional View, second the BillingManager and third the ProLending
            // activity.
            default: {
                View view = (View) this.first;
                BillingManager billingManager = (BillingManager) this.second;
                ProLending proLending = (ProLending) this.third;
                List actions = BillingUtils.findProducts("pro_action", products);
                // Also bails out when the first product entry is null.
                if (billingResponse.responseCode != 0 || actions.size() <= 0 || actions.get(0) == null) {
                    return;
                }
                // With a view, the purchase waits for the user's click; without one, the flow
                // starts immediately for the first product.
                if (view != null) {
                    view.setOnClickListener(new PurchaseClickListener(billingManager, proLending, actions));
                    return;
                } else {
                    billingManager.launchPurchaseFlow(proLending, (PurchaseParams) actions.get(0), null);
                    return;
                }
            }
        }
    }

    /**
     * Runs one of three database jobs for the event store. Mode 2 inserts an event, with the
     * writable database as argument. Mode 3 decodes a cursor of event rows into the list in
     * second. Any other mode turns a cursor of drop counts into ClientStats.
     */
    @Override
    public Object apply(Object argument) {
        DropReason cacheFull = DropReason.CACHE_FULL;
        switch (this.mode) {
            case 2: {
                EventStore store = (EventStore) this.first;
                TransportEvent event = (TransportEvent) this.second;
                Payload payload = event.payload;
                String transportName = event.transportName;
                TransportTarget target = (TransportTarget) this.third;
                SQLiteDatabase database = (SQLiteDatabase) argument;
                // File size is page_count times page_size; e.g. 2,000 pages of 4,096 bytes is
                // 8,192,000 bytes. At or above the configured maximum, the event is recorded as
                // one CACHE_FULL drop and -1 is returned instead of a row id.
                long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                StoreConfig config = store.config;
                if (pageCount * pageSize >= config.maxStorageBytes) {
                    store.recordDroppedEvent(1L, cacheFull, transportName);
                    return -1L;
                }
                // Events share one transport_contexts row per target. A new row starts with
                // next_request_ms 0 and stores extras as Base64 text only when extras are present.
                Long existingContextId = EventStore.findContextId(database, target);
                long contextId;
                if (existingContextId != null) {
                    contextId = existingContextId.longValue();
                } else {
                    ContentValues contextValues = new ContentValues();
                    contextValues.put("backend_name", target.backendName);
                    contextValues.put("priority", Integer.valueOf(PriorityMapper.toValue(target.priority)));
                    contextValues.put("next_request_ms", (Integer) 0);
                    byte[] extras = target.extras;
                    if (extras != null) {
                        contextValues.put("extras", Base64.encodeToString(extras, 0));
                    }
                    contextId = database.insert("transport_contexts", null, contextValues);
                }
                int maxBlobBytes = config.maxBlobBytesPerRow;
                byte[] payloadBytes = payload.bytes;
                // Payloads up to maxBlobBytesPerRow bytes stay in the events row; larger ones
                // leave an empty blob there and go to event_payloads instead.
                boolean inline = payloadBytes.length <= maxBlobBytes;
                ContentValues eventValues = new ContentValues();
                eventValues.put("context_id", Long.valueOf(contextId));
                eventValues.put("transport_name", transportName);
                eventValues.put("timestamp_ms", Long.valueOf(event.eventMillis));
                eventValues.put("uptime_ms", Long.valueOf(event.uptimeMillis));
                eventValues.put("payload_encoding", payload.encoding.name);
                eventValues.put("code", event.code);
                // A new event always starts with zero attempts.
                eventValues.put("num_attempts", (Integer) 0);
                eventValues.put("inline", Boolean.valueOf(inline));
                eventValues.put("payload", inline ? payloadBytes : new byte[0]);
                long eventId = database.insert("events", null, eventValues);
                if (!inline) {
                    // Payloads too large for one row are split into numbered chunks
                    int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxBlobBytes);
                    for (int sequence = 1; sequence <= chunkCount; sequence++) {
                        byte[] chunk = Arrays.copyOfRange(payloadBytes, (sequence - 1) * maxBlobBytes, Math.min(sequence * maxBlobBytes, payloadBytes.length));
                        ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", Long.valueOf(eventId));
                        chunkValues.put("sequence_num", Integer.valueOf(sequence));
                        chunkValues.put("bytes", chunk);
                        database.insert("event_payloads", null, chunkValues);
                    }
                }
                // Each metadata entry becomes its own event_metadata row keyed by the new event
                // id.
                for (Iterator iterator = Collections.unmodifiableMap(event.metadata).entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", Long.valueOf(eventId));
                    metadataValues.put("name", (String) entry.getKey());
                    metadataValues.put("value", (String) entry.getValue());
                    database.insert("event_metadata", null, metadataValues);
                }
                // The insert's row id is returned boxed; execute only checks that it is non-null.
                return Long.valueOf(eventId);
            }
            case 3: {
                EventStore store = (EventStore) this.first;
                ArrayList events = (ArrayList) this.second;
                TransportTarget target = (TransportTarget) this.third;
                Cursor cursor = (Cursor) argument;
                // Expected column order: 0 id, 1 transport_name, 2 timestamp_ms, 3 uptime_ms, 4
                // payload_encoding, 5 payload, 6 code, 7 inline.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    boolean inline = cursor.getInt(7) != 0;
                    a0_2 builder = new a0_2();
                    builder.l = new HashMap<>();
                    String transportName = cursor.getString(1);
                    // A null transport name ends the loop, so later rows in the cursor are not
                    // read.
                    if (transportName == null) {
                        com.nimbusds.jose.a_2.q("Null transportName");
                        break;
                    }
                    builder.d = transportName;
                    builder.j = cursor.getLong(2);
                    builder.k = cursor.getLong(3);
                    if (inline) {
                        String encodingName = cursor.getString(4);
                        // A missing encoding name falls back to EventStore.DEFAULT_ENCODING.
                        PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                        builder.i = new Payload(encoding, cursor.getBlob(5));
                    } else {
                        String encodingName = cursor.getString(4);
                        PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                        // Chunked payloads are read back ordered by sequence_num, matching the
                        // numbering used on insert.
                        Cursor chunkCursor = store.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num");
                        byte[] payloadBytes;
                        try {
                            ArrayList chunks = new ArrayList();
                            int totalLength = 0;
                            while (chunkCursor.moveToNext()) {
                                byte[] chunk = chunkCursor.getBlob(0);
                                chunks.add(chunk);
                                totalLength += chunk.length;
                            }
                            // The first pass sums chunk lengths so the buffer is allocated once;
                            // the second pass copies the chunks end to end. A non-inline event
                            // with no chunk rows yields an empty payload.
                            payloadBytes = new byte[totalLength];
                            int offset = 0;
                            for (int index = 0; index < chunks.size(); index++) {
                                byte[] chunk = (byte[]) chunks.get(index);
                                System.arraycopy(chunk, 0, payloadBytes, offset, chunk.length);
                                offset += chunk.length;
                            }
                        } finally {
                            // The chunk cursor is closed even if reading a blob throws.
                            chunkCursor.close();
                        }
                        builder.i = new Payload(encoding, payloadBytes);
                    }
                    // A NULL code column leaves the builder's code unset rather than 0.
                    if (!cursor.isNull(6)) {
                        builder.e = Integer.valueOf(cursor.getInt(6));
                    }
                    // Each decoded event keeps its database id and the target passed in third.
                    events.add(new PersistedEvent(id, target, builder.d()));
                }
                return null;
            }
            // Here second is a map from source name to its drop list, filled below, and third is
            // the builder whose fields become the returned ClientStats.
            default: {
                EventStore store = (EventStore) this.first;
                HashMap droppedBySource = (HashMap) this.second;
                MetricsBuilder metricsBuilder = (MetricsBuilder) this.third;
                ArrayList sourceMetrics = (ArrayList) metricsBuilder.logSourceMetrics;
                Cursor cursor = (Cursor) argument;
                store.getClass();
                // Each row is (source, reason code, count). Code 0 is REASON_UNKNOWN, codes 1 to 6
                // map to specific DropReason values, and any other code is logged and also treated
                // as REASON_UNKNOWN.
                while (cursor.moveToNext()) {
                    String source = cursor.getString(0);
                    int reasonCode = cursor.getInt(1);
                    DropReason reason = DropReason.REASON_UNKNOWN;
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = DropReason.MESSAGE_TOO_OLD;
                        } else if (reasonCode == 2) {
                            reason = cacheFull;
                        } else if (reasonCode == 3) {
                            reason = DropReason.PAYLOAD_TOO_BIG;
                        } else if (reasonCode == 4) {
                            reason = DropReason.MAX_RETRIES_REACHED;
                        } else if (reasonCode == 5) {
                            reason = DropReason.INVALID_PAYLOD;
                        } else if (reasonCode == 6) {
                            reason = DropReason.SERVER_ERROR;
                        } else {
                            LogHelper.warn("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode);
                        }
                    }
                    long count = cursor.getLong(2);
                    // The first row for a source creates its list. Two rows for one source, e.g.
                    // CACHE_FULL and MESSAGE_TOO_OLD, therefore end up in the same list.
                    if (!droppedBySource.containsKey(source)) {
                        droppedBySource.put(source, new ArrayList<>());
                    }
                    ((List) droppedBySource.get(source)).add(new DroppedEvent(count, reason));
                }
                // Builds one SourceMetrics per source in the HashMap's iteration order, not the
                // cursor's order.
                for (Map.Entry entry : (Set<Map.Entry>) droppedBySource.entrySet()) {
                    int defaultSize = SourceMetrics.DEFAULT_SIZE;
                    new ArrayList<>();
                    String source = (String) entry.getKey();
                    List dropped = Collections.unmodifiableList((List) entry.getValue());
                    sourceMetrics.add(new SourceMetrics(dropped, source));
                }
                // The metrics window runs from the stored last upload time to now, and the stored
                // time is read inside a transaction.
                long now = store.clock.getTime();
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                MetricsWindow uploadWindow;
                try {
                    Cursor stateCursor = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        // The moveToNext result is not checked, so the state table must hold a row
                        // for getLong to succeed.
                        stateCursor.moveToNext();
                        long lastUpload = stateCursor.getLong(0);
                        uploadWindow = new MetricsWindow(lastUpload, now);
                    } finally {
                        stateCursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                metricsBuilder.window = uploadWindow;
                // Reported storage use is the same page_count times page_size product checked in
                // mode 2, paired with StoreConfig.DEFAULT's maximum.
                long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long storageBytes = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                long maxStorageBytes = StoreConfig.DEFAULT.maxStorageBytes;
                StorageStats storageStats = new StorageStats(storageBytes, maxStorageBytes);
                metricsBuilder.globalStats = new GlobalStats(storageStats);
                metricsBuilder.appNamespace = (String) store.namespaceSupplier.get();
                // The source list is wrapped unmodifiable before it is handed out.
                return new ClientStats((MetricsWindow) metricsBuilder.window, Collections.unmodifiableList(sourceMetrics), (GlobalStats) metricsBuilder.globalStats, (String) metricsBuilder.appNamespace);
            }
        }
    }

    /**
     * The three feature keys each open a DemoBottomSheet with its own number; every other key
     * starts ProLending from the stored context.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = (String) this.third;
        FragmentManager fragmentManager = (FragmentManager) this.first;
        Context context = (Context) this.second;
        // All three demo sheets share one fragment tag.
        String tag = "demoBottomSheetFragmentTag";
        switch (key) {
            case "PREF_buy_24_mode":
                new DemoBottomSheet(3).show(fragmentManager, tag);
                return true;
            case "PREF_buy_stepped_sectors":
                new DemoBottomSheet(1).show(fragmentManager, tag);
                return true;
            case "PREF_buy_color_arcs":
                new DemoBottomSheet(2).show(fragmentManager, tag);
                return true;
            default:
                Intent intent = new Intent(context, ProLending.class);
                intent.setFlags(268435456);
                context.startActivity(intent);
                return true;
        }
    }

    /**
     * Mode 9 receives the ThemeImportResult and submits the import to the migrator's
     * WidgetThemeController. Any other mode takes second as the listener and third as the earlier
     * import result, and reports completion with a new ImportSummary.
     */
    @Override
    public void onResult(Object result) {
        LegacyThemeMigrator legacyThemeMigrator = (LegacyThemeMigrator) this.first;
        switch (this.mode) {
            case 9: {
                String token = (String) this.third;
                RestoreListener restoreListener = (RestoreListener) this.second;
                ThemeImportResult themeImportResult = (ThemeImportResult) result;
                // The start and finish callbacks are bundled in one RestoreHolder passed to
                // submit, so the controller drives both.
                RestoreStartCallback restoreStartCallback = new RestoreStartCallback(legacyThemeMigrator, themeImportResult, token, restoreListener);
                RestoreCallback restoreCallback = new RestoreCallback(legacyThemeMigrator, restoreListener, 5);
                RestoreHolder restoreHolder = new RestoreHolder(6, restoreStartCallback, restoreCallback);
                WidgetThemeController widgetThemeController = legacyThemeMigrator.database;
                // A null token is submitted without a check; a non-null one first goes through
                // checkToken, and only then is the import submitted with it.
                if (token == null) {
                    List themes = themeImportResult.themes;
                    List changes = themeImportResult.changes;
                    widgetThemeController.submit(new LegacyImportCallable(widgetThemeController, null, themes, changes, 0), restoreHolder);
                } else {
                    List themes = themeImportResult.themes;
                    List changes = themeImportResult.changes;
                    WidgetThemeController.checkToken(token);
                    widgetThemeController.submit(new LegacyImportCallable(widgetThemeController, token, themes, changes, 0), restoreHolder);
                }
                return;
            }
            default: {
                RestoreListener restoreListener = (RestoreListener) this.second;
                ThemeImportResult themeImportResult = (ThemeImportResult) this.third;
                List results = (List) result;
                themeImportResult.themes.size();
                legacyThemeMigrator.onImportFinished(restoreListener, new ImportSummary());
                return;
            }
        }
    }

    /**
     * Sends a VIEW intent to wear nodes and completes the given completer through
     * RemoteResultReceiver. On a watch it broadcasts directly; otherwise a given nodeId targets
     * that node, and a null nodeId targets every connected node.
     */
    public void startRemoteActivity(FutureCompleter completer) {
        Intent intent = (Intent) this.first;
        NodeMessageSender nodeMessageSender = (NodeMessageSender) this.second;
        Context context = (Context) nodeMessageSender.context;
        String nodeId = (String) this.third;
        intent.getClass();
        // The checks run in order: action, then data Uri, then the BROWSABLE category. The first
        // failing check is reported and nothing is sent.
        if (!"android.intent.action.VIEW".equals(intent.getAction())) {
            e3_2.o("Only android.intent.action.VIEW action is currently supported for starting a remote activity");
        } else if (intent.getData() == null) {
            e3_2.o("Data Uri is required when starting a remote activity");
        } else {
            Set<String> categories = intent.getCategories();
            if (categories == null || !categories.contains("android.intent.category.BROWSABLE")) {
                e3_2.o("The category android.intent.category.BROWSABLE must be present on the intent");
                return;
            }
            WearNodeClient nodeClient = (WearNodeClient) nodeMessageSender.nodeClient;
            // One holder is shared by the continuation and the TaskRequest queued after it, tying
            // both to the same sender and completer.
            o resultHolder = new o(27, nodeMessageSender, completer);
            Executor executor = (Executor) nodeMessageSender.executor;
            context.getClass();
            // On a watch, the broadcast goes straight to the default wearable app package, with a
            // receiver waiting for one result.
            if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                Intent remoteIntent = NodeMessageSender.createIntent(intent, new RemoteResultReceiver(completer, 1), nodeId, "com.google.android.wearable.app");
                context.sendBroadcast(remoteIntent);
                return;
            }
            // For a named node, the companion package lookup runs first. Two listeners are queued
            // on that task, each on the sender's executor and each followed by notifyListeners:
            // the broadcast continuation, then TaskRequest type 0.
            if (nodeId != null) {
                PendingTask task = nodeClient.getCompanionPackage(nodeId);
                ObserverQueue observerQueue = (ObserverQueue) task.dispatcher;
                BroadcastContinuation broadcastContinuation = new BroadcastContinuation(resultHolder, nodeId, nodeMessageSender, intent, completer);
                WidgetFilter widgetFilter = new WidgetFilter(12, broadcastContinuation);
                observerQueue.enqueue(new CompletionDispatcher(executor, widgetFilter));
                task.notifyListeners();
                TaskRequest taskRequest = new TaskRequest(resultHolder, 0);
                observerQueue.enqueue(new CompletionDispatcher(executor, taskRequest));
                task.notifyListeners();
                return;
            }
            // Without a target node the intent goes to every connected node
            ApiExecutor apiExecutor = nodeClient.apiExecutor;
            ConnectedNodesCall connectedNodesCall = new ConnectedNodesCall(apiExecutor);
            apiExecutor.execute(connectedNodesCall);
            // The connected-node list is fed to ConnectedDevicesCallback, which fans out per node;
            // TaskRequest type 1 is queued on the same task after it.
            PendingTask task = TaskChains.continueWith(connectedNodesCall, new ObjectPool(17));
            ObserverQueue observerQueue = (ObserverQueue) task.dispatcher;
            ConnectedDevicesCallback connectedDevicesCallback = new ConnectedDevicesCallback(resultHolder, completer, nodeClient, nodeMessageSender, intent);
            WidgetFilter widgetFilter = new WidgetFilter(13, connectedDevicesCallback);
            observerQueue.enqueue(new CompletionDispatcher(executor, widgetFilter));
            task.notifyListeners();
            TaskRequest taskRequest = new TaskRequest(resultHolder, 1);
            observerQueue.enqueue(new CompletionDispatcher(executor, taskRequest));
            task.notifyListeners();
        }
    }

    /**
     * Stores the event in a transaction, then schedules the backend for the target whatever the
     * insert returned, including -1 when the cache is full.
     */
    @Override
    public Object execute() {
        SchedulerConfig schedulerConfig = (SchedulerConfig) this.first;
        TransportTarget target = (TransportTarget) this.second;
        TransportEvent event = (TransportEvent) this.third;
        EventStore store = schedulerConfig.jobStore;
        store.getClass();
        EventPriority priority = target.priority;
        String transportName = event.transportName;
        String backendName = target.backendName;
        // Builds and logs the debug message only when this tag is loggable.
        String tag = "TRuntime.".concat("SQLiteEventStore");
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + priority + ", name=" + transportName + " for destination " + backendName);
        }
        ((Long) store.runInTransaction(new ActionDispatcher(store, event, target, 2))).getClass();
        schedulerConfig.backendFactory.schedule(target, 1, false);
        return null;
    }

    /**
     * Maps the four theme menu items to NodeMessageSender actions on the selected theme. It
     * returns true when it handles the item and false for any other item, so the menu can pass it
     * on.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        CalviTec calviTec = (CalviTec) this.first;
        ThemeOption themeOption = (ThemeOption) this.second;
        CalviTecActionCallback calviTecActionCallback = (CalviTecActionCallback) this.third;
        MultiTaskHandler multiTaskHandler = CalviTec.SHARED_COUNTERS;
        NodeMessageSender nodeMessageSender = calviTec.updateScheduler;
        if (menuItem.getItemId() == R.id.menu_widget_theme_duplicate) {
            nodeMessageSender.duplicateTheme(themeOption, calviTecActionCallback);
            return true;
        } else if (menuItem.getItemId() == R.id.menu_widget_theme_rename) {
            nodeMessageSender.renameTheme(themeOption, calviTecActionCallback);
            return true;
        } else if (menuItem.getItemId() == R.id.menu_widget_theme_export) {
            nodeMessageSender.exportTheme(themeOption, calviTecActionCallback);
            return true;
        } else if (menuItem.getItemId() != R.id.menu_widget_theme_delete) {
            return false;
        } else {
            nodeMessageSender.deleteTheme(themeOption, calviTecActionCallback);
            return true;
        }
    }

    /**
     * Mode 7 wiring for handlePreferenceClick: the key goes into third, the fragment manager into
     * first and the context into second.
     */
    public ActionDispatcher(String key, FragmentManager fragmentManager, Context context) {
        this.mode = 7;
        this.third = key;
        this.first = fragmentManager;
        this.second = context;
    }

    /**
     * General wiring for every other mode; callers must supply the fields in the order and types
     * that the mode's branch casts to.
     */
    public ActionDispatcher(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
