/*
 * Shows HomeExpandItemModel items in a list where every row uses the same HomeExpandItemView.
 * getItemViewType marks only the last row with type 1, and createPresenter passes that type into
 * each ExpandItemPresenter. Presenters report clicks through ExpandItemBridge to
 * onExpandItemClick, which notifies the optional ExpandItemListener.
 */
package com.sankuai.mhotel.biz.home.adapter;

import android.view.ViewGroup;

import com.meituan.hotel.lisper.detail.recycler.ItemPresenter;
import com.meituan.hotel.lisper.detail.recycler.ItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeExpandItemModel;
import com.sankuai.mhotel.biz.home.presenter.ExpandItemPresenter;
import com.sankuai.mhotel.biz.home.view.HomeExpandItemView;

public class HomeExpandAdapter extends com.meituan.hotel.lisper.detail.recycler.RecyclerAdapter<HomeExpandItemModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional receiver for item clicks. While it is null, onExpandItemClick ignores clicks.
     */
    private ExpandItemListener listener;

    public interface ExpandItemListener {
        void onExpandItem(HomeExpandItemModel homeExpandItemModel);
    }

    public void setListener(ExpandItemListener expandItemListener) {
        this.listener = expandItemListener;
    }

    @Override // com.meituan.hotel.lisper.detail.recycler.RecyclerAdapter
    public ItemView createView(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e2c15488f0b2d79396dc61a3d672a941", 4611686018427387904L)) {
            return (ItemView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e2c15488f0b2d79396dc61a3d672a941");
        }
        return HomeExpandItemView.inflate(viewGroup);
    }

    @Override // com.meituan.hotel.lisper.detail.recycler.RecyclerAdapter
    public ItemPresenter createPresenter(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports patch support, the patch builds the presenter and the default
        // construction below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad89d9c12ed89f4414184bd3dfaa298c", 4611686018427387904L)) {
            return (ItemPresenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad89d9c12ed89f4414184bd3dfaa298c");
        }
        return new ExpandItemPresenter(i, new ExpandItemBridge(this));
    }

    /**
     * Entry point for clicks coming from ExpandItemBridge. The model is passed to the listener
     * unchanged.
     */
    public final void onExpandItemClick(HomeExpandItemModel homeExpandItemModel) {
        Object[] objArr = {homeExpandItemModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bce05ad04a8a2e00d65ed820d2187e47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bce05ad04a8a2e00d65ed820d2187e47");
            return;
        }
        // A local copy keeps the null check and the call on the same listener reference.
        ExpandItemListener expandItemListener = this.listener;
        if (expandItemListener != null) {
            expandItemListener.onExpandItem(homeExpandItemModel);
        }
    }

    @Override
    public int getItemViewType(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a86fef16e32f3e049e0d946cb036c161", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a86fef16e32f3e049e0d946cb036c161")).intValue();
        }
        // With an empty list, getItemCount() - 1 is -1, which matches no valid position, so no row
        // is ever marked as last.
        if (i == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }
}
