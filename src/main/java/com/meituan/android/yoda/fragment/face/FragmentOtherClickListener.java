/*
 * Binds one fragment so that each click hands the fragment and the clicked View to its static
 * onOtherClick. Both create and onClick check the class-wide changeQuickRedirect hook through
 * PatchProxy before doing their own work. The hook is read into a local first.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Click listener forwarding to the fragment; each call may be redirected by a Robust hot patch.
public final class FragmentOtherClickListener implements View.OnClickListener {
    /**
     * No initializer, so it holds null until assigned, and every instance of this listener shares
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public FragmentOtherClickListener(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "522e1502699fbb9a051564c9523a104c", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, redirect, true, "522e1502699fbb9a051564c9523a104c");
        }
        return new FragmentOtherClickListener(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The same local redirect is handed to isSupport and accessDispatch, so the check and the
        // dispatch agree on one hook.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ab9d29bce2ef9d136c3aa16689676ba1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ab9d29bce2ef9d136c3aa16689676ba1");
        } else {
            FaceDetectionSubFragment2.onOtherClick(this.fragment, view);
        }
    }
}
