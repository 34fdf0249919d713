/*
 * Keeps the home screen's empty-state block in step with local empty data and lets the user reload
 * the page. onInit subscribes an EmptyDataAction to the "fetch_local_empty_data" stream for this
 * block. applyEmptyModel takes a received HomeEmptyModel, copies its show flag into the block's
 * view model and marks that model changed. retry hands the reload to HomeFragment. Each method
 * runs its own body only when PatchProxy reports no patch for it; otherwise the call goes to
 * accessDispatch.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.block.ModuleSectionBlock;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeEmptyModel;
import com.sankuai.mhotel.biz.home.view.HomeEmptyBlock;
import com.sankuai.mhotel.egg.component.tipsview.TipsState;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;

/**
 * Presenter for the empty-state block. retry attaches its loading tip, and the tip is
 * removed once empty data arrives.
 */
public class HomeEmptyPresenter extends DetailPresenter<HomeEmptyBlock> {
    // Robust hotfix hook; when a patch is present, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onInit() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c222a17de5b68e6a7b721054d3ee3dfd", 4611686018427387904L)) {
            loadEmptyData();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c222a17de5b68e6a7b721054d3ee3dfd");
        }
    }

    @Override
    public void bindView(HomeEmptyBlock block) {
        if (!PatchProxy.isSupport(new Object[] {block}, this, changeQuickRedirect, false, "264a9410b9b300d9cfe5dd43fa9d56b3", 4611686018427387904L)) {
            // The block argument is not used; binding only reports ModuleSectionBlock to the
            // fragment as refreshed.
            getHomeFragment().onBlockRefreshed(ModuleSectionBlock.class);
        } else {
            PatchProxy.accessDispatch(new Object[] {block}, this, changeQuickRedirect, false, "264a9410b9b300d9cfe5dd43fa9d56b3");
        }
    }

    private void loadEmptyData() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1200178d34feaab627fe705f02a5a46a", 4611686018427387904L)) {
            EmptyDataAction subscriber = new EmptyDataAction(this);
            // observeForBlock ties the subscription to this presenter's block, and data only
            // reaches the subscriber if it is published under this exact key string.
            getModel().observeForBlock("fetch_local_empty_data", HomeEmptyModel.class, getBlock()).subscribe(subscriber);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1200178d34feaab627fe705f02a5a46a");
        }
    }

    public final void applyEmptyModel(HomeEmptyModel model) {
        if (!PatchProxy.isSupport(new Object[] {model}, this, changeQuickRedirect, false, "9627da5236139a3c8e9cf9b70c21dc39", 4611686018427387904L)) {
            // model must be non-null, since isShow is read from it with no check. Only the show
            // flag is taken from it and written into the block's own view model, with the same
            // changed-flag value the apply methods in HomePresenter set.
            TipsViewUtils.detachTips(getView().getView(), new TipsState[] {TipsState.LOADING});
            ((HomeEmptyModel) getView().getViewModel()).setShow(model.isShow());
            ((HomeEmptyModel) getView().getViewModel()).setChangedFlag(1 << 24);
        } else {
            PatchProxy.accessDispatch(new Object[] {model}, this, changeQuickRedirect, false, "9627da5236139a3c8e9cf9b70c21dc39");
        }
    }

    public void retry() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9e726857c357657af725bdbf41bf901", 4611686018427387904L)) {
            // The fragment's refresh model is cleared before refreshBlocks is called, so the
            // reload starts from an empty refresh model rather than one left by the previous load.
            TipsViewUtils.attachTip(getView().getView(), TipsState.LOADING);
            getHomeFragment().getRefreshModel().clear();
            getHomeFragment().refreshBlocks();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9e726857c357657af725bdbf41bf901");
        }
    }

    public HomeFragment getHomeFragment() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00b3f8a403c6aff596787bc440082601", 4611686018427387904L)) {
            // The cast assumes a HomeFragment hosts this presenter; any other fragment makes it
            // throw ClassCastException.
            return (HomeFragment)super.getFragment();
        }
        return (HomeFragment)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00b3f8a403c6aff596787bc440082601");

    }

    @Override
    public BaseRipperFragment getFragment() {
        // getHomeFragment reads super.getFragment() rather than this method, so the two do not
        // call each other in a loop.
        return getHomeFragment();
    }
}
