/*
 * Keeps one FrontendContainer per type and container id in a static cache of at most 200 entries,
 * so the front end and the native side can address the same container. getOrCreate is the entry
 * point: it builds the key, reuses or creates the cached instance, and points it at the current
 * host activity. When the host changes to a valid activity, it registers a lifecycle callback
 * whose onDestroy removes the entry again. getOrCreate and that callback both lock on the class.
 */
package com.sankuai.xm.im.bridge.base;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.lifecycle.LifecycleCallback;
import com.sankuai.xm.base.lifecycle.LifecycleManager;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.base.util.ObjectUtils;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.JsonResultCallback;
import com.sankuai.xm.im.bridge.base.util.BridgeLogger;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 前端容器类
 */
public final class FrontendContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uses insertion order, because the map is created without access order, so the eldest entry
     * is the one put first, whether or not it was read since.
     */
    private static final LinkedHashMap<String, FrontendContainer> containerCache = new LinkedHashMap<String, FrontendContainer>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean removeEldestEntry(Map.Entry<String, FrontendContainer> eldest) {
            if (PatchProxy.isSupport(new Object[]{eldest}, this, changeQuickRedirect, false, "bc2da8f9cf09a10eae78a4c14286e4b1", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{eldest}, this, changeQuickRedirect, false, "bc2da8f9cf09a10eae78a4c14286e4b1");
            }
            // Checked after each put, so the 201st distinct key evicts the earliest-inserted
            // container and size stays at 200.
            return size() > 200;
        }
    };


    /**
     * Returns the live map rather than a copy. Callers that change it should hold the
     * FrontendContainer.class lock, as the onDestroy callback does.
     */
    public static LinkedHashMap getContainerCache() {
        return containerCache;
    }

    /**
     * 前端容器的类型标记（在前后端通讯中使用）
     */

    private String type;

    /**
     * 前端容器id（在前后端通讯中使用）
     */

    private String containerId;

    /**
     * 前端容器宿主的activity（仅用于确定前端容器的生命周期）
     */

    private WeakReference<Activity> hostActivity;

    /**
     * 前端容器事件发布者
     */

    private JsonResultCallback eventPublisher;

    public void setType(String type) {
        this.type = type;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public WeakReference<Activity> getHostActivity() {
        return hostActivity;
    }

    /**
     * 更新hostActivity
     *
     * @return 是否做了更新
     */

    public boolean updateHostActivity(Activity hostActivity) {
        // When a redirect is installed, PatchProxy handles the call and the body below is skipped;
        // the same guard opens each method here.
        if (PatchProxy.isSupport(new Object[]{hostActivity}, this, changeQuickRedirect, false, "4fc54d7512b4b908ceae8e2ca994d002", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{hostActivity}, this, changeQuickRedirect, false, "4fc54d7512b4b908ceae8e2ca994d002");
        }
        // A null activity clears the host but still returns false. So getOrCreate never registers
        // a lifecycle callback for it.
        if (hostActivity == null) {
            this.hostActivity = null;
        } else if (this.hostActivity == null || this.hostActivity.get() != hostActivity) {
            this.hostActivity = new WeakReference<>(hostActivity);
            return true;
        }

        return false;
    }

    public JsonResultCallback getEventPublisher() {
        return eventPublisher;
    }

    public void setEventPublisher(JsonResultCallback eventPublisher) {
        this.eventPublisher = eventPublisher;
    }

    /**
     * 产生Key（type + containerId）
     */

    public String getKey() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a6979593b04a58d24248334baf2faa04", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a6979593b04a58d24248334baf2faa04");
        }
        // Gives the same string getOrCreate uses as the cache key, for example type "chat" and id
        // "7" give "chat_7". Null parts appear as "null".
        return type + "_" + containerId;
    }

    /**
     * 复制container
     */

    public void copyFrom(FrontendContainer container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "bad76011bd43c652cf543941aa29aff6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "bad76011bd43c652cf543941aa29aff6");
            return;
        }
        // Shares the other container's WeakReference and publisher objects rather than creating
        // new ones. A null argument leaves this container unchanged.
        if (container != null) {
            this.type = container.type;
            this.containerId = container.containerId;
            this.eventPublisher = container.eventPublisher;
            this.hostActivity = container.hostActivity;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "3d289601aba75af20d5950bccac41e0b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "3d289601aba75af20d5950bccac41e0b");
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FrontendContainer that = (FrontendContainer) o;
        // Identity is only type plus containerId, matching the cache key; the host and publisher
        // are ignored here and in hashCode.
        return ObjectUtils.isEqual(type, that.type) && ObjectUtils.isEqual(containerId, that.containerId);
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6976eb1daaee63085e3d531d35cd87ea", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6976eb1daaee63085e3d531d35cd87ea");
        }
        return ObjectUtils.hash(new Object[]{type, containerId});
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4236ffb5a4bed90bfa2631a84b0f8707", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4236ffb5a4bed90bfa2631a84b0f8707");
        }
        // Reads the weak reference at call time, so a host that has been collected prints as null.
        return "FrontendContainer{" +
                "mType='" + type + '\'' +
                ", mContainerId='" + containerId + '\'' +
                ", mHostActivity=" + (hostActivity == null ? null : hostActivity.get()) +
                ", mEventPublisher=" + eventPublisher +
                '}';
    }

    /**
     * 获取或者创建FrontendContainer实例
     */

    public static synchronized FrontendContainer getOrCreate(String type, String containerId, Activity activity, JsonResultCallback eventPublisher) {
        if (PatchProxy.isSupport(new Object[]{type, containerId, activity, eventPublisher}, null, changeQuickRedirect, true, "004289b05dc814319a48cd70d9ca2af5", 4611686018427387904L)) {
            return (FrontendContainer) PatchProxy.accessDispatch(new Object[]{type, containerId, activity, eventPublisher}, null, changeQuickRedirect, true, "004289b05dc814319a48cd70d9ca2af5");
        }
        // Building the key with a char '_' gives the same text as getKey.
        String key = type + '_' + containerId;
        FrontendContainer container = containerCache.get(key);
        // On a cache hit, the existing container keeps its original eventPublisher and the one
        // passed in is ignored.
        if (container == null) {
            container = new FrontendContainer();
            container.setType(type);
            container.setContainerId(containerId);
            container.setEventPublisher(eventPublisher);
            BridgeLogger.log("FrontendContainer:: create new container with key: %s", key);
            containerCache.put(key, container);
        }
        // The callback is registered only when the host changed and ActivityUtils accepts the
        // activity, so each host switch adds at most one callback.
        if (container.updateHostActivity(activity) && ActivityUtils.isValid(activity)) {
            //注册activity生命周期，销毁的时候自动从缓存中移除。
            LifecycleManager.register(activity, new LifecycleCallback<Activity>(activity) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDestroy(Context context) {
                    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d27a5100e02e5d0a4d972fca1cf50bb1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d27a5100e02e5d0a4d972fca1cf50bb1");
                        return;
                    }

                    // Takes the same lock as getOrCreate, so removal cannot interleave with a
                    // lookup or insert for this key.
                    synchronized (FrontendContainer.class) {
                        FrontendContainer cached = containerCache.get(key);
                        WeakReference<Activity> host = cached == null ? null : cached.getHostActivity();
                        Activity current = host == null ? null : host.get();
                        // Removes the entry only if its host is gone or is still this activity. If
                        // another activity has since taken the container over through
                        // updateHostActivity, the entry stays for the new host.
                        if (current == null || current == activity) {
                            FrontendContainer.getContainerCache().remove(key);
                            BridgeLogger.log("FrontendContainer:: auto remove instance from cache for key: %s", key);
                        }
                    }
                    super.onDestroy(context);
                }
            });
        }

        return container;
    }
}
