/*
 * Wraps one fragment so that a click on any View using this listener calls the fragment's static
 * onActionClick with that fragment and the View. The create factory and onClick each route through
 * the static changeQuickRedirect hook first. They run their own body only when
 * PatchProxy.isSupport finds no patch.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Click listener forwarding to the fragment; each call may be redirected by a Robust hot patch.
public final class FragmentActionClickListener implements View.OnClickListener {
    /**
     * Static and without an initializer, so it is null until assigned and is shared by every
     * instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public FragmentActionClickListener(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        // Read once into a local, so isSupport and accessDispatch see the same hook even if the
        // static field changes between the two calls.
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "a047ad413bb9f3f905c07019a5da2e60", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, redirect, true, "a047ad413bb9f3f905c07019a5da2e60");
        }
        return new FragmentActionClickListener(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "36ec7cc608b5a70b7682c22c3341fa0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "36ec7cc608b5a70b7682c22c3341fa0a");
        } else {
            FaceDetectionSubFragment2.onActionClick(this.fragment, view);
        }
    }
}
