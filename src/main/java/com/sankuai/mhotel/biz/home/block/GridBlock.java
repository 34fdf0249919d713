/*
 * Supplies a RipperDetailBlock built from a RipperModel with a new HomeGridPresenter from
 * createPresenter and a new HomeGridView from createView. Every call creates fresh objects, so the
 * block holds no cached presenter or view of its own.
 */
package com.sankuai.mhotel.biz.home.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.presenter.HomeGridPresenter;
import com.sankuai.mhotel.biz.home.view.HomeGridView;

public class GridBlock extends RipperDetailBlock {
    /**
     * Static and shared by all instances, and checked by each PatchProxy.isSupport call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public GridBlock(RipperModel model) {
        // Java forces this call to come first, so the dispatch below cannot replace the base setup
        // from model.
        super(model);
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "c731eb0e765a55d8212dd5fa9d01dc53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "c731eb0e765a55d8212dd5fa9d01dc53");
        }
    }

    @Override
    public HomeGridPresenter createPresenter() {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d55d5c29dd401fe29ffdcafdb51d55fd", 4611686018427387904L)) {
            return (HomeGridPresenter) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d55d5c29dd401fe29ffdcafdb51d55fd");
        } else {
            return new HomeGridPresenter();
        }
    }

    @Override
    public HomeGridView createView() {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "eee548de19481e49b74ae7266f8a620a", 4611686018427387904L)) {
            // When PatchProxy.isSupport returns true, the dispatched result must be a
            // HomeGridView, or the cast throws ClassCastException.
            return (HomeGridView) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "eee548de19481e49b74ae7266f8a620a");
        } else {
            return new HomeGridView();
        }
    }
}
