/*
 * Supplies a RipperDetailBlock built from a RipperModel with a new HomePresenter from
 * createPresenter and a new HomeDataBlock from createView. Both factory methods allocate on every
 * call and keep nothing.
 */
package com.sankuai.mhotel.biz.home.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.presenter.HomePresenter;
import com.sankuai.mhotel.biz.home.view.HomeDataBlock;

public class ModuleBlock extends RipperDetailBlock {
    /**
     * Static and shared by all instances, and consulted by each PatchProxy.isSupport check in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ModuleBlock(RipperModel model) {
        // Runs before the PatchProxy check, so the base block is set up from model in every case.
        super(model);
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "c996e891652eb00547632d635726f546", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "c996e891652eb00547632d635726f546");
        }
    }

    @Override
    public HomePresenter createPresenter() {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dfefc7fd9003462b7b6bc909c64c4ce0", 4611686018427387904L)) {
            // The dispatched result is cast to HomePresenter, so a value of another type would
            // throw ClassCastException.
            return (HomePresenter) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "dfefc7fd9003462b7b6bc909c64c4ce0");
        } else {
            return new HomePresenter();
        }
    }

    @Override
    public HomeDataBlock createView() {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d766cc81bb61e92c39406dbac0dd24a3", 4611686018427387904L)) {
            return (HomeDataBlock) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d766cc81bb61e92c39406dbac0dd24a3");
        } else {
            return new HomeDataBlock();
        }
    }
}
