/*
 * Receives the list of connected wear nodes and fans the remote intent out to each one. An empty
 * list fails the Completer taken from holder. Otherwise, one RemoteResultReceiver sized to
 * the node count is shared by all nodes, so the caller's future settles only after every node has
 * answered. For each node, the companion package is looked up; then a mode 1 BroadcastContinuation
 * sends the intent, and a TaskRequest of type 2 is queued after it on the same task, both on the
 * sender's executor.
 */
package app.wear.remote;

import android.content.Intent;
import android.content.res.Resources;

import androidx.emoji2.text.o;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Lambda;

import app.widget.restore.WidgetFilter;

import app.scheduling.NodeMessageSender;

import com.google.android.gms.tasks.zzl;
import com.google.android.gms.tasks.zzn;
import com.google.android.gms.tasks.zzr;
import com.google.android.gms.tasks.zzw;

import app.model.WearNode;
import com.google.android.gms.wearable.NodeClient;

public final class ConnectedDevicesCallback extends Lambda implements Function1 {
    public final Completer callback;
    public final NodeMessageSender connector;
    public final o holder;
    public final Intent intent;
    public final NodeClient nodeManager;

    public ConnectedDevicesCallback(o holder, Completer callback, NodeClient nodeManager, NodeMessageSender connector, Intent intent) {
        super(1);
        this.holder = holder;
        this.callback = callback;
        this.nodeManager = nodeManager;
        this.connector = connector;
        this.intent = intent;
    }

    @Override
    public final Object invoke(Object result) {
        NodeMessageSender connector = this.connector;
        Executor executor = (Executor) connector.executor;
        List nodes = (List) result;
        int size = nodes.size();
        o holder = this.holder;
        if (size == 0) {
            ((Completer) holder.i).setException(new Resources.NotFoundException("No devices connected"));
        } else {
            // Example: two nodes give a receiver expecting two results, and one failure among them
            // fails the whole request.
            RemoteResultReceiver remoteResultReceiver = new RemoteResultReceiver(this.callback, nodes.size());
            Iterator iterator = nodes.iterator();
            while (iterator.hasNext()) {
                WearNode wearNode = (WearNode) iterator.next();
                zzw task = this.nodeManager.getCompanionPackageForNode(wearNode.id);
                zzr observerQueue = task.zzb;
                observerQueue.zza(new zzn(executor, new WidgetFilter(14, new BroadcastContinuation(holder, connector, this.intent, remoteResultReceiver, wearNode))));
                task.zzi();
                observerQueue.zza(new zzl(executor, new TaskRequest(holder, 2)));
                task.zzi();
            }
        }
        return Unit.INSTANCE;
    }
}
