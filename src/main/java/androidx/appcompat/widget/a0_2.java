package androidx.appcompat.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import app.backup.BackupCallback;
import app.backup.BackupManager;
import app.themes.restore.BackupSnapshot;
import app.themes.restore.RestoreListener;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeJournalCallable;
import app.themes.restore.WidgetThemeController;
import app.util.ActivityHelper;
import app.widget.draft.CommitStep;
import app.widget.draft.Draft;
import app.widget.draft.DraftField;
import app.widget.draft.PinJobScheduler;
import app.widget.draft.SingleShotListener;
import app.widget.draft.TaskListener;
import app.widget.draft.ThemeDraftFactory;
import app.widget.draft.ThemeSnapshot;
import app.widget.support.MultiTaskHandler;

import colorpicker.DeferredTask;

import laboratory27.sectograph.WidgetDataRefresher;
import laboratory27.sectograph.WidgetProvider;

import support.ConfigResult;
import widget.calendar.CalendarTask;

/**
 * App code left by the shrinker: a field holder (restore journal state, event rows: d..l). As the backup
 * gate (d uri, e context, i theme snapshot, j controller, l callback) it waits for the legacy theme
 * migration, reads the theme library and preferences, then writes the backup file.
 * Built with a context, it commits a widget configuration (i widget preferences, j theme store, k widget check).
 */
public final class a0_2 implements RestoreListener {
    public Context c;
    public Object d;
    public Object e;
    public Object i;
    public Object j;
    public Object k;
    public Object l;

    public a0_2() {
    }

    public a0_2(Context context) {
        this.c = context;
        Context app = context.getApplicationContext();
        this.i = new CalendarTask(24, new PinJobScheduler(app, 1));
        PinJobScheduler themes = new PinJobScheduler(app, 2);
        this.j = new CalendarTask(25, new ThemeSnapshot(2, new MultiTaskHandler((ThemeSnapshot) themes.backend, (WidgetThemeController) themes.store, new ThemeDao(app))));
        this.k = new MultiTaskHandler(AppWidgetManager.getInstance(app), new ComponentName(app, WidgetProvider.class), 13, false);
    }

    // Commits the configuration: the draft's theme first, then the widget; the listener hears the outcome once.
    public void b(ConfigResult result, TaskListener listener) {
        MultiTaskHandler once = new MultiTaskHandler(listener);
        Draft draft = result.draft;
        if (!((MultiTaskHandler) this.k).isWidgetOfProvider(result.widgetId)) {
            once.reportResultOnce(1);
        } else if (ThemeDraftFactory.isCustomized(draft) && !ActivityHelper.isPro(this.c)) {
            once.reportResultOnce(2);
        } else if (result.mode != 3 && draft.flags.contains(DraftField.THEME)) {
            ((CalendarTask) this.j).resolveSelection(draft.theme, new CommitStep(new SingleShotListener(this, new AtomicBoolean(false), result, once)));
        } else {
            e(result, null, once);
        }
    }

    // Stores the resolved theme (none to store: straight on) before the widget's preferences.
    public void e(ConfigResult state, PinJobScheduler prepared, MultiTaskHandler listener) {
        SingleShotListener step = new SingleShotListener(this, new AtomicBoolean(false), state, listener);
        if (prepared == null) {
            finishCommit(step);
            return;
        }
        ((CalendarTask) this.j).applyPreparedTheme(prepared, new CommitStep(step));
    }

    // Writes the widget's preferences, marks it configured and finishes (SingleShotListener.start), then redraws it.
    public void finishCommit(SingleShotListener step) {
        ConfigResult state = step.state;
        try {
            if (!((CalendarTask) this.i).saveWidgetConfig(state)) {
                step.reportCode(4);
                return;
            }
        } catch (RuntimeException error) {
            step.onFailure(error);
            return;
        }
        step.start();
        WidgetDataRefresher.getInstance(this.c).updateWidgets(false, state.widgetId);
    }

    @Override
    public void onSuccess(Object value) {
        if (value instanceof BackupSnapshot) {
            BackupManager.worker.execute(new DeferredTask(this.d, this.e, value, this.l, 2));
            return;
        }
        WidgetThemeController controller = (WidgetThemeController) this.j;
        controller.submit(new ThemeJournalCallable(controller, this.i, this.i, 5), this);
    }

    @Override
    public void onError(Throwable throwable) {
        BackupManager.fail((BackupCallback) this.l, throwable);
    }
}
