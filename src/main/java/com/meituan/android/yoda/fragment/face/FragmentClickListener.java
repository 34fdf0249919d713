/*
 * Click listener that passes each click, with the clicked view and the object captured at
 * construction, to FaceDetectionSubFragment2$5.onFragmentClick. Listeners come from create, which
 * may return one made by a PatchProxy patch. On every click onClick checks for a patch first and
 * otherwise calls the static handler.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentClickListener implements View.OnClickListener {
    /**
     * Public and unassigned here; its value comes from outside and gates the patch branches.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final reference passed unchanged to onFragmentClick; a null is not rejected.
     */
    private final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment;

    public FragmentClickListener(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment) {
        // Packs the one create argument in signature order for the patch.
        Object[] objArray = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FragmentClickListener.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect, true, "3b34fc015aa5474cc1c58cf13e99d541", 4611686018427387904L)) {
            // Key string must match the isSupport call; a patch result of the wrong type fails the
            // cast.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArray, null, changeQuickRedirect, true, "3b34fc015aa5474cc1c58cf13e99d541");
        }
        // No caching, so each call returns a new listener.
        return new FragmentClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        Object[] objArray = {view};
        ChangeQuickRedirect changeQuickRedirect = FragmentClickListener.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "4b42d8abba956b88abec8616e7cb37fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "4b42d8abba956b88abec8616e7cb37fd");
            // Prevents onFragmentClick from running after a patch has already handled the click.
            return;
        }
        com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5.onFragmentClick(this.fragment, view);
    }
}
