/*
 * Wraps a SetNoPassPayFragment in a View.OnClickListener whose clicks go to the static
 * SetNoPassPayFragment.closeFeedbackFor, along with the clicked view. Both the static create
 * factory and onClick first ask Robust whether a loaded patch replaces them. The plain body runs
 * only when no patch claims the call.
 */
package com.meituan.android.wallet.paymanager;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetNoPassPayCancelClickListener implements View.OnClickListener {
    // Set by the Robust hotfix framework when a patch for this class is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once at construction, so every click on any view sharing this listener reaches the same
     * fragment.
     */
    private final SetNoPassPayFragment fragment;

    public SetNoPassPayCancelClickListener(SetNoPassPayFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SetNoPassPayFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A null receiver and a true flag mark the factory as static for the patch lookup; when a
        // patch claims it, its returned listener is used instead of a new instance.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "18f940415e8979ff8620e20bdbc2d3e8", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "18f940415e8979ff8620e20bdbc2d3e8");
        }
        return new SetNoPassPayCancelClickListener(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59cd8b5685474d5fa154459ff73335b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59cd8b5685474d5fa154459ff73335b2");
            return;
        }
        SetNoPassPayFragment.closeFeedbackFor(this.fragment, view);
    }
}
