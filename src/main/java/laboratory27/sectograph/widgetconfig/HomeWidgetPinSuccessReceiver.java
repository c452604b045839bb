/*
 * Handles the home screen's callback broadcast after a widget pin. It checks the intent and the
 * widget's provider, then moves the matching stored pending pin request from state 1 to state 2
 * while holding a shared lock. That state-2 record is what HomeWidgetPinApplyJobService.verifyPin
 * looks for. Once a route exists, the receiver removes the widget's configured-flag preference,
 * makes sure the apply job is scheduled and refreshes widgets.
 */
package laboratory27.sectograph.widgetconfig;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.widget.e0_2;
import androidx.emoji2.text.r_2;
import androidx.preference.PreferenceManager;

import app.widget.draft.DraftCodec;
import app.widget.draft.HomeWidgetPendingPinStore;
import app.widget.draft.PinJobScheduler;
import app.widget.draft.PendingRequest;
import draft.WidgetRefresher;

import java.security.SecureRandom;
import java.util.Objects;

import laboratory27.sectograph.WidgetProvider;

import app.widget.support.MultiTaskHandler;

/**
 * BroadcastReceiver для получения подтверждения от домашнего экрана о том,
 * что виджет размещён.
 *
 * Проверяет данные запроса в Intent, сверяет токен с URI,
 * переводит хранимый запрос в состояние 2 и запускает job-задачу.
 */
public final class HomeWidgetPinSuccessReceiver extends BroadcastReceiver {

    /**
     * Обрабатывает callback от домашнего экрана о завершении размещения.
     *
     * Проверки в порядке:
     * 1. Наличие данных запроса в Intent
     * 2. Соответствие URI (токен в URI = токен в extra)
     * 3. AppWidgetManager подтверждает наличие правильного провайдера
     * 4. Совпадение хранимого запроса с переданным
     * 5. Очистка конфигурации и запуск job-задачи для дальнейшей обработки
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        SecureRandom random = new SecureRandom();

        r_2 route = null;
        Objects.requireNonNull(appContext, "Context \u043d\u0435 \u0437\u0430\u0434\u0430\u043d");

        Context storeContext = appContext.getApplicationContext();

        AppWidgetManager manager = AppWidgetManager.getInstance(storeContext);
        ComponentName provider = new ComponentName(storeContext, WidgetProvider.class);
        HomeWidgetPendingPinStore store = new HomeWidgetPendingPinStore(storeContext);
        Object json = DraftCodec.urlEncoder;

        // Извлекаем данные запроса из Intent, если действие совпадает
        e0_2 request = null;
        // A null intent or any other action leaves request null, so route stays null and the
        // receiver has no side effects.
        if (intent != null
                && "laboratory27.sectograph.action.HOME_WIDGET_PIN_CALLBACK".equals(intent.getAction())) {
            String token = intent.getStringExtra("laboratory27.sectograph.extra.HOME_WIDGET_PIN_TOKEN");
            String hash = intent.getStringExtra("laboratory27.sectograph.extra.HOME_WIDGET_PIN_DRAFT_HASH");
            Uri district = intent.getData();
            // A missing extra defaults to 0, which the widgetId > 0 check below rejects.
            int widgetId = intent.getIntExtra("appWidgetId", 0);

            // The token must appear both as an extra and as the scheme-specific part of the data
            // URI. For example, data "sectograph-home-widget-pin:abc" passes only with token
            // "abc", while any other scheme or part fails.
            boolean valid = HomeWidgetPendingPinStore.isValidToken(token)
                    && HomeWidgetPendingPinStore.isValidHash(hash)
                    && district != null
                    && "sectograph-home-widget-pin".equals(district.getScheme())
                    && token.equals(district.getSchemeSpecificPart())
                    && widgetId > 0;
            request = valid ? new e0_2(widgetId, token, hash) : null;
        }

        // Запрос принимается только для виджета этого провайдера
        if (request != null && request.a_4 > 0) {
            // getAppWidgetInfo returns null for an id the manager does not know. The provider
            // comparison also rejects widgets that belong to another provider.
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(request.a_4);
            if (info != null && provider.equals(info.provider)) {
                // Проверяем и сохраняем подтверждение в хранилище под блокировкой
                String token = (String) request.b;
                String hash = (String) request.c;
                int widgetId = request.a_4;

                if (HomeWidgetPendingPinStore.isValidToken(token)
                        && HomeWidgetPendingPinStore.isValidHash(hash)
                        && widgetId > 0) {
                    Object lock = HomeWidgetPendingPinStore.LOCK;

                    // LOCK is a static object shared through the store class. Reading, matching
                    // and writing under it keeps two concurrent callbacks from both seeing state 1
                    // and both writing.
                    synchronized (lock) {
                        PendingRequest stored = store.readState();

                        if (HomeWidgetPendingPinStore.matchesPending(stored, token, hash)) {
                            // A repeated callback for the same widget reuses the existing state-2
                            // record, so duplicate broadcasts still yield a route. State 2 with a
                            // different widget id, or any state other than 1 or 2, leaves route
                            // null.
                            if (stored.state == 2 && stored.widgetId == widgetId) {
                                // Уже подтверждено ранее - используем существующую запись
                                route = new r_2(stored);
                            } else if (stored.state == 1) {
                                // Первое подтверждение - переводим запрос в состояние 2
                                String storedToken = stored.requestId;
                                String storedHash = stored.hash;
                                String storedKey = stored.draft;
                                long createdAt = stored.windowStartAt;
                                long lastAttempt = stored.windowEndAt;
                                long expiresAt = stored.updatedAt;
                                // This takes the later of the stored updatedAt and the current
                                // time, so the timestamp never moves backwards. For example,
                                // stored 5000 and now 4000 gives 5000.
                                long newExpiry = Math.max(expiresAt, System.currentTimeMillis());

                                // Token, hash, draft and the window bounds are carried over
                                // unchanged. The record gets state 2, the widget id from the
                                // callback and 0 as the last argument.
                                PendingRequest updated = new PendingRequest(
                                        storedToken, storedHash, storedKey,
                                        createdAt, lastAttempt, newExpiry, 2, widgetId, 0);

                                // The write happens before the lock is released, so the next
                                // reader sees state 2.
                                store.writeState(updated);
                                route = new r_2(updated);
                            }
                        }
                    }
                }
            }
        }

        // Подтверждение получено - снимаем конфиг, запускаем задачу, обновляем виджет
        if (route != null) {
            // Each of the three follow-up steps has its own try, so a RuntimeException in one is
            // swallowed and the others still run.
            try {
                Context ctx = appContext.getApplicationContext();
                Context prefsCtx = appContext.getApplicationContext();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(prefsCtx);
                Objects.requireNonNull(ctx, "Context \u043d\u0435 \u0437\u0430\u0434\u0430\u043d");
                ctx.getApplicationContext();
                Objects.requireNonNull(prefs, "Preferences \u043d\u0435 \u0437\u0430\u0434\u0430\u043d\u044b");
                // route.b holds the widget id. Only a positive id clears its configured-flag key,
                // and commit writes it synchronously.
                if (route.b > 0) {
                    prefs.edit().remove(MultiTaskHandler.getConfiguredPrefKey(route.b)).commit();
                }
            } catch (RuntimeException runtimeException) {
                // Ошибку игнорируем
            }

            try {
                // This builds the scheduler from the application context with 0 as its second
                // argument.
                new PinJobScheduler(appContext, 0).ensureScheduled();
            } catch (RuntimeException runtimeException) {
                // Ошибку игнорируем
            }

            try {
                WidgetRefresher.refresh(appContext);
            } catch (RuntimeException runtimeException) {
                // Ошибку игнорируем
            }
        }
    }
}
