/*
 * Forwards location collection calls to one ICollectModule found through ServiceLoader under the
 * key "locate.collect", so callers reach it through one shared manager. The module is looked up
 * once, when the manager is built. Each delegating method does nothing when no implementation was
 * found, except getCurrentCollectVersion, which returns an empty string. Every method first checks
 * PatchProxy.isSupport; when it reports a redirect, the call goes to accessDispatch and its result
 * is returned in place of the body.
 */
package com.sankuai.meituan.location.core.collect;

import android.content.Context;
import android.location.Location;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class CollectorManager implements ICollectModule {

    /**
     * Not assigned in this class; each PatchProxy.isSupport check below reads it to decide whether
     * the call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CollectorManager instance;
    /**
     * The first service returned by the loader, or null when the loader gave a null or empty list;
     * every delegating method checks for null before calling it.
     */
    private ICollectModule iCollectModule;

    /**
     * Synchronized on the class, so concurrent first calls build only one manager, and the service
     * lookup in the constructor runs on that first call.
     */
    public synchronized static CollectorManager getInstance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "db68c9d0a6badc83b6248c833cb41ad1", 4611686018427387904L)) {
            return (CollectorManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "db68c9d0a6badc83b6248c833cb41ad1");
        }
        if (instance == null) {
            instance = new CollectorManager();
        }
        return instance;
    }

    public CollectorManager() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6d7fb1eb9d54187d68b024bb8c37adf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6d7fb1eb9d54187d68b024bb8c37adf3");
            return;
        }
        // When several services are registered under "locate.collect", only the first entry is
        // used; a null or empty list leaves iCollectModule null, so the later calls do nothing.
        List<ICollectModule> iCollectModuleList = ServiceLoader.loadServices(ICollectModule.class,"locate.collect");
        if(iCollectModuleList != null && !iCollectModuleList.isEmpty()) {
            iCollectModule = iCollectModuleList.get(0);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Object[] objArr = {location};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8d1c87d7610fe29a28fe3a4f18c5df0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8d1c87d7610fe29a28fe3a4f18c5df0b");
            return;
        }
        // Without a loaded module, the location update is dropped silently.
        if(iCollectModule != null) {
            iCollectModule.onLocationChanged(location);
        }
    }

    @Override
    public String getCurrentCollectVersion() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a4e0fce1650142d8cf40ecfe00a2a03a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a4e0fce1650142d8cf40ecfe00a2a03a");
        }
        if(iCollectModule != null) {
            return iCollectModule.getCurrentCollectVersion();
        }
        // Returned when no module is loaded, so this branch never yields null.
        return "";
    }

    @Override
    public void startReportNew(Context context) {
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80d868d3c4c747086d529e7b31cbaff0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80d868d3c4c747086d529e7b31cbaff0");
            return;
        }
        // The context is passed through unchanged; with no module, nothing is started.
        if(iCollectModule != null) {
            iCollectModule.startReportNew(context);
        }
    }

    @Override
    public void stopCollector() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9a2909b3075db52b2bcbdc48d1ba751e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9a2909b3075db52b2bcbdc48d1ba751e");
            return;
        }
        // With no module there is nothing to stop, and the call returns quietly.
        if(iCollectModule != null) {
            iCollectModule.stopCollector();
        }
    }

    @Override
    public void updateHornConfig(String key) {
        Object[] objArr = {key};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2dc3b31616b357053e7af26c406dacd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2dc3b31616b357053e7af26c406dacd5");
            return;
        }
        // The key is handed to the module as given; with no module, the config update is ignored.
        if(iCollectModule != null) {
            iCollectModule.updateHornConfig(key);
        }
    }
}
