package com.sankuai.mhotel.biz.rent.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.biz.rent.activity.RentContractActivity;
import com.sankuai.mhotel.biz.rent.activity.RentOrderDetailActivity;
import com.sankuai.mhotel.biz.rent.model.RentOrderDetailModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderDetailViewModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderListDataItemModel;
import com.sankuai.mhotel.biz.rent.view.RentOrderDetailGroupView;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.model.CollectionUtils;

import java.util.LinkedHashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 公寓订单详情：订单、房屋、租约三组信息，底部“查看合同”（新订单在合同页签约或拒单）。
 * 每次页面刷新（如从合同页签约回来）重新拉一次详情。
 */
public class OrderDetailTabItem extends RipperDetailBlock<OrderDetailTabItem.DetailPresenterImpl, OrderDetailTabItem.DetailView> {

    public OrderDetailTabItem(RipperModel model) {
        super(model);
    }

    @Override
    public DetailPresenterImpl createPresenter() {
        return new DetailPresenterImpl();
    }

    @Override
    public DetailView createView() {
        return new DetailView();
    }

    public static class DetailPresenterImpl extends DetailPresenter<DetailView> {

        @Override
        public void onInit() {
        }

        @Override
        public void bindView(DetailView view) {
            RentOrderDetailFragment fragment = (RentOrderDetailFragment) getFragment();
            if (fragment == null || fragment.getActivity() == null || view.getView() == null) {
                return;
            }
            TipsHelper.updateTips(view.getView(), TipsType.LOADING);
            ApiClientHub.getInstance(fragment.getActivity()).getRentOrderDetail(fragment.getOrderId())
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onDetailLoaded, e -> onDetailLoaded(null));
        }

        void onDetailLoaded(RentOrderDetailModel model) {
            RentOrderDetailFragment fragment = (RentOrderDetailFragment) getFragment();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            DetailView view = getView();
            TipsHelper.hideTips(view.getView());
            if (model == null || model.getStatus() != 0 || model.getData() == null) {
                TipsHelper.showError(view.getView(), model == null || TextUtils.isEmpty(model.getMessage()) ? "订单详情加载失败" : model.getMessage(), this::refresh);
                return;
            }
            view.getViewModel().setRentOrderDetailModel(model.getData());
            view.getViewModel().setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            view.refreshView();
        }
    }

    public static class DetailView extends DetailViewBlock<RentOrderDetailViewModel> {
        private LinearLayout groups;
        private TextView contractButton;

        @Override
        public View createView(ViewGroup parent) {
            ScrollView scrollView = new ScrollView(parent.getContext());
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout content = new LinearLayout(parent.getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            groups = new LinearLayout(parent.getContext());
            groups.setOrientation(LinearLayout.VERTICAL);
            content.addView(groups);
            contractButton = new TextView(parent.getContext());
            contractButton.setText("查看合同");
            contractButton.setGravity(Gravity.CENTER);
            int padding = AppInfo2.dp2px(12);
            contractButton.setPadding(padding, padding, padding, padding);
            contractButton.setVisibility(View.GONE);
            content.addView(contractButton);
            scrollView.addView(content);
            return scrollView;
        }

        @Override
        public RentOrderDetailViewModel createViewModel() {
            return new RentOrderDetailViewModel();
        }

        @Override
        public void initView(View view) {
        }

        @Override
        public void bindViewModel(RentOrderDetailViewModel viewModel) {
            RentOrderListDataItemModel order = viewModel.getRentOrderDetailModel();
            groups.removeAllViews();
            if (order == null) {
                contractButton.setVisibility(View.GONE);
                return;
            }
            LinkedHashMap<String, String> orderInfo = new LinkedHashMap<>();
            orderInfo.put("订单号", String.valueOf(order.getOrderId()));
            orderInfo.put("订单状态", order.getOrderStatusMsg());
            orderInfo.put("下单时间", DateFormatUtils.format(order.getCreatTime()));
            addGroup("订单信息", orderInfo);

            LinkedHashMap<String, String> houseInfo = new LinkedHashMap<>();
            houseInfo.put("公寓", order.getPoiName());
            houseInfo.put("房间", order.getOrderHouseType());
            houseInfo.put("户型", order.getHouseType());
            houseInfo.put("房屋信息", order.getOrderHouseInfo());
            addGroup("房屋信息", houseInfo);

            LinkedHashMap<String, String> leaseInfo = new LinkedHashMap<>();
            leaseInfo.put("入住人", order.getContact());
            leaseInfo.put("手机号", order.getPhone());
            leaseInfo.put("租期", order.getOrderContractTime());
            leaseInfo.put("租金", order.getRentPrice());
            leaseInfo.put("付款方式", order.getOrderPayMethod());
            if (!CollectionUtils.isEmpty(order.getSubOrders())) {
                leaseInfo.put("付款详情", order.getOrderPaymentDetail());
            }
            addGroup("租约信息", leaseInfo);

            if (TextUtils.isEmpty(order.getContractId())) {
                contractButton.setVisibility(View.GONE);
            } else {
                contractButton.setVisibility(View.VISIBLE);
                contractButton.setOnClickListener(v -> openContract(order));
            }
        }

        private void addGroup(String title, LinkedHashMap<String, String> lines) {
            RentOrderDetailGroupView groupView = RentOrderDetailGroupView.obtain(groups.getContext());
            groupView.setData(title, lines);
            groups.addView(groupView);
        }

        /**
         * 合同页签约/拒单后返回，详情页收到结果再刷新
         */
        private void openContract(RentOrderListDataItemModel order) {
            Activity activity = getActivity();
            if (activity instanceof RentOrderDetailActivity) {
                RentContractActivity.launchForResult(activity, order.getContractId(), order.getOrderId(), order.getOrderStatus(),
                        ((RentOrderDetailActivity) activity).getListType(), RentOrderDetailActivity.RENT_CONTRACT_REQUEST_CODE);
            }
        }
    }
}
