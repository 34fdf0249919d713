/*
 * Keeps string responses for requests made ahead of time in one named CIPStorageCenter channel,
 * keyed by RequestConfig.getKey(). Reads run at once on the caller's thread. Writes, removals and
 * channel-wide wipes are queued on a single-thread executor named after the channel, so they apply
 * in the order they were submitted. After a per-key write or removal finishes, every registered
 * listener gets onStorageChanged on that executor thread, while a wipe through clearAll sends
 * onAllRemoved instead. When the storage reports going over its size limit, the whole channel
 * object is removed on the executor and no listener is called.
 */
package com.sankuai.mhotel.egg.service.net.ahead.cache;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ah;
import com.meituan.android.cipstorage.SizeLimitCallback;
import com.meituan.android.cipstorage.t;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;

public class ChannelCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "d";
    protected String channelName;
    /**
     * Storage type passed on every read, write and removal and to every listener callback; it is
     * fixed in the constructor.
     */
    private t storageType;
    private CIPStorageCenter storageCenter;
    /**
     * A concurrent queue lets addListener run from any thread while the executor is iterating.
     * Duplicates are not filtered, so a listener added twice is called twice.
     */
    private ConcurrentLinkedQueue<ah> listeners;
    /**
     * The single worker thread that runs every asynchronous storage change in this class, which
     * keeps those changes ordered relative to each other.
     */
    private ExecutorService executor;

    public ChannelCache(String channelName) {
        Object[] objArr = {channelName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a patch for this member, the call goes to
        // accessDispatch and the original body is skipped. The same guard opens every method and
        // runnable below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "602dff34c1a4380f4467badf5d537775", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "602dff34c1a4380f4467badf5d537775");
            return;
        }
        // The prefix is added once here, so new ChannelCache("list") gives "mhotel_ahead_list".
        // That string names the executor thread and the storage channel, and it is what listeners
        // receive.
        this.channelName = "mhotel_ahead_" + channelName;
        this.storageType = t.b;
        // Created before the storage center is opened, so the size-limit callback, which submits
        // to this executor, finds it set if it fires while the channel is being opened.
        this.executor = Jarvis.newSingleThreadExecutor(this.channelName);
        // Both size-limit callbacks evict the whole channel, whatever their two int arguments are.
        this.storageCenter = CIPStorageCenter.instance(MHotelApplication.getInstance(), this.channelName, 2, 60110, new SizeLimitCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOverLimitWhenOpened(CIPStorageCenter center, int i, int i2) {
                Object[] objArr = {center, Integer.valueOf(i), Integer.valueOf(i2)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76c103168abcfb43b29a3f6c2dc2384a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76c103168abcfb43b29a3f6c2dc2384a");
                    return;
                }
                ChannelCache.this.evictChannel(center);
            }

            @Override
            public void onOverLimitAfterWrite(CIPStorageCenter center, int i, int i2) {
                Object[] objArr = {center, Integer.valueOf(i), Integer.valueOf(i2)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b90dd905a517a0df5927e0d96525d828", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b90dd905a517a0df5927e0d96525d828");
                    return;
                }
                ChannelCache.this.evictChannel(center);
            }
        });
        this.listeners = new ConcurrentLinkedQueue<>();
    }

    /**
     * Reads synchronously and returns null when the key is absent. setCache and clearCache only
     * queue their work, so a read made right after them may still see the earlier value.
     */
    public String getCache(RequestConfig requestConfig) {
        Object[] objArr = {requestConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7a964fb8d3a92ab105a04ac03df3a6d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7a964fb8d3a92ab105a04ac03df3a6d");
        }
        String key = requestConfig.getKey();
        String string = this.storageCenter.getString(key, null, this.storageType);
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug("channel:" + this.channelName + " getCache  " + requestConfig.url + " key: " + key);
        }
        return string;
    }

    /**
     * Queues removal of the whole channel object behind any pending writes. Unlike
     * notifyAllRemoved, it calls no listeners, so a size-limit eviction produces no onAllRemoved.
     */
    private void evictChannel(final CIPStorageCenter center) {
        Object[] objArr = {center};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2aa9731351af6a0b52eb520ab31c4fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2aa9731351af6a0b52eb520ab31c4fa");
            return;
        }
        this.executor.submit(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "669c9b26a044a632ae83d28287b36b83", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "669c9b26a044a632ae83d28287b36b83");
                } else {
                    center.removeChannelObject();
                }
            }
        });
    }

    /**
     * A null value is passed to clearCache for the same key, so storing null removes the entry
     * instead of writing null. Otherwise the write and the notification happen later on the
     * executor. The key string is computed now, at call time, and captured by the runnable.
     */
    public void setCache(final RequestConfig requestConfig, final String value) {
        Object[] objArr = {requestConfig, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39e44d1f30ac59c6cdf4d0c726c6a0fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39e44d1f30ac59c6cdf4d0c726c6a0fa");
            return;
        }
        final String key = requestConfig.getKey();
        if (value == null) {
            clearCache(requestConfig);
            return;
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug("channel:" + this.channelName + " setCache  key:" + key);
        }
        this.executor.submit(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c47424444a559bef2bac33d7eae7f33", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c47424444a559bef2bac33d7eae7f33");
                    return;
                }
                // Listeners are told only after setString returns, so a listener that reads the
                // key sees the new value.
                ChannelCache.this.storageCenter.setString(key, value, ChannelCache.this.storageType);
                ChannelCache.this.notifyStorageChanged(key);
            }
        });
    }

    /**
     * Stores the value under the key plus "_avoid_repetition", so "abc" becomes
     * "abc_avoid_repetition". The write is asynchronous and sends no listener notification. The
     * key here is a raw string, not a RequestConfig key.
     */
    public void setAvoidRepetition(String key, final String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "878ca225456fdb7ff77444f1f609acc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "878ca225456fdb7ff77444f1f609acc8");
            return;
        }
        final String avoidKey = key + "_avoid_repetition";
        this.executor.submit(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7cb4d33467a4fb2e2a1637bc3ee6a1a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7cb4d33467a4fb2e2a1637bc3ee6a1a");
                    return;
                }
                ChannelCache.this.storageCenter.setString(avoidKey, value, ChannelCache.this.storageType);
            }
        });
    }

    /**
     * Reads synchronously with the same suffix that setAvoidRepetition uses, and returns null when
     * nothing is stored. A value still queued by setAvoidRepetition may not be visible yet.
     */
    public String getAvoidRepetition(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db790eb4dc8c03c0193ea4ccf4786b31", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db790eb4dc8c03c0193ea4ccf4786b31");
        }
        return this.storageCenter.getString(key + "_avoid_repetition", null, this.storageType);
    }

    /**
     * Removes one entry on the executor and then notifies listeners with the key. The notification
     * is sent even if no entry existed.
     */
    public void clearCache(RequestConfig requestConfig) {
        Object[] objArr = {requestConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d358f9325b1a5116f4213c0a355796e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d358f9325b1a5116f4213c0a355796e1");
            return;
        }
        final String key = requestConfig.getKey();
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug("clear cache: " + key);
        }
        this.executor.submit(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f7f5dd6968fcf05b04b614853ab4f56", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f7f5dd6968fcf05b04b614853ab4f56");
                    return;
                }
                ChannelCache.this.storageCenter.remove(key, ChannelCache.this.storageType);
                ChannelCache.this.notifyStorageChanged(key);
            }
        });
    }

    /**
     * Only logs and then delegates, so the wipe and the listener calls run later on the executor
     * through notifyAllRemoved.
     */
    public void clearAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b087b1396d89c71f8f34d39818f75a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b087b1396d89c71f8f34d39818f75a4");
            return;
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug("---clearAll");
        }
        notifyAllRemoved();
    }

    /**
     * A listener added while a notification loop is running may or may not be called in that loop,
     * because the queue's iterator is weakly consistent.
     */
    public void addListener(ah listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef439dd8e63791fafe11c74aafc6cb64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef439dd8e63791fafe11c74aafc6cb64");
            return;
        }
        this.listeners.add(listener);
    }

    private void notifyStorageChanged(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "358fcbbdbaebbdb2c4e222fa5abbad6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "358fcbbdbaebbdb2c4e222fa5abbad6f");
            return;
        }
        // Runs on the executor thread. If a listener throws, the loop stops and the listeners
        // after it miss this key.
        Iterator<ah> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onStorageChanged(this.channelName, this.storageType, key);
        }
    }

    private void notifyAllRemoved() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ddb115e15c815f61b2798578158c4b71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ddb115e15c815f61b2798578158c4b71");
            return;
        }
        this.executor.submit(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "150a391aa4965c931012cacbdf3e080d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "150a391aa4965c931012cacbdf3e080d");
                    return;
                }
                // The channel is removed before any listener is told, so onAllRemoved is only
                // delivered once the removal call has returned.
                ChannelCache.this.storageCenter.removeChannelObject();
                Iterator<ah> it = ChannelCache.this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onAllRemoved(ChannelCache.this.channelName, ChannelCache.this.storageType);
                }
            }
        });
    }

    /**
     * Unlike the other removal methods, this runs synchronously on the caller's thread and calls
     * no listeners. It calls removeCacheObject rather than the removeChannelObject used by
     * evictChannel and notifyAllRemoved.
     */
    public void clearCacheObject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97532a2ffe1afe8b436f4515b8d0e0ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97532a2ffe1afe8b436f4515b8d0e0ed");
        } else {
            this.storageCenter.removeCacheObject();
        }
    }
}
