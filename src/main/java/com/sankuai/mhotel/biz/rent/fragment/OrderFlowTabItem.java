package com.sankuai.mhotel.biz.rent.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.biz.rent.model.RentOrderFlowItemModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderFlowModel;
import com.sankuai.mhotel.biz.rent.view.RentOrderFlowItemView;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.model.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 公寓订单的操作记录：按时间先后每步一行（操作、操作人、时间、备注）
 */
public class OrderFlowTabItem extends RipperDetailBlock<OrderFlowTabItem.FlowPresenter, OrderFlowTabItem.FlowView> {

    public OrderFlowTabItem(RipperModel model) {
        super(model);
    }

    @Override
    public FlowPresenter createPresenter() {
        return new FlowPresenter();
    }

    @Override
    public FlowView createView() {
        return new FlowView();
    }

    public static class FlowPresenter extends DetailPresenter<FlowView> {

        @Override
        public void onInit() {
        }

        @Override
        public void bindView(FlowView view) {
            RentOrderFlowFragment fragment = (RentOrderFlowFragment) getFragment();
            if (fragment == null || fragment.getActivity() == null || view.getView() == null) {
                return;
            }
            TipsHelper.updateTips(view.getView(), TipsType.LOADING);
            ApiClientHub.getInstance(fragment.getActivity()).getRentOrderFlow(fragment.getOrderId())
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFlowLoaded, e -> onFlowLoaded(null));
        }

        void onFlowLoaded(RentOrderFlowModel model) {
            RentOrderFlowFragment fragment = (RentOrderFlowFragment) getFragment();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            FlowView view = getView();
            TipsHelper.hideTips(view.getView());
            if (model == null || model.getStatus() != 0) {
                TipsHelper.showError(view.getView(), model == null || TextUtils.isEmpty(model.getMessage()) ? "操作记录加载失败" : model.getMessage(), this::refresh);
                return;
            }
            if (CollectionUtils.isEmpty(model.getData())) {
                TipsHelper.showEmptyTips(view.getView(), "暂无操作记录");
                return;
            }
            view.getViewModel().setData(model.getData());
            view.getViewModel().setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            view.refreshView();
        }
    }

    public static class FlowView extends DetailViewBlock<RentOrderFlowModel> {
        private LinearLayout rows;

        @Override
        public View createView(ViewGroup parent) {
            ScrollView scrollView = new ScrollView(parent.getContext());
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rows = new LinearLayout(parent.getContext());
            rows.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(rows);
            return scrollView;
        }

        @Override
        public RentOrderFlowModel createViewModel() {
            return new RentOrderFlowModel();
        }

        @Override
        public void initView(View view) {
        }

        @Override
        public void bindViewModel(RentOrderFlowModel model) {
            rows.removeAllViews();
            if (model.getData() == null) {
                return;
            }
            for (RentOrderFlowItemModel item : model.getData()) {
                RentOrderFlowItemView row = RentOrderFlowItemView.obtain(rows);
                row.getStatusView().setText(item.getOperateType());
                row.getOperatorView().setText(item.getOperateOrigin());
                row.getOperateTimeView().setText(item.getGmtCreate());
                row.getCommentView().setText(item.getComment());
                row.getCommentView().setVisibility(TextUtils.isEmpty(item.getComment()) ? View.GONE : View.VISIBLE);
                rows.addView(row);
            }
        }
    }
}
