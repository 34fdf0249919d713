/*
 * Backs the ColorInterval manager contract with a per-instance set of registered objects plus
 * listener and scheduler slots that are static and so shared by all instances.
 */
package com.sankuai.meituan.kernel.net.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ext.ColorInterval;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

public class ColorIntervalManagerImpl implements ColorInterval.ColorIntervalManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as the immutable empty list, so it must be replaced rather than added to; adding
     * would throw UnsupportedOperationException.
     */
    private static List<ColorInterval.ColorIntervalListener> listeners = Collections.emptyList();
    private static volatile ScheduledExecutorService scheduler;
    private Set<Object> registeredObjects;

    public ColorIntervalManagerImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2995ee30c819b1ab00522009926274cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2995ee30c819b1ab00522009926274cf");
        } else {
            // A set view over a ConcurrentHashMap allows concurrent add and remove without
            // external locking, but rejects null elements.
            this.registeredObjects = Collections.newSetFromMap(new ConcurrentHashMap<>());
        }
    }
}
