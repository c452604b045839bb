/*
 * Runs one of several deferred jobs chosen by kind, using the three untyped fields as that job's
 * inputs. Kinds 0 to 2 pass stored parameters and a listener to a BillingClient call. Kind 3 runs
 * a Callable and posts its result with a Consumer to a Handler. Kind 4 handles a Graph response
 * for a PendingRequest, kind 5 runs a suspending block inside a Room transaction, and any other
 * kind updates a day view. The constructor used must store objects of the types that kind casts
 * to, or run fails with a ClassCastException.
 */
package app.sync;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.calendar2.AuthManager;
import app.calendar2.PendingRequest;
import app.calendar3.CircleDayTask;
import app.outlook.OutlookEvents;

import androidx.core.util.Consumer;
import androidx.room.RoomDatabase;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.volley.Response;
import com.google.android.gms.internal.play_billing.t0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;

import laboratory27.commons.SEvent;
import laboratory27.sectograph.Graph.CircleDay;

import org.json.JSONArray;
import org.json.JSONObject;

// Deferred task; "kind" selects which of the stored objects are used and how.
public final class BackgroundTask implements Runnable {
    /**
     * Fixed at construction: 6 from the day-view constructor, 3 from the no-argument one, and any
     * value from the four-argument one, where values outside 0 to 5 fall to the day-view branch.
     */
    public final int kind;
    /**
     * Receiver of the job: BillingClient for kinds 0 to 2, Callable for 3, PendingRequest for 4,
     * continuation for 5, CircleDay otherwise.
     */
    public Object target;
    /**
     * Input of the job: request params for kinds 0 to 2, Consumer for 3, Volley Response for 4,
     * RoomDatabase for 5, event list otherwise.
     */
    public Object payload;
    /**
     * Listener for kinds 0 to 2, Handler for 3, optional Runnable run last for 4, Function1 block
     * for 5, CircleDayTask otherwise.
     */
    public Object extra;

    /**
     * Builds the day-view job: the CircleDay is attached in circle mode, and otherwise the event
     * list sets the count label.
     */
    public BackgroundTask(CircleDayTask booster, CircleDay circleDay, ArrayList sortedList) {
        this.kind = 6;
        this.extra = booster;
        this.target = circleDay;
        this.payload = sortedList;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object result = null;
        switch (i) {
            case 0:
                ((BillingClient) this.target).queryProductDetailsAsync((QueryProductDetailsParams) this.payload, (ProductDetailsResponseListener) this.extra);
                return;
            case 1:
                ((BillingClient) this.target).consumeAsync((ConsumeParams) this.payload, (ConsumeResponseListener) this.extra);
                return;
            case 2:
                ((BillingClient) this.target).acknowledgePurchase((AcknowledgePurchaseParams) this.payload, (AcknowledgePurchaseResponseListener) this.extra);
                return;
            case 3:
                try {
                    // Any exception from the Callable is swallowed and result stays null, so the
                    // Handler post below still happens when the call fails.
                    result = ((Callable) this.target).call();
                } catch (Exception ignored) {
                }
                Consumer draftBuilder = (Consumer) this.payload;
                ((Handler) this.extra).post(new t0_2(22, draftBuilder, result));
                return;
            case 4: {
                Response widgetUpdater = (Response) this.payload;
                // A null error means success, and the result is then read as a JSONObject.
                if (widgetUpdater.error == null) {
                    PendingRequest listener = (PendingRequest) this.target;
                    int type = listener.action;
                    AuthManager authManager = listener.owner;
                    // On success, action 0 expects a Graph batch reply, and every other action
                    // treats the result as a plain events body.
                    switch (type) {
                        case 0: {
                            Context context = authManager.context;
                            JSONObject json = (JSONObject) widgetUpdater.result;
                            // A null body, or a body without a responses array, skips parsing and
                            // falls through to the failure path below.
                            JSONArray responses = json != null ? json.optJSONArray("responses") : null;
                            if (responses != null) {
                                JSONObject eventsBody = null;
                                JSONObject categoriesBody = null;

                                for (int i2 = 0; i2 < responses.length(); i2++) {
                                    JSONObject response = responses.optJSONObject(i2);
                                    if (response == null) {
                                        continue;
                                    }
                                    int status = response.optInt("status", -1);
                                    // Only 2xx sub-responses count, and a missing status becomes
                                    // -1 and is skipped.
                                    if (status < 200 || status >= 300) {
                                        continue;
                                    }
                                    String responseId = response.optString("id", "");
                                    JSONObject responseBody = response.optJSONObject("body");
                                    // A sub-response is kept only if its id is events or
                                    // categories and its body holds a value array. A later match
                                    // replaces an earlier one with the same id.
                                    if ("events".equals(responseId) && responseBody != null && responseBody.optJSONArray("value") != null) {
                                        eventsBody = responseBody;
                                    } else if ("categories".equals(responseId) && responseBody != null && responseBody.optJSONArray("value") != null) {
                                        categoriesBody = responseBody;
                                    }
                                }

                                if (eventsBody != null) {
                                    // With categories present, each event gets its colour from its
                                    // own categories. Without them, every event gets the default
                                    // preset instead.
                                    if (categoriesBody != null) {
                                        // Case-insensitive keys let an event's category Work match
                                        // a master category named work. A repeated name keeps the
                                        // last preset read.
                                        TreeMap<String, Integer> categoryColorByName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                                        JSONArray categories = categoriesBody.optJSONArray("value");
                                        if (categories != null) {
                                            for (int i2 = 0; i2 < categories.length(); i2++) {
                                                JSONObject category = categories.optJSONObject(i2);
                                                if (category == null) {
                                                    continue;
                                                }
                                                String categoryName = category.optString("displayName", "");
                                                String color = category.optString("color", "");
                                                int preset = -1;
                                                // Only colours of the form presetN with N from 0 to
                                                // 24 are kept, matched case-insensitively. preset7
                                                // gives 7, Preset30 gives -1 as out of range,
                                                // presetX gives -1 as unparsable, and none gives -1.
                                                if (color != null && !"none".equalsIgnoreCase(color) && color.regionMatches(true, 0, "preset", 0, 6)) {
                                                    try {
                                                        preset = Integer.parseInt(color.substring(6));
                                                        if (preset < 0 || preset > 24) {
                                                            preset = -1;
                                                        }
                                                    } catch (Exception ignored) {
                                                        preset = -1;
                                                    }
                                                }
                                                // Unnamed or uncoloured categories are left out, so
                                                // events that use only those get no preset.
                                                if (!categoryName.isEmpty() && preset >= 0) {
                                                    categoryColorByName.put(categoryName, preset);
                                                }
                                            }
                                        }

                                        JSONArray events = eventsBody.optJSONArray("value");
                                        if (events != null) {
                                            for (int i2 = 0; i2 < events.length(); i2++) {
                                                JSONObject event = events.optJSONObject(i2);
                                                if (event == null) {
                                                    continue;
                                                }
                                                // A preset key left from an earlier pass is cleared
                                                // before recomputing, so an event whose categories
                                                // no longer map to a colour ends up with none.
                                                event.remove("sectographOutlookCategoryPreset");

                                                JSONArray eventCategories = event.optJSONArray("categories");
                                                ArrayList<String> eventCategoryNames = new ArrayList<>();
                                                if (eventCategories != null) {
                                                    for (int j = 0; j < eventCategories.length(); j++) {
                                                        String categoryName = eventCategories.optString(j, null);
                                                        if (categoryName != null) {
                                                            eventCategoryNames.add(categoryName);
                                                        }
                                                    }
                                                }

                                                int preset = -1;
                                                // The first of the event's categories that has a
                                                // preset wins. With categories Work then Red, where
                                                // only red maps to preset 0, the event gets 0.
                                                for (String categoryName : eventCategoryNames) {
                                                    if (categoryName == null) {
                                                        continue;
                                                    }
                                                    Integer candidate = categoryColorByName.get(categoryName);
                                                    if (candidate != null && candidate >= 0 && candidate <= 24) {
                                                        preset = candidate;
                                                        break;
                                                    }
                                                }

                                                // The raw category list is dropped from every event
                                                // whether or not a preset was found, so only the
                                                // computed preset is saved.
                                                event.remove("categories");
                                                if (preset >= 0) {
                                                    try {
                                                        event.put("sectographOutlookCategoryPreset", preset);
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        int preset = OutlookEvents.defaultPreset(context);
                                        OutlookEvents.applyPreset(eventsBody, preset);
                                        OutlookEvents.normalize(eventsBody);
                                    }

                                    // Both branches save the edited events body. The break leaves
                                    // the action switch, so handleFailure below runs only when no
                                    // successful events sub-response was found.
                                    OutlookEvents.save(eventsBody, context);
                                    Log.d(authManager.tag, "Outlook color Graph batch succeeded");
                                    break;
                                }
                            }

                            new IllegalStateException("Graph batch did not contain a successful events response");
                            authManager.handleFailure();
                            break;
                        }
                        // Non-batch actions take the whole result as the events body and always
                        // apply the default preset before saving.
                        default: {
                            Context context = authManager.context;
                            JSONObject json = (JSONObject) widgetUpdater.result;
                            OutlookEvents.applyPreset(json, OutlookEvents.defaultPreset(context));
                            OutlookEvents.normalize(json);
                            OutlookEvents.save(json, context);
                            Log.d(authManager.tag, "Calendar-only Graph request succeeded");
                            break;
                        }
                    }
                } else {
                    PendingRequest listener = (PendingRequest) this.target;
                    int type = listener.action;
                    AuthManager authManager = listener.owner;
                    // On a Volley error, action 1 and every other action both log the error and
                    // call handleFailure; only the log text differs.
                    switch (type) {
                        case 1:
                            Log.d(authManager.tag, "Outlook color Graph batch failed: " + widgetUpdater.error);
                            authManager.handleFailure();
                            break;
                        default:
                            Log.d(authManager.tag, "Calendar-only Graph request failed: " + widgetUpdater.error);
                            authManager.handleFailure();
                            break;
                    }
                }

                // Runs after both success and failure, when one was supplied.
                Runnable runnable = (Runnable) this.extra;
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            case 5:
                CancellableContinuation session = (CancellableContinuation) this.target;
                try {
                    // Removing the continuation's interceptor leaves runBlocking with no
                    // dispatcher, so the block runs on the transaction thread and is not moved
                    // elsewhere while the transaction is open. The block's value resumes the
                    // continuation. Any Throwable, including one that makes Room roll the
                    // transaction back, cancels it instead.
                    session.resumeWith(((RoomDatabase) this.payload).runInTransaction(() -> BuildersKt.runBlocking(session.getContext().minusKey(ContinuationInterceptor.Key), (scope, c) -> ((Function1) this.extra).invoke(c))));
                } catch (Throwable th) {
                    session.cancel(th);
                }
                return;
            default:
                ArrayList arrayList = (ArrayList) this.payload;
                CircleDayTask booster = (CircleDayTask) this.extra;
                // In circle mode the prepared CircleDay is added to the frame and the list is
                // ignored.
                if (booster.adapter.circleMode) {
                    booster.circleDayFrame.addView((CircleDay) this.target);
                } else if (!arrayList.isEmpty()) {
                    int activeCount = 0;
                    for (Iterator it = arrayList.iterator(); it.hasNext(); ) {
                        SEvent next = (SEvent) it.next();
                        // Hidden events never count, and crossed events count only when blackout
                        // mode is off. Styles hidden, crossed and normal give 1 with blackout on
                        // and 2 with it off.
                        if (next.eventStyle.equals("hidden") || (next.eventStyle.equals("crossed") && booster.adapter.blackoutMode)) {
                            continue;
                        }
                        activeCount++;
                    }
                    // With no countable event the label and underline are left unchanged, not
                    // cleared. The value 0 passed below is View.VISIBLE.
                    if (activeCount > 0) {
                        booster.eventCountText.setText(String.valueOf(activeCount));
                        booster.underlineView.setVisibility(0);
                    }
                }
                return;
        }
    }

    /**
     * General constructor: the caller must pair kind with objects of the types that branch casts
     * target, payload and extra to.
     */
    public BackgroundTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Leaves all three objects null, so they must be assigned before run, which as kind 3
     * dereferences the Handler in extra.
     */
    public BackgroundTask() {
        this.kind = 3;
    }
}
