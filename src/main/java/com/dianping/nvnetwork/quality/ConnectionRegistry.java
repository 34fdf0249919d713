/*
 * Keeps one process-wide registry of tunnel connections and tunnel wrappers, held through weak
 * references so that being listed never keeps a connection alive. register and unregister key
 * plain connections by buildKey; putSharkConnection and removeSharkConnection key wrappers by a
 * string the caller chooses. getConnectionStats and getStatsByKey read the connect timestamp and
 * connect cost of one live connection. getPreRequestConnCounts reports, for each live wrapper, the
 * size of its pool's pre-request connection list. Both maps are ConcurrentHashMap instances shared
 * by every caller of getInstance. An entry whose referent has been garbage-collected stays in its
 * map until removed, and the read methods treat it as absent.
 */
package com.dianping.nvnetwork.quality;

import com.dianping.nvnetwork.shark.TunnelWrapper;
import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionRegistry {
    /**
     * Left unassigned here, so it is null until other code sets it. Every method passes it to
     * PatchProxy.isSupport, and when that returns true the method's own body is skipped in favour
     * of PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a buildKey string to a weak reference to the connection. The field is public and
     * mutable, so outside code can also change its contents.
     */
    public Map<String, WeakReference<TunnelConnection>> connections;
    /**
     * Built once by the static initializer when the class loads, and returned unchanged by every
     * getInstance call.
     */
    private static final ConnectionRegistry instance;
    /**
     * Keyed by the caller's string, which getPreRequestConnCounts also uses as the prefix of its
     * result keys.
     */
    public Map<String, WeakReference<TunnelWrapper<? extends TunnelConnection>>> sharkConnections;

    /**
     * Public, so other code can make registries that are separate from the shared instance. If the
     * dispatch branch is taken, neither map is created by this constructor.
     */
    public ConnectionRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f9d6d5eeff31c47b0d1537dfa8e5fbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f9d6d5eeff31c47b0d1537dfa8e5fbd");
            return;
        }
        this.connections = new ConcurrentHashMap();
        this.sharkConnections = new ConcurrentHashMap();
    }

    public static ConnectionRegistry getInstance() {
        return instance;
    }

    /**
     * Registering the same connection again replaces the earlier weak reference under the same
     * key. A null connection is stored under the key "" with a reference to null.
     */
    public void register(TunnelConnection tunnelConnection) {
        Object[] objArr = {tunnelConnection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ed9b6e01bad0d81890856cbb3e55a02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ed9b6e01bad0d81890856cbb3e55a02");
            return;
        }
        this.connections.put(buildKey(tunnelConnection), new WeakReference<>(tunnelConnection));
    }

    /**
     * Removal depends on buildKey producing the same string as it did at registration. If getName
     * or hashCode changes in between, the old entry stays in the map.
     */
    public void unregister(TunnelConnection tunnelConnection) {
        Object[] objArr = {tunnelConnection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "720a90dfc0b6bdf408e1e61934898942", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "720a90dfc0b6bdf408e1e61934898942");
        } else {
            this.connections.remove(buildKey(tunnelConnection));
        }
    }

    public void putSharkConnection(String str, TunnelWrapper<? extends TunnelConnection> tunnelWrapper) {
        Object[] objArr = {str, tunnelWrapper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f896b6294c7eef289587d40b7f3e623", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f896b6294c7eef289587d40b7f3e623");
        } else {
            this.sharkConnections.put(str, new WeakReference<>(tunnelWrapper));
        }
    }

    public void removeSharkConnection(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "309e9f376837de64a701dd48c05e8033", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "309e9f376837de64a701dd48c05e8033");
        } else {
            this.sharkConnections.remove(str);
        }
    }

    /**
     * Concatenates the connection name and its hashCode with no separator. For example, name
     * "tunnel" with hashCode 12345 gives "tunnel12345", and a negative hash gives "tunnel-5". A
     * null connection gives "", so all null lookups share a single key.
     */
    public static String buildKey(TunnelConnection tunnelConnection) {
        Object[] objArr = {tunnelConnection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "63dd3d0d043def2863fb0cfb221181d8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "63dd3d0d043def2863fb0cfb221181d8");
        } else if (tunnelConnection == null) {
            return "";
        } else {
            return tunnelConnection.getName() + tunnelConnection.hashCode();
        }
    }

    public Map<String, Object> getConnectionStats(TunnelConnection tunnelConnection) {
        Object[] objArr = {tunnelConnection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "defc328b1d334f98c293da678cbddbde", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "defc328b1d334f98c293da678cbddbde");
        }
        return getStatsByKey(buildKey(tunnelConnection));
    }

    /**
     * Returns the immutable empty map when the key is unknown or the connection has been
     * collected. Otherwise it returns a new mutable HashMap holding two entries, whose values are
     * boxed from the connection's getters.
     */
    public Map<String, Object> getStatsByKey(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34ec35aa550ed32d6dbcb05c74d1c944", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34ec35aa550ed32d6dbcb05c74d1c944");
        }
        WeakReference<TunnelConnection> weakReference = this.connections.get(str);
        if (weakReference == null) {
            return Collections.emptyMap();
        }
        TunnelConnection tunnelConnection = weakReference.get();
        if (tunnelConnection == null) {
            return Collections.emptyMap();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("connected_timestamp", tunnelConnection.getConnectedTimestamp());
        hashMap.put("connect_cost", tunnelConnection.getConnectCost());
        return hashMap;
    }

    /**
     * Builds one entry per live wrapper. For example, key "main" with three pre-request
     * connections yields "main_pre_request_conn_count" = 3. Wrappers that have been collected are
     * skipped. Iterating a ConcurrentHashMap does not throw if another thread puts or removes
     * entries at the same time.
     */
    public Map<String, Object> getPreRequestConnCounts() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "37595a21ba5163e73fa215fff5959f6b", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "37595a21ba5163e73fa215fff5959f6b");
        }
        HashMap hashMap = new HashMap();
        for (Map.Entry<String, WeakReference<TunnelWrapper<? extends TunnelConnection>>> entry : this.sharkConnections.entrySet()) {
            WeakReference<TunnelWrapper<? extends TunnelConnection>> value = entry.getValue();
            if (value != null) {
                TunnelWrapper<? extends TunnelConnection> tunnelWrapper = value.get();
                if (tunnelWrapper != null) {
                    hashMap.put(entry.getKey() + "_pre_request_conn_count", Integer.valueOf(tunnelWrapper.getConnectionPool().getPreRequestConnections().size()));
                }
            }
        }
        return hashMap;
    }

    static {
        instance = new ConnectionRegistry();
    }
}
