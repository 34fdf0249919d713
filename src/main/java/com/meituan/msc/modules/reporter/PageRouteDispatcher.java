/*
 * Fans page lifecycle callbacks (start, end, generic event, route, error) out to every
 * PageRouteListener the service loader provides under "msc_page_route_listener". A single shared
 * instance holds the listener list. loadListeners fills that list once. Each notify method checks
 * the page-route-listener switch on the caller's thread, then posts a task to MSCExecutors that
 * walks the list there. A task reads whatever the list holds when it runs, so events sent before
 * loadListeners has found listeners reach no one. Every method first lets PatchProxy divert the
 * call when a ChangeQuickRedirect is registered, and then the normal body is skipped.
 */
package com.meituan.msc.modules.reporter;

import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.lib.interfaces.PageRouteEvent;
import com.meituan.msc.lib.interfaces.PageRouteListener;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Instances come only through getInstance; the private constructor leaves the one built in
 * SingletonHolder as the only instance.
 */
public class PageRouteDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A copy-on-write list, so executor tasks iterating it work on a stable snapshot even while
     * loadListeners clears and refills it on another thread.
     */
    private List<PageRouteListener> listeners;
    /**
     * Volatile so the unsynchronized fast-path read in loadListeners sees a true written inside
     * the lock by another thread.
     */
    private volatile boolean loaded;

    private PageRouteDispatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "305d027e0b4714f15a8ac82c34dad8ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "305d027e0b4714f15a8ac82c34dad8ab");
        } else {
            this.listeners = new CopyOnWriteArrayList();
        }
    }

    /**
     * Delegates to SingletonHolder, whose class is initialized on first access, so the instance is
     * created lazily and the JVM's class-initialization locking makes that creation happen once.
     */
    public static PageRouteDispatcher getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a22f30f997e612336afee1e930dccbcc", 4611686018427387904L) ? (PageRouteDispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a22f30f997e612336afee1e930dccbcc") : SingletonHolder.getInstance();
    }

    /**
     * Double-checked loading: the check outside the lock skips all work once loaded, and the check
     * inside the lock stops two racing callers from both querying the service loader. While the
     * switch is off nothing is loaded and loaded stays false, so a later call made after the
     * switch turns on still loads.
     */
    public void loadListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01c292122e750359fa2b13ce901c9cde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01c292122e750359fa2b13ce901c9cde");
        } else if (MSCHornRollbackConfig.isEnablePageRouteListener() && !this.loaded) {
            synchronized (this) {
                if (this.loaded) {
                    return;
                }
                List services = ServiceLoader.loadServices(PageRouteListener.class, "msc_page_route_listener");
                // A null or empty lookup result leaves the current list untouched instead of
                // emptying it.
                if (services != null && !services.isEmpty()) {
                    // Clearing before addAll means entries already in the list are replaced rather
                    // than duplicated.
                    this.listeners.clear();
                    this.listeners.addAll(services);
                }
                // Marked as loaded even when no listener was found, so the lookup runs only once
                this.loaded = true;
            }
        }
    }

    /**
     * The switch is read now, when posting, not when the task later runs; pageId is captured for
     * the task, and when the switch is off nothing is posted.
     */
    public void notifyPageStart(final int pageId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(pageId)}, this, changeQuickRedirect, false, "0a11626bb0dfce1dbdc7bbfe4bab50de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(pageId)}, this, changeQuickRedirect, false, "0a11626bb0dfce1dbdc7bbfe4bab50de");
        } else if (!MSCHornRollbackConfig.isEnablePageRouteListener()) {
        } else {
            MSCExecutors.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0fac9b20adf2694a611f7dd23c468334", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0fac9b20adf2694a611f7dd23c468334");
                        return;
                    }
                    // Listeners are called one after another in list order, which is the order the
                    // service loader returned them in.
                    for (PageRouteListener pageRouteListener : PageRouteDispatcher.this.listeners) {
                        pageRouteListener.onPageStart(pageId);
                    }
                }
            });
        }
    }

    /**
     * Same flow as notifyPageStart, calling onPageEnd on the executor for each listener.
     */
    public void notifyPageEnd(final int pageId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(pageId)}, this, changeQuickRedirect, false, "bd6bb72aa7f20f1686655eca1aa61ad5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(pageId)}, this, changeQuickRedirect, false, "bd6bb72aa7f20f1686655eca1aa61ad5");
        } else if (!MSCHornRollbackConfig.isEnablePageRouteListener()) {
        } else {
            MSCExecutors.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4bf8c718a82ed367a1bd3551bd6a931", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4bf8c718a82ed367a1bd3551bd6a931");
                        return;
                    }
                    for (PageRouteListener pageRouteListener : PageRouteDispatcher.this.listeners) {
                        pageRouteListener.onPageEnd(pageId);
                    }
                }
            });
        }
    }

    /**
     * Same flow as notifyPageStart; pageId and the event are passed to onPageEvent of each
     * listener on the executor.
     */
    public void notifyPageEvent(final int pageId, final PageRouteEvent pageRouteEvent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(pageId), pageRouteEvent}, this, changeQuickRedirect, false, "c5f69cb4d343cdb210709bcac5584bcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(pageId), pageRouteEvent}, this, changeQuickRedirect, false, "c5f69cb4d343cdb210709bcac5584bcb");
        } else if (!MSCHornRollbackConfig.isEnablePageRouteListener()) {
        } else {
            MSCExecutors.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66eb7ca0df000ea70a1be5552d360409", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66eb7ca0df000ea70a1be5552d360409");
                        return;
                    }
                    for (PageRouteListener pageRouteListener : PageRouteDispatcher.this.listeners) {
                        pageRouteListener.onPageEvent(pageId, pageRouteEvent);
                    }
                }
            });
        }
    }

    /**
     * Same flow as notifyPageStart; routeType is passed to onPageRoute unchanged.
     */
    public void notifyPageRoute(final int pageId, final int routeType) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(pageId), Integer.valueOf(routeType)}, this, changeQuickRedirect, false, "53bb56056cb9242e1a9306e6e31cd060", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(pageId), Integer.valueOf(routeType)}, this, changeQuickRedirect, false, "53bb56056cb9242e1a9306e6e31cd060");
        } else if (!MSCHornRollbackConfig.isEnablePageRouteListener()) {
        } else {
            MSCExecutors.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3552a5e40f40dcee761472f63b9ba01b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3552a5e40f40dcee761472f63b9ba01b");
                        return;
                    }
                    for (PageRouteListener pageRouteListener : PageRouteDispatcher.this.listeners) {
                        pageRouteListener.onPageRoute(pageId, routeType);
                    }
                }
            });
        }
    }

    /**
     * Same flow as notifyPageStart, calling onPageError.
     */
    public void notifyPageError(final int pageId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(pageId)}, this, changeQuickRedirect, false, "1c8b2b7a765b24bc379e12802d425a06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(pageId)}, this, changeQuickRedirect, false, "1c8b2b7a765b24bc379e12802d425a06");
        } else if (!MSCHornRollbackConfig.isEnablePageRouteListener()) {
        } else {
            MSCExecutors.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58971f71b0e041f58e422a4f60f648df", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58971f71b0e041f58e422a4f60f648df");
                        return;
                    }
                    for (PageRouteListener pageRouteListener : PageRouteDispatcher.this.listeners) {
                        pageRouteListener.onPageError(pageId);
                    }
                }
            });
        }
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call rather than when PageRouteDispatcher itself loads.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final PageRouteDispatcher INSTANCE = new PageRouteDispatcher();

        public static PageRouteDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
