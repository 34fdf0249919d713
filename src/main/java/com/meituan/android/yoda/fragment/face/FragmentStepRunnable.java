/*
 * Captures one fragment so that running the task calls the fragment's static runStep with it. The
 * create factory and run both consult the static changeQuickRedirect hook through PatchProxy
 * first. Each falls back to its own body when no patch claims the call.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Task forwarding to the fragment; each call may be redirected by a Robust hot patch.
public final class FragmentStepRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public FragmentStepRunnable(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The static factory passes a null target and true. A patched result is cast to Runnable.
        if (PatchProxy.isSupport(objArr, null, redirect, true, "99fff59d6d04b75795c0077f1b48622d", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, redirect, true, "99fff59d6d04b75795c0077f1b48622d");
        }
        return new FragmentStepRunnable(fragment);
    }

    @Override // java.lang.Runnable
    public void run() {
        // run takes no parameters, so the argument array handed to the patch check is empty.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "bdf8d35b225e77c6c639c0ef3afd4179", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "bdf8d35b225e77c6c639c0ef3afd4179");
        } else {
            // Reached only when isSupport returned false, so the patched and plain paths never
            // both run.
            FaceDetectionSubFragment2.runStep(this.fragment);
        }
    }
}
