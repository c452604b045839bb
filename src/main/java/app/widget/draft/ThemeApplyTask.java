/*
 * Runnable that does one of two things, chosen by mode: mode 0 turns a resolved theme selection
 * (y_2) into a Draft and hands it to the configuration activity, and mode 1 re-checks a render
 * cache entry after a preview render failed. Mode 0 builds its DraftBuilder through
 * ThemeDraftFactory, in a shape that depends on the activity's pin request mode, then calls
 * applyDraft and shows a toast for result codes 2 and 3. Both constructors fill the same four
 * final fields, and run casts target and payload back according to mode.
 */
package app.widget.draft;

import android.content.Context;
import android.widget.Toast;

import java.util.EnumSet;

import androidx.appcompat.widget.y_2;
import laboratory27.sectograph.widgetconfig.HomeWidgetConfigActivity;

import app.eventeditor.CalendarSettings;
import app.watchface.WidgetPrefs;
import app.widget.support.MultiTaskHandler;
import app.widget.theme.ThemeDefinition;

import prox.lab.calclock.R;

public final class ThemeApplyTask implements Runnable {

    public final int mode;
    public final Object target;
    public final Object payload;
    public final long requestId;

    /**
     * Mode 1 constructor, built by BitmapRenderTask when rendering throws; only the cache, key and
     * request id are kept.
     */
    public ThemeApplyTask(RenderCache cache, String key, long requestId, MultiTaskHandler callback, Throwable error) {
        this.mode = 1;
        this.target = cache;
        this.payload = key;
        this.requestId = requestId;
    }

    public ThemeApplyTask(CalendarSettings settings, long requestId, y_2 resolved) {
        this.mode = 0;
        this.target = settings;
        this.requestId = requestId;
        this.payload = resolved;
    }

    @Override
    public final void run() {
        int m = mode;
        long r = requestId;
        Object p = payload;
        Object t = target;

        switch (m) {
            case 0: {
                CalendarSettings s = (CalendarSettings) t;
                y_2 resolved = (y_2) p;
                HomeWidgetConfigActivity activity = (HomeWidgetConfigActivity) s.owner;
                int DEFAULT_VALUE = HomeWidgetConfigActivity.INITIAL_STATE;
                // The request id must still equal the activity's loadGeneration, so a result from
                // an older session is ignored, as is one for a destroyed or finishing activity.
                if (activity.destroyed || activity.isFinishing() || r != activity.loadGeneration) {
                    return;
                }
                ThemeDraftFactory f = activity.draftFactory;
                // Branching uses the enum ordinal, so it depends on the declaration order of
                // PinRequestState.
                int ordinal = ((PinRequestState) activity.entry.mode).ordinal();
                PinRequestState hostMode = PinRequestState.INITIAL_HOST;
                Draft state;
                if (ordinal == 0) {
                    int wid = activity.entry.id;
                    // getClass() throws NullPointerException if the factory is null, before a
                    // static call that would not otherwise touch it.
                    f.getClass();
                    DraftBuilder b = ThemeDraftFactory.createBuilder(hostMode, wid, resolved);
                    b.setTypes(EnumSet.of(DraftField.HOUR));
                    state = new Draft(b);
                } else if (ordinal == 1) {
                    int originalWid = activity.entry.id;
                    Object[] args = new Object[]{originalWid};
                    Context ctx = (Context) activity.widgetRefresher.data;
                    // The widget's stored hour mode becomes the builder capacity, unlike the other
                    // branches.
                    int kind = WidgetPrefs.widgetHourMode(ctx, args);
                    f.getClass();
                    DraftBuilder b = ThemeDraftFactory.createBuilder(PinRequestState.RECONFIGURE, originalWid, resolved);
                    b.capacity = kind;
                    state = new Draft(b);
                } else if (ordinal == 2) {
                    f.getClass();
                    DraftBuilder b = ThemeDraftFactory.createBuilder(PinRequestState.PRE_PIN, -1, resolved);
                    // A pre-pin draft has no widget yet, hence id -1, and starts with capacity 12
                    // and every option type.
                    b.capacity = 12;
                    b.setTypes(ThemeDraftFactory.allOptions);
                    state = new Draft(b);
                } else {
                    com.nimbusds.jose.a_2.s("Неизвестный режим конфигуратора");
                    return;
                }
                // A stored theme is only passed on when premium is unlocked or the selection is custom
                ThemeDefinition theme = null;
                if (activity.isPro || (WidgetType) resolved.e == WidgetType.CUSTOM) {
                    theme = resolved.b != null ? (ThemeDefinition) resolved.b : (ThemeDefinition) resolved.c;
                }
                // The third argument is the draft only in INITIAL_HOST mode and null otherwise.
                activity.applyDraft(state, state, (PinRequestState) activity.entry.mode != PinRequestState.INITIAL_HOST ? null : state, theme);
                // The draft is applied even for codes 2 and 3; the toast only reports that the
                // theme was missing or stale.
                int code = resolved.a;
                if (code == 2) {
                    Toast.makeText(activity, R.string.home_widget_config_error_theme_missing, Toast.LENGTH_LONG).show();
                } else if (code == 3) {
                    Toast.makeText(activity, R.string.home_widget_config_error_theme_stale, Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                RenderCache c = (RenderCache) t;
                String key = (String) p;
                // Only the cache's isCurrent check runs for a failed render; no bitmap is
                // delivered.
                c.isCurrent(key, r);
                return;
            }
        }
    }
}
