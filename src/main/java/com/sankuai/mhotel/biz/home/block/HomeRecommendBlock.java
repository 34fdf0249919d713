/*
 * Makes a block from a RipperModel whose presenter is a HomeExpandPresenter and whose view is a
 * HomeRecommendView. The framework-facing getPresenter and getView just call the typed create
 * methods, so those are where a different presenter or view would be chosen; each builds a new
 * object per call unless PatchProxy dispatches.
 */
package com.sankuai.mhotel.biz.home.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.BaseDetailBlock;
import com.meituan.hotel.lisper.detail.BaseDetailPresenter;
import com.meituan.hotel.lisper.detail.BaseDetailView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.presenter.HomeExpandPresenter;
import com.sankuai.mhotel.biz.home.view.HomeRecommendView;

public class HomeRecommendBlock extends BaseDetailBlock {
    /**
     * Every method passes this static hook to PatchProxy.isSupport and, on true, runs
     * accessDispatch in place of its own body.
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

    public HomeRecommendBlock(RipperModel model) {
        super(model);
        Object[] objArr = {model};
        ChangeQuickRedirect changeQuickRedirect = HomeRecommendBlock.changeQuickRedirect;
        // Runs after super(model) has returned; the dispatch result is ignored.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "36d3ef10991b84ed88b8fffd4273f105", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "36d3ef10991b84ed88b8fffd4273f105");
        }
    }

    public HomeExpandPresenter createPresenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HomeRecommendBlock.changeQuickRedirect;
        // A dispatched value is cast to HomeExpandPresenter, so another type throws
        // ClassCastException.
        return (HomeExpandPresenter) (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "00d854e8908e27a72934b2b653c983ec", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "00d854e8908e27a72934b2b653c983ec") : new HomeExpandPresenter());
    }

    public HomeRecommendView createView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HomeRecommendBlock.changeQuickRedirect;
        return (HomeRecommendView) (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5019489d46d5fb6779de616cc2583823", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5019489d46d5fb6779de616cc2583823") : new HomeRecommendView());
    }
}
