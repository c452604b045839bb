/*
 * Handles a finished Wear OS lookup task and stores its result on the ThemeDao. Kind 0 takes the
 * nodes of a CapabilityInfo into primary; any other kind takes a node list into secondary.
 */
package app.wear.sync;

import android.util.Log;

import app.themes.restore.ThemeDao;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;

import java.util.List;

public final class WearResultCallback
	implements OnCompleteListener {

	public final int kind;
	public final ThemeDao model;

	public WearResultCallback(ThemeDao fragment, int action) {
		this.kind = action;
		this.model = fragment;
	}

	@Override
	public final void onComplete(Task task) {
		switch (kind) {
		case 0: // Find nodes with the App
		{
			if (task.isSuccessful()) {
				Log.d("CheckWearAppModel", "Capability request succeeded.");
				CapabilityInfo result = (CapabilityInfo) task.getResult();
				model.primary = result.getNodes();
				Log.d("CheckWearAppModel", "Capable Nodes: " + model.primary);
				model.updateWearStatusUi();
			}
			else {
				Log.d("CheckWearAppModel", "Capability request failed to return any results.");
			}
			break;
		}
		default: // Find all nodes, independent of the App
		{
			if (task.isSuccessful()) {
				Log.d("CheckWearAppModel", "Node request succeeded.");
				model.secondary = (List<Node>) task.getResult();
			}
			else {
				Log.d("CheckWearAppModel", "Node request failed to return any results.");
			}
			// The node branch refreshes the UI even after a failure, with secondary unchanged,
			// while kind 0 refreshes only on success.
			model.updateWearStatusUi();
		}
		}
	}
}
