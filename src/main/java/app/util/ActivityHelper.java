/*
 * Gathers static helpers used across the app, plus abstract hooks that subclasses fill in. The
 * helpers cover 2D float vectors packed into one long (X in the high 32 bits, Y in the low 32),
 * lookup and opening of Outlook event web links, syncing events and preferences to a watch,
 * permission and feature checks, key dispatch on older platforms, setting view attributes by
 * reflection, and a small JSON codec for theme payloads. The theme functions make one round trip:
 * serializeThemePayload writes payloadVersion 1 and then every field in ThemeFields.ALL order,
 * parseThemePayload accepts exactly that flat shape, and hashThemePayload hashes the serialized
 * text. Static fields cache feature flags and reflective lookups for the life of the process. Of
 * the instance methods, only insert and insertAll are concrete; they prepare a statement from
 * createQuery and call bind for each entity.
 */
package app.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.appcompat.widget.e3_2;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.m_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.wearable.ByteString;

import reflect.PropertyRef;

import widget.calendar.UserContextHelper;

import app.wear.sync.EventSyncHandler;
import app.wear.sync.PrefSyncHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.BitSet;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;


import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.json.JSONArray;
import org.json.JSONObject;

import app.sync.CollectionUtil;
import app.sync.ThemeReadResult;

import geometry.PackedVector;

import kotlin.ResultKt;

import androidx.core.view.KeyEventDispatcher;
import androidx.core.view.ViewCompat;


import text.TextJoin;

import constants.SyncTypes;

import app.widget.WidgetUtils;

import parse.TextSource;

import scan.ScanRange;

import androidx.constraintlayout.widget.ConstraintAttribute;

import enums.EnumOrdinals;

import builders.StringBuilders;

import app.theme.HourNumbersOption;
import app.theme.SeedColor;
import app.theme.ThemeKinds;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;



import kotlinx.coroutines.intrinsics.CancellableKt;


import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import futures.AbstractFuture;
import futures.Listener;
import futures.Waiter;

public abstract class ActivityHelper {

    /**
     * Cached result of the watch feature query. It is null until isWatch first runs and then holds
     * the answer for the rest of the process.
     */
    public static Boolean watchFeature;
    /**
     * Cached result of the "cn.google" feature query. It is null until isChinaWatch first runs.
     */
    public static Boolean chinaWatchFeature;
    public static Boolean featureCacheThree;
    public static Boolean featureCacheFour;
    /**
     * Set after the first reflective lookup of onMenuKeyEvent, even when the lookup failed. This
     * keeps dispatchKeyEvent from repeating the lookup, so a null actionBarMenuKeyMethod alongside
     * true here means the method does not exist.
     */
    public static boolean actionBarMethodResolved;
    public static Method actionBarMenuKeyMethod;
    /**
     * Plays the same role for the Dialog mOnKeyListener field. Once this is true, a null
     * dialogKeyListenerField means the field could not be found, and dispatchKeyEvent skips the
     * listener.
     */
    public static boolean dialogKeyListenerResolved;
    public static Field dialogKeyListenerField;

    /**
     * Looks up the platform EmojiConsistency class by reflection, so the code still runs where the
     * class is missing. Every failure gives an empty set: a missing class or method, a null
     * result, any element that is not an int[], or any throwable.
     */
    public static Set getEmojiConsistencySet() {
        try {
            Class<?> clazz = Class.forName("android.text.EmojiConsistency");
            Object result = clazz.getMethod("getEmojiConsistencySet").invoke(null);
            if (result == null) {
                return Collections.EMPTY_SET;
            }
            Set set = (Set) result;
            // Every element must be an int[]. A single element of another type rejects the whole
            // set instead of filtering it. On success the platform's set is returned as is,
            // without a copy.
            for (Object element : set) {
                if (!(element instanceof int[])) {
                    return Collections.EMPTY_SET;
                }
            }
            return set;
        } catch (Throwable ignored) {
            return Collections.EMPTY_SET;
        }
    }

    /**
     * Maps a primitive class to its boxed class, for example int.class to Integer.class and
     * void.class to Void.class. Non-primitive classes come back unchanged.
     */
    public static final Class getJavaObjectType(PropertyRef property) {
        Class clazz = property.javaClass;
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        String name = clazz.getName();
        switch (name) {
            case "int": return Integer.class;
            case "long": return Long.class;
            case "boolean": return Boolean.class;
            case "byte": return Byte.class;
            case "char": return Character.class;
            case "double": return Double.class;
            case "float": return Float.class;
            case "short": return Short.class;
            case "void": return Void.class;
            default: return clazz;
        }
    }

    /**
     * Returns an https link for an Outlook event, or null. This happens only when the tap-action
     * preference is "web_link" and the id starts with "O". Items come from cached JSON stored
     * under "oj" in the "ojtemp" preferences, where "0" means nothing is cached.
     */
    public static String findOutlookWebLink(Context context, String eventId, long begin, long end) {
        String result = null;
        if (context != null && "web_link"
                .equals(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PREF_outlook_event_tap_action", "none")) && eventId != null && eventId.startsWith("O")) {
            String cached = context.getSharedPreferences("ojtemp", 0).getString("oj", "0");
            if (cached != null && !"0".equals(cached)) {
                try {
                    JSONArray items = new JSONObject(cached).optJSONArray("value");
                    if (items != null) {
                        String found = null;
                        int matchCount = 0;
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.optJSONObject(i);
                            if (item == null) {
                                continue;
                            }
                            String itemId = item.optString("id", "");
                            // Event ids are "O" followed by the hash code of the item's id. For
                            // example, id "abc" has hashCode 96354, so it matches eventId
                            // "O96354". Because hash codes can collide, more than one item may
                            // match.
                            if (itemId.isEmpty() || !eventId.equals("O" + itemId.hashCode())) {
                                continue;
                            }
                            String link = item.optString("webLink", null);
                            if (link != null) {
                                link = link.trim();
                                try {
                                    URI uri = new URI(link);
                                    // Only absolute https links are opened
                                    if (!"https".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
                                        link = null;
                                    }
                                } catch (Exception ignored) {
                                    link = null;
                                }
                            }
                            if (link != null) {
                                matchCount++;
                                // The first valid link whose item fits the begin..end range wins
                                // at once. Any other valid link is only remembered as a fallback.
                                if (CollectionUtil.matchesTimeRange(item, begin, end)) {
                                    return link;
                                }
                                found = link;
                            }
                        }
                        // The fallback is used only when exactly one item had a valid link. With
                        // two or more candidates and none in range, the result stays null instead
                        // of picking one. Any JSON error also leaves the result null.
                        if (matchCount == 1) {
                            result = found;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Creates an empty, uniquely named file in the cache directory. The name is built from the
     * pid, the tid and an attempt index 0..99. createNewFile fails when a file already exists, so
     * the loop moves on to the next index. The method returns null if there is no cache dir or all
     * 100 names fail.
     */
    public static File createFontTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        String prefix = ".font" + pid + "-" + tid + "-";
        for (int i = 0; i < 100; i++) {
            File fontFile = new File(cacheDir, TextJoin.join(prefix, i));
            try {
                if (fontFile.createNewFile()) {
                    return fontFile;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Reads the high 32 bits of the packed long as float bits. add, subtract, multiply, divide,
     * dot, normalize and mapPoint all unpack through this method and getY.
     */
    public static final float getX(long v) {
        return Float.intBitsToFloat((int) (v >> 32));
    }

    /**
     * Reads the low 32 bits as float bits. The mask keeps the sign of the high half from leaking
     * into the result.
     */
    public static final float getY(long v) {
        return Float.intBitsToFloat((int) (v & 0xFFFFFFFFL));
    }

    /**
     * Returns true for every id starting with "O", even when no link was found or the activity
     * failed to start. This marks an Outlook event as handled whether or not anything opened.
     * Other ids return false so the caller can handle them.
     */
    public static boolean openOutlookWebLink(Context context, String eventId, long begin, long end) {
        if (eventId != null && eventId.startsWith("O")) {
            String link = findOutlookWebLink(context, eventId, begin, end);
            if (link != null && context != null) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                    // Adds a launch flag only when the context is not an Activity.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(268435456);
                    }
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The PackageManager is fetched on every call, but the system is queried only once. After that
     * the cached Boolean answers.
     */
    public static boolean isPhone(Context context) {
        return !isWatch(context);
    }

    /** Preferences can be read: the user's storage is unlocked (not in direct boot). */
    public static boolean isEnabled(Context context) {
        return androidx.core.os.UserManagerCompat.isUserUnlocked(context);
    }

    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isWatch(Context context) {
        PackageManager pm = context.getPackageManager();
        Boolean cached = watchFeature;
        if (cached == null) {
            cached = pm.hasSystemFeature("android.hardware.type.watch");
            watchFeature = cached;
        }
        return cached;
    }

    /**
     * Calls isWatch first so that the watch flag is also cached. The result is true only when the
     * "cn.google" feature is present and the device runs API 30 or later.
     */
    public static boolean isChinaWatch(Context context) {
        isWatch(context);
        Boolean cached = chinaWatchFeature;
        if (cached == null) {
            cached = context.getPackageManager().hasSystemFeature("cn.google");
            chinaWatchFeature = cached;
        }
        return cached && Build.VERSION.SDK_INT >= 30;
    }

    /**
     * Widens Character.isWhitespace with isSpaceChar. For example, the non-breaking space U+00A0
     * is a space char but not Java whitespace, so it counts here.
     */
    public static final boolean isWhitespaceOrSpace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /**
     * Only the four JSON whitespace characters count here. readUntil therefore keeps a form feed
     * or a non-breaking space inside a word.
     */
    public static boolean isJsonWhitespace(char ch) {
        return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
    }

    /**
     * Subtracts component-wise, so (5,7) minus (2,3) packs (3,4).
     */
    public static final long subtract(long a, long b) {
        return PackedVector.pack(getX(a) - getX(b), getY(a) - getY(b));
    }

    /**
     * Maps the whole content behind the Uri read-only. The descriptor and stream close when the
     * method returns; a mapped buffer stays valid after its channel closes. A null descriptor or
     * any IOException, including a missing file, gives null.
     */
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = stream.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException ignored) {
            return null;
        }
    }

    public static void appendQuoted(StringBuilder builder, String text) {
        builder.append('"');
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '"':
                    builder.append("\\\"");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                default:
                    if (ch < 0x20) {
                        builder.append(String.format("\\u%04X", (int) ch));
                    } else {
                        builder.append(ch);
                    }
                    break;
            }
        }
        builder.append('"');
    }

    /**
     * Compares with a relative tolerance of 1e-8 scaled by |a|. When either side is exactly zero,
     * it falls back to an absolute tolerance of 1e-8. For example, a=1000 and b=1000.000001 differ
     * by 1e-6, which is under 1e-5, so they count as equal.
     */
    public static boolean approxEquals(double a, double b) {
        if (a == 0.0) {
            return Math.abs(b) < 1.0E-8;
        }
        if (b == 0.0) {
            return Math.abs(a) < 1.0E-8;
        }
        return Math.abs(a - b) < Math.abs(a) * 1.0E-8;
    }

    /**
     * Tries the market: scheme first and falls back to the https store page when no activity
     * handles it.
     */
    public static void openStorePage(Activity activity) {
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=com.example.app")));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
        }
        // Finishes the activity after either intent starts. If the fallback also throws, the
        // exception escapes and finish is not reached.
        activity.finish();
    }

    /**
     * Reads text from range.position up to the next stop character or the range end, and leaves
     * the range on that character. Leading and trailing whitespace is dropped, and each inner run
     * collapses to one space. For example, "  foo \n bar;" with ';' as a stop char gives "foo
     * bar", with the range left on ';'.
     */
    public static String readUntil(TextSource source, ScanRange range, BitSet stopChars) {
        StringBuilder builder = new StringBuilder();
        boolean sawWhitespace = false;
        while (!range.isAtEnd()) {
            int end = range.end;
            char ch = source.chars[range.position];
            if (stopChars.get(ch)) {
                break;
            }
            // Skips the whole whitespace run at once and only records that it was seen. The space
            // is added when the next word starts, which is why trailing whitespace before a stop
            // char never shows up in the result.
            if (isJsonWhitespace(ch)) {
                int pos = range.position;
                while (pos < end && isJsonWhitespace(source.chars[pos])) {
                    pos++;
                }
                range.setPosition(pos);
                sawWhitespace = true;
                continue;
            }
            // Whitespace runs between words collapse into a single space
            if (sawWhitespace && builder.length() > 0) {
                builder.append(' ');
            }
            int pos = range.position;
            // Copies one word until whitespace, a stop character or the range end. The outer loop
            // then re-checks the character it stopped on.
            for (; pos < end; pos++) {
                char wordChar = source.chars[pos];
                if (stopChars.get(wordChar) || isJsonWhitespace(wordChar)) {
                    break;
                }
                builder.append(wordChar);
            }
            range.setPosition(pos);
            sawWhitespace = false;
        }
        return builder.toString();
    }

    public static final long add(long a, long b) {
        float xa = getX(a);
        float x = getX(b) + xa;
        float ya = getY(a);
        return PackedVector.pack(x, getY(b) + ya);
    }

    /**
     * Does nothing unless watch sync is enabled. Type 1 schedules an event sync carrying value and
     * the optional first extra (0 when absent). Type 2 pushes a snapshot of the default
     * preferences. Any other type is ignored.
     */
    public static void syncToWear(Context context, int type, int value, long... extra) {
        long data = extra.length > 0 ? extra[0] : 0L;
        Integer[] syncTypes = SyncTypes.values;
        if (WidgetUtils.getBoolPref(context, "PREF_sync_wear_enable", false)) {
            if (type == 1) {
                Log.d("EventTransmitterService:", "EventLayer constructor");
                Handler handler = new EventSyncHandler(value, data, context);
                // Drops any pending message 0 before sending a new one, so only the latest request
                // stays queued on this handler.
                synchronized (handler) {
                    handler.removeMessages(0);
                    handler.obtainMessage(0).sendToTarget();
                }
                return;
            }
            if (type == 2) {
                String prefName = null;
                SharedPreferences prefs = TextUtils.isEmpty(prefName) ? androidx.preference.PreferenceManager.getDefaultSharedPreferences(context) : context.getSharedPreferences(prefName, 0);
                PrefSyncHandler handler = new PrefSyncHandler(context);
                Map<String, ?> allPrefs = prefs.getAll();
                synchronized (handler) {
                    for (String key : allPrefs.keySet()) {
                        // These prefixes mark per-event styles and per-widget theme and config
                        // keys, which are left out of the preference snapshot. For example,
                        // "EV_STYLE_work_42" is skipped. setEventStyle sends its changes through
                        // type 1 instead.
                        String[] blockedPrefixes = new String[]{"EV_STYLE_", "WIDGET_NOTIFICATION_COLOR_", "PREF_WIDGET_THEME_", "PREF_HOME_WIDGET_CONFIG_"};
                        boolean isBlocked = false;
                        for (int i = 0; i < blockedPrefixes.length; i++) {
                            if (key.startsWith(blockedPrefixes[i])) {
                                isBlocked = true;
                                break;
                            }
                        }
                        if (isBlocked) {
                            continue;
                        }
                        Object value2 = allPrefs.get(key);
                        // The remaining entries are staged in pendingSettings while the handler is
                        // locked, and only then is the send message queued.
                        handler.prefsToSync.put(key, value2);
                    }
                    handler.removeMessages(0);
                    handler.obtainMessage(0).sendToTarget();
                }
            }
        }
    }

    /**
     * Pro is unlocked if any one of the three stored purchase flags is true.
     */
    public static boolean isPro(Context context) {
        boolean bought = WidgetUtils.getBoolPref(context, "PREF_pro_buy_result", false);
        boolean boughtGallery = WidgetUtils.getBoolPref(context, "PREF_pro_gallery_buy_result", false);
        boolean boughtRustore = WidgetUtils.getBoolPref(context, "PREF_pro_rustore_buy_result", false);
        return bought || boughtGallery || boughtRustore;
    }

    /**
     * Changes only backgrounds that are MaterialShapeDrawable and silently ignores all others.
     */
    public static void setElevation(ViewGroup group, float elevation) {
        Drawable background = group.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setElevation(elevation);
        }
    }

    /**
     * Returns 0 when granted, -1 when the platform permission check fails or no package can be
     * found, and -2 when the matching app op mode is anything other than 0. A permission with no
     * app op is decided by the first check alone.
     */
    public static int checkSelfPermission(Context context, String permission) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, myPid, myUid) == -1) {
            return -1;
        }
        String op = AppOpsManager.permissionToOp(permission);
        if (op != null) {
            // With no package name from the context, the first package for this uid is used
            // instead. That replacement then fails the equality check below, so the proxy-op path
            // is taken.
            if (packageName == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                packageName = packagesForUid[0];
            }
            int currentUid = android.os.Process.myUid();
            String currentPackage = context.getPackageName();
            int mode;
            if (currentUid == myUid && Objects.equals(currentPackage, packageName)) {
                // On API 29 and later, the op is checked for the calling uid first. If that is
                // allowed, it is checked again for this uid with the op package name. A missing
                // AppOpsManager yields mode 1, which ends up as -2.
                if (Build.VERSION.SDK_INT >= 29) {
                    AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                    int callingUid = Binder.getCallingUid();
                    if (appOpsManager == null) {
                        mode = 1;
                    } else {
                        mode = appOpsManager.checkOpNoThrow(op, callingUid, packageName);
                    }
                    if (mode == 0) {
                        String opPackageName = UserContextHelper.getOpPackageName(context);
                        mode = appOpsManager != null ? appOpsManager.checkOpNoThrow(op, myUid, opPackageName) : 1;
                    }
                } else {
                    // Below API 29, and when the package differs from this context's own, the mode
                    // comes from noteProxyOpNoThrow.
                    mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                }
            } else {
                mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
            }
            if (mode != 0) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Calls the view's public setter "set" + attribute.name, chosen by the ordinal of
     * attribute.type. The values come from parameters: ordinals 0, 1 and 6 use parameters[0] as
     * int or float, 2 and 3 build a color, and 5 is true above 0.5. Reflection failures are only
     * logged, but the string case throws out of the method.
     */
    public static void setInterpolatedValue(ConstraintAttribute attribute, View view, float[] parameters) {
        Class<?> viewClass = view.getClass();
        String methodName = "set" + attribute.getName();
        try {
            switch (EnumOrdinals.ordinalOf(attribute.getType())) {
                case 0:
                    Method method = viewClass.getMethod(methodName, Integer.TYPE);
                    method.invoke(view, (int) parameters[0]);
                    break;
                case 1:
                    Method method2 = viewClass.getMethod(methodName, Float.TYPE);
                    method2.invoke(view, parameters[0]);
                    break;
                case 2: {
                    Method method3 = viewClass.getMethod(methodName, Integer.TYPE);
                    // Raises each linear component to 1/2.2 before scaling to 0..255, then clamps.
                    // For example, 0.5 becomes 0.7297 × 255 ≈ 186.
                    int red = clampColorComponent((int) ((float) Math.pow(parameters[0], 0.45454545454545453) * 255.0F));
                    int green = clampColorComponent((int) ((float) Math.pow(parameters[1], 0.45454545454545453) * 255.0F));
                    int blue = clampColorComponent((int) ((float) Math.pow(parameters[2], 0.45454545454545453) * 255.0F));
                    // Packs the color as alpha<<24 | red<<16 | green<<8 | blue, with alpha taken
                    // linearly from parameters[3]. For example, (1,0,0,1) gives 0xFFFF0000.
                    int color = red << 16 | clampColorComponent((int) (parameters[3] * 255.0F)) << 24 | green << 8 | blue;
                    method3.invoke(view, color);
                    break;
                }
                case 3: {
                    Method method4 = viewClass.getMethod(methodName, Drawable.class);
                    int red = clampColorComponent((int) ((float) Math.pow(parameters[0], 0.45454545454545453) * 255.0F));
                    int green = clampColorComponent((int) ((float) Math.pow(parameters[1], 0.45454545454545453) * 255.0F));
                    int blue = clampColorComponent((int) ((float) Math.pow(parameters[2], 0.45454545454545453) * 255.0F));
                    int color = red << 16 | clampColorComponent((int) (parameters[3] * 255.0F)) << 24 | green << 8 | blue;
                    ColorDrawable drawable = new ColorDrawable();
                    drawable.setColor(color);
                    method4.invoke(view, drawable);
                    break;
                }
                case 4:
                    throw new RuntimeException("unable to interpolate strings " + attribute.getName());
                case 5:
                    Method method5 = viewClass.getMethod(methodName, Boolean.TYPE);
                    method5.invoke(view, parameters[0] > 0.5f);
                    break;
                case 6:
                    Method method6 = viewClass.getMethod(methodName, Float.TYPE);
                    method6.invoke(view, parameters[0]);
                    break;
                default:
                    break;
            }
            return;
        } catch (NoSuchMethodException e) {
            Log.e("CustomSupport", StringBuilders.concat("No method ", methodName, " on View \"").append(WidgetUtils.getViewResourceName(view)).append("\"").toString(), e);
            return;
        } catch (IllegalAccessException e) {
            Log.e("CustomSupport", StringBuilders.concat("Cannot access method ", methodName, " on View \"").append(WidgetUtils.getViewResourceName(view)).append("\"").toString(), e);
            return;
        } catch (InvocationTargetException e) {
            Log.e("CustomSupport", StringBuilders.concat("Cannot invoke method ", methodName, " on View \"").append(WidgetUtils.getViewResourceName(view)).append("\"").toString(), e);
            return;
        }
    }

    // Clamps the value to 0..255 without branching
    public static int clampColorComponent(int value) {
        // Traced: -5 is masked to 0, and 0 - 255 = -255 keeps its mask, so the result is 0. 300 -
        // 255 = 45 masks to 0, giving 255. 100 - 255 = -155 survives the mask, giving 100.
        int shifted = (value & ~(value >> 31)) - 255;
        return (shifted & shifted >> 31) + 255;
    }

    /**
     * Works only when the drawable's elevation overlay has its theme enabled. It sums getElevation
     * of every View ancestor, for example a parent at 2 and a grandparent at 4 give 6. updateZ
     * runs only when the stored sum changes.
     */
    public static void applyParentAbsoluteElevation(View view, MaterialShapeDrawable drawable) {
        if (drawable.isElevationOverlayEnabled()) {
            ViewParent parent = view.getParent();
            float elevation = 0.0F;
            for (; parent instanceof View; parent = parent.getParent()) {
                elevation += ((View) parent).getElevation();
            }
            if (drawable.getParentAbsoluteElevation() != elevation) {
                drawable.setParentAbsoluteElevation(elevation);
            }
        }
    }

    /**
     * Applies the ancestor elevation only to MaterialShapeDrawable backgrounds.
     */
    public static void setParentAbsoluteElevation(ViewGroup group) {
        Drawable background = group.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            applyParentAbsoluteElevation(group, (MaterialShapeDrawable) background);
        }
    }

    public static boolean copyToFile(File file, InputStream input) {
        // Allows disk writes under StrictMode for this thread during the copy. The finally block
        // restores the previous policy whether the copy succeeds or fails.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
        FileOutputStream output = null;
        try {
            // Overwrites the file, since append is false. The output is closed here, while the
            // input stream is left open for the caller.
            output = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Hashes the UTF-8 bytes of serializeThemePayload with SHA-256 and returns 64 lowercase hex
     * characters. Serialization follows ThemeFields.ALL order, so changing that order changes
     * every hash.
     */
    public static String hashThemePayload(SeedColor payload) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(serializeThemePayload(payload).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (int i = 0; i < digest.length; i++) {
                builder.append(String.format("%02x", digest[i] & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is unavailable", e);
        }
    }

    /**
     * Family 1 selects CutStrategy. Every other value, including 0, selects DefaultStrategy.
     */
    public static CornerTreatment createCornerStrategy(int family) {
        if (family != 0) {
            if (family != 1) {
                return new RoundedCornerTreatment();
            }
            return new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    /**
     * Starts the block with the receiver and the completion as a cancellable coroutine,
     * resumed on its dispatcher.
     */
    public static void startCancellable(Function2 block, Continuation receiver, Continuation completion) {
        try {
            CancellableKt.startCoroutineCancellable(block, receiver, completion, null);
        } catch (Throwable e) {
            // If starting fails, the failure is first delivered to completion, wrapped in
            // WrappedException, and then rethrown to the caller.
            completion.resumeWith(ResultKt.createFailure(e));
            throw e;
        }
    }

    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }

    /**
     * Scales both components, so (2,3) times 0.5 packs (1,1.5).
     */
    public static final long multiply(long v, float scalar) {
        return PackedVector.pack(getX(v) * scalar, getY(v) * scalar);
    }

    /**
     * Parses a flat JSON object whose values may only be strings, true or false, or int-range
     * integers. Nested values, null, fractions and exponents are not supported. Malformed syntax
     * throws reader.error. Well-formed input with a wrong version, a missing field or a wrongly
     * typed field returns null instead.
     */
    public static SeedColor parseThemePayload(String json) {
        if (json == null || json.trim().isEmpty()) {
            e3_2.o("Theme JSON is not provided");
            return null;
        }
        ThemeReadResult reader = new ThemeReadResult(json);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        reader.skipWhitespace();
        reader.expect('{');
        reader.skipWhitespace();
        if (!reader.tryConsume('}')) {
            while (true) {
                reader.skipWhitespace();
                String key = reader.readString();
                // Duplicate keys are rejected rather than letting the last one win.
                if (map.containsKey(key)) {
                    throw reader.error("Duplicate field: ".concat(key));
                }
                reader.skipWhitespace();
                reader.expect(':');
                reader.skipWhitespace();
                if (reader.position >= json.length()) {
                    throw reader.error("Expected a value");
                }
                char ch = json.charAt(reader.position);
                Object value;
                if (ch == '"') {
                    value = reader.readString();
                } else if (ch != '-' && !Character.isDigit(ch)) {
                    // Keywords are matched by prefix only. Text like "trueX" is consumed as true,
                    // and the following expect(',') then rejects the "X".
                    if (json.startsWith("true", reader.position)) {
                        reader.position += 4;
                        value = Boolean.TRUE;
                    } else {
                        if (!json.startsWith("false", reader.position)) {
                            throw reader.error("Unsupported JSON value");
                        }
                        reader.position += 5;
                        value = Boolean.FALSE;
                    }
                } else {
                    // Reads an optional minus sign and a run of digits. "-" alone fails as an
                    // invalid integer. "1.5" reads 1 and then fails at "." when a comma or brace
                    // is expected. "2147483648" overflows int and is reported as out of range.
                    int start = reader.position;
                    if (json.charAt(start) == '-') {
                        reader.position++;
                    }
                    int digitsStart = reader.position;
                    while (reader.position < json.length() && Character.isDigit(json.charAt(reader.position))) {
                        reader.position++;
                    }
                    int digitsEnd = reader.position;
                    if (digitsStart == digitsEnd) {
                        throw reader.error("Invalid integer");
                    }
                    int parsed;
                    try {
                        parsed = Integer.parseInt(json.substring(start, digitsEnd));
                    } catch (NumberFormatException e) {
                        throw reader.error("Integer is out of range");
                    }
                    value = parsed;
                }
                map.put(key, value);
                reader.skipWhitespace();
                if (reader.tryConsume('}')) {
                    reader.skipWhitespace();
                    // Once the closing brace is reached, only whitespace may follow before the end
                    // of the input.
                    if (reader.position != json.length()) {
                        throw reader.error("Unexpected data after the JSON object");
                    }
                    break;
                }
                reader.expect(',');
            }
        }
        Object version = map.get("payloadVersion");
        // Only version 1 is accepted. Every field in ThemeFields.ALL must be present with its
        // kind: 0 is a String, 1 an Integer, 2 a Boolean. Keys not in that list are ignored.
        if (version instanceof Integer && ((Integer) version).intValue() == 1) {
            m_2 builder = new m_2(15);
            for (HourNumbersOption field : (List<HourNumbersOption>) ThemeKinds.allKinds) {
                String key = field.key;
                if (!map.containsKey(key)) {
                    e3_2.o("Theme JSON is missing field: ".concat(key));
                    return null;
                }
                Object value = map.get(key);
                int kind = field.type;
                boolean valid = kind == 0 ? value instanceof String
                        : kind == 1 ? value instanceof Integer
                        : kind == 2 && value instanceof Boolean;
                if (!valid) {
                    e3_2.o("Invalid theme field type: ".concat(key));
                    return null;
                }
                builder.t(field, value);
            }
            return builder.l();
        }
        e3_2.n(version, "Unsupported theme version: ");
        return null;
    }

    /**
     * Writes the point into the float array held by matrix.e and maps it in place through the
     * Matrix held by matrix.i. Calls sharing that object reuse the same array.
     */
    public static final long mapPoint(long v, androidx.emoji2.text.o matrix) {
        float nx = getX(v);
        float ny = getY(v);
        float[] pts = (float[]) matrix.e;
        pts[0] = nx;
        pts[1] = ny;
        ((Matrix) matrix.i).mapPoints(pts);
        long tmp = PackedVector.pack(pts[0], pts[1]);
        float x = Float.intBitsToFloat((int) (tmp >> 32));
        float y = Float.intBitsToFloat((int) (tmp & 0xFFFFFFFFL));
        return PackedVector.pack(x, y);
    }

    /**
     * On API 28 and later, this goes straight to component.superDispatchKeyEvent. On earlier
     * versions the key travels, in order, through the action bar menu hook, the window, the
     * unhandled-key listeners, and finally KeyEvent.dispatch. Dialogs instead start with their key
     * listener.
     */
    public static boolean dispatchKeyEvent(KeyEventDispatcher.Component component, View view, Window.Callback callback, KeyEvent event) {
        if (component == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return component.superDispatchKeyEvent(event);
        }
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            activity.onUserInteraction();
            Window window = activity.getWindow();
            // Only with this window feature and key code 82 does the action bar get the event
            // through its onMenuKeyEvent. The reflective lookup runs once and is cached in the
            // static fields. A null result or a failed invoke counts as not handled.
            if (window.hasFeature(8)) {
                ActionBar actionBar = activity.getActionBar();
                if (event.getKeyCode() == 82 && actionBar != null) {
                    if (!actionBarMethodResolved) {
                        try {
                            actionBarMenuKeyMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException ignored) {
                        }
                        actionBarMethodResolved = true;
                    }
                    boolean handled = false;
                    Method method = actionBarMenuKeyMethod;
                    if (method != null) {
                        try {
                            Object result = method.invoke(actionBar, event);
                            if (result != null) {
                                handled = (Boolean) result;
                            }
                        } catch (IllegalAccessException | InvocationTargetException ignored) {
                        }
                    }
                    if (handled) {
                        return true;
                    }
                }
            }
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }
            View decorView = window.getDecorView();
            // Listeners for unhandled keys get the event after the window declines it and before
            // KeyEvent.dispatch falls back to the callback's own key methods.
            if (KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {
                return true;
            }
            return event.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
        }
        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            // Reads the dialog's private mOnKeyListener by reflection, resolved once per process.
            // The listener sees the key before the window does, so it can consume keys ahead of
            // the views.
            if (!dialogKeyListenerResolved) {
                try {
                    dialogKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                    dialogKeyListenerField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
                dialogKeyListenerResolved = true;
            }
            Field field = dialogKeyListenerField;
            DialogInterface.OnKeyListener listener = null;
            if (field != null) {
                try {
                    listener = (DialogInterface.OnKeyListener) field.get(dialog);
                } catch (IllegalAccessException ignored) {
                    listener = null;
                }
            }
            if (listener != null && listener.onKey(dialog, event.getKeyCode(), event)) {
                return true;
            }
            Window window = dialog.getWindow();
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }
            View decorView = window.getDecorView();
            if (KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {
                return true;
            }
            return event.dispatch(dialog, decorView != null ? decorView.getKeyDispatcherState() : null, dialog);
        }
        // For any other callback, the view's unhandled-key listeners are tried first and the
        // component afterwards. A null view skips straight to the component.
        return view != null && KeyEventDispatcher.dispatchBeforeHierarchy(view, event) || component.superDispatchKeyEvent(event);
    }

    /**
     * Divides both components. A zero scalar yields infinities or NaN rather than an error.
     */
    public static final long divide(long v, float scalar) {
        return PackedVector.pack(getX(v) / scalar, getY(v) / scalar);
    }

    /**
     * Computes xa·xb + ya·yb, for example (1,2)·(3,4) = 11.
     */
    public static final float dot(long a, long b) {
        float xa = getX(a);
        float xx = getX(b) * xa;
        float ya = getY(a);
        return getY(b) * ya + xx;
    }

    /**
     * Escapes the bytes bytes.byteAt(0) through bytes.byteAt(bytes.size()-1) as a C-style literal. Quotes,
     * backslash and the named control bytes get letter escapes, and printable ASCII 32..126 is
     * copied as is.
     */
    public static String escapeBytes(ByteString bytes) {
        StringBuilder builder = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte b = bytes.byteAt(i);
            switch (b) {
                case 34:
                    builder.append("\\\"");
                    break;
                case 39:
                    builder.append("\\'");
                    break;
                case 92:
                    builder.append("\\\\");
                    break;
                case 7:
                    builder.append("\\a");
                    break;
                case 8:
                    builder.append("\\b");
                    break;
                case 9:
                    builder.append("\\t");
                    break;
                case 10:
                    builder.append("\\n");
                    break;
                case 11:
                    builder.append("\\v");
                    break;
                case 12:
                    builder.append("\\f");
                    break;
                case 13:
                    builder.append("\\r");
                    break;
                default:
                    if (b >= 32 && b <= 126) {
                        builder.append((char) b);
                        break;
                    }
                    // Octal escape for non-printable bytes
                    builder.append('\\');
                    // Writes three octal digits from the byte's bits. For example, byte 0xFF,
                    // which is -1, gives 3, 7 and 7, written as \377. Byte 0 gives \000.
                    builder.append((char) ((b >>> 6 & 3) + 48));
                    builder.append((char) ((b >>> 3 & 7) + 48));
                    builder.append((char) ((b & 7) + 48));
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Writes payloadVersion 1 and then each ThemeField key with payload.get(field), in
     * ThemeFields.ALL order, which is the exact shape parseThemePayload accepts. Strings are
     * escaped through appendQuoted, and Integer and Boolean values use their toString.
     */
    public static String serializeThemePayload(SeedColor payload) {
        Objects.requireNonNull(payload, "Theme payload is not provided");
        StringBuilder builder = new StringBuilder(1400);
        builder.append('{');
        appendQuoted(builder, "payloadVersion");
        builder.append(':');
        builder.append(1);
        for (HourNumbersOption field : (List<HourNumbersOption>) ThemeKinds.allKinds) {
            builder.append(',');
            appendQuoted(builder, field.key);
            builder.append(':');
            Object value = payload.get(field);
            if (value instanceof String) {
                appendQuoted(builder, (String) value);
                continue;
            }
            // Any other value, null included, stops serialization with the e3_2.n call, and null
            // is returned instead of partial JSON.
            if (!(value instanceof Integer) && !(value instanceof Boolean)) {
                e3_2.n(value, "Unsupported payload value: ");
                return null;
            }
            builder.append(value);
        }
        return builder.append('}').toString();
    }

    /**
     * The style key is "EV_STYLE_" + calendarId + "_" + eventKey, for example calendar "work" and
     * event 42 give "EV_STYLE_work_42". A null calendar, a zero key or a missing value gives "".
     */
    public static String getEventStyle(long eventKey, Context context, String calendarId) {
        if (calendarId != null && eventKey != 0L) {
            String style = WidgetUtils.getStringPref(context, "EV_STYLE_" + calendarId + "_" + eventKey, "");
            if (style != null) {
                return style;
            }
        }
        return "";
    }

    public static void setEventStyle(String calendarId, long eventKey, String style, Context context) {
        if (calendarId != null && eventKey != 0L) {
            System.out.println("TEST: eventStyle: EV_STYLE_" + calendarId + "_" + eventKey + "(" + style + ")");
            WidgetUtils.setStringPref(context, "EV_STYLE_" + calendarId + "_" + eventKey, style);
            // After the write, a type 1 sync with value 1 is requested. syncToWear excludes
            // EV_STYLE_ keys from its preference snapshot, so this is the path taken after a style
            // change.
            syncToWear(context, 1, 1);
        }
    }

    /**
     * Divides by the Euclidean length, so (3,4) has length 5 and becomes (0.6,0.8). A zero vector
     * goes to the e3_2.o call and then gives 0L, which unpacks to (0,0).
     */
    public static final long normalize(long v) {
        float x = getX(v);
        float xx = getX(v) * x;
        float y = getY(v);
        float length = (float) Math.sqrt(getY(v) * y + xx);
        if (length > 0.0F) {
            return divide(v, length);
        }
        e3_2.o("Can't get the direction of a 0-length vector");
        return 0L;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    /**
     * Prepares one statement from createQuery for the whole iterable. For each non-null item it
     * binds, steps and resets. A null iterable does nothing, and null items are skipped.
     */
    public void insertAll(SQLiteConnection connection, Iterable iterable) {
        if (iterable == null) {
            return;
        }
        SQLiteStatement statement = connection.prepare(createQuery());
        try {
            for (Object item : iterable) {
                if (item != null) {
                    bind(statement, item);
                    statement.step();
                    // Resetting lets the same prepared statement run again for the next item's
                    // bindings.
                    statement.reset();
                }
            }
        } catch (Throwable e) {
            // On any failure the statement is closed with the error passed along and the error is
            // rethrown. On success it is closed with null.
            WidgetUtils.closeFinally(statement, e);
            throw e;
        }
        WidgetUtils.closeFinally(statement, null);
    }

    /**
     * Inserts a single row with a freshly prepared statement. No reset is needed because the
     * statement is closed right after the step.
     */
    public void insert(SQLiteConnection connection, Object item) {
        SQLiteStatement statement = connection.prepare(createQuery());
        try {
            bind(statement, item);
            statement.step();
        } catch (Throwable e) {
            WidgetUtils.closeFinally(statement, e);
            throw e;
        }
        WidgetUtils.closeFinally(statement, null);
    }

    public abstract int getHiddenOffset();

    public abstract int getExpandedOffset();

    public abstract int getMinOffset();

    public abstract int getMaxOffset();

    public abstract int getOuterEdge(View view);

    public abstract int getParentInnerEdge(CoordinatorLayout parent);

    public abstract int getSheetEdge();

    public abstract boolean shouldSettleByVelocity(float velocity);

    public abstract boolean isReleasedCloseToOriginEdge(View view);

    public abstract boolean isSwipeSignificant(float x, float y);

    public abstract void onFontRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);

    /**
     * Called by insert and insertAll once per entity before the step. It must bind every parameter
     * of the statement built from createQuery.
     */
    public abstract void bind(SQLiteStatement statement, Object entity);

    public abstract int getCoplanarSiblingAdjacentMargin(ViewGroup.MarginLayoutParams params);

    public abstract float calculateSlideOffset(int position);

    public abstract void putNext(Waiter waiter, Waiter next);

    public abstract boolean casListener(AbstractFuture future, Listener listener);

    public abstract void putThread(Waiter waiter, Thread thread);

    public abstract boolean casValue(AbstractFuture future, Object expect, Object update);

    public abstract boolean casWaiters(AbstractFuture future, Waiter expect, Waiter update);

    public abstract ActivityHelper register(String name, Function1 callback);

    public abstract Object getValue();

    public abstract boolean shouldHide(View view, float velocity);

    /**
     * Called once for each insert or insertAll call to prepare the statement that bind fills in.
     */
    public abstract String createQuery();

    public abstract void setCoplanarSiblingMargin(ViewGroup.MarginLayoutParams params, int margin);

    public abstract void updateMargins(ViewGroup.MarginLayoutParams params, int start, int end);

    public abstract int getInnerMargin(ViewGroup.MarginLayoutParams params);
}
