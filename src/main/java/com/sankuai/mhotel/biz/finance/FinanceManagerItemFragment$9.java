package com.sankuai.mhotel.biz.finance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FinanceManagerItemFragment$9 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FinanceManagerItemFragment val$b;

    public FinanceManagerItemFragment$9(FinanceManagerItemFragment financeManagerItemFragment) {
        this.val$b = financeManagerItemFragment;
    }

    @Override
    public final void call(Object obj) {
        // Any failure clears the date, so a value for a previous load is not left on screen.
        Throwable th = (Throwable) obj;
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "582120061f04ea8b08ef4b8ee6aa4366", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "582120061f04ea8b08ef4b8ee6aa4366", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            FinanceManagerItemFragment.showNextTime(this.val$b, "");
        }
    }
}
