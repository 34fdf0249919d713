/*
 * Keeps a shared registry that maps route ids to PermissionDeniedListener records, each holding a
 * runtime, launch task, task node and package list. Callers store a record with putLaunchInfo,
 * read it back or resolve its runtime by route id, and drop it with removeLaunchInfo.
 * clearLaunchInfoForRuntime detaches one engine from every record without removing entries. A
 * static counter hands out increasing integer ids. Every method first asks PatchProxy whether to
 * redirect the call and, if so, hands it to PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.msc.modules.apploader;

import android.text.TextUtils;

import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.modules.apploader.launchtasks.InstrumentLaunchTask;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineUtils;
import com.meituan.msc.modules.engine.RuntimeEventType;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class InstrumentLaunchManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so ids are unique across every instance; starting at 1 makes the first generateId
     * call return 1.
     */
    private static AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * Filled lazily by getInstance; the constructor stays public, so other instances with their
     * own separate maps can still be created.
     */
    private static InstrumentLaunchManager instance;

    /**
     * A ConcurrentHashMap keyed by route id; it rejects null keys and values, which is why the put
     * and get paths screen them out first.
     */
    private Map<String, PermissionDeniedListener> launchInfoMap;

    public InstrumentLaunchManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy takes the call, the body returns before the map is created.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5103783e8d1974ed6748598872a887e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5103783e8d1974ed6748598872a887e9");
            return;
        }
        launchInfoMap = new ConcurrentHashMap<>();
    }

    public static synchronized InstrumentLaunchManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "400d678390c44eb667c686c751971224", 4611686018427387904L)) {
            return (InstrumentLaunchManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "400d678390c44eb667c686c751971224");
        }
        // The first call creates the instance; later calls return the same object.
        if (instance == null) {
            synchronized (InstrumentLaunchManager.class) {
                if (instance == null) {
                    instance = new InstrumentLaunchManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when the listener is null or routeId is null or empty; a second put under the
     * same routeId replaces the earlier record.
     */
    public void putLaunchInfo(String routeId, PermissionDeniedListener launchInfo) {
        Object[] objArr = {routeId, launchInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f63daee0898aad26dea7cf6cdbb4173", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f63daee0898aad26dea7cf6cdbb4173");
        } else if (launchInfo == null || TextUtils.isEmpty(routeId)) {
        } else {
            launchInfoMap.put(routeId, launchInfo);
        }
    }

    public PermissionDeniedListener getLaunchInfo(String routeId) {
        Object[] objArr = {routeId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0cac9d1584e2b5ba594f3e51a0064a7", 4611686018427387904L)) {
            return (PermissionDeniedListener) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0cac9d1584e2b5ba594f3e51a0064a7");
        }
        // Null or empty ids return null before the lookup, since ConcurrentHashMap.get throws
        // NullPointerException on a null key.
        if (TextUtils.isEmpty(routeId)) {
            return null;
        }
        return launchInfoMap.get(routeId);
    }

    public void removeLaunchInfo(String routeId) {
        Object[] objArr = {routeId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d1c4d852a457c43cd6d361f67fd6962", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d1c4d852a457c43cd6d361f67fd6962");
            return;
        }
        // Logged before validation, so null or empty ids are still logged.
        ErrorReporter.d("InstrumentLaunchManager", "removeLaunchInfo " + routeId);
        // Removing an absent key changes nothing; the containsKey test only skips that call.
        if (!TextUtils.isEmpty(routeId) && launchInfoMap != null) {
            if (launchInfoMap.containsKey(routeId)) {
                launchInfoMap.remove(routeId);
            }
        }
    }

    /**
     * Compares by reference, so only records whose runtime is this exact engine object are
     * touched.
     */
    public void clearLaunchInfoForRuntime(AppEngine runtime) {
        Object[] objArr = {runtime};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c78e079a068fe7b53def2ed1c4346434", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c78e079a068fe7b53def2ed1c4346434");
        } else if (runtime == null) {
        } else {
            try {
                ErrorReporter.d("InstrumentLaunchManager", "removeLaunchInfo runtime " + runtime);
                // Matching entries stay in the map with their fields cleared, so a later
                // getRuntimeByRouteId for such a route finds the record, sees a null runtime and
                // returns null. Iterating a ConcurrentHashMap does not throw when other threads
                // put or remove meanwhile.
                for (Map.Entry<String, PermissionDeniedListener> entry : launchInfoMap.entrySet()) {
                    PermissionDeniedListener requestInfo = entry.getValue();
                    if (requestInfo != null && requestInfo.getRuntime() == runtime) {
                        requestInfo.setLaunchTask((InstrumentLaunchTask) null);
                        requestInfo.setTaskNode((AovTaskNode<?>) null);
                        requestInfo.setPackages((List<String>) null);
                        requestInfo.setRuntime((AppEngine) null);
                    }
                }
            } catch (Exception e) {
                // Any exception during the sweep is reported and swallowed; records visited before
                // it stay cleared, and later ones keep their runtime.
                ErrorReporter.reportException("InstrumentLaunchManager", "removeLaunchInfo exception", e);
            }
        }
    }

    public AppEngine getRuntimeByRouteId(String routeId) {
        Object[] objArr = {routeId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91f13e21b04062e36843762d528244fc", 4611686018427387904L)) {
            return (AppEngine) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91f13e21b04062e36843762d528244fc");
        }
        if (TextUtils.isEmpty(routeId)) {
            return null;
        }
        // Null is returned, in order, for an empty id, for an id with no record, and for a record
        // whose runtime was cleared or never set.
        PermissionDeniedListener permissionCheckInfo = launchInfoMap.get(routeId);
        if (permissionCheckInfo == null) {
            ErrorReporter.d("InstrumentLaunchManager", "return lanchInfo is null, routeId " + routeId);
            return null;
        }
        AppEngine runtime = permissionCheckInfo.getRuntime();
        if (runtime == null) {
            ErrorReporter.d("InstrumentLaunchManager", "launchInfoMap is not exist");
            return null;
        }
        // A fresh map is passed to checkRuntimeAvailable; if it comes back non-empty its events go
        // to handleRuntimeEvents, and null is returned whenever the runtime is not available.
        Map<AppEngine, RuntimeEventType> eventMap = new HashMap<>();
        if (EngineUtils.checkRuntimeAvailable(runtime, eventMap)) {
            return runtime;
        }
        if (!eventMap.isEmpty()) {
            EngineUtils.handleRuntimeEvents(eventMap);
        }
        return null;
    }

    public static int generateId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "06044509882ba66f8a5b9d0f7326434d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "06044509882ba66f8a5b9d0f7326434d")).intValue();
        }
        // Returns the value before incrementing, giving 1, 2, 3 and so on across threads without
        // duplicates; past Integer.MAX_VALUE it wraps to Integer.MIN_VALUE.
        return idCounter.getAndIncrement();
    }
}
