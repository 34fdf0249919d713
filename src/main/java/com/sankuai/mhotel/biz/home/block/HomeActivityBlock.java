/*
 * Pairs a HomeFragmentPresenter with a HomeActivityView as one BaseDetailBlock over a RipperModel.
 * The framework's getPresenter and getView calls forward to createPresenter and createView, which
 * build a new object on each call, so callers that need one shared pair must keep the first
 * results.
 */
package com.sankuai.mhotel.biz.home.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.BaseDetailBlock;
import com.meituan.hotel.lisper.detail.BaseDetailPresenter;
import com.meituan.hotel.lisper.detail.BaseDetailView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.presenter.HomeFragmentPresenter;
import com.sankuai.mhotel.biz.home.view.HomeActivityView;

public class HomeActivityBlock extends BaseDetailBlock {
    /**
     * Read by every method of the class: each asks PatchProxy.isSupport with it and the method's
     * key string, and a true answer makes the method use accessDispatch's result in place of its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public BaseDetailPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public BaseDetailView getView() {
        return createView();
    }

    public HomeActivityBlock(RipperModel model) {
        super(model);
        Object[] objArr = {model};
        ChangeQuickRedirect changeQuickRedirect = HomeActivityBlock.changeQuickRedirect;
        // super(model) has already returned by this point, as Java requires, so any dispatched
        // code runs after the base constructor.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c274e164388eaf261e2764c452b760f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c274e164388eaf261e2764c452b760f3");
        }
    }

    public HomeFragmentPresenter createPresenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HomeActivityBlock.changeQuickRedirect;
        // A dispatched result is cast to HomeFragmentPresenter, so a value of another type throws
        // ClassCastException.
        return (HomeFragmentPresenter) (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c03f2ee4e58f61e2e62393f27b71a4cf", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c03f2ee4e58f61e2e62393f27b71a4cf") : new HomeFragmentPresenter());
    }

    public HomeActivityView createView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HomeActivityBlock.changeQuickRedirect;
        return (HomeActivityView) (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d7469ce3b33e1c8cf45a187aae54ff37", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d7469ce3b33e1c8cf45a187aae54ff37") : new HomeActivityView());
    }
}
