/*
 * Groups a HomeEmptyPresenter and a HomeEntranceView into one BaseDetailBlock built from a
 * RipperModel. The framework reaches the pair through getPresenter and getView, which call
 * createPresenter and createView; each of those checks PatchProxy first and otherwise constructs a
 * new object, so no instance is cached.
 */
package com.sankuai.mhotel.biz.home.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.BaseDetailBlock;
import com.meituan.hotel.lisper.detail.BaseDetailPresenter;
import com.meituan.hotel.lisper.detail.BaseDetailView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.presenter.HomeEmptyPresenter;
import com.sankuai.mhotel.biz.home.view.HomeEntranceView;

public class HomeEntranceBlock extends BaseDetailBlock {
    /**
     * Consulted by every method below; when PatchProxy.isSupport returns true, accessDispatch
     * supplies the result and the method's own body is skipped.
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

    public HomeEntranceBlock(RipperModel model) {
        super(model);
        Object[] objArr = {model};
        ChangeQuickRedirect changeQuickRedirect = HomeEntranceBlock.changeQuickRedirect;
        // Only reached after super(model), so a dispatched constructor body cannot change what the
        // base constructor received.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "889932bd43ae3b696a72cfb2daf35173", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "889932bd43ae3b696a72cfb2daf35173");
        }
    }

    public HomeEmptyPresenter createPresenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HomeEntranceBlock.changeQuickRedirect;
        // Undispatched calls never store the result, so two calls give two distinct
        // HomeEmptyPresenter instances.
        return (HomeEmptyPresenter) (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db2f86245a8547374b9a23ce7e2e2bdf", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db2f86245a8547374b9a23ce7e2e2bdf") : new HomeEmptyPresenter());
    }

    public HomeEntranceView createView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HomeEntranceBlock.changeQuickRedirect;
        return (HomeEntranceView) (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2afd0ed38302beeb07cb0a965fab3d47", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2afd0ed38302beeb07cb0a965fab3d47") : new HomeEntranceView());
    }
}
