/*
 * Turns a View click into a static call on FaceDetectionSubFragment2, passing along the fragment
 * captured at construction. create builds the listener, and onClick hands that fragment and the
 * clicked view to handleClick. Each method first asks PatchProxy whether a patched version exists
 * and, if so, dispatches to it instead.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor, so every click on this listener acts on the same fragment.
     */
    private final FaceDetectionSubFragment2 fragment;

    public FaceDetectionClickListener(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        this.fragment = faceDetectionSubFragment2;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{faceDetectionSubFragment2}, null, changeQuickRedirect2, true, "30b299b834af7d4364099985160b67c2", 4611686018427387904L)) {
            // On the patched path the listener comes from the patch, and no new instance is built
            // here.
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{faceDetectionSubFragment2}, null, changeQuickRedirect2, true, "30b299b834af7d4364099985160b67c2");
        }
        return new FaceDetectionClickListener(faceDetectionSubFragment2);
    }

    @Override
    public void onClick(View view) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect2, false, "ea8dc156fcbd349601151eec9cd2299a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect2, false, "ea8dc156fcbd349601151eec9cd2299a");
        } else {
            FaceDetectionSubFragment2.handleClick(this.fragment, view);
        }
    }
}
