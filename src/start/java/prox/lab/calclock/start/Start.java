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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app with Robolectric as its host, not a test. Android's part is played here: the
 * Application class from the manifest starts, then the launcher activity (or the one that -Dstart.activity
 * names, or an intent action given as -Dstart.action) is created, resumed and drawn to
 * target/start/&lt;activity&gt;.png, and the texts on screen are printed. Until an activity's class is in the
 * build, the first activity of the manifest that is takes its place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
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
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 2160;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/start/" + cls.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("start: screen drawn to " + out.getPath());
        printTexts(root);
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
