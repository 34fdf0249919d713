/*
 * Keeps cached responses for requests sent ahead of time in a named storage channel, and lets
 * readers wait for a request that is still in flight. markRequesting stores a placeholder flagged
 * as requesting with a one-second expiry, and saveResponseWithUpdateTime later replaces it with
 * the real response on the manager's own handler thread. A reader that finds a live placeholder
 * queues a PendingCheck. notifyRunnable runs on the handler thread after storage changes,
 * invalidation, memory trimming or a one-second delay, and polls each queued check until it
 * resolves. The blocking path waits at most one second on the manager's monitor, while the async
 * path reports through its callback. Under memory pressure, cleared is set so every queued check
 * ends without data.
 */
package com.sankuai.mhotel.egg.service.net.ahead.cache;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.meituan.android.cipstorage.ah;
import com.meituan.android.cipstorage.t;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestDelegate;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.net.ahead.ServerDataUpdateTime;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AbstractCacheManager implements ah, ComponentCallbacks2 {

    /**
     * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which still fits in int
     * arithmetic.
     */
    public static final long CACHE_SAVE_DEFAULT_DURATION = 7 * 24 * 60 * 60 * 1000;

    private ChannelCache cacheStorage;

    /**
     * While true, every pending check resolves at once without data; notifyRunnable resets it once
     * the queue is empty.
     */
    private boolean cleared = false;

    /**
     * Runs response saves and all PendingCheck polling on one background thread, so the checks and
     * the cache writes are serialized.
     */
    private Handler handler;


    /**
     * Concurrent because checks are added from caller threads while notifyRunnable iterates and
     * removes them on the handler thread.
     */
    protected ConcurrentLinkedQueue<PendingCheck> pendingChecks = new ConcurrentLinkedQueue<>();

    /**
     * getCacheName is called here before any subclass field is initialized, so overrides must not
     * depend on instance fields.
     */
    public AbstractCacheManager() {
        cacheStorage = new ChannelCache(getCacheName());
        HandlerThread thread = new HandlerThread(getCacheName());
        thread.start();
        handler = new Handler(thread.getLooper());
        cacheStorage.addListener(this);
        MHotelApplication.getInstance().registerComponentCallbacks(this);
    }
    public ServerDataUpdateTime getUpdateTime(String tag) {
        // A missing or empty stored string yields null rather than a parse attempt.
        String tempData = cacheStorage.getAvoidRepetition(tag);
        if (TextUtils.isEmpty(tempData)) {
            return null;
        }
        return ServerDataUpdateTime.fromJson(tempData);
    }

    public void putUpdateTime(String tag, ServerDataUpdateTime time) {
        String valueString = time.toString();
        // An empty serialized time is not stored, so the previous value for the tag stays.
        if (TextUtils.isEmpty(valueString)) {
            return;
        }
        cacheStorage.setAvoidRepetition(tag, valueString);
    }

    public CacheItem getCache(final RequestConfig config, boolean isSync) {

        // The sync flag selects the waiting path; the non-blocking path below treats an in-flight
        // placeholder as a miss and returns null straight away.
        if (isSync) {
            return getCacheBlocking(config);
        } else {
            CacheItem cacheItem = CacheItem.from(cacheStorage.getCache(config));
            if (cacheItem == null || cacheItem.isRequesting) {
                return null;
            }
            long current = System.currentTimeMillis();
            // Example: an entry saved at 10,000 with a 60,000 ms duration expires at 70,000, so a
            // read at 70,001 gets null.
            if (cacheItem.expiredTime < current) {
                return null;
            }
            return cacheItem;
        }
    }

    private CacheItem getCacheBlocking(final RequestConfig config) {
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug("代理 阻塞式获取缓存 " + config.url);
        }
        // A one-element array lets the anonymous PendingCheck replace the result, because captured
        // locals must be effectively final.
        final CacheItem[] cacheItems = {CacheItem.from(cacheStorage.getCache(config))};
        if (cacheItems[0] == null) {
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebug("代理 还没开始请求前置 " + config.url);
            }
            // Removes whatever unusable value is stored for this config, so later reads start
            // clean.
            cacheStorage.clearCache(config);
            return null;
        }
        long current = System.currentTimeMillis();
        // Only a placeholder that has not yet reached its one-second expiry is worth waiting for;
        // an expired one falls through to the expiry handling below.
        if (cacheItems[0].isRequesting && current <= cacheItems[0].expiredTime) {
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebugFormat("代理 该请求前置正在请求中，并在超时范围内: %s",
                        config.url);
            }
            // Schedules a poll about one second out as a fallback; a storage change or
            // invalidation can run the check sooner.
            handler.postDelayed(notifyRunnable, 1000);
            PendingCheck pendingCheck = new PendingCheck() {
                @Override
                public boolean isDone() {
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebug("代理 请求前置数据有更新，数据处理开始了");
                    }
                    // Memory trimming is in progress, so the waiter is released with no result.
                    if (cleared) {
                        if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebug("代理 释放内存中，不返回缓存，直接清除");
                        }
                        synchronized (AbstractCacheManager.this) {
                            cacheItems[0] = null;
                            AbstractCacheManager.this.notifyAll();
                        }
                        return true;
                    }
                    CacheItem itemTemp = CacheItem.from(cacheStorage.getCache(config));
                    if (itemTemp == null) {
                        synchronized (AbstractCacheManager.this) {
                            cacheItems[0] = null;
                            if (AheadRequestManager.isDebugEnabled()) {
                                AheadRequestManager.logDebug("代理 " + "缓存为空或解析失败");
                            }
                            // Also posts notifyRunnable, which makes other checks on this config
                            // resolve as well.
                            invalidateCache(config);
                            AbstractCacheManager.this.notifyAll();
                        }
                        return true;
                    } else if (!itemTemp.isRequesting) {
                        if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebug("代理 请求前置数据回来了！" + config.url);
                        }
                        synchronized (AbstractCacheManager.this) {
                            cacheItems[0] = itemTemp;
                            AbstractCacheManager.this.notifyAll();
                        }
                        return true;
                    } else if (itemTemp.expiredTime < System.currentTimeMillis()) {
                        if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebug("代理 缓存等待超时");
                        }
                        synchronized (AbstractCacheManager.this) {
                            cacheItems[0] = null;
                            AbstractCacheManager.this.notifyAll();
                        }
                        return true;
                    } else {
                        if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebugFormat("代理 继续阻塞等待请求前置数据返回中... %s", config.url);
                        }
                        // Stays queued; notifyRunnable will poll it again about one second later.
                        return false;
                    }

                }
            };
            // If no check finishes before the wait ends, null is returned instead of the
            // placeholder read above.
            pendingChecks.add(pendingCheck);
            // Block for at most one second while the in-flight request finishes
            synchronized (this) {
                try {
                    // The wait is not looped, so a notifyAll from any check, an interrupt or the
                    // timeout ends it early.
                    this.wait(1000);
                } catch (InterruptedException ignore) {
                }
            }
            // Removing the check stops later polls from writing to a result nobody will read.
            pendingChecks.remove(pendingCheck);
            synchronized (this) {
                // A placeholder still marked as requesting is never handed back to the caller.
                if (cacheItems[0] != null && cacheItems[0].isRequesting) {
                    return null;
                }
                return cacheItems[0];
            }
        }

        if (cacheItems[0].expiredTime < current) {
            // Only finished entries are deleted; an expired placeholder is left to be overwritten
            // by the eventual save.
            if (!cacheItems[0].isRequesting) {
                cacheStorage.clearCache(config);
            }
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebugFormat("代理 getCache: cache expired, cache expire time: %d;" +
                                " cur time: %d; url: %s", cacheItems[0].expiredTime, current,
                        config.url);
            }
            return null;
        }
        return cacheItems[0];
    }

    public void getCacheAsync(final RequestConfig config, final AheadRequestDelegate.RequestCallback callback) {
        String cacheString = cacheStorage.getCache(config);
        CacheItem cacheItem = CacheItem.from(cacheString);
        // Unlike the blocking path, a missing or unparseable entry is reported to the callback as
        // a failure instead of returning null.
        if (cacheItem == null) {
            cacheStorage.clearCache(config);
            callback.onFailed(config, "getCache: getCacheAsync Error: cache parse error " + cacheString);
            return;
        }

        long current = System.currentTimeMillis();
        if (cacheItem.isRequesting && current <= cacheItem.expiredTime) {
            // From here the callback runs later on the handler thread instead of the caller's
            // thread.
            handler.postDelayed(notifyRunnable, 1000);
            pendingChecks.add(new PendingCheck() {
                @Override
                public boolean isDone() {
                    if (cleared) {
                        try {
                            // The exception is swallowed so a throwing callback cannot stop
                            // notifyRunnable from polling the other checks.
                            callback.onFailed(config, "getCache: getCacheAsync Error: memory low");
                        } catch (Exception ignore) {
                        }
                        return true;
                    }
                    String cache = cacheStorage.getCache(config);
                    CacheItem temp = CacheItem.from(cache);
                    if (temp == null) {
                        invalidateCache(config);
                        callback.onFailed(config, "getCache: getCacheAsync Error: cache parse error " + cache);
                        return true;
                    } else if (!temp.isRequesting) {
                        callback.onSuccess(config, temp.getResponse());
                        return true;
                    } else if (temp.expiredTime < System.currentTimeMillis()) {
                        callback.onFailed(config, "getCache: getCacheAsync Error:  is requesting but expired");
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            return;
        }

        if (cacheItem.expiredTime < current) {
            if (!cacheItem.isRequesting) {
                cacheStorage.clearCache(config);
            }
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebugFormat("getCache: cache expired, cache expire time: %d;" +
                                " cur time: %d; url: %s", cacheItem.expiredTime, current,
                        config.url);
            }
            callback.onFailed(config, "getCache: cache expired " + config.url);
            return;
        }
        callback.onSuccess(config, cacheItem.getResponse());
    }

    /**
     * Stores a placeholder entry marking the request as in flight for one second.
     */
    public void markRequesting(RequestConfig config) {
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("mark req: %s", config.url);
        }
        CacheItem cacheItem = new CacheItem();
        cacheItem.isRequesting = true;
        // Readers treat the entry as live only until now + 1000 ms, so they wait about one second
        // at most for the response.
        cacheItem.expiredTime = System.currentTimeMillis() + 1000;
        cacheStorage.setCache(config, cacheItem.toString());
    }

    public long getCacheDuration(RequestConfig config) {
        // The config's cache time is in seconds; for example, 300 becomes 300,000 ms.
        return config.getCacheTime() * 1000L;
    }

    public void saveResponse(RequestConfig config, Response<String> response) {
        saveResponseWithUpdateTime(config, null, response);
    }

    public void saveResponseWithUpdateTime(RequestConfig config, String updateTimeKey, final Response<String> response) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A null response clears the placeholder and wakes waiters, so they resolve as a
                // miss instead of waiting for the timeout.
                if (response == null) {
                    invalidateCache(config);
                } else {
                    handleResponse(response);
                    CacheItem cacheItem = new CacheItem();
                    cacheItem.isRequesting = false;
                    cacheItem.response = response;
                    cacheItem.requestConfig = config;
                    cacheItem.orderListUpdateTime = updateTimeKey;
                    cacheItem.cacheSaveTime = System.currentTimeMillis();
                    // Expiry is the save time plus getCacheDuration, which subclasses may
                    // override.
                    cacheItem.expiredTime = cacheItem.cacheSaveTime + getCacheDuration(config);
                    cacheStorage.setCache(config, cacheItem.toString());
                }
            }
        };
        // The write happens on the handler thread after this method returns, so a read right after
        // the call may still see the placeholder.
        handler.post(runnable);
    }

    private void handleResponse(Response<String> response) {
    }

    public void invalidateCache(RequestConfig config) {
        cacheStorage.clearCache(config);
        handler.post(notifyRunnable);
    }

    public void clearMemory() {
        // Queued checks are dropped without being polled, so their callbacks never run, and
        // blocked callers only return on their timeout.
        pendingChecks.clear();
        cacheStorage.clearAll();
    }

    @Override
    public void onTrimMemory(int level) {
        // Higher levels such as RUNNING_CRITICAL, UI_HIDDEN and the background levels also trigger
        // clearing, since they are numerically larger.
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            clearAndNotify();
        }
    }

    @Override
    public void onLowMemory() {
        clearAndNotify();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onAllRemoved(String s, t storageType) {

    }

    @Override
    public void onStorageChanged(String s, t storageType, String s1) {
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("on storage {%s} changed: key=%s", s, s1);
        }
        // Ignores changes in other storage channels; any change in this cache's channel re-polls
        // every pending check.
        if (!cacheStorage.channelName.equals(s)) {
            return;
        }
        if (handler != null) {
            handler.post(notifyRunnable);
        }
    }


    private void clearAndNotify() {
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug("清除所有cache变更通知 clearCacheAndListeners ");
        }
        cleared = true;
        cacheStorage.clearCacheObject();
        if (handler != null) {
            // Drops any delayed run and posts a new one, so queued checks resolve as failures
            // right away instead of after the delay.
            handler.removeCallbacks(notifyRunnable);
            handler.post(notifyRunnable);
        }
    }


    public interface PendingCheck {

        boolean isDone();
    }

    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebug("数据变更通知 mNotifyChangeRun");
            }
            // Checks that report done are removed; ones still waiting stay queued in their
            // original order.
            Iterator<PendingCheck> iterator = pendingChecks.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isDone()) {
                    iterator.remove();
                }
            }
            // Clears duplicate scheduled runs, since several places post this runnable, so at most
            // one delayed poll stays pending.
            handler.removeCallbacks(this);
            if (pendingChecks.isEmpty()) {
                cleared = false;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };


    /**
     * Used both as the storage channel name and as the handler thread name.
     */
    public abstract String getCacheName();
}
