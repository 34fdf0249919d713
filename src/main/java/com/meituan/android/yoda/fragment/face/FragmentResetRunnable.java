/*
 * Runnable that, when run, calls FaceDetectionSubFragment2$5.runReset on the object given at
 * construction. create builds it, or returns a Runnable from a PatchProxy patch. run checks for a
 * patch each time and nothing here changes threads, so the reset runs on whichever thread calls
 * run.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentResetRunnable implements Runnable {
    /**
     * Public and not assigned here; outside code sets it to route create and run to a patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final, so running the same instance again resets the same object.
     */
    private final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment;

    public FragmentResetRunnable(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment) {
        Object[] objArray = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FragmentResetRunnable.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect, true, "7f8ed8050ee765dd9aa0d07fa3d74200", 4611686018427387904L)) {
            // Key string matches the isSupport call and must change with it; the cast throws if
            // the patch returns a non-Runnable.
            return (Runnable) PatchProxy.accessDispatch(objArray, null, changeQuickRedirect, true, "7f8ed8050ee765dd9aa0d07fa3d74200");
        }
        // Each call without a patch yields a new Runnable.
        return new FragmentResetRunnable(fragment);
    }

    @Override
    public void run() {
        // Empty because run takes no arguments; the target comes from the field.
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FragmentResetRunnable.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "f5b96819882b3e872d586416dab5b406", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "f5b96819882b3e872d586416dab5b406");
            // Returning keeps runReset from also running after the patch.
            return;
        }
        com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5.runReset(this.fragment);
    }
}
