/*
 * Holds one location sample for the fusion step. init stores the incoming location and stamps it
 * with the time since boot. clear resets all three fields so the object can be reused.
 */
package com.sankuai.meituan.location.core.algorithm.fusionlocation.bean;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.InnerMTLocation;

public class MtFusionBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public InnerMTLocation fusionLocation;
    public InnerMTLocation originalLocation;
    /**
     * Milliseconds from SystemClock.elapsedRealtime, which keeps counting through deep sleep and
     * ignores wall-clock changes; it is 0 after clear.
     */
    public long timestamp;

    public void init(InnerMTLocation innerMTLocation) {
        Object[] params = {innerMTLocation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is registered for this method, PatchProxy runs it and the body below is
        // skipped.
        if (PatchProxy.isSupport(params, this, redirect, false, "fb49c906b5ce31f0f1b7567d1fe5d9f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "fb49c906b5ce31f0f1b7567d1fe5d9f6");
            return;
        }
        // init leaves fusionLocation alone, so an older fused value stays until clear runs.
        this.timestamp = SystemClock.elapsedRealtime();
        this.originalLocation = innerMTLocation;
    }

    public void clear() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d066066ba800e93764ed8748e57dc431", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d066066ba800e93764ed8748e57dc431");
            return;
        }
        this.originalLocation = null;
        this.fusionLocation = null;
        this.timestamp = 0;
    }
}
