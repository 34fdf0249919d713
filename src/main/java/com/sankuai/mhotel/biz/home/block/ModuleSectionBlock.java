/*
 * Supplies a RipperDetailBlock built from a RipperModel with a new HomeEmptyPresenter from
 * createPresenter and a new HomeEmptyBlock from createView. Each call returns a newly built
 * instance, with nothing cached between calls.
 */
package com.sankuai.mhotel.biz.home.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.presenter.HomeEmptyPresenter;
import com.sankuai.mhotel.biz.home.view.HomeEmptyBlock;

public class ModuleSectionBlock extends RipperDetailBlock {
    /**
     * Static and shared by all instances, and handed to every PatchProxy.isSupport call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ModuleSectionBlock(RipperModel model) {
        // Must come first under Java rules, so the base block is set up from model before any
        // dispatch check.
        super(model);
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "889932bd43ae3b696a72cfb2daf35173", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "889932bd43ae3b696a72cfb2daf35173");
        }
    }

    @Override
    public HomeEmptyPresenter createPresenter() {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "db2f86245a8547374b9a23ce7e2e2bdf", 4611686018427387904L)) {
            return (HomeEmptyPresenter) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "db2f86245a8547374b9a23ce7e2e2bdf");
        } else {
            return new HomeEmptyPresenter();
        }
    }

    @Override
    public HomeEmptyBlock createView() {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2afd0ed38302beeb07cb0a965fab3d47", 4611686018427387904L)) {
            // The dispatched result is cast to HomeEmptyBlock, so a value of another type would
            // throw ClassCastException.
            return (HomeEmptyBlock) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2afd0ed38302beeb07cb0a965fab3d47");
        } else {
            return new HomeEmptyBlock();
        }
    }
}
