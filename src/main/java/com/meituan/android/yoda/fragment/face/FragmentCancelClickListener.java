/*
 * Click listener that forwards each click to FaceDetectionSubFragment2$5.onCancelClick, passing
 * the object it was built with and the clicked view. create is the factory and may return a
 * patch-supplied listener instead of a new one. onClick runs either the patch or the static
 * handler, never both.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentCancelClickListener implements View.OnClickListener {
    /**
     * Public and not assigned in this class; outside code sets it to route these methods to a
     * patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set once, so the listener always cancels for the same object.
     */
    private final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment;

    public FragmentCancelClickListener(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment) {
        // Holds the sole create argument so a patch receives it.
        Object[] objArray = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FragmentCancelClickListener.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect, true, "309194da1b265e665bf8131cae541e5c", 4611686018427387904L)) {
            // The same key string is used in isSupport above and must stay in step; the cast
            // throws if the patch returns a non-listener.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArray, null, changeQuickRedirect, true, "309194da1b265e665bf8131cae541e5c");
        }
        // Each call without a patch makes a new listener.
        return new FragmentCancelClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        Object[] objArray = {view};
        ChangeQuickRedirect changeQuickRedirect = FragmentCancelClickListener.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "1e312b40b7753ff1954b46b65e8668f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "1e312b40b7753ff1954b46b65e8668f2");
            // Leaves before onCancelClick so a patched click is not handled twice.
            return;
        }
        com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5.onCancelClick(this.fragment, view);
    }
}
