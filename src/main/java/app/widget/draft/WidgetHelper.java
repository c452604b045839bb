package app.widget.draft;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import app.anim.Interpolation;
import app.callbacks.ResultCallback;
import app.completion.CompletionCallback;
import app.completion.CompletionListener;
import app.completion.CompletionRegistry;
import app.events.ErrorCallback;
import app.network.LogMessages;
import app.scroll.ScrollListener;
import app.tabs.TabContentView;
import app.tasks.HandlerExecutor;
import app.transport.ConnectionBodyStream;
import app.transport.HttpRequest;
import app.ui.DisplayUnits;
import app.widget.theme.CancelHandle;
import app.widget.theme.ThemeOption;
import app.widget.theme.ThemeTarget;
import app.widget.theme.ThemeTaskFactory;

import com.android.volley.Header;
import com.android.volley.toolbox.HttpResponse;
import com.google.android.material.tabs.TabLayout;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.inject.Provider;

/** Вычисляет границы индикатора вкладок, выполняет HTTP-запросы и реализует обратные вызовы виджета. */
public class WidgetHelper
        implements CompletionCallback,
        ScrollListener,
        ErrorCallback,
        Provider,
        CancelHandle,
        ThemeTaskFactory {

    /** Переводит реестр в завершенное состояние и уведомляет ожидавших слушателей. */
    @Override
    public void onComplete() {
        CompletionRegistry.state = 3;
        ArrayList<CompletionListener> listeners = CompletionRegistry.listeners;
        ArrayList<CompletionListener> pending = new ArrayList<>(listeners);
        listeners.clear();
        for (CompletionListener listener : pending) {
            listener.onComplete();
        }
    }

    /** Отмена не требует действий. */
    @Override
    public void cancel() {
    }

    /** Сообщает пустой результат и возвращает новый экземпляр. */
    @Override
    public CancelHandle create(ThemeOption    option,
                                        ThemeTarget       target,
                                        int                      i,
                                        int           result_code,
                                        ResultCallback callback) {
        callback.onResult(null);
        return new WidgetHelper();
    }

    /** Интерполирует горизонтальные границы индикатора между двумя вкладками. */
    public void updateIndicatorBounds(com.google.android.material.tabs.TabLayout   layout,
                                            View                           startView,
                                            View                      endView,
                                            float                                 fraction,
                                            Drawable drawable) {
        android.graphics.RectF startBounds = tabIndicatorBounds(layout, startView);
        android.graphics.RectF endBounds = tabIndicatorBounds(layout, endView);
        drawable.setBounds(Interpolation.lerp((int) startBounds.left,
                        fraction,
                        (int) endBounds.left),
                drawable.getBounds().top,
                Interpolation.lerp((int) startBounds.right,
                        fraction,
                        (int) endBounds.right),
                drawable.getBounds().bottom);
    }

    /**
     * Выполняет HTTP-запрос через HttpURLConnection; если у ответа есть тело,
     * соединение остается открытым для его чтения.
     */
    public static HttpResponse performRequest(
            HttpRequest request, Map<String, String> additionalHeaders)
            throws java.io.IOException {
        String body;
        URL url;
        HttpURLConnection httpURLConnection;
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.putAll(additionalHeaders);
        headers.putAll(request.getHeaders());
        url = new URL(request.url);
        httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        httpURLConnection.setConnectTimeout(request.retryPolicy.timeoutMs);
        httpURLConnection.setReadTimeout(request.retryPolicy.timeoutMs);
        boolean keepConnectionOpen = false;
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setDoInput(true);
        "https".equals(url.getProtocol());
        try {
            for (String name : headers.keySet()) {
                httpURLConnection.setRequestProperty(name, headers.get(name));
            }
            if (request.method != 0) {
                if (request.method != 1) {
                    throw new IllegalStateException("Unknown method type.");
                }
                httpURLConnection.setRequestMethod("POST");
                byte[] bodyBytes = null;
                if ((body = request.body) != null) {
                    try {
                        bodyBytes = body.getBytes("utf-8");
                    } catch (UnsupportedEncodingException unsupportedEncodingException) {
                        Log.wtf("Volley",
                                LogMessages.build(
                                        "Unsupported Encoding while trying to get the bytes of %s using %s",
                                        body, "utf-8"));
                    }
                }
                if (bodyBytes != null) {
                    httpURLConnection.setDoOutput(true);
                    if (!httpURLConnection.getRequestProperties().containsKey("Content-Type")) {
                        httpURLConnection.setRequestProperty("Content-Type",
                                "application/json; charset=utf-8");
                    }
                    DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                    dataOutputStream.write(bodyBytes);
                    dataOutputStream.close();
                }
            } else {
                httpURLConnection.setRequestMethod("GET");
            }
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            boolean noBody = request.method == 4 || 100 <= responseCode && responseCode < 200
                    || responseCode == 204 || responseCode == 304;
            if (!noBody) {
                keepConnectionOpen = true;
                return new HttpResponse(responseCode, WidgetHelper.flattenHeaders(httpURLConnection.getHeaderFields()),
                        httpURLConnection.getContentLength(), new ConnectionBodyStream(httpURLConnection));
            }
            return new HttpResponse(responseCode, WidgetHelper.flattenHeaders(httpURLConnection.getHeaderFields()), -1,
                    null);
        } finally {
            if (!keepConnectionOpen) {
                httpURLConnection.disconnect();
            }
        }
    }

    public static ArrayList<Header> flattenHeaders(Map<String, List<String>> map) {
        ArrayList<Header> arrayList = new ArrayList<Header>(map.size());
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            if (entry.getKey() == null) continue;
            for (String string : entry.getValue()) {
                arrayList.add(new Header(entry.getKey(), string));
            }
        }
        return arrayList;
    }

    /** Создает исполнитель поверх однопоточного пула. */
    @Override
    public Object get() {
        return new HandlerExecutor(Executors.newSingleThreadExecutor());
    }

    /** Границы содержимого вкладки (не уже минимальной ширины) либо всей вкладки. */
    public static RectF tabIndicatorBounds(com.google.android.material.tabs.TabLayout layout, View view) {
        if (view == null) {
            return new RectF();
        }
        if (layout.isTabIndicatorFullWidth() || !(view instanceof TabContentView)) {
            return new RectF(view.getLeft(), view.getTop(), view.getRight(),
                    view.getBottom());
        }
        int contentWidth = ((TabContentView) view).getContentWidth();
        int contentHeight = ((TabContentView) view).getContentHeight();
        int minWidth = (int) DisplayUnits.dpToPx(((TabContentView) view).getContext(), 24);
        if (contentWidth < minWidth) {
            contentWidth = minWidth;
        }
        int left = ((TabContentView) view).getLeft();
        int right = ((TabContentView) view).getRight();
        int top = ((TabContentView) view).getTop();
        int bottom = ((TabContentView) view).getBottom();
        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;
        int contentTop = centerY - contentHeight / 2;
        int contentBottom = centerY + contentHeight / 2;
        return new RectF(centerX - contentWidth / 2, contentTop, contentWidth / 2 + centerX,
                contentBottom);
    }

    /** Ограничивает процент непрозрачности диапазоном 0–100 и округляет до шага 5. */
    public static int snapOpacity(int opacityPercent) {
        int bounded = Math.max(0,
                Math.min(100, opacityPercent));
        int snapped = Math.round(bounded / 5.0f);
        return snapped * 5;
    }

    /** Прогресс прокрутки не обрабатывается. */
    @Override
    public void onScrollProgress(int oldPage, int newPage, int previousX,
                                 int offset) {
    }

    /** Передает ошибку общему обработчику. */
    @Override
    public void onError(Throwable error) {
        CompletionRegistry.handleError(error);
    }

    /** Достижение границы прокрутки не обрабатывается. */
    @Override
    public void onScrollLimit(int currentX, int visibleX, int pageWidth,
                              boolean reachedLimit) {
    }
}
