package com.sankuai.mhotel.biz.finance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.finance.FinanceNextTime;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;

import rx.functions.Action1;

/**
 * Shows the next time as year-month-day, such as four digits, two and two joined by hyphens.
 */
public final class FinanceManagerItemFragment$8 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FinanceManagerItemFragment val$b;

    public FinanceManagerItemFragment$8(FinanceManagerItemFragment financeManagerItemFragment) {
        this.val$b = financeManagerItemFragment;
    }

    @Override
    public final void call(Object obj) {
        FinanceNextTime financeNextTime = (FinanceNextTime) obj;
        if (PatchProxy.isSupport(new Object[]{financeNextTime}, this, changeQuickRedirect, false, "91e7ecc450004672c669a176496e64ba", 4611686018427387904L, new Class[]{FinanceNextTime.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{financeNextTime}, this, changeQuickRedirect, false, "91e7ecc450004672c669a176496e64ba", new Class[]{FinanceNextTime.class}, Void.TYPE);
        } else if (financeNextTime == null) {
            // A null reply clears the date instead of leaving the old one.
            FinanceManagerItemFragment.showNextTime(this.val$b, "");
        } else {
            FinanceManagerItemFragment.showNextTime(this.val$b, DateFormatUtils.format(financeNextTime.getTime(), "yyyy-MM-dd"));
        }
    }
}
