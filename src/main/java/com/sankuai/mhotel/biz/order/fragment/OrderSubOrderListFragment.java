/*
 * Lists the sub-orders of one order in a paged list whose pull-to-refresh stays disabled. The
 * order id flows from the arguments into OrderSubOrderListPresenter, whose loader fetches a
 * CashPayChangeDetail. getItems takes its sub-orders, records whether the order was split and adds
 * a matching header. bindItemView then fills each row from an OrderDetail and shows a sub-order
 * number only in split mode.
 */
package com.sankuai.mhotel.biz.order.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.lisper.list.BasePullRefreshListFragment;
import com.meituan.hotel.lisper.list.adapter.ItemViewHolder;
import com.meituan.hotel.lisper.list.imp.PagedListHost;
import com.meituan.hotel.shutter.Loader;

import java.util.List;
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
    /**
     * Set by getItems from each loaded detail and read by bindItemView for every row.
     */
    private boolean splitMode;

    public static OrderSubOrderListFragment newInstance(long orderId) {
        OrderSubOrderListFragment fragment = new OrderSubOrderListFragment();
        Bundle bundle = new Bundle();
        // getOrderId reads this same key and returns 0 when the fragment has no arguments.
        bundle.putLong("order.id", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is switched off here and again after each setState, so it stays off
        // across list state changes.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public boolean setState(int offset) {
        boolean result = super.setState(offset);
        swipeRefreshLayout.setEnabled(false);
        return result;
    }

    @Override
    public View createItemView(ViewGroup viewGroup, int viewType) {
        return OrderSubOrderItemView.inflate(viewGroup);
    }

    @Override
    public void bindItemView(ItemViewHolder holder, OrderDetail orderDetail, int position) {
        OrderSubOrderItemView view = (OrderSubOrderItemView) holder.getItemView();
        if (splitMode) {
            view.getOrderNumberText().setVisibility(View.VISIBLE);
            // The position value passed to bindItemView goes into the sub-order label unchanged.
            view.getOrderNumberText().setText(ResourceUtils.getFormattedString(R.string.mh_str_order_sub_order, new Object[]{Integer.valueOf(position)}));
        } else {
            view.getOrderNumberText().setVisibility(View.GONE);
        }

        view.getStatusText().setText(OrderStatusMapping.getInstance().getStatusText(orderDetail.getOrderStatus()));
        view.getRoomTypeText().setText(ResourceUtils.getFormattedString(R.string.mh_str_order_sub_order_type_and_num, new Object[]{orderDetail.getRoomName(), Integer.valueOf(orderDetail.getRoomCount())}));
        view.getCheckTimeText().setText(orderDetail.getLiveDate());
        view.getTotalPriceText().setText(orderDetail.getPriceString(ContextCompat.getColor(view.getContext(), R.color.mh_color_forms_price)));
        view.getCommissionLayout().setVisibility(orderDetail.isShowCommission() ? View.VISIBLE : View.GONE);
        // The commission text is built and set for every row, even when the commission layout
        // above is hidden. It is the RMB label, a space, then OrderInfo.getPrice of the
        // commission.
        StringBuilder commission = new StringBuilder(ResourceUtils.getString(R.string.mh_str_finance_rmb)).append(" ").append(OrderInfo.getPrice(orderDetail.getCommission()));
        view.getCommissionText().setText(commission.toString());
        view.getCheckInPersonText().setText(orderDetail.getGuestName());
    }

    @Override
    public PagedListHost<CashPayChangeDetail, OrderDetail> createPresenter() {
        // The presenter gets the order id from the arguments, so the fragment must be created
        // through newInstance or the id is 0.
        return new OrderSubOrderListPresenter(getOrderId());
    }

    @Override
    public Loader<CashPayChangeDetail> createDataSource() {
        return ((OrderSubOrderListPresenter) createEmptyLayout()).getLoader();
    }

    @Override
    public List<OrderDetail> getItems(CashPayChangeDetail detail) {
        // 拆分过的订单每行标出是第几个子订单，表头说明随之不同
        setSplitMode(detail.isSplit());
        return detail.getSubOrders();
    }

    public void onRefreshComplete() {

    }

    public long getOrderId() {
        if (getArguments() != null) {
            return getArguments().getLong("order.id");
        }
        return 0;
    }

    public void setSplitMode(boolean splitMode) {
        this.splitMode = splitMode;
        // Each call inflates a new header TextView against the recycler view and adds it through
        // the header adapter; the split flag picks which explanation text it shows.
        TextView illustration = (TextView) LayoutUtils.inflate(getRecyclerView(), R.layout.mh_order_sub_order_header);
        if (splitMode) {
            illustration.setText(R.string.mh_str_order_sub_order_illustration_split);
        } else {
            illustration.setText(R.string.mh_str_order_sub_order_illustration);
        }
        getHeaderAdapter().addHeaderView(illustration);
    }
}
