/*
 * Turns a click into a call to FaceDetectionSubFragment2$5.onRetryClick with the captured owner
 * and the clicked view; unlike the error listener, it carries no Error. create and onClick each
 * check PatchProxy first and run a supported replacement in place of their own body.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UploadRetryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once at construction, so every click on this listener reaches the same owner.
     */
    private final FaceDetectionSubFragment2$5 owner;

    public UploadRetryClickListener(FaceDetectionSubFragment2$5 faceDetectionSubFragment2$5) {
        this.owner = faceDetectionSubFragment2$5;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2$5 faceDetectionSubFragment2$5) {
        Object[] objArr = {faceDetectionSubFragment2$5};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The null target and the true flag describe a static method to the check. On a match, the
        // dispatched result is cast and returned, so no new listener is built here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba28f462da913cee477aef732523e0aa", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ba28f462da913cee477aef732523e0aa");
        }
        return new UploadRetryClickListener(faceDetectionSubFragment2$5);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1a66734b78abbde5ee719cabfd0668e", 4611686018427387904L)) {
            // The dispatched result is discarded because onClick returns void. In this branch the
            // local onRetryClick call is not made.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1a66734b78abbde5ee719cabfd0668e");
        } else {
            FaceDetectionSubFragment2$5.onRetryClick(this.owner, view);
        }
    }
}
