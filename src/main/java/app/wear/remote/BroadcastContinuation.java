/*
 * Continuation run when a companion-package lookup finishes; it sends the remote intent to one
 * node by broadcast. Mode 0 serves a single named node and creates its own single-result
 * RemoteResultReceiver. Mode 1 serves one of several connected nodes and reuses a receiver shared
 * across them, so that receiver counts every node's result.
 */
package app.wear.remote;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.emoji2.text.o;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import kotlin.jvm.internal.Lambda;

import app.scheduling.NodeMessageSender;

import text.TextUtil;

import app.model.WearNode;

public final class BroadcastContinuation extends Lambda implements Function1 {
    public final o holder;
    public final Intent intent;
    public final int mode;
    /**
     * In mode 0 this is the node id; in mode 1 it is the shared RemoteResultReceiver.
     */
    public final Object data;
    /**
     * In mode 0 this is the Completer; in mode 1 it is the WearNode being targeted.
     */
    public final Object device;

    /**
     * Mode 0: stores the node id in data and the completer in device.
     */
    public BroadcastContinuation(o holder, String nodeId, NodeMessageSender nodeMessageSender, Intent intent, Completer completer) {
        super(1);
        this.mode = 0;
        this.holder = holder;
        this.data = nodeId;
        this.intent = intent;
        this.device = completer;
    }

    @Override
    public final Object invoke(Object result) {
        Unit unit = Unit.INSTANCE;
        String packageName = "com.google.android.wearable.app";
        switch (this.mode) {
            case 0: {
                String companionPackage = (String) result;
                String nodeId = (String) this.data;
                // A null package falls back to the default wearable app package. An empty package
                // fails the Completer taken from holder with a not-connected error instead
                // of sending.
                if (companionPackage != null) {
                    packageName = companionPackage;
                }
                if (packageName.length() == 0) {
                    ((Completer) this.holder.i).setException(new Resources.NotFoundException(TextUtil.concat("Device ", nodeId, " is not connected")));
                } else {
                    Intent remoteIntent = NodeMessageSender.createIntent(this.intent, new RemoteResultReceiver((Completer) this.device, 1), nodeId, packageName);
                    ((Context) ((NodeMessageSender) this.holder.e).context).sendBroadcast(remoteIntent);
                }
                return unit;
            }
            default: {
                String companionPackage = (String) result;
                // Same null fallback as mode 0, but here an empty package is sent as is.
                String targetPackage = companionPackage != null ? companionPackage : packageName;
                Intent remoteIntent = NodeMessageSender.createIntent(this.intent, (RemoteResultReceiver) this.data, ((WearNode) this.device).id, targetPackage);
                ((Context) ((NodeMessageSender) this.holder.e).context).sendBroadcast(remoteIntent);
                return unit;
            }
        }
    }

    /**
     * Mode 1: data holds the shared receiver and device holds the target node.
     */
    public BroadcastContinuation(o holder, NodeMessageSender nodeMessageSender, Intent intent, RemoteResultReceiver remoteResultReceiver, WearNode wearNode) {
        super(1);
        this.mode = 1;
        this.holder = holder;
        this.intent = intent;
        this.data = remoteResultReceiver;
        this.device = wearNode;
    }
}
