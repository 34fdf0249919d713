/*
 * Adapts a VerifyBankInfoFragment to the CardNumHandler.ItemProvider callback: each createItem
 * call turns one BankCardBean into a SimpleBankInfoItem by handing the bean and the captured
 * fragment to the fragment's static createBankInfoItem. Both create and createItem first ask
 * PatchProxy about the static changeQuickRedirect. When it reports support, they return what
 * accessDispatch yields in place of their own body.
 */
package com.meituan.android.pay.fragment;

import com.meituan.android.pay.model.bean.BankCardBean;
import com.meituan.android.pay.utils.CardNumHandler;
import com.meituan.android.pay.widget.bankinfoitem.SimpleBankInfoItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BankInfoItemProvider implements CardNumHandler.ItemProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction and passed first to every createItem call, so one provider only ever
     * builds items for this fragment.
     */
    private final VerifyBankInfoFragment fragment;

    public BankInfoItemProvider(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    public static CardNumHandler.ItemProvider create(VerifyBankInfoFragment verifyBankInfoFragment) {
        Object[] objArr = new Object[]{verifyBankInfoFragment};
        ChangeQuickRedirect changeQuickRedirect = BankInfoItemProvider.changeQuickRedirect;
        // Passes null and true where the instance methods pass this and false. Without a redirect
        // it builds a new provider on each call.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7f96fd10cca40ec861bd0555b048042b", 4611686018427387904L) ? (CardNumHandler.ItemProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7f96fd10cca40ec861bd0555b048042b") : new BankInfoItemProvider(verifyBankInfoFragment);
    }

    @Override
    public SimpleBankInfoItem createItem(BankCardBean bankCardBean) {
        Object[] objArr = new Object[]{bankCardBean};
        ChangeQuickRedirect changeQuickRedirect = BankInfoItemProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f696c3d8a14a003ecad8fc370ea45ce8", 4611686018427387904L)) {
            return (SimpleBankInfoItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f696c3d8a14a003ecad8fc370ea45ce8");
        }
        // The bean goes through as given, so null handling belongs to createBankInfoItem.
        return VerifyBankInfoFragment.createBankInfoItem(this.fragment, bankCardBean);
    }
}
