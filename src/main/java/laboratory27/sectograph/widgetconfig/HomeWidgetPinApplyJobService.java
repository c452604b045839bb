package laboratory27.sectograph.widgetconfig;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.r_2;

import diagnostics.DiagnosticLog;

import app.widget.draft.HomeWidgetPendingPinStore;
import app.widget.draft.PinJobScheduler;
import draft.WidgetRefresher;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Сервис завершения запроса на размещение виджета на рабочем столе.
 *
 * Callback-ресивер только подтверждает запрос (переводит его в состояние "готов").
 * Фактическое применение выполняется здесь, в job-задаче на главном потоке.
 */
public final class HomeWidgetPinApplyJobService extends JobService {

    /** Обработчик для задач на главном потоке */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Текущая выполняемая задача применения (null если не активна) */
    public PinJobScheduler pendingJob;

    /**
     * Выполняет попытку применения размещения.
     * Если хранилище обновлено - обновляет виджеты, затем завершает задачу.
     *
     * @param task задача применения
     * @param attempt порядковый номер попытки
     */
    public final void applyPin(PinJobScheduler task, int attempt) {
        if (!((AtomicBoolean) task.store).get()) return;
        r_2 pin = (r_2) task.backend;
        HomeWidgetPendingPinStore store = new HomeWidgetPendingPinStore(this);
        String token = (String) pin.d;
        String draftHash = (String) pin.e;
        int widgetId = pin.b;

        DiagnosticLog.log("\u041e\u0448\u0438\u0431\u043a\u0430 \u043d\u0435 \u0437\u0430\u0434\u0430\u043d\u0430", attempt);
        if (store.updateRetry(token, draftHash, widgetId, 4, attempt)) {
            WidgetRefresher.refresh(this.getApplicationContext());
        }

        this.finishJob(task, false);
    }

    /**
     * Завершает задачу обработки - вызывает jobFinished в системе.
     * Защищает от двойного завершения через compareAndSet.
     *
     * @param task задача обработки для завершения
     * @param rescheduled true, если требуется перезапуск задачи
     */
    public final void finishJob(PinJobScheduler task, boolean rescheduled) {
        if (!((AtomicBoolean) task.store).compareAndSet(true, false)) return;
        if (this.pendingJob == task) {
            this.pendingJob = null;
        }
        JobParameters params = (JobParameters) task.context;
        this.jobFinished(params, rescheduled);
    }

    /**
     * Проверяет, что хранимый запрос с тем же токеном и хэшем черновика
     * находится в состоянии 2 и относится к тому же виджету.
     *
     * @param route запрос для проверки
     * @return true, если запрос всё ещё подтверждён
     */
    public final boolean verifyPin(r_2 route) {
        HomeWidgetPendingPinStore store = new HomeWidgetPendingPinStore(this);
        r_2 current = store.getPendingIfMatches((String) route.d, (String) route.e);
        return current != null && current.a == 2 && current.b == route.b;
    }

    /**
     * Точка входа в задачу.
     * Отменяет предыдущую задачу если есть, создаёт новую и ставит применение в очередь главного потока.
     */
    @Override
    public final boolean onStartJob(JobParameters params) {
        r_2 pending = new HomeWidgetPendingPinStore(this).getReadyPin();
        if (pending == null) return false;

        if (this.pendingJob != null) {
            ((AtomicBoolean) this.pendingJob.store).set(false);
        }

        this.pendingJob = new PinJobScheduler(params, pending);
        androidx.activity.r_2 task = new androidx.activity.r_2(12, this, this.pendingJob);
        this.handler.post(task);
        return true;
    }

    /**
     * Вызывается когда JobScheduler останавливает задачу.
     * Отменяет текущую задачу и просит перезапуск, если запрос всё ещё подтверждён.
     */
    @Override
    public final boolean onStopJob(JobParameters params) {
        PinJobScheduler task = this.pendingJob;
        if (task == null || (JobParameters) task.context != params) return false;
        ((AtomicBoolean) task.store).set(false);
        this.pendingJob = null;
        return this.verifyPin((r_2) task.backend);
    }
}
