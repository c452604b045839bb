package prox.lab.calclock.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.support.wearable.watchface.CanvasWatchFaceService;
import androidx.wear.protolayout.ResourceBuilders.InlineImageResource;
import androidx.wear.tiles.DeviceParametersBuilders.DeviceParameters;
import androidx.wear.tiles.LayoutElementBuilders;
import androidx.wear.tiles.RequestBuilders;
import androidx.wear.tiles.StateBuilders.State;
import androidx.wear.tiles.TileBuilders.Tile;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app with Robolectric as its host, not a test. Android's part is played here: the
 * Application class from the manifest starts, then the launcher activity (or the one that -Dstart.activity
 * names, or an intent action given as -Dstart.action) is created, resumed and drawn to
 * target/start/&lt;activity&gt;.png, and the texts on screen are printed. Until an activity's class is in the
 * build, the first activity of the manifest that is takes its place. The device's calendar provider is the
 * stand-in in stubs/, holding the events of the file that -Dstart.events names (a line each:
 * title;start;end;calendar, times as HH:mm today, yyyy-MM-dd HH:mm or +H:mm/-H:mm from now); calendar permission is granted
 * unless -Dstart.permission=false. With -Dstart.watch=true the start plays the watch host instead: it creates
 * the WatchFace service, whose start asks the phone side for the events over the data layer, draws one frame
 * to target/start/WatchFace.png, then asks WatchTile for a tile and prints what it holds. The Wear data layer's
 * device side is the stand-in in stubs/wearhost, installed by the shadow ShadowWearable (the watch lacks the
 * watch app with -Dstart.watchapp=false).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Start.PlayServicesPresent.class, wearhost.ShadowWearable.class},
        instrumentedPackages = {"com.google.android.gms.common.GoogleApiAvailability", "com.google.android.gms.wearable.Wearable"})
public class Start {

    /** The device's part: Play services are installed. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(android.content.Context context, int minVersion) {
            return 0;
        }
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(devicecalendar.CalendarProviderStub.class, devicecalendar.CalendarProviderStub.AUTHORITY);
        if (!"false".equals(System.getProperty("start.permission"))) {
            org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR,
                    android.Manifest.permission.WRITE_CALENDAR);
        }
        String events = System.getProperty("start.events", "");
        if (!events.isEmpty()) insertEvents(app, new File(events));
        if ("true".equals(System.getProperty("start.watch"))) {
            watch(app);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String action = System.getProperty("start.action", "");
        String wanted = System.getProperty("start.activity", "");
        if (!action.isEmpty()) intent = new Intent(action).setPackage(app.getPackageName());
        Class<? extends Activity> cls = null;
        if (!wanted.isEmpty()) {
            cls = load(wanted.startsWith(".") ? "laboratory27.sectograph" + wanted : wanted);
        } else {
            android.content.pm.ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri != null) cls = load(ri.activityInfo.name);
            if (cls == null) {
                PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
                for (android.content.pm.ActivityInfo ai : pi.activities) {
                    if ((cls = load(ai.name)) != null) break;
                }
            }
        }
        if (cls == null) throw new IllegalStateException("no activity of the manifest is in the build");
        intent.setComponent(new ComponentName(app, cls));
        System.out.println("start: application " + app.getClass().getName() + ", activity " + cls.getName());
        // the window gets the size drawn below (at mdpi, 1 dp = 1 px), so the screen's own layout passes keep it
        RuntimeEnvironment.setQualifiers("+w1080dp-h2160dp");
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // the cells' loader threads (the month grids' day dials) post their results to the main looper
        for (int i = 0; i < 20; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50); }
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 2160;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        save(bmp, cls.getSimpleName());
        printTexts(root);
    }

    /** The watch host's part: with watch sync on, the face's start has the phone side put the events on the data layer. */
    private static void watch(android.app.Application app) throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_sync_wear_enable", true).commit();
        CanvasWatchFaceService.Engine engine = Robolectric.buildService(laboratory27.sectograph.WatchFace.class).create().get().onCreateEngine();
        engine.onCreate(null);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Object e : events.EventData.events24) System.out.println("watch: event " + ((laboratory27.commons.SEvent) e).title);
        engine.onSurfaceChanged(null, 0, 400, 400);
        engine.onVisibilityChanged(true);
        save(engine.getFrame(), "WatchFace");
        laboratory27.sectograph.WatchTile tiles = Robolectric.buildService(laboratory27.sectograph.WatchTile.class).create().get();
        DeviceParameters screen = new DeviceParameters(200, 200);
        Tile tile = tiles.requestTile(new RequestBuilders.TileRequest(new State(""), screen)).get();
        LayoutElementBuilders.Image image = (LayoutElementBuilders.Image) tile.getTimeline().getTimelineEntries().get(0).getLayout().getRoot();
        InlineImageResource png = tiles.requestResources(new RequestBuilders.ResourcesRequest(tile.getResourcesVersion(), screen)).get()
                .getIdToImageMapping().get(image.getResourceId()).getInlineResource();
        System.out.println("tile: image \"" + image.getResourceId() + "\", " + png.getWidthPx() + "x" + png.getHeightPx() + " PNG of "
                + png.getData().length + " bytes, clickable \"" + image.getModifiers().getClickable().getId() + "\", fresh for "
                + tile.getFreshnessIntervalMillis() / 1000 + " s");
    }

    private static void save(Bitmap bmp, String name) throws Exception {
        File out = new File("target/start/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("start: screen drawn to " + out.getPath());
    }

    /** Puts each event of the file into the calendar provider's stand-in, one local calendar per name. */
    private static void insertEvents(android.content.Context c, File file) throws Exception {
        android.content.ContentResolver cr = c.getContentResolver();
        java.util.Map<String, Long> calendars = new java.util.HashMap<>();
        for (String line : java.nio.file.Files.readAllLines(file.toPath())) {
            String[] f = line.split(";");
            if (line.trim().isEmpty() || line.startsWith("#") || f.length < 4) continue;
            String cal = f[3].trim();
            Long calId = calendars.get(cal);
            if (calId == null) {
                android.content.ContentValues cv = new android.content.ContentValues();
                cv.put("account_name", cal);
                cv.put("account_type", "LOCAL");
                cv.put("name", cal);
                cv.put("calendar_displayName", cal);
                cv.put("calendar_color", 0xFF3F7FBF + calendars.size() * 0x002F4F00);
                cv.put("ownerAccount", cal);
                calId = android.content.ContentUris.parseId(cr.insert(android.provider.CalendarContract.Calendars.CONTENT_URI, cv));
                calendars.put(cal, calId);
            }
            android.content.ContentValues ev = new android.content.ContentValues();
            ev.put("calendar_id", calId);
            ev.put("title", f[0].trim());
            ev.put("dtstart", time(f[1].trim()));
            ev.put("dtend", time(f[2].trim()));
            ev.put("eventTimezone", java.util.TimeZone.getDefault().getID());
            cr.insert(android.provider.CalendarContract.Events.CONTENT_URI, ev);
            System.out.println("start: event " + f[0].trim() + " " + f[1].trim() + "-" + f[2].trim() + " in " + cal);
        }
    }

    private static long time(String s) throws java.text.ParseException {
        if (s.startsWith("+") || s.startsWith("-")) {
            String[] hm = s.substring(1).split(":");
            long min = Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1]);
            return System.currentTimeMillis() / 60_000 * 60_000 + (s.startsWith("-") ? -min : min) * 60_000;
        }
        if (s.length() <= 5) {
            java.util.Calendar cal = java.util.Calendar.getInstance();
            String[] hm = s.split(":");
            cal.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            cal.set(java.util.Calendar.MINUTE, Integer.parseInt(hm[1]));
            cal.set(java.util.Calendar.SECOND, 0);
            cal.set(java.util.Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis();
        }
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).parse(s).getTime();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> load(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
