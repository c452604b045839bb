package app.wear.sync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.wear.remote.interactions.RemoteActivityHelper;

import com.google.android.gms.wearable.Node;
import app.themes.restore.ThemeDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import laboratory27.sectograph.ModalsActivities.InfoModals.Modal_new_watch_support_info;

import prox.lab.calclock.R;

public final class WearSupportClickListener implements View.OnClickListener {

	private static final ExecutorService REMOTE_EXECUTOR = Executors.newSingleThreadExecutor();

	public final int action;
	public final ThemeDao model;

	public WearSupportClickListener(ThemeDao fragment, int action) {
		this.action = action;
		this.model = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
		case 0: // Open the store on wear devices that don't have the app
		{
			Log.d("CheckWearAppModel", "openPlayStoreOnWearDevicesWithoutApp()");
			Toast.makeText((Context) model.context, R.string.settings_wear_opening_store_toast, Toast.LENGTH_SHORT)
				.show();
			// Iterate through the list of nodes we found earlier to see if any don't have the app
			ArrayList<Node> nodesWithoutApp = new ArrayList<>();
			for (Node node : (List<Node>) model.secondary) {
				if (!((Set) model.primary).contains(node)) nodesWithoutApp.add(node);
			}
			if (!nodesWithoutApp.isEmpty()) {
				Log.d("CheckWearAppModel", "Number of nodes without app: " + nodesWithoutApp.size());
				// Open the store listing on each node that doesn't have the app
				Intent intent = new Intent(Intent.ACTION_VIEW)
					.addCategory(Intent.CATEGORY_BROWSABLE)
					.setData(Uri.parse("market://details?id=prox.lab.calclock"));
				for (Node node : nodesWithoutApp) {
					new RemoteActivityHelper((Context) model.context, REMOTE_EXECUTOR)
							.startRemoteActivity(intent, node.getId());
				}
			}
			break;
		}
		case 1: // Refresh data
		{
			model.findWearDevices();
			break;
		}
		case 2: // Show Info Modal about Wear Support
		{
			((FragmentActivity) model.view).startActivity(new Intent((FragmentActivity) model.view, Modal_new_watch_support_info.class));
			break;
		}
		case 3: // Open the store listing of the watch face
		default:
		{
			Toast.makeText((Context) model.context, R.string.settings_wear_opening_store_toast, Toast.LENGTH_SHORT)
				.show();
			Intent intent = new Intent(Intent.ACTION_VIEW)
				.addCategory(Intent.CATEGORY_BROWSABLE)
				.setData(Uri.parse("market://details?id=prox.lab.calclock.watchface"));
			new RemoteActivityHelper((Context) model.context, REMOTE_EXECUTOR)
					.startRemoteActivity(intent, null);
			break;
		}
		}
	}
}
