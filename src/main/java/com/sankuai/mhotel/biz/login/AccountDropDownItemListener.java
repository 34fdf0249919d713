/*
 * Passes the object chosen in an ePassport drop-down to
 * EPassportAccountLoginFragment.onHistoryAccountSelected, without inspecting or casting it. A
 * PatchProxy check runs first. When a patch supports the call, accessDispatch handles it and the
 * fragment never sees the item.
 */
package com.sankuai.mhotel.biz.login;

import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountDropDownItemListener implements ViewUtils.OnDropDownItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction, so every item click on this listener goes to this one fragment.
     */
    private final EPassportAccountLoginFragment fragment;

    public AccountDropDownItemListener(EPassportAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object o) {
        Object[] os = {o};
        ChangeQuickRedirect changeQuickRedirect = AccountDropDownItemListener.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "cb07656234e1113f67b8cac371300167",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "cb07656234e1113f67b8cac371300167");
            return;
        }
        fragment.onHistoryAccountSelected(o);
    }
}
