/*
 * Builds a block that joins a HomePresenter to a HomeBannerView over the given RipperModel.
 * getPresenter and getView only forward to the create methods, and those construct a fresh
 * instance each time they are called unless PatchProxy reports a replacement body for them.
 */
package com.sankuai.mhotel.biz.home.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.BaseDetailBlock;
import com.meituan.hotel.lisper.detail.BaseDetailPresenter;
import com.meituan.hotel.lisper.detail.BaseDetailView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.presenter.HomePresenter;
import com.sankuai.mhotel.biz.home.view.HomeBannerView;

public class HomeBannerBlock extends BaseDetailBlock {
    /**
     * Static hook shared by the constructor and both create methods; each passes it to
     * PatchProxy.isSupport before doing its own work.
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

    public HomeBannerBlock(RipperModel model) {
        super(model);
        Object[] objArr = {model};
        ChangeQuickRedirect changeQuickRedirect = HomeBannerBlock.changeQuickRedirect;
        // The dispatch result is discarded; apart from this the constructor does nothing beyond
        // super(model).
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c996e891652eb00547632d635726f546", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c996e891652eb00547632d635726f546");
        }
    }

    public HomePresenter createPresenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HomeBannerBlock.changeQuickRedirect;
        // Without a dispatch, a default-constructed HomePresenter is returned; a dispatched value
        // must be a HomePresenter or the cast throws ClassCastException.
        return (HomePresenter) (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dfefc7fd9003462b7b6bc909c64c4ce0", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dfefc7fd9003462b7b6bc909c64c4ce0") : new HomePresenter());
    }

    public HomeBannerView createView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HomeBannerBlock.changeQuickRedirect;
        // Same scheme for the view: a new HomeBannerView per call, or the dispatched value cast to
        // that type.
        return (HomeBannerView) (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d766cc81bb61e92c39406dbac0dd24a3", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d766cc81bb61e92c39406dbac0dd24a3") : new HomeBannerView());
    }
}
