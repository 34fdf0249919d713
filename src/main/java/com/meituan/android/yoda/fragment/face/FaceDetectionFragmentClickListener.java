/*
 * Click listener bound to a FaceDetectionSubFragment2 that forwards each click, with the clicked
 * view, to the static FaceDetectionSubFragment2.handleClick. Unlike the $5 listeners it holds the
 * outer fragment type. create either lets a PatchProxy patch return the listener or builds a new
 * one, and onClick checks for a patch before delegating.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionFragmentClickListener implements View.OnClickListener {
    /**
     * Public and not assigned here; outside code that sets it decides whether the patch branches
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final strong reference, so the fragment stays reachable for as long as a view holds this
     * listener.
     */
    private final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2 fragment;

    public FaceDetectionFragmentClickListener(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2 fragment) {
        // Single element, the fragment, in the position the create signature gives it.
        Object[] objArray = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionFragmentClickListener.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect, true, "30b299b834af7d4364099985160b67c2", 4611686018427387904L)) {
            // Key string must stay equal to the one passed to isSupport; a non-listener result
            // fails the cast.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArray, null, changeQuickRedirect, true, "30b299b834af7d4364099985160b67c2");
        }
        // Without a patch, every call yields a distinct listener.
        return new FaceDetectionFragmentClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        Object[] objArray = {view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionFragmentClickListener.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "ea8dc156fcbd349601151eec9cd2299a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "ea8dc156fcbd349601151eec9cd2299a");
            // Ends the click here so handleClick does not also run after the patch.
            return;
        }
        // The fragment goes first and the view second, matching the handleClick parameter order.
        com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2.handleClick(this.fragment, view);
    }
}
