/*
 * Builds the rows of the app settings list from HomeModuleModel items, picking a layout by each
 * item's local type: 0 gives a section header, 1 gives a settings cell, and any other value gives
 * an interval (spacer) row. getItemViewType reads that type, and createView and createPresenter
 * use it to pair a view with a matching presenter. Clicks on cell rows flow from
 * HomeAppSettingPresenter through an ItemClickBridge back to onModelClick, which notifies the
 * optional ItemClickListener.
 */
package com.sankuai.mhotel.biz.home.adapter;

import android.view.ViewGroup;

import com.meituan.hotel.lisper.detail.recycler.ItemPresenter;
import com.meituan.hotel.lisper.detail.recycler.ItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.biz.home.presenter.HomeAppSettingPresenter;
import com.sankuai.mhotel.biz.home.presenter.HomeIntervalPresenter;
import com.sankuai.mhotel.biz.home.presenter.HomeSectionPresenter;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingCellView;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingIntervalView;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingSectionView;

import java.util.List;

public class HomeAppSettingAdapter extends com.meituan.hotel.lisper.detail.recycler.RecyclerAdapter<HomeModuleModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional external click receiver. It may stay null, in which case clicks on cells are
     * silently dropped by onModelClick.
     */
    private ItemClickListener listener;

    /**
     * Receives the clicked model together with the int position the presenter reports for it.
     */
    public interface ItemClickListener {
        void onItemClick(HomeModuleModel homeModuleModel, int i);
    }

    public void setListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override // com.meituan.hotel.lisper.detail.recycler.RecyclerAdapter
    public ItemView createView(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A supported patch supplies the ItemView itself, and the type-based choice below is
        // bypassed.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19cb541389ee7d7be69de76991c394dd", 4611686018427387904L)) {
            return (ItemView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19cb541389ee7d7be69de76991c394dd");
        }
        if (i == 0) {
            return HomeAppSettingSectionView.inflate(viewGroup);
        }
        // The branch order must match createPresenter so that each view gets the presenter built
        // for the same type.
        return 1 == i ? HomeAppSettingCellView.inflate(viewGroup) : HomeAppSettingIntervalView.inflate(viewGroup);
    }

    @Override // com.meituan.hotel.lisper.detail.recycler.RecyclerAdapter
    public ItemPresenter createPresenter(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b44034887089fc231d713d2b46a50bb", 4611686018427387904L)) {
            return (ItemPresenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b44034887089fc231d713d2b46a50bb");
        }
        if (i == 0) {
            return new HomeSectionPresenter();
        }
        if (1 == i) {
            HomeAppSettingPresenter homeAppSettingPresenter = new HomeAppSettingPresenter();
            // Only cell rows get a click path. The bridge captures this adapter, so every settings
            // presenter reports clicks back to onModelClick.
            homeAppSettingPresenter.setClickListener(new ItemClickBridge(this));
            return homeAppSettingPresenter;
        }
        // Section and interval presenters have no click listener, so those rows never reach
        // onModelClick.
        return new HomeIntervalPresenter();
    }

    /**
     * Called from ItemClickBridge when a settings cell is clicked, and passes the click on to the
     * listener.
     */
    public final void onModelClick(HomeModuleModel homeModuleModel, int i) {
        Object[] objArr = {homeModuleModel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c0564850eba6b9208c91159d4cd8f9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c0564850eba6b9208c91159d4cd8f9b");
            return;
        }
        // The listener is read once into a local, so the null check and the call use the same
        // reference even if setListener runs in between.
        ItemClickListener itemClickListener = this.listener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(homeModuleModel, i);
        }
    }

    @Override
    public int getItemViewType(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e9d29751c166e059bc68a0248200062", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e9d29751c166e059bc68a0248200062")).intValue();
        }
        List<HomeModuleModel> list = this.items;
        if (list == null || i < 0 || i >= list.size()) {
            return 1;
        }
        // The stored local type decides the layout. A value other than 0 or 1 produces an interval
        // row.
        return this.items.get(i).getLocalType();
    }
}
