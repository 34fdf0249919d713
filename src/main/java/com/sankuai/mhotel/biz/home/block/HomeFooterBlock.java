/*
 * Wires a HomeFooterPresenter to a HomeFooterView as one block over a RipperModel. getPresenter
 * and getView forward to createPresenter and createView, which each return a newly built instance
 * or, when PatchProxy reports support, whatever accessDispatch gives back.
 */
package com.sankuai.mhotel.biz.home.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.BaseDetailBlock;
import com.meituan.hotel.lisper.detail.BaseDetailPresenter;
import com.meituan.hotel.lisper.detail.BaseDetailView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.presenter.HomeFooterPresenter;
import com.sankuai.mhotel.biz.home.view.HomeFooterView;

public class HomeFooterBlock extends BaseDetailBlock {
    /**
     * Static and shared by all instances; each method hands it to PatchProxy.isSupport with its
     * own key string to decide whether to run its body.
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

    public HomeFooterBlock(RipperModel model) {
        super(model);
        Object[] objArr = {model};
        ChangeQuickRedirect changeQuickRedirect = HomeFooterBlock.changeQuickRedirect;
        // Any dispatched body runs after super(model); its return value is dropped, since a
        // constructor returns nothing.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c731eb0e765a55d8212dd5fa9d01dc53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c731eb0e765a55d8212dd5fa9d01dc53");
        }
    }

    public HomeFooterPresenter createPresenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HomeFooterBlock.changeQuickRedirect;
        // The dispatched value goes through a cast to HomeFooterPresenter, which throws
        // ClassCastException for any other type; otherwise a default-constructed presenter is
        // returned.
        return (HomeFooterPresenter) (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d55d5c29dd401fe29ffdcafdb51d55fd", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d55d5c29dd401fe29ffdcafdb51d55fd") : new HomeFooterPresenter());
    }

    public HomeFooterView createView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HomeFooterBlock.changeQuickRedirect;
        return (HomeFooterView) (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eee548de19481e49b74ae7266f8a620a", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eee548de19481e49b74ae7266f8a620a") : new HomeFooterView());
    }
}
