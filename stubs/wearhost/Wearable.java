/*
 * Stand-in for the Wear data layer (com.google.android.gms.wearable.Wearable and its Data, Message,
 * Node and Capability clients). The real clients talk to Play services and a paired watch, which are
 * not here. This one delivers, in the same process, each data item put and each message sent to this
 * app's own WearableListenerService classes: those whose intent filter has DATA_CHANGED or
 * MESSAGE_RECEIVED (each created once, on first delivery). The one connected node is this device,
 * and it has every capability. The data classes (PutDataRequest, DataMap, DataEvent, MessageEvent,
 * Node) are the real ones of play-services-wearable. The app reaches it by importing
 * wearhost.Wearable (and its nested clients) instead of the library's Wearable and clients.
 */
package wearhost;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.WearableListenerService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Wearable {
    public static final Node LOCAL_NODE = new Node() {
        public String getDisplayName() { return "local"; }
        public String getId() { return "local"; }
        public boolean isNearby() { return true; }
    };
    private static final Map<String, WearableListenerService> services = new HashMap<>();
    private static Context servicesContext;

    private Wearable() {}

    public static DataClient getDataClient(Context context) { return new DataClient(context.getApplicationContext()); }
    public static MessageClient getMessageClient(Context context) { return new MessageClient(context.getApplicationContext()); }
    public static NodeClient getNodeClient(Context context) { return new NodeClient(); }
    public static CapabilityClient getCapabilityClient(Context context) { return new CapabilityClient(); }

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

    public static final class DataClient {
        private final Context context;

        DataClient(Context context) { this.context = context; }

        public Task<DataItem> putDataItem(PutDataRequest request) {
            Uri uri = request.getUri().buildUpon().authority(LOCAL_NODE.getId()).build();
            Item item = new Item(uri, request.getData());
            for (WearableListenerService service : listeners(context, "com.google.android.gms.wearable.DATA_CHANGED")) {
                service.onDataChanged(Events.of(Collections.singletonList(new Event(DataEvent.TYPE_CHANGED, item))));
            }
            return Tasks.forResult(item);
        }
    }

    public static final class MessageClient {
        private final Context context;

        MessageClient(Context context) { this.context = context; }

        public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
            MessageEvent event = new MessageEvent() {
                public int getRequestId() { return 0; }
                public String getPath() { return path; }
                public String getSourceNodeId() { return LOCAL_NODE.getId(); }
                public byte[] getData() { return data; }
            };
            for (WearableListenerService service : listeners(context, "com.google.android.gms.wearable.MESSAGE_RECEIVED")) {
                service.onMessageReceived(event);
            }
            return Tasks.forResult(0);
        }
    }

    public static final class NodeClient {
        public Task<List<Node>> getConnectedNodes() { return Tasks.forResult(Collections.singletonList(LOCAL_NODE)); }
        public Task<Node> getLocalNode() { return Tasks.forResult(LOCAL_NODE); }
    }

    public static final class CapabilityClient {
        private static final List<com.google.android.gms.wearable.CapabilityClient.OnCapabilityChangedListener> listeners = new ArrayList<>();

        public Task<CapabilityInfo> getCapability(String name, int nodeFilter) {
            return Tasks.forResult(info(name));
        }

        /** Like the real client, a new listener hears the capability's current nodes. */
        public Task<Void> addListener(com.google.android.gms.wearable.CapabilityClient.OnCapabilityChangedListener listener, String name) {
            listeners.add(listener);
            listener.onCapabilityChanged(info(name));
            return Tasks.forResult(null);
        }

        public Task<Boolean> removeListener(com.google.android.gms.wearable.CapabilityClient.OnCapabilityChangedListener listener, String name) {
            return Tasks.forResult(listeners.remove(listener));
        }

        private static CapabilityInfo info(String name) {
            return new CapabilityInfo() {
                public String getName() { return name; }
                public Set<Node> getNodes() { return Collections.singleton(LOCAL_NODE); }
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
        public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
        public DataItem freeze() { return this; }
        public boolean isDataValid() { return true; }
    }

    static final class Event implements DataEvent {
        private final int type;
        private final DataItem item;

        Event(int type, DataItem item) { this.type = type; this.item = item; }

        public int getType() { return type; }
        public DataItem getDataItem() { return item; }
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
