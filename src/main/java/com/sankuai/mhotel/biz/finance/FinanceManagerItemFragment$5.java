package com.sankuai.mhotel.biz.finance;

import com.meituan.hotel.shutter.PageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.finance.FinanceBillingList;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads bill pages for the fragment's current party and type.
 */
public final class FinanceManagerItemFragment$5 extends PageLoader<FinanceBillingList> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FinanceManagerItemFragment this$0;

    public FinanceManagerItemFragment$5(FinanceManagerItemFragment financeManagerItemFragment, FinanceBillingList financeBillingList, int i, int i2) {
        // The arguments are not used. The superclass always gets null, 0 and 10, the same values
        // the fragment passes in.
        super(null, 0, 10);
        this.this$0 = financeManagerItemFragment;
    }

    @Override
    public final void loadPage(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "fe6a21165625762c28f8d2b38ecdb439", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "fe6a21165625762c28f8d2b38ecdb439", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // partyId and type are read on every load, so a newly chosen party applies to the next
        // page without rebuilding the loader.
        ApiClientHub.getInstance(this.this$0.getActivity()).getFinanceBillingList(FinanceManagerItemFragment.getPartyId(this.this$0), FinanceManagerItemFragment.getType(this.this$0), i, i2).compose(this.this$0.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FinanceManagerItemFragment$5$1(this), new FinanceManagerItemFragment$5$2(this));
    }

    @Override
    public final void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a7d517b92f4b3be9372ea0589ac6115", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a7d517b92f4b3be9372ea0589ac6115", new Class[0], Void.TYPE);
            return;
        }
        // Clears the cached page before restarting, so the next start begins without the previous
        // data.
        data = null;
        // Restarts through whichever loader the fragment holds now. It may be null before
        // onActivityCreated.
        if (this.this$0.getPageLoader() != null) {
            this.this$0.getPageLoader().load();
        }
    }

    // The total is not known up front, so paging never stops on a count
    @Override
    public final int getTotalCount(FinanceBillingList pageParams) {
        return Integer.MAX_VALUE;
    }
}
