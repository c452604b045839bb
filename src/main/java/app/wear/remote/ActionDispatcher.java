/*
 * Multiplexes several unrelated callbacks behind one class. The int mode chosen at construction
 * decides which behaviour runs, and the three Object fields hold that behaviour's collaborators,
 * which each method casts back to their real types. The behaviours are: showing Pro pricing and
 * wiring purchase clicks; writing, reading and summarising transport events in a SQLite event
 * store; routing preference clicks; continuing a legacy theme import; starting an activity on wear
 * nodes; and handling theme menu items. execute stores an event by running a mode 2 instance of
 * this same class inside the store's transaction, then asks the backend to schedule delivery.
 * Callers must pair each mode with the matching field types, because every cast is unchecked until
 * it runs.
 */
package app.wear.remote;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import app.backup.restore.RestoreHolder;

import billing.BillingUtils;

import app.calvitec.actions.CalviTecActionCallback;

import app.widget.theme.ThemeOption;

import pro.demo.DemoBottomSheet;

import java.util.List;

import laboratory27.sectograph.Pro.ProLending;
import laboratory27.sectograph.calvitec.CalviTec;

import prox.lab.calclock.R;

import app.billing.BillingManager;
import purchases.PurchaseClickListener;

import app.themes.restore.LegacyImportCallable;
import app.themes.restore.LegacyThemeMigrator;
import app.themes.restore.RestoreCallback;
import app.themes.restore.RestoreListener;
import app.themes.restore.ResultCallback;
import app.themes.restore.RestoreStartCallback;
import app.themes.restore.ThemeImportResult;
import app.themes.restore.WidgetThemeController;

import app.widget.support.MultiTaskHandler;

import scheduling.UpdateScheduler;

public final class ActionDispatcher implements ProductDetailsResponseListener, Preference.OnPreferenceClickListener, PopupMenu.OnMenuItemClickListener, ResultCallback {
    /**
     * Branch selector read by onProductsLoaded, apply and onResult; a value no case matches falls
     * to that method's default branch. handlePreferenceClick, startRemoteActivity, execute and
     * onMenuItemClick ignore it.
     */
    public final int mode;
    /**
     * Collaborators whose types depend on mode; a mismatch between mode and field types surfaces
     * as a ClassCastException only when the method runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Mode 9 wiring for onResult: the token goes into third and the listener into second, the
     * reverse of the parameter order.
     */
    public ActionDispatcher(LegacyThemeMigrator legacyThemeMigrator, String token, RestoreListener restoreListener) {
        this.mode = 9;
        this.first = legacyThemeMigrator;
        this.third = token;
        this.second = restoreListener;
    }

    /**
     * With mode 5, fills a price label from the "pro_price" product; any other mode attaches or
     * launches the purchase flow for the "pro_action" product. A response code other than 0 or an
     * empty product list makes both branches do nothing.
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResponse, List products) {
        switch (this.mode) {
            case 5: {
                ProLending proLending = (ProLending) this.first;
                TextView textView = (TextView) this.second;
                ProgressBar progressBar = (ProgressBar) this.third;
                List prices = BillingUtils.findProducts("pro_price", products);
                if (billingResponse.getResponseCode() == 0 && prices.size() > 0) {
                    // Only the first matching product's formatted price is used.
                    String price = ((ProductDetails) prices.get(0)).getOneTimePurchaseOfferDetails().getFormattedPrice();
                    if (price != null && !price.isEmpty()) {
                        proLending.getBaseContext();
                        // Builds a struck-through "regular" price at twice the actual one
                        String doubledPrice = "";
                        if (!price.isEmpty()) {
                            // Comma prices are turned into dot form so parseDouble accepts them,
                            // then turned back afterwards; e.g. "9,99 €" becomes "9.99 €", then
                            // "20.0 €", then "20,0 €".
                            boolean usesComma = price.contains(",");
                            String normalizedPrice;
                            if (usesComma) {
                                normalizedPrice = price.replace(",", ".");
                            } else {
                                normalizedPrice = price;
                            }
                            // Keeps only digits and dots, so "$9.99" yields "9.99".
                            String number = normalizedPrice.replaceAll("[^\\d.]+", "");
                            if (!number.isEmpty()) {
                                // A parse failure is swallowed and leaves doubledPrice empty; e.g.
                                // "1,299.00" normalises to "1.299.00", which parseDouble rejects.
                                try {
                                    // Doubles the price and rounds up, rendered by
                                    // Double.toString: 9.99 gives 19.98, ceil gives 20.0, the text
                                    // is "20.0", so "$9.99" becomes "$20.0".
                                    String format = String.valueOf(Double.valueOf(Math.ceil(Double.parseDouble(number) * 2.0d)));
                                    // number is used as a regular expression here, and its match
                                    // in the normalised text is replaced with the doubled figure.
                                    doubledPrice = normalizedPrice.replaceAll(number, format);
                                    if (usesComma) {
                                        doubledPrice = doubledPrice.replace(".", ",");
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // Falls back to the plain price when no doubled figure could be made or it
                        // equals the original text.
                        if (doubledPrice.isEmpty() || price.equals(doubledPrice)) {
                            textView.setText(price);
                        } else {
                            // Shows the real price and the doubled one in separate font colours,
                            // separated by two non-breaking spaces, with the doubled value struck
                            // through.
                            textView.setText(Html.fromHtml("<font color=#e9e9e9>" + price + "</font>&nbsp;&nbsp;<font color=#b36e2e><strike>" + doubledPrice + "</strike></font>", 0));
                        }
                    }
                    // Reached only after a successful lookup with at least one product, so a
                    // failed lookup leaves the progress bar as it was.
                    progressBar.setVisibility(4);
                }
                return;
            }
            // Here first is an optional View, second the BillingManager and third the ProLending
            // activity.
            default: {
                View view = (View) this.first;
                BillingManager billingManager = (BillingManager) this.second;
                ProLending proLending = (ProLending) this.third;
                List actions = BillingUtils.findProducts("pro_action", products);
                // Also bails out when the first product entry is null.
                if (billingResponse.getResponseCode() != 0 || actions.size() <= 0 || actions.get(0) == null) {
                    return;
                }
                // With a view, the purchase waits for the user's click; without one, the flow
                // starts immediately for the first product.
                if (view != null) {
                    view.setOnClickListener(new PurchaseClickListener(billingManager, proLending, actions));
                    return;
                } else {
                    billingManager.launchPurchaseFlow(proLending, (ProductDetails) actions.get(0), null);
                    return;
                }
            }
        }
    }


    /**
     * The three feature keys each open a DemoBottomSheet with its own number; every other key
     * starts ProLending from the stored context.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = (String) this.third;
        FragmentManager fragmentManager = (FragmentManager) this.first;
        Context context = (Context) this.second;
        // All three demo sheets share one fragment tag.
        String tag = "demoBottomSheetFragmentTag";
        switch (key) {
            case "PREF_buy_24_mode":
                new DemoBottomSheet(3).show(fragmentManager, tag);
                return true;
            case "PREF_buy_stepped_sectors":
                new DemoBottomSheet(1).show(fragmentManager, tag);
                return true;
            case "PREF_buy_color_arcs":
                new DemoBottomSheet(2).show(fragmentManager, tag);
                return true;
            default:
                Intent intent = new Intent(context, ProLending.class);
                intent.setFlags(268435456);
                context.startActivity(intent);
                return true;
        }
    }

    /**
     * Mode 9 receives the ThemeImportResult and submits the import to the migrator's
     * WidgetThemeController. Any other mode takes second as the listener and third as the earlier
     * import result, and reports completion with a new ImportSummary.
     */
    @Override
    public void onResult(Object result) {
        LegacyThemeMigrator legacyThemeMigrator = (LegacyThemeMigrator) this.first;
        switch (this.mode) {
            case 9: {
                String token = (String) this.third;
                RestoreListener restoreListener = (RestoreListener) this.second;
                ThemeImportResult themeImportResult = (ThemeImportResult) result;
                // The start and finish callbacks are bundled in one RestoreHolder passed to
                // submit, so the controller drives both.
                RestoreStartCallback restoreStartCallback = new RestoreStartCallback(legacyThemeMigrator, themeImportResult, token, restoreListener);
                RestoreCallback restoreCallback = new RestoreCallback(legacyThemeMigrator, restoreListener, 5);
                RestoreHolder restoreHolder = new RestoreHolder(6, restoreStartCallback, restoreCallback);
                WidgetThemeController widgetThemeController = legacyThemeMigrator.database;
                // A null token is submitted without a check; a non-null one first goes through
                // checkToken, and only then is the import submitted with it.
                if (token == null) {
                    List themes = themeImportResult.themes;
                    List changes = themeImportResult.changes;
                    widgetThemeController.submit(new LegacyImportCallable(widgetThemeController, null, themes, changes, 0), restoreHolder);
                } else {
                    List themes = themeImportResult.themes;
                    List changes = themeImportResult.changes;
                    WidgetThemeController.requireOperationToken(token);
                    widgetThemeController.submit(new LegacyImportCallable(widgetThemeController, token, themes, changes, 0), restoreHolder);
                }
                return;
            }
            default: {
                RestoreListener restoreListener = (RestoreListener) this.second;
                ThemeImportResult themeImportResult = (ThemeImportResult) this.third;
                List results = (List) result;
                themeImportResult.themes.size();
                legacyThemeMigrator.onInitSuccess(restoreListener, kotlin.Unit.INSTANCE);
                return;
            }
        }
    }



    /**
     * Maps the four theme menu items to the designer's actions on the selected theme. It
     * returns true when it handles the item and false for any other item, so the menu can pass it
     * on.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        CalviTec calviTec = (CalviTec) this.first;
        ThemeOption themeOption = (ThemeOption) this.second;
        CalviTecActionCallback calviTecActionCallback = (CalviTecActionCallback) this.third;
        MultiTaskHandler multiTaskHandler = CalviTec.SHARED_COUNTERS;
        UpdateScheduler scheduler = calviTec.updateScheduler;
        if (menuItem.getItemId() == R.id.menu_widget_theme_duplicate) {
            calviTec.duplicateTheme(themeOption, calviTecActionCallback);
            return true;
        } else if (menuItem.getItemId() == R.id.menu_widget_theme_rename) {
            scheduler.renameTheme(themeOption, calviTecActionCallback);
            return true;
        } else if (menuItem.getItemId() == R.id.menu_widget_theme_export) {
            scheduler.exportTheme(themeOption, calviTecActionCallback);
            return true;
        } else if (menuItem.getItemId() != R.id.menu_widget_theme_delete) {
            return false;
        } else {
            scheduler.deleteTheme(themeOption, calviTecActionCallback);
            return true;
        }
    }

    /**
     * Mode 7 wiring for handlePreferenceClick: the key goes into third, the fragment manager into
     * first and the context into second.
     */
    public ActionDispatcher(String key, FragmentManager fragmentManager, Context context) {
        this.mode = 7;
        this.third = key;
        this.first = fragmentManager;
        this.second = context;
    }

    /**
     * General wiring for every other mode; callers must supply the fields in the order and types
     * that the mode's branch casts to.
     */
    public ActionDispatcher(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
