/*
 * Captures one fragment so that running the task calls the fragment's static runTask with it. Both
 * create and run first let PatchProxy check the static changeQuickRedirect hook. They do their own
 * work only when no patch takes the call.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Task forwarding to the fragment; each call may be redirected by a Robust hot patch.
public final class FragmentTaskRunnable implements Runnable {
    /**
     * Static with no initializer, so it holds null until assigned and is common to all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public FragmentTaskRunnable(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "d2212d591c4546fce0f8e6232ae850b6", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, redirect, true, "d2212d591c4546fce0f8e6232ae850b6");
        }
        return new FragmentTaskRunnable(fragment);
    }

    @Override // java.lang.Runnable
    public void run() {
        // Empty because run has no parameters to pass on to a patch.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "cce0815679b01fca41e4a02845e55a7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "cce0815679b01fca41e4a02845e55a7f");
        } else {
            // Runs only when isSupport reported no patch, so exactly one of the two branches
            // executes.
            FaceDetectionSubFragment2.runTask(this.fragment);
        }
    }
}
