package com.sankuai.mhotel.biz.finance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.finance.FinanceBillingList;

import rx.functions.Action1;

/**
 * Hands a loaded page to the loader, which merges it with the pages before and passes them to its
 * callback. Nothing happens when no callback is set.
 */
public final class FinanceManagerItemFragment$5$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FinanceManagerItemFragment$5 this$1;

    public FinanceManagerItemFragment$5$1(FinanceManagerItemFragment$5 pageLoader) {
        this.this$1 = pageLoader;
    }

    @Override
    public final void call(Object obj) {
        FinanceBillingList financeBillingList = (FinanceBillingList) obj;
        if (PatchProxy.isSupport(new Object[]{financeBillingList}, this, changeQuickRedirect, false, "09cf000d98f182b40861f778cfd0e9f8", 4611686018427387904L, new Class[]{FinanceBillingList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{financeBillingList}, this, changeQuickRedirect, false, "09cf000d98f182b40861f778cfd0e9f8", new Class[]{FinanceBillingList.class}, Void.TYPE);
        } else if (this.this$1.getCallback() != null) {
            // The null second argument marks the result as successful.
            this.this$1.onResult(financeBillingList, null);
        }
    }
}
