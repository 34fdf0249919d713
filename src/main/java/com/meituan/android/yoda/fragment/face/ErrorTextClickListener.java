/*
 * Builds a click listener that forwards the clicked view, together with a stored object, String
 * and Error, to FaceDetectionSubFragment2$5.onErrorTextClick. create is the factory: a PatchProxy
 * patch may return the listener, otherwise a new instance is built. Each click goes through the
 * same patch check before the static handler runs. All three captured values are final and reach
 * the handler unchanged.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ErrorTextClickListener implements View.OnClickListener {
    /**
     * Public and unassigned in this class; code outside it sets it to switch methods over to a
     * patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment;
    /**
     * Kept as given, including null or empty, and handed to onErrorTextClick on every click.
     */
    private final String text;
    private final com.meituan.android.yoda.retrofit.Error error;

    public ErrorTextClickListener(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment, final String text, final com.meituan.android.yoda.retrofit.Error error) {
        this.fragment = fragment;
        this.text = text;
        this.error = error;
    }

    public static View.OnClickListener create(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment, final String text, final com.meituan.android.yoda.retrofit.Error error) {
        // Three values in parameter order, fragment, text, error, which a patch receives in this
        // order.
        Object[] objArray = {fragment, text, error};
        ChangeQuickRedirect changeQuickRedirect = ErrorTextClickListener.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect, true, "c61bddc8d12e7aa30ace46850c5dc426", 4611686018427387904L)) {
            // Key string matches the isSupport call and must change with it; the cast throws if
            // the patch yields another type.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArray, null, changeQuickRedirect, true, "c61bddc8d12e7aa30ace46850c5dc426");
        }
        return new ErrorTextClickListener(fragment, text, error);
    }

    @Override
    public void onClick(final View view) {
        // Only the view is sent to a patch; the text and error are reached through this.
        Object[] objArray = {view};
        ChangeQuickRedirect changeQuickRedirect = ErrorTextClickListener.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "3c12944614daaf045364959b094ceeaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "3c12944614daaf045364959b094ceeaa");
            // Skips the handler below so one click does not run both paths.
            return;
        }
        // Argument order here is fragment, text, error, view, which differs from the field order
        // only in that the view comes last.
        com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5.onErrorTextClick(this.fragment, this.text, this.error, view);
    }
}
