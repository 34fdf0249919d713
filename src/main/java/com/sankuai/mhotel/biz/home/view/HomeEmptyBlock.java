/*
 * Shows the home error view and sets HomeFragment's local mode from the bound model. Binding
 * stores the model's show flag as the fragment's local mode. It then walks every block in the
 * block manager and applies each detail view's getViewType() as that view's visibility. This
 * block's own getViewType returns VISIBLE whenever local mode is on and otherwise follows the
 * model's show flag. Tapping the view asks the HomeEmptyPresenter to retry.
 */
package com.sankuai.mhotel.biz.home.view;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeEmptyModel;
import com.sankuai.mhotel.biz.home.presenter.HomeEmptyPresenter;
import com.sankuai.mhotel.egg.utils.ViewPool;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public class HomeEmptyBlock extends DetailViewBlock {


    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void bindViewModel(DetailViewModel viewModel) {
        bindEmptyModel((HomeEmptyModel) viewModel);
    }

    @Override
    public DetailPresenter getRipperHost() {
        return getEmptyPresenter();
    }

    /**
     * Returns the fragment through getHomeFragment, so the cast to HomeFragment happens in one
     * place.
     */
    @Override
    public BaseRipperFragment getRipperFragment() {
        return getHomeFragment();
    }

    @Override
    public DetailViewModel createViewModel() {
        return createModel();
    }

    @Override
    public View createView(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, HomeEmptyBlock.this, changeQuickRedirect, false, "e556f92680168cad07b8e5636c0bd2a1", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, HomeEmptyBlock.this, changeQuickRedirect, false, "e556f92680168cad07b8e5636c0bd2a1");
        }
        return ViewPool.obtainView(parent, R.layout.mh_home_error_view);
    }

    public HomeEmptyModel createModel() {
        if (PatchProxy.isSupport(new Object[0], HomeEmptyBlock.this, changeQuickRedirect, false, "b7bb4301f726efa5f488455dd548d771", 4611686018427387904L)) {
            return (HomeEmptyModel) PatchProxy.accessDispatch(new Object[0], HomeEmptyBlock.this, changeQuickRedirect, false, "b7bb4301f726efa5f488455dd548d771");
        }
        return new HomeEmptyModel();
    }

    /**
     * Local mode forces VISIBLE. Otherwise isShow picks VISIBLE or GONE. Right after
     * bindEmptyModel, local mode equals isShow, so both branches give the same answer. A local
     * mode that is left on keeps the view shown even when isShow is false.
     */
    @Override
    public int getViewType() {
        if (PatchProxy.isSupport(new Object[0], HomeEmptyBlock.this, changeQuickRedirect, false, "c589badacf39fedcbd8e4e9f6006b197", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], HomeEmptyBlock.this, changeQuickRedirect, false, "c589badacf39fedcbd8e4e9f6006b197");
        }
        if (getHomeFragment().getLocalMode()) {
            return View.VISIBLE;
        }
        return ((HomeEmptyModel) getViewModel()).isShow() ? View.VISIBLE : View.GONE;
    }

    /**
     * Local mode must be written before the loop, because this block's getViewType reads it when
     * the loop refreshes visibilities.
     */
    public void bindEmptyModel(HomeEmptyModel emptyModel) {
        if (PatchProxy.isSupport(new Object[]{emptyModel}, HomeEmptyBlock.this, changeQuickRedirect, false, "5f9f50f3398dbaf1ef6e90caeed9bb4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{emptyModel}, HomeEmptyBlock.this, changeQuickRedirect, false, "5f9f50f3398dbaf1ef6e90caeed9bb4c");
            return;
        }
        getHomeFragment().setLocalMode(emptyModel.isShow());
        List<?> otherBlocks = getRipperBlock().getBlockManager().getBlocks();
        // A null or empty block list leaves nothing to refresh, so only the local-mode update
        // takes effect.
        if (CollectionUtils.isEmpty(otherBlocks)) {
            return;
        }
        //刷新其他模块的可见性
        DetailViewBlock viewBlock;
        View otherView;
        int newType;
        // Entries that are null, that are not RipperDetailBlock, or whose detail view is null are
        // skipped. A view's visibility is set only when it differs from the value getViewType
        // reports.
        for (int i = 0; i < otherBlocks.size(); i++) {
            viewBlock = null;
            if (otherBlocks.get(i) != null) {
                if (otherBlocks.get(i) instanceof RipperDetailBlock) {
                    viewBlock = ((RipperDetailBlock) otherBlocks.get(i)).getDetailView();
                }
                if (viewBlock != null) {
                    newType = viewBlock.getViewType();
                    otherView = viewBlock.getView();
                    if (otherView.getVisibility() != newType) {
                        otherView.setVisibility(newType);
                    }
                }
            }
        }
    }

    @Override
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, HomeEmptyBlock.this, changeQuickRedirect, false, "d00427f4dcbc810b69ce52fd6f690d77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, HomeEmptyBlock.this, changeQuickRedirect, false, "d00427f4dcbc810b69ce52fd6f690d77");
            return;
        }
        // The whole error view is the tap target for a retry.
        view.setOnClickListener(new RetryClickListener(this));
    }

    public final void onRetryClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, HomeEmptyBlock.this, changeQuickRedirect, false, "6f9f640b27e9099a21d0af83adb76712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, HomeEmptyBlock.this, changeQuickRedirect, false, "6f9f640b27e9099a21d0af83adb76712");
            return;
        }
        getEmptyPresenter().retry();
    }

    /**
     * The cast assumes the hosting fragment is a HomeFragment. getViewType and bindEmptyModel both
     * rely on this to read and write local mode.
     */
    public HomeFragment getHomeFragment() {
        if (PatchProxy.isSupport(new Object[0], HomeEmptyBlock.this, changeQuickRedirect, false, "0be993b2b32713e348af76ef333c5261", 4611686018427387904L)) {
            return (HomeFragment) PatchProxy.accessDispatch(new Object[0], HomeEmptyBlock.this, changeQuickRedirect, false, "0be993b2b32713e348af76ef333c5261");
        }
        return (HomeFragment) super.getRipperFragment();
    }

    /**
     * The cast assumes the host presenter is a HomeEmptyPresenter, which onRetryClick needs in
     * order to call retry.
     */
    public HomeEmptyPresenter getEmptyPresenter() {
        if (PatchProxy.isSupport(new Object[0], HomeEmptyBlock.this, changeQuickRedirect, false, "ec3c47506a05e06198f1fcb35d4a1057", 4611686018427387904L)) {
            return (HomeEmptyPresenter) PatchProxy.accessDispatch(new Object[0], HomeEmptyBlock.this, changeQuickRedirect, false, "ec3c47506a05e06198f1fcb35d4a1057");
        }
        return (HomeEmptyPresenter) super.getRipperHost();
    }
}
