/*
 * Turns a click on a view into a call to FaceDetectionSubFragment2$5.onErrorClick, passing the
 * captured owner, the captured Error and the clicked view. Instances come from create or the
 * constructor. Both create and onClick first ask PatchProxy whether a replacement is supported,
 * and if so they run that replacement instead of their own body.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ErrorClickListener implements View.OnClickListener {
    /**
     * This hook is shared by all instances. Both methods pass it to PatchProxy.isSupport to decide
     * whether to divert the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Error error;
    private final FaceDetectionSubFragment2$5 owner;

    public ErrorClickListener(FaceDetectionSubFragment2$5 faceDetectionSubFragment2$5, Error error) {
        this.owner = faceDetectionSubFragment2$5;
        this.error = error;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2$5 faceDetectionSubFragment2$5, Error error) {
        Object[] objArr = {faceDetectionSubFragment2$5, error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When isSupport returns true, the listener comes from the dispatched code and the
        // constructor below is skipped. The cast assumes that code returns a View.OnClickListener.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6709da5de28dcd2bc2fc0a03d9462409", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6709da5de28dcd2bc2fc0a03d9462409");
        }
        return new ErrorClickListener(faceDetectionSubFragment2$5, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "391ab6b94514fdeae3fc7b5f7c679097", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "391ab6b94514fdeae3fc7b5f7c679097");
        } else {
            // onErrorClick is static, so the owner and error are passed in explicitly. The clicked
            // view is forwarded unchanged.
            FaceDetectionSubFragment2$5.onErrorClick(this.owner, this.error, view);
        }
    }
}
