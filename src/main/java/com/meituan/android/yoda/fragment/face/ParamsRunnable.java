/*
 * Captures a fragment and a parameter map so that running the task hands both to the fragment's
 * static runWithParams. The create factory and run each check the static changeQuickRedirect hook
 * through PatchProxy first. They run their own body only if no patch claims the call.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

// Task forwarding to the fragment; each call may be redirected by a Robust hot patch.
public final class ParamsRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;
    /**
     * A raw HashMap stored by reference rather than copied. Changes the caller makes to it before
     * run executes are visible to runWithParams.
     */
    private final HashMap params;

    public ParamsRunnable(FaceDetectionSubFragment2 fragment, HashMap params) {
        this.fragment = fragment;
        this.params = params;
    }

    public static Runnable create(FaceDetectionSubFragment2 fragment, HashMap params) {
        // Argument order (fragment, params) matches the create signature, so a patch receives the
        // values in declared order.
        Object[] objArr = {fragment, params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "c09b27fa778e835fa8b2dd5a0a5ea45f", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, redirect, true, "c09b27fa778e835fa8b2dd5a0a5ea45f");
        }
        return new ParamsRunnable(fragment, params);
    }

    @Override // java.lang.Runnable
    public void run() {
        // run has no parameters, so this array is empty even though the task carries a fragment
        // and a map.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "704e7984172e2a5a798a5feee517e636", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "704e7984172e2a5a798a5feee517e636");
        } else {
            FaceDetectionSubFragment2.runWithParams(this.fragment, this.params);
        }
    }
}
