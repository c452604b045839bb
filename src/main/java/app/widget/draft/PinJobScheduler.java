/*
 * Holds three untyped slots whose meaning depends on the constructor. The default mode keeps the
 * application context, the system JobScheduler and a HomeWidgetPendingPinStore, and schedules the
 * pin-apply job. The JobParameters constructor pairs a running job with its request and an active
 * flag, and the theme constructors carry a snapshot, a definition and a result sink. Each method
 * casts the slots to its own mode's types, so scheduleJob and ensureScheduled need the default
 * mode and onThemeLoaded the ThemeSnapshot constructor.
 */
package app.widget.draft;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.ActivityHelper;

import app.themes.restore.BackupLookupCallable;
import app.themes.restore.OutboxEntry;
import app.themes.restore.ThemeRecord;
import app.themes.restore.WidgetThemeController;

import app.widget.support.MultiTaskHandler;
import app.widget.support.PrefsNames;

import app.widget.theme.ThemeDefinition;

import laboratory27.sectograph.widgetconfig.HomeWidgetPinApplyJobService;
import widget.calendar.CalendarTask;

/// Многоцелевой держатель трёх значений.
///
/// В режиме по умолчанию планирует job применения pin по заявке из [HomeWidgetPendingPinStore];
/// также хранит параметры запущенного job и проверяет кандидата темы перед вставкой.
///
/// @see HomeWidgetPinApplyJobService
/// @see HomeWidgetPendingPinStore
public final class PinJobScheduler implements DraftListener {
    /// Монитор постановки job.
    public static final Object LOCK = new Object();
    
    /// Состояние: хранилище заявок, флаг активности job или снимок темы.
    public final Object store;
    
    /// Владелец: контекст, параметры job или тема.
    public final Object context;
    
    /// Исполнитель: `JobScheduler`, заявка или callback результата.
    public final Object backend;
    
    /// Создаёт держатель по режиму: 1 — настройки, 2 — снимок темы, иначе — планировщик job.
    ///
    /// @param contextParam source component context
    /// @throws NullPointerException если context не задан в режиме 1
    public PinJobScheduler(Context contextParam, int mode) {
        // Mode 1 stores the preferences, a handler and a reader over them, and mode 2 keeps the
        // context as given. Any other mode switches to the application context, so a null context
        // throws there too, only without the message.
        switch (mode) {
            case 1:
                {
                    Objects.requireNonNull(contextParam, "Context не задан");
                    Context applicationContext = contextParam.getApplicationContext();
                    SharedPreferences generic = PrefsNames.getPreferences(applicationContext);
                    this.context = generic;
                    this.backend = new MultiTaskHandler(applicationContext, generic);
                    this.store = new PreferencesReader(generic);
                    return;
                }
            case 2:
                this.context = contextParam;
                this.backend = new ThemeSnapshot(contextParam, 23);
                this.store = WidgetThemeController.getInstance(contextParam);
                return;
            default:
                {
                    Context context_ = contextParam.getApplicationContext();
                    this.context = context_;
                    this.backend = (JobScheduler) context_.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    this.store = new HomeWidgetPendingPinStore(context_);
                    return;
                }
        }
    }
    
    /// Ставит job применения pin.
    ///
    /// @return результат `JobScheduler.schedule` или `RESULT_FAILURE` при ошибке
    public int scheduleJob(boolean expedited) {
        try {
            // The fixed id 1397182537 is the one ensureScheduled looks up, so scheduling again
            // replaces the earlier job rather than adding a second. The job persists across
            // reboots and retries with exponential backoff starting at 30 seconds.
            JobInfo.Builder builder = new JobInfo.Builder(1397182537, new ComponentName((Context) this.context, HomeWidgetPinApplyJobService.class))
                    .setPersisted(true)
                    .setBackoffCriteria(30000L, JobInfo.BACKOFF_POLICY_EXPONENTIAL);
            // A one-millisecond minimum latency is set only below Android 10, so an expedited job
            // on Android 12 or later never carries a latency.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                builder.setMinimumLatency(1);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && expedited) {
                builder.setExpedited(true);
            }
            return ((JobScheduler) this.backend).schedule(builder.build());
        } catch (RuntimeException e) {
            // Any RuntimeException from building or scheduling becomes RESULT_FAILURE, which lets
            // ensureScheduled fall back to a regular job.
            return JobScheduler.RESULT_FAILURE;
        }
    }
    
    /// Ставит job, если есть заявка `READY` и job ещё не запланирован.
    ///
    /// На Android 12+ сначала пробует ускоренный job, при неудаче ставит обычный.
     public void ensureScheduled() {
        // The store is read first under its own lock. The job-level LOCK below is separate and
        // only stops two callers in this process from both scheduling.
        if (((HomeWidgetPendingPinStore) this.store).getReadyPin() != null && this.backend != null) {
                synchronized (LOCK) {
                    try {
                        // If the lookup itself throws, the failure is ignored and scheduling goes
                        // ahead; because the id is fixed, a second schedule replaces the existing
                        // job.
                        if (((JobScheduler) this.backend).getPendingJob(1397182537) != null) {
                            return;
                        }
                    } catch (RuntimeException e) {
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            scheduleJob(false);
                        return;
                    }
                    // On Android 12 and later an expedited job is tried first, and any result
                    // other than RESULT_SUCCESS falls back to a regular one.
                    if (scheduleJob(true) != JobScheduler.RESULT_SUCCESS) {
                            scheduleJob(false);
                    }
                }
            }
        }

    @Override
    public void onThemeLoaded(ThemeRecord candidate) {
        // In this role the slots hold a ResultSink, a ThemeDefinition and a ThemeSnapshot, as set
        // by the (ThemeSnapshot, ThemeDefinition, ResultSink) constructor.
        ResultSink submitted = (ResultSink) this.backend;
        ThemeDefinition themeDefinition = (ThemeDefinition) this.context;
        ThemeSnapshot snapshot = (ThemeSnapshot) this.store;
        if (candidate != null) {
            // An existing candidate is reused only if its id, name and payload hash all equal the
            // definition's and ThemeSnapshot.isCompatible accepts it. A mismatch in any one of
            // these leads to fail(5).
            boolean reused = candidate.id.equals(themeDefinition.candidateId.toString())
                    && candidate.name.equals(themeDefinition.name)
                    && candidate.payloadHash.equals(ActivityHelper.hashThemePayload(themeDefinition.settings()))
                    && ThemeSnapshot.isCompatible(candidate);

            if (reused) {
                // On success the sink gets a holder built from the definition, with a null record
                // and a null outbox entry.
                submitted.succeed(new PinJobScheduler(themeDefinition, null, null));
                return;
            }
            new IllegalStateException("Candidate UUID уже занят другой темой");
            submitted.fail(5);
            return;
        }
        // Кандидата нет: запускается поиск в резервной копии с продолжением вставки
        MultiTaskHandler handler = (MultiTaskHandler) snapshot.payload;
        // The acceptance holder keeps the snapshot, definition and sink, so the backup lookup's
        // continuation reports through the same sink.
        ResultSinkHolder acceptance = new ResultSinkHolder(snapshot, themeDefinition, submitted);
        WidgetThemeController controller = (WidgetThemeController) handler.data;
        CalendarTask adapter = new CalendarTask(28, acceptance);
        controller.submit(new BackupLookupCallable(controller, 0), adapter);
    }

    @Override
    public void onError(Throwable error) {
        ((ResultSink) this.backend).fail(5);
    }

    public PinJobScheduler(ThemeSnapshot state, ThemeDefinition owner, ResultSink backend) {
        this.store = state;
        this.context = owner;
        this.backend = backend;
    }

    public PinJobScheduler(JobParameters owner, androidx.emoji2.text.r_2 backend) {
        // A job holder starts with its active flag set to true, and PinApplyCallback goes on only
        // while the flag stays true.
        this.store = new AtomicBoolean(true);
        this.context = owner;
        this.backend = backend;
    }

    public PinJobScheduler(ThemeDefinition owner, ThemeRecord backend, OutboxEntry state) {
        this.context = owner;
        this.backend = backend;
        this.store = state;
    }
}
