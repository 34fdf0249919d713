package com.sankuai.mhotel.biz.rent.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.hotel.lisper.list.imp.PagedView;
import com.meituan.hotel.shutter.PageLoader;
import com.sankuai.mhotel.biz.rent.activity.RentOrderDetailActivity;
import com.sankuai.mhotel.biz.rent.model.RentOrderListDataItemModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderListDataModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderListModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderListParamsModel;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderDateType;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.phonehelper.PhoneCallHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

/**
 * 公寓订单列表的 presenter：按列表类型拼查询条件分页拉订单
 * （订单管理：分页 tab；筛选：状态、下单日；搜索：订单号/手机号/姓名），
 * 还没给条件的筛选、搜索列表不请求，直接显示初始提示。新的一次加载会丢掉还没回来的上一次。
 */
public class RentOrderListPresenter implements DataPresenter<RentOrderListDataModel, RentOrderListDataItemModel> {
    private static final int PAGE_SIZE = 20;

    private RentOrderListFragment host;
    private final SerialSubscription request = new SerialSubscription();

    @Override
    public void bindView(PagedView listView) {
        this.host = (RentOrderListFragment) listView;
    }

    @Override
    public void attach(Activity activity) {
    }

    @Override
    public void create(Bundle savedInstanceState) {
        // 列表在 onViewCreated 里启动这个 loader；page 是已加载的条数
        host.setPageLoader(new PageLoader<RentOrderListDataModel>(null, 0, PAGE_SIZE) {
            @Override
            public int getTotalCount(RentOrderListDataModel page) {
                return page.getTotalCount();
            }

            @Override
            public void loadPage(int page, int pageSize) {
                loadOrders(this, page / pageSize + 1, pageSize);
            }
        });
    }

    /**
     * 按列表当前的条件拼出查询参数
     */
    public RentOrderListParamsModel buildParams(int pageNum, int pageSize) {
        RentOrderListParamsModel params = new RentOrderListParamsModel();
        RentPoiItemModel poi = host.getPoiModel();
        params.setPoiId(poi.getPoiId());
        params.setPartnerId(poi.getPartnerId());
        params.setPageNum(pageNum);
        params.setPageSize(pageSize);
        RentOrderListType listType = host.getListType();
        if (listType == RentOrderListType.ORDER_MANAGER) {
            params.setTabName(host.getManagerType().name());
        } else if (listType == RentOrderListType.ORDER_FILTER) {
            params.setOrderStatus(host.getStatusType().getTypeValue());
            if (host.getDateType() == RentOrderDateType.BOOK) {
                params.setDateType(1);
                params.setSearchDate(host.getDateFilter());
            }
        } else if (listType == RentOrderListType.ORDER_SEARCH && !TextUtils.isEmpty(host.getSearchKeyword())) {
            switch (host.getSearchType()) {
                case ORDER_ID:
                    params.setOrderId(host.getSearchKeyword());
                    break;
                case USER_NAME:
                    params.setUserName(host.getSearchKeyword());
                    break;
                default:
                    params.setUserPhone(host.getSearchKeyword());
                    break;
            }
        }
        return params;
    }

    private void loadOrders(PageLoader<RentOrderListDataModel> loader, int pageNum, int pageSize) {
        if (!host.isFetchImmediately()) {
            // 还没有筛选/搜索条件：不请求，空列表显示初始提示
            request.set(Subscriptions.empty());
            RentOrderListDataModel empty = new RentOrderListDataModel();
            empty.init();
            loader.onResult(empty, null);
            return;
        }
        boolean firstPage = pageNum == 1;
        request.set(ApiClientHub.getInstance(getContext()).getRentOrders(buildParams(pageNum, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((RentOrderListModel model) -> {
                    if (model == null || model.getStatus() != 0 || model.getData() == null) {
                        loader.onResult(null, new IllegalStateException(model == null ? null : model.getMessage()));
                        return;
                    }
                    if (firstPage && host.getListType() != RentOrderListType.ORDER_MANAGER && model.getData().getTotalCount() > 0) {
                        host.showHeaderText(model.getData().getTotalCount());
                    }
                    loader.onResult(model.getData(), null);
                }, (Throwable e) -> loader.onResult(null, e)));
    }

    /**
     * 打开订单详情；从详情返回时按 listType 刷新列表
     */
    public void getOrderDetail(long orderId, RentOrderListType listType) {
        Activity activity = host.getActivity();
        if (activity != null) {
            RentOrderDetailActivity.launch(activity, orderId, listType);
        }
    }

    public void callPhone(String phone) {
        Activity activity = host.getActivity();
        if (activity != null && !TextUtils.isEmpty(phone)) {
            PhoneCallHelper.dialPhone(activity, phone);
        }
    }

    private Context getContext() {
        return host.getActivity();
    }

    @Override
    public void start() {
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void activityCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        request.unsubscribe();
    }

    @Override
    public void detach() {
    }
}
