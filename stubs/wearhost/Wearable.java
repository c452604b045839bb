/*
 * Stand-in for the device's side of the Wear data layer (Play services and a paired watch, which are not
 * here). The app calls the library's com.google.android.gms.wearable.Wearable as on a device; ShadowWearable,
 * which the start and the tests install, makes its client getters return the clients below. They extend the
 * library's abstract Data, Message, Node and Capability clients with the members the app calls (the others
 * throw). Like the real data layer they answer asynchronously: each data item put and each message sent is
 * delivered on the main looper after the call returns, to this app's own WearableListenerService classes
 * (those whose intent filter has DATA_CHANGED or MESSAGE_RECEIVED, each created once, on first delivery), and
 * the tasks complete there. The one connected node is this device, which is also the watch: it has the
 * capabilities that the app's android_wear_capabilities resource declares, unless the system property
 * start.watchapp is "false" (the watch lacks the watch app). The data classes (PutDataRequest, DataMap,
 * DataEvent, MessageEvent, Node) are the real ones of play-services-wearable.
 */
package wearhost;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.WearableListenerService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Unlike the real data layer, every put item and sent message reaches only this app's own listener
 * services, whichever node it was meant for, and the only node anywhere is this device.
 */
public final class Wearable {
    public static final Node LOCAL_NODE = new Node() {
        public String getDisplayName() { return "local"; }
        public String getId() { return "local"; }
        public boolean isNearby() { return true; }
    };
    private static final Map<String, WearableListenerService> services = new HashMap<>();
    private static Context servicesContext;

    private Wearable() {}

    /** Runs the answer on the main looper after the call has returned, and completes the task there. */
    static <T> Task<T> later(Callable<T> answer) {
        TaskCompletionSource<T> result = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                result.setResult(answer.call());
            } catch (Exception e) {
                result.setException(e);
            }
        });
        return result.getTask();
    }

    /** The app's listener services for an action, created and started once. */
    static synchronized List<WearableListenerService> listeners(Context context, String action) {
        List<WearableListenerService> found = new ArrayList<>();
        if (servicesContext != context) {
            services.clear();
            servicesContext = context;
        }
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            String name = info.serviceInfo.name;
            WearableListenerService service = services.get(name);
            if (service == null) {
                try {
                    service = (WearableListenerService) Class.forName(name).getDeclaredConstructor().newInstance();
                    Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                    attach.setAccessible(true);
                    attach.invoke(service, context);
                    service.onCreate();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot start " + name, e);
                }
                services.put(name, service);
            }
            found.add(service);
        }
        return found;
    }

    /** Whether the watch (this device) has the capability: the app declares it, and start.watchapp is not "false". */
    static boolean watchHas(Context context, String capability) {
        if ("false".equals(System.getProperty("start.watchapp"))) return false;
        int id = context.getResources().getIdentifier("android_wear_capabilities", "array", context.getPackageName());
        return id != 0 && Arrays.asList(context.getResources().getStringArray(id)).contains(capability);
    }

    public static final class DataClient extends com.google.android.gms.wearable.DataClient {
        private final Context context;

        public DataClient(Context context) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
            this.context = context;
        }

        @Override
        public Task<DataItem> putDataItem(PutDataRequest request) {
            Uri uri = request.getUri().buildUpon().authority(LOCAL_NODE.getId()).build();
            Item item = new Item(uri, request.getData());
            return later(() -> {
                for (WearableListenerService service : listeners(context, ACTION_DATA_CHANGED)) {
                    service.onDataChanged(Events.of(Collections.singletonList(new Event(DataEvent.TYPE_CHANGED, item))));
                }
                return item;
            });
        }

        @Override public Task<Void> addListener(OnDataChangedListener listener) { throw new UnsupportedOperationException(); }
        @Override public Task<Void> addListener(OnDataChangedListener listener, Uri uri, int filter) { throw new UnsupportedOperationException(); }
        @Override public Task<Integer> deleteDataItems(Uri uri) { throw new UnsupportedOperationException(); }
        @Override public Task<Integer> deleteDataItems(Uri uri, int filter) { throw new UnsupportedOperationException(); }
        @Override public Task<DataItem> getDataItem(Uri uri) { throw new UnsupportedOperationException(); }
        @Override public Task<DataItemBuffer> getDataItems() { throw new UnsupportedOperationException(); }
        @Override public Task<DataItemBuffer> getDataItems(Uri uri) { throw new UnsupportedOperationException(); }
        @Override public Task<DataItemBuffer> getDataItems(Uri uri, int filter) { throw new UnsupportedOperationException(); }
        @Override public Task<GetFdForAssetResponse> getFdForAsset(Asset asset) { throw new UnsupportedOperationException(); }
        @Override public Task<GetFdForAssetResponse> getFdForAsset(DataItemAsset asset) { throw new UnsupportedOperationException(); }
        @Override public Task<Boolean> removeListener(OnDataChangedListener listener) { throw new UnsupportedOperationException(); }
    }

    public static final class MessageClient extends com.google.android.gms.wearable.MessageClient {
        private final Context context;

        public MessageClient(Context context) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
            this.context = context;
        }

        @Override
        public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
            // The nodeId argument is ignored, so the message is delivered even to an id that names
            // no node; the real client sends only to that node and fails the task when the node is
            // not connected.
            MessageEvent event = new MessageEvent() {
                // Every message gets request id 0, and the task likewise yields 0, where the real
                // client gives each sent message its own id.
                public int getRequestId() { return 0; }
                public String getPath() { return path; }
                public String getSourceNodeId() { return LOCAL_NODE.getId(); }
                public byte[] getData() { return data; }
            };
            return later(() -> {
                for (WearableListenerService service : listeners(context, ACTION_MESSAGE_RECEIVED)) {
                    service.onMessageReceived(event);
                }
                // The result is always 0 here, not a request id that matches the event.
                return 0;
            });
        }

        @Override public Task<Void> addListener(OnMessageReceivedListener listener) { throw new UnsupportedOperationException(); }
        @Override public Task<Void> addListener(OnMessageReceivedListener listener, Uri uri, int filter) { throw new UnsupportedOperationException(); }
        @Override public Task<Void> addRpcService(RpcService service, String path) { throw new UnsupportedOperationException(); }
        @Override public Task<Void> addRpcService(RpcService service, String path, String node) { throw new UnsupportedOperationException(); }
        @Override public Task<Boolean> removeListener(OnMessageReceivedListener listener) { throw new UnsupportedOperationException(); }
        @Override public Task<Boolean> removeRpcService(RpcService service) { throw new UnsupportedOperationException(); }
        @Override public Task<byte[]> sendRequest(String nodeId, String path, byte[] data) { throw new UnsupportedOperationException(); }
    }

    public static final class NodeClient extends com.google.android.gms.wearable.NodeClient {
        public NodeClient(Context context) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
        }

        /**
         * The real getConnectedNodes lists only the other devices and leaves out the local node;
         * here the local node is the only one listed, since it also plays the watch.
         */
        @Override public Task<List<Node>> getConnectedNodes() { return later(() -> Collections.singletonList(LOCAL_NODE)); }
        @Override public Task<Node> getLocalNode() { return later(() -> LOCAL_NODE); }
        /** The phone's companion app for the watch, which takes remote intents (RemoteActivityHelper) for it. */
        @Override public Task<String> getCompanionPackageForNode(String nodeId) { return later(() -> "com.google.android.wearable.app"); }
        @Override public Task<String> getNodeId(String pickerNodeId) { throw new UnsupportedOperationException(); }
    }

    public static final class CapabilityClient extends com.google.android.gms.wearable.CapabilityClient {
        private static final List<OnCapabilityChangedListener> listeners = new ArrayList<>();
        private final Context context;

        public CapabilityClient(Context context) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
            this.context = context;
        }

        @Override
        public Task<CapabilityInfo> getCapability(String name, int nodeFilter) {
            // The nodeFilter argument is ignored: the answer is always just this device, or no
            // node at all, whatever filter the caller passes.
            return later(() -> info(name));
        }

        /** The listener hears of changes only; the watch here doesn't change. */
        @Override
        public Task<Void> addListener(OnCapabilityChangedListener listener, String name) {
            listeners.add(listener);
            return later(() -> null);
        }

        @Override
        public Task<Boolean> removeListener(OnCapabilityChangedListener listener, String name) {
            boolean removed = listeners.remove(listener);
            return later(() -> removed);
        }

        @Override public Task<Void> addListener(OnCapabilityChangedListener listener, Uri uri, int filter) { throw new UnsupportedOperationException(); }
        @Override public Task<Void> addLocalCapability(String name) { throw new UnsupportedOperationException(); }
        @Override public Task<Map<String, CapabilityInfo>> getAllCapabilities(int nodeFilter) { throw new UnsupportedOperationException(); }
        @Override public Task<Boolean> removeListener(OnCapabilityChangedListener listener) { throw new UnsupportedOperationException(); }
        @Override public Task<Void> removeLocalCapability(String name) { throw new UnsupportedOperationException(); }

        private CapabilityInfo info(String name) {
            Set<Node> nodes = watchHas(context, name) ? Collections.singleton(LOCAL_NODE) : Collections.emptySet();
            return new CapabilityInfo() {
                public String getName() { return name; }
                public Set<Node> getNodes() { return nodes; }
            };
        }
    }

    static final class Item implements DataItem {
        private final Uri uri;
        private byte[] data;

        Item(Uri uri, byte[] data) { this.uri = uri; this.data = data; }

        public Uri getUri() { return uri; }
        public byte[] getData() { return data; }
        public DataItem setData(byte[] data) { this.data = data; return this; }
        /**
         * Assets attached to the PutDataRequest are dropped, so this is always empty, where the
         * real item carries them.
         */
        public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
        /**
         * This returns the same mutable item, not a frozen copy, so a later setData also changes
         * what earlier holders see.
         */
        public DataItem freeze() { return this; }
        public boolean isDataValid() { return true; }
    }

    static final class Event implements DataEvent {
        private final int type;
        private final DataItem item;

        Event(int type, DataItem item) { this.type = type; this.item = item; }

        public int getType() { return type; }
        public DataItem getDataItem() { return item; }
        /**
         * This returns the same event, not a frozen copy as the library does.
         */
        public DataEvent freeze() { return this; }
        public boolean isDataValid() { return true; }
    }

    /** A DataEventBuffer over a plain list instead of Play services' data holder (whose bytecode a JVM refuses to verify). */
    static final class Events extends DataEventBuffer {
        private List<DataEvent> events;

        private Events() {
            super(null);
        }

        static Events of(List<DataEvent> list) {
            try {
                Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                f.setAccessible(true);
                Object unsafe = f.get(null);
                Events e = (Events) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Events.class);
                e.events = list;
                return e;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int getCount() { return events.size(); }

        @Override
        public Iterator<DataEvent> iterator() { return events.iterator(); }
    }
}
