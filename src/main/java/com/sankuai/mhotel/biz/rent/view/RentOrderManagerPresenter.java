package com.sankuai.mhotel.biz.rent.view;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRipperPresenter;
import com.meituan.hotel.lisper.detail.PanelCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.biz.rent.fragment.EventRegistry;
import com.sankuai.mhotel.biz.rent.fragment.OrderFilterListener;
import com.sankuai.mhotel.biz.rent.fragment.RentOrderManagerFragment;
import com.sankuai.mhotel.biz.rent.model.RentOrderCountModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderManagerModel;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.model.sync.RentOrderContSyncModel;

/**
 * 公寓订单管理页头部的 presenter：显示当前公寓（多于一个公寓时可切换），拉各分页的待处理订单数；
 * 换了公寓时让各分页按新公寓重新加载。
 */
public class RentOrderManagerPresenter extends BaseRipperPresenter<RentOrderManagerView> implements PanelCallback {
    /**
     * 视图里的热修复入口引用的字段
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String KEY_ORDER_COUNT = "rent_order_count";

    private RentPoiItemModel shownPoi;

    @Override
    public void onInit() {
    }

    /**
     * 页面刷新时：更新当前公寓，公寓变了就让各分页换公寓重载，再拉一次各分页订单数
     */
    @Override
    public void bindView(RentOrderManagerView view) {
        RentOrderManagerFragment fragment = (RentOrderManagerFragment) getFragment();
        if (fragment == null || view.getView() == null) {
            return;
        }
        RentPoiItemModel poi = fragment.getSelectedPoi();
        RentOrderManagerModel model = (RentOrderManagerModel) view.getViewModel();
        model.setSelectedPoiItemModel(poi);
        model.setTotalPoiCount(fragment.getTotalPoiCount());
        model.setChangedFlag(RentOrderManagerModel.UPDATE_POI_TYPE_FLAG);
        view.refreshView();
        if (shownPoi != null && shownPoi.getPoiId() != poi.getPoiId()) {
            for (OrderFilterListener list : EventRegistry.getInstance().getListeners(OrderFilterListener.class)) {
                list.selectPoi(poi);
            }
        }
        shownPoi = poi;
        loadOrderCount(poi);
    }

    /**
     * 切换分页时重新拉订单数（别的页面可能已处理了订单）
     */
    public void onPageChanged() {
        if (shownPoi != null) {
            loadOrderCount(shownPoi);
        }
    }

    private void loadOrderCount(RentPoiItemModel poi) {
        Bundle extras = new Bundle();
        extras.putLong("poiId", poi.getPoiId());
        extras.putLong("partnerId", poi.getPartnerId());
        new RentOrderContSyncModel(KEY_ORDER_COUNT, this).startRequestData(extras);
    }

    @Override
    public void onPanelData(String key, Object data) {
        RentOrderManagerFragment fragment = (RentOrderManagerFragment) getFragment();
        if (!KEY_ORDER_COUNT.equals(key) || fragment == null || !fragment.isAdded()) {
            return;
        }
        RentOrderManagerModel model = (RentOrderManagerModel) getView().getViewModel();
        model.setCountDataModel(data instanceof RentOrderCountModel ? ((RentOrderCountModel) data).getData() : null);
        model.setChangedFlag(RentOrderManagerModel.UPDATE_TAB_COUNT_FLAG);
        getView().refreshView();
    }
}
