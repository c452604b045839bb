/*
 * Shows whether connected Wear OS devices have the app and offers to open its store listing on
 * those that lack it. refresh starts two asynchronous Play services queries: one for nodes
 * advertising the app's capability and one for all connected nodes. Each result is stored in a
 * field, and updateUi picks a status only once both are known. updateUi also rebinds three buttons
 * to small listener classes that call back into the static click handlers. Callers share one
 * instance through getInstance, and view updates are skipped until attachActivity supplies an
 * activity.
 */
package app.wear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.wear.remote.interactions.RemoteActivityHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.calendar.util.LocaleHelper;

import laboratory27.sectograph.ModalsActivities.InfoModals.Modal_new_watch_support_info;

import app.theme2.ThemeHelper;

import prox.lab.calclock.R;

public class WearAppChecker {

    /**
     * Views are looked up in this activity; while it is null, every view setter and bindButtons do
     * nothing.
     */
    private Activity activity;
    /**
     * Result of the last successful connected-nodes query; null until then, and refresh never
     * clears it.
     */
    private List connectedNodes;
    private Context context;
    /**
     * Nodes reporting the app's capability, from the last successful capability query; null until
     * then.
     */
    private Set wearNodesWithApp;
    static WearAppChecker instance;
    private static final Executor remoteActivityExecutor = Executors.newSingleThreadExecutor();


    public static void onUpdateStatusClick(WearAppChecker checker, View view) {
        checker.refresh();
    }

    public static void onSupportInfoClick(WearAppChecker checker, View view) {
        checker.activity.startActivity(new Intent(checker.activity, Modal_new_watch_support_info.class));
    }

    public static void onInstallClick(WearAppChecker checker, View view) {
        checker.openPlayStoreOnNodesWithoutApp(checker.context);
    }

    private void findAllWearNodes() {
        Log.d("CheckWearAppModel","findAllWearDevices()");
        // A failed query leaves connectedNodes as it was but still calls updateUi, which shows the
        // neutral state if the field is still null.
        Wearable.getNodeClient(this.context).getConnectedNodes().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                if (task.isSuccessful()) {
                    Log.d("CheckWearAppModel","Node request succeeded.");
                    connectedNodes = (List) task.getResult();
                } else {
                    Log.d("CheckWearAppModel","Node request failed to return any results.");
                }
                updateUi();
            }
        });
    }

    private void findWearNodesWithApp() {
        Log.d("CheckWearAppModel","findWearDevicesWithApp()");
        // Unlike the node query, a failure here does not call updateUi; the screen is then
        // refreshed only by the other query's callback.
        Wearable.getCapabilityClient(this.context).getCapability("verify_remote_sectograph_wear_app", 0).addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                if (task.isSuccessful()) {
                    Log.d("CheckWearAppModel", "Capability request succeeded.");
                    CapabilityInfo result = (CapabilityInfo) task.getResult();
                    wearNodesWithApp = result.getNodes();
                    Log.d("CheckWearAppModel", "Capable Nodes: " + wearNodesWithApp);
                    updateUi();
                    return;
                }
                Log.d("CheckWearAppModel", "Capability request failed to return any results.");
            }
        });
    }

    /**
     * Keeps one checker and replaces its context on every call, so later queries and string
     * lookups use the most recent caller's context.
     */
    public static WearAppChecker getInstance(Context context) {
        if (instance == null)
            instance = new WearAppChecker();

        instance.context = context;
        return instance;
    }

    /**
     * Runs at the end of each updateUi, so listeners are set again on every status change. A
     * missing button makes the call throw; the exception is swallowed and the buttons after it
     * stay unbound.
     */
    private void bindButtons() {
        if (this.activity != null) {
            try {
                this.activity.findViewById(R.id.wear_install_btn).setOnClickListener( new InstallClickListener(this));
                this.activity.findViewById(R.id.wear_upd_status_btn).setOnClickListener( new UpdateStatusClickListener(this));
                this.activity.findViewById(R.id.what_with_support_new_devices).setOnClickListener( new SupportInfoClickListener(this));
            }
            catch (Exception e)
            {

            }
        }
    }

    // Open Google Play on a remote device to install the app
    private void openPlayStoreOnNodesWithoutApp(Context context ) {
        List<Node> missingAppNodes;
        Log.d("CheckWearAppModel", "openPlayStoreOnWearDevicesWithoutApp()");
        missingAppNodes = new ArrayList();
        // Collects connected nodes that the capable set does not contain, using Node equality.
        // Both fields must be non-null here; the install button is shown only in the updateUi
        // branch where both are set.
        for (Node node: (List<Node>) this.connectedNodes) {
            if (!this.wearNodesWithApp.contains(node)) {
                missingAppNodes.add(node);
            }
        }



        if (!missingAppNodes.isEmpty()) {
            // Create Remote Intent to open Play Store listing of app on remote device.
            Log.d("CheckWearAppModel", "Number of nodes without app: " + missingAppNodes.size());
            Intent intentAndroid = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.parse("market://details?id=prox.lab.calclock"));
            // Each node gets its own RemoteActivityHelper on the shared single-thread executor, and
            // the same store intent is started on that node by id.
            for ( Node missingAppNode : missingAppNodes) {
                (new RemoteActivityHelper(this.context, remoteActivityExecutor)).startRemoteActivity(intentAndroid, missingAppNode.getId());
            }
        }
    }

    private void setStatusIcon(int icon, int resource) {
        if (this.activity != null) {
            ImageView wear_icon_adapter = (ImageView) this.activity.findViewById(icon);
            if (wear_icon_adapter != null) {
                wear_icon_adapter.setImageResource(resource);
            }
        }
    }

    private void setStatusText(int text_adapter, String text_for_set)
    {
        if (this.activity != null)
        {
            TextView state_adapter = (TextView) this.activity.findViewById(text_adapter);
            // Null text is ignored, so a string lookup that yields null leaves the previous label
            // in place.
            if (state_adapter != null && text_for_set != null)
            {
                state_adapter.setText(text_for_set);
            }
        }
    }

    private void setStatusTextColor(int text_color_adapter, int color)
    {
        if (this.activity != null)
        {
            TextView state_adapter = (TextView) this.activity.findViewById(text_color_adapter);
            if (state_adapter != null)
            {
                state_adapter.setTextColor(color);
            }
        }
    }

    private void setViewVisibility(int btn_adapter, int vision)
    {
        if (this.activity != null)
        {
            // A missing id makes findViewById return null; the resulting exception is caught, and
            // visibility is left unchanged.
            try {
                ((View) this.activity.findViewById(btn_adapter)).setVisibility(vision);
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * The reference is kept in the shared instance; results from queries that finish before this
     * call are not shown until the next updateUi.
     */
    public void attachActivity(Activity activity2) {
        this.activity = activity2;
    }

    private void updateUi() {

        // Both results are needed to decide; until then a neutral "Wear OS" label with the update
        // button is shown.
        if (this.wearNodesWithApp != null && this.connectedNodes != null) {
            // No connected nodes takes priority over every other case, and the install button is
            // hidden because there is no device to install on.
            if (this.connectedNodes.isEmpty()) {
                setStatusIcon(R.id.wear_status_icon, R.drawable.ic_baseline_watch_off_24);
                setStatusText(R.id.wear_status_name, LocaleHelper.getStringRes(context, R.string.settings_pref_watch_not_connected));
                setStatusTextColor(R.id.wear_status_name, ThemeHelper.textColor);
                setViewVisibility(R.id.wear_install_btn, View.GONE);
                setViewVisibility(R.id.wear_upd_status_btn, View.VISIBLE);

            } else if (this.wearNodesWithApp.isEmpty()) {
                setStatusIcon(R.id.wear_status_icon, R.drawable.ic_watch_black_bw_24);
                setStatusText(R.id.wear_status_name, LocaleHelper.getStringRes(context, R.string.settings_pref_app_not_install));
                setStatusTextColor(R.id.wear_status_name, ThemeHelper.textColor);
                setViewVisibility(R.id.wear_install_btn, View.VISIBLE);
                setViewVisibility(R.id.wear_upd_status_btn, View.GONE);

            } else if (this.wearNodesWithApp.size() < this.connectedNodes.size()) {
                setStatusIcon(R.id.wear_status_icon, R.drawable.ic_watch_black_bw_24);
                setStatusText(R.id.wear_status_name, LocaleHelper.getStringRes(context, R.string.settings_pref_app_not_install));
                setStatusTextColor(R.id.wear_status_name, ThemeHelper.textColor);
                setViewVisibility(R.id.wear_install_btn, View.VISIBLE);
                setViewVisibility(R.id.wear_upd_status_btn, View.VISIBLE);

            } else {
                setStatusIcon(R.id.wear_status_icon, R.drawable.ic_watch_black_bw_24);
                setStatusText(R.id.wear_status_name, LocaleHelper.getStringRes(context, R.string.settings_pref_app_install));
                setStatusTextColor(R.id.wear_status_name, ThemeHelper.proButtonColor);
                setViewVisibility(R.id.wear_install_btn, View.GONE);
                setViewVisibility(R.id.wear_upd_status_btn, View.VISIBLE);
            }
        } else {
            setStatusText(R.id.wear_status_name, "Wear OS");
            setStatusTextColor(R.id.wear_status_name, ThemeHelper.textColor2);
            setViewVisibility(R.id.wear_install_btn, View.GONE);
            setViewVisibility(R.id.wear_upd_status_btn, View.VISIBLE);

        }

        // Because binding happens here, buttons have listeners only after the first updateUi call.
        this.bindButtons();
    }

    public void refresh()
    {
        // The two queries run concurrently and can finish in either order; updateUi waits until
        // both fields are set.
        this.findWearNodesWithApp();
        this.findAllWearNodes();
    }
}
