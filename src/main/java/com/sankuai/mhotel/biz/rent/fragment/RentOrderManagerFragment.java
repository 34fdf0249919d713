/*
 * Hosts the order-management screen as a block container holding one OrderManagerTabItem, tied to
 * a selected apartment and a total apartment count. Both values are read from the arguments in
 * onCreate, which also registers the fragment with the shared OrderListRefresher. A new poi from
 * setSelectedPoi, a selection of the ORDER_MANAGER list tab, and refreshData all end in refresh,
 * which calls the base class's refreshBlocks. A null selected poi is replaced on demand by an
 * all-apartments model, so getSelectedPoi and getPageParams do not return null unless a patch
 * replaces the method.
 */
package com.sankuai.mhotel.biz.rent.fragment;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import com.meituan.android.hplus.ripper.block.Block;
import com.sankuai.mhotel.biz.rent.OrderListRefresher;

/**
 * 订单管理的容器fragment
 */
public class RentOrderManagerFragment extends BaseRipperFragment implements OrderTabListener {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Static helper that the delayed callback in onTabSelected calls, taking the fragment as a
     * parameter.
     */
    public static void refreshIfAdded(RentOrderManagerFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, quickRedirect, false, "c093591709b30d70d8c4510266601936", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, quickRedirect, false, "c093591709b30d70d8c4510266601936", new Class[0], Void.TYPE);
            return;
        }

        // The call may run up to 800 ms after it was posted, when the fragment may no longer be
        // added, so it refreshes only while still attached.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.refresh();
    }

    /**
     * 该fragment所属的poi
     */
    private RentPoiItemModel selectedPoi;
    /**
     * total poi count
     */
    private int totalPoiCount;

    /**
     * 构造方法
     */
    public RentOrderManagerFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a4e5721d59d2fcb8e00c682fb5704bf4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a4e5721d59d2fcb8e00c682fb5704bf4", new Class[0], Void.TYPE);
        }
    }

    /**
     * 返回初始选中的tab index
     *
     * @return tab index
     */
    @Override
    public final int getInitialTabIndex() {
        // The first tab is always the one selected initially.
        return 0;
    }

    /**
     * setter
     *
     * @param poi poi
     */
    public final void setSelectedPoi(RentPoiItemModel poi) {
        if (PatchProxy.isSupport(new Object[]{poi}, this, quickRedirect, false, "e841054429cba79f6472dee1557907c2", 4611686018427387904L, new Class[]{RentPoiItemModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poi}, this, quickRedirect, false, "e841054429cba79f6472dee1557907c2", new Class[]{RentPoiItemModel.class}, Void.TYPE);
            return;
        }

        // The field is assigned before refresh so the refresh sees the new poi. Passing null is
        // allowed, since getSelectedPoi then builds the all-apartments default.
        selectedPoi = poi;
        refresh();
    }

    /**
     * 列表tab被选中
     *
     * @param type          type
     * @param isSelected    isSelected
     * @param isSelectByTap isSelectByTap
     */
    @Override
    public final void onTabSelected(RentOrderListType type, boolean isSelected, boolean isSelectByTap) {
        if (PatchProxy.isSupport(new Object[]{type, new Byte(isSelected ? (byte) 1 : (byte) 0), new Byte(isSelectByTap ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "dcbb0401aa35403f49491334d916014d", 4611686018427387904L, new Class[]{RentOrderListType.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Byte(isSelected ? (byte) 1 : (byte) 0), new Byte(isSelectByTap ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "dcbb0401aa35403f49491334d916014d", new Class[]{RentOrderListType.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Only the order-management list triggers a refresh; other list types return here, and
        // isSelected is not consulted at all.
        if (type != RentOrderListType.ORDER_MANAGER) {
            return;
        }

        // A tap delays the refresh by 800 ms; any other selection posts it with a delay of 0, so
        // it still runs later on the main thread rather than inside this call.
        MainThreadPostUtils.postDelayed(() -> refreshIfAdded(this), isSelectByTap ? 800L : 0L);
    }

    /**
     * 构造fragment列表使用的方法
     *
     * @return tab列表
     */
    @Override
    public final List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "36bb222ecb099bf7937780b5fd32285b", 4611686018427387904L, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "36bb222ecb099bf7937780b5fd32285b", new Class[0], List.class);
        }
        List<Block> tabList = new ArrayList<Block>();
        // The list holds exactly one block, built on the base container's model.
        tabList.add(new OrderManagerTabItem(getModel()));
        return tabList;
    }

    /**
     * getter
     *
     * @return poi
     */
    public final RentPoiItemModel getSelectedPoi() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e52576f11b12035d00f076062ffa2781", 4611686018427387904L, new Class[0], RentPoiItemModel.class)) {
            return (RentPoiItemModel)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e52576f11b12035d00f076062ffa2781", new Class[0], RentPoiItemModel.class);
        }
        // The all-apartments model is built only once and stored, so later calls return the same
        // instance until setSelectedPoi or onCreate replaces it.
        if (selectedPoi == null) {
            selectedPoi = new RentPoiItemModel(ResourceUtils.getString(R.string.mh_str_title_all_apartment));
        }
        return selectedPoi;
    }

    /**
     * 各分页列表用的公寓
     *
     * @return poi
     */
    public final RentPoiItemModel getPageParams() {
        // Returns the same object as getSelectedPoi, including the lazily built default.
        return getSelectedPoi();
    }

    /**
     * 按当前公寓刷新页头（公寓名、各分页订单数）；公寓变了时各分页随之重载
     */
    public final void refresh() {
        refreshBlocks();
    }

    /**
     * 下拉刷新列表时一并刷新各分页订单数
     */
    public final void refreshData() {
        // Performs exactly the same work as refresh.
        refresh();
    }

    /**
     * getTotalPoiCount
     *
     * @return total poi count
     */
    public final int getTotalPoiCount() {
        return totalPoiCount;
    }

    /**
     * onCreate
     *
     * @param savedInstanceState bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "f2a13eb19227d98f298913f0d3bcdca4", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "f2a13eb19227d98f298913f0d3bcdca4", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        if (arguments != null) {
            // getSerializable gives null when "selected_poi_item" is missing, leaving
            // getSelectedPoi to supply the default. getInt falls back to 0 for "total_poi_count".
            selectedPoi = (RentPoiItemModel) arguments.getSerializable("selected_poi_item");
            totalPoiCount = arguments.getInt("total_poi_count", 0);
        }

        // Registration runs on every onCreate, including after the fragment is recreated.
        OrderListRefresher.getInstance().register(this);
    }
}
