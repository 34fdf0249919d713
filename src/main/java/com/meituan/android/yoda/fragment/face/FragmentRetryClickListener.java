/*
 * Click listener that forwards each click, with the clicked view and the stored object, to
 * FaceDetectionSubFragment2$5.onRetryClick. create either takes a listener from a PatchProxy patch
 * or builds a new one. onClick repeats the patch check every time and delegates only when no patch
 * applies. It differs from the error retry listeners in carrying no Error.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentRetryClickListener implements View.OnClickListener {
    /**
     * Public and unassigned here; outside code sets it to enable the patch branches.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; the same object receives every retry click.
     */
    private final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment;

    public FragmentRetryClickListener(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment) {
        // The sole create argument, packed for a patch to read.
        Object[] objArray = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FragmentRetryClickListener.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect, true, "8376d14942140ba0842ac8a83449e2d6", 4611686018427387904L)) {
            // The same key string is used in isSupport and must stay identical; the cast fails if
            // the result is not a listener.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArray, null, changeQuickRedirect, true, "8376d14942140ba0842ac8a83449e2d6");
        }
        // Without a patch, every call gives a separate listener.
        return new FragmentRetryClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        Object[] objArray = {view};
        ChangeQuickRedirect changeQuickRedirect = FragmentRetryClickListener.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "a60eca7ee61df19dc5b0815d7a29f9d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "a60eca7ee61df19dc5b0815d7a29f9d7");
            // Ends the click so onRetryClick is not run as well.
            return;
        }
        com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5.onRetryClick(this.fragment, view);
    }
}
