/*
 * Passes each click on the attached view to trackCloseClick of the BindPhoneMobileIndexFragment
 * given at construction, with the clicked view as its argument.
 */
package com.meituan.passport.bindphone;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MobileIndexClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once and used on every click; the listener adds no state beyond this reference.
     */
    private final BindPhoneMobileIndexFragment fragment;

    public MobileIndexClickListener(BindPhoneMobileIndexFragment bindPhoneMobileIndexFragment) {
        this.fragment = bindPhoneMobileIndexFragment;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A redirect reported by PatchProxy.isSupport takes the call instead, and trackCloseClick
        // is not reached.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "312619ab14c316a5e22b5f1744946fc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "312619ab14c316a5e22b5f1744946fc5");
            return;
        }
        this.fragment.trackCloseClick(view);
    }
}
