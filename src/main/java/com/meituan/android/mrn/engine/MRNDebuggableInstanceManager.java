/*
 * Tracks debug-mode MRNInstance objects by id. getNewInstance asks the MRNInstanceManager
 * singleton to create an instance and records it, destroyInstance removes an instance from the map
 * and destructs it, and the two getters read the map. Only creation and destruction are
 * synchronized on this object; the two lookups take no lock.
 */
package com.meituan.android.mrn.engine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建并维护调试模式下的 {@link MRNInstance}，作为 {@link MRNInstanceManager} 的一个补充存在。
 */
public class MRNDebuggableInstanceManager {
    /**
     * Static hook read by PatchProxy.isSupport in every method; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by MRNInstance.getId(); if a new instance reports an id already present, it replaces
     * the earlier entry.
     */
    private Map<String, MRNInstance> mDebuggableInstances;

    public MRNDebuggableInstanceManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd980fd8de2e14205879378b035d3cf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd980fd8de2e14205879378b035d3cf3");
        } else {
            mDebuggableInstances = new HashMap<>();
        }
    }

    public synchronized MRNInstance getNewInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8503d1ce215304eb4a698cf7e43ccdca", 4611686018427387904L)) {
            return (MRNInstance) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8503d1ce215304eb4a698cf7e43ccdca");
        }
        // Creation is delegated to the global manager; this class only records the instances it
        // hands out, so they can be found by id later.
        MRNInstance mrnInstance = MRNInstanceManager.getInstance().createDebuggableMRNInstance();
        mDebuggableInstances.put(mrnInstance.getId(), mrnInstance);
        return mrnInstance;
    }

    public synchronized void destroyInstance(MRNInstance instance) {
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "077fdaa99934df4d1d01df78a1eb6e5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "077fdaa99934df4d1d01df78a1eb6e5a");
        } else if (instance != null) {
            // The id is removed before destruct runs, so lookups stop returning the instance
            // first; an instance that was never recorded here is still destructed.
            mDebuggableInstances.remove(instance.getId());
            instance.destruct();
        }
    }

    public MRNInstance getInstanceById(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "eecc3be9f49b46060d10ec2a6ec0bc58", 4611686018427387904L)) {
            return (MRNInstance) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "eecc3be9f49b46060d10ec2a6ec0bc58");
        }
        // Returns null when no recorded instance has this id, including after destroyInstance has
        // removed it.
        return mDebuggableInstances.get(id);
    }

    public Collection<MRNInstance> getAllInstances() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "574375cbcfc16a3c235908b2aebee9cd", 4611686018427387904L)) {
            return (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "574375cbcfc16a3c235908b2aebee9cd");
        }
        // Returns the map's live values view rather than a copy, so it reflects later additions
        // and removals.
        return mDebuggableInstances.values();
    }
}
