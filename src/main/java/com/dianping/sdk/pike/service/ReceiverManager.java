/*
 * Keeps three registries keyed by bizId: ChartItem listeners, CacheAdsTask receivers and
 * AggMessageReceiver receivers, each mapped to an ordered list whose last element counts as the
 * latest registration. Every add and remove is wrapped in a Runnable handed to the dispatcher,
 * which appends an item if it is not already present, or removes it and drops the bizId key once
 * its list is empty. Reads run directly on the caller: the latest getters take a toArray snapshot
 * and return its last element or null, hasReceiver tests for a receivers key, and startListeners
 * and stopListeners call start or stop on every non-null listener across all bizIds.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvtunnelkit.utils.StringUtils2;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.agg.receiver.AggMessageReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReceiverManager {
    /**
     * Read by each PatchProxy.isSupport check below; when that check reports a redirect, the
     * method body is skipped and PatchProxy.accessDispatch is called instead, its result being
     * returned by the non-void methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 注册与注销都投递到该dispatcher上执行
    private HeaderClickListenerFactory dispatcher;
    /**
     * Lists stored here are CopyOnWriteArrayList instances created by addAggReceiver, so iteration
     * and toArray see a fixed copy; insertion order decides which item counts as latest.
     */
    private Map<String, List<ChartItem>> listeners;
    /**
     * Filled by addReceiver and emptied by removeReceiver; a key whose list becomes empty is
     * removed, so hasReceiver turns false once the last receiver for a bizId is gone.
     */
    private Map<String, List<CacheAdsTask>> receivers;
    /**
     * Filled by addAggMessageReceiver and read back through getLatestAggReceiver.
     */
    private Map<String, List<AggMessageReceiver>> aggReceivers;

    public ReceiverManager(HeaderClickListenerFactory dispatcher) {
        if (PatchProxy.isSupport(new Object[]{dispatcher}, this, changeQuickRedirect, false, "824a5fdd9d6648e986f3db1623459c7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dispatcher}, this, changeQuickRedirect, false, "824a5fdd9d6648e986f3db1623459c7a");
            return;
        }
        this.dispatcher = dispatcher;
        // ConcurrentHashMap lets the getters and the start and stop loops read while dispatcher
        // tasks add or remove keys.
        this.listeners = new ConcurrentHashMap<>();
        this.receivers = new ConcurrentHashMap<>();
        this.aggReceivers = new ConcurrentHashMap<>();
    }

    public void startListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61ecfa1489434e05711a7a2720361391", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61ecfa1489434e05711a7a2720361391");
            return;
        }
        // Iterating a ConcurrentHashMap entry set does not throw ConcurrentModificationException
        // if a bizId is added or removed meanwhile; such a change may or may not be seen by this
        // pass.
        Iterator<Map.Entry<String, List<ChartItem>>> hotListeners = listeners.entrySet().iterator();
        while (hotListeners.hasNext()) {
            // The local name shadows the listeners field; inside the loop it is one bizId's list.
            List<ChartItem> listeners = hotListeners.next().getValue();
            if (listeners != null && !listeners.isEmpty()) {
                // Iterating a CopyOnWriteArrayList walks a fixed copy, so a listener added during
                // the loop is not started in this pass.
                for (ChartItem listener : listeners) {
                    // The add tasks never check the item, so a null can be stored and is skipped
                    // here.
                    if (listener != null) {
                        listener.start();
                    }
                }
            }
        }
    }

    public void stopListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37d3f657df9f9cf287b31d32db03d384", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37d3f657df9f9cf287b31d32db03d384");
            return;
        }
        Iterator<Map.Entry<String, List<ChartItem>>> hotListeners = listeners.entrySet().iterator();
        while (hotListeners.hasNext()) {
            List<ChartItem> listeners = hotListeners.next().getValue();
            if (listeners != null && !listeners.isEmpty()) {
                // A listener registered under two bizIds sits in two lists and is stopped twice,
                // and started twice by startListeners.
                for (ChartItem listener : listeners) {
                    if (listener != null) {
                        listener.stop();
                    }
                }
            }
        }
    }


    /**
     * 获取每个bizId最后注册的listener
     */
    public List<ChartItem> getLatestListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d6de2e2fa27838da6a25d0ca5723ec3", 4611686018427387904L)) {
            return (List<ChartItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d6de2e2fa27838da6a25d0ca5723ec3");
        }
        // Only bizIds with a non-empty list contribute, and the order follows map iteration, which
        // is undefined: {"a":[L1,L2], "b":[L3]} gives L2 and L3 in either order.
        List<ChartItem> latestListeners = new ArrayList<>();
        Iterator<Map.Entry<String, List<ChartItem>>> hotListeners = listeners.entrySet().iterator();
        while (hotListeners.hasNext()) {
            List<ChartItem> listeners = hotListeners.next().getValue();
            // Copying to an array first makes the length check and the last-element read use the
            // same contents; reading size() and then get(size() - 1) could fail if a removal ran
            // in between.
            ChartItem[] snapshot = listeners != null ? listeners.toArray(new ChartItem[0]) : new ChartItem[0];
            if (snapshot.length > 0) {
                latestListeners.add(snapshot[snapshot.length - 1]);
            }
        }
        return latestListeners;
    }

    /**
     * 获取指定bizId最后注册的listener
     */
    public ChartItem getLatestListener(String bizId) {
        if (PatchProxy.isSupport(new Object[]{bizId}, this, changeQuickRedirect, false, "d2a0b4ff9fb4a39634e3bd7c57bbfbf3", 4611686018427387904L)) {
            return (ChartItem) PatchProxy.accessDispatch(new Object[]{bizId}, this, changeQuickRedirect, false, "d2a0b4ff9fb4a39634e3bd7c57bbfbf3");
        }
        // An empty bizId skips the lookup and yields null, the same as an unknown one.
        if (!StringUtils2.isEmpty(bizId)) {
            List<ChartItem> listeners = this.listeners.get(bizId);
            ChartItem[] snapshot = listeners != null ? listeners.toArray(new ChartItem[0]) : new ChartItem[0];
            if (snapshot.length > 0) {
                return snapshot[snapshot.length - 1];
            }
        }
        return null;
    }

    /**
     * 是否有设置receiver
     */
    public boolean hasReceiver(String bizId) {
        if (PatchProxy.isSupport(new Object[]{bizId}, this, changeQuickRedirect, false, "5bdf9fec66c51381db78dddf5ba401a6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bizId}, this, changeQuickRedirect, false, "5bdf9fec66c51381db78dddf5ba401a6");
        }
        // Only the receivers map is consulted; listeners and agg receivers registered for the same
        // bizId do not count.
        return StringUtils2.isNotEmpty(bizId) && receivers.containsKey(bizId);
    }

    /**
     * 获取指定bizId最后注册的receiver
     */
    public CacheAdsTask getLatestReceiver(String bizId) {
        if (PatchProxy.isSupport(new Object[]{bizId}, this, changeQuickRedirect, false, "ede626a171e73b55b29f35db4d42b942", 4611686018427387904L)) {
            return (CacheAdsTask) PatchProxy.accessDispatch(new Object[]{bizId}, this, changeQuickRedirect, false, "ede626a171e73b55b29f35db4d42b942");
        }
        if (!StringUtils2.isEmpty(bizId)) {
            List<CacheAdsTask> receivers = this.receivers.get(bizId);
            // Same snapshot step as in getLatestListener, so the bounds check and the element read
            // agree.
            CacheAdsTask[] snapshot = receivers != null ? receivers.toArray(new CacheAdsTask[0]) : new CacheAdsTask[0];
            if (snapshot.length > 0) {
                return snapshot[snapshot.length - 1];
            }
        }
        return null;
    }

    /**
     * Same lookup as getLatestReceiver but on aggReceivers; returns null for an empty or unknown
     * bizId.
     */
    public AggMessageReceiver getLatestAggReceiver(String bizId) {
        if (PatchProxy.isSupport(new Object[]{bizId}, this, changeQuickRedirect, false, "8871774e755cc41c1b3f0612ce24e654", 4611686018427387904L)) {
            return (AggMessageReceiver) PatchProxy.accessDispatch(new Object[]{bizId}, this, changeQuickRedirect, false, "8871774e755cc41c1b3f0612ce24e654");
        }
        if (!StringUtils2.isEmpty(bizId)) {
            List<AggMessageReceiver> aggReceivers = this.aggReceivers.get(bizId);
            AggMessageReceiver[] snapshot = aggReceivers != null ? aggReceivers.toArray(new AggMessageReceiver[0]) : new AggMessageReceiver[0];
            if (snapshot.length > 0) {
                return snapshot[snapshot.length - 1];
            }
        }
        return null;
    }

    /**
     * Stores the ChartItem in the listeners map, so it becomes visible to getLatestListener,
     * getLatestListeners, startListeners and stopListeners; aggReceivers is not touched.
     */
    public void addAggReceiver(final String bizId, final ChartItem listener) {
        if (PatchProxy.isSupport(new Object[]{bizId, listener}, this, changeQuickRedirect, false, "e5e9969f826798877120ea08c7b8fe4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizId, listener}, this, changeQuickRedirect, false, "e5e9969f826798877120ea08c7b8fe4c");
            return;
        }
        // An empty bizId is rejected before anything is posted, so no task reaches the dispatcher.
        if (StringUtils2.isEmpty(bizId)) {
            return;
        }
        // The list change happens inside this Runnable, so whether a getter called right after
        // this method sees the new item depends on when the dispatcher runs it.
        dispatcher.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5f0999a56d2a42602c0c314d4e1240e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5f0999a56d2a42602c0c314d4e1240e");
                    return;
                }
                List<ChartItem> newListenerList;
                // Earlier items stay in the reused list; the new one is appended and becomes the
                // last element the latest getters pick.
                if (listeners.containsKey(bizId)) {
                    PikeLogger.log("ReceiverManager", "bizId: " + bizId + " event listener registered, do overwrite the previous.");
                    newListenerList = listeners.get(bizId);
                } else {
                    newListenerList = new CopyOnWriteArrayList<>();
                    // The empty list is published in the map before the item is added to it.
                    listeners.put(bizId, newListenerList);
                }
                // Duplicates are ignored by equals: adding A, then B, then A again leaves [A, B],
                // so re-adding an existing item does not make it the latest again.
                if (!newListenerList.contains(listener)) {
                    newListenerList.add(listener);
                }
            }
        });
    }

    public void removeAggReceiver(final String bizId, final ChartItem listener) {
        if (PatchProxy.isSupport(new Object[]{bizId, listener}, this, changeQuickRedirect, false, "05aa4165e66d1dbf5e5e40725651e6be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizId, listener}, this, changeQuickRedirect, false, "05aa4165e66d1dbf5e5e40725651e6be");
            return;
        }
        if (StringUtils2.isEmpty(bizId)) {
            return;
        }
        dispatcher.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e10f14f49a6df8469f678352522c0a8c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e10f14f49a6df8469f678352522c0a8c");
                    return;
                }
                List<ChartItem> newListenerList = listeners.get(bizId);
                if (newListenerList != null) {
                    // Removes the first equal element; an item that was never added leaves the
                    // list unchanged.
                    newListenerList.remove(listener);
                    // 列表为空时移除该bizId
                    if (newListenerList.isEmpty()) {
                        // After this, getLatestListener returns null for the bizId and a later add
                        // starts a fresh list.
                        listeners.remove(bizId);
                    }
                }
            }
        });
    }

    /**
     * Same steps as addAggReceiver but on the receivers map; the first receiver for a bizId makes
     * hasReceiver true once the task has run.
     */
    public void addReceiver(final String bizId, final CacheAdsTask receiver) {
        if (PatchProxy.isSupport(new Object[]{bizId, receiver}, this, changeQuickRedirect, false, "2a1db2e99a77143a1ca6343c95e6f231", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizId, receiver}, this, changeQuickRedirect, false, "2a1db2e99a77143a1ca6343c95e6f231");
            return;
        }
        if (StringUtils2.isEmpty(bizId)) {
            return;
        }
        dispatcher.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d53b5e4c09eb4a020768caedecd4390a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d53b5e4c09eb4a020768caedecd4390a");
                    return;
                }
                List<CacheAdsTask> newReceiverList;
                if (receivers.containsKey(bizId)) {
                    PikeLogger.log("ReceiverManager", "bizId: " + bizId + " receiver registered, do overwrite the previous.");
                    newReceiverList = receivers.get(bizId);
                } else {
                    newReceiverList = new CopyOnWriteArrayList<>();
                    receivers.put(bizId, newReceiverList);
                }
                // As with listeners, re-adding an existing receiver keeps its old position, so
                // getLatestReceiver still returns whichever receiver was last appended.
                if (!newReceiverList.contains(receiver)) {
                    newReceiverList.add(receiver);
                }
            }
        });
    }

    /**
     * Posts a task that removes the receiver from its bizId list; nothing is queued for an empty
     * bizId.
     */
    public void removeReceiver(final String bizId, final CacheAdsTask receiver) {
        if (PatchProxy.isSupport(new Object[]{bizId, receiver}, this, changeQuickRedirect, false, "1ff4948d88ad563a60f6bdb98c83b3ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizId, receiver}, this, changeQuickRedirect, false, "1ff4948d88ad563a60f6bdb98c83b3ee");
            return;
        }
        if (StringUtils2.isEmpty(bizId)) {
            return;
        }
        dispatcher.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82e00b067b2483c9afded4c239922faf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82e00b067b2483c9afded4c239922faf");
                    return;
                }
                List<CacheAdsTask> newReceiverList = receivers.get(bizId);
                if (newReceiverList != null) {
                    newReceiverList.remove(receiver);
                    // Dropping the empty list is what makes hasReceiver report false for this
                    // bizId.
                    if (newReceiverList.isEmpty()) {
                        receivers.remove(bizId);
                    }
                }
            }
        });
    }

    /**
     * Same steps as addReceiver but on aggReceivers, whose last element getLatestAggReceiver
     * returns.
     */
    public void addAggMessageReceiver(final String bizId, final AggMessageReceiver aggReceiver) {
        if (PatchProxy.isSupport(new Object[]{bizId, aggReceiver}, this, changeQuickRedirect, false, "8ef75599affdef8b2b71d59c1b3b796d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizId, aggReceiver}, this, changeQuickRedirect, false, "8ef75599affdef8b2b71d59c1b3b796d");
            return;
        }
        if (StringUtils2.isEmpty(bizId)) {
            return;
        }
        dispatcher.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60043a807f7ea9b3f7a7f60394260d5c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60043a807f7ea9b3f7a7f60394260d5c");
                    return;
                }
                List<AggMessageReceiver> newReceiverList;
                if (aggReceivers.containsKey(bizId)) {
                    PikeLogger.log("ReceiverManager", "bizId: " + bizId + " agg receiver registered, do overwrite the previous.");
                    newReceiverList = aggReceivers.get(bizId);
                } else {
                    newReceiverList = new CopyOnWriteArrayList<>();
                    aggReceivers.put(bizId, newReceiverList);
                }
                // Duplicate guard as above: [X, Y] plus X again stays [X, Y].
                if (!newReceiverList.contains(aggReceiver)) {
                    newReceiverList.add(aggReceiver);
                }
            }
        });
    }

    /**
     * Posts a task that removes the agg receiver; a removal of an unregistered receiver leaves the
     * map as it was.
     */
    public void removeAggMessageReceiver(final String bizId, final AggMessageReceiver aggReceiver) {
        if (PatchProxy.isSupport(new Object[]{bizId, aggReceiver}, this, changeQuickRedirect, false, "d8f2c493af1d77d7efecca6bc1a30c85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizId, aggReceiver}, this, changeQuickRedirect, false, "d8f2c493af1d77d7efecca6bc1a30c85");
            return;
        }
        if (StringUtils2.isEmpty(bizId)) {
            return;
        }
        dispatcher.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe3e232511a630bf88bb89e15706069c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe3e232511a630bf88bb89e15706069c");
                    return;
                }
                List<AggMessageReceiver> newReceiverList = aggReceivers.get(bizId);
                if (newReceiverList != null) {
                    newReceiverList.remove(aggReceiver);
                    if (newReceiverList.isEmpty()) {
                        // Removing the key makes getLatestAggReceiver return null until another
                        // agg receiver is added for this bizId.
                        aggReceivers.remove(bizId);
                    }
                }
            }
        });
    }

}
