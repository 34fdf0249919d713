package com.sankuai.mhotel.biz.order.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.lisper.list.BasePullRefreshListFragment;
import com.meituan.hotel.lisper.list.adapter.ItemViewHolder;
import com.meituan.hotel.lisper.list.imp.ListPresenter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.model.CashPayChangeDetail;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.biz.order.presenter.OrderSubOrderListPresenter;
import com.sankuai.mhotel.biz.order.view.OrderSubOrderItemView;
import com.sankuai.mhotel.egg.bean.order.OrderDetail;
import com.sankuai.mhotel.egg.service.mapping.OrderStatusMapping;
import com.sankuai.mhotel.egg.utils.LayoutUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class OrderSubOrderListFragment extends BasePullRefreshListFragment<CashPayChangeDetail, OrderDetail, Object> {
    private boolean splitMode;

    public static OrderSubOrderListFragment newInstance(long orderId) {
        OrderSubOrderListFragment fragment = new OrderSubOrderListFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in getOrderId.
        bundle.putLong("order.id", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullRefreshLayout.setEnabled(false);
    }

    @Override
    public boolean onPageLoaded(int offset) {
        boolean result = super.onPageLoaded(offset);
        // This is set again after every page load so pull-to-refresh stays off once loading
        // finishes.
        pullRefreshLayout.setEnabled(false);
        return result;
    }

    @Override
    public View createItemView(ViewGroup viewGroup, int viewType) {
        return OrderSubOrderItemView.create(viewGroup);
    }

    @Override
    public void bindItemView(ItemViewHolder holder, OrderDetail orderDetail, int position) {
        OrderSubOrderItemView view = (OrderSubOrderItemView) holder.getItemView();
        if (splitMode) {
            view.getTitleView().setVisibility(View.VISIBLE);
            // The raw adapter position is passed to the title format unchanged.
            view.getTitleView().setText(ResourceUtils.getFormattedString(R.string.mh_str_order_sub_order, new Object[]{Integer.valueOf(position)}));
        } else {
            view.getTitleView().setVisibility(View.GONE);
        }

        view.getStatusView().setText(OrderStatusMapping.getInstance().getStatusText(orderDetail.getOrderStatus()));
        view.getRoomInfoView().setText(ResourceUtils.getFormattedString(R.string.mh_str_order_sub_order_type_and_num, new Object[]{orderDetail.getRoomName(), Integer.valueOf(orderDetail.getRoomCount())}));
        view.getLiveDateView().setText(orderDetail.getLiveDate());
        view.getPriceView().setText(orderDetail.getPriceString(ContextCompat.getColor(view.getContext(), R.color.mh_color_forms_price)));
        view.getCommissionLayout().setVisibility(orderDetail.isShowCommission() ? View.VISIBLE : View.GONE);
        // The commission text is built even when its layout is hidden. It is the currency string,
        // a space, then the amount formatted by OrderInfo.getPrice.
        StringBuilder commission = new StringBuilder(ResourceUtils.getString(R.string.mh_str_finance_rmb)).append(" ").append(OrderInfo.getPrice(orderDetail.getCommission()));
        view.getCommissionView().setText(commission.toString());
        view.getGuestNameView().setText(orderDetail.getGuestName());
    }

    @Override
    public ListPresenter<CashPayChangeDetail, OrderDetail> createAdapter() {
        return new OrderSubOrderListPresenter(getOrderId());
    }

    @Override
    public void onRefreshComplete() {

    }

    public long getOrderId() {
        if (getArguments() != null) {
            return getArguments().getLong("order.id");
        }
        // Without arguments this returns 0, and the presenter is created with order id 0.
        return 0;
    }

    public void setSplitMode(boolean splitMode) {
        this.splitMode = splitMode;
        // Each call inflates and adds a new header, so calling this twice leaves two headers. Rows
        // already bound keep their old title visibility until they are rebound.
        TextView illustration = (TextView) LayoutUtils.inflate(getListView(), R.layout.mh_order_sub_order_header);
        if (splitMode) {
            illustration.setText(R.string.mh_str_order_sub_order_illustration_split);
        } else {
            illustration.setText(R.string.mh_str_order_sub_order_illustration);
        }
        getListAdapter().addHeaderView(illustration);
    }
}
