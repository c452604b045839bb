/*
 * Holds several unrelated roles in one class, and the role depends on which constructor built the
 * instance. The five untyped fields hold different objects in each role, and every method casts
 * them to the types it expects, so a method only works on an instance from the matching
 * constructor. The database-backed role checks theme records and moves theme outbox entries
 * between Room and SharedPreferences. Other instances request pinning of a home-screen widget,
 * draw a circular-reveal view with a scrim and overlay, feed calendar requests to a loader thread
 * through a queue, or forward results from a staged backup restore.
 */
package app.themes.restore;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.e3_2;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.circularreveal.CircularRevealHelper;
import com.google.android.material.circularreveal.CircularRevealWidget;

import app.backup.restore.RestoreHolder;
import app.widget.restore.ThemeLoadTask;
import app.calendar.CalendarEvent;
import app.calendar.EventLoaderThread;
import app.calendar.ShutdownMessage;
import app.util.ActivityHelper;
import app.errors.ThemeErrors;
import app.scheduling.DispatchTask;
import app.tasks.TaskStateException;
import app.theme.BuiltInThemes;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.theme.WidgetKind;
import app.widget.WidgetUtils;
import app.widget.draft.Draft;
import app.widget.draft.DraftCodec;
import app.widget.draft.HomeWidgetPendingPinStore;
import app.widget.draft.MainThreadDispatcher;
import app.widget.draft.PinRequestState;
import app.widget.draft.ThemeSnapshot;
import app.widget.pin.PinRequestResult;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import laboratory27.sectograph.WidgetProvider;
import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase;
import laboratory27.sectograph.widgetthemes.storage.WidgetThemeDatabase_Impl;

public final class WidgetThemeController implements RestoreListener {
    /**
     * Shared instance built lazily by getInstance; it is volatile so the first unsynchronized read
     * there sees a fully constructed object.
     */
    public static volatile WidgetThemeController instance;
    /**
     * The meaning of holder, state, owner, helper and extra is set by each constructor below, so
     * check the constructor before reading or assigning any of them in a method.
     */
    public final Object holder;
    public Object state;
    public final Object owner;
    public Object helper;
    public Object extra;

    /**
     * Sets up the pin-request role used by requestPin: owner is the application context, holder
     * the AppWidgetManager, state the WidgetProvider component, helper the pending-pin store and
     * extra the random source for tokens and request codes.
     */
    public WidgetThemeController(HomeWidgetConfigActivity activity) {
        extra = new SecureRandom();
        owner = activity.getApplicationContext();
        holder = AppWidgetManager.getInstance((Context) owner);
        state = new ComponentName((Context) owner, WidgetProvider.class);
        helper = new HomeWidgetPendingPinStore((Context) owner);
        Object codec = DraftCodec.INSTANCE;
    }

    /**
     * Double-checked locking: the unsynchronized read serves the common case, and the read inside
     * the class lock stops two threads from both creating an instance. The Room database singleton
     * is created the same way under its own lock, and both shared fields are assigned before their
     * locks are released.
     */
    public static WidgetThemeController getInstance(Context context) {
        WidgetThemeController result = instance;
        if (result == null) {
            WidgetThemeController created;
            synchronized (WidgetThemeController.class) {
                created = instance;
                if (created == null) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    WidgetThemeDatabase database = WidgetThemeDatabase.instance;
                    if (database == null) {
                        synchronized (WidgetThemeDatabase.class) {
                            database = WidgetThemeDatabase.instance;
                            if (database == null) {
                                Context applicationContext = context.getApplicationContext();
                                if ("widget_theme_library.db".trim().isEmpty()) {
                                    throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                                }
                                // The database is built from the application context, so the
                                // shared singleton does not keep the caller's activity alive.
                                database = androidx.room.Room.databaseBuilder(applicationContext, WidgetThemeDatabase.class, "widget_theme_library.db").build();
                                WidgetThemeDatabase.instance = database;
                            }
                        }
                    }
                    // The database constructor stores themeDao() in holder, the executor in state
                    // and the dispatcher in helper; submit and the outbox methods depend on that
                    // layout.
                    created = instance = new WidgetThemeController(database, new SerialExecutor(), new MainThreadDispatcher(1, mainHandler));
                }
            }
            return created;
        }
        return result;
    }

    // Trims the name to 60 code points before validating the whole record.
    public static ThemeRecord normalizeTheme(ThemeRecord theme, boolean requireFirstRevision) {
        ThemeRecord result = theme;
        // The name is validated before truncation, so a name with leading or trailing whitespace
        // fails here even if it is longer than 60 code points.
        validateThemeName(theme.name);
        String name = theme.name;
        if (name.codePointCount(0, name.length()) > 60) {
            // offsetByCodePoints cuts on a code-point boundary, so a surrogate pair is never
            // split. The trim removes whitespace left at the cut, so a 70-code-point name whose
            // 60th code point is a space becomes 59 code points. It cannot become empty, because
            // validation already required a non-whitespace first character.
            String truncated = name.substring(0, name.offsetByCodePoints(0, 60)).trim();
            // Every field except the name is copied unchanged. Names of 60 code points or fewer
            // keep the caller's record object.
            result = new ThemeRecord(theme.id, truncated, theme.payloadJson, theme.payloadVersion, theme.payloadHash,
                    theme.revision, theme.origin, theme.sourceBuiltinRef, theme.legacySourceTarget, theme.legacySourceHash,
                    theme.generatorVersion, theme.generatorSeed, theme.createdAt, theme.updatedAt);
        }
        // The shortened record is validated as a whole, which repeats the name check on the
        // truncated text.
        validateTheme(result, requireFirstRevision);
        return result;
    }

    public static void requireOperationToken(String token) {
        // A null token raises NullPointerException with this message. A blank or whitespace-only
        // token passes the check here and goes to e3_2.o below.
        Objects.requireNonNull(token, "Operation token is not provided");
        if (!token.trim().isEmpty()) {
            return;
        }
        e3_2.o("Operation token is empty");
    }

    /**
     * Applies the checks in a fixed order and stops at the first failure, passing that failure's
     * message to a_2.t and returning. A record that passes every check returns normally. If the id
     * cannot be turned into a user reference, a TaskStateException is thrown instead.
     */
    public static void validateTheme(ThemeRecord theme, boolean requireFirstRevision) {
        String id = theme.id;
        String payloadJson;
        ThemeReference reference;
        try {
            payloadJson = theme.payloadJson;
            reference = ThemeReference.ofUser(id);
        } catch (RuntimeException e) {
            throw new TaskStateException("Invalid theme UUID", e);
        }
        // The stored id must equal the identifier of the reference built from it, so an id whose
        // text differs from the reference's own form is rejected.
        if (reference.identifier.equals(id)) {
            String name = theme.name;
            validateThemeName(name);
            int length = name.length();
            if (name.codePointCount(0, length) <= 60) {
                if (theme.payloadVersion == 1) {
                    SeedColor payload = ActivityHelper.parseThemePayload(payloadJson);
                    // A payload is canonical only if parsing and serializing it again gives the
                    // exact stored text, and its hash equals payloadHash. JSON with the same
                    // values but different spacing or key order can parse but still fails here.
                    if (ActivityHelper.serializeThemePayload(payload).equals(payloadJson) && ActivityHelper.hashThemePayload(payload).equals(theme.payloadHash)) {
                        long revision = theme.revision;
                        // With requireFirstRevision set, only revision 1 passes. Without it, any
                        // revision of 1 or more passes; 0 or a negative revision always fails.
                        if (revision >= 1L && (!requireFirstRevision || revision == 1L)) {
                            long createdAt = theme.createdAt;
                            // createdAt must be non-negative and updatedAt must not precede it;
                            // equal values, as in a record never edited, pass.
                            if (createdAt >= 0L && theme.updatedAt >= createdAt) {
                                String origin = theme.origin;
                                Integer generatorVersion = theme.generatorVersion;
                                String legacyTarget = theme.legacySourceTarget;
                                // Only these five origin strings are accepted; the comparison is
                                // case-sensitive.
                                if (!"BUILTIN_COPY".equals(origin) && !"USER_COPY".equals(origin) && !"GENERATED".equals(origin)
                                        && !"LEGACY_IMPORT".equals(origin) && !"BACKUP_RESTORE".equals(origin)) {
                                    com.nimbusds.jose.a_2.t("Unknown theme origin: " + origin);
                                    return;
                                }
                                boolean hasLegacyTarget = legacyTarget != null;
                                boolean hasLegacySource = theme.legacySourceHash != null;
                                boolean legacyImport = "LEGACY_IMPORT".equals(origin);
                                // The legacy target and legacy hash must both be present or both
                                // absent, and present exactly when origin is LEGACY_IMPORT. For
                                // example, LEGACY_IMPORT with both fields passes, while USER_COPY
                                // with only a target fails.
                                if (hasLegacyTarget == hasLegacySource && legacyImport == hasLegacyTarget) {
                                    if (hasLegacyTarget) {
                                        ThemeTargets.validateThemeTarget(legacyTarget);
                                    }
                                    boolean hasGeneratorVersion = generatorVersion != null;
                                    boolean hasGeneratorSeed = theme.generatorSeed != null;
                                    boolean generated = "GENERATED".equals(origin);
                                    // The same pairing rule applies to generator fields, with
                                    // GENERATED as the origin that requires them, and the version
                                    // must be positive. For example, GENERATED with version 3 and
                                    // a seed passes, but version 0 fails.
                                    if (hasGeneratorVersion == hasGeneratorSeed && generated == hasGeneratorVersion
                                            && (!hasGeneratorVersion || generatorVersion.intValue() > 0)) {
                                        String baseThemeRef = theme.sourceBuiltinRef;
                                        if (baseThemeRef != null) {
                                            ThemeReference base = ThemeReference.parse(baseThemeRef);
                                            // An optional base reference must parse as type 1 and
                                            // name a known built-in theme. The return below
                                            // follows whether or not this check fails.
                                            if (base.type != 1 || !BuiltInThemes.isBuiltIn(base)) {
                                                com.nimbusds.jose.a_2.t("Invalid built-in theme base");
                                            }
                                        }
                                        return;
                                    }
                                    com.nimbusds.jose.a_2.t("Invalid theme generator metadata");
                                    return;
                                }
                                com.nimbusds.jose.a_2.t("Invalid legacy theme provenance");
                                return;
                            }
                        }
                        com.nimbusds.jose.a_2.t("Invalid theme revision or timestamps");
                        return;
                    }
                    com.nimbusds.jose.a_2.t("Theme payload is not canonical");
                    return;
                }
                com.nimbusds.jose.a_2.t("Unsupported payload version");
                return;
            }
            com.nimbusds.jose.a_2.t("Invalid user theme name");
            return;
        }
        com.nimbusds.jose.a_2.t("Invalid theme identity or name");
    }

    public static void validateThemeName(String name) {
        // A null or empty name fails, and so does a name with leading or trailing whitespace,
        // because trim() would change it.
        if (name != null && !name.isEmpty() && name.equals(name.trim())) {
            int codePoint;
            // The index advances by the width of each code point, so a supplementary character
            // such as an emoji is read as one code point, not as two surrogates.
            for (int i = 0; i < name.length(); i += Character.charCount(codePoint)) {
                codePoint = name.codePointAt(i);
                // Type 15 is Character.CONTROL.
                if (Character.isISOControl(codePoint) || Character.getType(codePoint) == 15) {
                    // Only the first control character is reported; the loop stops there.
                    com.nimbusds.jose.a_2.t("User theme name contains a control character");
                    break;
                }
            }
            return;
        }
        com.nimbusds.jose.a_2.t("Invalid user theme name");
    }

    public void submitWithToken(String token, ThemeSnapshot preferences, RestoreListener listener) {
        // The token is passed on unchecked and the work is queued through submit; the result
        // reaches listener through the DispatchTask.
        submit(new ThemeJournalCallable(this, token, preferences, 6), listener);
    }

    public void submitWithTokenValues(String token, ThemeSnapshot preferences, HashMap values, RestoreListener listener) {
        // The token is checked here, on the caller's thread, before anything is queued.
        requireOperationToken(token);
        // The values are copied into a new map and wrapped read-only, so later changes by the
        // caller to values cannot change the queued import.
        Map snapshot = Collections.unmodifiableMap(new HashMap<>(values));
        submit(new LegacyImportCallable(this, token, preferences, snapshot, 2), listener);
    }

    /**
     * Reveal-drawing role from the delegate constructor: state is the scrim paint, holder the host
     * view, helper the current RevealInfo, owner the delegate and extra an optional overlay
     * drawable. The view's own content is drawn first, then the scrim over the whole view whenever
     * the paint color has non-zero alpha.
     */
    public void draw(Canvas canvas) {
        Paint paint = (Paint) this.state;
        View host = (ViewGroup) this.holder;
        CircularRevealWidget.RevealInfo revealState = (CircularRevealWidget.RevealInfo) this.helper;
        // A missing RevealInfo and the Float.MAX_VALUE radius set by setPosition both mean the
        // reveal is complete.
        boolean fullyRevealed = revealState == null || revealState.radius == Float.MAX_VALUE;
        CircularRevealHelper.Delegate view = (CircularRevealHelper.Delegate) this.owner;
        if (!fullyRevealed) {
            view.actualDraw(canvas);
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0F, 0.0F, host.getWidth(), host.getHeight(), paint);
            }
        } else {
            view.actualDraw(canvas);
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0F, 0.0F, host.getWidth(), host.getHeight(), paint);
            }
        }
        // The overlay is drawn only when both the drawable and a reveal position exist.
        Drawable overlay = (Drawable) this.extra;
        if (overlay != null && (CircularRevealWidget.RevealInfo) this.helper != null) {
            Rect bounds = overlay.getBounds();
            // The overlay is centered on the reveal center. For example, bounds of 40 by 20 with a
            // center at (100, 50) translate the canvas by (80, 40).
            float dx = ((CircularRevealWidget.RevealInfo) this.helper).centerX - bounds.width() / 2.0F;
            float dy = ((CircularRevealWidget.RevealInfo) this.helper).centerY - bounds.height() / 2.0F;
            canvas.translate(dx, dy);
            ((Drawable) this.extra).draw(canvas);
            // Translating back returns the canvas to its previous origin for any later drawing.
            canvas.translate(-dx, -dy);
        }
    }

    /**
     * Returns quietly only when this instance holds no operation token in extra and the
     * DaoQuery(6) lookup finds no BackupRecord. Otherwise the in-progress message goes to a_2.t.
     * The lookup blocks the calling thread.
     */
    public void failIfRestoring() {
        if ((String) extra == null
                && (BackupRecord) androidx.room.util.DBUtil.performBlocking((WidgetThemeDatabase_Impl) ((ThemeDatabaseHolder) holder).database, true, false, new DaoQuery(6)) == null) {
            return;
        }
        com.nimbusds.jose.a_2.t("Theme backup restoration is in progress");
    }

    public CircularRevealWidget.RevealInfo copyPosition() {
        CircularRevealWidget.RevealInfo current = (CircularRevealWidget.RevealInfo) this.helper;
        if (current == null) {
            return null;
        }
        // The result is a new object, so a caller who changes it does not move the stored reveal.
        CircularRevealWidget.RevealInfo copy = new CircularRevealWidget.RevealInfo(current);
        // The Float.MAX_VALUE marker is not returned as it is; it is replaced by the real distance
        // to the farthest corner of the host view.
        if (copy.radius == Float.MAX_VALUE) {
            float centerX = copy.centerX;
            float centerY = copy.centerY;
            View host = (ViewGroup) this.holder;
            copy.radius = WidgetUtils.maxCornerDistance(centerX, centerY, host.getWidth(), host.getHeight());
        }
        return copy;
    }

    @Override
    public void onSuccess(Object result) {
        app.backup.restore.RestoreListener observer = (app.backup.restore.RestoreListener) this.state;
        ThemeLoadTask runner = (ThemeLoadTask) this.helper;
        try {
            runner.resumePrefOnly(((BackupRecord) owner).stage, (RestoreHolder) this.holder, observer);
        } catch (Throwable e) {
            runner.reportFailure((String) extra, observer, e);
        }
    }

    public boolean hasPendingPosition() {
        // True only when the delegate reports itself opaque and the reveal is complete, either
        // with no RevealInfo or with the full-reveal marker.
        if (((CircularRevealHelper.Delegate) owner).actualIsOpaque()) {
            CircularRevealWidget.RevealInfo revealState = (CircularRevealWidget.RevealInfo) this.helper;
            if (revealState == null || revealState.radius == Float.MAX_VALUE) {
                return true;
            }
        }
        return false;
    }

    public void queryEvents(int channelID, ArrayList careaList, int event_t, String Calendars, String color, Runnable listener, Object errorListener) {
        // Calendar-loader role from the Context constructor: state is the tag counter and helper
        // the request queue. Tags start at 1 and rise by one per request, so each request gets its
        // own tag.
        int tag = ((AtomicInteger) state).incrementAndGet();
        CalendarEvent calendarEvent = new CalendarEvent();
        calendarEvent.tag = tag;
        calendarEvent._t = event_t;
        calendarEvent.channelID = channelID;
        calendarEvent.Calendars = Calendars;
        calendarEvent.color = color;
        calendarEvent.careaList = careaList;
        calendarEvent.listener = listener;
        calendarEvent.errorListener = errorListener;
        // put on a queue created without a capacity does not wait for space, and the loader thread
        // takes requests from the queue in order.
        try {
            ((LinkedBlockingQueue) helper).put(calendarEvent);
        } catch (InterruptedException e) {
            // If the calling thread is interrupted, the request is dropped and only a log line
            // records it.
            Log.e("Cal", "load Events In Background() \u043f\u0440\u0435\u0440\u0432\u0430\u043d!");
        }
    }

    /**
     * Reads the outbox entries with DaoQuery(7) and applies them to SharedPreferences in two
     * passes. The first pass checks every entry and builds the theme values in memory, and any
     * invalid entry makes the method return null before preferences are touched. The second pass
     * stages bookkeeping keys for each target. Success returns a read-only copy of the applied
     * entries; no entries gives an empty list.
     */
    public List applyOutbox(ThemeSnapshot preferences) {
        List<OutboxEntry> entries = (List<OutboxEntry>) androidx.room.util.DBUtil.performBlocking((WidgetThemeDatabase_Impl) ((ThemeDatabaseHolder) holder).database, true, false, new DaoQuery(7));
        if (entries.isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        List<OutboxEntry> snapshot = Collections.unmodifiableList(new ArrayList<>(entries));
        HashMap<String, Object> values = new HashMap<>();
        HashSet<String> removedKeys = new HashSet<>();
        for (OutboxEntry entry : snapshot) {
            String themeRef = entry.desiredRef;
            String payloadJson = entry.payloadJson;
            String target = entry.target;
            ThemeReference reference = ThemeReference.parse(themeRef);
            int kind = reference.type;
            // Type 2 is a user theme. It must carry a payload whose hash matches desiredHash, and
            // its payload values are written for the entry's target.
            if (kind == 2) {
                if (payloadJson == null) {
                    ThemeErrors.fail(reference, "User theme outbox does not contain a payload: ");
                    return null;
                }
                SeedColor payload = ActivityHelper.parseThemePayload(payloadJson);
                String hash = ActivityHelper.hashThemePayload(payload);
                String payloadHash = entry.desiredHash;
                if (payloadHash == null || !payloadHash.equals(hash)) {
                    ThemeErrors.fail(reference, "Outbox payload hash does not match for ");
                    return null;
                }
                ThemeSnapshot.putPayloadValues(target, payload, values);
                ThemeSnapshot.putPayloadExtras(target, payload, values);
                // A user theme sets the target's selector key to the custom value, 4 for home and
                // "5" for wear; notification has no selector key.
                if ("home".equals(target)) {
                    values.put("Widget_color_id", 4);
                } else if ("wear".equals(target)) {
                    values.put("PREF_WEAR_scheme_id", "5");
                }
            } else {
                // Any other type must be a built-in reference (type 1) whose kind matches the
                // target. A home reference used for a wear entry, for example, fails.
                if (kind != 1) {
                    e3_2.n(reference, "Expected a built-in reference: ");
                    return null;
                }
                WidgetKind expectedTarget;
                if ("home".equals(target)) {
                    expectedTarget = WidgetKind.HOME_SCREEN;
                } else if ("wear".equals(target)) {
                    expectedTarget = WidgetKind.WEAR;
                } else {
                    if (!"notification".equals(target)) {
                        e3_2.o("Unknown reference target: " + target);
                        return null;
                    }
                    expectedTarget = WidgetKind.NOTIFICATION;
                }
                if (reference.kind != expectedTarget) {
                    ThemeErrors.fail(reference, "Built-in reference belongs to a different target: ");
                    return null;
                }
                String builtInName = reference.identifier;
                // Maps the built-in name to the target's selector value: home uses the integers
                // dark 1, gray 2 and light 3, and wear uses the strings dark1 "1", light1 "3" and
                // light2 "4". A notification built-in writes no selector key.
                if ("home".equals(target)) {
                    int colorId;
                    if ("dark".equals(builtInName)) {
                        colorId = 1;
                    } else if ("gray".equals(builtInName)) {
                        colorId = 2;
                    } else {
                        if (!"light".equals(builtInName)) {
                            ThemeErrors.fail(reference, "Unknown built-in Home theme: ");
                            return null;
                        }
                        colorId = 3;
                    }
                    values.put("Widget_color_id", colorId);
                } else if ("wear".equals(target)) {
                    String schemeId;
                    if ("dark1".equals(builtInName)) {
                        schemeId = "1";
                    } else if ("light1".equals(builtInName)) {
                        schemeId = "3";
                    } else {
                        if (!"light2".equals(builtInName)) {
                            ThemeErrors.fail(reference, "Unknown built-in Wear theme: ");
                            return null;
                        }
                        schemeId = "4";
                    }
                    values.put("PREF_WEAR_scheme_id", schemeId);
                } else if (!"notification".equals(target)) {
                    e3_2.o("Unknown built-in theme target: " + target);
                    return null;
                }
                String lastUserOp = entry.lastUserAction;
                // A built-in entry may carry a payload only when the last user theme is being set
                // to an id, or cleared with the intentional-empty action set. The payload must
                // also be canonical.
                if (payloadJson != null) {
                    boolean replaced = "set".equals(lastUserOp) && entry.lastUserId != null;
                    boolean emptyFallback = "clear".equals(lastUserOp) && "set".equals(entry.intentionalEmptyAction);
                    if (!replaced && !emptyFallback) {
                        com.nimbusds.jose.a_2.t("Built-in outbox contains a payload without a replacement or empty fallback");
                        return null;
                    }
                    SeedColor payload = ActivityHelper.parseThemePayload(payloadJson);
                    if (!ActivityHelper.serializeThemePayload(payload).equals(payloadJson)) {
                        com.nimbusds.jose.a_2.t("The last user theme payload in built-in outbox is not canonical");
                        return null;
                    }
                    // For the intentional-empty case, the payload must equal the target's default
                    // built-in theme: light for home, dark1 for wear and dark for notification.
                    if (emptyFallback) {
                        SeedColor defaultPayload;
                        if ("home".equals(target)) {
                            defaultPayload = BuiltInThemes.createSettings(BuiltInThemes.homeLight);
                        } else if ("wear".equals(target)) {
                            defaultPayload = BuiltInThemes.createSettings(BuiltInThemes.wearDark1);
                        } else {
                            if (!"notification".equals(target)) {
                                e3_2.o("Unknown empty fallback target: " + target);
                                return null;
                            }
                            defaultPayload = BuiltInThemes.createSettings(BuiltInThemes.notificationDark);
                        }
                        if (!defaultPayload.equals(payload)) {
                            com.nimbusds.jose.a_2.t("Empty fallback payload does not match the target's default theme");
                            return null;
                        }
                    }
                    // The carried payload's values are written too, so preferences keep the last
                    // user theme's settings next to the selected built-in.
                    ThemeSnapshot.putPayloadValues(target, payload, values);
                    ThemeSnapshot.putPayloadExtras(target, payload, values);
                }
            }
        }
        SharedPreferences.Editor editor = preferences.prefs().edit();
        // Each key in removedKeys is marked dirty and removed before the new values are staged.
        for (String key : new HashSet<>(removedKeys)) {
            ThemeSnapshot.setKeyDirty(key, true);
            editor.remove(key);
        }
        ThemeSnapshot.putValues(editor, values, true);
        // Second pass: for each entry, stages the active reference, the active hash (removed when
        // desiredHash is null) and the cache version under keys suffixed for the target.
        for (OutboxEntry entry : new ArrayList<>(snapshot)) {
            String target = entry.target;
            ThemeTargets.validateThemeTarget(target);
            editor.putString("PREF_WIDGET_THEME_ACTIVE_".concat(ThemeSnapshot.keySuffix(target)), entry.desiredRef);
            String payloadHash = entry.desiredHash;
            if (payloadHash == null) {
                editor.remove("PREF_WIDGET_THEME_ACTIVE_HASH_".concat(ThemeSnapshot.keySuffix(target)));
            } else {
                editor.putString("PREF_WIDGET_THEME_ACTIVE_HASH_".concat(ThemeSnapshot.keySuffix(target)), payloadHash);
            }
            editor.putInt("PREF_WIDGET_THEME_CACHE_VERSION_".concat(ThemeSnapshot.keySuffix(target)), entry.cacheVersion);
            String lastUserKey = "PREF_WIDGET_THEME_LAST_USER_".concat(ThemeSnapshot.keySuffix(target));
            String lastUserOp = entry.lastUserAction;
            String lastUserId = entry.lastUserId;
            ThemeTargets.validatePreferencesAction(lastUserOp);
            // For the last-user, migration and legacy-empty keys, "set" writes the value and
            // "clear" removes the key. Any other action accepted by validatePreferencesAction
            // leaves the key unchanged.
            if ("set".equals(lastUserOp)) {
                // Returning here skips commit, so the edits already staged on this editor are
                // never written.
                if (lastUserId == null) {
                    e3_2.o("SET requires a value for key ".concat(lastUserKey));
                    return null;
                }
                editor.putString(lastUserKey, lastUserId);
            } else if ("clear".equals(lastUserOp)) {
                editor.remove(lastUserKey);
            }
            String migrationKey = "PREF_WIDGET_THEME_MIGRATION_V1_".concat(ThemeSnapshot.keySuffix(target));
            String migrationOp = entry.migrationMarkerAction;
            ThemeTargets.validatePreferencesAction(migrationOp);
            if ("set".equals(migrationOp)) {
                editor.putBoolean(migrationKey, true);
            } else if ("clear".equals(migrationOp)) {
                editor.remove(migrationKey);
            }
            String legacyCacheEmptyKey = "PREF_WIDGET_THEME_LEGACY_CACHE_EMPTY_".concat(ThemeSnapshot.keySuffix(target));
            String legacyCacheEmptyOp = entry.intentionalEmptyAction;
            ThemeTargets.validatePreferencesAction(legacyCacheEmptyOp);
            if ("set".equals(legacyCacheEmptyOp)) {
                editor.putBoolean(legacyCacheEmptyKey, true);
                continue;
            }
            if ("clear".equals(legacyCacheEmptyOp)) {
                editor.remove(legacyCacheEmptyKey);
            }
        }
        // commit() writes synchronously and returns false if the write fails; then null is
        // returned and the outbox is not reported as applied.
        if (editor.commit()) {
            return snapshot;
        }
        com.nimbusds.jose.a_2.t("Preferences commit for outbox did not complete");
        return null;
    }

    /**
     * Pin-request role from the activity constructor. A null draft, a draft not in PRE_PIN mode,
     * or a launcher that cannot pin widgets gives a failed result with no token. Otherwise the
     * draft is reserved in the pin store under a new token before the launcher is asked, and the
     * result carries that token and the draft hash only when the request is accepted.
     */
    public PinRequestResult requestPin(Draft draft) {
        HomeWidgetPendingPinStore pinStore = (HomeWidgetPendingPinStore) this.helper;
        Context context = (Context) this.owner;
        SecureRandom random = (SecureRandom) this.extra;
        AppWidgetManager appWidgetManager = (AppWidgetManager) this.holder;
        if (draft != null && draft.hostMode == PinRequestState.PRE_PIN) {
            String token;
            String draftHash;
            reserved: {
                try {
                    if (!appWidgetManager.isRequestPinAppWidgetSupported()) {
                        return new PinRequestResult(false, null, null);
                    }
                    String draftJson = DraftCodec.encode(draft);
                    draftHash = DraftCodec.hash(draftJson);
                    // Sixteen random bytes become a 32-character lowercase hex token.
                    byte[] bytes = new byte[16];
                    random.nextBytes(bytes);
                    StringBuilder builder = new StringBuilder(32);
                    for (int i = 0; i < 16; i++) {
                        // Masking with 0xff turns a byte into 0 to 255 before formatting, so -1
                        // becomes "ff" and 10 becomes "0a", two characters each time.
                        builder.append(String.format(Locale.ROOT, "%02x", bytes[i] & 0xff));
                    }
                    token = builder.toString();
                    long now = System.currentTimeMillis();
                    // The reservation expires after ten minutes.
                    if (!pinStore.reserve(token, draftHash, draftJson, now, 600000L + now)) {
                        new IllegalStateException("\u041f\u0440\u0435\u0434\u044b\u0434\u0443\u0449\u0435\u0435 \u043f\u0440\u0438\u043c\u0435\u043d\u0435\u043d\u0438\u0435 \u0432\u0438\u0434\u0436\u0435\u0442\u0430 \u0435\u0449\u0451 \u043d\u0435 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e");
                        return new PinRequestResult(false, null, null);
                    }
                } catch (RuntimeException e) {
                    token = null;
                    draftHash = null;
                    break reserved;
                }
                try {
                    Objects.requireNonNull(context, "Context \u043d\u0435 \u0437\u0430\u0434\u0430\u043d");
                    // The intent data holds the token, so broadcasts for different tokens are
                    // different intents under Intent.filterEquals and their PendingIntents do not
                    // replace each other.
                    Intent intent = new Intent("laboratory27.sectograph.action.HOME_WIDGET_PIN_CALLBACK")
                            .setClassName(context, "laboratory27.sectograph.widgetconfig.HomeWidgetPinSuccessReceiver")
                            .setData(Uri.fromParts("sectograph-home-widget-pin", token, null))
                            .putExtra("laboratory27.sectograph.extra.HOME_WIDGET_PIN_TOKEN", token)
                            .putExtra("laboratory27.sectograph.extra.HOME_WIDGET_PIN_DRAFT_HASH", draftHash);
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, random.nextInt(), intent, 1241513984);
                    // If the launcher rejects the request, the reservation is released right away
                    // so a later attempt is not blocked.
                    if (!appWidgetManager.requestPinAppWidget((ComponentName) this.state, null, broadcast)) {
                        pinStore.release(token, draftHash);
                        return new PinRequestResult(false, null, null);
                    }
                    return new PinRequestResult(true, token, draftHash);
                } catch (RuntimeException e) {}
            }
            // Reached after a runtime failure while building the intent or asking the launcher; by
            // then the reservation exists and is released.
            if (token != null && draftHash != null) {
                pinStore.release(token, draftHash);
            }
            return new PinRequestResult(false, null, null);
        }
        return new PinRequestResult(false, null, null);
    }

    /**
     * The token must be non-blank, equal to the token this instance holds in extra, and equal to
     * the operationToken of the stored BackupRecord. If any check fails, the in-progress message
     * goes to a_2.t and null is returned.
     */
    public BackupRecord requireRestoreState(String token) {
        requireOperationToken(token);
        if (token.equals((String) extra)) {
            BackupRecord restoreState = (BackupRecord) androidx.room.util.DBUtil.performBlocking((WidgetThemeDatabase_Impl) ((ThemeDatabaseHolder) holder).database, true, false, new DaoQuery(6));
            if (restoreState != null && token.equals(restoreState.operationToken)) {
                return restoreState;
            }
            com.nimbusds.jose.a_2.t("Theme backup restoration is in progress");
            return null;
        }
        com.nimbusds.jose.a_2.t("Theme backup restoration is in progress");
        return null;
    }

    public void overlay(Drawable drawable) {
        // Stores the drawable where draw reads the overlay, then invalidates the host so the next
        // frame shows it.
        this.extra = drawable;
        ((ViewGroup) holder).invalidate();
    }

    @Override
    public void onError(Throwable error) {
        ((app.backup.restore.RestoreListener) state).onError(error);
    }

    public void eventCalendarEG(int color) {
        ((Paint) this.state).setColor(color);
        ((ViewGroup) holder).invalidate();
    }

    public void setPosition(CircularRevealWidget.RevealInfo position) {
        View host = (ViewGroup) this.holder;
        // A null position clears the reveal, which draw treats as fully revealed.
        if (position == null) {
            this.helper = null;
        } else {
            CircularRevealWidget.RevealInfo current = (CircularRevealWidget.RevealInfo) this.helper;
            if (current == null) {
                // The first position is copied rather than stored, and later positions are copied
                // into that same object, so the caller's RevealInfo is never kept.
                this.helper = new CircularRevealWidget.RevealInfo(position);
            } else {
                float centerX = position.centerX;
                float centerY = position.centerY;
                float radius = position.radius;
                current.centerX = centerX;
                current.centerY = centerY;
                current.radius = radius;
            }
            // A radius reaching the farthest corner counts as fully revealed.
            if (position.radius + 0.0001F >= WidgetUtils.maxCornerDistance(position.centerX, position.centerY, host.getWidth(), host.getHeight())) {
                ((CircularRevealWidget.RevealInfo) this.helper).radius = Float.MAX_VALUE;
            }
        }
        // The host is invalidated in every case, including when the reveal is cleared.
        host.invalidate();
    }

    public void resume() {
        // Each call starts a new loader thread; see startLoader.
        startLoader();
    }

    public void pause() {
        // Asks the current loader thread to stop; see stopLoader.
        stopLoader();
    }

    /**
     * The new thread shares this instance's request queue and uses this instance as its event
     * loader. It replaces any thread reference already in extra, so stopLoader only reaches the
     * most recently started thread.
     */
    public void startLoader() {
        LinkedBlockingQueue queue = (LinkedBlockingQueue) this.helper;
        EventLoaderThread loaderThread = new EventLoaderThread();
        loaderThread.queue = queue;
        loaderThread.eventLoader = this;
        extra = loaderThread;
        loaderThread.start();
    }

    public void stopLoader() {
        EventLoaderThread loaderThread = (EventLoaderThread) this.extra;
        if (loaderThread != null) {
            try {
                // The shutdown message is queued behind any requests already waiting, so it is
                // taken from the queue only after them.
                loaderThread.queue.put(new ShutdownMessage());
            } catch (InterruptedException e) {
                Log.e("Calendar", "LoaderThread . shutdown() \u043f\u0440\u0435\u0440\u0432\u0430\u043d!");
            }
        }
    }

    public void submit(Callable callable, RestoreListener listener) {
        ((SerialExecutor) state).execute(new DispatchTask(this, callable, listener, 6));
    }

    /**
     * Checks every entry first and stops at the first invalid one, reporting it and returning
     * without writing anything. Only when all entries pass is the whole list written in one
     * blocking call; an empty list writes nothing.
     */
    public void writeOutbox(List list) {
        ThemeDatabaseHolder dao = (ThemeDatabaseHolder) this.holder;
        if (!list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                boolean emptyFallback = false;
                OutboxEntry entry = (OutboxEntry) iterator.next();
                String target = entry.target;
                String lastUserId = entry.lastUserId;
                String lastUserOp = entry.lastUserAction;
                String payloadJson = entry.payloadJson;
                String payloadHash = entry.desiredHash;
                ThemeTargets.validateThemeTarget(target);
                String token = entry.operationToken;
                // Each entry needs a non-blank operation token and a cache version of exactly 1.
                if (token == null || token.trim().isEmpty() || entry.cacheVersion != 1) {
                    com.nimbusds.jose.a_2.t("Invalid outbox token or cache version");
                    return;
                }
                ThemeReference reference = ThemeReference.parse(entry.desiredRef);
                // home and wear map to their kinds, and any other target maps to NOTIFICATION; the
                // target has already passed validateThemeTarget.
                WidgetKind expectedTarget = "home".equals(target) ? WidgetKind.HOME_SCREEN
                        : "wear".equals(target) ? WidgetKind.WEAR : WidgetKind.NOTIFICATION;
                if (reference.type == 1) {
                    if (reference.kind != expectedTarget || !BuiltInThemes.isBuiltIn(reference)) {
                        com.nimbusds.jose.a_2.t("Built-in outbox entry belongs to a different target");
                        return;
                    }
                    // A built-in entry's hash must be the hash of that built-in theme's own
                    // settings.
                    if (!ActivityHelper.hashThemePayload(BuiltInThemes.createSettings(reference)).equals(payloadHash)) {
                        com.nimbusds.jose.a_2.t("Built-in outbox contains an invalid hash");
                        return;
                    }
                    if (payloadJson != null) {
                        boolean replaced = "set".equals(lastUserOp) && lastUserId != null;
                        if ("clear".equals(lastUserOp) && "set".equals(entry.intentionalEmptyAction)) {
                            emptyFallback = true;
                        }
                        if (!replaced && !emptyFallback) {
                            com.nimbusds.jose.a_2.t("Built-in outbox contains a payload without a replacement or empty fallback");
                            return;
                        }
                        SeedColor payload = ActivityHelper.parseThemePayload(payloadJson);
                        if (!ActivityHelper.serializeThemePayload(payload).equals(payloadJson)) {
                            com.nimbusds.jose.a_2.t("The last user theme payload in built-in outbox is not canonical");
                            return;
                        }
                        if (emptyFallback) {
                            if (!("home".equals(target) ? BuiltInThemes.createSettings(BuiltInThemes.homeLight)
                                    : "wear".equals(target) ? BuiltInThemes.createSettings(BuiltInThemes.wearDark1)
                                    : BuiltInThemes.createSettings(BuiltInThemes.notificationDark)).equals(payload)) {
                                com.nimbusds.jose.a_2.t("Empty fallback payload does not match the target's default theme");
                                return;
                            }
                        } else {
                            try {
                                // If the last user id is not a valid user UUID, this throws a
                                // TaskStateException instead of reporting a message and returning.
                                ThemeReference.ofUser(lastUserId);
                            } catch (RuntimeException e) {
                                throw new TaskStateException("Built-in outbox contains an invalid UUID for the last user theme", e);
                            }
                            ThemeRecord lastUserTheme = dao.findById(lastUserId);
                            // The carried payload must match the stored user theme with that id,
                            // both in JSON text and in hash; a missing theme fails the check.
                            if (lastUserTheme == null || !lastUserTheme.payloadJson.equals(payloadJson) || !lastUserTheme.payloadHash.equals(ActivityHelper.hashThemePayload(payload))) {
                                com.nimbusds.jose.a_2.t("Built-in outbox payload does not match the last Room user theme");
                                return;
                            }
                        }
                    }
                } else {
                    // Any non-built-in entry must carry both payload and hash, and the payload
                    // must be canonical and hash to desiredHash.
                    if (payloadJson == null || payloadHash == null) {
                        com.nimbusds.jose.a_2.t("User outbox does not contain payload/hash");
                        return;
                    }
                    SeedColor payload = ActivityHelper.parseThemePayload(payloadJson);
                    if (!ActivityHelper.serializeThemePayload(payload).equals(payloadJson) || !ActivityHelper.hashThemePayload(payload).equals(payloadHash)) {
                        com.nimbusds.jose.a_2.t("User outbox payload is not canonical");
                        return;
                    }
                }
                // Applies to every entry type: setting the last user theme requires an id.
                if ("set".equals(lastUserOp) && lastUserId == null) {
                    com.nimbusds.jose.a_2.t("SET last-user outbox does not contain a UUID");
                    return;
                }
            }
            // All entries are written as one writable Room transaction through ThemeWriteAction.
            androidx.room.util.DBUtil.performBlocking((WidgetThemeDatabase_Impl) dao.database, false, true, new ThemeWriteAction(dao, list, 1));
        }
    }

    public WidgetThemeController(MotionLayout layout) {
        // The MotionLayout role keeps the layout in owner and two new empty lists in holder and
        // extra.
        holder = new ArrayList<>();
        extra = new ArrayList<>();
        this.owner = layout;
    }

    public WidgetThemeController(Context context) {
        // Handler() binds to the calling thread's Looper, so this constructor must run on a thread
        // that has one.
        holder = new Handler();
        state = new AtomicInteger();
        this.owner = context;
        // The unbounded request queue shared between queryEvents and the loader thread.
        helper = new LinkedBlockingQueue<>();
        context.getContentResolver();
    }

    public WidgetThemeController(CircularRevealHelper.Delegate revealView) {
        this.owner = revealView;
        View view = (View) revealView;
        holder = (ViewGroup) view;
        // setWillNotDraw(false) makes the host view run its drawing pass, which a ViewGroup skips
        // by default.
        view.setWillNotDraw(false);
        new Path();
        new Paint(7);
        Paint paint = new Paint(1);
        state = paint;
        // The scrim starts fully transparent, so draw skips it until eventCalendarEG sets a color.
        paint.setColor(0);
    }

    public WidgetThemeController(WidgetThemeDatabase database, SerialExecutor executor, MainThreadDispatcher dispatcher) {
        // Database role: holder gets the theme DAO that the outbox and restore methods query,
        // state the executor used by submit, and helper the main-thread dispatcher.
        this.owner = database;
        holder = database.themeDao();
        this.state = executor;
        this.helper = dispatcher;
    }

    public WidgetThemeController(ThemeLoadTask runner, BackupRecord restoreState, RestoreHolder restoreHolder, app.backup.restore.RestoreListener observer, String token) {
        // Restore-callback role used by onSuccess and onError; extra holds this operation's token
        // for failure reports.
        this.helper = runner;
        this.owner = restoreState;
        this.holder = restoreHolder;
        this.state = observer;
        this.extra = token;
    }
}
