/*
 * Turns a click into a call to FaceDetectionSubFragment2$5.onErrorRetryClick2 with the object and
 * Error stored at construction and the clicked view. The class is built through create, where a
 * PatchProxy patch may supply the listener in its place. Each onClick checks again for a patch and
 * runs either that patch or the static handler, never both.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ErrorRetryClickListener2 implements View.OnClickListener {
    /**
     * Public and not assigned here; its value, set from outside, is what the isSupport calls
     * consult.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final, so a listener stays bound to one fragment and one error for its whole life.
     */
    private final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment;
    private final com.meituan.android.yoda.retrofit.Error error;

    public ErrorRetryClickListener2(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment, final com.meituan.android.yoda.retrofit.Error error) {
        this.fragment = fragment;
        this.error = error;
    }

    public static View.OnClickListener create(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment, final com.meituan.android.yoda.retrofit.Error error) {
        // Order must follow the create signature, fragment then error, for a patch to read them
        // correctly.
        Object[] objArray = {fragment, error};
        ChangeQuickRedirect changeQuickRedirect = ErrorRetryClickListener2.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect, true, "47901e7bd34f09332c44093d3aae3dea", 4611686018427387904L)) {
            // Key string must stay identical to the one in the isSupport call above; the cast
            // fails at run time if the patch result is not a View.OnClickListener.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArray, null, changeQuickRedirect, true, "47901e7bd34f09332c44093d3aae3dea");
        }
        // Otherwise a new listener is made on every call; no instance is cached or reused.
        return new ErrorRetryClickListener2(fragment, error);
    }

    @Override
    public void onClick(final View view) {
        Object[] objArray = {view};
        ChangeQuickRedirect changeQuickRedirect = ErrorRetryClickListener2.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "261cd465fe8ca6a74a19c36188c8d180", 4611686018427387904L)) {
            // Only the clicked view is packed, since the fragment and error already live in the
            // fields.
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "261cd465fe8ca6a74a19c36188c8d180");
            return;
        }
        // Same shape as the first error listener, but routed to onErrorRetryClick2, so the two are
        // not interchangeable.
        com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5.onErrorRetryClick2(this.fragment, this.error, view);
    }
}
