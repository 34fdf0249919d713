/*
 * Hands the object picked from an ePassport drop-down to
 * EPassportAccountLoginFragment.onInterCodeSelected untouched, leaving its type for the fragment
 * to deal with. When PatchProxy reports a patch for this method, accessDispatch runs in its place
 * and the method returns early.
 */
package com.sankuai.mhotel.biz.login;

import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountItemSelectListener implements ViewUtils.OnDropDownItemClickListener {
    /**
     * Static and shared by all instances; it is copied to a local before each patch check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportAccountLoginFragment fragment;

    public AccountItemSelectListener(EPassportAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object o) {
        Object[] os = {o};
        ChangeQuickRedirect changeQuickRedirect = AccountItemSelectListener.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ea90b3cc7d2c09884207aa72c61d3599",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ea90b3cc7d2c09884207aa72c61d3599");
            return;
        }
        fragment.onInterCodeSelected(o);
    }
}
