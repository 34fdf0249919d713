package com.sankuai.mhotel.biz.login;

import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Same interface as AccountDropDownItemListener, but routes the chosen item to the same
 * onHistoryAccountSelected. The index arrives as an untyped Object and is passed on unchecked.
 */
public final class AccountDropDownSelectListener implements ViewUtils.OnDropDownItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportAccountLoginFragment accountFragment;

    public AccountDropDownSelectListener(EPassportAccountLoginFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public void onItemClick(Object index) {
        // Robust hot-patch hook
        Object[] args = {index};
        ChangeQuickRedirect redirect = AccountDropDownSelectListener.changeQuickRedirect;
        // If a patch is installed, it takes over and the select handler is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "ea90b3cc7d2c09884207aa72c61d3599",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ea90b3cc7d2c09884207aa72c61d3599");
            return;
        }
        this.accountFragment.onHistoryAccountSelected(index);
    }
}
