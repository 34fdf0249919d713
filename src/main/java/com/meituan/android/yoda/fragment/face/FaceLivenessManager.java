/*
 * Holds one FaceLivenessDet in a process-wide FaceLivenessManager and hands it out through
 * getLivenessDet. The detector is made in the constructor unless a PatchProxy patch takes over
 * construction.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceLivenessManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in the static block; getInstance returns this same object on every call.
     */
    private static final FaceLivenessManager INSTANCE;
    /**
     * Assigned only in the constructor and never reset, so every caller shares one detector.
     */
    private FaceLivenessDet livenessDet;

    public FaceLivenessDet getLivenessDet() {
        // Returns null if construction was handed to a patch, because the return at the dispatch
        // skips the assignment.
        return this.livenessDet;
    }

    public static FaceLivenessManager getInstance() {
        return INSTANCE;
    }

    static {
        INSTANCE = new FaceLivenessManager();
    }

    /**
     * Public, so code can still make separate managers with their own detectors beside the shared
     * one.
     */
    public FaceLivenessManager() {
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceLivenessManager.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "f5a4e83a30ee19b094e4868a1e9f58d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "f5a4e83a30ee19b094e4868a1e9f58d7");
            return;
        }
        this.livenessDet = new FaceLivenessDet();
    }
}
