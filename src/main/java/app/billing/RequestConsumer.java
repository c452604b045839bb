package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.function.Consumer;

import laboratory27.sectograph.calvitec.CalviTec;

import app.widget.support.MultiTaskHandler;

import prox.lab.calclock.R;

import app.themes.restore.ThemeRecord;
import app.themes.restore.WidgetThemeController;
import app.themes.restore.ThemeUpdateCallable;

import widgettheme.OperationCallback;
import widgettheme.ThemeAction;

/**
 * One consumer class with two jobs chosen by kind, and three untyped slots whose meaning depends
 * on that kind. Kind 0 holds a product details request builder and a listener. It runs the query
 * on the BillingClient that connect passes in. Every other kind holds a CalviTec screen, a theme
 * record and an operation callback. It renames the theme to the entered text.
 */
public final class RequestConsumer implements Consumer {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public RequestConsumer(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                // The builder is built only now, when a client is ready.
                QueryProductDetailsParams.Builder request = (QueryProductDetailsParams.Builder) second;
                ProductDetailsResponseListener listener = (ProductDetailsResponseListener) third;
                BillingClient client = (BillingClient) value;
                client.queryProductDetailsAsync(request.build(), listener);
                return;
            default:
                CalviTec calviTec = (CalviTec) first;
                ThemeRecord themeRecord = (ThemeRecord) second;
                OperationCallback listViewFactory = (OperationCallback) third;
                String inputText = (String) value;
                MultiTaskHandler multiTaskHandler = CalviTec.SHARED_COUNTERS;
                // The rename goes ahead only when the screen allows RENAME; otherwise the callback
                // shows the unavailable message and nothing is submitted.
                if (!calviTec.allowedActions.actions.contains(ThemeAction.RENAME)) {
                    listViewFactory.showMessage(calviTec.getString(R.string.widget_theme_action_unavailable));
                    return;
                }
                ThemeRecord themeRecord2 = themeRecord;
                // Copies every field, with the entered text as the name and the current time as
                // the final argument; id, revision and creation time stay unchanged.
                ThemeRecord renamed = new ThemeRecord(themeRecord2.id, inputText, themeRecord2.payloadJson, themeRecord2.payloadVersion, themeRecord2.payloadHash, themeRecord2.revision, themeRecord2.origin, themeRecord2.sourceBuiltinRef, themeRecord2.legacySourceTarget, themeRecord2.legacySourceHash, themeRecord2.generatorVersion, themeRecord2.generatorSeed, themeRecord2.createdAt, System.currentTimeMillis());
                // A pending operation is started on the screen before the update is submitted to
                // the theme controller.
                calviTec.beginPendingOperation(1, null, null, false);
                WidgetThemeController widgetThemeController = calviTec.themeRepository;
                // This is the original record's revision, passed to the update callable with the
                // renamed copy.
                long createdAt = themeRecord2.revision;
                MultiTaskHandler multiTaskHandler2 = new MultiTaskHandler(7, calviTec, listViewFactory);
                widgetThemeController.getClass();
                widgetThemeController.submit(new ThemeUpdateCallable(widgetThemeController, renamed, createdAt, Collections.EMPTY_LIST, 1), multiTaskHandler2);
                return;
        }
    }
}
