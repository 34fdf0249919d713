/*
 * Runnable that calls FaceDetectionSubFragment2$5.runStop on the object given at construction.
 * create builds it, or returns a Runnable from a PatchProxy patch. Each run checks for a patch and
 * otherwise delegates on the calling thread, since nothing here switches threads.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentStopRunnable implements Runnable {
    /**
     * Public and unassigned here; outside code controls it and with it the patch branches.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final reference, so repeated runs stop the same object.
     */
    private final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment;

    public FragmentStopRunnable(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment) {
        Object[] objArray = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FragmentStopRunnable.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect, true, "d01ed5d924d0e002b0138bc79c8100fe", 4611686018427387904L)) {
            // Uses the same key string as the isSupport call and must stay in step with it; a
            // non-Runnable result fails the cast.
            return (Runnable) PatchProxy.accessDispatch(objArray, null, changeQuickRedirect, true, "d01ed5d924d0e002b0138bc79c8100fe");
        }
        // Each call without a patch gives a fresh Runnable.
        return new FragmentStopRunnable(fragment);
    }

    @Override
    public void run() {
        // Empty because run has no parameters.
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FragmentStopRunnable.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "3aeb92d958fc1d6c2b582906ecc81f30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "3aeb92d958fc1d6c2b582906ecc81f30");
            // Stops runStop from running after the patch has handled it.
            return;
        }
        com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5.runStop(this.fragment);
    }
}
