/*
 * Collects network debug state by listening for DebugEvent objects on the RxBus and folding them
 * into shared fields. These fields are static request, success, failure, failover and message
 * counters, plus the login status, tunnel flags and a map of live connections. getInstance hands
 * out one shared instance. startMonitoring subscribes once and posts two Messages, and
 * stopMonitoring drops the subscription so it can be made again. Events are handled on the Android
 * main thread, and after each one the registered UpdateListener2, if any, is called. The request
 * methods only post Messages with fixed codes.
 */
package com.dianping.nvnetwork.debug;

import android.os.Message;
import android.text.TextUtils;

import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.dianping.nvnetwork.util.RxBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;


public class NetworkDebugMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called on the main thread after every DebugEvent the subscription handles, whatever its
     * code.
     */
    public interface UpdateListener2 {
        void update();
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile NetworkDebugMonitor instance;
    /**
     * Keyed by ConnectionStats.key. An entry is added or refreshed on connection-added events,
     * updated in place on info-change events and removed on connection-removed events.
     */
    public Map<String, ConnectionStats> connections;
    public boolean tunnelConnected;
    public boolean tunnelSelected;
    /**
     * The key is the string from the last tunnel-status event; this class stores null as the
     * value.
     */
    public Map.Entry<String, String> selectedTunnel;
    public int loginStatus;
    private UpdateListener2 listener;

    private Subscription busSubscription;
    /**
     * Maps a host to an entry whose value is the resolved type, or null while a resolve is
     * outstanding. A host present with null keeps resolveConnection from requesting it again.
     */
    private ConcurrentHashMap<String, Map.Entry<String, String>> resolvedCache;

    /**
     * Cumulative static counts, incremented by the bus subscriber on the main thread; this class
     * adds to them but does not reset them.
     */
    public static int httpRequestCount;
    public static int httpSucceededCount;
    public static int httpFailedCount;
    public static int cipRequestCount;
    public static int cipSucceededCount;
    public static int cipFailedCount;
    public static int failoverCount;
    public static int receivedMsgCount;

    private RxDefaultHttpService httpService;

    public NetworkDebugMonitor() {
        // When PatchProxy reports support, the call goes to accessDispatch instead. In that case
        // the maps and http service below are not created here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cef6af7c3671c16620020e1345744285", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cef6af7c3671c16620020e1345744285");
        } else {
            connections = new ConcurrentHashMap<>();
            resolvedCache = new ConcurrentHashMap<>();
            httpService = new RxDefaultHttpService();
        }
    }

    public static NetworkDebugMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "444004651b437c0cc2c457125a81e779", 4611686018427387904L)) {
            return (NetworkDebugMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "444004651b437c0cc2c457125a81e779");
        }
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (NetworkDebugMonitor.class) {
                if (instance == null) {
                    instance = new NetworkDebugMonitor();
                }
            }
        }
        return instance;
    }

    public void startMonitoring() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b0d4e5860f909c8a8c0148d4f87453c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b0d4e5860f909c8a8c0148d4f87453c");
            return;
        }
        // Guards against a second subscription, so calling startMonitoring twice does not count
        // each event twice. The two Messages below are still posted on every call.
        if (busSubscription == null) {
            // observeOn moves handling to the main thread, so every update made by this subscriber
            // runs on that thread.
            busSubscription = RxBus.getInstance().toObservable(DebugEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DebugEvent>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(DebugEvent debugEvent) {
                    onEvent(debugEvent);
                }

                public void onEvent(DebugEvent event) {
                    if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "21b45d2549d591edaafb98e57fef0925", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "21b45d2549d591edaafb98e57fef0925");
                        return;
                    }
                    switch (event.code) {
                        case NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD:
                            ++httpRequestCount;
                            break;
                        case NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_SUCCEEDED_COUNT_ADD:
                            ++httpSucceededCount;
                            break;
                        case NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_FAILED_COUNT_ADD:
                            ++httpFailedCount;
                            break;
                        case NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_FAILOVER_COUNT_ADD:
                            ++failoverCount;
                            break;
                        case NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD:
                            ++cipRequestCount;
                            break;
                        case NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_SUCCEEDED_COUNT_ADD:
                            ++cipSucceededCount;
                            break;
                        case NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_FAILED_COUNT_ADD:
                            ++cipFailedCount;
                            break;
                        case NV_SHARK_PUSH_DEBUG_EVENT_CODE_RECEIVE_MSG:
                            ++receivedMsgCount;
                            break;
                        // The value may be an Integer or an AtomicInteger. The direct cast is
                        // tried first, and a failed cast falls through to reading the
                        // AtomicInteger.
                        case NV_SHARK_PUSH_DEBUG_EVENT_CODE_LOGIN_STATUS_CHANGE:
                            try {
                                loginStatus = (Integer) event.value;
                            } catch (Exception e) {
                                loginStatus = ((AtomicInteger) event.value).get();
                            }
                            break;
                        case NV_SHARK_PUSH_DEBUG_EVENT_CODE_TUNNEL_STATUS_CHANGE:
                            // A non-null value selects that tunnel and passes its name to
                            // requestResolve; a null value clears both the flag and the entry.
                            if (event.value != null) {
                                tunnelSelected = true;
                                selectedTunnel = new AbstractMap.SimpleEntry<>((String) event.value, null);
                                requestResolve(selectedTunnel.getKey());
                            } else {
                                tunnelSelected = false;
                                selectedTunnel = null;
                            }
                            break;
                        case NV_DEBUG_EVENT_CODE_SHARK_TUNNEL_STATUS_CHANGE:
                            tunnelConnected = (Boolean) event.value;
                            break;
                        case NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_ADDED:
                            // A known key is refreshed with copyFrom, so the object already held
                            // in the map keeps its identity. A new key stores the event's own
                            // object.
                            ConnectionStats stats = (ConnectionStats) event.value;
                            ConnectionStats existStats = connections.get(stats.key);
                            if (existStats != null) {
                                existStats.copyFrom(stats);
                            } else {
                                connections.put(stats.key, stats);
                            }
                            resolveConnection(stats);
                            // True while at least one connection is tracked. For example, removing
                            // the second of two connections leaves size 0, so the flag becomes
                            // false.
                            tunnelConnected = !(connections.size() <= 0);
                            break;
                        case NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_INFO_CHANGE:
                            stats = (ConnectionStats) event.value;
                            // Changes for keys not already in the map are dropped, so an info
                            // change never adds a connection.
                            existStats = connections.get(stats.key);
                            if (existStats != null) {
                                existStats.copyFrom(stats);
                            }
                            break;
                        case NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_REMOVED:
                            stats = (ConnectionStats) event.value;
                            connections.remove(stats.key);
                            tunnelConnected = !(connections.size() <= 0);
                            break;
                    }
                    // Runs after every event, including codes no case matches.
                    if (listener != null) {
                        listener.update();
                    }
                }
            }, new Action1<Throwable>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Throwable throwable) {
                    onError(throwable);
                }

                // An error ends the subscription, but busSubscription stays non-null. Subscribing
                // again therefore needs stopMonitoring before startMonitoring.
                public void onError(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "c4d05fa43cbe0dee6a4fb361551080a7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "c4d05fa43cbe0dee6a4fb361551080a7");
                        return;
                    }
                    throwable.printStackTrace();
                }
            });
        }
        // Posted after the subscription exists, so events published on the bus in reply can reach
        // onEvent.
        Message m = new Message();
        m.what = 30001;
        RxBus.getInstance().post(m);
        Message m_config = new Message();
        m_config.what = 10004;
        RxBus.getInstance().post(m_config);
    }

    /**
     * Fills stats.type from resolvedCache by host, and a connection that already has a type is
     * left alone. A cached host with a value copies it, while a cached host still pending returns
     * without another request. An unseen host gets a null placeholder before requestResolve, so
     * later connections to the same host do not request again.
     */
    private void resolveConnection(ConnectionStats stats) {
        if (PatchProxy.isSupport(new Object[]{stats}, this, changeQuickRedirect, false, "cebe0e3f79114b9c84d6d97eae770cf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stats}, this, changeQuickRedirect, false, "cebe0e3f79114b9c84d6d97eae770cf3");
            return;
        }
        if (!TextUtils.isEmpty(stats.type)) {
            return;
        }
        AbstractMap.Entry<String, String> value = resolvedCache.get(stats.host);
        if (value != null) {
            if (value.getValue() != null) {
                stats.type = value.getValue();
            }
            return;
        }
        value = new AbstractMap.SimpleEntry<>(stats.host, null);
        resolvedCache.put(stats.host, value);
        requestResolve(stats.host);
    }

    private void requestResolve(final String endpoint) {

    }

    /**
     * Nulling the field lets a later startMonitoring subscribe again; counters, connections and
     * flags keep their values.
     */
    public void stopMonitoring() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8a0434b5ff724757f4ae315007945d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8a0434b5ff724757f4ae315007945d9");
            return;
        }
        if (busSubscription != null) {
            busSubscription.unsubscribe();
            busSubscription = null;
        }
    }

    public void requestTunnelReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e1a66ccebe3974ec7b0c49c60742462", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e1a66ccebe3974ec7b0c49c60742462");
            return;
        }
        // Each request method posts a Message with a fixed code and returns at once; the method
        // itself receives no reply.
        Message m = new Message();
        m.what = 30002;
        RxBus.getInstance().post(m);
    }

    public void requestForceTunnel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc5e00b045f4f16a6351d69412b0768a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc5e00b045f4f16a6351d69412b0768a");
            return;
        }
        Message m = new Message();
        m.what = 30003;
        RxBus.getInstance().post(m);
    }

    public void requestLoginReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c338bc5d642c8267612f071f93ca012", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c338bc5d642c8267612f071f93ca012");
            return;
        }
        Message m = new Message();
        m.what = 10005;
        RxBus.getInstance().post(m);
    }

    public void requestDebugReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b6636dd6cec92ff07b5ddaab1457291", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b6636dd6cec92ff07b5ddaab1457291");
            return;
        }
        Message m = new Message();
        m.what = 10006;
        RxBus.getInstance().post(m);
    }


    public void setListener(UpdateListener2 listener) {
        // Only one listener is kept: a later call replaces it, and null stops update calls.
        this.listener = listener;
    }

}
