/*
 * Connects a ViewUtils drop-down to EPassportMobileLoginFragment so that choosing an item reaches
 * the fragment. The fragment reference is fixed at construction, and the listener keeps no other
 * state.
 */
package com.sankuai.mhotel.biz.login;

import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Drop-down listener for the mobile login page. The clicked index, an untyped Object, is handed
 * unchanged to onInterCodeSelected.
 */
public final class MobileDropDownItemListener implements ViewUtils.OnDropDownItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportMobileLoginFragment mobileFragment;

    public MobileDropDownItemListener(EPassportMobileLoginFragment mobileFragment) {
        this.mobileFragment = mobileFragment;
    }

    @Override
    public void onItemClick(Object index) {
        // Robust hot-patch hook
        Object[] args = {index};
        ChangeQuickRedirect redirect = MobileDropDownItemListener.changeQuickRedirect;
        // If isSupport accepts the index wrapped in a one-element array, accessDispatch handles
        // the selection and onInterCodeSelected is not called.
        if (PatchProxy.isSupport(args, this, redirect, false, "c87dcd4b9367dae1cf9b06c0da80fc5b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c87dcd4b9367dae1cf9b06c0da80fc5b");
            return;
        }
        this.mobileFragment.onInterCodeSelected(index);
    }
}
