/*
 * Binds one fragment to a click so that the fragment's static onFragmentClick receives that
 * fragment and the clicked View. Construction through create and each onClick first ask PatchProxy
 * whether the static changeQuickRedirect hook takes over. The plain code runs only if it does not.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Click listener forwarding to the fragment; each call may be redirected by a Robust hot patch.
public final class FragmentClickListener2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public FragmentClickListener2(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A null target with the true flag marks this as a static-method dispatch. A patched
        // result must be a View.OnClickListener or the cast fails.
        if (PatchProxy.isSupport(objArr, null, redirect, true, "5e8fbd7552edb61dc5a0d7536493867e", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, redirect, true, "5e8fbd7552edb61dc5a0d7536493867e");
        }
        return new FragmentClickListener2(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Passing this and false marks an instance call, unlike create. objArr carries only the
        // clicked View.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "77694ac52563d51bf6cc853180adbc85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "77694ac52563d51bf6cc853180adbc85");
        } else {
            FaceDetectionSubFragment2.onFragmentClick(this.fragment, view);
        }
    }
}
