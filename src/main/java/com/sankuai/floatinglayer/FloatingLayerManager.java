/*
 * Keeps floating layers in one global set and in per-key local sets, and decides whether a layer
 * may appear based on which registered layers are currently SHOWING. showItem runs canShow, then
 * either shows the layer and marks it SHOWING, or marks it SLEEPING. dismiss marks a layer
 * DISMISSED, notifies its listener and, once nothing is showing, wakes the highest-priority
 * sleeping layer, preferring global ones. registerLifecycle must be called with the Application so
 * the current activity is tracked and layers keyed to a destroyed activity are dropped. showItem
 * and dismiss are synchronized on the single instance, while the sets themselves are concurrent.
 */
package com.sankuai.floatinglayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 浮层管理器，管理在同一个 Lifecycle 下弹出的浮层优先级的逻辑。
 * 全局和页面内可分别管理浮层的优先级逻辑，即同属于一个 key 下的浮层会进行优先级管理。
 */
public final class FloatingLayerManager {

    private static final String TAG = "FloatingLayer";

    // 全局浮层
    private Set<LayerItem> globalItems;
    // 页面/局部浮层
    private Map<String, Set<LayerItem>> localItems;

    // 是否开启调试模式
    private boolean debugEnabled;
    // 当前的 Activity
    private WeakReference<Activity> currentActivityRef;

    /**
     * Set on the first registerLifecycle call, so later calls return before a second set of
     * callbacks is registered.
     */
    private boolean lifecycleRegistered;

    private FloatingLayerManager() {
        // Sets backed by ConcurrentHashMap have weakly consistent iterators, so registering while
        // the status scans or removeActivityItems iterate does not throw
        // ConcurrentModificationException.
        globalItems = Collections.newSetFromMap(new ConcurrentHashMap<LayerItem, Boolean>());
        localItems = new ConcurrentHashMap<>();
    }

    public static FloatingLayerManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void registerLifecycle(Application application) {
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        // Created, started and resumed all update the current activity, so it follows the most
        // recently active page; on destroy the dispatcher is told first, then that page's layers
        // are dropped.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setCurrentActivity(activity);
                ActivityLifecycleDispatcher.onActivityCreated(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityLifecycleDispatcher.onActivityDestroyed(activity);
                removeActivityItems(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public Activity getCurrentActivity() {
        return currentActivityRef == null ? null : currentActivityRef.get();
    }

    private void setCurrentActivity(Activity activity) {
        // A weak reference keeps the manager from holding a finished Activity in memory;
        // getCurrentActivity returns null once it has been collected.
        currentActivityRef = new WeakReference<>(activity);
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    public void register(LayerItem item) {
        if (item == null) {
            return;
        }
        // Global layers share one set; a local layer with a null local key is stored nowhere, so
        // isRegistered reports false for it and canShow refuses it.
        if (item.isGlobal()) {
            if (debugEnabled) {
                Log.d(TAG, item.brief() + " registered");
            }
            globalItems.add(item);
        } else {
            String localKey = item.getLocalKey();
            if (localKey != null) {
                Set<LayerItem> items;
                // Locking makes the get-then-put atomic, so two threads registering the first
                // layer under one key share a single set instead of one replacing the other; the
                // add itself runs outside the lock because the set is concurrent.
                synchronized (localItems) {
                    items = localItems.get(localKey);
                    if (items == null) {
                        items = Collections.newSetFromMap(new ConcurrentHashMap<LayerItem, Boolean>());
                        localItems.put(localKey, items);
                    }
                }
                if (debugEnabled) {
                    Log.d(TAG, item.brief() + " registered");
                }
                items.add(item);
            }
        }
    }

    // 页面销毁时移除属于该页面的全局浮层与局部浮层
    private void removeActivityItems(Activity activity) {
        if (activity == null) {
            return;
        }
        String localKey = LayerItem.getLocalKey(activity);
        Iterator<LayerItem> iterator = globalItems.iterator();
        while (iterator.hasNext()) {
            LayerItem item = iterator.next();
            // Global layers are also removed when their local key matches the destroyed page,
            // which ties each global layer to the page it was registered from.
            if (localKey.equals(item.getLocalKey())) {
                if (debugEnabled) {
                    Log.d(TAG, item.brief() + " unregistered");
                }
                iterator.remove();
            }
        }
        Set<LayerItem> items = localItems.get(localKey);
        if (items != null) {
            if (debugEnabled) {
                for (LayerItem item : items) {
                    Log.d(TAG, item.brief() + " unregistered");
                }
            }
            items.clear();
            // The set is cleared before its mapping is dropped, so a caller still holding the set
            // sees it empty.
            localItems.remove(localKey);
        }
    }

    /**
     * 显示浮层
     *
     * @param item     浮层
     * @param listener 状态回调
     * @return 是否成功展示
     */
    public synchronized boolean showItem(LayerItem item, LayerItem.ItemListener listener) {
        // The listener is stored even when the layer goes to sleep, so showNextItem can later wake
        // it with the same listener.
        item.listener = listener;
        boolean canShow = canShow(item);
        if (canShow) {
            Context currentContext = item.getCurrentContext();
            if (currentContext == null) {
                // Returning here leaves the status untouched, so the layer is neither SHOWING nor
                // SLEEPING and will not be woken later.
                return false;
            }
            boolean result = item.doShow(currentContext);
            // Status becomes SHOWING only when doShow reports success; on failure the status is
            // left as it was.
            if (result) {
                item.status = LayerItem.Status.SHOWING;
                if (debugEnabled) {
                    Log.d(TAG, item.brief() + " showed");
                }
            }
            return result;
        } else {
            if (debugEnabled) {
                Log.d(TAG, item.brief() + " slept");
            }
            item.status = LayerItem.Status.SLEEPING;
            return false;
        }
    }

    /**
     * 是否能够显示
     *
     * @param item 浮层
     * @return item 已注册，且没有正在展示的浮层或 item 的优先级高于正在展示的浮层时返回 true
     */
    private boolean canShow(LayerItem item) {
        if (item == null) {
            return false;
        }
        if (!isRegistered(item)) {
            return false;
        }
        // With a global layer showing, only a global layer of strictly higher priority may show
        // and every local layer waits. With only local layers showing, a global layer always
        // shows, while a local one must beat those under its own key. Example: global priority 5
        // against showing global 3 gives true; a local layer against any showing global gives
        // false.
        Set<LayerItem> long_showed = getItemsByStatus(LayerItem.Status.SHOWING);
        Set<LayerItem> lt_showed = getLocalItemsByStatus(item.getLocalKey(), LayerItem.Status.SHOWING);

        if (!long_showed.isEmpty()) {
            if (item.isGlobal()) {
                return isHighestPriority(item, long_showed);
            } else {
                return false;
            }
        }
        if (!lt_showed.isEmpty()) {
            if (item.isGlobal()) {
                return true;
            } else {
                return isHighestPriority(item, lt_showed);
            }
        }
        return true;
    }

    public boolean isRegistered(LayerItem item) {
        if (item == null) {
            return false;
        }
        if (item.isGlobal()) {
            return globalItems.contains(item);
        } else {
            String localKey = item.getLocalKey();
            if (localKey != null) {
                Set<LayerItem> items = localItems.get(localKey);
                if (items != null) {
                    return items.contains(item);
                }
            }
        }
        return false;
    }

    private Set<LayerItem> getItemsByStatus(LayerItem.Status status) {
        Set<LayerItem> set = new HashSet<>();
        // Returns a fresh HashSet snapshot, so callers can iterate it while the shared sets keep
        // changing.
        for (LayerItem item : globalItems) {
            if (item.getStatus() == status) {
                set.add(item);
            }
        }
        return set;
    }

    private Set<LayerItem> getLocalItemsByStatus(String localKey, LayerItem.Status status) {
        Set<LayerItem> set = new HashSet<>();
        if (localKey == null) {
            return set;
        }
        Set<LayerItem> items = localItems.get(localKey);
        if (items != null) {
            for (LayerItem item : items) {
                if (item.getStatus() == status) {
                    set.add(item);
                }
            }
        }
        return set;
    }

    private boolean isHighestPriority(LayerItem item, Set<LayerItem> set) {
        if (item == null || set == null) {
            return false;
        }
        for (LayerItem i : set) {
            // The comparison is strict: a newcomer of priority 3 against a showing layer of
            // priority 3 returns false and goes to sleep.
            if (item.getPriority() <= i.getPriority()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 关闭浮层
     *
     * @param item 浮层
     */
    public synchronized void dismiss(LayerItem item) {
        if (debugEnabled) {
            Log.d(TAG, item.brief() + " dismissed");
        }
        // The layer stays registered; because its status is no longer SLEEPING, findNextSleeping
        // will not pick it again.
        item.status = LayerItem.Status.DISMISSED;
        if (item.listener != null) {
            item.listener.onDismissed();
        }
        // The dismissed layer's local key chooses which local set is searched next; for a global
        // layer this is the key of the page it came from.
        showNextItem(item.getLocalKey());
    }

    /**
     * 展示列表中下一个要展示的 item
     *
     * @param localKey 要展示浮层的 key
     */
    private void showNextItem(String localKey) {
        if (localKey == null) {
            return;
        }
        Set<LayerItem> long_showed = getItemsByStatus(LayerItem.Status.SHOWING);
        Set<LayerItem> lt_showed = getLocalItemsByStatus(localKey, LayerItem.Status.SHOWING);
        // While any global layer or any local layer under this key is still showing, nothing is
        // woken.
        if (!long_showed.isEmpty() || !lt_showed.isEmpty()) {
            return;
        }
        LayerItem item = findNextSleeping(localKey);
        if (item != null) {
            // The woken layer is shown with the listener that was stored when it first went to
            // sleep.
            item.show(item.listener);
        }
    }

    /**
     * 查找处于 SLEEPING 状态的最高优先级浮层，优先从全局浮层中查找，其次是局部浮层
     *
     * @param localKey 局部浮层的 key
     * @return 要展示的浮层，没有时返回 null
     */
    private LayerItem findNextSleeping(String localKey) {
        if (localKey == null) {
            return null;
        }
        Set<LayerItem> long_showed = getItemsByStatus(LayerItem.Status.SLEEPING);
        Set<LayerItem> lt_showed = getLocalItemsByStatus(localKey, LayerItem.Status.SLEEPING);
        // Global sleepers win regardless of priority: a sleeping global layer of priority 1 is
        // picked before a sleeping local layer of priority 9.
        if (!long_showed.isEmpty()) {
            return pickHighestPriority(long_showed);
        } else if (!lt_showed.isEmpty()) {
            return pickHighestPriority(lt_showed);
        }
        return null;
    }

    /**
     * 根据优先级挑选
     * 数值大,优先级越高
     */
    private LayerItem pickHighestPriority(Set<LayerItem> set) {
        if (set == null) {
            return null;
        }
        List<LayerItem> list = new ArrayList<>(set);
        // The sort uses LayerItem's natural ordering and the last element is taken, so the set
        // must be non-empty; both callers check isEmpty first.
        Collections.sort(list);
        return list.get(list.size() - 1);
    }

    /**
     * The instance is created when this holder class is initialized, which the JVM does once and
     * without races, on the first getInstance call.
     */
    public static class InstanceHolder {
        private static final FloatingLayerManager instance = new FloatingLayerManager();

        public static FloatingLayerManager getInstance() {
            return instance;
        }
    }
}
