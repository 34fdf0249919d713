/*
 * Runnable that calls FaceDetectionSubFragment2$5.runStart on the object captured at construction.
 * It is obtained through create, which may return a Runnable supplied by a PatchProxy patch. run
 * checks for a patch before delegating and does not switch threads itself, so the start work runs
 * on the caller's thread.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentStartRunnable implements Runnable {
    /**
     * Public and never assigned in this class; outside code sets it to send these methods to a
     * patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final, so every run of this instance starts the same object.
     */
    private final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment;

    public FragmentStartRunnable(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment) {
        Object[] objArray = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FragmentStartRunnable.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect, true, "ae04f2d24f05e9753bc5ac4d71c406f7", 4611686018427387904L)) {
            // Key string must match the isSupport call; the cast throws if the patch result is not
            // a Runnable.
            return (Runnable) PatchProxy.accessDispatch(objArray, null, changeQuickRedirect, true, "ae04f2d24f05e9753bc5ac4d71c406f7");
        }
        // Otherwise a new Runnable is built on each call, with no reuse.
        return new FragmentStartRunnable(fragment);
    }

    @Override
    public void run() {
        // No arguments to pack; the target is read from the field.
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FragmentStartRunnable.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "cef7fe8f22ff782387fd6ef9390251aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "cef7fe8f22ff782387fd6ef9390251aa");
            // Returning here keeps runStart from also running after a patch.
            return;
        }
        com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5.runStart(this.fragment);
    }
}
