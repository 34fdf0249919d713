/*
 * Forwards resource fetch and put calls to a ResourceManager that ServiceLoader finds under the
 * key "ResourceManagerImpl". A lazily created shared instance comes from getInstance. If no
 * implementation was found, fetches fail at once and puts are dropped. Each method first offers
 * the call to PatchProxy and returns early when changeQuickRedirect handles it.
 */
package com.meituan.android.degrade.interfaces.resource;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class DegradeResourceManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile makes sure a thread that sees a non-null instance outside the lock also sees the
     * fully built object.
     */
    private static volatile DegradeResourceManager instance;
    private ResourceManager manager;

    /**
     * The constructor is public, so extra instances can be made outside getInstance, each doing
     * its own service lookup.
     */
    public DegradeResourceManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cd5c198a6aaab12112a73d4f9c9499f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cd5c198a6aaab12112a73d4f9c9499f");
            return;
        }
        // Any lookup exception is swallowed, which leaves manager null and moves every later call
        // onto the fallback branches.
        try {
            List<ResourceManager> infoProviders =
                    ServiceLoader.loadServices(ResourceManager.class, "ResourceManagerImpl");
            if (infoProviders != null && !infoProviders.isEmpty()) {
                manager = infoProviders.get(0);
            }
        } catch (Exception e) {

        }
    }

    public static DegradeResourceManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4fd3ef20eb3f671705194a5ea4403449", 4611686018427387904L)) {
            return (DegradeResourceManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4fd3ef20eb3f671705194a5ea4403449");
        }
        // Double-checked locking: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (DegradeResourceManager.class) {
                if (instance == null) {
                    instance = new DegradeResourceManager();
                }
            }
        }

        return instance;
    }

    // 对接ResourceManager方法
    public void fetchResource(ResourceRequest request, ResourceCallback callback) {
        if (PatchProxy.isSupport(new Object[]{request, callback}, this, changeQuickRedirect, false, "cbf239e00723db68fea17b891a7f8f71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, callback}, this, changeQuickRedirect, false, "cbf239e00723db68fea17b891a7f8f71");
            return;
        }
        if (manager != null) {
            manager.fetchResource(request, callback);
        } else {
            // With no manager, failure is reported first to the request and then to the callback.
            // If request is null, neither is notified, even when a callback was passed.
            if (request != null) {
                request.onFailure();
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }

    // 对接ResourceManager方法
    public void putResource(String name, String version, String manifest) {
        if (PatchProxy.isSupport(new Object[]{name, version, manifest}, this, changeQuickRedirect, false, "2ccc48df21b0fa2108d8ebd275229538", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, version, manifest}, this, changeQuickRedirect, false, "2ccc48df21b0fa2108d8ebd275229538");
            return;
        }
        // Without a manager the put is discarded silently.
        if (manager != null) {
            manager.putResource(name, version, manifest);
        }
    }
}
