/*
 * Keeps one process-wide table of pre-resolved host addresses. prefetchDnsAsync checks a JSON
 * section and queues a DnsPrefetchTask on a single background thread. That task resolves each
 * listed host, stores the results with a TTL and network type in cacheRef, and usually registers
 * this class as a connectivity receiver. getCachedHosts serves the table until it expires. Expiry,
 * or a network-type change seen by onReceive, clears the table and unregisters the receiver.
 * Prefetches, expiry clears and connectivity checks run one at a time on the same executor.
 */
package com.meituan.cronet.nativec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.SystemInfo;
import com.sankuai.meituan.common.net.DnsLookup;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class CronetNativeDNS extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the current entry or null. Readers take a snapshot with get(), so an entry is swapped
     * or cleared as a whole rather than edited in place.
     */
    public static final AtomicReference<DnsCacheEntry> cacheRef = new AtomicReference<>();
    /**
     * True while the singleton receiver is registered; compareAndSet(true, false) lets only one of
     * several racing clears perform the unregister.
     */
    private static final AtomicBoolean receiverRegistered = new AtomicBoolean();

    /**
     * One worker thread, so queued prefetches, expiry clears and connectivity checks run in
     * submission order and never overlap.
     */
    private static ExecutorService executor = Jarvis.newSingleThreadExecutor("cronet-c-pre-dns-query");

    private CronetNativeDNS() {
    }

    /**
     * Registering and unregistering must pass this same object, because Android matches receivers
     * by instance; the holder class supplies that single instance.
     */
    private static CronetNativeDNS getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "578543cbf6ca263b4de73844d6689711", 4611686018427387904L)) {
            return (CronetNativeDNS) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "578543cbf6ca263b4de73844d6689711");
        }
        return DnsCacheHolder.getInstance();
    }

    /**
     * The JVM creates the instance once, when this holder class is initialized, without explicit
     * locking.
     */
    public static class DnsCacheHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final CronetNativeDNS instance = new CronetNativeDNS();

        public static CronetNativeDNS getInstance() {
            return instance;
        }
    }

    /**
     * Snapshot of one prefetch with no setters. hosts maps each host name to its addresses; ttl is
     * in seconds, as getCachedHosts compares it; timestamp is wall-clock milliseconds at storing;
     * networkType is the type seen then, or -2 when network tracking is off.
     */
    public static class DnsCacheEntry {
        public static ChangeQuickRedirect changeQuickRedirect;

        private HashMap<String, List<String>> hosts;
        private long ttl;
        private long timestamp;
        private int networkType;

        public DnsCacheEntry(HashMap<String, List<String>> hosts, long ttl, long timestamp, int networkType) {
            if (PatchProxy.isSupport(new Object[]{hosts, new Long(ttl), new Long(timestamp), new Integer(networkType)}, this, changeQuickRedirect, false, "6a0da2c86e9e0fc351cf699269558f40", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{hosts, new Long(ttl), new Long(timestamp), new Integer(networkType)}, this, changeQuickRedirect, false, "6a0da2c86e9e0fc351cf699269558f40");
                return;
            }
            this.hosts = hosts;
            this.ttl = ttl;
            this.timestamp = timestamp;
            this.networkType = networkType;
        }

        /**
         * Returns the stored map itself, so a caller that edits it changes the cached table.
         */
        public HashMap<String, List<String>> getHosts() {
            return hosts;
        }

        public long getTtl() {
            return ttl;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getNetworkType() {
            return networkType;
        }
    }

    /**
     * Returns the cached map, or null when nothing is cached, the entry has expired, or reading
     * throws.
     */
    public static HashMap<String, List<String>> getCachedHosts(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b1b5677455ec5be9d51ce636099089b8", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b1b5677455ec5be9d51ce636099089b8");
        }
        try {
            DnsCacheEntry cacheEntry = cacheRef.get();


            if (cacheEntry == null) {
                return null;
            }
            long ttl = cacheEntry.getTtl();
            long timestamp = cacheEntry.getTimestamp();
            // Elapsed milliseconds are truncated to whole seconds before comparing with ttl. With
            // timestamp 10000, ttl 60 and now 70999, 60999 / 1000 = 60 is not above 60, so the
            // entry is still valid; at now 71000 the result is 61 and it has expired.
            boolean timeout = (System.currentTimeMillis() - timestamp) / 1000 > ttl;
            if (timeout) {
                // 过期
                final Context ctx = context;
                // Clearing is deferred to the executor and happens only if cacheRef still holds
                // this same expired entry, so a fresh entry stored meanwhile by a prefetch is not
                // wiped.
                final DnsCacheEntry expired = cacheEntry;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (cacheRef.get() == expired) {
                            clearCache(ctx);
                        }
                    }
                });
                // The caller gets null at once, without waiting for the clear to run.
                return null;
            }
            return cacheEntry.getHosts();


        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks only that the three keys exist; their types are checked later on the worker thread. A
     * null context, a null config or a missing key returns without queuing anything.
     */
    public static void prefetchDnsAsync(Context context, JsonObject dnsPreFetchConfig) {
        if (PatchProxy.isSupport(new Object[]{context, dnsPreFetchConfig}, null, changeQuickRedirect, true, "a93402db6c389ff21d33d46929d2c443", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, dnsPreFetchConfig}, null, changeQuickRedirect, true, "a93402db6c389ff21d33d46929d2c443");
            return;
        }
        if (dnsPreFetchConfig == null || context == null) {
            return;
        }
        try {
            if (!dnsPreFetchConfig.has("hosts")
                    || !dnsPreFetchConfig.has("timeout")
                    || !dnsPreFetchConfig.has("ttl")) {
                return;
            }
            // Returns right away; the lookups happen later on the executor.
            executor.execute(new DnsPrefetchTask(context, dnsPreFetchConfig));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears synchronously on the calling thread, unlike the deferred expiry path.
     */
    public static void resetDnsCache(Context context) {

        clearCache(context);
    }

    /**
     * 请注意：此方法在DnsPrefetchTask中用task单独线程执行。无需再用线程保护
     */
    public static final void prefetchDnsSync(Context context, JsonObject dnsPreFetchConfig) {
        if (PatchProxy.isSupport(new Object[]{context, dnsPreFetchConfig}, null, changeQuickRedirect, true, "5c010e6d12adad60175d877e2d62fc5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, dnsPreFetchConfig}, null, changeQuickRedirect, true, "5c010e6d12adad60175d877e2d62fc5e");
            return;
        }
        parseAndCacheHosts(context, dnsPreFetchConfig);
    }

    /**
     * Drops the entry first, so the cache is emptied even with a null context; only unregistering
     * the receiver needs the context.
     */
    private static void clearCache(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "38e2c24f20ddbc2e857f181037d39748", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "38e2c24f20ddbc2e857f181037d39748");
            return;
        }
        cacheRef.set(null);
        if (context == null) {
            return;
        }
        if (receiverRegistered.compareAndSet(true, false)) {
            // Uses the application context, as registerConnectivityReceiver does, so register and
            // unregister act on the same Context.
            context.getApplicationContext().unregisterReceiver(getInstance());
        }
    }

    /**
     * An invalid section, an empty hosts array or no host resolving at all leaves the previous
     * cache untouched. A non-numeric ttl or timeout makes getAsInt throw; the catch below handles
     * it, and the previous cache again stays as it was.
     */
    private static void parseAndCacheHosts(Context context, JsonObject dnsPreFetchConfig) {
        if (PatchProxy.isSupport(new Object[]{context, dnsPreFetchConfig}, null, changeQuickRedirect, true, "1b7465714bbbc86caf606f2836c673bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, dnsPreFetchConfig}, null, changeQuickRedirect, true, "1b7465714bbbc86caf606f2836c673bd");
            return;
        }
        if (context == null || dnsPreFetchConfig == null) {
            return;
        }
        try {
            JsonElement hostsEle = dnsPreFetchConfig.get("hosts");
            if (hostsEle == null || !hostsEle.isJsonArray()) {
                return;
            }
            // noinspection ConstantConditions
            JsonArray hostsAry = hostsEle.getAsJsonArray();
            if (hostsAry == null || hostsAry.size() <= 0) {
                return;
            }
            JsonElement timeoutEle = dnsPreFetchConfig.get("timeout");
            if (timeoutEle == null || !timeoutEle.isJsonPrimitive()) {
                return;
            }
            JsonElement ttlEle = dnsPreFetchConfig.get("ttl");
            if (ttlEle == null || !ttlEle.isJsonPrimitive()) {
                return;
            }
            // ttl is read as seconds, since getCachedHosts divides elapsed milliseconds by 1000
            // before comparing; timeoutlimit stays in milliseconds, matching the currentTimeMillis
            // difference in the loop.
            int ttl = ttlEle.getAsInt();
            int timeoutlimit = timeoutEle.getAsInt();
            long ts = System.currentTimeMillis();
            HashMap<String, List<String>> result = new HashMap<>();
            for (JsonElement hostEle : hostsAry) {
                // Non-string entries are skipped, as are hosts whose lookup returns no addresses.
                // A host listed twice keeps the result of its last non-empty lookup.
                if (!hostEle.isJsonPrimitive()) {
                    continue;
                }
                String host = hostEle.getAsString();
                if (host == null) {
                    continue;
                }

                List<String> ips = DnsLookup.lookup(host);
                if (ips.size() > 0) {
                    result.put(host, ips);
                }
                // 总耗时超过timeout则停止解析剩余域名
                boolean timeout = System.currentTimeMillis() - ts > timeoutlimit;
                // The check runs after each lookup, so the first host is always tried and a slow
                // lookup can overrun the limit. With timeoutlimit 500 and lookups taking 300 ms
                // and 250 ms, the elapsed time is 550 > 500 after the second host, and the rest
                // are skipped.
                if (timeout) {
                    break;
                }
            }
            if (result.size() <= 0) {
                return;
            }

            boolean networkchanged_disable = false;
            if (dnsPreFetchConfig.has("networkchanged_disable")) {
                JsonElement networkchanged_disable_ele = dnsPreFetchConfig.get("networkchanged_disable");
                if (networkchanged_disable_ele != null && networkchanged_disable_ele.isJsonPrimitive()) {
                    networkchanged_disable = networkchanged_disable_ele.getAsBoolean();
                }
            }
            // -2 is stored instead of a real network type when network-change clearing is turned
            // off.
            int netMode = networkchanged_disable ? -2 : SystemInfo.getNetworkType(context);
            // The timestamp is taken after the lookups finish, so the TTL counts from the end of
            // resolution, not its start.
            DnsCacheEntry entry = new DnsCacheEntry(result, ttl, System.currentTimeMillis(), netMode);
            cacheRef.set(entry);
            // With tracking on, the receiver is registered so a later network change can clear
            // this entry. With it off, any earlier registration is removed, so network changes no
            // longer clear the cache.
            if (!networkchanged_disable) {
                registerConnectivityReceiver(context);
            } else if (receiverRegistered.compareAndSet(true, false)) {
                context.getApplicationContext().unregisterReceiver(getInstance());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void registerConnectivityReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e8d50a1fba4922be1211ce074ffe905d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e8d50a1fba4922be1211ce074ffe905d");
            return;
        }
        if (context == null) {
            return;
        }
        try {
            // Listens for the connectivity-change broadcast on the application context rather than
            // the context passed in.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.getApplicationContext().registerReceiver(getInstance(), filter);
            // Set only after registerReceiver returns, so a failed registration leaves the flag as
            // it was.
            receiverRegistered.set(true);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The comparison is handed to the executor instead of running in the broadcast callback, so it
     * is ordered after any prefetch already queued.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "73d5a7856d3769461c4826677648f0dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "73d5a7856d3769461c4826677648f0dc");
            return;
        }
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d49a3d4c1dd5d64e6f74d4aebfebf3c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d49a3d4c1dd5d64e6f74d4aebfebf3c");
                    return;
                }
                try {
                    DnsCacheEntry cacheEntry = cacheRef.get();

                    if (cacheEntry != null) {
                        int netMode = cacheEntry.getNetworkType();
                        int curNetType = SystemInfo.getNetworkType(context);
                        // Any difference between the stored and current network type clears the
                        // cache and unregisters the receiver through resetDnsCache; only a new
                        // prefetch fills the cache again.
                        if (curNetType != netMode) {
                            // 清空缓存
                            resetDnsCache(context);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
