/*
 * Keeps a small LRU cache of pre-rendered React Native root views, keyed by URI plus component
 * name, and hands each cached view out at most once to the UI thread. Entries enter through
 * putView, which schedules a timed RemoveRunnable on the UI thread and registers a broadcast
 * receiver for account and merchant changes. Entries leave through getAndRemoveView, that timer,
 * eviction of the eldest entry when the map grows past five, or one of the clearView/clearAllViews
 * overloads. The instance monitor guards every map access. Most removal paths release the lock and
 * then post the entry's clear() to the UI thread, but both clearAllViews methods call clear()
 * directly while holding the lock.
 */
package com.meituan.doraemon.sdk.prerender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.engine.JSCallExceptionHandler;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.monitor.MCDirectOutputIndicatorReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 预渲染RootView的缓存管理
 */
public final class MCRootViewCacheManager {
    /**
     * Lazily created singleton; volatile is needed for the double-checked locking in getInstance
     * to publish a fully built instance.
     */
    private static volatile MCRootViewCacheManager manager;

    /**
     * removeEldestEntry compares size() against this after each put, so the map never holds more
     * than five entries; a sixth put evicts the least recently accessed one.
     */
    private int MAX_SIZE = 5;
    /**
     * The timeout fields are in seconds and feed getTimeOut, which accepts values from
     * MIN_TIME_OUT to MAX_TIME_OUT inclusive.
     */
    private int DEFAULT_TIME_OUT = 180;// 默认缓存时间3分钟
    private int MIN_TIME_OUT = 10;// 缓存最短也不能小于10秒
    private int MAX_TIME_OUT = 600;// 缓存最久只能是10分钟,缓存太久
    // 会占用一部分内存

    private volatile AtomicReference<BroadcastReceiver> accountReceiver = new AtomicReference<>();


    /**
     * 缓存Map
     */
    private Map<UriWrapper, MCRootViewData> cacheRootViews = new LinkedHashMap<UriWrapper, MCRootViewData>(4, 0.75f, true) {

        // LinkedHashMap calls this after every put; with accessOrder true, get and put move an
        // entry to the tail, so eldest is the least recently accessed key.
        @Override
        public boolean removeEldestEntry(Map.Entry<UriWrapper, MCRootViewData> eldest) {
            if (size() > MAX_SIZE) {
                if (eldest != null) {
                    // 缓存满了:移除被LRU策略认定最老的元素
                    MCRootViewData viewData = eldest.getValue();
                    MCDirectOutputIndicatorReport.reportCachedRootViewHitRate(false, viewData.getBundleName(), viewData.getComponentName(), "超过缓存移除最老项");
                    // Returning true removes the entry from the map at once, but the view data is
                    // released later on the UI thread.
                    MCThreadUtil.executeOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MCRootViewData currentValue = eldest.getValue();
                            if (currentValue != null) {
                                currentValue.clear();
                            }
                        }
                    });
                }
                // True tells LinkedHashMap to drop the eldest entry; the hit-rate miss has already
                // been reported above.
                return true;
            } else {
                return false;
            }
        }
    };

    public MCRootViewCacheManager() {
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two racing threads from both creating one.
     */
    public static MCRootViewCacheManager getInstance() {
        if (manager == null) {
            synchronized (MCRootViewCacheManager.class) {
                if (manager == null) {
                    manager = new MCRootViewCacheManager();
                }
            }
        }
        return manager;
    }

    @Override
    public String toString() {
        return "MCViewCache=" + cacheRootViews;
    }

    /**
     * 获取缓存的View，UI线程使用
     *
     * @param uri             bundle对应的uri
     * @param componentName   bundle对应的组件名
     * @param mcDirectOutputs 指标上报对象，用来更新预渲染状态
     * @return 准备好的View
     */
    @UiThread
    public MCRootView getAndRemoveView(Uri uri, String componentName, MCDirectOutputIndicatorReport mcDirectOutputs) {
        // Removing first makes the entry single-use, so a second call for the same URI and
        // component returns null.
        MCRootViewData viewData = removeView(uri, componentName);
        if (viewData != null) {
            // The entry is already out of the map, so its pending timeout is cancelled rather than
            // left to run.
            MCThreadUtil.cancelUiThreadRunnable(viewData.getRemoveRunnable());
            if (mcDirectOutputs != null) {
                mcDirectOutputs.updatePreRenderStatus(viewData.getPreRenderStatus(), viewData.getPreRenderStartTime());
            }
            // This runs before the validity check, so the release happens on the success path and
            // on the failure path alike.
            viewData.releaseMRNInstanceCount();// 保证引用计数完整

            // The context is read before any clear() so clearViewAsync can still purge other
            // cached entries bound to the same ReactApplicationContext.
            final ReactApplicationContext reactContext = viewData.getReactContext();
            // Both checks must pass before the cached view is returned; otherwise the entry is
            // discarded and null is returned.
            if (viewData.isValid() && viewData.compareBundleVersion()) {
                final MCRootViewData finalViewData = viewData;
                final MCRootView rootView = viewData.getRootView();
                if (rootView != null) {
                    // The one-shot listener decides the entry's fate once the bundle runs: on the
                    // initial run it drops the method filter and replays the recorded module
                    // calls, and on any other run it clears the data. Either way it detaches
                    // itself and purges sibling entries that share the context.
                    rootView.setRunningJSBundleListener(new OnRunningJSBundleListener() {
                        @Override
                        public void onRunJSBundle(boolean isInitialRun, boolean hasError) {
                            if (isInitialRun) {
                                finalViewData.removeFilterMethodListener();
                                finalViewData.invokeRecordedModuleMethod();
                            } else {
                                finalViewData.clear();
                            }
                            rootView.setRunningJSBundleListener(null);
                            MCRootViewCacheManager.this.clearViewAsync(reactContext);
                        }
                    });
                    MCDirectOutputIndicatorReport.reportCachedRootViewHitRate(true, viewData.getBundleName(), viewData.getComponentName(), "成功");
                } else {
                    MCDirectOutputIndicatorReport.reportCachedRootViewHitRate(false, viewData.getBundleName(), viewData.getComponentName(), "未渲染出rootView");
                }
                // rootView may be null here; in that case a miss has been reported and the caller
                // gets null.
                return rootView;
            } else {
                // Invalid or version-mismatched data is cleared inline on the calling UI thread,
                // unlike the posted clears on the other paths.
                viewData.clear();
                MCDirectOutputIndicatorReport.reportCachedRootViewHitRate(false, viewData.getBundleName(), viewData.getComponentName(), "数据失效或者版本不匹配");
                clearViewAsync(reactContext);
            }
        }
        return null;
    }

    /**
     * 移除缓存的View
     */
    private synchronized MCRootViewData removeView(Uri url, String componentName) {
       // The key is rebuilt from the URI and component name, so lookups depend on UriWrapper.get
       // yielding equal keys for equal inputs.
       return cacheRootViews.remove(UriWrapper.get(url, componentName));
    }

    /**
     * 清除指定View
     */
    public void clearView(UriWrapper key) {
        // RemoveRunnable calls this when an entry's timeout fires. If the key was already removed,
        // for example by getAndRemoveView, remove returns null and nothing is reported or cleared.
        MCRootViewData finalData;
        synchronized (this) {
            finalData = cacheRootViews.remove(key);
        }
        if (finalData != null) {
            MCDirectOutputIndicatorReport.reportCachedRootViewHitRate(false, finalData.getBundleName(), finalData.getComponentName(), "预渲染过程中失败");
            MCThreadUtil.executeOnUiThread(new Runnable() {

                @Override
                public void run() {
                    finalData.clear();
                }
            });
        }
    }

    /**
     * 清除指定View
     *
     * @param url           bundle对应的uri
     * @param componentName bundle对应的组件名
     */
    public void clearView(Uri url, String componentName) {
        // Same as the UriWrapper overload, but the key is built from the URI and component name
        // through removeView.
        final MCRootViewData data = removeView(url, componentName);
        if (data != null) {
            MCDirectOutputIndicatorReport.reportCachedRootViewHitRate(false, data.getBundleName(), data.getComponentName(), "预渲染过程中失败");
            MCThreadUtil.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    data.clear();
                }
            });
        }
    }

    /**
     * 异步执行View的清理工作
     */
    private void clearViewAsync(final ReactApplicationContext context) {
        // clearView(context) is handed to MCThreadUtil.execute instead of running inline on the
        // calling UI thread.
        MCThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                clearView(context);
            }
        });
    }

    /**
     * Non-positive tags are ignored. The scan stops at the first entry whose root view carries the
     * tag.
     */
    public void clearView(int rootViewTag) {
        if (rootViewTag <= 0) {
            return;
        }

        MCRootViewData finalData = null;
        synchronized (this) {
            Set<Map.Entry<UriWrapper, MCRootViewData>> entries = cacheRootViews.entrySet();
            for (Map.Entry<UriWrapper, MCRootViewData> entry : entries) {
                MCRootViewData data = entry.getValue();
                if (data != null && data.getRootView() != null && data.getRootView().getRootViewTag() == rootViewTag) {
                    finalData = data;
                    // Removing through the map while iterating its entry set is only tolerated
                    // because the loop breaks right after; another iteration step would throw
                    // ConcurrentModificationException.
                    cacheRootViews.remove(entry.getKey());
                    break;
                }
            }
        }
        if (finalData != null) {
            MCDirectOutputIndicatorReport.reportCachedRootViewHitRate(false, finalData.getBundleName(), finalData.getComponentName(), "预渲染过程中失败");
            final MCRootViewData finalViewData = finalData;
            MCThreadUtil.executeOnUiThread(new Runnable() {

                @Override
                public void run() {
                    finalViewData.clear();
                }
            });
        }
    }

    /**
     * 移除指定的View
     */
    public void clearView(MCRootViewData data) {
        // Entries are matched by identity, not equals. The miss report and the posted clear happen
        // even when the data was no longer in the map.
        if (data == null) {
            return;
        }
        UriWrapper uriKey = null;
        synchronized (this) {
            Set<Map.Entry<UriWrapper, MCRootViewData>> entries = cacheRootViews.entrySet();
            for (Map.Entry<UriWrapper, MCRootViewData> entry : entries) {
                if (entry != null && entry.getValue() == data) {
                    uriKey = entry.getKey();
                    break;
                }
            }

            if (uriKey != null) {
                cacheRootViews.remove(uriKey);
            }
        }
        MCDirectOutputIndicatorReport.reportCachedRootViewHitRate(false, data.getBundleName(), data.getComponentName(), "预渲染过程中失败");
        final MCRootViewData finalData = data;
        MCThreadUtil.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                finalData.clear();
            }
        });
    }

    /**
     * 清除RootView
     *
     * @param context 缓存数据所属的ReactApplicationContext
     */
    public void clearView(ReactApplicationContext context) {
        // Matches are gathered under the lock and cleared afterwards, because clearView(data)
        // removes map entries, which cannot be done while iterating the entry set.
        List<MCRootViewData> temp = new ArrayList<>(4);
        synchronized (this) {
            Set<Map.Entry<UriWrapper, MCRootViewData>> entries = cacheRootViews.entrySet();
            for (Map.Entry<UriWrapper, MCRootViewData> entry : entries) {
                MCRootViewData data = entry.getValue();
                if (data != null && data.getReactContext() == context) {
                    temp.add(data);
                }
            }
        }

        for (MCRootViewData viewData : temp) {
            clearView(viewData);
        }
    }

    /**
     * 清除所有预加载的RootView
     */
    public synchronized void clearAllViews() {
        // Each entry is cleared on the calling thread while the lock is held, and then the whole
        // map is emptied in one step.
        if (!cacheRootViews.isEmpty()) {
            Set<Map.Entry<UriWrapper, MCRootViewData>> entries = cacheRootViews.entrySet();
            for (Map.Entry<UriWrapper, MCRootViewData> entry : entries) {
                MCRootViewData data = entry.getValue();
                if (data != null) {
                    MCDirectOutputIndicatorReport.reportCachedRootViewHitRate(false, data.getBundleName(), data.getComponentName(), "内存不足/切换了账户id/关闭了预渲染开关");
                    data.clear();
                }
            }
            cacheRootViews.clear();
        }
    }

    /**
     * 缓存是否为空
     */
    public synchronized boolean isEmpty() {
        return cacheRootViews.isEmpty();
    }

    /**
     * 清理调用过指定APIModule和APIName的缓存RootView数据
     *
     * @param apiModule API对应的模块名
     * @param apiName   API名
     */
    public synchronized void clearAllViews(@NonNull String apiModule, final String apiName) {
        // Matching entries are cleared in place but stay in the map until another path removes
        // them.
        if (!cacheRootViews.isEmpty()) {
            Set<Map.Entry<UriWrapper, MCRootViewData>> entries = cacheRootViews.entrySet();
            for (Map.Entry<UriWrapper, MCRootViewData> entry : entries) {
                MCRootViewData viewData = entry.getValue();
                if (viewData != null && viewData.hasInvokedNativeAPI(apiModule, apiName)) {
                    MCDirectOutputIndicatorReport.reportCachedRootViewHitRate(false, viewData.getBundleName(), viewData.getComponentName(), "门店信息发生了变化");
                    viewData.clear();
                }
            }
        }
    }

    /**
     * 获取缓存数据实体
     */
    private synchronized MCRootViewData getViewData(@NonNull Uri url, String componentName) {
        // get counts as an access, so this lookup moves the entry to the most-recent end of the
        // LRU order.
        return cacheRootViews.get(UriWrapper.get(url, componentName));
    }

    /**
     * 通过MCRootView获取缓存实体
     */
    private synchronized MCRootViewData getViewData(MCRootView view) {
        // A null view returns null at once; otherwise the first entry holding this exact
        // MCRootView instance is returned.
        if (view == null) {
            return null;
        }
        Set<Map.Entry<UriWrapper, MCRootViewData>> entries = cacheRootViews.entrySet();
        for (Map.Entry<UriWrapper, MCRootViewData> entry : entries) {
            MCRootViewData viewData = entry.getValue();
            if (viewData != null && viewData.getRootView() == view) {
                return viewData;
            }
        }
        return null;
    }

    /**
     * 缓存一个准备好的View
     *
     * @param view                 准备好的View
     * @param uri                  MRN的Uri
     * @param bundleName           MRN的BundleName
     * @param componentName        MRN的componentName
     * @param remoteBundleEntryUrl bundle版本
     * @param timeOut              缓存时限，单位秒
     * @param instance             MRN实例
     * @param handler              JS异常处理
     */
    public void putView(@NonNull MCRootView view, Uri uri, @NonNull String bundleName, @NonNull String componentName, String remoteBundleEntryUrl, int timeOut, MRNInstance instance, JSCallExceptionHandler handler) {
        // 构造数据
        MCRootViewData viewData = new MCRootViewData();
        // The entry is fully built before it becomes visible to other threads through the
        // synchronized put below.
        viewData.setRootView(view);
        viewData.setUri(uri);
        UriWrapper key = UriWrapper.get(uri, componentName);
        viewData.setBundleVersion(remoteBundleEntryUrl);
        // The runnable keeps the key, so getAndRemoveView and updateViewData can cancel and
        // re-post this same instance.
        viewData.setRemoveRunnable(new RemoveRunnable(key));// 每个RootView刷新callback都是不相同的
        viewData.setBundleName(bundleName);
        viewData.setComponentName(componentName);
        // The filter is registered here; getAndRemoveView removes it and replays the recorded
        // calls once the bundle's initial run completes.
        viewData.registerFilterModuleMethodInvoke();
        viewData.setMrnInstance(instance);
        viewData.setJsExceptionHandler(handler);
        synchronized (this) {
            // A put for an existing key replaces that entry, and it may trigger removeEldestEntry
            // while this lock is held.
            cacheRootViews.put(key, viewData);
        }

        // 发布超时的消息
        MCThreadUtil.executeOnUiThread(viewData.getRemoveRunnable(), getTimeOut(bundleName, timeOut));
        // Called on every put, but it returns early once a receiver has been stored.
        registerExternalEnvironmentEvent();
    }

    /**
     * 通过rootViewTag获取缓存实体
     */
    public synchronized MCRootViewData getViewData(int rootViewTag) {
        // Non-positive tags return null without scanning.
        if (rootViewTag > 0) {
            Set<Map.Entry<UriWrapper, MCRootViewData>> entries = cacheRootViews.entrySet();
            for (Map.Entry<UriWrapper, MCRootViewData> entry : entries) {
                MCRootViewData viewData = entry.getValue();
                if (viewData != null && viewData.getRootView() != null
                        && viewData.getRootView().getRootViewTag() == rootViewTag) {
                    return viewData;
                }
            }
        }
        return null;
    }

    /**
     * A null or empty name returns false. Otherwise any cached component of the named bundle
     * counts as a match.
     */
    public synchronized boolean containsView(String bundleName) {
        if (!TextUtils.isEmpty(bundleName)) {
            Set<Map.Entry<UriWrapper, MCRootViewData>> entries = cacheRootViews.entrySet();
            for (Map.Entry<UriWrapper, MCRootViewData> entry : entries) {
                MCRootViewData data = entry.getValue();
                if (data != null && TextUtils.equals(data.getBundleName(), bundleName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized boolean containsView(Uri uri, String componentName) {
        // containsKey, unlike get, leaves the LRU order unchanged.
        return cacheRootViews.containsKey(UriWrapper.get(uri, componentName));
    }

    /**
     * 获取ReactApplicationContext对应的缓存
     */
    public synchronized MCRootViewData getViewData(ReactApplicationContext context) {
        // The scan runs in access order, from least to most recently used, and returns the first
        // entry bound to this context.
        Set<Map.Entry<UriWrapper, MCRootViewData>> entries = cacheRootViews.entrySet();
        for (Map.Entry<UriWrapper, MCRootViewData> entry : entries) {
            MCRootViewData viewData = entry.getValue();
            if (viewData != null && viewData.getReactContext() == context) {
                return viewData;
            }
        }
        return null;
    }

    /**
     * 重置缓存View的移除倒计时
     */
    public void updateViewData(@NonNull Uri uri, String componentName) {
        // The lookup also refreshes the entry's LRU position. Only valid entries whose bundle
        // version still matches get a new timer.
        MCRootViewData viewData = getViewData(uri, componentName);
        if (viewData != null && viewData.isValid() && viewData.compareBundleVersion()) {
            // 取消延后移除
            MCThreadUtil.cancelUiThreadRunnable(viewData.getRemoveRunnable());
            // 重新开启延后移除
            MCThreadUtil.executeOnUiThread(viewData.getRemoveRunnable(), getTimeOut(null, 10));
        }
    }

    /**
     * 获取缓存有效时间
     *
     * @param bundleName bundle名字，某一些bundle可能单独会有需求
     * @param timeOut    时限秒
     * @return 单位毫秒
     */
    private int getTimeOut(String bundleName, int timeOut) {
        // The caller's value is used when it lies in range, otherwise the per-bundle value from
        // MCPreRenderHorn, otherwise the default. Example: timeOut 5 is below 10; if the horn also
        // returns an out-of-range value such as 0, the result is 180 × 1000 = 180000 ms, while
        // timeOut 300 gives 300000 ms directly.
        int timeout = timeOut;
        if (timeout < MIN_TIME_OUT || timeout > MAX_TIME_OUT) {
            timeout = MCPreRenderHorn.instance().getTimeOut(bundleName);
            if (timeout < MIN_TIME_OUT || timeout > MAX_TIME_OUT) {
                timeout = DEFAULT_TIME_OUT;
            }
        }
        return timeout * 1000;
    }

    /**
     * An inner class, so each instance holds the manager and the key and calls the key-based
     * clearView when its delay expires on the UI thread.
     */
    @UiThread // UI线程中运行
    public class RemoveRunnable implements Runnable {
        @NonNull
        private UriWrapper uriWrapper;

        public RemoveRunnable(UriWrapper uriWrapper) {
            this.uriWrapper = uriWrapper;
        }

        @Override
        public void run() {
            clearView(uriWrapper);
        }
    }

    /**
     * 注册账户及门店信息相关广播
     */
    private void registerExternalEnvironmentEvent() {
        // Registration is attempted only while no receiver has been stored.
        if (accountReceiver.get() != null) {
            return;
        }
        accountReceiver.set(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // Login or logout drops every cached view; a merchant-info change only drops
                // entries that invoked MCMerchantModule, with a null API name passed through to
                // hasInvokedNativeAPI.
                if ("app:login".equals(intent.getAction()) || "app:logout".equals(intent.getAction())) {
                    clearAllViews();
                    MCLog.logan("MCPage-MCRootViewCacheManager", "账户发生了变化，清除所有缓存");
                } else if ("doraemon:merchant_info_changed".equals(intent.getAction())) {
                    clearAllViews("MCMerchantModule", null);
                    MCLog.logan("MCPage-MCRootViewCacheManager", "门店信息发生了变化，清除与门店信息相关的缓存");
                }
            }
        });
        // The filter must list the same three actions that onReceive handles.
        IntentFilter filter = new IntentFilter("app:login");
        filter.addAction("app:logout");
        filter.addAction("doraemon:merchant_info_changed");
        // A registration failure is only logged; the receiver stays stored, so later puts skip
        // registration.
        try {
            MCEnviroment.getAppContext().registerReceiver(accountReceiver.get(), filter);
        } catch (Exception e) {
            MCLog.codeLog("MCRootViewCacheManager", e);
        }
    }
}
