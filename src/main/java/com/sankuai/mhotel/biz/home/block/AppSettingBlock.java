/*
 * Supplies a RipperDetailBlock built from a RipperModel with its presenter and view:
 * createPresenter returns a new HomeNewsPresenter and createView returns a new HomeNewsBannerView.
 * Each call returns a fresh instance, so nothing is shared between calls.
 */
package com.sankuai.mhotel.biz.home.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.presenter.HomeNewsPresenter;
import com.sankuai.mhotel.biz.home.view.HomeNewsBannerView;

public class AppSettingBlock extends RipperDetailBlock {
    /**
     * Static and shared by all instances, and consulted by each PatchProxy.isSupport check in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppSettingBlock(RipperModel model) {
        // Java requires super(model) to run first, so the PatchProxy check below runs only after
        // the base block is set up and cannot skip that setup.
        super(model);
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "c274e164388eaf261e2764c452b760f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "c274e164388eaf261e2764c452b760f3");
        }
    }

    @Override
    public HomeNewsPresenter createPresenter() {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c03f2ee4e58f61e2e62393f27b71a4cf", 4611686018427387904L)) {
            return (HomeNewsPresenter) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c03f2ee4e58f61e2e62393f27b71a4cf");
        } else {
            return new HomeNewsPresenter();
        }
    }

    @Override
    public HomeNewsBannerView createView() {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d7469ce3b33e1c8cf45a187aae54ff37", 4611686018427387904L)) {
            return (HomeNewsBannerView) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d7469ce3b33e1c8cf45a187aae54ff37");
        } else {
            return new HomeNewsBannerView();
        }
    }
}
