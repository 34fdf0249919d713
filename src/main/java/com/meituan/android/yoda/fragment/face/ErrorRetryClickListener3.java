/*
 * Holds a fragment, a message string and an Error, and on a click passes all three plus the
 * clicked View to the fragment's static onErrorRetryClick. The static create factory and onClick
 * both offer the call to the shared changeQuickRedirect hook first. Each runs its own body only
 * when PatchProxy.isSupport reports no patch.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Click listener forwarding to the fragment; each call may be redirected by a Robust hot patch.
public final class ErrorRetryClickListener3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor, so every click on the same listener reports the same Error and
     * message.
     */
    private final Error error;
    private final FaceDetectionSubFragment2 fragment;
    private final String message;

    public ErrorRetryClickListener3(FaceDetectionSubFragment2 fragment, String message, Error error) {
        this.fragment = fragment;
        this.message = message;
        this.error = error;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 fragment, String message, Error error) {
        Object[] objArr = {fragment, message, error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The null target and true flag mark a static call. The patch result is cast to
        // View.OnClickListener, so a patch returning any other type throws ClassCastException.
        if (PatchProxy.isSupport(objArr, null, redirect, true, "8862ddb0c77f2e39b324f4ca45db39dd", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, redirect, true, "8862ddb0c77f2e39b324f4ca45db39dd");
        }
        return new ErrorRetryClickListener3(fragment, message, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9813a8ab45ff242e6c8ac91207aa35ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "9813a8ab45ff242e6c8ac91207aa35ae");
        } else {
            // Arguments keep the constructor's order (fragment, message, error), followed by the
            // clicked view.
            FaceDetectionSubFragment2.onErrorRetryClick(this.fragment, this.message, this.error, view);
        }
    }
}
