/*
 * Routes host lifecycle events to three groups of listeners: global LifecycleCallback objects for
 * activity-level events, page-wide IPageLifecycleCallback objects that only ever receive
 * onPageCreate, and one PageLifecycle per page that holds that page's interceptors and callbacks.
 * A PageLifecycle is created on the first registration for a page id string, and page events find
 * it by the decimal string of their int page id. onPageDestroy dispatches to a page's entry and
 * then drops it, and onDestroy notifies the global callbacks and then empties every collection, so
 * the dispatcher has to be filled again before it is reused. The concurrent collections let
 * registration run on other threads while events are being dispatched.
 */
package com.meituan.msi.view;

import android.support.annotation.NonNull;

import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleInterceptor;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面生命周期中枢
 * 负责分发页面业务和Native拦截相关的生命周期事件
 */
public class PageLifecycleDispatcher extends IPageLifecycleCallback implements LifecycleCallback {
    /**
     * Each method below reads this static field first: when PatchProxy.isSupport accepts the call,
     * the method returns what PatchProxy.accessDispatch gives back and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A copy-on-write list, so the loops in onCreate, onResume, onPause and onDestroy walk a
     * snapshot; a callback added during one of those loops is first called on the next event.
     */
    private List<LifecycleCallback> globalLifecycles;
    /**
     * Only onPageCreate reads this list; all other page events reach just the per-page
     * PageLifecycle entries.
     */
    private List<IPageLifecycleCallback> pageCallbacks;
    /**
     * Keys are strings, but page events build them with String.valueOf(int), so an entry
     * registered under "007" is never found for page 7, which looks up "7".
     */
    private Map<String, PageLifecycle> pageLifecycles;   // keyed by page id

    public PageLifecycleDispatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fea33f64ab3a7cd2154e965c770d4d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fea33f64ab3a7cd2154e965c770d4d9");
            return;
        }
        // The fields are assigned only here; clearAll empties these instances rather than
        // replacing them, and getOrCreatePageLifecycle relies on the map being a
        // ConcurrentHashMap.
        this.pageLifecycles = new ConcurrentHashMap<>();
        this.globalLifecycles = new CopyOnWriteArrayList<>();
        this.pageCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * 添加页面 Native 级拦截器
     * @param pageId 页面 id
     * @param interceptor 拦截器
     */
    public void addNativeLifecycleInterceptor(String pageId, NativeLifecycleInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{pageId, interceptor}, this, changeQuickRedirect, false, "2b1567da45a583e87a81e3160d2227cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageId, interceptor}, this, changeQuickRedirect, false, "2b1567da45a583e87a81e3160d2227cb");
            return;
        }
        // Creates the page entry on demand, so interceptors can be registered before onPageCreate
        // arrives for that page.
        PageLifecycle pageLifecycle = getOrCreatePageLifecycle(pageId);
        pageLifecycle.addNativeLifecycleInterceptor(interceptor);
    }

    /**
     * 添加页面 业务级 生命周期回调
     * @param pageId 页面 id
     * @param callback 绑定到页面生命周期上的回调
     */
    public void addPageLifecycleCallback(String pageId, IPageLifecycleCallback callback) {
        if (PatchProxy.isSupport(new Object[]{pageId, callback}, this, changeQuickRedirect, false, "b6e2f3486c94a2e731189462c0434d74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageId, callback}, this, changeQuickRedirect, false, "b6e2f3486c94a2e731189462c0434d74");
            return;
        }
        // Callbacks registered here are called only for this page's events, unlike those from
        // addPageCallback, which see onPageCreate for every page.
        PageLifecycle pageLifecycle = getOrCreatePageLifecycle(pageId);
        pageLifecycle.addPageLifecycleCallback(callback);
    }

    /**
     * 添加页面 生命周期拦截器
     * @param pageId 页面 id
     * @param interceptor 生命周期拦截器
     */
    public void addLifecycleInterceptor(String pageId, LifecycleInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{pageId, interceptor}, this, changeQuickRedirect, false, "01cd8fd1622b0c21fbe04d6c34c4006a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageId, interceptor}, this, changeQuickRedirect, false, "01cd8fd1622b0c21fbe04d6c34c4006a");
            return;
        }
        // Goes through the same lazily created entry as the other add methods, so all three kinds
        // of listener for one page share a single PageLifecycle.
        PageLifecycle pageLifecycle = getOrCreatePageLifecycle(pageId);
        pageLifecycle.addLifecycleInterceptor(interceptor);
    }

    /**
     * Never returns null: it hands back the existing entry, the one another thread just inserted,
     * or a new one.
     */
    @NonNull
    private PageLifecycle getOrCreatePageLifecycle(String pageId) {
        if (PatchProxy.isSupport(new Object[]{pageId}, this, changeQuickRedirect, false, "53bff016f1b8344a0b5f43d33cdbf769", 4611686018427387904L)) {
            return (PageLifecycle) PatchProxy.accessDispatch(new Object[]{pageId}, this, changeQuickRedirect, false, "53bff016f1b8344a0b5f43d33cdbf769");
        }
        // The plain get is the fast path when the entry already exists and allocates nothing.
        PageLifecycle pageLifecycle = pageLifecycles.get(pageId);
        if (pageLifecycle == null) {
            PageLifecycle created = new PageLifecycle();
            // If two threads miss the get at the same time, putIfAbsent lets only one insert; the
            // loser receives the winner's instance, and its own new PageLifecycle is discarded, so
            // both callers register on the same object.
            pageLifecycle = ((ConcurrentHashMap<String, PageLifecycle>) pageLifecycles).putIfAbsent(pageId, created);
            // A null result means this thread's instance was the one stored.
            if (pageLifecycle == null) {
                pageLifecycle = created;
            }
        }
        return pageLifecycle;
    }

    /**
     * Unlike the add methods, removal never creates an entry; an unknown page id is only logged.
     */
    public void removeNativeLifecycleInterceptor(String pageId, NativeLifecycleInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{pageId, interceptor}, this, changeQuickRedirect, false, "b5af94f1d46c26355e39429370b0ecd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageId, interceptor}, this, changeQuickRedirect, false, "b5af94f1d46c26355e39429370b0ecd2");
            return;
        }
        PageLifecycle pageLifecycle = pageLifecycles.get(pageId);
        if (pageLifecycle == null) {
            MsiLog.log(pageId + " removeNativeLifecycleInterceptor fail");
            return;
        }
        // Removing the last listener leaves the now empty PageLifecycle in the map until
        // onPageDestroy, removePageLifecycle or clearAll drops it.
        pageLifecycle.removeNativeLifecycleInterceptor(interceptor);
    }

    public void removePageLifecycleCallback(String pageId, IPageLifecycleCallback callback) {
        if (PatchProxy.isSupport(new Object[]{pageId, callback}, this, changeQuickRedirect, false, "b783930e459b340e4d857d17c83ad733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageId, callback}, this, changeQuickRedirect, false, "b783930e459b340e4d857d17c83ad733");
            return;
        }
        // Looked up with the caller's string as given, so it must match the string used when the
        // callback was added.
        PageLifecycle pageLifecycle = pageLifecycles.get(pageId);
        if (pageLifecycle == null) {
            MsiLog.log(pageId + " removePageLifecycleCallback fail");
            return;
        }
        pageLifecycle.removePageLifecycleCallback(callback);
    }

    /**
     * 添加全局生命周期回调
     *
     * @param lifecycle 全局生命周期回调
     */
    public void addGlobalLifecycle(LifecycleCallback lifecycle) {
        if (PatchProxy.isSupport(new Object[]{lifecycle}, this, changeQuickRedirect, false, "54d0584681f064e7886e6525d5aa4169", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lifecycle}, this, changeQuickRedirect, false, "54d0584681f064e7886e6525d5aa4169");
            return;
        }
        // The list accepts duplicates and null is not checked here; a callback added twice is
        // called twice per event.
        this.globalLifecycles.add(lifecycle);
    }

    /**
     * 添加页面生命周期回调
     *
     * @param callback 页面生命周期回调
     */
    public void addPageCallback(IPageLifecycleCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "89935676230c1a9fcb3def78f642e72c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "89935676230c1a9fcb3def78f642e72c");
            return;
        }
        // Duplicates are kept as with addGlobalLifecycle, and there is no matching remove method,
        // so entries leave this list only through clearAll.
        this.pageCallbacks.add(callback);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7cd829599624918929436acd0d89bfd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7cd829599624918929436acd0d89bfd8");
            return;
        }
        // Global callbacks run in the order they were added; an exception thrown by one stops the
        // rest for this event.
        for (LifecycleCallback lifecycle : globalLifecycles) {
            lifecycle.onCreate();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e60950e6c59eb98f54ec8ab3a00d0d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e60950e6c59eb98f54ec8ab3a00d0d0");
            return;
        }
        for (LifecycleCallback lifecycle : globalLifecycles) {
            lifecycle.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10984220c64b4a1c63ec91b6bbcd6e1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10984220c64b4a1c63ec91b6bbcd6e1d");
            return;
        }
        for (LifecycleCallback lifecycle : globalLifecycles) {
            lifecycle.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0cb517f20abc2257119551b821b3730", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0cb517f20abc2257119551b821b3730");
            return;
        }
        // Global callbacks get onDestroy before the lists are cleared, since clearing first would
        // leave nothing to notify.
        for (LifecycleCallback lifecycle : globalLifecycles) {
            lifecycle.onDestroy();
        }
        // After this every page entry and every global and page-wide callback is gone, so later
        // events reach no listener until new ones are added.
        clearAll();
    }

    @Override
    public void onPageCreate(int pageId, PageInfo2 pageInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "8b5b880a6ff607b2235139591ac2d717", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "8b5b880a6ff607b2235139591ac2d717");
            return;
        }
        // The page's own entry is notified first, then the page-wide callbacks; the page-wide
        // callbacks run even when this page has no entry.
        PageLifecycle pageLifecycle = pageLifecycles.get(String.valueOf(pageId));
        if (pageLifecycle != null) {
            pageLifecycle.onPageCreate(pageId, pageInfo);
        }
        for (IPageLifecycleCallback callback : pageCallbacks) {
            callback.onPageCreate(pageId, pageInfo);
        }
    }

    @Override
    public void onPageStart(int pageId, PageInfo2 pageInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "da428caa4cf789f2374e86238bfaa0ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "da428caa4cf789f2374e86238bfaa0ea");
            return;
        }
        // Only the page's own entry is told; page-wide callbacks in pageCallbacks are not notified
        // of start, and nothing happens if the page has no registrations.
        PageLifecycle pageLifecycle = pageLifecycles.get(String.valueOf(pageId));
        if (pageLifecycle != null) {
            pageLifecycle.onPageStart(pageId, pageInfo);
        }
    }

    @Override
    public void onPageResume(int pageId, PageInfo2 pageInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "51bc207d4283b77312fe37b0a207eb58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "51bc207d4283b77312fe37b0a207eb58");
            return;
        }
        // Same lookup as onPageStart: for page 12 the key is "12", and a miss makes the event a
        // no-op.
        PageLifecycle pageLifecycle = pageLifecycles.get(String.valueOf(pageId));
        if (pageLifecycle != null) {
            pageLifecycle.onPageResume(pageId, pageInfo);
        }
    }

    @Override
    public void onPagePaused(int pageId, PageInfo2 pageInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "36e491ae9d00e7325d44a30014d50263", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "36e491ae9d00e7325d44a30014d50263");
            return;
        }
        // Paused, like start and resume, goes to the per-page entry alone.
        PageLifecycle pageLifecycle = pageLifecycles.get(String.valueOf(pageId));
        if (pageLifecycle != null) {
            pageLifecycle.onPagePaused(pageId, pageInfo);
        }
    }

    @Override
    public void onPageStop(int pageId, PageInfo2 pageInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "8fd17d248d9623cf9c8efd080376e206", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "8fd17d248d9623cf9c8efd080376e206");
            return;
        }
        // Stop leaves the entry in place; only onPageDestroy removes it.
        PageLifecycle pageLifecycle = pageLifecycles.get(String.valueOf(pageId));
        if (pageLifecycle != null) {
            pageLifecycle.onPageStop(pageId, pageInfo);
        }
    }

    @Override
    public void onPageDestroy(int pageId, PageInfo2 pageInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "6134e35668f27259c27956d83e500061", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "6134e35668f27259c27956d83e500061");
            return;
        }
        // The entry is notified before it is removed, so its listeners still see the destroy
        // event.
        PageLifecycle pageLifecycle = pageLifecycles.get(String.valueOf(pageId));
        if (pageLifecycle != null) {
            pageLifecycle.onPageDestroy(pageId, pageInfo);
        }
        // Runs even when no entry was found; removing a missing key from the map does nothing.
        removePageLifecycle(String.valueOf(pageId));
    }

    @Override
    public boolean onBackPressed(int pageId, PageInfo2 pageInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "e0cd40af5a34496ee55441b48fc509db", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "e0cd40af5a34496ee55441b48fc509db")).booleanValue();
        }
        // With no entry for the page the method returns false, so the back press is not consumed.
        PageLifecycle pageLifecycle = pageLifecycles.get(String.valueOf(pageId));
        if (pageLifecycle != null) {
            //先由拦截器处理，再交给页面回调，任一方拦截后即消费返回事件
            if (pageLifecycle.interceptBackPressed()) {
                return true;
            }
            // Reached only when no interceptor took the event; a false here also falls through to
            // the final false.
            if (pageLifecycle.onBackPressed(pageId, pageInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the page's entry without notifying any of its listeners; the key is used exactly as
     * passed, with no int conversion.
     */
    public void removePageLifecycle(String pageId) {
        if (PatchProxy.isSupport(new Object[]{pageId}, this, changeQuickRedirect, false, "0ecad6ba7314313dfc61c793a9c6bbfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageId}, this, changeQuickRedirect, false, "0ecad6ba7314313dfc61c793a9c6bbfa");
            return;
        }
        pageLifecycles.remove(pageId);
    }

    /**
     * 清除所有页面生命周期、全局生命周期回调及页面回调
     */
    public void clearAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfa1c66eff46c74f61d4a3e5ff4c5153", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bfa1c66eff46c74f61d4a3e5ff4c5153");
            return;
        }
        // Page entries are cleared first, then the global and page-wide lists; the fields stay
        // usable, so add methods work again afterwards.
        pageLifecycles.clear();
        globalLifecycles.clear();
        pageCallbacks.clear();
    }

    public void notifyPageReady(int pageId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId)}, this, changeQuickRedirect, false, "79dc2521f0ef20f0e7b08f476ac9a940", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageId)}, this, changeQuickRedirect, false, "79dc2521f0ef20f0e7b08f476ac9a940");
            return;
        }
        // These notify methods are not part of the overridden lifecycle callbacks; each reaches
        // only the per-page entry and does nothing when the page has no registrations.
        PageLifecycle pageLifecycle = pageLifecycles.get(String.valueOf(pageId));
        if (pageLifecycle != null) {
            pageLifecycle.notifyPageReady(pageId);
        }
    }

    public void notifyPageSuspend(int pageId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId)}, this, changeQuickRedirect, false, "8b43ab3e8f5d82e7fdb669768cb6c7d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageId)}, this, changeQuickRedirect, false, "8b43ab3e8f5d82e7fdb669768cb6c7d4");
            return;
        }
        // Same per-page lookup as notifyPageReady; page-wide and global callbacks are not told of
        // a suspend.
        PageLifecycle pageLifecycle = pageLifecycles.get(String.valueOf(pageId));
        if (pageLifecycle != null) {
            pageLifecycle.notifyPageSuspend(pageId);
        }
    }

    public void notifyPageHide(int pageId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId)}, this, changeQuickRedirect, false, "55238f9e24d0824e2ecfc9632923a9dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageId)}, this, changeQuickRedirect, false, "55238f9e24d0824e2ecfc9632923a9dc");
            return;
        }
        // A hide does not remove the entry, so the page's listeners still receive later events.
        PageLifecycle pageLifecycle = pageLifecycles.get(String.valueOf(pageId));
        if (pageLifecycle != null) {
            pageLifecycle.notifyPageHide(pageId);
        }
    }

    public void notifyPageRecycle(int pageId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId)}, this, changeQuickRedirect, false, "42b1f62a2339a53e6c1520a6cdfdccab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageId)}, this, changeQuickRedirect, false, "42b1f62a2339a53e6c1520a6cdfdccab");
            return;
        }
        PageLifecycle pageLifecycle = pageLifecycles.get(String.valueOf(pageId));
        if (pageLifecycle != null) {
            // Unlike the other notify calls, the page id is not passed on; the entry itself is
            // what ties the event to the page.
            pageLifecycle.notifyPageRecycle();
        }
    }
}
