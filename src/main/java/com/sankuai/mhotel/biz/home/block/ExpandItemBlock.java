/*
 * Supplies a RipperDetailBlock built from a RipperModel with its pair: createPresenter returns a
 * new HomeExpandPresenter and createView returns a new HomeExpandView. Neither method keeps a
 * reference, so each call yields an independent object.
 */
package com.sankuai.mhotel.biz.home.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.presenter.HomeExpandPresenter;
import com.sankuai.mhotel.biz.home.view.HomeExpandView;

public class ExpandItemBlock extends RipperDetailBlock {
    /**
     * Static and shared by all instances, and passed to every PatchProxy.isSupport call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ExpandItemBlock(RipperModel model) {
        // Runs before the PatchProxy check, so the base block is always set up from model, even
        // when the constructor call is dispatched.
        super(model);
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "36d3ef10991b84ed88b8fffd4273f105", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "36d3ef10991b84ed88b8fffd4273f105");
        }
    }

    @Override
    public HomeExpandPresenter createPresenter() {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "00d854e8908e27a72934b2b653c983ec", 4611686018427387904L)) {
            // The dispatched result is cast to HomeExpandPresenter, so any other type would throw
            // ClassCastException.
            return (HomeExpandPresenter) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "00d854e8908e27a72934b2b653c983ec");
        } else {
            return new HomeExpandPresenter();
        }
    }

    @Override
    public HomeExpandView createView() {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5019489d46d5fb6779de616cc2583823", 4611686018427387904L)) {
            return (HomeExpandView) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5019489d46d5fb6779de616cc2583823");
        } else {
            return new HomeExpandView();
        }
    }
}
