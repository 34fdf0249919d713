/*
 * Turns a click on a view into a call to FaceDetectionSubFragment2$5.onErrorRetryClick, passing
 * the object and Error captured at build time plus the clicked view. Callers use create, which
 * either takes a listener from a PatchProxy patch or builds a new one. onClick makes the same
 * patch-or-delegate check on every click before it falls through to the static handler.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ErrorRetryClickListener implements View.OnClickListener {
    /**
     * Public and never assigned in this class, so code outside it decides whether the isSupport
     * checks below take the patch branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and passed to the handler unchanged; nothing here checks for
     * null, so a null reaches onErrorRetryClick as is.
     */
    private final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment;
    private final com.meituan.android.yoda.retrofit.Error error;

    public ErrorRetryClickListener(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment, final com.meituan.android.yoda.retrofit.Error error) {
        this.fragment = fragment;
        this.error = error;
    }

    public static View.OnClickListener create(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment, final com.meituan.android.yoda.retrofit.Error error) {
        // Arguments go in parameter order so that a patch receives them the way the original
        // signature declares them.
        Object[] objArray = {fragment, error};
        ChangeQuickRedirect changeQuickRedirect = ErrorRetryClickListener.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect, true, "c92afc36e8807313b05fc69ded4bb6ba", 4611686018427387904L)) {
            // The same key string appears in isSupport and accessDispatch; if one is edited the
            // other must match. The cast throws ClassCastException if the patch returns a
            // non-listener.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArray, null, changeQuickRedirect, true, "c92afc36e8807313b05fc69ded4bb6ba");
        }
        // Without a patch, each call builds a separate listener that holds its own fragment and
        // error.
        return new ErrorRetryClickListener(fragment, error);
    }

    @Override
    public void onClick(final View view) {
        Object[] objArray = {view};
        ChangeQuickRedirect changeQuickRedirect = ErrorRetryClickListener.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "550300a03caa49e0bfe50de8841813b7", 4611686018427387904L)) {
            // Receiver is this because onClick is an instance method, unlike the null passed from
            // the static create.
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "550300a03caa49e0bfe50de8841813b7");
            // Returning here keeps the patch and the built-in handler from both running on one
            // click.
            return;
        }
        com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5.onErrorRetryClick(this.fragment, this.error, view);
    }
}
